/*
 * Opens a schedule's detail screen for id 12 with the StandIn server started and a signed-in user.
 * It waits until the title shows the server's value and checks the creator line. It then taps
 * delete and waits for the screen to finish.
 */
package com.lannoria.family.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** A schedule's detail shows what the server holds for it, and its creator can delete it. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleDetailTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SignIn.as("zhangsan");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void showsTheScheduleAndDeletesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleDetail.class).putExtra("id", "12");
        ScheduleDetail detail = Robolectric.buildActivity(ScheduleDetail.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.title_tv);
        // The title is awaited because the detail is filled from the server's answer after the
        // screen opens.
        Screens.until(() -> "安全例会".equals(title.getText().toString()));
        // The creator line joins the user's number and name with a hyphen.
        assertEquals("zhangsan-张三", ((TextView) detail.findViewById(R.id.create_persion_tv)).getText().toString());

        detail.findViewById(R.id.delete_tv).performClick();
        // The screen finishing ends the wait. The log must then hold a delete with workPlanId=12,
        // the id passed in the intent.
        Screens.until(detail::isFinishing);
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getUrl().equals("/schedule/delete")
                && r.getBodyAsString().contains("workPlanId=12")));
    }
}
