/*
 * Exercises the video overview and its category list. The first test waits for the overview's
 * title, opens the list through moreNews, and plays the second video. The second test pulls the
 * overview down again and checks that the list handed on still holds three items. The third makes
 * one load-more fail and checks that pulling up again asks for the same page; pullUp builds the
 * touch gesture both pulls use.
 */
package com.lannoria.family.activity.home.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.tomakehurst.wiremock.client.WireMock;
import com.github.tomakehurst.wiremock.stubbing.StubMapping;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;
import com.lannoria.family.activity.home.VideoPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The video overview loads its categories, opens a category's list and plays a video from it. */
@RunWith(RobolectricTestRunner.class)
public class LannoriaImageActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void overviewOpensCategoryListAndPlayer() throws Exception {
        LannoriaImageActivity overview = Robolectric.setupActivity(LannoriaImageActivity.class);
        TextView newsTitle = overview.findViewById(R.id.news_title);
        // The title appears only once the overview has loaded, so each test waits on it first.
        Screens.until(() -> "一线风采".contentEquals(newsTitle.getText()));

        // The click handler is called directly with a null View, so the test depends on moreNews
        // not using its argument.
        overview.moreNews(null);
        Intent more = Screens.next(overview);
        assertEquals("news", more.getStringExtra("type"));

        // Building the list from the started intent gives it exactly what the overview passed.
        MoreVideoActivity list = Robolectric.buildActivity(MoreVideoActivity.class, more).setup().get();
        ListView videos = ((PullToRefreshListView) list.findViewById(R.id.videos_list)).getRefreshableView();
        // The wrapped adapter leaves out headers, so 3 is the count of videos alone.
        assertEquals(3, ((HeaderViewListAdapter) videos.getAdapter()).getWrappedAdapter().getCount());

        // Adding the header count turns the position into data index 1, the second video, whose
        // path is checked below.
        videos.performItemClick(null, videos.getHeaderViewsCount() + 1, 1);
        Intent play = Screens.next(list);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://video.example/b.mp4", play.getStringExtra("videoPath"));
    }

    @Test
    public void secondPullDownReplacesTheLoadedList() throws Exception {
        LannoriaImageActivity overview = Robolectric.setupActivity(LannoriaImageActivity.class);
        TextView newsTitle = overview.findViewById(R.id.news_title);
        Screens.until(() -> "一线风采".contentEquals(newsTitle.getText()));
        // Waits until every request sent so far has its answer, so the refresh count below starts
        // from a settled state.
        Screens.answered(StandIn.requests().size());

        int before = StandIn.requests().size();
        ((PullToRefreshScrollView) overview.findViewById(R.id.lannoria_image_scroll)).setRefreshing();
        // A pull-down refresh is expected to send three requests.
        Screens.answered(before + 3);

        overview.moreNews(null);
        // Three items after a second load means the refreshed answers replaced the list instead of
        // being appended to it.
        assertEquals(3, ((List<?>) Screens.next(overview).getSerializableExtra("data")).size());
    }

    @Test
    public void failedLoadMoreCanBePulledAgain() throws Exception {
        LannoriaImageActivity overview = Robolectric.setupActivity(LannoriaImageActivity.class);
        TextView newsTitle = overview.findViewById(R.id.news_title);
        Screens.until(() -> "一线风采".contentEquals(newsTitle.getText()));
        overview.moreNews(null);
        MoreVideoActivity list = Robolectric.buildActivity(MoreVideoActivity.class, Screens.next(overview)).setup().get();
        PullToRefreshListView videos = list.findViewById(R.id.videos_list);

        // Priority 1 puts this server error ahead of the normal list answer until the stub is
        // removed.
        StubMapping down = StandIn.server.stubFor(WireMock.post(WireMock.urlPathEqualTo("/app/vod/video/list"))
                .atPriority(1).willReturn(WireMock.serverError()));
        int before = StandIn.requests().size();
        pullUp(videos);
        // One more answered request: the failed load-more.
        Screens.answered(before + 1);

        // With the failing stub removed, the retry gets the normal answer.
        StandIn.server.removeStub(down);
        pullUp(videos);
        Screens.answered(before + 2);
        // the failed page is asked for again
        assertEquals(2, StandIn.requests().stream().filter(r -> r.getBodyAsString().contains("\"currentPage\":4")).count());
    }

    /**
     * Simulates a finger dragging upward from y 400 to 100 within 50 ms; the first small move
     * starts the drag and the long second move pulls the list far enough to load more.
     */
    private static void pullUp(PullToRefreshListView view) {
        // MotionEvent times are on the uptimeMillis clock, so all four events are offset from it.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 380, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
