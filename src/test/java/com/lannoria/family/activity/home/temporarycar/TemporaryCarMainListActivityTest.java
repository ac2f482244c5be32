/*
 * Runs the temporary-car list through its lifecycle with an ActivityController, so it can be
 * paused, stopped and resumed. One test, signed in as 0001, loads four rows, pulls up once, leaves
 * and returns to the list, pulls up again, and checks the newest request body. The other starts
 * without signing in, cancels the LoginActivity the list opened for a result, and expects the list
 * to finish with no requests logged.
 */
package com.lannoria.family.activity.home.temporarycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.activity.auth.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The temporary-car list shows the signed-in user's forms page by page. */
@RunWith(RobolectricTestRunner.class)
public class TemporaryCarMainListActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** Back on the list, which reloads its first page, a pull up asks for the second page, not the one after the last asked. */
    @Test
    public void aPullUpAfterReturningAsksForTheSecondPage() throws Exception {
        SignIn.as("0001");
        ActivityController<TemporaryCarMainListActivity> screen = Robolectric.buildActivity(TemporaryCarMainListActivity.class).setup();
        PullToRefreshListView list = screen.get().findViewById(R.id.list);
        ListView rows = list.getRefreshableView();
        // Headers and footers are subtracted, so the condition means four data rows were loaded.
        Screens.until(() -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 4);
        // The first request must name the signed-in user 0001 in its body.
        assertTrue(StandIn.requests().get(0).getBodyAsString().contains("userNo=0001"));

        Screens.pullUp(list);
        // Inserting restart between stop and start mimics leaving the list and coming back to it.
        screen.pause().stop().restart().start().resume();
        // Three logged requests are waited for: the first load, the pull-up, and the reload on
        // return.
        Screens.answered(3);
        Screens.pullUp(list);
        String last = StandIn.requests().get(StandIn.requests().size() - 1).getBodyAsString();
        // The newest request body must contain numPerPage=2, and that body is used as the failure
        // message.
        assertTrue(last, last.contains("numPerPage=2"));
    }

    /** Not signed in, backing out of the sign-in closes the list without asking the server for it. */
    @Test
    public void cancellingTheSignInClosesTheListUnasked() throws Exception {
        ActivityController<TemporaryCarMainListActivity> screen = Robolectric.buildActivity(TemporaryCarMainListActivity.class).setup();
        // Without a sign-in, the list's first started activity must be LoginActivity, opened for a
        // result.
        Intent login = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The result is delivered between start and resume, the order Android uses when an
        // activity returns from one it started.
        screen.pause().stop().restart().start();
        shadowOf(screen.get()).receiveResult(login, Activity.RESULT_CANCELED, null);
        screen.resume();
        assertTrue(screen.get().isFinishing());
        // The 300 ms sleep gives any background request time to reach StandIn before the count is
        // read, so zero means the list never asked.
        Thread.sleep(300);
        assertEquals(0, StandIn.requests().size());
    }
}
