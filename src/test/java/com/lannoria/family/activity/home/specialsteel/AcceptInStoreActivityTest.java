/*
 * Tests the screen that accepts a transfer order line into a store location. The user types the
 * order number and sub-sequence, queries, and the screen fills in the line's details. The user
 * then types a target location and accepts, which sends a second request to WarehousingService.
 * The tests check the order of checks on each input, that a lookup that failed or an order already
 * received blocks accepting, and that nothing is sent when a check fails.
 */
package com.lannoria.family.activity.home.specialsteel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;

/** A transfer order line is looked up and accepted into the typed store location. */
@RunWith(RobolectricTestRunner.class)
public class AcceptInStoreActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void looksUpTheOrderAndAcceptsItIntoTheLocation() throws Exception {
        AcceptInStoreActivity screen = Robolectric.buildActivity(AcceptInStoreActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.docno_et)).setText("zk2305001");
        ((EditText) screen.findViewById(R.id.docsubseq_et)).setText("1");
        // query_tv runs the lookup. The heat number field fills in once the reply arrives.
        screen.findViewById(R.id.query_tv).performClick();
        TextView heatno = screen.findViewById(R.id.heatno_tv);
        Screens.until(() -> "H230501".equals(heatno.getText().toString()));
        // The number is typed in lower case but sent in upper case, so the query upper-cases it
        // before sending.
        assertTrue(StandIn.requests().get(0).getBodyAsString().contains("docno=ZK2305001"));
        assertEquals("50*50*6000", ((TextView) screen.findViewById(R.id.guige_tv)).getText().toString());

        ((EditText) screen.findViewById(R.id.toloc_et)).setText("A1-02");
        // right_tv is the accept action. It needs a line that was found and a target location.
        screen.findViewById(R.id.right_tv).performClick();
        // Screens.answered(2) is called before the second recorded request is read.
        Screens.answered(2);
        // The accept body is URL-encoded, so it is decoded before the JSON fields are checked.
        String sent = java.net.URLDecoder.decode(StandIn.requests().get(1).getBodyAsString(), "UTF-8");
        assertTrue(StandIn.requests().get(1).getUrl().endsWith("/WarehousingService"));
        assertTrue(sent, sent.contains("\"toloc\":\"A1-02\"") && sent.contains("\"docno\":\"ZK2305001\""));
    }

    @Test
    public void checksTheOrderAndLocationBeforeAcceptingAndShowsTheServersRefusal() throws Exception {
        AcceptInStoreActivity screen = Robolectric.buildActivity(AcceptInStoreActivity.class).setup().get();
        EditText docno = screen.findViewById(R.id.docno_et);
        EditText docsubseq = screen.findViewById(R.id.docsubseq_et);
        // With both fields empty, the order number is checked first.
        screen.findViewById(R.id.query_tv).performClick();
        assertEquals("请输入转库单号！", ShadowToast.getTextOfLatestToast());
        docno.setText("zk9999999");
        screen.findViewById(R.id.query_tv).performClick();
        // Once the order number is filled in, the missing sub-sequence is reported next.
        assertEquals("请输入转库单子序号！", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.right_tv).performClick();
        // Accepting before any successful lookup is refused.
        assertEquals("没有待接受的单号！", ShadowToast.getTextOfLatestToast());
        // The sleep gives any stray request time to arrive, so that a count of 0 really means
        // nothing was sent.
        Thread.sleep(300);
        assertEquals(0, StandIn.requests().size());

        docsubseq.setText("1");
        screen.findViewById(R.id.query_tv).performClick();
        // The server's refusal text is shown as a toast for an order that does not exist.
        Screens.until(() -> "转库单不存在".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.right_tv).performClick();
        // A lookup that failed leaves nothing to accept.
        assertEquals("没有待接受的单号！", ShadowToast.getTextOfLatestToast());

        docno.setText("zk2305001");
        screen.findViewById(R.id.query_tv).performClick();
        TextView heatno = screen.findViewById(R.id.heatno_tv);
        Screens.until(() -> "H230501".equals(heatno.getText().toString()));
        screen.findViewById(R.id.right_tv).performClick();
        // Once a line has been found, an empty target location is the remaining check.
        assertEquals("请输入目标储位！", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        // Only the accept call is ruled out here; the lookup requests are still recorded.
        assertTrue(StandIn.requests().stream().noneMatch(r -> r.getUrl().endsWith("/WarehousingService")));
    }

    @Test
    public void anOrderAlreadyReceivedIsNotSentAgain() throws Exception {
        AcceptInStoreActivity screen = Robolectric.buildActivity(AcceptInStoreActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.docno_et)).setText("zk2305002");
        ((EditText) screen.findViewById(R.id.docsubseq_et)).setText("1");
        screen.findViewById(R.id.query_tv).performClick();
        TextView info = screen.findViewById(R.id.showinfo_tv);
        // The info field says the order is already received, while the other fields may still be
        // filled in.
        Screens.until(() -> info.getText().toString().contains("已接收"));

        ((EditText) screen.findViewById(R.id.toloc_et)).setText("A1-02");
        screen.findViewById(R.id.right_tv).performClick();
        // A line that is already received counts as nothing to accept, even with a location typed
        // in.
        assertEquals("没有待接受的单号！", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertTrue(StandIn.requests().stream().noneMatch(r -> r.getUrl().endsWith("/WarehousingService")));
    }
}
