/*
 * Tests a report's detail and chart screens under Robolectric. StandIn runs, SignIn.as("zhangsan")
 * is called and the report menu is built first, so JJ_token is stored in loginResult. One test
 * loads a production report, expands its single group and the nested list in its first child, and
 * clicks a target; it checks the chart intent and the chart request path. The other builds the
 * chart with a one-second server delay and destroys it at once, then waits past the delay so the
 * late answer arrives after the screen is gone.
 */
package com.lannoria.family.activity.home.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;

/** A report's rows load, a target in a row opens its chart, and the chart asks for that target. */
@RunWith(RobolectricTestRunner.class)
public class ReportDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SignIn.as("zhangsan");
        // the reports' token is the one the reports menu got from their sign-in
        Robolectric.setupActivity(ReportActivity.class);
        // The wait ends once JJ_token is present, so each test starts with the token the menu
        // stored.
        Screens.until(() -> RuntimeEnvironment.getApplication().getSharedPreferences("loginResult", Context.MODE_PRIVATE).contains("JJ_token"));
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void targetOpensItsChart() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class)
                .putExtra("strClass", "production").putExtra("strTitle", "生产日报");
        ReportDetailActivity report = Robolectric.buildActivity(ReportDetailActivity.class, open).setup().get();
        ExpandableListView reports = report.findViewById(R.id.eList);
        Screens.until(() -> reports.getExpandableListAdapter() != null && reports.getExpandableListAdapter().getGroupCount() == 1);

        reports.expandGroup(0);
        // The first child view is itself an ExpandableListView, made through getChildView and
        // expanded on its own, outside the outer list.
        ExpandableListView row = (ExpandableListView) reports.getExpandableListAdapter().getChildView(0, 0, true, null, reports);
        row.expandGroup(0);
        // Flat position 1 of the expanded inner list is the first child after its group header at
        // 0, and clicking it starts the chart.
        row.performItemClick(null, 1, 0);

        Intent chart = Screens.next(report);
        assertEquals(ChartActivity.class.getName(), chart.getComponent().getClassName());
        // The date 2024-05-06 was not in the intent that opened the detail, so it reaches the
        // chart from the loaded report data.
        assertEquals("2024-05-06", chart.getStringExtra("date"));
        ChartActivity screen = Robolectric.buildActivity(ChartActivity.class, chart).setup().get();
        assertEquals("产量", ((TextView) screen.findViewById(R.id.chart_title)).getText().toString());
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("getRpByCondition")));
        // The path segments follow the chart's extras in order: user zhangsan, reportType
        // production, reportProperty iron, targetFild output, then date.
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("/getRpByCondition/zhangsan/production/iron/output/2024-05-06")));
    }

    @Test
    public void leavingTheChartBeforeItLoadsKeepsTheAppRunning() throws Exception {
        Intent chart = new Intent(RuntimeEnvironment.getApplication(), ChartActivity.class)
                .putExtra("reportType", "production").putExtra("reportProperty", "iron")
                .putExtra("targetFild", "output").putExtra("date", "2024-05-06").putExtra("title", "产量");
        StandIn.server.setGlobalFixedDelay(1000); // a slow answer: the user leaves before it comes
        // Pause, stop and destroy run straight after setup, so the chart is gone while its request
        // is still waiting on the delay.
        Robolectric.buildActivity(ChartActivity.class, chart).setup().pause().stop().destroy();
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("getRpByCondition")));
        // 1.5 s outlasts the one-second delay, so the answer arrives after the chart is destroyed;
        // the test holds if nothing fails when it does.
        Thread.sleep(1500);
        Screens.answered(StandIn.requests().size());
    }
}
