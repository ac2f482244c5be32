/*
 * Opens the check screen for one hazard source with a fixed id and department, fills in a
 * description, and saves. The test checks that the department picker is not visible. It then waits
 * for the screen to close and checks that the first recorded request carries the same department
 * and hazard id that came in the intent.
 */
package com.lannoria.family.activity.home.safetymanagement;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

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

/** A hazard source's check is saved for the hazard's own department, which the screen offers no way to change. */
@RunWith(RobolectricTestRunner.class)
public class DangerPicCheckActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // Saving relies on a signed-in user, so the test signs in as E001 before the screen opens.
        SignIn.as("E001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void hazardCheckIsSavedForTheHazardsDepartment() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DangerPicCheckActivity.class)
                .putExtra("id", "DS01").putExtra("deptNo", "D01");
        DangerPicCheckActivity check = Robolectric.buildActivity(DangerPicCheckActivity.class, intent).setup().get();
        // The department picker is not shown on this screen, so the department can only come from
        // the intent.
        assertFalse(check.findViewById(R.id.select_dept).isShown());
        ((EditText) check.findViewById(R.id.description)).setText("消防通道畅通");
        // save is called directly with a null view, not through a button click.
        check.save(null);

        Screens.until(check::isFinishing);
        // The body is URL-encoded form data, so it is decoded before the JSON fields are searched.
        String data = java.net.URLDecoder.decode(StandIn.requests().get(0).getBodyAsString(), "UTF-8");
        assertTrue(data, data.contains("\"deptNo\":\"D01\"") && data.contains("\"dangerSourceId\":\"DS01\""));
    }
}
