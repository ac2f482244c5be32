/*
 * Exercises moving bundles on the move-incoming screens, always signed in as 022222 with StandIn
 * running. Tests build MoveIncomingDetailActivity for store K01 and wait for its list to load.
 * From there they either confirm bundles through the layer dialog, type bad input into list rows
 * before a scanner broadcast, or open TurnIncomingItemActivity from a row and run a location
 * search that finds nothing. Outcomes are read from the requests StandIn has logged and from the
 * latest toast. rowField lays the list out first, so that its rows exist as child views before
 * they are searched.
 */
package com.lannoria.family.activity.home.specialsteel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** Moving a pending bundle: its target location is chosen in the location dialog before the move is confirmed. */
@RunWith(RobolectricTestRunner.class)
public class TurnIncomingItemActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // Signing in inside setUp means every test here acts as the same user.
        SignIn.as("022222");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void aBundleScannedAfterAMoveStartsItsLayersAtOneAgain() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MoveIncomingDetailActivity.class)
                .putExtra("idf", "ZY2305001").putExtra("libcode", "K01");
        MoveIncomingDetailActivity move = Robolectric.buildActivity(MoveIncomingDetailActivity.class, open).setup().get();
        // getRefreshableView returns the inner ListView of the PullToRefreshListView, whose
        // adapter holds the loaded rows.
        ListView list = ((PullToRefreshListView) move.findViewById(R.id.list)).getRefreshableView();
        Screens.until(() -> list.getAdapter().getCount() > 2);
        // Each bundle takes the same path: select the first tab, type the bundle number, tap
        // right_tv to open the layer dialog, fill all four columns with 1, and confirm.
        for (String bundle : new String[]{"A230508000001", "A230508000002"}) {
            ((TabLayout) move.findViewById(R.id.detail_tl)).getTabAt(0).select();
            ((EditText) move.findViewById(R.id.bundle_no_et)).setText(bundle);
            move.findViewById(R.id.right_tv).performClick();
            // getRootView of a field inside the latest dialog gives the dialog's whole view tree,
            // so the other columns and sure_tv can be found from it.
            View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.column_et1).getRootView();
            for (int id : new int[]{R.id.column_et1, R.id.column_et2, R.id.column_et3, R.id.column_et4}) {
                ((EditText) dialog.findViewById(id)).setText("1");
            }
            // The request count is taken before confirming, and the wait below expects two more
            // requests per bundle. For example, if 5 are logged here, the wait is for 7.
            int asked = StandIn.requests().size();
            dialog.findViewById(R.id.sure_tv).performClick();
            Screens.answered(asked + 2);
        }
        // Only confirm requests are kept, and the json form parameter is read from each. Two
        // bundles must give exactly two entries.
        List<String> moved = StandIn.requests().stream().filter(r -> r.getUrl().contains("/idMoveReceive/confirm"))
                .map(r -> r.formParameters().get("json").firstValue()).collect(Collectors.toList());
        assertEquals(2, moved.size());
        for (String json : moved) {
            // Every confirm must carry MOVELOCY 1, including the second bundle scanned after the
            // first move; the JSON is used as the failure message.
            assertTrue(json, json.contains("\"MOVELOCY\":\"1\""));
        }
    }

    @Test
    public void aClearedOrMistypedRowDoesNotStopTheNextBundle() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MoveIncomingDetailActivity.class)
                .putExtra("idf", "ZY230500").putExtra("libcode", "K01");
        MoveIncomingDetailActivity move = Robolectric.buildActivity(MoveIncomingDetailActivity.class, open).setup().get();
        ListView list = ((PullToRefreshListView) move.findViewById(R.id.list)).getRefreshableView();
        Screens.until(() -> list.getAdapter().getCount() > 3);
        ((EditText) move.findViewById(R.id.bundle_no_et)).setText("A230508000001");
        // 1a is not a number. It is typed into the row of the first bundle while that field holds
        // focus.
        rowField(list, "A230508000001").setText("1a");
        ((EditText) move.findViewById(R.id.bundle_no_et)).setText("A230508000002");
        // The second bundle's row is left empty, the cleared case.
        rowField(list, "A230508000002").setText("");
        // The broadcast mimics a hardware scanner sending bundle A230508000004 in the scannerdata
        // extra.
        move.sendBroadcast(new Intent("com.android.server.scannerservice.broadcast").putExtra("scannerdata", "A230508000004"));
        // idleMainLooper runs the broadcast receiver and anything it posts, so the latest toast is
        // read only after the scan has been handled.
        ShadowLooper.idleMainLooper();
        // The earlier bad rows must not end the next scan with the data error toast.
        assertFalse("数据异常".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The layer field of the shown row for a bundle, focused as a user's tap leaves it. */
    private static EditText rowField(ListView list, String bundle) {
        // Measuring and laying out at a fixed 480 by 2000 size makes the ListView create child
        // views for its visible rows. Without this, getChildCount would be zero.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Only rows laid out within the 2000-pixel height are searched. A bundle whose row falls
        // outside that height gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView id = list.getChildAt(i).findViewById(R.id.bundle_tv);
            if (id != null && bundle.equals(id.getText().toString())) {
                EditText field = list.getChildAt(i).findViewById(R.id.steel_et);
                // The field gains focus before the caller sets its text, matching the order of a
                // real tap followed by typing.
                field.requestFocus();
                return field;
            }
        }
        // Returns null when no shown row carries the bundle, so a caller that uses the result
        // fails with a NullPointerException.
        return null;
    }

    @Test
    public void aLocationSearchWithoutResultsLeavesNoLocationChosen() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MoveIncomingDetailActivity.class)
                .putExtra("idf", "ZY2305001").putExtra("libcode", "K01");
        MoveIncomingDetailActivity move = Robolectric.buildActivity(MoveIncomingDetailActivity.class, open).setup().get();
        ListView list = ((PullToRefreshListView) move.findViewById(R.id.list)).getRefreshableView();
        Screens.until(() -> list.getAdapter().getCount() > 2);
        // getView builds a fresh row for position 1 with no convertView. Clicking its item_ll is
        // expected to start the item screen.
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_ll).performClick();

        // The intent the move screen started is passed to TurnIncomingItemActivity, so the item
        // screen opens with that row's extras.
        TurnIncomingItemActivity item = Robolectric.buildActivity(TurnIncomingItemActivity.class, Screens.next(move)).setup().get();
        TextView storing = item.findViewById(R.id.storing_tv);
        // The store label must read 成品一库 before its location dialog is opened.
        Screens.until(() -> "成品一库".equals(storing.getText().toString()));
        storing.performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.query_et).getRootView();
        ((EditText) dialog.findViewById(R.id.query_et)).setText("不存在");
        dialog.findViewById(R.id.query_btn).performClick();
        // The search must end with the no-data toast before the dialog is dismissed.
        Screens.until(() -> "查无数据!".equals(ShadowToast.getTextOfLatestToast()));
        // Dismissing the location dialog without a pick leaves the item screen with no target
        // location.
        ShadowDialog.getLatestDialog().dismiss();

        int[] columns = {R.id.column_et1, R.id.column_et2, R.id.column_et3, R.id.column_et4};
        for (int id : columns) {
            ((EditText) item.findViewById(id)).setText("1");
        }
        // All four columns are filled, so the only thing missing when right_tv is tapped is the
        // target location.
        item.findViewById(R.id.right_tv).performClick();
        assertEquals("请选择目储位！", ShadowToast.getTextOfLatestToast());
        // Besides the choose-location toast, no confirm request may have been sent at all.
        assertFalse(StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("/idMoveReceive/confirm")));
    }
}
