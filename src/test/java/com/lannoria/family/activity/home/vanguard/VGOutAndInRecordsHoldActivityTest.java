/*
 * Covers the entry and exit record search. The first test types a car number, waits until the
 * title shows both counts, and checks that the exit tab holds two rows. The second test makes the
 * search answer a 500 after one second. It cancels the progress dialog and destroys the activity
 * before that answer lands, then runs the main looper and expects no toast.
 */
package com.lannoria.family.activity.home.vanguard;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.tomakehurst.wiremock.client.WireMock;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** One car-number search fills the entry and exit tabs and the title counts both; one that fails after the user left tells nothing. */
@RunWith(RobolectricTestRunner.class)
public class VGOutAndInRecordsHoldActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void searchFillsBothTabsAndCountsThem() throws Exception {
        VGOutAndInRecordsHoldActivity hold = Robolectric.setupActivity(VGOutAndInRecordsHoldActivity.class);
        ((EditText) hold.findViewById(R.id.et_carno)).setText("A12345");
        hold.findViewById(R.id.search_btn).performClick();

        TextView title = hold.findViewById(R.id.tv_title);
        // One search fills both tabs, so the title counts one entry record and two exit records
        // together.
        Screens.until(() -> title.getText().toString().equals("出入厂记录(入场:1笔，出厂:2笔)"));
        // Fragment index 1 is taken to be the exit tab; its two rows must match the exit count in
        // the title.
        ListView out = hold.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv);
        assertEquals(2, out.getAdapter().getCount());
    }

    @Test
    public void aSearchThatFailsAfterLeavingIsNoCrash() throws Exception {
        // WireMock picks the stub with the lowest priority number first, so priority 1 makes this
        // failing answer win over the normal one for this path.
        StandIn.server.stubFor(WireMock.post(WireMock.urlPathEqualTo("/JH4NCS/APP_Comm_Contracts/CommQuery")).atPriority(1)
                .willReturn(WireMock.aResponse().withStatus(500).withFixedDelay(1000)));
        // Keeping the controller, not just the activity, lets the test drive pause, stop and
        // destroy itself.
        ActivityController<VGOutAndInRecordsHoldActivity> page = Robolectric.buildActivity(VGOutAndInRecordsHoldActivity.class).setup();
        ((EditText) page.get().findViewById(R.id.et_carno)).setText("A12345");
        page.get().findViewById(R.id.search_btn).performClick();
        ShadowDialog.getLatestDialog().cancel(); // back closes 查询中..., back again leaves the page
        // The activity is destroyed while the delayed answer is still pending.
        page.pause().stop().destroy();
        // Sleeping 1500 ms outlasts the 1000 ms delay by 500 ms, so the failure has come back by
        // now.
        Thread.sleep(1500);
        // Running the main looper lets any callback posted by the failed call run before the
        // toasts are counted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // No toast means the failure is not reported once the user has left the page.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
