/*
 * Queries a vehicle's earlier driver data by user number and plate under Robolectric, with StandIn
 * started before the test and stopped after it. After the query button the test waits for two list
 * entries and checks that the first request carries CarNo. It then clicks position 1 and reads the
 * Driver extra from the result the screen finishes with.
 */
package com.lannoria.family.activity.home.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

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

/** A vehicle's earlier driver data is queried and handed back to the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseConfirmHistoryInformationActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void queriesAndHandsBackTheDriver() throws Exception {
        PurchaseConfirmHistoryInformationActivity history = Robolectric.setupActivity(PurchaseConfirmHistoryInformationActivity.class);
        ((EditText) history.findViewById(R.id.user_no_et)).setText("0001");
        ((EditText) history.findViewById(R.id.car_no_et)).setText("苏A12345");
        history.findViewById(R.id.query_sure_tv).performClick();
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.list)).getRefreshableView();
        // Two entries, of which position 1 is the record clicked below, so one entry sits before
        // it.
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(StandIn.requests().get(0).getUrl().contains("CarNo="));

        // Finishing and the result intent are both asserted straight after the click, with no
        // wait, so the click handler does both.
        list.performItemClick(null, 1, 1);
        assertTrue(history.isFinishing());
        assertEquals("李四", shadowOf(history).getResultIntent().getStringExtra("Driver"));
    }
}
