package com.lannoria.family;

import static com.github.tomakehurst.wiremock.core.WireMockConfiguration.options;

import android.os.AsyncTask;

import com.github.tomakehurst.wiremock.WireMockServer;
import com.github.tomakehurst.wiremock.verification.LoggedRequest;
import com.lannoria.family.standin.Records;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;

/** The servers' stand-in for tests: WireMock with the mappings of stubs/server and their records extension, and the setting that sends the app's requests to it. */
public final class StandIn {
    public static WireMockServer server;

    public static void start() {
        server = new WireMockServer(options().dynamicPort().usingFilesUnderDirectory("stubs/server").extensions(new Records()));
        server.start();
        System.setProperty("lannoria.server", "http://127.0.0.1:" + server.port());
        // image loaders (Glide, universal-image-loader) fetch through HttpURLConnection: keep them on this machine too
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.port()));
        }
    }

    public static void stop() {
        // the app's background tasks (such as the push sent two seconds after a form) end here, not in the next test's stand-in
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        while ((tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            LockSupport.parkNanos(20_000_000);
        }
        System.clearProperty("lannoria.server");
        for (String scheme : new String[]{"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
        server.stop();
    }

    /** The requests that reached the stand-in, oldest first. */
    public static List<LoggedRequest> requests() {
        return server.findAll(com.github.tomakehurst.wiremock.client.WireMock.anyRequestedFor(com.github.tomakehurst.wiremock.client.WireMock.anyUrl()));
    }
}
