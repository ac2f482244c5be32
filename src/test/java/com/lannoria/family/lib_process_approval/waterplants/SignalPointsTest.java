/*
 * Exercises the signal point screens under Robolectric against StandIn, building each screen from
 * the intent the previous one fired. The first test runs query, list, report and chart in order.
 * It checks the extras passed on, a rounded report value and one chart axis label, so the time
 * range and point identity must survive every hop. The second test opens the start time picker on
 * the query screen and confirms it without changing anything. The start field must then show the
 * same text as the end field held on opening.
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
import com.lannoria.family.lib_process_approval.activity.waterplants.SignalPointsDetailActivity;
import com.lannoria.family.lib_process_approval.activity.waterplants.SignalPointsListActivity;
import com.lannoria.family.lib_process_approval.activity.waterplants.SignalPointsQueryActivity;
import com.lannoria.family.lib_process_approval.activity.waterplants.SignalPointsReportListActivity;
import com.github.mikephil.charting.charts.LineChart;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Signal points queried by time, a point's report rows (value under its identify, rounded) and its chart. */
@RunWith(RobolectricTestRunner.class)
public class SignalPointsTest {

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
        SignalPointsQueryActivity query = Robolectric.setupActivity(SignalPointsQueryActivity.class);
        query.findViewById(R.id.query_tv).performClick();
        Intent toList = Screens.next(query);
        // Seconds must already be appended to the start time before the list screen receives it.
        assertTrue(toList.getStringExtra("startTimeStr").endsWith(":00"));

        SignalPointsListActivity list = Robolectric.buildActivity(SignalPointsListActivity.class, toList).setup().get();
        ListView points = ((PullToRefreshListView) list.findViewById(R.id.list)).getRefreshableView();
        // Rows load asynchronously; the wait keeps the click below from landing on an empty list.
        Screens.until(() -> points.getAdapter().getCount() == 3);
        points.performItemClick(null, 1, 1);
        Intent toReport = Screens.next(list);
        assertEquals("sp1", toReport.getStringExtra("id"));
        // The chosen point's identify goes to the report, where it selects the value each row
        // displays.
        assertEquals("YL", toReport.getStringExtra("identify"));

        SignalPointsReportListActivity report = Robolectric.buildActivity(SignalPointsReportListActivity.class, toReport).setup().get();
        ListView rows = ((PullToRefreshListView) report.findViewById(R.id.list)).getRefreshableView();
        Screens.until(() -> rows.getAdapter().getCount() == 3);
        TextView value = rows.getAdapter().getView(1, null, new FrameLayout(report)).findViewById(R.id.value_tv);
        // Row index 1 must show its value rounded to two decimals, here "0.35".
        assertEquals("0.35", value.getText().toString());
        report.findViewById(R.id.form_iv).performClick();
        Intent toChart = Screens.next(report);

        SignalPointsDetailActivity chart = Robolectric.buildActivity(SignalPointsDetailActivity.class, toChart).setup().get();
        LineChart line = chart.findViewById(R.id.line_chart);
        // The formatter is set only once chart data is plotted, so waiting for it means the axis
        // labels are ready.
        Screens.until(() -> line.getXAxis().getValueFormatter() != null);
        // the chart holds the readings inside the asked range, the latest in the hours before its end
        String end = toChart.getStringExtra("endTimeStr");
        // Worked example: with endTimeStr "2019-05-01 12:00:00", the label at x index 1 must read
        // "05-01 10:00", two hours before the end.
        assertEquals(LocalDateTime.parse(end, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).minusHours(2).format(DateTimeFormatter.ofPattern("MM-dd HH:mm")), line.getXAxis().getValueFormatter().getXValue("2一号排口", 1, null));
    }

    @Test
    public void timePickerOffersTheCurrentTime() throws Exception {
        SignalPointsQueryActivity query = Robolectric.setupActivity(SignalPointsQueryActivity.class);
        // The end field holds the current time when the screen opens, so its text serves as the
        // expected value.
        String now = ((TextView) query.findViewById(R.id.end_time_tv)).getText().toString();
        query.findViewById(R.id.start_time_ll).performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        // Confirming untouched must write the time the picker offered, which has to match the end
        // field's text.
        assertEquals(now, ((TextView) query.findViewById(R.id.start_time_tv)).getText().toString());
    }
}
