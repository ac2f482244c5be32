/*
 * Opens the deliveries menu and waits for btn_ship3 to become visible after the permission request
 * for the signed-in user. Clicking it starts OrdProcessActivity, which loads order rows from an
 * ordtrack path that includes the user. The second test opens the order list on its own, filters
 * it by a material code, and checks the rows that remain.
 */
package com.lannoria.family.lib_process_approval.activity.planks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The deliveries menu shows what the ERP permits and opens the order process tracking. */
@RunWith(RobolectricTestRunner.class)
public class ShipCustDistributionActivityTest {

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
    public void permittedMenuOpensTheOrderProcessList() throws Exception {
        ShipCustDistributionActivity menu = Robolectric.buildActivity(ShipCustDistributionActivity.class).setup().get();
        View process = menu.findViewById(R.id.btn_ship3);
        // The button is hidden until the permission answer arrives, so the test polls for it
        // instead of counting requests.
        Screens.until(() -> process.getVisibility() == View.VISIBLE);
        // startsWith checks the whole path and query prefix, so both the user and the token must
        // appear in that order.
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getUrl().startsWith("/rest/service/ad/getuserPermision/zhangsan?_tk=erp-token-1")));

        process.performClick();
        Intent next = Screens.next(menu);
        assertEquals(OrdProcessActivity.class.getName(), next.getComponent().getClassName());
        OrdProcessActivity orders = Robolectric.buildActivity(OrdProcessActivity.class, next).setup().get();
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.list_ship3)).getRefreshableView();
        // At least one order row is enough here, and the adapter is checked for null before its
        // count is read.
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("/ordtrack/ordprocess/zhangsan/")));
    }

    @Test
    public void searchKeepsOnlyTheMonthsMatchingOrders() throws Exception {
        // Built without extras, the list still loads three orders for the signed-in user.
        OrdProcessActivity orders = Robolectric.buildActivity(OrdProcessActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.list_ship3)).getRefreshableView();
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        ((TextView) orders.findViewById(R.id.et_search)).setText("Q345B");
        // The filter runs on the button click, not on the text change.
        orders.findViewById(R.id.btn_search).performClick();
        Screens.until(() -> list.getAdapter().getCount() == 2);
        // Row 1 is the second matching order. Its number is shown wrapped in parentheses after a
        // label.
        TextView order = list.getAdapter().getView(1, null, new FrameLayout(orders)).findViewById(R.id.tv_ord_no);
        assertEquals("(订单号D0002)", order.getText().toString());
    }
}
