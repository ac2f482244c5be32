package com.lannoria.family;

import static com.github.tomakehurst.wiremock.core.WireMockConfiguration.options;

import com.github.tomakehurst.wiremock.WireMockServer;
import com.github.tomakehurst.wiremock.verification.LoggedRequest;

import java.util.List;

/** The servers' stand-in for tests: WireMock with the mappings of stubs/server, and the setting that sends the app's requests to it. */
public final class StandIn {
    public static WireMockServer server;

    public static void start() {
        server = new WireMockServer(options().dynamicPort().usingFilesUnderDirectory("stubs/server"));
        server.start();
        System.setProperty("lannoria.server", "http://127.0.0.1:" + server.port());
    }

    public static void stop() {
        System.clearProperty("lannoria.server");
        server.stop();
    }

    /** The requests that reached the stand-in, oldest first. */
    public static List<LoggedRequest> requests() {
        List<LoggedRequest> all = server.findAll(com.github.tomakehurst.wiremock.client.WireMock.anyRequestedFor(com.github.tomakehurst.wiremock.client.WireMock.anyUrl()));
        return all;
    }
}
