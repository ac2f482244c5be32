package com.lannoria.family.activity.home.attendance;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 2: filling a leave request and sending it to the approvers. */
@RunWith(RobolectricTestRunner.class)
public class RequestFormActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("loginResult", Context.MODE_PRIVATE)
                .edit().putString("userNo", "E001").putBoolean("isFirstIn", false).commit();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void filledFormIsSent() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RequestFormActivity.class).putExtra("flag", 0);
        RequestFormActivity activity = Robolectric.buildActivity(RequestFormActivity.class, start).setup().get();
        Screens.answered(2);
        Screens.until(() -> ((TextView) activity.findViewById(R.id.department)).getText().length() > 0);

        activity.findViewById(R.id.select_type_layout).performClick();
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(pick.getComponent().getClassName().endsWith("AttendanceTypeActivity"));
        Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("datacode", "B").putExtra("name", "事假"));
        ((EditText) activity.findViewById(R.id.reason)).setText("家中有事");
        activity.findViewById(R.id.confirm_layout).performClick();

        Screens.until(activity::isFinishing);
        boolean sent = StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("getApproveLeaders") && r.getUrl().contains("lvCode=B"));
        assertTrue(sent);
    }
}
