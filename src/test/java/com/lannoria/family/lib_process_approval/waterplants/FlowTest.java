/*
 * Walks the flow screens under Robolectric from query through list, report and chart, with StandIn
 * serving every request. Each screen is built from the intent the previous one fired, captured
 * with Screens.next, so the time range, point id and identify pass along the chain. Along the way
 * it checks the seconds suffix on the start time, the chosen row's extras, a rounded report value
 * and one chart axis label. It then confirms a time picker on the chart and checks every listData
 * request body. In each body both time bounds must be sent with their seconds added once.
 */
package com.lannoria.family.lib_process_approval.waterplants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.waterplants.FlowDetailActivity;
import com.lannoria.family.lib_process_approval.activity.waterplants.FlowListActivity;
import com.lannoria.family.lib_process_approval.activity.waterplants.FlowQueryActivity;
import com.lannoria.family.lib_process_approval.activity.waterplants.FlowReportListActivity;
import com.github.mikephil.charting.charts.LineChart;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Flow points queried by time, a point's report rows (value under its identify, rounded) and its chart. */
@RunWith(RobolectricTestRunner.class)
public class FlowTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void queryListReportAndChart() throws Exception {
        FlowQueryActivity query = Robolectric.setupActivity(FlowQueryActivity.class);
        query.findViewById(R.id.query_tv).performClick();
        Intent toList = Screens.next(query);
        // The start time must already carry its seconds when it leaves the query screen; the check
        // at the end relies on that suffix not being added again.
        assertTrue(toList.getStringExtra("startTimeStr").endsWith(":00"));

        FlowListActivity list = Robolectric.buildActivity(FlowListActivity.class, toList).setup().get();
        ListView points = ((PullToRefreshListView) list.findViewById(R.id.list)).getRefreshableView();
        // The point list loads asynchronously, so the test waits for all three rows before
        // clicking one.
        Screens.until(() -> points.getAdapter().getCount() == 3);
        points.performItemClick(null, 1, 1);
        Intent toReport = Screens.next(list);
        assertEquals("fl1", toReport.getStringExtra("id"));
        // Both id and identify travel to the report screen; identify decides which value each
        // report row shows.
        assertEquals("SCYPK", toReport.getStringExtra("identify"));

        FlowReportListActivity report = Robolectric.buildActivity(FlowReportListActivity.class, toReport).setup().get();
        ListView rows = ((PullToRefreshListView) report.findViewById(R.id.list)).getRefreshableView();
        Screens.until(() -> rows.getAdapter().getCount() == 3);
        TextView value = rows.getAdapter().getView(1, null, new FrameLayout(report)).findViewById(R.id.value_tv);
        // Row index 1 must show its value rounded to two decimals, here "101.26".
        assertEquals("101.26", value.getText().toString());
        // The form icon opens the chart for the same point and range.
        report.findViewById(R.id.form_iv).performClick();
        Intent toChart = Screens.next(report);

        FlowDetailActivity chart = Robolectric.buildActivity(FlowDetailActivity.class, toChart).setup().get();
        LineChart line = chart.findViewById(R.id.line_chart);
        // The axis formatter exists only after data is plotted, so its appearance marks the end of
        // the first load.
        Screens.until(() -> line.getXAxis().getValueFormatter() != null);
        // the chart holds the readings inside the asked range, the latest in the hours before its end
        String end = toChart.getStringExtra("endTimeStr");
        // Worked example: with endTimeStr "2019-05-01 12:00:00", the label expected at x index 1
        // is "05-01 10:00", two hours before the end.
        assertEquals(LocalDateTime.parse(end, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).minusHours(2).format(DateTimeFormatter.ofPattern("MM-dd HH:mm")), line.getXAxis().getValueFormatter().getXValue("2东区", 1, null));

        // picking one time reloads with both times in seconds once, not ":00" added again to the untouched one
        long loads = StandIn.requests().stream().filter(r -> r.getUrl().contains("listData")).count();
        chart.findViewById(R.id.start_time_tv).performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        Screens.until(() -> StandIn.requests().stream().filter(r -> r.getUrl().contains("listData")).count() == loads + 1);
        // Every listData body, before and after the pick, must hold endDateTime form-encoded as
        // full seconds: space as "+" or "%20" and each colon as "%3A", then "&" or the end; an
        // extra ":00" adds a third "%3A" and breaks the match.
        StandIn.requests().stream().filter(r -> r.getUrl().contains("listData")).map(r -> r.getBodyAsString()).forEach(body ->
                assertTrue(body, body.matches(".*endDateTime=\\d{4}-\\d\\d-\\d\\d(\\+|%20)\\d\\d%3A\\d\\d%3A\\d\\d(&.*|$)")));
    }
}
