/*
 * Follows a purchase vehicle from the query screen to a confirm request under Robolectric, with
 * StandIn running and SignIn.as("0001") called first. The type and company views are given display
 * text plus a tag holding the code, the query opens the list screen, and that screen is built from
 * the started intent. The first row with a select control is ticked and the title bar popup's
 * first item is clicked. The confirm request is then found among the logged requests and checked
 * for the apply number.
 */
package com.lannoria.family.activity.home.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;

import com.github.tomakehurst.wiremock.verification.LoggedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The purchase vehicles are queried, one is ticked and confirmed. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseConfirmQueryActivityTest {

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
    public void queriesAndConfirmsAVehicle() throws Exception {
        PurchaseConfirmQueryActivity query = Robolectric.setupActivity(PurchaseConfirmQueryActivity.class);
        TextView type = query.findViewById(R.id.applytype_tv);
        type.setText("A 辅材");
        // Both text and tag are set: the code alone in the tag, the code plus its name in the
        // text.
        type.setTag("A");
        TextView company = query.findViewById(R.id.company_no_tv);
        company.setText("1000 总公司");
        company.setTag("1000");
        query.findViewById(R.id.query_tv).performClick();
        Intent next = Screens.next(query);
        assertEquals(PurchaseConfirmListActivity.class.getName(), next.getComponent().getClassName());

        PurchaseConfirmListActivity list = Robolectric.buildActivity(PurchaseConfirmListActivity.class, next).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.list)).getRefreshableView();
        // Rows are made through getView with no wait, so the list must already be filled when
        // setup returns; rows without select_iv are passed over.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (row.findViewById(R.id.select_iv) != null) {
                row.findViewById(R.id.select_iv).performClick();
                break; // the first vehicle, not yet issued or confirmed
            }
        }
        list.findViewById(R.id.title_right_iv).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Child 0 of the popup content is the confirm item on this screen.
        menu.getChildAt(0).performClick();

        // The confirm request is awaited by its URL and then fetched again so its body can be
        // read.
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("confirmForXFAPPDetail")));
        LoggedRequest confirm = StandIn.requests().stream().filter(r -> r.getUrl().contains("confirmForXFAPPDetail")).findFirst().get();
        assertTrue(confirm.getBodyAsString().contains("CG20240105001"));
    }
}
