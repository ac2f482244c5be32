/*
 * Tests the leave request form with E001 signed in and flag 0. Each test waits for two answers and
 * for the department to be filled. It then picks a type through the result of the type picker and
 * confirms. One test fills a reason and expects the form to close after a getApproveLeaders
 * request with lvCode=B. The other confirms with one field missing or wrong at a time and checks
 * each toast, with nothing sent. It then sends a full form that is refused and must stay open.
 */
package com.lannoria.family.activity.home.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Filling a leave request and sending it to the approvers. */
@RunWith(RobolectricTestRunner.class)
public class RequestFormActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SignIn.as("E001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void filledFormIsSent() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RequestFormActivity.class).putExtra("flag", 0);
        RequestFormActivity activity = Robolectric.buildActivity(RequestFormActivity.class, start).setup().get();
        // Two answers come in as the form opens, and the department must show before the form is
        // filled.
        Screens.answered(2);
        Screens.until(() -> ((TextView) activity.findViewById(R.id.department)).getText().length() > 0);

        activity.findViewById(R.id.select_type_layout).performClick();
        // The type picker is started for a result. receiveResult hands back datacode and name the
        // way the picker would.
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(pick.getComponent().getClassName().endsWith("AttendanceTypeActivity"));
        Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("datacode", "B").putExtra("name", "事假"));
        ((EditText) activity.findViewById(R.id.reason)).setText("家中有事");
        activity.findViewById(R.id.confirm_layout).performClick();

        Screens.until(activity::isFinishing);
        // The chosen type's datacode is sent as lvCode in the URL of getApproveLeaders.
        boolean sent = StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("getApproveLeaders") && r.getUrl().contains("lvCode=B"));
        assertTrue(sent);
    }

    @Test
    public void leaveIsHeldBackUntilCompleteAndARefusalKeepsTheForm() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RequestFormActivity.class).putExtra("flag", 0);
        RequestFormActivity activity = Robolectric.buildActivity(RequestFormActivity.class, start).setup().get();
        Screens.answered(2);
        Screens.until(() -> ((TextView) activity.findViewById(R.id.department)).getText().length() > 0);
        View confirm = activity.findViewById(R.id.confirm_layout);

        confirm.performClick();
        // With no type chosen, confirm only shows a toast; this is the first check made.
        assertEquals("请选择请假类别", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.select_type_layout).performClick();
        Shadows.shadowOf(activity).receiveResult(Shadows.shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("datacode", "E").putExtra("name", "待工假"));
        ((TextView) activity.findViewById(R.id.start_date)).setText("2024-03-02 08:00");
        ((TextView) activity.findViewById(R.id.end_date)).setText("2024-03-01 17:00");
        // A start later than the end is refused before the reason date is looked at.
        confirm.performClick();
        assertEquals("开始时间不能大于结束时间，请重新选择！", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.end_date)).setText("2024-03-02 17:00");
        // Once the times are in order, an empty reason date is the next refusal.
        confirm.performClick();
        assertEquals("发生日时间不能为空，请重新选择！", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.reason_date)).setText("2024-03-01");
        // A missing reason is the last check, and none of the refusals sent a request.
        confirm.performClick();
        assertEquals("申请理由不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("getApproveLeaders")));

        ((EditText) activity.findViewById(R.id.reason)).setText("停产待工");
        confirm.performClick();
        // Three answers: the two from opening and the one for the leave request.
        Screens.answered(3);
        String url = StandIn.requests().stream().filter(r -> r.getUrl().contains("getApproveLeaders")).findFirst().get().getUrl();
        // Dates and times go out without separators, dates as yyyyMMdd and times as HHmm. Each of
        // start and end is split into a date field and a time field.
        assertTrue(url, url.contains("fromDate=20240302&fromTime=0800&toDate=20240302&toTime=1700") && url.contains("reasonDate=20240301"));
        // The server's refusal is shown as a toast, and the form stays open, unlike the accepted
        // request in filledFormIsSent.
        assertEquals("该时段已有请假记录，", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
