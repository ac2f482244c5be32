/*
 * Tests the process search form, which sits in the list's header view. setUp builds the activity
 * and keeps that header. search fills the car number and date and presses search. daysAgo makes
 * each date relative to today, so the one-week bound holds on whatever day the tests run. One test
 * walks the refusals that must stop the query before any request and then sends a valid search;
 * the other checks that a server refusal is toasted and the title keeps no count.
 */
package com.lannoria.family.activity.home.vanguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The process search: car number, date and its one-week bound are checked before the query, and the server's refusal is shown. */
@RunWith(RobolectricTestRunner.class)
public class VGProcessListActivityTest {

    private VGProcessListActivity list;
    /**
     * This is the refreshable inner ListView, whose header holds the search inputs, so every
     * lookup goes through it rather than the activity.
     */
    private ListView header;

    @Before
    public void setUp() {
        StandIn.start();
        list = Robolectric.setupActivity(VGProcessListActivity.class);
        header = ((PullToRefreshListView) list.findViewById(R.id.lv)).getRefreshableView();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Calendar.add rolls over month and year boundaries, so a count that crosses the start of a
     * month still yields a valid yyyy-MM-dd day.
     */
    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }

    /**
     * The date is set as text on the TextView directly, skipping whatever picker the screen would
     * open.
     */
    private void search(String carNo, String date) {
        ((EditText) header.findViewById(R.id.et_carno)).setText(carNo);
        ((TextView) header.findViewById(R.id.tv_date)).setText(date);
        header.findViewById(R.id.search_btn).performClick();
    }

    @Test
    public void checksCarNumberAndDateBeforeTheQuery() throws Exception {
        // A12 is refused for length before the date is even considered.
        search("A12", daysAgo(0));
        assertEquals("车号长度不能少于4位！", ShadowToast.getTextOfLatestToast());
        // An empty date is refused even when the car number is valid.
        search("A12345", "");
        assertEquals("日期必填！", ShadowToast.getTextOfLatestToast());
        // Eight days ago is one past the bound, so it is refused with a message naming the
        // earliest allowed day, seven days ago.
        search("A12345", daysAgo(8));
        assertEquals("当前设置查询日期限制（下限）：" + daysAgo(7) + "！", ShadowToast.getTextOfLatestToast());
        // The short wait gives a wrongly sent request time to be recorded before the check for
        // zero requests.
        Thread.sleep(300);
        assertEquals(0, StandIn.requests().size());

        // Seven days ago sits exactly on the bound and must be accepted, so the bound is
        // inclusive.
        search("A12345", daysAgo(7));
        TextView title = list.findViewById(R.id.tv_title);
        Screens.until(() -> title.getText().toString().equals("流程查询（1）"));
        String sent = StandIn.requests().get(0).getBodyAsString();
        // The body must carry the car number and date as a JSON array, in that order.
        assertTrue(sent, sent.contains("[\"A12345\",\"" + daysAgo(7) + "\"]"));
    }

    @Test
    public void showsTheServersRefusal() throws Exception {
        // The test relies on the answer for ERR999 being a refusal whose message is then toasted.
        search("ERR999", daysAgo(0));
        Screens.answered(1);
        assertEquals("流程库连接超时", ShadowToast.getTextOfLatestToast());
        // The title stays without a count, so a refusal leaves the result total unset.
        assertEquals("流程查询", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
    }
}
