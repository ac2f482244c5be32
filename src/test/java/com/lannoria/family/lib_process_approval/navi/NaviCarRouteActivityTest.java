/*
 * Drives the car route screen with type "1", where a route needs a start, a gate and an end. The
 * start and end come from tips typed into two fields, or the start comes from a startPoint extra.
 * The gate is picked through two alert dialogs in turn, and only a positive answer to the second
 * one keeps it. A click on select_tv checks start, then gate, then end, and toasts the first one
 * missing before any driving request. Otherwise StandIn logs a /v3/direction/driving request, and
 * the result fills the bottom panel and the step detail screen.
 */
package com.lannoria.family.lib_process_approval.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.navi.NaviCarRouteActivity;
import com.lannoria.family.lib_process_approval.activity.navi.NaviDriveRouteDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import com.amap.api.services.core.LatLonPoint;

/** Start and end picked from input tips, a gate chosen, and the driving route through it shown and detailed. */
@RunWith(RobolectricTestRunner.class)
public class NaviCarRouteActivityTest {

    /**
     * No user is signed in for these tests, unlike the approval tests.
     */
    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void tipsGateAndDrivingRoute() throws Exception {
        Intent intent = new Intent().putExtra("type", "1");
        NaviCarRouteActivity route = Robolectric.buildActivity(NaviCarRouteActivity.class,
                intent.setClassName("com.lannoria.family", NaviCarRouteActivity.class.getName())).setup().get();
        ListView tips = route.findViewById(R.id.inputlist);

        ((TextView) route.findViewById(R.id.input_edittext)).setText("南京");
        // Typing into the start field is enough to start the tip search, and the test waits for
        // two tips.
        Screens.until(() -> tips.getAdapter() != null && tips.getAdapter().getCount() == 2);
        // Tip 0 becomes the start.
        tips.performItemClick(null, 0, 0);
        ((TextView) route.findViewById(R.id.input_finish_edittext)).setText("南京站");
        // The test waits both for the bottom list to show and for two tips before it picks tip 1
        // as the end.
        Screens.until(() -> route.findViewById(R.id.bottom_lv).getVisibility() == View.VISIBLE && tips.getAdapter().getCount() == 2);
        tips.performItemClick(null, 1, 1);

        // Each dialog answer is followed by idleMainLooper, so that the posted work runs and the
        // second dialog or the gate text appears.
        route.findViewById(R.id.middle_tv).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("华岭1号门", ((TextView) route.findViewById(R.id.middle_tv)).getText().toString());

        route.findViewById(R.id.select_tv).performClick();
        Screens.until(() -> route.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
        // The first line joins duration and distance, and the second gives the taxi estimate.
        assertEquals("41分钟(28.5公里)", ((TextView) route.findViewById(R.id.firstline)).getText().toString());
        assertEquals("打车约68元", ((TextView) route.findViewById(R.id.secondline)).getText().toString());

        route.findViewById(R.id.detail).performClick();
        Intent detail = Screens.next(route);
        assertEquals(NaviDriveRouteDetailActivity.class.getName(), detail.getComponent().getClassName());
        NaviDriveRouteDetailActivity steps = Robolectric.buildActivity(NaviDriveRouteDetailActivity.class, detail).setup().get();
        // The route from StandIn's reply splits into three drive segments.
        assertEquals(3, ((ListView) steps.findViewById(R.id.drive_segment_list)).getAdapter().getCount());
    }

    @Test
    public void tipBehindTheCityTipGivesItsOwnPoint() throws Exception {
        // LatLonPoint takes latitude first, so this start lies at latitude 32.06 and longitude
        // 118.79.
        Intent intent = new Intent().putExtra("type", "1").putExtra("startPoint", new LatLonPoint(32.06, 118.79))
                .setClassName("com.lannoria.family", NaviCarRouteActivity.class.getName());
        NaviCarRouteActivity route = Robolectric.buildActivity(NaviCarRouteActivity.class, intent).setup().get();
        ListView tips = route.findViewById(R.id.inputlist);
        // the reply for 南京 begins with the city's own tip, which the list leaves out
        ((TextView) route.findViewById(R.id.input_finish_edittext)).setText("南京");
        Screens.until(() -> tips.getAdapter() != null && tips.getAdapter().getCount() == 2);
        // Because the city tip is left out, tip 0 of the list is the second tip of the reply.
        tips.performItemClick(null, 0, 0);

        route.findViewById(R.id.middle_tv).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        route.findViewById(R.id.select_tv).performClick();
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().startsWith("/v3/direction/driving")));
        String url = StandIn.requests().stream().filter(r -> r.getUrl().startsWith("/v3/direction/driving")).findFirst().get().getUrl();
        // The destination parameter lists longitude before latitude. It must be the chosen tip's
        // own point, not the city's.
        assertTrue(url, url.contains("destination=118.797374,32.087101"));
    }

    @Test
    public void noRouteWithoutStartGateAndEnd() throws Exception {
        // With neither a startPoint nor any tips, the start check fails first.
        Intent empty = new Intent().putExtra("type", "1").setClassName("com.lannoria.family", NaviCarRouteActivity.class.getName());
        NaviCarRouteActivity none = Robolectric.buildActivity(NaviCarRouteActivity.class, empty).setup().get();
        none.findViewById(R.id.select_tv).performClick();
        assertEquals("请重新输入起点！", ShadowToast.getTextOfLatestToast());

        // new Intent(empty) copies the type extra and the class name, so only startPoint is added.
        Intent fromHere = new Intent(empty).putExtra("startPoint", new LatLonPoint(32.06, 118.79));
        NaviCarRouteActivity route = Robolectric.buildActivity(NaviCarRouteActivity.class, fromHere).setup().get();
        route.findViewById(R.id.select_tv).performClick();
        assertEquals("请选择途径点！", ShadowToast.getTextOfLatestToast());

        // the gate is kept only once its access prompt is confirmed
        TextView gate = route.findViewById(R.id.middle_tv);
        // The gate text before any choice is kept so it can be compared after a refusal.
        String noGate = gate.getText().toString();
        gate.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(noGate, gate.getText().toString());
        route.findViewById(R.id.select_tv).performClick();
        assertEquals("请选择途径点！", ShadowToast.getTextOfLatestToast());

        gate.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        route.findViewById(R.id.select_tv).performClick();
        // With a start and a gate set, the missing end is the next thing reported.
        assertEquals("请重新输入终点！", ShadowToast.getTextOfLatestToast());
        // The real 300 ms pause gives any driving request time to be logged before the check that
        // none was sent.
        Thread.sleep(300);
        assertTrue(StandIn.requests().stream().noneMatch(r -> r.getUrl().startsWith("/v3/direction/driving")));
    }
}
