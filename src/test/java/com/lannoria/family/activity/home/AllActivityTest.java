/*
 * Signs in as zhangsan with the StandIn server running and checks that the last grid entry of
 * AllActivity opens CommonWebViewActivity. That screen loads the board's page only after the
 * /users/permission request for that user.
 */
package com.lannoria.family.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: 看板 of the full menu opens the board's page once the server grants the user's permission. */
@RunWith(RobolectricTestRunner.class)
public class AllActivityTest {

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
    public void boardOpensItsPageForAPermittedUser() throws Exception {
        AllActivity all = Robolectric.setupActivity(AllActivity.class);
        GridView apps = all.findViewById(R.id.grid_view);
        int board = apps.getAdapter().getCount() - 1; // 看板 is the last entry
        // A null view is passed, since only the position and id are needed to pick the entry.
        apps.performItemClick(null, board, board);
        Intent open = Screens.next(all);
        assertEquals(CommonWebViewActivity.class.getName(), open.getComponent().getClassName());

        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get();
        // The WebView is the first child of the webView container, and its shadow records the last
        // URL it loaded.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webView)).getChildAt(0);
        Screens.until(() -> "http://portal-one.example:81/erp/ex/jsp/exjjIndex.jsp".equals(shadowOf(web).getLastLoadedUrl()));
        // The URL is matched exactly, query included, so the user number must be the zhangsan
        // signed in during setup.
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getUrl().equals("/users/permission?userNo=zhangsan")));
    }
}
