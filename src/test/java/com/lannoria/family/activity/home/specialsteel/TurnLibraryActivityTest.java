/*
 * Checks the turn-library screen, whose query and accept fragments live in one activity under
 * fixed tags. In the first test, the query list is waited on until it holds one row. Clicking that
 * row fills the accept fragment with its bundle, and confirming there sets the status text and
 * sends the lot number in the newest request StandIn logged. The second test checks that only one
 * fragment is visible at start.
 */
package com.lannoria.family.activity.home.specialsteel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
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

/** A turned bundle is found in the query tab and received into its store in the accept tab. */
@RunWith(RobolectricTestRunner.class)
public class TurnLibraryActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void findsABundleAndReceivesIt() throws Exception {
        TurnLibraryActivity screen = Robolectric.buildActivity(TurnLibraryActivity.class).setup().get();
        // findFragmentByTag returns null for an unknown tag, so a renamed tag fails here with a
        // NullPointerException.
        View query = screen.getSupportFragmentManager().findFragmentByTag("turnLibraryQueryFragment").getView();
        ListView list = query.findViewById(R.id.list);
        Screens.until(() -> list.getAdapter().getCount() == 1);

        // A null view with position 0 stands for a tap on the only row, which should carry its
        // bundle over to the accept fragment.
        list.performItemClick(null, 0, 0);
        View accept = screen.getSupportFragmentManager().findFragmentByTag("turnLibraryAcceptFragment").getView();
        Screens.until(() -> "ZK2305001".equals(((TextView) accept.findViewById(R.id.decode_tv)).getText().toString()));

        // Confirming is only done once the accept fragment shows bundle ZK2305001.
        accept.findViewById(R.id.sure_tv).performClick();
        TextView status = accept.findViewById(R.id.status_tv);
        Screens.until(() -> "已入库".equals(status.getText().toString()));
        // Only the newest request is read, so the receive call must be the last request made
        // before the status changes.
        String sent = StandIn.requests().get(StandIn.requests().size() - 1).getBodyAsString();
        assertTrue(sent, sent.contains("lotnoid=LT2301"));
        // After receiving, the accept fragment's container must still be visible.
        assertEquals(View.VISIBLE, accept.findViewById(R.id.containter_ll).getVisibility());
    }

    @Test
    public void opensWithOnlyTheQueryTabShown() {
        TurnLibraryActivity screen = Robolectric.buildActivity(TurnLibraryActivity.class).setup().get();
        // Only fragments that are not hidden are counted, and exactly one must be shown before any
        // tab is picked.
        assertEquals(1, screen.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).count());
    }
}
