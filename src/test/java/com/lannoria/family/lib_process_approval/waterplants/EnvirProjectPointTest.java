/*
 * Drives the environmental project point screens end to end under Robolectric, with StandIn
 * started before and stopped after each test. The first test clicks query and captures the intent
 * the query screen fires with Screens.next. It builds the list from that intent, checks a row's
 * standard label, taps a row and builds the chart screen from the resulting intent, so the time
 * range travels along the chain. The second test opens the chart screen directly with an id the
 * server refuses. It then checks the toast, the absent axis formatter and the message shown when
 * no medium can be picked.
 */
package com.lannoria.family.lib_process_approval.waterplants;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.waterplants.EnvirProjectPointDetailActivity;
import com.lannoria.family.lib_process_approval.activity.waterplants.EnvirProjectPointListActivity;
import com.lannoria.family.lib_process_approval.activity.waterplants.EnvirProjectPointQueryActivity;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Environmental project points queried by time, listed with their control level, and one point's first medium charted. */
@RunWith(RobolectricTestRunner.class)
public class EnvirProjectPointTest {

    @Before
    public void setUp() {
        // StandIn has to be running before any screen is built, because the screens begin loading
        // during setup().
        StandIn.start();
    }

    @After
    public void tearDown() {
        // Stopping here means every test begins against a newly started StandIn.
        StandIn.stop();
    }

    @Test
    public void queryListAndChart() throws Exception {
        EnvirProjectPointQueryActivity query = Robolectric.setupActivity(EnvirProjectPointQueryActivity.class);
        query.findViewById(R.id.query_tv).performClick();
        // The captured intent carries the chosen time range, which the list passes on and the
        // chart later reads as endTimeStr.
        Intent toList = Screens.next(query);

        EnvirProjectPointListActivity list = Robolectric.buildActivity(EnvirProjectPointListActivity.class, toList).setup().get();
        ListView points = ((PullToRefreshListView) list.findViewById(R.id.list)).getRefreshableView();
        // Rows arrive asynchronously, so the test polls until all three are in the adapter before
        // reading any of them.
        Screens.until(() -> points.getAdapter().getCount() == 3);
        // getView builds the row at index 2, the third, with a throwaway parent, so its label can
        // be read without the row being on screen.
        TextView standard = points.getAdapter().getView(2, null, new FrameLayout(list)).findViewById(R.id.standard_tv);
        assertEquals("内控", standard.getText().toString());
        // Clicking position 1 must open the point whose id is ep1, as the next assertion checks.
        points.performItemClick(null, 1, 1);
        Intent toChart = Screens.next(list);
        assertEquals("ep1", toChart.getStringExtra("id"));

        EnvirProjectPointDetailActivity chart = Robolectric.buildActivity(EnvirProjectPointDetailActivity.class, toChart).setup().get();
        TextView medium = chart.findViewById(R.id.point_name_tv);
        // The medium label is filled only after the chart data loads, so waiting on it makes sure
        // the axis is set up before it is read.
        Screens.until(() -> "COD".equals(medium.getText().toString()));
        LineChart line = chart.findViewById(R.id.line_chart);
        // the chart holds the readings inside the asked range, the latest in the hours before its end
        String end = toChart.getStringExtra("endTimeStr");
        // Worked example: with endTimeStr "2019-05-01 12:00:00", the label expected at x index 2
        // is "05-01 11:00", one hour before the end.
        assertEquals(LocalDateTime.parse(end, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).minusHours(1).format(DateTimeFormatter.ofPattern("MM-dd HH:mm")), line.getXAxis().getValueFormatter().getXValue("3", 2, null));
    }

    @Test
    public void showsTheServersRefusalAndOffersNoMedium() throws Exception {
        Intent intent = new Intent().setClassName("com.lannoria.family", EnvirProjectPointDetailActivity.class.getName())
                .putExtra("id", "epERR").putExtra("area", "一号排口")
                .putExtra("startTimeStr", "2019-05-01 08:00:00").putExtra("endTimeStr", "2019-05-01 12:00:00");
        EnvirProjectPointDetailActivity chart = Robolectric.buildActivity(EnvirProjectPointDetailActivity.class, intent).setup().get();
        // The refusal message comes back as a toast once the request finishes, so the test polls
        // for it.
        Screens.until(() -> "监测点已停用".equals(ShadowToast.getTextOfLatestToast()));
        // A null value formatter shows the chart was never set up after the refusal.
        assertEquals(null, ((LineChart) chart.findViewById(R.id.line_chart)).getXAxis().getValueFormatter());

        // With no medium loaded, tapping the point row must show the empty-data toast rather than
        // offer a choice.
        chart.findViewById(R.id.point_ll).performClick();
        assertEquals("暂无数据！", ShadowToast.getTextOfLatestToast());
    }
}
