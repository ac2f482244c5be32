/*
 * Lists a customer's contracts for a month range and opens one. The row at adapter position 1
 * holds the search fields; the test fills them, taps search, and checks both the list size and the
 * last request's URL. The contract row at position 2 then opens ContractDetailActivity, whose
 * fields the test checks. The second test adds a typed contract number and expects a single
 * matching row.
 */
package com.lannoria.family.activity.home.electricity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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

/** The customer's contracts of a period are listed and one opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class CustomerContractActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void listsContractsAndOpensOne() throws Exception {
        CustomerContractActivity contracts = Robolectric.setupActivity(CustomerContractActivity.class);
        ListView list = ((PullToRefreshListView) contracts.findViewById(R.id.list)).getRefreshableView();
        // Adapter position 1 is the search header; it is inflated here and its own views are
        // edited and clicked.
        View header = list.getAdapter().getView(1, null, list);
        ((TextView) header.findViewById(R.id.start_date_tv)).setText("2024-01");
        ((TextView) header.findViewById(R.id.end_date_tv)).setText("2024-03");
        header.findViewById(R.id.search_tv).performClick();
        // A count of 4 means the two header positions plus two contract rows, so the first
        // contract sits at position 2.
        Screens.until(() -> list.getAdapter().getCount() == 4);
        // The dates go into the path without their dashes, "2024-01" becoming 202401; with no
        // contract number typed, that segment reads empty.
        assertTrue(StandIn.requests().get(StandIn.requests().size() - 1).getUrl().contains("/customerContractList/202401/202403/empty/"));

        View row = list.getAdapter().getView(2, null, list);
        assertEquals("HT2024001", ((TextView) row.findViewById(R.id.contno_tv)).getText().toString());
        row.findViewById(R.id.contract_detail_tv).performClick();
        // Screens.next gives the intent the list started when the detail link was tapped.
        Intent toDetail = Screens.next(contracts);
        assertEquals(ContractDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        ContractDetailActivity detail = Robolectric.buildActivity(ContractDetailActivity.class, toDetail).setup().get();
        // The detail shows people as number-name pairs, such as "0002-张三".
        assertEquals("0002-张三", ((TextView) detail.findViewById(R.id.processempname_tv)).getText().toString());
        assertEquals("0005-王五", ((TextView) detail.findViewById(R.id.stamper_tv)).getText().toString());
        assertEquals("已盖章", ((TextView) detail.findViewById(R.id.stus_tv)).getText().toString());
    }

    @Test
    public void aTypedContractNumberListsOnlyThatContract() throws Exception {
        CustomerContractActivity contracts = Robolectric.setupActivity(CustomerContractActivity.class);
        ListView list = ((PullToRefreshListView) contracts.findViewById(R.id.list)).getRefreshableView();
        View header = list.getAdapter().getView(1, null, list);
        ((TextView) header.findViewById(R.id.start_date_tv)).setText("2023-12");
        ((TextView) header.findViewById(R.id.end_date_tv)).setText("2024-05");
        ((EditText) header.findViewById(R.id.contract_no_et)).setText("2024002");
        header.findViewById(R.id.search_tv).performClick();
        // A count of 3 is the two header positions plus a single contract.
        Screens.until(() -> list.getAdapter().getCount() == 3);
        assertEquals("HT2024002", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.contno_tv)).getText().toString());
    }
}
