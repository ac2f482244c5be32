/*
 * Exercises the audit screen and the two lists around it under Robolectric, with StandIn running
 * and SignIn.as("2001") called first. The open helper builds an audit screen from a POnline extra
 * and answers its department picker with d1, so each submitAudit posts that department with the
 * given id. The tests check the toasts for an accepted and a refused id, and that the unaudited
 * list drops both rows once they are audited and the screen is resumed. They also check that two
 * rows expand independently, and that a pull past the last page of the to-apply list sends no
 * request.
 */
package com.lannoria.family.activity.home.ponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.model.POnline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Auditing a message: an accepted audit closes the screen, a refused one says so and stays. */
@RunWith(RobolectricTestRunner.class)
public class AuditQuestionActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SignIn.as("2001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private static AuditQuestionActivity open(String id) throws Exception {
        // a row as the list of messages to audit hands it on
        POnline question = new POnline();
        // The id alone differs between calls and decides the outcome in these tests: q1 is
        // accepted and q9 refused.
        question.setId(id);
        question.setAskTitle("班车增加站点");
        question.setAuditUserName("");
        question.setAuditContent("");
        question.setTypeId("t3");
        question.setIsCoordination("0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuditQuestionActivity.class).putExtra("data", question);
        AuditQuestionActivity audit = Robolectric.buildActivity(AuditQuestionActivity.class, intent).setup().get();
        // The department handler is called and the screen it started is answered with RESULT_OK
        // and a hand-made intent, so no department list is built; d1 under applyDeptId is what
        // later reaches the server as ApplyDeptId.
        audit.applyDepartment(null);
        shadowOf(audit).receiveResult(Screens.next(audit), Activity.RESULT_OK,
                new Intent().putExtra("applyDeptId", "d1").putExtra("departmentName", "人力资源部"));
        return audit;
    }

    @Test
    public void acceptedAuditClosesAndARefusalStays() throws Exception {
        AuditQuestionActivity accepted = open("q1");
        accepted.submitAudit(null);
        Screens.until(accepted::isFinishing);
        // The toast is read after isFinishing turns true, so an accepted audit shows 操作成功 as it
        // closes.
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        AuditQuestionActivity refused = open("q9");
        refused.submitAudit(null);
        // A refused audit is awaited by its toast rather than by finishing, and the screen must
        // still be open afterwards.
        Screens.until(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());
        // All logged requests are searched because the accepted audit's request is logged as well;
        // only the refused one carries Id=q9.
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getUrl().endsWith("/POApi/AuditQuestion")
                && "q9".equals(r.formParameters().get("Id").firstValue())
                && "d1".equals(r.formParameters().get("ApplyDeptId").firstValue())));
    }

    @Test
    public void auditedQuestionsLeaveTheListShown() throws Exception {
        ActivityController<UnAuditQuestionsActivity> screen = Robolectric.buildActivity(UnAuditQuestionsActivity.class).setup();
        ListView rows = ((PullToRefreshListView) screen.get().findViewById(R.id.audit_question_list)).getRefreshableView();
        // Header and footer views count as adapter entries, so they are summed once and added to
        // each expected row count.
        int headers = rows.getHeaderViewsCount() + rows.getFooterViewsCount();
        Screens.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == headers + 2);
        // Each audit screen is awaited until it finishes, so both requests are done before the
        // list is resumed.
        for (String id : new String[] {"q3", "q4"}) {
            AuditQuestionActivity audit = open(id);
            audit.submitAudit(null);
            Screens.until(audit::isFinishing);
        }
        // Passing the list back through pause and resume is the only prompt it gets to show new
        // data; with both rows audited, the count falls to the headers alone.
        screen.pause().resume();
        Screens.until(() -> rows.getAdapter().getCount() == headers);
    }

    @Test
    public void expandingOneQuestionThenAnotherExpandsBoth() throws Exception {
        UnAuditQuestionsActivity screen = Robolectric.setupActivity(UnAuditQuestionsActivity.class);
        ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.audit_question_list)).getRefreshableView();
        Screens.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount() + 2);
        // Both row views are made through getView at positions after the headers and before any
        // click, so the check covers whether clicking the second row undoes the first.
        View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        View second = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows);
        first.findViewById(R.id.audit_content_Layout).performClick();
        second.findViewById(R.id.audit_content_Layout).performClick();
        // Both read 收起全文 after both clicks, so expanding the second row did not collapse the
        // first.
        assertEquals("收起全文", ((TextView) first.findViewById(R.id.more_txt)).getText().toString());
        assertEquals("收起全文", ((TextView) second.findViewById(R.id.more_txt)).getText().toString());
    }

    @Test
    public void pullingPastTheLastPageToApplyRepeatsNoQuestion() throws Exception {
        // ten more audited questions: eleven wait to be applied, ten on the first page and one on the second
        for (int i = 1; i <= 10; i++) {
            // Each round sends a new message with its type and department answered by hand, then
            // audits it, giving ten more audited messages.
            AskQuestionActivity ask = Robolectric.setupActivity(AskQuestionActivity.class);
            ask.questionType(null);
            shadowOf(ask).receiveResult(Screens.next(ask), Activity.RESULT_OK,
                    new Intent().putExtra("typeId", "b87cc37b-a96a-4d42-91b8-c629d8786a15").putExtra("typeName", "问题反映"));
            ask.applyDepartment(null);
            shadowOf(ask).receiveResult(Screens.next(ask), Activity.RESULT_OK,
                    new Intent().putExtra("applyDeptId", "d1").putExtra("departmentName", "人力资源部"));
            ((EditText) ask.findViewById(R.id.question_title)).setText("问题" + i);
            ((TextView) ask.findViewById(R.id.question_content)).setText("内容" + i);
            ask.submitAsk(null);
            Screens.until(ask::isFinishing);
            // %03d gives the ids q001 to q010, all distinct from the q1, q3, q4 and q9 used
            // elsewhere.
            AuditQuestionActivity audit = open(String.format("q%03d", i));
            audit.submitAudit(null);
            Screens.until(audit::isFinishing);
        }
        UnApplyQuestionsActivity screen = Robolectric.setupActivity(UnApplyQuestionsActivity.class);
        PullToRefreshListView list = screen.findViewById(R.id.apply_question_list);
        ListView rows = list.getRefreshableView();
        int headers = rows.getHeaderViewsCount() + rows.getFooterViewsCount();
        // The first page holds ten rows: headers + 10.
        Screens.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == headers + 10);
        // The count taken before the pull lets Screens.answered be told how many requests to
        // expect, here one more for the second page.
        int before = StandIn.requests().size();
        pullUpToTheEnd(list);
        Screens.answered(before + 1);
        // The second page adds the one remaining row: headers + 11.
        Screens.until(() -> rows.getAdapter().getCount() == headers + 11);

        before = StandIn.requests().size();
        pullUpToTheEnd(list);
        // On the second pull the toast is checked at once, with no wait in between.
        assertEquals("已加载全部数据", ShadowToast.getTextOfLatestToast());
        // The half-second sleep gives any stray page request time to be logged before the count is
        // compared; the count must be unchanged and the rows must still number headers + 11.
        Thread.sleep(500);
        Screens.answered(before);
        assertEquals(before, StandIn.requests().size());
        assertEquals(headers + 11, rows.getAdapter().getCount());
    }

    /** Scrolls to the very end of the list, whose rows are taller than it, and pulls it up by touch as Screens.pullUp does. */
    private static void pullUpToTheEnd(PullToRefreshListView list) throws InterruptedException {
        ListView rows = list.getRefreshableView();
        // setSelection alone may not reach the bottom when rows are taller than the list, so it is
        // followed by scrolls of one list height until canScrollVertically(1) reports no more room
        // below.
        rows.setSelection(rows.getCount() - 1);
        Screens.until(() -> {
            rows.scrollListBy(rows.getHeight());
            return !rows.canScrollVertically(1);
        });
        // One timestamp t serves as the down time of every event, while the event times step on by
        // 20, 40 and 50 ms.
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y=400, moves 20 px up, then up to y=100, a 300 px upward drag in
        // all, and lifts there.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 380, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
