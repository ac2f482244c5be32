/*
 * Searches the 114 phone book by department name, waits until the title reports one result, and
 * checks that the name was sent percent-encoded. It then builds the first row from the list's own
 * adapter and taps its call icon. The started intent must be ACTION_DIAL for the number that row
 * shows.
 */
package com.lannoria.family.activity.home.vanguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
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

/** The 114 phone book lists a department's numbers, and a row's call icon dials its number. */
@RunWith(RobolectricTestRunner.class)
public class VG114PhonesActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void searchListsNumbersAndDials() throws Exception {
        VG114PhonesActivity phones = Robolectric.setupActivity(VG114PhonesActivity.class);
        ((EditText) phones.findViewById(R.id.et_deptName)).setText("物流部");
        phones.findViewById(R.id.search_btn).performClick();

        TextView title = phones.findViewById(R.id.tv_title);
        Screens.until(() -> title.getText().toString().equals("114电话簿（1）"));
        // The department name is Chinese, so it reaches the URL percent-encoded; checking only for
        // "deptName=%" shows encoding took place without pinning its exact bytes.
        assertTrue(StandIn.requests().get(0).getUrl().contains("deptName=%"));

        PullToRefreshListView lv = phones.findViewById(R.id.lv);
        // The refreshable ListView wraps the real adapter in a HeaderViewListAdapter; unwrapping
        // it makes position 0 the first data row, not a header.
        ListAdapter rows = ((HeaderViewListAdapter) lv.getRefreshableView().getAdapter()).getWrappedAdapter();
        // A throwaway FrameLayout parent lets the adapter inflate the row without attaching it to
        // the list.
        View row = rows.getView(0, null, new FrameLayout(phones));
        String number = ((TextView) row.findViewById(R.id.tv_phone)).getText().toString();
        row.findViewById(R.id.iv_call).performClick();
        Intent dial = Screens.next(phones);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The expected URI is built from the number the row displays, so the check holds whatever
        // number the answer contains.
        assertEquals("tel:" + number, dial.getData().toString());
    }
}
