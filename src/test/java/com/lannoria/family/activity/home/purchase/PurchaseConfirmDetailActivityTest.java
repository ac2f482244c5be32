/*
 * Drives the vehicle confirmation detail screen under Robolectric, with StandIn running and
 * SignIn.as("0001") called first. The open helper parses a fixed record from JSON in which only
 * the status and the handler vary, builds the screen from it and waits for its container to show.
 * The menu helper opens the title bar popup and clicks an item by index: 0 changes, 1 confirms and
 * 2 cancels, as the toasts and request URLs show. One test checks which status and handler let
 * each item through, and the other checks that a bad phone or identity number stops a change
 * before any request.
 */
package com.lannoria.family.activity.home.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.model.PurchaseConfirm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A vehicle's detail is changed, confirmed or cancelled as its status and its handler allow. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseConfirmDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SignIn.as("0001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void statusAndHandlerFromTheServerGateTheMenu() throws Exception {
        // Status S with handler 0001, the same number passed to SignIn.as.
        PurchaseConfirmDetailActivity issued = open("S", "0001");
        menu(issued, 0);
        assertEquals("S 已下发状态不可修改", ShadowToast.getTextOfLatestToast());
        menu(issued, 1);
        assertEquals("S 已下发状态重复确认下发", ShadowToast.getTextOfLatestToast());
        issued.findViewById(R.id.driver_iv).performClick();
        // For an issued record, clicking the driver picture starts no screen.
        assertNull(shadowOf(issued).getNextStartedActivity());
        // Cancel is the one item an issued record allows: the request naming CG20240105001 goes
        // out and the screen closes.
        menu(issued, 2);
        Screens.until(issued::isFinishing);
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("cancelForXFAPPDetail")
                && r.getBodyAsString().contains("CG20240105001")));

        // Status Y with handler 0002: cancel is refused because of the status, and change because
        // the handler does not match 0001.
        PurchaseConfirmDetailActivity confirmed = open("Y", "0002");
        menu(confirmed, 2);
        assertEquals("Y 已确认状态不可取消下发", ShadowToast.getTextOfLatestToast());
        menu(confirmed, 0);
        assertEquals("经办人必须用户登陆工号一致", ShadowToast.getTextOfLatestToast());
        assertFalse(confirmed.isFinishing());
        // Across both records exactly one ForXFAPPDetail request was sent, the cancel, so none of
        // the refused items reached the server.
        assertEquals(1, StandIn.requests().stream().filter(r -> r.getUrl().contains("ForXFAPPDetail")).count());
    }

    @Test
    public void changeIsHeldBackUntilValidAndARefusalKeepsTheDetail() throws Exception {
        PurchaseConfirmDetailActivity detail = open("N", "0001");
        EditText phone = detail.findViewById(R.id.driver_tel_tv);
        // A seven-digit number fails the phone check before the identity number is looked at.
        phone.setText("1390000");
        menu(detail, 0);
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());

        phone.setText("13900000000");
        EditText idCard = detail.findViewById(R.id.id_card_tv);
        // This identity number is refused by the screen's own check, and no update request is
        // logged, so validation runs before sending.
        idCard.setText("320100199001010011");
        menu(detail, 0);
        assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
        assertFalse(StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("updateForXFAPPDetail")));

        // This number passes the check, so the update goes out and the server's refusal is awaited
        // by its toast.
        idCard.setText("110105198503151230");
        menu(detail, 0);
        Screens.until(() -> "该驾驶员已被列入黑名单".equals(ShadowToast.getTextOfLatestToast()));
        // The body is URL-decoded before the JSON keys are searched; EnterDate keeps the record's
        // 20240106 and DriverTel carries the newly typed 13900000000.
        String body = java.net.URLDecoder.decode(StandIn.requests().stream()
                .filter(r -> r.getUrl().contains("updateForXFAPPDetail")).findFirst().get().getBodyAsString(), "UTF-8");
        assertTrue(body, body.contains("\"EnterDate\":\"20240106\"") && body.contains("\"DriverTel\":\"13900000000\""));
        assertFalse(detail.isFinishing());
    }

    private static PurchaseConfirmDetailActivity open(String status, String handler) throws Exception {
        // The keys are upper case as the JSON gives them; status goes into STUS and handler into
        // RESPEMPL, and every other field is the same on each call.
        PurchaseConfirm record = new Gson().fromJson("{\"APPLYNO\": \"CG20240105001\", \"POITEMNO\": \"1\", \"PONO\": \"PO0001\","
                + " \"CARNO\": \"苏A12345\", \"CARTYPE\": \"01\", \"DRIVER\": \"李四\", \"DRIVERTEL\": \"13900000000\","
                + " \"IDCARDNO\": \"320100199001010018\", \"ENTERNUM\": \"1\", \"ENTERDATE\": \"20240106\", \"ENTERTIME\": \"0800\","
                + " \"ENTERDOORNO\": \"D1\", \"ARRIVESITE\": \"D01\", \"RESPEMPL\": \"" + handler + "\", \"STUS\": \"" + status + "\"}",
                PurchaseConfirm.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseConfirmDetailActivity.class)
                .putExtra("purchaseConfirm", record);
        PurchaseConfirmDetailActivity detail = Robolectric.buildActivity(PurchaseConfirmDetailActivity.class, intent).setup().get();
        // Each caller gets the screen only after its container is visible.
        Screens.until(() -> detail.findViewById(R.id.container_ll).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static void menu(PurchaseConfirmDetailActivity detail, int item) {
        detail.findViewById(R.id.title_right_iv).performClick();
        // getLatestPopupWindow reads the popup the click just showed, and its content view's
        // children are the menu items in order, so item is a child index.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(item).performClick();
    }
}
