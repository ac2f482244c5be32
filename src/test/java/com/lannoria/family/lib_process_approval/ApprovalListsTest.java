/*
 * Exercises ApprovalActivity for one business and the full item list behind it, with StandIn
 * answering and logging requests. The pending and done lists live in two fragments, each wrapping
 * a PullToRefreshListView. Data rows are therefore counted as the adapter count minus header and
 * footer views: with one header and one footer, two rows read as 4. One test loads page 2 directly
 * and opens the first pending row. Another opens the second pending row, which comes out with
 * typeView "1", and ends its workflow. The last makes the list service fail and drives pulls with
 * touch events.
 */
package com.lannoria.family.lib_process_approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.tomakehurst.wiremock.client.WireMock;
import com.github.tomakehurst.wiremock.stubbing.StubMapping;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.lib_process_approval.activity.ApprovalActivity;
import com.lannoria.family.lib_process_approval.activity.ApprovalDetailActivity;
import com.lannoria.family.lib_process_approval.activity.ApprovalListActivity;
import com.lannoria.family.lib_process_approval.fragment.ApprovalHistoryListFragment;
import com.lannoria.family.lib_process_approval.fragment.ApprovalListFragment;
import com.lannoria.family.lib_process_approval.model.Approval;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A business's pending and done lists, each page asked for in turn, and a row opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalListsTest {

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
    public void pendingAndDoneListsPageAndOpenTheDetail() throws Exception {
        Intent intent = new Intent().putExtra("businessName", "请假申请");
        ApprovalActivity screen = Robolectric.buildActivity(ApprovalActivity.class, intent.setClassName("x", ApprovalActivity.class.getName())).setup().get();
        // The pending and done screens each send one request when they load.
        Screens.answered(2);

        ApprovalListFragment pending = null;
        ApprovalHistoryListFragment done = null;
        // Both fragments are found by type among the attached ones, and either stays null if it is
        // not attached.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApprovalListFragment) pending = (ApprovalListFragment) f;
            if (f instanceof ApprovalHistoryListFragment) done = (ApprovalHistoryListFragment) f;
        }
        ListView pendingList = ((PullToRefreshListView) pending.getView().findViewById(R.id.list)).getRefreshableView();
        ListView doneList = ((PullToRefreshListView) done.getView().findViewById(R.id.list)).getRefreshableView();
        Screens.until(() -> pendingList.getAdapter().getCount() - pendingList.getHeaderViewsCount() - pendingList.getFooterViewsCount() == 2);
        Screens.until(() -> doneList.getAdapter().getCount() - doneList.getHeaderViewsCount() - doneList.getFooterViewsCount() == 2);
        // The fragment's page loader is called directly instead of scrolling, and the next request
        // body must carry pageNum=2.
        pending.getApprovalList(2, 2);
        Screens.answered(3);
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getBodyAsString().contains("pageNum=2")));
        // The list still holds two data rows after the page 2 answer.
        assertEquals(2 + pendingList.getHeaderViewsCount() + pendingList.getFooterViewsCount(), pendingList.getAdapter().getCount());

        // ListView positions include header views, so the position equal to getHeaderViewsCount()
        // is the first data row.
        pendingList.performItemClick(null, pendingList.getHeaderViewsCount(), 0);
        Intent detail = Screens.next(screen);
        assertEquals(ApprovalDetailActivity.class.getName(), detail.getComponent().getClassName());
        Approval.VerifyWorkflowListBean item = detail.getParcelableExtra("VerifyWorkflowListBean");
        assertEquals("W1", item.getWorkflowLogId());
        // The first pending row opens with typeView "2", while the second opens with "1" in the
        // next test.
        assertEquals("2", detail.getStringExtra("typeView"));
    }

    @Test
    public void aReleaseStillOngoingOpensAsResultAndEndsTheWorkflow() throws Exception {
        Intent intent = new Intent().putExtra("businessName", "请假申请");
        ApprovalActivity screen = Robolectric.buildActivity(ApprovalActivity.class, intent.setClassName("x", ApprovalActivity.class.getName())).setup().get();
        ApprovalListFragment pending = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApprovalListFragment) pending = (ApprovalListFragment) f;
        }
        ListView pendingList = ((PullToRefreshListView) pending.getView().findViewById(R.id.list)).getRefreshableView();
        Screens.until(() -> pendingList.getAdapter().getCount() - pendingList.getHeaderViewsCount() - pendingList.getFooterViewsCount() == 2);

        // Position headers + 1 with id 1 is the second data row.
        pendingList.performItemClick(null, pendingList.getHeaderViewsCount() + 1, 1);
        Intent detail = Screens.next(screen);
        assertEquals("1", detail.getStringExtra("typeView"));
        ApprovalDetailActivity item = Robolectric.buildActivity(ApprovalDetailActivity.class, detail).setup().get();
        TextView sure = item.findViewById(R.id.sure_tv);
        // The confirm button shows the end label once the detail has loaded, and a click in that
        // state ends the workflow instead of approving it.
        Screens.until(() -> "结束".contentEquals(sure.getText()));
        sure.performClick();
        Screens.until(item::isFinishing);

        // findFirst().get() throws if no CloseWorkflow request was logged.
        String body = StandIn.requests().stream().filter(r -> r.getUrl().contains("CloseWorkflow"))
                .findFirst().get().getBodyAsString();
        assertTrue(body, body.contains("detailId=D2"));
        // Ending must send no VerifyMobileAdd request.
        assertTrue(StandIn.requests().stream().noneMatch(r -> r.getUrl().contains("VerifyMobileAdd")));
    }

    @Test
    public void aFailedOrEmptyPageOfAllItemsIsAskedForAgain() throws Exception {
        Intent intent = new Intent().putExtra("businessName", "请假申请");
        ApprovalActivity screen = Robolectric.buildActivity(ApprovalActivity.class, intent.setClassName("x", ApprovalActivity.class.getName())).setup().get();
        // look_history_tv starts ApprovalListActivity, which is built here from the started
        // Intent.
        screen.findViewById(R.id.look_history_tv).performClick();
        ApprovalListActivity all = Robolectric.buildActivity(ApprovalListActivity.class, Screens.next(screen)).setup().get();
        PullToRefreshListView list = all.findViewById(R.id.list);
        ListView rows = list.getRefreshableView();
        Screens.until(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);

        // stubFor returns the StubMapping, which is kept so that removeStub can drop exactly this
        // priority 1 server error.
        StubMapping down = StandIn.server.stubFor(WireMock.post(WireMock.urlPathEqualTo("/dmzesb/MOBILE/XBWGSYS/services/VerifylistQuery"))
                .atPriority(1).willReturn(WireMock.serverError()));
        // removeStub runs after every pull, but only the first pull meets the failing stub.
        for (int pulls = 1; pulls <= 3; pulls++) {
            // The request count from before the pull lets the wait below expect exactly one new
            // request.
            int before = StandIn.requests().size();
            // Four synthetic events make an upward drag of 300 pixels, from y 400 to y 100, within
            // 50 ms.
            long t = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 380, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 100, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
            Screens.answered(before + 1);
            StandIn.server.removeStub(down);
        }
        // the second page fails once, then holds no rows: each next pull asks for it again
        assertEquals(3, StandIn.requests().stream().map(r -> r.getBodyAsString())
                .filter(b -> b.contains("operateType=end") && b.contains("pageNum=2")).count());
    }
}
