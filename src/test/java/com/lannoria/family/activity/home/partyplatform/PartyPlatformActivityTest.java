/*
 * Checks the party platform screen: the level-1 categories fetched at start become eight ViewPager
 * tabs, the first titled "党建动态". The first tab requests its contents with categoryId c1 and lists
 * two items, and tapping one opens CategoryDetailActivity with that item's id. Tapping btn_screen
 * opens the side menu, whose slide the test steps by hand until the nav view reads as open.
 */
package com.lannoria.family.activity.home.partyplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;
import com.lannoria.family.activity.home.CategoryDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The level-1 categories become tabs, the first tab lists its contents and opens one, the side menu opens. */
@RunWith(RobolectricTestRunner.class)
public class PartyPlatformActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void tabsListContentsAndOpenDetail() throws Exception {
        PartyPlatformActivity party = Robolectric.setupActivity(PartyPlatformActivity.class);
        ViewPager pager = party.findViewById(R.id.view_pager);
        // The pager gets its adapter only once the category answer arrives.
        Screens.until(() -> pager.getAdapter() != null);
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals("党建动态", pager.getAdapter().getPageTitle(0));

        // The tab's list belongs to a fragment created later, so it is looked up inside the
        // condition each time.
        Screens.until(() -> {
            ListView list = party.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2;
        });
        // The content request posts categoryId c1 as a form parameter to GetContentsList.
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getUrl().endsWith("/MobileAPI/GetContentsList")
                && "c1".equals(r.formParameters().get("categoryId").firstValue())));
        ListView list = party.findViewById(R.id.list);
        // Position 1 opens the item whose id is n2, which the detail receives under "id".
        list.performItemClick(null, 1, 1);
        Intent detail = Screens.next(party);
        assertEquals(CategoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n2", detail.getStringExtra("id"));

        DrawerLayout drawer = party.findViewById(R.id.activity_na);
        party.findViewById(R.id.btn_screen).performClick();
        // Robolectric draws nothing, so the drawer's slide is stepped here as each drawn frame would
        Screens.until(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(party.findViewById(R.id.nav));
        });
    }
}
