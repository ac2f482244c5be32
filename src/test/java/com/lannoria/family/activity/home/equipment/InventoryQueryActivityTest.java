/*
 * Queries stock by material number and opens a stock row's detail. After the first request, typing
 * M0001 and querying sends a second request whose body carries the number. The two rows that come
 * back open InventoryQueryDetailActivity with an EquipmentBean extra. A tap on the search header
 * position starts nothing.
 */
package com.lannoria.family.activity.home.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.model.EquipmentBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Querying the stock of a material (only its own rows come back) and opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class InventoryQueryActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SignIn.as("E001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void queriedStockOpensItsDetail() throws Exception {
        InventoryQueryActivity query = Robolectric.setupActivity(InventoryQueryActivity.class);
        // Screens.answered(1) is called for the request the screen sends on opening, before the
        // query is typed.
        Screens.answered(1);
        ((EditText) query.findViewById(R.id.material_no_et)).setText("M0001");
        query.findViewById(R.id.query_tv).performClick();
        // The query is sent in the background, so the test first waits for the second request to
        // exist and then calls Screens.answered(2).
        Screens.until(() -> StandIn.requests().size() >= 2);
        Screens.answered(2);
        // The material number travels in the form body as matrlNo, not in the URL.
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getBodyAsString().contains("matrlNo=M0001")));

        ListView list = ((PullToRefreshListView) query.findViewById(R.id.list)).getRefreshableView();
        assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount()); // M0001's two places, not the other materials
        // Position 2 is the first stock row, after the headers.
        list.performItemClick(null, 2, 2);
        Intent detail = Screens.next(query);
        // The row's data goes to the detail as a Parcelable under "equipmentBean".
        EquipmentBean bean = detail.getParcelableExtra("equipmentBean");
        assertEquals("深沟球轴承", bean.getCNMDESC());

        InventoryQueryDetailActivity shown = Robolectric.buildActivity(InventoryQueryDetailActivity.class, detail).setup().get();
        // The detail shows the material number in logic_code_tv.
        assertEquals("M0001", ((TextView) shown.findViewById(R.id.logic_code_tv)).getText().toString());
    }

    @Test
    public void tapOnSearchHeaderOpensNothing() throws Exception {
        InventoryQueryActivity query = Robolectric.setupActivity(InventoryQueryActivity.class);
        Screens.answered(1);
        ((PullToRefreshListView) query.findViewById(R.id.list)).getRefreshableView().performItemClick(null, 1, 1);
        assertNull(Shadows.shadowOf(query).getNextStartedActivity());
    }
}
