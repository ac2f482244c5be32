/*
 * Tests the customer order list and what leads on from it. After signing in, the list loads two
 * orders below its headers. Picking one opens CustomOrderDetailActivity with its contract number
 * in commentNo, and the detail screen loads the customer name on its master file. The search test
 * runs SearchCustomActivity and hands its result back to the list. It checks that the list then
 * holds only the matching order.
 */
package com.lannoria.family.activity.home.specialsteel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

/** The customer orders are listed, and a picked contract opens on its master file. */
@RunWith(RobolectricTestRunner.class)
public class CustomOrderActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void listsOrdersAndOpensAContractsMasterFile() throws Exception {
        // The list is loaded for the signed-in user, so the sign-in has to happen before the
        // screen is built.
        SignIn.as("100001");
        CustomOrderActivity orders = Robolectric.buildActivity(CustomOrderActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.list)).getRefreshableView();
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 2);

        // Position 2 counts the header rows and gives the contract HT2305002.
        list.performItemClick(null, 2, 2);
        Intent next = Screens.next(orders);
        assertEquals(CustomOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HT2305002", next.getExtras().getString("commentNo"));

        CustomOrderDetailActivity detail = Robolectric.buildActivity(CustomOrderDetailActivity.class, next).setup().get();
        TextView custom = detail.findViewById(R.id.masterfiles_custom_tv);
        // The master file's customer name arrives with a later reply, so the test waits for it.
        Screens.until(() -> "某轴承有限公司".equals(custom.getText().toString()));
    }

    @Test
    public void searchesByCustomerAndListsOnlyItsOrders() throws Exception {
        SignIn.as("100001");
        CustomOrderActivity orders = Robolectric.buildActivity(CustomOrderActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.list)).getRefreshableView();
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 2);

        orders.findViewById(R.id.search_tv).performClick();
        Intent asked = Screens.next(orders);
        // The search screen is built from the exact intent the list started, so its result can be
        // matched to that request.
        SearchCustomActivity search = Robolectric.buildActivity(SearchCustomActivity.class, asked).setup().get();
        ((EditText) search.findViewById(R.id.customer_num_et)).setText("某轴承");
        search.findViewById(R.id.make_sure_tv).performClick();
        // The search screen's result code and intent are passed back unchanged, as the framework
        // would pass them.
        shadowOf(orders).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        // After the search, the list shows header count plus 1, meaning exactly one matching
        // order.
        Screens.until(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);
        // Position getHeaderViewsCount() is the first row after the headers. In this case it is
        // the only order.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals("HT2305002", Screens.next(orders).getExtras().getString("commentNo"));
    }
}
