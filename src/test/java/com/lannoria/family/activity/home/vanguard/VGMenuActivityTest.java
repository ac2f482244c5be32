/*
 * Signs in as user 0001 and opens the guard menu, then waits until the grid has an adapter and
 * counts its entries. Clicking the first entry must start the process list. Clicking the last
 * entry must start the vehicle queue.
 */
package com.lannoria.family.activity.home.vanguard;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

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

/** The guard menu shows the entries that the server grants, and an entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class VGMenuActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // Sign-in is done in setUp so the user is set before the menu is built.
        SignIn.as("0001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void grantedEntriesOpenTheirScreens() throws Exception {
        VGMenuActivity menu = Robolectric.setupActivity(VGMenuActivity.class);
        GridView grid = menu.findViewById(R.id.grid_view);
        // The count is read at once after the adapter appears, so the test relies on the adapter
        // being set with all its entries already in it.
        Screens.until(() -> grid.getAdapter() != null);
        // thirteen granted entries and the warehouse queue, which every guard gets
        assertEquals(14, grid.getAdapter().getCount());

        // Screens.next returns the intent this click started, so each click is checked before the
        // next one.
        grid.performItemClick(null, 0, 0);
        assertEquals(VGProcessListActivity.class.getName(), Screens.next(menu).getComponent().getClassName());
        // Position 13 is the fourteenth and last entry.
        grid.performItemClick(null, 13, 13);
        Intent queue = Screens.next(menu);
        assertEquals(VehicleQueueActivity.class.getName(), queue.getComponent().getClassName());
    }
}
