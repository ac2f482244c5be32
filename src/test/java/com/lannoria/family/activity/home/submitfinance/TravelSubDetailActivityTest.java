/*
 * Covers the reimbursement screens, always signed in as 0001 with StandIn running. Tests open the
 * detail, add and ticket-list screens with company 1000 and a bill number. They drive these
 * screens through clicks, dialogs and a cost-center pick in TravelSelectListActivity. The outcome
 * is read either from requests StandIn logged, matched by their _action query value, or from the
 * text shown. The two ticket tests share totalAfterALoneDecimalPoint, which types into the first
 * ticket row and returns that row's total.
 */
package com.lannoria.family.activity.home.submitfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;

import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.model.TravelTicket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** A reimbursement's basic data is saved and sent out. */
@RunWith(RobolectricTestRunner.class)
public class TravelSubDetailActivityTest {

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
    public void savesAndSendsTheReimbursement() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelSubDetailActivity.class)
                .putExtra("compId", "1000").putExtra("billNo", "BX20240110001");
        TravelSubDetailActivity detail = Robolectric.buildActivity(TravelSubDetailActivity.class, intent).setup().get();
        // The company label reading 1000 总公司 marks the detail as loaded before its labels are
        // checked.
        Screens.until(() -> "1000 总公司".equals(((TextView) detail.findViewById(R.id.company_name_tv)).getText().toString()));
        assertEquals("转送审批", ((TextView) detail.findViewById(R.id.submit_tv)).getText().toString());

        detail.findViewById(R.id.sendout_tv).performClick();
        // After send-out, the test waits until a SAPP request is logged, then requires some RAPP
        // request whose body names the bill.
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("_action=SAPP")));
        assertTrue(StandIn.requests().stream().anyMatch(
                r -> r.getUrl().contains("_action=RAPP") && r.getBodyAsString().contains("billNo=BX20240110001")));
    }

    @Test
    public void aNewReimbursementSendsItsApprovalChoiceAndInstructions() throws Exception {
        // The add screen is built with no extras, and the company label is waited on just as in
        // the detail test.
        TravelSubAddActivity add = Robolectric.buildActivity(TravelSubAddActivity.class).setup().get();
        Screens.until(() -> "1000 总公司".equals(((TextView) add.findViewById(R.id.company_name_tv)).getText().toString()));
        ((EditText) add.findViewById(R.id.travel_order_et)).setText("CC2024001");
        ((EditText) add.findViewById(R.id.travel_abstract_et)).setText("出差");
        ((EditText) add.findViewById(R.id.travel_phone_et)).setText("13800138000");
        // The person dialog is searched for 100002. Exactly one result must come back before it is
        // picked at position 0.
        add.findViewById(R.id.add_person_iv).performClick();
        View person = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list).getRootView();
        ((EditText) person.findViewById(R.id.input_info_et)).setText("100002");
        person.findViewById(R.id.query_tv).performClick();
        ListView people = person.findViewById(R.id.dialog_list);
        Screens.until(() -> people.getAdapter() != null && people.getAdapter().getCount() == 1);
        people.performItemClick(null, 0, 0);

        add.findViewById(R.id.travel_costCenter_tv).performClick();
        // Screens.next gives the intent started by tapping the cost-center field. The same intent
        // goes to receiveResult below, so the add screen can match the answer to its request.
        Intent pick = Screens.next(add);
        TravelSelectListActivity select = Robolectric.buildActivity(TravelSelectListActivity.class, pick).setup().get();
        ListView centers = ((PullToRefreshListView) select.findViewById(R.id.list)).getRefreshableView();
        Screens.until(() -> centers.getAdapter().getCount() > 1);
        centers.performItemClick(null, 1, 1);
        // The picker's own result intent is handed back as if the picker had finished with
        // RESULT_OK.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        // Position 1 in the approval dialog is the choice expected to send cbsp=Y.
        add.findViewById(R.id.travel_approval_tv).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 1, 1);
        ((EditText) add.findViewById(R.id.travel_instructions_et)).setText("超标");
        add.findViewById(R.id.travel_add_next_tv).performClick();
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("_action=NAPP")));
        String sent = StandIn.requests().stream().filter(r -> r.getUrl().contains("_action=NAPP")).findFirst().get().getBodyAsString();
        // desc is checked in encoded form. %25 is an encoded percent sign, so the typed 超标 arrives
        // URL-encoded twice. The body is used as the failure message.
        assertTrue(sent, sent.contains("cbsp=Y") && sent.contains("desc=%25E8%25B6%2585%25E6%25A0%2587"));
    }

    @Test
    public void aTicketsTotalFollowsAmountsTypedAfterALoneDecimalPoint() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelTicketListAddActivity.class)
                .putExtra("compId", "1000").putExtra("billNo", "BX20240110001");
        TravelTicketListAddActivity add = Robolectric.buildActivity(TravelTicketListAddActivity.class, intent).setup().get();
        // A tax of 32.5 plus a net amount of 250 gives the expected total of 282.5.
        assertEquals("282.5", totalAfterALoneDecimalPoint(add.findViewById(R.id.ticket_lv), R.id.travel_tag_tv, "32.5", "250"));
    }

    @Test
    public void aSavedTicketsTotalFollowsAmountsTypedAfterALoneDecimalPoint() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelTicketListActivity.class)
                .putExtra("compId", "1000").putExtra("billNo", "BX20240110001").putExtra("statusCode", "")
                .putExtra("refnoc", "").putExtra("refnoa", "").putParcelableArrayListExtra("invoiceList", new ArrayList<TravelTicket>());
        // The request count is taken before building the list. The wait afterwards expects exactly
        // one more, the list's load, before a trip is added.
        int asked = StandIn.requests().size();
        TravelTicketListActivity list = Robolectric.buildActivity(TravelTicketListActivity.class, intent).setup().get();
        Screens.answered(asked + 1);
        list.findViewById(R.id.trip_add_tv).performClick();
        // A tax of 13 plus a net amount of 100 gives 113.0. On this screen the tax field is
        // travel_tag_et, whereas the add screen passes travel_tag_tv.
        assertEquals("113.0", totalAfterALoneDecimalPoint(list.findViewById(R.id.ticket_lv), R.id.travel_tag_et, "13", "100"));
    }

    /** Once a reimbursement's last trip is deleted and its list comes back empty, a new trip can still be added. */
    @Test
    public void aTripIsAddedAfterTheLastOneIsDeleted() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelSubDetailActivity.class)
                .putExtra("compId", "1000").putExtra("billNo", "BX20240225002");
        TravelSubDetailActivity detail = Robolectric.buildActivity(TravelSubDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.trip_info_bt).performClick();
        // head_right_ll may not exist yet, so it is checked for null before its visibility is
        // read.
        Screens.until(() -> detail.findViewById(R.id.head_right_ll) != null && detail.findViewById(R.id.head_right_ll).getVisibility() == View.VISIBLE);
        ListView trips = detail.findViewById(R.id.trip_lv);
        // The bill BX20240225002 must start with exactly one trip, so one delete empties it.
        assertEquals(1, trips.getAdapter().getCount());
        // The delete is clicked on a freshly built row view for position 0.
        trips.getAdapter().getView(0, null, trips).findViewById(R.id.delete_ll).performClick();
        Screens.until(() -> trips.getAdapter().getCount() == 0);
        detail.findViewById(R.id.trip_add_tv).performClick();
        // One row right after the list reached zero shows that adding still works on an emptied
        // list.
        assertEquals(1, trips.getAdapter().getCount());
    }

    /** Types the tax, then "." and the net amount into the first ticket row, and reads its total. */
    private static String totalAfterALoneDecimalPoint(ListView tickets, int taxId, String tax, String net) throws Exception {
        // The screen must show exactly one ticket row before it is typed into.
        Screens.until(() -> tickets.getChildCount() == 1);
        View row = tickets.getChildAt(0);
        EditText taxField = row.findViewById(taxId);
        EditText netField = row.findViewById(R.id.travel_protag_et);
        // Each field gets focus before its text is set, and the net field first gets a lone
        // period. The total must follow the later value: for example, 32.5 and 250 must yield
        // 282.5 and not a value computed from the period alone.
        taxField.requestFocus();
        taxField.setText(tax);
        netField.requestFocus();
        netField.setText(".");
        netField.setText(net);
        return ((TextView) row.findViewById(R.id.travel_aftertag_tv)).getText().toString();
    }
}
