/*
 * Tests the salary screen with a signed-in user and an ERP token in the loginResult preferences;
 * setUp gets that token by opening the deliveries screen and waiting for ERP_tk. One test reads
 * the pay, switches to the bonus tab and reads the bonus and should-pay figures. Another destroys
 * the screen while every answer is held back by a fixed delay. The last recreates the screen and
 * checks that only one fragment is visible after switching tabs.
 */
package com.lannoria.family.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.lib_process_approval.activity.planks.ShipCustDistributionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.android.controller.ActivityController;

/** Salary shows this month's pay and, on its tab, the bonus, as the ERP answers them. */
@RunWith(RobolectricTestRunner.class)
public class SalaryActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SignIn.as("zhangsan");
        // the ERP token that salary sends is the one the deliveries screen got from the ERP's sign-in
        Robolectric.setupActivity(ShipCustDistributionActivity.class);
        // setUp waits until the token is non-empty, so each test starts with a token for salary to
        // send.
        Screens.until(() -> !RuntimeEnvironment.getApplication().getSharedPreferences("loginResult", Context.MODE_PRIVATE).getString("ERP_tk", "").isEmpty());
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void showsPayAndBonusOfTheMonth() throws Exception {
        SalaryActivity salary = Robolectric.setupActivity(SalaryActivity.class);
        Screens.until(() -> salary.findViewById(R.id.real_pay) != null
                && "6500.00".equals(((TextView) salary.findViewById(R.id.real_pay)).getText().toString()));
        // The pay request carries the user's number in its path and the token as _tk in its query.
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getUrl().startsWith("/rest/service/ad/pay/getPay/zhangsan/")
                && r.getUrl().endsWith("?_tk=erp-token-1")));

        salary.findViewById(R.id.bonus_rb).performClick();
        Screens.until(() -> salary.findViewById(R.id.real_bonus) != null
                && "1800.00".equals(((TextView) salary.findViewById(R.id.real_bonus)).getText().toString()));
        // should_pay holds 7800.00 once the bonus has loaded.
        assertEquals("7800.00", ((TextView) salary.findViewById(R.id.should_pay)).getText().toString());
    }

    @Test
    public void leavingBeforeTheErpAnswersLeavesTheAppRunning() throws Exception {
        // Holding every answer back by 1500 ms lets the screen be destroyed before any answer
        // comes.
        StandIn.server.setGlobalFixedDelay(1500);
        Robolectric.buildActivity(SalaryActivity.class).setup().pause().stop().destroy();
        // Sleeping 2500 ms outlasts the 1500 ms delay, so the answers are in by the time the
        // looper runs. The test passes if handling them throws nothing.
        Thread.sleep(2500);
        ShadowLooper.idleMainLooper(); // the late answers reach fragments that are gone
    }

    @Test
    public void aTurnedScreenShowsOnePageAtATime() throws Exception {
        ActivityController<SalaryActivity> screen = Robolectric.buildActivity(SalaryActivity.class).setup();
        // recreate rebuilds the activity and restores its fragments before the tab is clicked.
        screen.recreate();
        SalaryActivity salary = screen.get();
        salary.findViewById(R.id.bonus_rb).performClick();
        Screens.answered(StandIn.requests().size());
        // Only one fragment may be left unhidden; a restored page that stayed shown would make the
        // count two.
        assertEquals(1, salary.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).count());
    }
}
