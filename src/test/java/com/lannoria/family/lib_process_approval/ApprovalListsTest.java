package com.lannoria.family.lib_process_approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.lib_process_approval.activity.ApprovalActivity;
import com.lannoria.family.lib_process_approval.activity.ApprovalDetailActivity;
import com.lannoria.family.lib_process_approval.fragment.ApprovalHistoryListFragment;
import com.lannoria.family.lib_process_approval.fragment.ApprovalListFragment;
import com.lannoria.family.lib_process_approval.model.Approval;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 2: a business's pending and done lists, each page asked for in turn, and a row opening its detail. */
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
        Screens.answered(2);

        ApprovalListFragment pending = null;
        ApprovalHistoryListFragment done = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApprovalListFragment) pending = (ApprovalListFragment) f;
            if (f instanceof ApprovalHistoryListFragment) done = (ApprovalHistoryListFragment) f;
        }
        ListView pendingList = ((PullToRefreshListView) pending.getView().findViewById(R.id.list)).getRefreshableView();
        ListView doneList = ((PullToRefreshListView) done.getView().findViewById(R.id.list)).getRefreshableView();
        Screens.until(() -> pendingList.getAdapter().getCount() - pendingList.getHeaderViewsCount() - pendingList.getFooterViewsCount() == 2);
        Screens.until(() -> doneList.getAdapter().getCount() - doneList.getHeaderViewsCount() - doneList.getFooterViewsCount() == 2);
        pending.getApprovalList(2, 2);
        Screens.answered(3);
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getBodyAsString().contains("pageNum=2")));
        assertEquals(2 + pendingList.getHeaderViewsCount() + pendingList.getFooterViewsCount(), pendingList.getAdapter().getCount());

        pendingList.performItemClick(null, pendingList.getHeaderViewsCount(), 0);
        Intent detail = Screens.next(screen);
        assertEquals(ApprovalDetailActivity.class.getName(), detail.getComponent().getClassName());
        Approval.VerifyWorkflowListBean item = detail.getParcelableExtra("VerifyWorkflowListBean");
        assertEquals("W1", item.getWorkflowLogId());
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

        pendingList.performItemClick(null, pendingList.getHeaderViewsCount() + 1, 1);
        Intent detail = Screens.next(screen);
        assertEquals("1", detail.getStringExtra("typeView"));
        ApprovalDetailActivity item = Robolectric.buildActivity(ApprovalDetailActivity.class, detail).setup().get();
        TextView sure = item.findViewById(R.id.sure_tv);
        Screens.until(() -> "结束".contentEquals(sure.getText()));
        sure.performClick();
        Screens.until(item::isFinishing);

        String body = StandIn.requests().stream().filter(r -> r.getUrl().contains("CloseWorkflow"))
                .findFirst().get().getBodyAsString();
        assertTrue(body, body.contains("detailId=D2"));
        assertTrue(StandIn.requests().stream().noneMatch(r -> r.getUrl().contains("VerifyMobileAdd")));
    }
}
