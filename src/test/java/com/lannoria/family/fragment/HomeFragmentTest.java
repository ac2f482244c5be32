/*
 * Covers the home tab inside MainActivity, each case signed in as zhangsan against the WireMock
 * server held by StandIn. The scan case captures the scanner intent, fills the scanner's form,
 * returns its result to MainActivity and expects the code info screen with the scanned text. Other
 * cases check the banner's second page, that two starts of the main screen still show two videos,
 * and that leaving right after setup stops the delayed message request and the title rotation.
 */
package com.lannoria.family.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextSwitcher;

import androidx.viewpager.widget.ViewPager;

import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.lannoria.family.MainActivity;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.activity.home.NewCategoryGZHDetailActivity;
import com.lannoria.family.activity.home.QrcodeInfoActivity;
import com.lannoria.family.adapter.HomeVideoAdapter;
import com.ms.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

/** Jobs of the home tab: its scan, started from the main screen, comes back to the tab and opens the code's info; its banner shows the served pictures and opens the tapped article; its video tab shows each served video once; leaving it ends its delayed requests and title rotation. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void scannedTextOpensTheCodeInfo() throws Exception {
        SignIn.as("zhangsan");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Permissions are granted after setup but before the click, so the scan row can start the
        // scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);

        main.findViewById(R.id.scanning_rl).performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        ScanKitActivity scanner = Robolectric.buildActivity(ScanKitActivity.class, scan).setup().get();
        // The scanner as built here has a form as the first child of its content view: an EditText
        // at index 0 and the submit view at index 1.
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("EQ-0042");
        form.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());

        // The result goes back to MainActivity with the original scan intent, and the home tab
        // then starts the info screen.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        Intent info = Screens.next(main);
        assertEquals(QrcodeInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("EQ-0042", info.getStringExtra("content"));
    }

    @Test
    public void bannerShowsItsPicturesAndOpensTheTappedArticle() throws Exception {
        SignIn.as("zhangsan");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewPager pages = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        // Waits until the banner has two pages and the second has its picture, so the click below
        // hits a loaded page.
        Screens.until(() -> pages.getChildCount() == 2 && ((ImageView) pages.getChildAt(1)).getDrawable() != null);

        pages.getChildAt(1).performClick();
        Intent article = Screens.next(main);
        assertEquals(NewCategoryGZHDetailActivity.class.getName(), article.getComponent().getClassName());
        // The second page must open the article with id g2 from the served banner list.
        assertEquals("g2", article.getStringExtra("id"));
    }

    @Test
    public void videosShowOnceWhenCachedAndServedAgain() throws Exception {
        SignIn.as("zhangsan");
        // The second start finds the videos already cached and gets them served again; each start
        // must still show exactly two.
        for (int start = 1; start <= 2; start++) {
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            ViewPager news = main.findViewById(R.id.view_pager);
            news.setCurrentItem(2);
            // served is an effectively final copy of start for the lambda: after start N, N video
            // list requests have been logged.
            long served = start;
            Screens.until(() -> StandIn.requests().stream().filter(r -> r.getUrl().equals("/app/video/list")).count() == served);
            Screens.answered(StandIn.requests().size());
            // The video list is the pager child whose adapter is a HomeVideoAdapter, since other
            // pages may hold a list with the same id.
            ListView videos = IntStream.range(0, news.getChildCount()).mapToObj(i -> (ListView) news.getChildAt(i).findViewById(R.id.list))
                    .filter(list -> list.getAdapter() instanceof HomeVideoAdapter).findFirst().get();
            assertEquals(2, videos.getAdapter().getCount());
        }
    }

    @Test
    public void leavingWithinASecondSendsNoLaterRequest() throws Exception {
        SignIn.as("zhangsan");
        // The screen is destroyed right after setup, before any delayed request is due.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // Two seconds of scheduler time run every task posted with up to that delay; the real
        // second after it lets a sent request reach the server.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Thread.sleep(1000);
        assertEquals(0, StandIn.requests().stream().filter(r -> r.getUrl().equals("/app/message/last")).count());
    }

    @Test
    public void aLatestMessageAnsweredAfterLeavingRotatesNoTitle() throws Exception {
        SignIn.as("zhangsan");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextSwitcher title = main.get().findViewById(R.id.tv_last_message);
        StandIn.server.setGlobalFixedDelay(1500); // the answers come after the user has left
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the delayed requests go out
        // The child shown before leaving; the rotation must not move it after destroy.
        int shown = title.getDisplayedChild();
        main.pause().stop().destroy();
        // Two real seconds outlast the 1.5 s delay, so the late answers are handled after destroy.
        Thread.sleep(2000);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // less than the five seconds between two titles
        assertEquals(shown, title.getDisplayedChild());
    }
}
