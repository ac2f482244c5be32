/*
 * Checks the warehouse queue screen and the car list it opens. The screen sends one request on
 * start, which the tests wait for. Typing S02 and querying must start the list with the
 * warehouse's name, and the list counts and shows its waiting cars from a second request. The
 * second test searches inside the warehouse picker dialog, reopens it to find the full list back,
 * and checks that S02 still resolves afterwards.
 */
package com.lannoria.family.activity.home.vanguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A typed warehouse code opens that warehouse's queue, which lists its waiting cars. */
@RunWith(RobolectricTestRunner.class)
public class VehicleQueueActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void warehouseCodeOpensItsQueue() throws Exception {
        VehicleQueueActivity queue = Robolectric.setupActivity(VehicleQueueActivity.class);
        // The code is typed only after the start-up request has its answer.
        Screens.answered(1);
        ((EditText) queue.findViewById(R.id.et_qry)).setText("S02");
        queue.findViewById(R.id.btn_qry).performClick();
        Intent list = Screens.next(queue);
        assertEquals(VehicleQueueListActivity.class.getName(), list.getComponent().getClassName());
        // The intent is read right after the click without waiting on any request, so the name
        // must come from what the start-up answer already delivered.
        assertEquals("成品二库", list.getStringExtra("STORENONAME"));

        VehicleQueueListActivity cars = Robolectric.buildActivity(VehicleQueueListActivity.class, list).setup().get();
        TextView count = cars.findViewById(R.id.allnum_tv);
        // The count is set once the list answer arrives, so the test polls for it.
        Screens.until(() -> count.getText().toString().equals("2"));
        // Index 1 is the list screen's query, after the start-up request at index 0; it must name
        // the warehouse code.
        assertTrue(StandIn.requests().get(1).getBodyAsString().contains("S02"));
        assertEquals("当前成品二库排队车辆", ((TextView) cars.findViewById(R.id.que_title_tv)).getText().toString());
        ListView rows = ((PullToRefreshListView) cars.findViewById(R.id.list)).getRefreshableView();
        // Position 2 is taken from the inner ListView's own adapter, which is not unwrapped, so
        // any header views count toward the position.
        View car = rows.getAdapter().getView(2, null, new FrameLayout(cars));
        assertEquals("A67890", ((TextView) car.findViewById(R.id.carno_tv)).getText().toString());
        // personname_tv and time_tv are expected to hold the date and the time of the same row.
        assertEquals("2024-05-06", ((TextView) car.findViewById(R.id.personname_tv)).getText().toString());
        assertEquals("08:30:15", ((TextView) car.findViewById(R.id.time_tv)).getText().toString());
    }

    @Test
    public void aSearchInTheDialogLeavesEveryWarehouseCodeValid() throws Exception {
        VehicleQueueActivity queue = Robolectric.setupActivity(VehicleQueueActivity.class);
        Screens.answered(1);
        // The QR icon opens the warehouse picker dialog, which Robolectric exposes as the latest
        // dialog.
        queue.findViewById(R.id.iv_qr).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.query_et)).setText("Y01");
        dialog.findViewById(R.id.query_btn).performClick();
        // Two answered requests: the start-up one and the dialog search.
        Screens.answered(2);
        // The search narrows the dialog list to one warehouse.
        assertEquals(1, ((ListView) dialog.findViewById(R.id.dialog_list)).getAdapter().getCount());
        dialog.dismiss();

        queue.findViewById(R.id.iv_qr).performClick();
        // Reopened, the dialog lists three warehouses again, so the search has not overwritten the
        // full list.
        assertEquals(3, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).getAdapter().getCount());
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) queue.findViewById(R.id.et_qry)).setText("S02");
        queue.findViewById(R.id.btn_qry).performClick();
        // S02 still resolves after the dialog search, so the code lookup does not use the filtered
        // list.
        assertEquals("成品二库", Screens.next(queue).getStringExtra("STORENONAME"));
    }
}
