/*
 * Builds the web page screen from an intent with a url extra and reads the URL its web view
 * loaded. The bracketed placeholders in the extra are replaced by the user's number and session
 * token. [mac] becomes an empty value, and [watermark] takes the watermark extra.
 */
package com.lannoria.family.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lannoria.family.R;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.telvebex.module.common.widget.x5WebView.X5WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A menu's web page (here OA) opens with the signed-in user's account and token in place of its placeholders. */
@RunWith(RobolectricTestRunner.class)
public class OAActivityTest {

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
    public void opensThePageForTheUser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OAActivity.class)
                .putExtra("url", "http://oa.example/oa/index?user=[userNo]&t=[token]&mac=[mac]");
        OAActivity oa = Robolectric.buildActivity(OAActivity.class, intent).setup().get();
        // The token is the session one the sign-in left for the user. [mac] is replaced by
        // nothing, so no placeholder text stays in the URL.
        assertEquals("http://oa.example/oa/index?user=zhangsan&t=standin-session-emhhbmdzYW4=&mac=",
                ((X5WebView) oa.findViewById(R.id.webView)).getUrl());
    }

    @Test
    public void fillsTheMenusWatermarkIntoThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OAActivity.class)
                .putExtra("url", "http://oa.example/oa/news?watermark=[watermark]").putExtra("watermark", 1);
        OAActivity oa = Robolectric.buildActivity(OAActivity.class, intent).setup().get();
        assertEquals("http://oa.example/oa/news?watermark=1", ((X5WebView) oa.findViewById(R.id.webView)).getUrl());
    }
}
