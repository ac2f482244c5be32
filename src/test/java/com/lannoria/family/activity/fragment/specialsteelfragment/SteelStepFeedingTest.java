/*
 * Tests the feeding and output fragments of the special-steel production steps, each found by its
 * tag, with the StandIn server running and user 022222 signed in. Typing a 13-character bundle
 * number looks it up on /load, filling the count and product lot. The sure button posts /confirm
 * only when the latest lookup found the bundle; short numbers, unknown numbers and failed lookups
 * must send none. Further tests cover the dated feeding detail, the heat-treatment output sent
 * without a lookup, and the inspection output time.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.tomakehurst.wiremock.client.ResponseDefinitionBuilder;
import com.github.tomakehurst.wiremock.client.WireMock;
import com.github.tomakehurst.wiremock.http.Fault;
import com.github.tomakehurst.wiremock.stubbing.StubMapping;
import com.github.tomakehurst.wiremock.verification.LoggedRequest;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.activity.home.specialsteel.BlastingActivity;
import com.lannoria.family.activity.home.specialsteel.ChamferingActivity;
import com.lannoria.family.activity.home.specialsteel.HeatTreatmentActivity;
import com.lannoria.family.activity.home.specialsteel.InspectionActivity;
import com.lannoria.family.activity.home.specialsteel.SpecialSteelActivity;
import com.lannoria.family.model.FeedingBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A production step's feeding: the bundle is looked up by its 13-character number and confirmed. */
@RunWith(RobolectricTestRunner.class)
public class SteelStepFeedingTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // The signed-in employee number 022222 is what the confirmation sends as empno.
        SignIn.as("022222");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void looksUpTheBundleAndConfirmsTheFeeding() throws Exception {
        SpecialSteelActivity screen = Robolectric.buildActivity(SpecialSteelActivity.class).setup().get();
        View feeding = screen.getSupportFragmentManager().findFragmentByTag("feedingFragment").getView();
        // containter_ll turns visible once the fragment's first load has finished, and the station
        // label 1#机组 is read only after that.
        Screens.until(() -> feeding.findViewById(R.id.containter_ll).getVisibility() == View.VISIBLE);
        assertEquals("1#机组", ((TextView) feeding.findViewById(R.id.aliging_no_tv)).getText().toString());

        ((EditText) feeding.findViewById(R.id.bundle_ofno_et)).setText("a240101000001");
        TextView count = feeding.findViewById(R.id.count_tv);
        // No button is pressed: a full 13-character entry starts the lookup by itself, which fills
        // the count 12 and the lot P24010001.
        Screens.until(() -> "12".equals(count.getText().toString()));
        assertEquals("P24010001", ((TextView) feeding.findViewById(R.id.prolotnono_tv)).getText().toString());

        feeding.findViewById(R.id.sure_tv).performClick();
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("/confirm")));
        // The log is searched by URL, because the fragment's first load and the lookup come before
        // the confirmation.
        LoggedRequest confirm = StandIn.requests().stream().filter(r -> r.getUrl().contains("/confirm")).findFirst().get();
        String sent = confirm.getBodyAsString();
        // The body is passed as the assertion message, so a failure shows what was actually sent.
        assertTrue(sent, sent.contains("lotnoid=A240101000001") && sent.contains("prolotnono=P24010001") && sent.contains("empno=022222"));
    }

    @Test
    public void queriesOnlyAWholeBundleNumberAndConfirmsOnlyAFoundOne() throws Exception {
        SpecialSteelActivity screen = Robolectric.buildActivity(SpecialSteelActivity.class).setup().get();
        View feeding = screen.getSupportFragmentManager().findFragmentByTag("feedingFragment").getView();
        Screens.until(() -> feeding.findViewById(R.id.containter_ll).getVisibility() == View.VISIBLE);
        EditText bundle = feeding.findViewById(R.id.bundle_ofno_et);

        // a24010199999 has only 12 characters.
        bundle.setText("a24010199999");
        feeding.findViewById(R.id.sure_tv).performClick();
        // Confirming a 12-character number is refused with a message asking for 13 characters, and
        // no lookup is made.
        assertEquals("请输入13位的捆号!", ShadowToast.getTextOfLatestToast());

        bundle.setText("a240101999999");
        Screens.until(() -> "该捆号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) feeding.findViewById(R.id.prolotnono_tv)).getText().toString());
        feeding.findViewById(R.id.sure_tv).performClick();
        // Confirming after a lookup that found nothing asks for a query first.
        assertEquals("请先查询再确认！", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        // Exactly one /load request, for the unknown 13-character number, shows the 12-character
        // one was never looked up.
        assertEquals(1, StandIn.requests().stream().filter(r -> r.getUrl().contains("/load")).count());
        assertTrue(StandIn.requests().stream().noneMatch(r -> r.getUrl().contains("/Feeding")));
    }

    @Test
    public void confirmsNoBundleWhoseLookupFoundNothingAfterAFoundOne() throws Exception {
        // The blasting step keeps its feeding fragment under the tag blastingFeedingFragment.
        BlastingActivity screen = Robolectric.buildActivity(BlastingActivity.class).setup().get();
        View feeding = screen.getSupportFragmentManager().findFragmentByTag("blastingFeedingFragment").getView();
        Screens.until(() -> feeding.findViewById(R.id.containter_ll).getVisibility() == View.VISIBLE);
        EditText bundle = feeding.findViewById(R.id.bundle_ofno_et);
        bundle.setText("a240101000001");
        Screens.until(() -> "P24010001".equals(((TextView) feeding.findViewById(R.id.prolotnono_tv)).getText().toString()));

        // A later lookup that finds nothing must drop the bundle found before it.
        bundle.setText("a240101999999");
        Screens.until(() -> "该捆号不存在".equals(ShadowToast.getTextOfLatestToast()));
        feeding.findViewById(R.id.sure_tv).performClick();
        // So the confirm tap is refused rather than sending the earlier found bundle
        // A240101000001.
        assertEquals("请先查询再确认！", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertTrue(StandIn.requests().stream().noneMatch(r -> r.getUrl().contains("/confirm")));
    }

    @Test
    public void confirmsNoBundleWhoseLookupFailedAfterAFoundOne() throws Exception {
        ChamferingActivity screen = Robolectric.buildActivity(ChamferingActivity.class).setup().get();
        View feeding = screen.getSupportFragmentManager().findFragmentByTag("chamferingFeedingFragment").getView();
        Screens.until(() -> feeding.findViewById(R.id.containter_ll).getVisibility() == View.VISIBLE);
        EditText bundle = feeding.findViewById(R.id.bundle_ofno_et);
        // Three ways the lookup can fail: a 200 answer whose status field is "500", an HTTP 500,
        // and a reset connection.
        ResponseDefinitionBuilder[] failures = {WireMock.okJson("{\"status\":\"500\",\"message\":\"\"}"),
                WireMock.aResponse().withStatus(500), WireMock.aResponse().withFault(Fault.CONNECTION_RESET_BY_PEER)};
        // Paired by index with the failures above: the message each failure should show.
        String[] told = {"查询失败！", "请求数据错误", "连接服务器失败"};
        for (int i = 0; i < failures.length; i++) {
            // Each round first looks up the known bundle so that a found result is on screen;
            // asked + 1 waits for that one answer.
            int asked = StandIn.requests().size();
            bundle.setText("a240101000001");
            Screens.answered(asked + 1);
            assertEquals("P24010001", ((TextView) feeding.findViewById(R.id.prolotnono_tv)).getText().toString());
            // The stub matches only lookups whose body contains A240101000003, so the lookup at
            // the top of each round keeps its normal answer; the stub is removed at the end of its
            // round.
            StubMapping failing = StandIn.server.stubFor(WireMock.post(WireMock.urlPathEqualTo("/TgmesAppdi/service/restService/load"))
                    .withRequestBody(WireMock.containing("A240101000003")).willReturn(failures[i]));
            bundle.setText("a240101000003");
            // Copied into a local because the lambda below can only use effectively final
            // variables, and i changes.
            String expected = told[i];
            Screens.until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
            feeding.findViewById(R.id.sure_tv).performClick();
            // The expected failure text is the assertion message, so a failure names the round
            // that broke.
            assertEquals(expected, "请先查询再确认！", ShadowToast.getTextOfLatestToast());
            StandIn.server.removeStub(failing);
        }
        Thread.sleep(300);
        // After all three rounds, no confirmation was sent.
        assertTrue(StandIn.requests().stream().noneMatch(r -> r.getUrl().contains("/confirm")));
    }

    @Test
    public void feedingDetailListsOnlyTheFeedingsOfThePickedDayShiftAndStation() throws Exception {
        SpecialSteelActivity screen = Robolectric.buildActivity(SpecialSteelActivity.class).setup().get();
        screen.findViewById(R.id.feeding_detail_tv).performClick();
        // The detail fragment is added only after the tap, so the wait covers both the fragment
        // and its view.
        Screens.until(() -> screen.getSupportFragmentManager().findFragmentByTag("feedingDetailFragment") != null
                && screen.getSupportFragmentManager().findFragmentByTag("feedingDetailFragment").getView() != null);
        View detail = screen.getSupportFragmentManager().findFragmentByTag("feedingDetailFragment").getView();
        Screens.until(() -> detail.findViewById(R.id.containter_ll).getVisibility() == View.VISIBLE);

        ((TextView) detail.findViewById(R.id.date_tv)).setText("2024-01-01");
        detail.findViewById(R.id.search_tv).performClick();
        TextView bundles = detail.findViewById(R.id.bundleall_tv);
        // For 2024-01-01 the totals show one bundle of 12 pieces.
        Screens.until(() -> "1".equals(bundles.getText().toString()));
        assertEquals("12", ((TextView) detail.findViewById(R.id.countall_tv)).getText().toString());
        FeedingBean row = (FeedingBean) ((ListView) detail.findViewById(R.id.feeding_mlv)).getAdapter().getItem(0);
        // The single listed row is the bundle confirmed in the first test's data.
        assertEquals("A240101000001", row.getLotnoid());
    }

    @Test
    public void heatTreatmentSendsAnOutputWhoseBundleWasNotLookedUp() throws Exception {
        HeatTreatmentActivity screen = Robolectric.buildActivity(HeatTreatmentActivity.class).setup().get();
        View output = screen.getSupportFragmentManager().findFragmentByTag("heatOutPutFragment").getView();
        Screens.until(() -> output.findViewById(R.id.containter_ll).getVisibility() == View.VISIBLE);
        ((EditText) output.findViewById(R.id.rolling_no_et)).setText("L2401009");
        ((EditText) output.findViewById(R.id.count_tv)).setText("10");
        ((EditText) output.findViewById(R.id.regional_pattern_et)).setText("B区");
        ((EditText) output.findViewById(R.id.rolotnono_et)).setText("P24010009");

        output.findViewById(R.id.output_tv).performClick();
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("/outfurnace")));
        String sent = StandIn.requests().stream().filter(r -> r.getUrl().contains("/outfurnace")).findFirst().get().getBodyAsString();
        // The output goes to /outfurnace with the typed lot P24010009 and 10 pieces.
        assertTrue(sent, sent.contains("prolotnono=P24010009") && sent.contains("pcs=10"));
    }

    @Test
    public void inspectionOutputIsSentWithTheTimeItIsMade() throws Exception {
        InspectionActivity screen = Robolectric.buildActivity(InspectionActivity.class).setup().get();
        screen.findViewById(R.id.output_tv).performClick();
        // The output fragment is added by the tap, so the test waits for its view before reading
        // it.
        Screens.until(() -> screen.getSupportFragmentManager().findFragmentByTag("inspectionOutPutFragment").getView() != null);
        View output = screen.getSupportFragmentManager().findFragmentByTag("inspectionOutPutFragment").getView();
        Screens.until(() -> output.findViewById(R.id.containter_ll).getVisibility() == View.VISIBLE);
        // The shown time is read with its colons removed, for comparison with the time form
        // parameter.
        String opened = ((TextView) output.findViewById(R.id.time_tv)).getText().toString().replace(":", "");
        ((EditText) output.findViewById(R.id.rolling_no_et)).setText("L2401009");
        ((EditText) output.findViewById(R.id.count_tv)).setText("10");
        ((EditText) output.findViewById(R.id.regional_pattern_et)).setText("B区");
        ((EditText) output.findViewById(R.id.rolotnono_et)).setText("P24010009");
        // Sleeps past one second so that a time taken at the output tap cannot equal the one read
        // above.
        Thread.sleep(1100);

        output.findViewById(R.id.output_tv).performClick();
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("/output")));
        LoggedRequest sent = StandIn.requests().stream().filter(r -> r.getUrl().contains("/output")).findFirst().get();
        // A sent time that differs from the time shown at opening means it was taken when the
        // output was made.
        assertNotEquals(opened, sent.formParameters().get("time").firstValue());
    }
}
