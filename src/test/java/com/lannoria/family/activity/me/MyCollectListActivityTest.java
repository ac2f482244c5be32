/*
 * Opens the collection list against the WireMock server held by StandIn, taps the first collected
 * row and follows the returned intent into the article screen. The second case adds a fixed server
 * delay only after the list has loaded, so just the article's request is slowed, and destroys the
 * article before its answer can come.
 */
package com.lannoria.family.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;
import com.lannoria.family.activity.home.NewCategoryGZHDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The collection list loads from the server and opens the tapped article under its title. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectListActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void collectedArticleOpens() throws Exception {
        MyCollectListActivity activity = Robolectric.buildActivity(MyCollectListActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
        // The adapter may still be null right after setup, so the wait checks both null and a
        // positive count before any click.
        Screens.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        assertEquals("/app/collection/newList", StandIn.requests().get(0).getUrl());

        rows.performItemClick(null, 1, 1); // row 0 is the list's pull-to-refresh header
        Intent open = Screens.next(activity);
        assertEquals(NewCategoryGZHDetailActivity.class.getName(), open.getComponent().getClassName());
        // The tapped row's id travels as a string extra, and the article screen loads its title
        // for that id.
        assertEquals("1", open.getStringExtra("id"));
        NewCategoryGZHDetailActivity article = Robolectric.buildActivity(NewCategoryGZHDetailActivity.class, open).setup().get();
        assertEquals("公司召开安全生产会议", ((TextView) article.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void articleClosedBeforeItLoads() throws Exception {
        MyCollectListActivity activity = Robolectric.buildActivity(MyCollectListActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
        Screens.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        rows.performItemClick(null, 1, 1);

        // a slow network: the article's answer comes after the reader has closed it
        StandIn.server.setGlobalFixedDelay(1000);
        // The article is taken through pause, stop and destroy right after setup, so its request
        // is still waiting on the one-second delay.
        Robolectric.buildActivity(NewCategoryGZHDetailActivity.class, Screens.next(activity)).setup().pause().stop().destroy();
        // Sleeping 1.5 s outlasts the 1 s delay, so the late answer reaches a destroyed screen;
        // the case fails if handling it throws.
        Thread.sleep(1500);
        Screens.answered(StandIn.requests().size());
        // Checks that the article request was really sent, so the late answer was not avoided
        // simply by never asking.
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getUrl().equals("/gzh/news/newDetail/1")));
    }
}
