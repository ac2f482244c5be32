/*
 * Tests the list of cars' outbound orders and the outbound details screen. The list tests wait
 * until two orders load below the header rows. They check that a data row opens
 * OutboundDetailActivity with its LOADNO, and that tapping the search header starts nothing. The
 * third test recreates the details screen and then sends a scanner broadcast. It checks that the
 * matching bundle in the second tab's list is marked as selected.
 */
package com.lannoria.family.activity.home.specialsteel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;
import com.lannoria.family.model.OutBoundModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The cars' outbound orders are listed and one opens its outbound details. */
@RunWith(RobolectricTestRunner.class)
public class CarOutBoundListActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void listsOutboundOrdersAndOpensOne() throws Exception {
        CarOutBoundListActivity screen = Robolectric.buildActivity(CarOutBoundListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list)).getRefreshableView();
        // The count includes the header rows, so header count plus 2 means exactly two orders have
        // loaded.
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 2);

        // Click positions count the header rows too. Here position 3 gives the second order,
        // CK2305002.
        list.performItemClick(null, 3, 3);
        Intent next = Screens.next(screen);
        assertEquals(OutboundDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CK2305002", next.getExtras().getString("LOADNO"));
    }

    @Test
    public void tappingTheSearchHeaderOpensNoOrder() throws Exception {
        CarOutBoundListActivity screen = Robolectric.buildActivity(CarOutBoundListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list)).getRefreshableView();
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 2);

        list.performItemClick(null, 1, 1);
        // peekNextStartedActivity returns null when nothing was started, so tapping the header
        // opened no order.
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void aRecreatedOutboundScreenMarksTheScannedBundleInItsList() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OutboundDetailActivity.class).putExtra("LOADNO", "CK2305001");
        ActivityController<OutboundDetailActivity> controller = Robolectric.buildActivity(OutboundDetailActivity.class, open).setup();
        // Screens.answered(3) is called before the screen is recreated, so the replies for the
        // first instance come first.
        Screens.answered(3);
        // After recreate(), controller.get() returns the new instance. The broadcast below
        // therefore has to reach a receiver that the new instance registered.
        controller.recreate();
        OutboundDetailActivity screen = controller.get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.detail_vp);
        pager.setCurrentItem(1);
        // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>. This
        // looks up the fragment for the second page.
        ListView list = ((PullToRefreshListView) screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":1").getView().findViewById(R.id.list)).getRefreshableView();
        Screens.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());

        // The scanner delivers its code through this broadcast action, with the code in the
        // scannerdata extra.
        screen.sendBroadcast(new Intent("com.android.server.scannerservice.broadcast").putExtra("scannerdata", "L230506000001"));
        // Idling the main looper delivers the broadcast and runs the list update.
        ShadowLooper.idleMainLooper();
        // The first data row sits just after the headers. Scanning its bundle sets isSelect to
        // "1".
        assertEquals("1", ((OutBoundModel) list.getAdapter().getItem(list.getHeaderViewsCount())).getIsSelect());
    }
}
