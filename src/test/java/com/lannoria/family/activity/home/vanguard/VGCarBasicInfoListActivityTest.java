/*
 * Searches basic car information by car number and waits for the title to report one result. It
 * then checks that the number went out in the first request's body. The one row's detail link is
 * tapped, and the started intent must target the detail screen. That screen is then built from the
 * intent and must show at least one content row.
 */
package com.lannoria.family.activity.home.vanguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A car-number search lists the car's basic information, and its row opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class VGCarBasicInfoListActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void searchListsTheCarAndOpensItsDetail() throws Exception {
        VGCarBasicInfoListActivity list = Robolectric.setupActivity(VGCarBasicInfoListActivity.class);
        ((EditText) list.findViewById(R.id.et_carno)).setText("A12345");
        list.findViewById(R.id.search_btn).performClick();

        TextView title = list.findViewById(R.id.tv_title);
        Screens.until(() -> title.getText().toString().equals("车辆基础信息查询（1）"));
        // The car number is looked for in the request body, and the first recorded request is
        // taken to be the search.
        assertTrue(StandIn.requests().get(0).getBodyAsString().contains("A12345"));

        PullToRefreshListView lv = list.findViewById(R.id.lv);
        // Unwrapping the HeaderViewListAdapter leaves only data rows, so the count of 1 excludes
        // the pull-to-refresh headers.
        ListAdapter rows = ((HeaderViewListAdapter) lv.getRefreshableView().getAdapter()).getWrappedAdapter();
        assertEquals(1, rows.getCount());
        // Building the row from the adapter with a detached FrameLayout parent gives a view whose
        // child links can be clicked directly.
        View row = rows.getView(0, null, new FrameLayout(list));
        // The tap goes to the row's detail link view rather than to an item click on the list.
        row.findViewById(R.id.tv_todetail).performClick();
        Intent detail = Screens.next(list);
        assertEquals(VGCarBasicInfoDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The detail is built from the very intent the list started, so it gets exactly the extras
        // the list passed.
        VGCarBasicInfoDetailActivity shown = Robolectric.buildActivity(VGCarBasicInfoDetailActivity.class, detail).setup().get();
        LinearLayout content = shown.findViewById(R.id.ll_content);
        // Any child in ll_content shows that the detail filled its fields; the exact count is not
        // pinned.
        assertTrue(content.getChildCount() > 0);
    }

}
