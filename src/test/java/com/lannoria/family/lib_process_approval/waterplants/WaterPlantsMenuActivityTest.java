/*
 * Checks the water plants menu and its video branch under Robolectric, with StandIn answering
 * requests and a user signed in before each test. One test waits for the menu grid to become
 * visible after the server's answer. The other picks the third menu item, builds the video list
 * from the captured intent and waits for two channels. It then presses the first card's play
 * button and checks the name and stream path handed to the player screen.
 */
package com.lannoria.family.lib_process_approval.waterplants;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.activity.home.VideoPlayActivity;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.waterplants.WaterPlantsMenuActivity;
import com.lannoria.family.lib_process_approval.activity.waterplants.WaterPlantsVideoListActivity;
import com.lannoria.family.view.MyGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The water plants menu opens the video list, whose play button opens the channel's live stream. */
@RunWith(RobolectricTestRunner.class)
public class WaterPlantsMenuActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // The menu asks the server whether this signed-in user may see it, so sign-in must come
        // before any screen is built.
        SignIn.as("zhangsan");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void showsTheMenuOnceTheServerAuthorizesTheUser() throws Exception {
        WaterPlantsMenuActivity menu = Robolectric.setupActivity(WaterPlantsMenuActivity.class);
        MyGridView grid = menu.findViewById(R.id.grid_view);
        // The grid stays hidden until authorization returns, so the test polls for VISIBLE.
        Screens.until(() -> grid.getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void videoMenuListsChannelsAndPlaysTheLiveStream() throws Exception {
        WaterPlantsMenuActivity menu = Robolectric.setupActivity(WaterPlantsMenuActivity.class);
        MyGridView grid = menu.findViewById(R.id.grid_view);
        // All four menu items must be present straight after setup, before any load completes.
        assertEquals(4, grid.getAdapter().getCount());
        // Position 2, the third item, must lead to the video list screen.
        grid.performItemClick(null, 2, 2);
        Intent next = Screens.next(menu);
        assertEquals(WaterPlantsVideoListActivity.class.getName(), next.getComponent().getClassName());

        WaterPlantsVideoListActivity videos = Robolectric.buildActivity(WaterPlantsVideoListActivity.class, next).setup().get();
        GridView list = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) videos.findViewById(R.id.list)).getRefreshableView();
        // The adapter can still be null right after setup, so the wait checks for it before
        // counting the two channels.
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The first card is built off screen and its play button clicked directly.
        list.getAdapter().getView(0, null, new FrameLayout(videos)).findViewById(R.id.play_iv).performClick();

        Intent play = Screens.next(videos);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The first channel's name and live stream path must reach the player as the videoName and
        // videoPath extras.
        assertEquals("进水口", play.getStringExtra("videoName"));
        assertEquals("http://203.0.113.10:10000/sms/34020000002020000001/flv/hls/34020000001110000002_34020000001320000001.flv",
                play.getStringExtra("videoPath"));
    }
}
