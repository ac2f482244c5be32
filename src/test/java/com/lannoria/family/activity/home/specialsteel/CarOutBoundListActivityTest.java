package com.lannoria.family.activity.home.specialsteel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the cars' outbound orders are listed and one opens its outbound details. */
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
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 2);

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
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }
}
