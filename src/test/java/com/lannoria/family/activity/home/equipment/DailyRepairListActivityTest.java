/*
 * Exercises the daily repair form. It refuses to submit without work content. Its equipment picker
 * opens a parts picker, and results are handed back from parts to equipment to repair screen; the
 * submitted body then splits the pick into equipment, part and sub-part numbers. A second test
 * makes the user-info call fail and expects its message as a toast.
 */
package com.lannoria.family.activity.home.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.github.tomakehurst.wiremock.client.WireMock;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.application.LannoriaFamilyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A repair task is held back without its work content, and a sub-part picked from the equipment and parts trees is sent as equipment, part and sub-part. */
@RunWith(RobolectricTestRunner.class)
public class DailyRepairListActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SignIn.as("E001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void taskNeedsContentAndSendsThePickedSubPartSplit() throws Exception {
        Robolectric.setupActivity(EquipmentFunctionActivity.class); // the equipment menu fetches the tree that the picker shows
        // The picker reads the equipment tree string stored on the application instance, so the
        // wait holds until the menu screen has stored it.
        Screens.until(() -> LannoriaFamilyApplication.getInstance().getEquipTreeNodeStr() != null);
        DailyRepairListActivity repair = Robolectric.setupActivity(DailyRepairListActivity.class);
        // container_ll becoming visible marks the form as ready to use.
        Screens.until(() -> repair.findViewById(R.id.container_ll).getVisibility() == View.VISIBLE);

        repair.findViewById(R.id.right_tv).performClick();
        // With repair_content_et empty, submit only shows this toast and sends no applySubmit
        // request.
        assertEquals("请输入工作内容！", ShadowToast.getTextOfLatestToast());
        assertFalse(StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("applySubmit")));

        repair.findViewById(R.id.repair_equipment_iv).performClick();
        // The equipment picker is started for a result, so its intent comes from the
        // started-for-result queue.
        Intent pick = shadowOf(repair).getNextStartedActivityForResult().intent;
        SelectEquipTreeViewActivity equipment = Robolectric.buildActivity(SelectEquipTreeViewActivity.class, pick).setup().get();
        ListView tree = equipment.findViewById(R.id.list);
        Screens.until(() -> tree.getAdapter() != null);
        // Each click opens one level, so the next level's first item appears at the next position.
        tree.performItemClick(null, 0, 0); // 炼钢厂设备
        tree.performItemClick(null, 1, 1); // 一号转炉
        tree.performItemClick(null, 2, 2); // 倾动电机 opens its parts
        Intent pickPart = shadowOf(equipment).getNextStartedActivityForResult().intent;
        SelectPartsTreeViewActivity parts = Robolectric.buildActivity(SelectPartsTreeViewActivity.class, pickPart).setup().get();
        ListView partsTree = parts.findViewById(R.id.list);
        Screens.until(() -> partsTree.getAdapter() != null);
        partsTree.performItemClick(null, 0, 0); // 轴承
        partsTree.performItemClick(null, 1, 1); // 轴承内圈
        // Robolectric does not deliver results between separately built activities, so they are
        // passed by hand and in this order: parts to equipment first, then equipment's result,
        // which must already hold the part, to the repair screen.
        shadowOf(equipment).receiveResult(pickPart, Activity.RESULT_OK, shadowOf(parts).getResultIntent());
        shadowOf(repair).receiveResult(pick, Activity.RESULT_OK, shadowOf(equipment).getResultIntent());
        ((EditText) repair.findViewById(R.id.repair_content_et)).setText("更换轴承");
        repair.findViewById(R.id.right_tv).performClick();

        Screens.until(repair::isFinishing);
        // The applySubmit request is found by URL, and its form body is read as text.
        String body = StandIn.requests().stream().filter(r -> r.getUrl().contains("applySubmit")).findFirst().get().getBodyAsString();
        // The single pick arrives split into three fields: eqNo, partsNo and parts2No.
        assertTrue(body, body.contains("eqNo=010101") && body.contains("partsNo=01") && body.contains("parts2No=01"));
    }

    @Test
    public void userInfoThatIsRefusedIsTold() throws Exception {
        // WireMock treats priority 1 as the highest, so this stub beats any other match for
        // queryUserInfo posted to /erp/lm/do and answers status 300 with a message.
        StandIn.server.stubFor(WireMock.post(WireMock.urlPathEqualTo("/erp/lm/do")).withQueryParam("_action", WireMock.equalTo("queryUserInfo")).atPriority(1)
                .willReturn(WireMock.okJson("{\"status\": \"300\", \"msg\": \"未查到用户信息\", \"backMsg\": \"\"}")));
        // Requests already recorded are counted so the wait below is relative to them.
        int asked = StandIn.requests().size();
        Robolectric.setupActivity(DailyRepairListActivity.class);
        Screens.answered(asked + 2); // the user info and the units
        assertEquals("未查到用户信息", ShadowToast.getTextOfLatestToast());
    }
}
