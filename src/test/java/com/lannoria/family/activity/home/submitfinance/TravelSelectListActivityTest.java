/*
 * Builds the cost-center picker for type 1 and company 1000 and waits for three rows to load. It
 * picks the third row and checks that the activity finishes with RESULT_OK, handing that row's
 * COSTCENTER back in its result intent.
 */
package com.lannoria.family.activity.home.submitfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Filling a reimbursement, the cost center is chosen from the server's list and handed back. */
@RunWith(RobolectricTestRunner.class)
public class TravelSelectListActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void choosesACostCenter() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelSelectListActivity.class)
                .putExtra("type", "1").putExtra("compI", "1000");
        TravelSelectListActivity select = Robolectric.buildActivity(TravelSelectListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) select.findViewById(R.id.list)).getRefreshableView();
        // The list must hold exactly three rows before picking, so position 2 below is the last of
        // them.
        Screens.until(() -> list.getAdapter().getCount() == 3);

        // Position 2 and id 2 select the third row, which is expected to carry cost center C200.
        list.performItemClick(null, 2, 2);
        // Picking a row closes the picker at once; no separate confirm step is needed.
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("C200", shadowOf(select).getResultIntent().getStringExtra("COSTCENTER"));
    }
}
