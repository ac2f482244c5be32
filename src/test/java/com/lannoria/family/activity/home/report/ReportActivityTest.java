/*
 * Checks the report menu under Robolectric with StandIn running, for two users in turn. For lisi
 * the screen shows 暂无权限 and never asks for the report item permissions. For zhangsan it stores
 * JJ_token in the loginResult preferences, asks for that user's items with the token, and fills a
 * grid with two entries.
 */
package com.lannoria.family.activity.home.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The report menu: the report centre's login decides whether the user's report list is asked for at all. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    /**
     * Opened on loginResult in setUp so the token can be read after the screen has stored it.
     */
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("loginResult", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void theReportLoginDecidesTheMenu() throws Exception {
        SignIn.as("lisi");
        Robolectric.setupActivity(ReportActivity.class);
        // The toast is awaited first and only then is the absence of the permission request
        // checked, so the check runs after lisi has been turned away.
        Screens.until(() -> "暂无权限".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StandIn.requests().stream().noneMatch(r -> r.getUrl().contains("getReportItemsPermission")));

        SignIn.as("zhangsan");
        ReportActivity granted = Robolectric.setupActivity(ReportActivity.class);
        GridView menu = granted.findViewById(R.id.gridview_report);
        Screens.until(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 2);
        // The token stored under JJ_token is the same one appended as token= to the item request
        // below.
        assertEquals("report-token", preferences.getString("JJ_token", null));
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getUrl().endsWith("/getReportItemsPermission/zhangsan?token=report-token")));
    }
}
