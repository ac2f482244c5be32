/*
 * Opens the temporary-car history with type 1, signed in as 0001. It waits until one data row
 * follows the headers and checks that the first request was getCarInfosAPP. Clicking that row must
 * finish the activity with a result intent holding the row's car number and ID card number.
 */
package com.lannoria.family.activity.home.temporarycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The temporary-car history lists earlier cars, and picking one hands it back to the car form. */
@RunWith(RobolectricTestRunner.class)
public class HistoryInformationActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SignIn.as("0001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void pickedCarGoesBackToTheForm() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryInformationActivity.class).putExtra("type", "1");
        HistoryInformationActivity history = Robolectric.buildActivity(HistoryInformationActivity.class, intent).setup().get();

        ListView list = ((PullToRefreshListView) history.findViewById(R.id.list)).getRefreshableView();
        // Header views are subtracted from the count, so the condition means exactly one car was
        // listed.
        Screens.until(() -> list.getCount() - list.getHeaderViewsCount() == 1);
        assertTrue(StandIn.requests().get(0).getUrl().contains("getCarInfosAPP"));

        int row = list.getHeaderViewsCount();
        // The adapter's real item id for the row is passed, so a listener that reads the id sees
        // the same value a real tap would give.
        list.performItemClick(null, row, list.getItemIdAtPosition(row));
        assertTrue(history.isFinishing());
        Intent picked = shadowOf(history).getResultIntent();
        assertEquals("A12345", picked.getStringExtra("carNo"));
        assertEquals("110101199003077774", picked.getStringExtra("idcard"));
    }
}
