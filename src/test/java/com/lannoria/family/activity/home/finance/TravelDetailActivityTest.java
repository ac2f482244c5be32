/*
 * Covers a travel application's detail screen and its list screen. The detail, opened with a
 * company id and application number, shows the application's data once the status reads "新建",
 * lists its trips after trip_info_bt is tapped, and sends it to ApprovalProcessActivity with one
 * entry under "data". The list tests check paging after the screen is left and reopened, and that
 * cancelling the sign-in closes the list without any request.
 */
package com.lannoria.family.activity.home.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;

import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.lib_process_approval.activity.ApprovalProcessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A travel application's detail shows its basic data and its trips, and sends it to approval. */
@RunWith(RobolectricTestRunner.class)
public class TravelDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void showsTheApplicationAndItsTrips() throws Exception {
        SignIn.as("0001");
        // compId and trainNo pick the application; 1000 reappears in the company label "1000 总公司".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelDetailActivity.class)
                .putExtra("compId", "1000").putExtra("trainNo", "TA20240105001");
        TravelDetailActivity detail = Robolectric.buildActivity(TravelDetailActivity.class, intent).setup().get();
        TextView status = detail.findViewById(R.id.travel_status_tv);
        // The status is filled in asynchronously, so its text is polled instead of read once.
        Screens.until(() -> "新建".equals(status.getText().toString()));
        assertEquals("1000 总公司", ((TextView) detail.findViewById(R.id.company_name_tv)).getText().toString());

        detail.findViewById(R.id.trip_info_bt).performClick();
        Screens.until(() -> {
            // trip_lv is looked up inside the condition because it may be absent until the trip
            // section is shown.
            ListView trips = detail.findViewById(R.id.trip_lv);
            return trips != null && trips.getAdapter() != null && trips.getAdapter().getCount() == 1;
        });
    }

    @Test
    public void sendsTheApplicationToApproval() throws Exception {
        SignIn.as("0001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelDetailActivity.class)
                .putExtra("compId", "1000").putExtra("trainNo", "TA20240105001");
        TravelDetailActivity detail = Robolectric.buildActivity(TravelDetailActivity.class, intent).setup().get();
        Screens.until(() -> "新建".equals(((TextView) detail.findViewById(R.id.travel_status_tv)).getText().toString()));

        assertEquals("呈核", ((TextView) detail.findViewById(R.id.submit_tv)).getText().toString());
        detail.findViewById(R.id.submit_tv).performClick();
        // Tapping "呈核" starts the approval screen, whose intent carries the one item to approve.
        Intent next = Screens.next(detail);
        assertEquals(ApprovalProcessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getParcelableArrayListExtra("data").size());
        // The last request before approval posts a form body starting with verifyData=.
        assertTrue(StandIn.requests().get(StandIn.requests().size() - 1).getBodyAsString().startsWith("verifyData="));
    }

    /** Back on the applications' list, which reloads its first page, a pull up asks for the second page, not the one after the last asked. */
    @Test
    public void aPullUpAfterReturningAsksForTheSecondPage() throws Exception {
        SignIn.as("0001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelBillNoActivity.class).putExtra("type", "1");
        ActivityController<TravelBillNoActivity> screen = Robolectric.buildActivity(TravelBillNoActivity.class, intent).setup();
        PullToRefreshListView list = screen.get().findViewById(R.id.list);
        ListView rows = list.getRefreshableView();
        // The first page yields three data rows once header and footer rows are subtracted.
        Screens.until(() -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 3);

        Screens.pullUp(list);
        // The request count is taken before leaving so the wait after returning counts only the
        // reload.
        int asked = StandIn.requests().size();
        // Pause, stop, restart, start and resume replay leaving the screen and coming back, which
        // makes the list reload its first page.
        screen.pause().stop().restart().start().resume();
        Screens.answered(asked + 1);
        Screens.pullUp(list);
        String last = StandIn.requests().get(StandIn.requests().size() - 1).getBodyAsString();
        // After the reload resets paging, the pull up must carry numPerPage=2, not the value that
        // follows the earlier pull up.
        assertTrue(last, last.contains("numPerPage=2"));
    }

    /** Not signed in, backing out of the sign-in closes the applications' list without asking the server for it. */
    @Test
    public void cancellingTheSignInClosesTheListUnasked() throws Exception {
        // No SignIn.as here, so the list starts the login screen for a result instead of loading.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelBillNoActivity.class).putExtra("type", "1");
        ActivityController<TravelBillNoActivity> screen = Robolectric.buildActivity(TravelBillNoActivity.class, intent).setup();
        Intent login = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The steps follow Android's order: the result is delivered after restart and start but
        // before resume.
        screen.pause().stop().restart().start();
        shadowOf(screen.get()).receiveResult(login, Activity.RESULT_CANCELED, null);
        screen.resume();
        assertTrue(screen.get().isFinishing());
        // No request at all is recorded, not even the first page.
        assertEquals(0, StandIn.requests().size());
    }
}
