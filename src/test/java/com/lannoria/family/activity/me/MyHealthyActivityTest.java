/*
 * Signs in as zhangsan, opens the health screen and checks that its one request posts the
 * signed-in user's id card and that the web view loads the address the server answered with.
 */
package com.lannoria.family.activity.me;

import static org.junit.Assert.assertEquals;

import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The health page's address is asked for by id card and opened in the web view. */
@RunWith(RobolectricTestRunner.class)
public class MyHealthyActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SignIn.as("zhangsan");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void healthPageOpens() throws Exception {
        MyHealthyActivity activity = Robolectric.buildActivity(MyHealthyActivity.class).setup().get();
        Screens.answered(1);
        // The body is compared as raw form text, so the id card must match the signed-in user's
        // stored value exactly.
        assertEquals("idCard=110101199001011234", StandIn.requests().get(0).getBodyAsString());
        assertEquals("https://esb.example/health/index.html", ((WebView) activity.findViewById(R.id.webView)).getUrl());
    }
}
