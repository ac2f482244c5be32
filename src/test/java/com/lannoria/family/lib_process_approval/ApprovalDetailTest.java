/*
 * Drives the approval detail screen under Robolectric, with StandIn answering its requests and a
 * fixed user signed in. Each test opens the screen through open, which packs one approval item and
 * its view flags into the Intent and runs the activity through setup. Two tests use the detail
 * reply as StandIn gives it. The other two read the mapping file, change it, and register it on
 * StandIn's WireMock server at priority 1, matched on the item's detailId, so that only the D9 or
 * D8 item gets the changed reply. Results are read from the views, the next started Intent, toasts
 * and the logged request bodies.
 */
package com.lannoria.family.lib_process_approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.tomakehurst.wiremock.client.WireMock;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.lib_process_approval.activity.ApprovalDetailActivity;
import com.lannoria.family.lib_process_approval.activity.ApprovalDetailInfoActivity;
import com.lannoria.family.lib_process_approval.activity.FileLoadActivity;
import com.lannoria.family.lib_process_approval.model.Approval;
import com.lannoria.family.view.MyListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** One item's detail, workflow and log from one answer, its attachment's preview, and approving it with an opinion. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalDetailTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SignIn.as("zhangsan");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private ApprovalDetailActivity open() throws Exception {
        return open("D1");
    }

    /**
     * The id is put into the JSON text as it is, so it must not contain a double quote. Every item
     * shares workflow log W1, level L1 and level type verify, and only the detailId differs.
     */
    private ApprovalDetailActivity open(String id) throws Exception {
        Approval.VerifyWorkflowListBean item = new Gson().fromJson(
                "{\"id\":\"" + id + "\",\"workflowLogId\":\"W1\",\"workflowLogLevelId\":\"L1\",\"levelType\":\"verify\"}",
                Approval.VerifyWorkflowListBean.class);
        // operateType "over" and typeView "2" match the extras that ApprovalListsTest sees on a
        // pending row, where typeView is also "2".
        Intent intent = new Intent().setClassName("x", ApprovalDetailActivity.class.getName())
                .putExtra("VerifyWorkflowListBean", item).putExtra("operateType", "over")
                .putExtra("typeView", "2").putExtra("levelType", "verify");
        // Robolectric's setup() takes the activity through create, start and resume before it is
        // returned.
        ApprovalDetailActivity screen = Robolectric.buildActivity(ApprovalDetailActivity.class, intent).setup().get();
        // open waits with Screens.answered(1) before it returns the screen. The D1 tests then
        // assert straight away, while the D9 and D8 tests still poll with Screens.until for the
        // fields their changed reply fills in.
        Screens.answered(1);
        return screen;
    }

    @Test
    public void detailWorkflowLogAndAttachmentShow() throws Exception {
        ApprovalDetailActivity screen = open();

        assertEquals(2, ((MyListView) screen.findViewById(R.id.title_lv)).getAdapter().getCount());
        assertEquals("同意", ((TextView) screen.findViewById(R.id.handleby_suggest_tv)).getText().toString());
        // The log list is inside ApprovalLogFragment's view rather than the activity layout, so
        // the attached fragments are searched. If none matches, log stays null and the count check
        // throws NullPointerException.
        MyListView log = null;
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.lannoria.family.lib_process_approval.fragment.ApprovalLogFragment) {
                log = f.getView().findViewById(R.id.approval_lv);
            }
        }
        assertEquals(2, log.getAdapter().getCount());

        MyListView attach = screen.findViewById(R.id.attach_lv);
        // Row 0 is inflated straight from the adapter with a throwaway parent, so the click runs
        // that row's own listener without any list layout.
        View row = attach.getAdapter().getView(0, null, new FrameLayout(screen));
        row.findViewById(R.id.approvl_look_iv).performClick();
        Intent preview = Screens.next(screen);
        assertEquals(FileLoadActivity.class.getName(), preview.getComponent().getClassName());
        // The attachment path reaches the preview percent-encoded, where %2F stands for '/'.
        assertTrue(preview.getStringExtra("fileUrl").contains("%2Ffiles%2FA1.pdf"));
    }

    @Test
    public void approvingSendsTheOpinionAndCloses() throws Exception {
        ApprovalDetailActivity screen = open();
        ((EditText) screen.findViewById(R.id.approvl_suggest_et)).setText("同意办理");
        screen.findViewById(R.id.sure_tv).performClick();
        // The second request counted is the approval submission.
        Screens.answered(2);

        // findFirst().get() throws NoSuchElementException if no VerifyMobileAdd request was sent.
        // The form body must carry the normal verify action and the detailId D1 that open used.
        String body = StandIn.requests().stream().filter(r -> r.getUrl().contains("VerifyMobileAdd"))
                .findFirst().get().getBodyAsString();
        assertTrue(body, body.contains("_action=submitNormalVerify"));
        assertTrue(body, body.contains("detailId=D1"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aKeItemNeedsAnOpinionAndARefusalKeepsItOpen() throws Exception {
        // the same item as the stand-in's, but from the "ke" system
        JsonObject answer = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/server/mappings/approval-detail-pre-verify.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("response").getAsJsonObject("jsonBody");
        // The only change from the default reply is sysId under verifyData. It is this value that
        // makes the opinion field required at the first click.
        answer.getAsJsonObject("data").getAsJsonObject("verifyData").addProperty("sysId", "ke");
        StandIn.server.stubFor(WireMock.post(WireMock.urlPathEqualTo("/dmzesb/MOBILE/XBWGSYS/services/ApproveStreamDetailQuery"))
                .withRequestBody(WireMock.containing("detailId=D9")).atPriority(1).willReturn(WireMock.okJson(answer.toString())));
        ApprovalDetailActivity screen = open("D9");
        // getText returns a CharSequence, which is why the check uses contentEquals rather than
        // equals.
        Screens.until(() -> "同意".contentEquals(((TextView) screen.findViewById(R.id.handleby_suggest_tv)).getText()));

        screen.findViewById(R.id.sure_tv).performClick();
        assertEquals("请输入审批意见", ShadowToast.getTextOfLatestToast());
        // The empty-opinion check stops the click before any VerifyMobileAdd request is logged.
        assertTrue(StandIn.requests().stream().noneMatch(r -> r.getUrl().contains("VerifyMobileAdd")));

        ((EditText) screen.findViewById(R.id.approvl_suggest_et)).setText("不同意");
        screen.findViewById(R.id.sure_tv).performClick();
        Screens.until(() -> "该待办已由他人处理".equals(ShadowToast.getTextOfLatestToast()));
        // Unlike the D1 approval, this path must leave the screen open after its toast.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aDetailTableWithoutTitleOrWithAMissingCellShowsAllRows() throws Exception {
        JsonObject answer = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/server/mappings/approval-detail-pre-verify.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("response").getAsJsonObject("jsonBody");
        // The first details table loses its title, and the first row of its detailData loses its
        // kind field.
        JsonObject table = answer.getAsJsonObject("data").getAsJsonObject("verifyData").getAsJsonArray("details").get(0).getAsJsonObject();
        table.remove("title");
        table.getAsJsonArray("detailData").get(0).getAsJsonObject().remove("kind");
        StandIn.server.stubFor(WireMock.post(WireMock.urlPathEqualTo("/dmzesb/MOBILE/XBWGSYS/services/ApproveStreamDetailQuery"))
                .withRequestBody(WireMock.containing("detailId=D8")).atPriority(1).willReturn(WireMock.okJson(answer.toString())));
        ApprovalDetailActivity screen = open("D8");
        MyListView tables = screen.findViewById(R.id.detail_lv);
        // The adapter can still be null before the reply is applied, so it is checked before
        // getCount.
        Screens.until(() -> tables.getAdapter() != null && tables.getAdapter().getCount() == 1);

        // The click uses a null view at position 0 with id 0, which targets the single table.
        tables.performItemClick(null, 0, 0);
        // The info screen is built from the Intent that the click started.
        ApprovalDetailInfoActivity info = Robolectric.buildActivity(ApprovalDetailInfoActivity.class, Screens.next(screen)).setup().get();
        ListView rows = info.findViewById(R.id.list_view);
        assertEquals(2, rows.getAdapter().getCount());
        // Each row item is a String array. The missing kind cell shows as an empty string at index
        // 1 of the first row, not as null.
        assertEquals("", ((String[]) rows.getAdapter().getItem(0))[1]);
    }
}
