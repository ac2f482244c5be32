/*
 * Checks that the temporary-car form opened with type 2 shows the server's msg as a toast when
 * queryUserInfo answers with status 300.
 */
package com.lannoria.family.activity.home.temporarycar;

import android.content.Intent;

import com.github.tomakehurst.wiremock.client.WireMock;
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
import org.robolectric.shadows.ShadowToast;

/** The temporary-car form tells why it has no user info. */
@RunWith(RobolectricTestRunner.class)
public class TemporaryCarMainActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SignIn.as("0001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** A new form whose user info the server refuses tells the server's message. */
    @Test
    public void aRefusedUserInfoIsTold() throws Exception {
        // atPriority(1) is WireMock's highest priority, so for this test only this stub answers
        // queryUserInfo ahead of any other stub matching the same request.
        StandIn.server.stubFor(WireMock.post(WireMock.urlPathEqualTo("/erp/lm/do")).withQueryParam("_action", WireMock.equalTo("queryUserInfo")).atPriority(1)
                .willReturn(WireMock.okJson("{\"status\": \"300\", \"msg\": \"未查到用户信息\", \"backMsg\": \"\"}")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemporaryCarMainActivity.class).putExtra("type", "2");
        // Only setup() is needed, since the toast is the sole outcome checked.
        Robolectric.buildActivity(TemporaryCarMainActivity.class, intent).setup();
        Screens.until(() -> "未查到用户信息".equals(ShadowToast.getTextOfLatestToast()));
    }
}
