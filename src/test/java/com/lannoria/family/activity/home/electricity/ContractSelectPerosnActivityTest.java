/*
 * Covers two contract screens. The signer screen gets a contract's id, number, version and
 * customer signer through its intent; the test selects every listed person, sends, and checks the
 * URLs of the second and third recorded requests. The stamped-query screen picks a status from a
 * dialog and checks that the result list holds one contract.
 */
package com.lannoria.family.activity.home.electricity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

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
import org.robolectric.shadows.ShadowDialog;

/** A stamped contract is sent to the customer's chosen signer. */
@RunWith(RobolectricTestRunner.class)
public class ContractSelectPerosnActivityTest {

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
    public void sendsTheContractToTheChosenSigner() throws Exception {
        // The values here reappear as path segments in the URLs asserted at the end: contractNo
        // HT2024001, version 1, signer C001 and id 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractSelectPerosnActivity.class)
                .putExtra("id", "1").putExtra("contractNo", "HT2024001").putExtra("contractVersion", "1")
                .putExtra("aSignUserNo", "C001");
        ContractSelectPerosnActivity select = Robolectric.buildActivity(ContractSelectPerosnActivity.class, intent).setup().get();
        // PullToRefreshListView wraps the real ListView, which getRefreshableView returns.
        ListView rows = ((PullToRefreshListView) select.findViewById(R.id.list)).getRefreshableView();
        Screens.answered(1);
        // Only rows with a select_iv are clicked, so header rows without one are skipped.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (row.findViewById(R.id.select_iv) != null) {
                row.findViewById(R.id.select_iv).performClick();
            }
        }
        select.findViewById(R.id.send_customer_tv).performClick();

        // The wait ends once the screen is finishing, after which the requests are checked.
        Screens.until(select::isFinishing);
        // Request 1 asks whether the contract was already sent, keyed by contract number, version
        // and signer; request 2 sends it, and its 0001 segment matches the account given to
        // SignIn.as.
        assertTrue(StandIn.requests().get(1).getUrl().endsWith("/whetherSentToCus/HT2024001/1/C001"));
        assertTrue(StandIn.requests().get(2).getUrl().endsWith("/sendContractToCus/1/HT2024001/1/0001/zhaoliu/empty"));
    }

    @Test
    public void theStampedStatusPickedListsOnlyStampedContracts() throws Exception {
        ContractStampedQueryActivity query = Robolectric.setupActivity(ContractStampedQueryActivity.class);
        Screens.answered(1);
        query.findViewById(R.id.contract_status_ll).performClick();
        ListView statuses = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // Position 1 of the dialog list is clicked; the test name says this row is the stamped
        // status.
        statuses.performItemClick(null, 1, 1);
        query.findViewById(R.id.query_tv).performClick();

        Screens.answered(2);
        ListView rows = ((PullToRefreshListView) query.findViewById(R.id.list)).getRefreshableView();
        // Exactly one contract row is expected after the header views.
        assertEquals(rows.getHeaderViewsCount() + 1, rows.getAdapter().getCount());
        // The first row after the headers is the single result, HT2024002.
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("HT2024002", ((TextView) row.findViewById(R.id.order_no_tv)).getText().toString());
    }
}
