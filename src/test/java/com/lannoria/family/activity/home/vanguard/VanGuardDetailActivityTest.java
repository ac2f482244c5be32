/*
 * Opens the van guard detail for application TK0001 as user 0001 and waits until the master fields
 * and the single detail row have loaded. It then selects that row on the second page and presses
 * the header's right action. That must send a deleteDSForAPP request and leave the list empty. The
 * other two tests recreate the activity and check that the menu button still opens a popup, and
 * open a type "2" application whose user-info query the server refuses, expecting its message as a
 * toast.
 */
package com.lannoria.family.activity.home.vanguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.tomakehurst.wiremock.client.WireMock;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A van guard application opens with its master file and its detail rows; a deleted row is gone after the reload. */
@RunWith(RobolectricTestRunner.class)
public class VanGuardDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // Sign-in is done in setUp, so every test runs with user 0001 already set.
        SignIn.as("0001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void showsMasterFileAndDetailsAndADeletedRowIsGoneAfterTheReload() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VanGuardDetailActivity.class)
                .putExtra("type", "1").putExtra("seqNo", "TK0001");
        VanGuardDetailActivity detail = Robolectric.buildActivity(VanGuardDetailActivity.class, intent).setup().get();
        TextView applyNo = detail.findViewById(R.id.guard_applyno_tv);
        // Seeing TK0001 in the apply number shows the master file has loaded, so the status can be
        // read without waiting.
        Screens.until(() -> "TK0001".equals(applyNo.getText().toString()));
        assertEquals("N-新增", ((TextView) detail.findViewById(R.id.guard_status_tv)).getText().toString());
        // Fragment index 1 holds the detail rows; its inner ListView is used so header views can
        // be subtracted from the count.
        ListView rows = ((PullToRefreshListView) detail.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.list)).getRefreshableView();
        // getCount includes header views, so count minus headers gives the data rows: one before
        // the delete.
        Screens.until(() -> rows.getCount() - rows.getHeaderViewsCount() == 1);

        ((ViewPager) detail.findViewById(R.id.detail_vp)).setCurrentItem(1);
        // The first data row sits at position getHeaderViewsCount(); its select icon is tapped to
        // choose it for the right action.
        rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.detail_select_iv).performClick();
        detail.findViewById(R.id.right_tv).performClick();
        // Matching with contains finds the delete action wherever it appears in the URL.
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("deleteDSForAPP")));
        // After the delete request the test waits for the data rows to drop to zero.
        Screens.until(() -> rows.getCount() - rows.getHeaderViewsCount() == 0);
    }

    /** After the screen is turned, the menu button opens the master file's menu. */
    @Test
    public void aTurnedScreenOpensTheMenu() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VanGuardDetailActivity.class)
                .putExtra("type", "1").putExtra("seqNo", "TK0001");
        // Keeping the controller lets the test recreate the activity.
        ActivityController<VanGuardDetailActivity> screen = Robolectric.buildActivity(VanGuardDetailActivity.class, intent).setup();
        // recreate() runs the teardown and rebuild of a configuration change, so the tap below
        // reaches the new instance.
        screen.recreate();
        screen.get().findViewById(R.id.more_menu_iv).performClick();
        // Robolectric tracks popups on the application's shadow; the latest one must be showing
        // after the tap.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** A new application whose user info the server refuses tells the server's message. */
    @Test
    public void aRefusedUserInfoIsTold() throws Exception {
        // Only requests with _action=queryUserInfo match this stub; it answers status 300 with a
        // message, and priority 1 puts it ahead of the normal answer.
        StandIn.server.stubFor(WireMock.post(WireMock.urlPathEqualTo("/erp/lm/do")).withQueryParam("_action", WireMock.equalTo("queryUserInfo")).atPriority(1)
                .willReturn(WireMock.okJson("{\"status\": \"300\", \"msg\": \"未查到用户信息\", \"backMsg\": \"\"}")));
        // Type "2" without a seqNo opens the new-application path, which asks for user info.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VanGuardDetailActivity.class).putExtra("type", "2");
        Robolectric.buildActivity(VanGuardDetailActivity.class, intent).setup();
        // The test polls because the toast appears only after the refused answer has been handled.
        Screens.until(() -> "未查到用户信息".equals(ShadowToast.getTextOfLatestToast()));
    }
}
