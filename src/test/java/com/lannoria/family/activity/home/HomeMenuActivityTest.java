/*
 * Tests the editable home menu screen, which shows the user's own entries in a grid and the full
 * menu as a list whose rows each hold a grid of one group's entries. One test enters edit mode,
 * adds the first entry of the second group and finishes, then checks the save request and the home
 * grid's count. The other opens entries outside edit mode and checks the screen each starts and
 * the two click-count requests. It then removes a home entry in edit mode. Each test runs with the
 * StandIn server started and a signed-in user.
 */
package com.lannoria.family.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.lib_process_approval.activity.ApprovalMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Editing the home menu adds an entry of the full menu and saves the new order. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuActivityTest {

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
    public void addsAnEntryAndSavesTheMenu() throws Exception {
        HomeMenuActivity menu = Robolectric.setupActivity(HomeMenuActivity.class);
        GridView home = menu.findViewById(R.id.home_menu_grid);
        ListView all = menu.findViewById(R.id.menu_list);
        Screens.until(() -> home.getAdapter() != null && all.getAdapter() != null);

        menu.findViewById(R.id.tv_menu_edit).performClick();
        // Each list row comes from getView and holds the grid of its group's entries; row 1 is the
        // second group.
        GridView group = all.getAdapter().getView(1, null, all).findViewById(R.id.menu_grid);
        group.getAdapter().getView(0, null, group);
        group.performItemClick(null, 0, 0);
        menu.findViewById(R.id.tv_menu_finish).performClick();

        // The save is awaited first, and its body must name m3, the entry just added.
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().equals("/app/menu/self/save")));
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getUrl().equals("/app/menu/self/save")
                && r.getBodyAsString().contains("m3")));
        assertEquals(5, home.getAdapter().getCount());
    }

    @Test
    public void entriesOpenByTheirUrlAndTheLastFourShortcutsStay() throws Exception {
        HomeMenuActivity menu = Robolectric.setupActivity(HomeMenuActivity.class);
        GridView home = menu.findViewById(R.id.home_menu_grid);
        ListView all = menu.findViewById(R.id.menu_list);
        Screens.until(() -> home.getAdapter() != null && all.getAdapter() != null);

        GridView first = all.getAdapter().getView(0, null, all).findViewById(R.id.menu_grid);
        // Outside edit mode, entry 0 of the first group starts the approval menu and passes its
        // own id as an extra.
        first.performItemClick(null, 0, 0);
        Intent approval = Screens.next(menu);
        assertEquals(ApprovalMenuActivity.class.getName(), approval.getComponent().getClassName());
        assertEquals("m1", approval.getStringExtra("id"));
        GridView second = all.getAdapter().getView(1, null, all).findViewById(R.id.menu_grid);
        // Position 1 of the second group opens a web page. Its url extra keeps the [userNo]
        // placeholder unfilled, leaving the opened screen to replace it.
        second.performItemClick(null, 1, 1);
        Intent page = Screens.next(menu);
        assertEquals(HFActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://canteen.company.example/index?userNo=[userNo]", page.getStringExtra("url"));
        // One click-count request is expected for each of the two clicks. They are matched by
        // prefix, so anything after the path is accepted.
        Screens.until(() -> StandIn.requests().stream().filter(r -> r.getUrl().startsWith("/app/clickNum")).count() == 2);

        menu.findViewById(R.id.tv_menu_edit).performClick();
        // In edit mode a tap on a home entry removes it instead of opening it, so the grid drops
        // to four.
        home.performItemClick(null, 0, 0);
        assertEquals(4, home.getAdapter().getCount());
    }
}
