/*
 * Opens CategoryDetailActivity for content n12, with zhangsan signed in and the StandIn server
 * running. The first test checks that the X5WebView's inner WebView loads the bundled
 * BlogDetail.html. When the page-finished callback runs, the detail answer should be handed to
 * window.loadArticle as a JSON object. The second test delays every answer by 500 ms and destroys
 * the screen before the detail answer arrives, checking that the late answer is handled without
 * failing.
 */
package com.lannoria.family.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lannoria.family.R;
import com.lannoria.family.Screens;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** An article opens the app's own BlogDetail.html and, once it has loaded, hands it the content detail answer. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDetailActivityTest {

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
    public void handsTheAnswerToTheArticlePage() throws Exception {
        // Opening the asset throws if BlogDetail.html is absent, so a missing page fails here and
        // not as a wrong URL later.
        RuntimeEnvironment.getApplication().getAssets().open("BlogDetail.html").close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailActivity.class).putExtra("id", "n12");
        CategoryDetailActivity detail = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
        // The X5WebView holds the platform WebView as its first child; the shadow of that child
        // records loads and script calls.
        WebView view = (WebView) ((X5WebView) detail.findViewById(R.id.webView)).getChildAt(0);
        ShadowWebView page = shadowOf(view);
        Screens.until(() -> page.getLastLoadedUrl() != null);
        assertEquals("file:///android_asset/BlogDetail.html", page.getLastLoadedUrl());
        // The page-finished callback is called by hand on the screen's own WebViewClient, which is
        // what hands the article to the page.
        page.getWebViewClient().onPageFinished(view, page.getLastLoadedUrl());
        assertTrue(page.getLastEvaluatedJavascript().startsWith("javascript:window.loadArticle({"));
        assertTrue(page.getLastEvaluatedJavascript().contains("\"Title\""));
    }

    @Test
    public void anAnswerAfterTheScreenClosedIsDropped() throws Exception {
        // A fixed delay on every answer lets the screen be destroyed before the detail request is
        // answered.
        StandIn.server.setGlobalFixedDelay(500);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailActivity.class).putExtra("id", "n12");
        ActivityController<CategoryDetailActivity> detail = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup();
        detail.pause().stop().destroy();
        // the slow answer reaches the main looper after onDestroy; handling it must not throw there
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().equals("/app/content/detail")));
        // Sleeps past the 500 ms delay so the answer has come back before the looper is drained.
        Thread.sleep(1000);
        Screens.answered(StandIn.requests().size());
        assertTrue(detail.get().isDestroyed());
    }
}
