/*
 * Drives MainActivity against the WireMock server that StandIn runs, after SignIn.as has logged in
 * through the real sign-in screen before each test. The tests cover the home grid and news pages,
 * the messages tab's notice list (marking notices read and paging), the me tab's sign-out and the
 * schedule calendar. Each test builds a fresh activity and switches tabs by clicking their radio
 * buttons. It then calls Screens.until or Screens.answered to run the main looper while replies
 * arrive on other threads. Request checks read StandIn.requests(), which SignIn empties after its
 * own login, so only requests made by the screen under test remain.
 */
package com.lannoria.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.haibin.calendarview.CalendarView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.auth.MessageLoginActivity;
import com.lannoria.family.activity.me.MyCollectListActivity;
import com.lannoria.family.lib_process_approval.activity.waterplants.WaterPlantsMenuActivity;
import com.telvebex.module.common.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;
import java.util.stream.IntStream;

/** The main screen's tabs load what they ask the server for and open their entries. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // The server has to be running before SignIn.as, because its login request goes there and
        // it then clears the request log through StandIn.server.
        StandIn.start();
        SignIn.as("zhangsan");
    }

    @After
    public void tearDown() {
        // Stopping clears the server and proxy system properties, so the next test's start points
        // the app at that test's new port rather than this closed one.
        StandIn.stop();
    }

    @Test
    public void tabsShowWhatTheServerSendsAndOpenTheirEntries() throws Exception {
        // setupActivity runs create, start and resume, so the tab fragments exist, but their
        // server replies have not been handled yet.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TextView num = main.findViewById(R.id.num_tv);
        // num_tv only reads "1" once the home tab's reply has been processed on the main looper.
        Screens.until(() -> "1".equals(num.getText().toString()));
        // The log was emptied after sign-in, so a matching request here can only come from the
        // home tab itself.
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getUrl().startsWith("/app/menu/self")));
        GridView menu = main.findViewById(R.id.my_grid_view);
        // The adapter is set asynchronously, so the test waits for both its presence and the five
        // entries before clicking.
        Screens.until(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 5);
        // A null view is enough, because the click listener gets the position and id; position 2
        // is the third entry.
        menu.performItemClick(null, 2, 2);
        // Screens.next consumes the started intent, so the later next call sees only the collect
        // screen.
        assertEquals(WaterPlantsMenuActivity.class.getName(), Screens.next(main).getComponent().getClassName());
        ViewPager news = main.findViewById(R.id.view_pager);
        // The pager keeps several pages as children, and their order is not fixed, so the test
        // accepts any page whose list shows four rows.
        Screens.until(() -> IntStream.range(0, news.getChildCount()).mapToObj(i -> (ListView) news.getChildAt(i).findViewById(R.id.list))
                .anyMatch(list -> list.getAdapter() != null && list.getAdapter().getCount() == 4));

        // The me tab's layout is built only after the switch, so its views are looked up inside
        // the wait rather than beforehand.
        main.findViewById(R.id.me_rb).performClick();
        Screens.until(() -> main.findViewById(R.id.username_tv) != null);
        // The name shown must come from the server's user data, not from the account "zhangsan"
        // that was typed.
        assertEquals("小张", ((TextView) main.findViewById(R.id.username_tv)).getText().toString());
        main.findViewById(R.id.collect_ll).performClick();
        assertEquals(MyCollectListActivity.class.getName(), Screens.next(main).getComponent().getClassName());
    }

    @Test
    public void messagesTabMarksTheSelectedNoticeRead() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.inform_rb).performClick();
        // Runs the tab switch's fragment transaction now, so findFragmentByTag can find the
        // fragment in the next step.
        main.getSupportFragmentManager().executePendingTransactions();
        FragmentManager tabs = main.getSupportFragmentManager().findFragmentByTag("InformAgentFragment").getChildFragmentManager();
        // The inner pager creates its child fragments later, so the test waits until the first one
        // has a view.
        Screens.until(() -> !tabs.getFragments().isEmpty() && tabs.getFragments().get(0).getView() != null);
        Fragment notices = tabs.getFragments().get(0);
        // The adapter belongs to the ListView inside PullToRefreshListView, not to the wrapper.
        ListView rows = ((PullToRefreshListView) notices.getView().findViewById(R.id.list_view)).getRefreshableView();
        Screens.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);

        // getView builds a fresh, unattached row for position 1; its listeners come from the
        // adapter, so clicks on it still reach the fragment.
        View row = rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_ll);
        // The long click then the click put row 1 into the selection before the mark-read action
        // is tapped.
        row.performLongClick();
        row.performClick();
        notices.getView().findViewById(R.id.selectread_tv).performClick();
        // The toast text is read from its message view, and the wait lasts until the latest toast
        // carries the success text.
        Screens.until(() -> ShadowToast.getLatestToast() != null && "标记成功".contentEquals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText()));
        // Besides the toast, the readAll request body must contain m1.
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getUrl().equals("/informAgent/readAll")
                && r.getBodyAsString().contains("m1")));
    }

    @Test
    public void messagesTabKeepsItsRowsAfterPullUpsAndATabSwitch() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.inform_rb).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment inform = main.getSupportFragmentManager().findFragmentByTag("InformAgentFragment");
        FragmentManager tabs = inform.getChildFragmentManager();
        Screens.until(() -> !tabs.getFragments().isEmpty() && tabs.getFragments().get(0).getView() != null);
        PullToRefreshListView notices = tabs.getFragments().get(0).getView().findViewById(R.id.list_view);
        ListView rows = notices.getRefreshableView();
        Screens.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);

        // Selecting row 3, the last of four, leaves the list at its bottom, which a pull-up
        // gesture needs.
        rows.setSelection(3);
        Screens.until(() -> !rows.canScrollVertically(1));
        // Two pull-ups in a row must ask for pageNum=2 and then pageNum=3, each found in a request
        // body.
        for (int page = 2; page <= 3; page++) {
            String asked = "pageNum=" + page;
            long t = SystemClock.uptimeMillis();
            // The gesture goes down at y=300, moves 20px to pass the touch slop, then drags to y=0
            // and lifts: a 300px upward pull.
            notices.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
            notices.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 280, 0));
            notices.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 0, 0));
            notices.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 0, 0));
            Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getBodyAsString().contains(asked)));
            // Passing the current count returns at once after one round of looping, so the page's
            // reply is handled before the next pull.
            Screens.answered(StandIn.requests().size());
        }
        ViewPager pages = inform.getView().findViewById(R.id.view_pager);
        // Leaving page 0 and coming back is expected to cause two more requests; answered waits
        // for both and lets the app handle them.
        pages.setCurrentItem(1);
        pages.setCurrentItem(0);
        Screens.answered(StandIn.requests().size() + 2);
        // After the pull-ups and the switch back, the list must still hold the first page's four
        // rows.
        assertEquals(4, rows.getAdapter().getCount());
    }

    @Test
    public void signOutForgetsTheUser() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.me_rb).performClick();
        // The sign-out row exists only after the me tab has been inflated.
        Screens.until(() -> main.findViewById(R.id.login_out_ll) != null);
        main.findViewById(R.id.login_out_ll).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.next(main).getComponent().getClassName());
        // Signing out must clear both stores: the user object under key "user" in file
        // "userinfofilename", and the userNo entry in the "loginResult" preferences.
        assertNull(SharedPreferenceUtil.get("userinfofilename", "user"));
        assertFalse(main.getSharedPreferences("loginResult", MainActivity.MODE_PRIVATE).contains("userNo"));
    }

    @Test
    public void meTabComesBackAfterAnSmsAccountSignsOut() throws Exception {
        MessageLoginActivity login = Robolectric.setupActivity(MessageLoginActivity.class);
        ((EditText) login.findViewById(R.id.phone_et)).setText("13800000001");
        login.findViewById(R.id.getyzm_tv).performClick();
        // Setup emptied the log, so the SMS code request is the first one, and answered(1) waits
        // for it.
        Screens.answered(1);
        ((EditText) login.findViewById(R.id.yam_et)).setText("654321");
        login.findViewById(R.id.privacy_check_ll).performClick();
        login.findViewById(R.id.login_tv).performClick();
        // Waits only for the next screen to be started; the SMS sign-in itself is what the later
        // steps rely on.
        Screens.next(login);

        // A controller is kept so that the lifecycle can be driven by hand after sign-out.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        main.findViewById(R.id.me_rb).performClick();
        Screens.until(() -> main.findViewById(R.id.login_out_ll) != null);
        main.findViewById(R.id.login_out_ll).performClick();
        // An account that signed in by SMS returns to the SMS screen, not to the password screen.
        assertEquals(MessageLoginActivity.class.getName(), Screens.next(main).getComponent().getClassName());
        // Going through pause, stop, restart and resume acts as returning to the screen; salf_ll
        // must then be hidden.
        screen.pause().stop().restart().resume();
        assertEquals(View.GONE, main.findViewById(R.id.salf_ll).getVisibility());
    }

    @Test
    public void scheduleTabSelectsEveryTappedDay() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.schedule_rb).performClick();
        Screens.until(() -> main.findViewById(R.id.calendarView) != null && main.findViewById(R.id.calendarView).getWidth() > 0);
        CalendarView calendar = main.findViewById(R.id.calendarView);
        // getCurMonth is 1-based while GregorianCalendar months are 0-based; DAY_OF_WEEK counts
        // Sunday as 1. With the 1st on a Wednesday this gives 4 - 1 = 3, the fourth column of a
        // week that starts on Sunday.
        int first = new GregorianCalendar(calendar.getCurYear(), calendar.getCurMonth() - 1, 1).get(java.util.Calendar.DAY_OF_WEEK) - 1;
        // The week-name bar is taken as 28dp high, converted to pixels using the display density.
        float header = 28 * main.getResources().getDisplayMetrics().density;
        for (int day : new int[]{1, 3}) {
            // This is the day's index in the grid; with first = 3, day 3 falls on cell 5.
            int cell = first + day - 1;
            // Cell 5 lands in column 5, at the center of x = 5.5 * width / 7.
            float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7;
            // The rows split the height below the header into six, and the tap hits the middle of
            // row cell / 7.
            float y = header + (cell / 7 + 0.5f) * (calendar.getHeight() - header) / 6;
            long now = SystemClock.uptimeMillis();
            calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            // Each tap must update the header to month, 月, day and 日, so tapping day 3 after day 1
            // must move the selection.
            assertEquals(calendar.getCurMonth() + "月" + day + "日", ((TextView) main.findViewById(R.id.tv_month_day)).getText().toString());
        }
    }
}
