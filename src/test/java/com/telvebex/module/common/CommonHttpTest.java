/*
 * Tests the common module's two HTTP helpers against the WireMock server held in StandIn.server:
 * OkHttpHelper with a BaseCallback, and the HttpClient builder with an OnResultListener. Each test
 * starts a request, and await() then pumps the main looper until a callback writes a string into
 * the shared result slot. That string is the body on success, "error" plus a code, or "failure".
 * The test checks the string, then uses WireMock's verify to check the path, query, headers and
 * body the server received.
 */
package com.telvebex.module.common;

import static com.github.tomakehurst.wiremock.client.WireMock.equalTo;
import static com.github.tomakehurst.wiremock.client.WireMock.getRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.postRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.urlPathEqualTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.github.tomakehurst.wiremock.client.WireMock;
import com.lannoria.family.StandIn;
import com.lannoria.family.contant.Url;
import com.telvebex.module.common.http.DataType;
import com.telvebex.module.common.http.HttpClient;
import com.telvebex.module.common.http.OnResultListener;
import com.telvebex.module.common.utils.BaseCallback;
import com.telvebex.module.common.utils.OkHttpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The common module's two HTTP helpers reach the stand-in through the setting, with what the caller gave.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonHttpTest {

    /**
     * A one-element array, so the anonymous callbacks can write to it. Null means no answer yet,
     * so a test that sends a second request must reset it first.
     */
    private final String[] result = new String[1];

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** Runs the main looper until a callback has written the result. */
    private String await() throws InterruptedException {
        // Waits at most 10 seconds and returns null on time-out. A null fails the equality checks
        // and makes contains throw a NullPointerException.
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            // Under Robolectric, work posted to the main looper runs only when the looper is
            // idled, so it is drained on each round. The short sleep lets a request on another
            // thread progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
    }

    /**
     * Turns each BaseCallback outcome into a string: the body on success, "error <code>" on error
     * and "failure" on failure. onRequestBefore leaves the result unset.
     */
    private BaseCallback<String> callback() {
        return new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                result[0] = "failure";
            }

            @Override
            public void onSuccess(Response response, String s) {
                result[0] = s;
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                result[0] = "error " + errorCode;
            }
        };
    }

    /**
     * Does the same for OnResultListener, where onError carries the status.
     */
    private OnResultListener<String> listener() {
        return new OnResultListener<String>() {
            @Override
            public void onSuccess(String s) {
                result[0] = s;
            }

            @Override
            public void onError(int status, String message) {
                result[0] = "error " + status;
            }

            @Override
            public void onFailure(String msg) {
                result[0] = "failure";
            }
        };
    }

    @Test
    public void okHttpHelperPostsFormToStandIn() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("userNo", "10001");
        // The full gateway URL is given, and the verify below shows the request reaches
        // StandIn.server with its query kept and the map sent as the form body userNo=10001.
        OkHttpHelper.getInstance().post("https://gateway.example/dmzesb/MOBILE/XBWGSYS/services/WorkflowClassificationQuery?_pageId=verifyMobileBase&_action=getWorkflowClassification", params, callback());

        assertTrue(await().contains("\"statusCode\":\"200\""));
        StandIn.server.verify(postRequestedFor(urlPathEqualTo("/dmzesb/MOBILE/XBWGSYS/services/WorkflowClassificationQuery"))
                .withQueryParam("_pageId", equalTo("verifyMobileBase"))
                .withRequestBody(equalTo("userNo=10001")));
    }

    @Test
    public void okHttpHelperReportsErrorStatus() throws Exception {
        OkHttpHelper.getInstance().get("http://erp.example:81/erp/no/such/page?id=1", callback());

        // A 404 for an unknown path reaches onError, not onFailure, so the result is "error 404".
        assertEquals("error 404", await());
        StandIn.server.verify(getRequestedFor(urlPathEqualTo("/erp/no/such/page")).withQueryParam("id", equalTo("1")));
    }

    @Test
    public void httpClientPostsParamsAndHeadersToStandIn() throws Exception {
        new HttpClient.Builder()
                .addHeader("token", "t-10001")
                .baseUrl(Url.URL)
                .url(Url.CLICK_NUM_URL)
                .params("viewName", "home")
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(listener());

        assertTrue(await().contains("\"code\":\"200\""));
        // The server sees Url.CLICK_NUM_URL as the path, the token header and the params as a form
        // body.
        StandIn.server.verify(postRequestedFor(urlPathEqualTo(Url.CLICK_NUM_URL))
                .withHeader("token", equalTo("t-10001"))
                .withRequestBody(equalTo("viewName=home")));
    }

    @Test
    public void httpClientReportsErrorStatus() throws Exception {
        new HttpClient.Builder()
                .addHeader("token", "t-10001")
                .baseUrl(Url.WG_HTTPS_URL)
                .url("/no/such/user")
                .bodyType(DataType.STRING, String.class)
                .build()
                .get(listener());

        assertEquals("error 404", await());
        StandIn.server.verify(getRequestedFor(urlPathEqualTo("/no/such/user")).withHeader("token", equalTo("t-10001")));

        // a successful answer without a body (204) is no result either
        StandIn.server.stubFor(WireMock.post(urlPathEqualTo(Url.CLICK_NUM_URL)).willReturn(WireMock.noContent()));
        // Cleared so await() waits for the second answer instead of returning "error 404" at once.
        result[0] = null;
        new HttpClient.Builder()
                .baseUrl(Url.URL)
                .url(Url.CLICK_NUM_URL)
                .params("viewName", "home")
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(listener());

        assertEquals("error 204", await());
    }

    @Test
    public void httpClientGetsWithItsParamsInTheQuery() throws Exception {
        // With get, the params go into the query string (id=zhangsan) rather than into a body, as
        // the verify below shows.
        new HttpClient.Builder()
                .baseUrl("https://camera.example")
                .url("/evo-apigw/evo-brm/1.2.0/login/getPassword")
                .params("id", "zhangsan")
                .bodyType(DataType.STRING, String.class)
                .build()
                .get(listener());

        assertTrue(await().contains("\"code\":\"0\""));
        StandIn.server.verify(getRequestedFor(urlPathEqualTo("/evo-apigw/evo-brm/1.2.0/login/getPassword")).withQueryParam("id", equalTo("zhangsan")));
    }
}
