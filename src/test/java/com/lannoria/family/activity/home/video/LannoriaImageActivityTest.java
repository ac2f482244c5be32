package com.lannoria.family.activity.home.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

/** Job 1: the video overview loads its categories, opens a category's list and plays a video from it. */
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
        Screens.until(() -> "一线风采".contentEquals(newsTitle.getText()));

        overview.moreNews(null);
        Intent more = Screens.next(overview);
        assertEquals("news", more.getStringExtra("type"));

        MoreVideoActivity list = Robolectric.buildActivity(MoreVideoActivity.class, more).setup().get();
        ListView videos = ((PullToRefreshListView) list.findViewById(R.id.videos_list)).getRefreshableView();
        assertEquals(3, ((HeaderViewListAdapter) videos.getAdapter()).getWrappedAdapter().getCount());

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
        Screens.answered(StandIn.requests().size());

        int before = StandIn.requests().size();
        ((PullToRefreshScrollView) overview.findViewById(R.id.lannoria_image_scroll)).setRefreshing();
        Screens.answered(before + 3);

        overview.moreNews(null);
        assertEquals(3, ((List<?>) Screens.next(overview).getSerializableExtra("data")).size());
    }
}
