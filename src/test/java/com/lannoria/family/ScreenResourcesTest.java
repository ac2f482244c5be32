/*
 * Opens single screens directly, with the extras each one reads, and checks that they draw their
 * rows, texts, button colors and picker dialogs. WireMock is started for every test, so screens
 * that load lists get answers. Row checks build views straight from the adapter rather than from
 * the laid-out list.
 */
package com.lannoria.family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.activity.home.bigten.BigTenActivity;
import com.lannoria.family.activity.home.finance.TravelAddTripActivity;
import com.lannoria.family.activity.home.specialsteel.AcceptIncomingItemDetailActivity;
import com.lannoria.family.activity.home.temporarycar.TemporaryCarAddPeopleListActivity;
import com.lannoria.family.activity.me.FeedBackListActivity;
import com.lannoria.family.model.StockPending;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Screens that crashed or failed for want of a view type, a row view, a drawable or an asset. */
@RunWith(RobolectricTestRunner.class)
public class ScreenResourcesTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * On these screens R.id.list is a PullToRefreshListView; its inner ListView holds the adapter
     * and counts header views in its positions.
     */
    private static ListView rows(android.app.Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
    }

    @Test
    public void feedbackListShowsEachStatus() throws Exception {
        FeedBackListActivity activity = Robolectric.buildActivity(FeedBackListActivity.class).setup().get();
        ListView list = rows(activity);
        // Header rows are subtracted, so exactly two data rows must arrive.
        Screens.until(() -> list.getCount() - list.getHeaderViewsCount() == 2);
        // The first data row sits after the headers, at the position equal to the header count.
        TextView status = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.status_tv);
        assertEquals("已处理", status.getText().toString());
    }

    @Test
    public void temporaryCarPeopleRowsShowTheirPeople() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemporaryCarAddPeopleListActivity.class)
                .putExtra("SEQNO", "LS0001").putExtra("SEQITEM", "1");
        TemporaryCarAddPeopleListActivity activity = Robolectric.buildActivity(TemporaryCarAddPeopleListActivity.class, intent).setup().get();
        ListView list = rows(activity);
        Screens.until(() -> list.getCount() > list.getHeaderViewsCount());
        TextView name = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.people_name_tv);
        assertEquals("王五", name.getText().toString());
    }

    @Test
    public void storedBundleDetailShowsItsLocation() {
        StockPending bundle = new StockPending();
        bundle.setID("B2024000000001");
        bundle.setASTORESORT("A1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcceptIncomingItemDetailActivity.class)
                .putExtra("type", "3").putExtra("stockPending", bundle);
        AcceptIncomingItemDetailActivity activity = Robolectric.buildActivity(AcceptIncomingItemDetailActivity.class, intent).setup().get();
        assertEquals("B2024000000001", ((TextView) activity.findViewById(R.id.bundle_tv)).getText().toString());
        // The ID appears in bundle_tv and the ASTORESORT value appears in the column_et1 field.
        assertEquals("A1", ((EditText) activity.findViewById(R.id.column_et1)).getText().toString());
    }

    @Test
    public void tickingTheAgreementEnablesVoting() throws Exception {
        // This screen needs a signed-in user, and SignIn uses the server that setUp started.
        SignIn.as("zhangsan");
        BigTenActivity activity = Robolectric.buildActivity(BigTenActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.cb)).setChecked(true);
        Button vote = activity.findViewById(R.id.btn_startVote);
        // Checking the box must change the vote button's GradientDrawable fill to exactly
        // 0xFF46A5F8.
        assertEquals(0xFF46A5F8, ((GradientDrawable) vote.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void tripCityPickerListsTheProvincesAndTheirCities() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelAddTripActivity.class)
                .putExtra("compId", "C01").putExtra("trainNo", "T1");
        TravelAddTripActivity activity = Robolectric.buildActivity(TravelAddTripActivity.class, intent).setup().get();
        ListView trips = activity.findViewById(R.id.trip_lv);
        // getView builds the first trip row, unattached, and its start-place field opens the
        // picker.
        View trip = trips.getAdapter().getView(0, null, trips);
        TextView start = trip.findViewById(R.id.start_place_tv);
        // The click is repeated on every pass until a dialog shows, in case the picker is not
        // ready on the first tap.
        Screens.until(() -> {
            start.performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        // Picking item 0 in the first dialog opens a second one, so the latest dialog is fetched
        // again, and item 1 is picked from it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("苏州市", start.getText().toString());
    }
}
