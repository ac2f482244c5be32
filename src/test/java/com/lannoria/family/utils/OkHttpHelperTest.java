/*
 * Sends requests through OkHttpHelper under Robolectric to StandIn and records which BaseCallback
 * method ran. The lannoria.server system property redirects each request to StandIn, keeping only
 * the path and query of the URL it was given. The tests check, in turn: form posting, the 404 and
 * refused-connection callbacks, and how redirect rewrites URLs or leaves them untouched.
 * Recorder.await idles the main looper so callbacks posted there can run.
 */
package com.lannoria.family.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.tomakehurst.wiremock.verification.LoggedRequest;
import com.lannoria.family.StandIn;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's OkHttpHelper (okhttp 2): requests go to the stand-in through the lannoria.server setting. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpHelperTest {

    /** Records which callback ran, on the main thread as the screens expect. */
    static class Recorder extends BaseCallback<String> {
        /**
         * Set by onRequestBefore, which has to run before the request is sent.
         */
        boolean before;
        /**
         * Stays null until a final callback runs; await stops polling once it is set.
         */
        String result;
        int errorCode;
        Exception failure;

        public void onRequestBefore() { before = true; }
        public void onFailure(Request request, Exception e) { failure = e; result = "failure"; }
        public void onSuccess(Response response, String resString) { result = resString; }
        public void onError(Response response, int code, Exception e) { errorCode = code; result = "error"; }

        /**
         * Up to 500 rounds of 20 ms, about 10 seconds, idling the main looper each time; on
         * timeout it returns quietly with result still null.
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 500 && result == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        }
    }

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void postSendsFormParamsToTheStandInAndDeliversTheBody() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("receiveUserNoGroup", "[\"1001\"]");
        params.put("info", "向您申请出勤证明");
        Recorder callback = new Recorder();
        // Only the path and query reach StandIn, because the host is swapped for the
        // lannoria.server value.
        OkHttpHelper.getInstance().post("http://push.example:81/groupPush?from=app", params, callback);
        callback.await();

        assertTrue(callback.before);
        assertEquals(200, new JSONObject(callback.result).getInt("code"));
        LoggedRequest request = StandIn.requests().get(0);
        assertEquals("POST", request.getMethod().getName());
        assertEquals("/groupPush?from=app", request.getUrl());
        // A startsWith check lets a charset suffix follow the form content type.
        assertTrue(request.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        assertEquals("向您申请出勤证明", request.formParameters().get("info").firstValue());
        assertEquals("[\"1001\"]", request.formParameters().get("receiveUserNoGroup").firstValue());
    }

    @Test
    public void errorStatusAndRefusedConnectionReachTheirCallbacks() throws Exception {
        Recorder callback = new Recorder();
        // StandIn has no mapping for this path, so the 404 must reach onError with its status
        // code.
        OkHttpHelper.getInstance().get("http://erp.example:81/erp/no/such/page", callback);
        callback.await();
        assertEquals("error", callback.result);
        assertEquals(404, callback.errorCode);
        assertEquals("GET", StandIn.requests().get(0).getMethod().getName());

        // The port is kept so the property can point at it once nothing listens there any more.
        int port = StandIn.server.port();
        StandIn.stop();
        // With StandIn stopped, the connection is refused and must reach onFailure instead of
        // onError.
        System.setProperty("lannoria.server", "http://127.0.0.1:" + port);
        Recorder refused = new Recorder();
        OkHttpHelper.getInstance().get("http://erp.example:81/erp/no/such/page", refused);
        refused.await();
        assertEquals("failure", refused.result);
        // Restarting leaves a running server for tearDown to stop.
        StandIn.start();
    }

    @Test
    public void redirectKeepsPathAndQueryAndLeavesUrlsAloneWhenUnset() {
        // The trailing slash on the property is dropped when joined, so "/a/b?c=1" appears once
        // after the port.
        System.setProperty("lannoria.server", "http://127.0.0.1:9/");
        assertEquals("http://127.0.0.1:9/a/b?c=1", OkHttpHelper.redirect("http://erp.example:81/a/b?c=1"));
        // With no path before the query, "?c=1" follows the port directly, and the https scheme is
        // replaced too.
        assertEquals("http://127.0.0.1:9?c=1", OkHttpHelper.redirect("https://host.example?c=1"));
        // Once the property is cleared, redirect hands URLs back unchanged.
        System.clearProperty("lannoria.server");
        assertEquals("http://erp.example:81/a", OkHttpHelper.redirect("http://erp.example:81/a"));
    }
}
