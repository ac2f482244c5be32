/*
 * Opens the production report screen with the StandIn server started and no sign-in, then waits
 * for four rows and checks the names and totals shown. The list's adapter is a
 * HeaderViewListAdapter, so rows unwraps it to reach the report's own rows. text builds one row
 * view and reads a TextView from it. The first request sent must ask for today's date.
 */
package com.lannoria.family.activity.home.ProLetters;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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

/** One day's production report, its groups totalled from the server's rows. */
@RunWith(RobolectricTestRunner.class)
public class ProlettersListActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void dayReportShowsGroupTotals() throws Exception {
        ProlettersListActivity activity = Robolectric.setupActivity(ProlettersListActivity.class);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
        // Counting the wrapped adapter leaves the list's header and footer views out, so four
        // means four report rows.
        Screens.until(() -> list.getAdapter() != null && rows(list).getCount() == 4);

        ListAdapter adapter = rows(list);
        assertEquals("铁水产量", text(adapter, 0, R.id.title_name_tv));
        // Group totals show as doubles with one decimal, as in 7000.0, while row 3 shows a whole
        // number with none.
        assertEquals("7000.0", text(adapter, 0, R.id.title_value_tv));
        assertEquals("11500.0", text(adapter, 1, R.id.title_value_tv));
        assertEquals("900", text(adapter, 3, R.id.title_value_tv));
        // The expected date is taken from the clock when the check runs, in yyyy-MM-dd.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // Request 0 is the first one the screen sent, the report query, and its startdate form
        // field is read.
        assertEquals(today, StandIn.requests().get(0).formParameters().get("startdate").firstValue());
    }

    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String text(ListAdapter adapter, int position, int id) {
        // A null parent is enough, since only the text of the built row is read.
        View row = adapter.getView(position, null, null);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
