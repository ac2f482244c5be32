/*
 * Tests the followed-notices list with the StandIn server started and a signed-in user. The first
 * test opens the notice at row 1 and checks that the detail screen receives it as a serializable
 * item. It then waits for that row to turn read and for a read request, and deletes the notice at
 * row 2 through its row's delete button. The second test opens row 2's detail and its attachment,
 * then checks the MIME type of the intent that is started.
 */
package com.lannoria.family.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.data.bean.InformAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The followed notices list opens a notice, marking it read, and deletes one. */
@RunWith(RobolectricTestRunner.class)
public class InformAgentTopActivityTest {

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
    public void opensMarksReadAndDeletesNotices() throws Exception {
        InformAgentTopActivity top = Robolectric.setupActivity(InformAgentTopActivity.class);
        ListView list = ((PullToRefreshListView) top.findViewById(R.id.list_view)).getRefreshableView();
        // Three rows are awaited before any click, so the positions clicked below exist.
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        list.performItemClick(null, 1, 1);
        Intent detail = Screens.next(top);
        assertEquals(InformAgentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1", ((InformAgent) detail.getSerializableExtra("item")).getId());
        // The item at position 1 must change its status to 1, which the test takes as read. The
        // read request must carry relativedId=m1, the opened notice's id.
        Screens.until(() -> "1".equals(((InformAgent) list.getAdapter().getItem(1)).getStatus()));
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getUrl().equals("/informAgent/read")
                && r.getBodyAsString().contains("relativedId=m1")));

        // The row view is built by the adapter, so its delete button has the handler the list
        // gives it. Deleting m2 leaves two rows.
        View row = list.getAdapter().getView(2, null, list);
        row.findViewById(R.id.delete_bt).performClick();
        Screens.until(() -> list.getAdapter().getCount() == 2);
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getUrl().equals("/informAgent/delete")
                && r.getBodyAsString().contains("id=m2")));
    }

    @Test
    public void opensANoticesAttachmentWithAnAppForItsType() throws Exception {
        InformAgentTopActivity top = Robolectric.setupActivity(InformAgentTopActivity.class);
        ListView list = ((PullToRefreshListView) top.findViewById(R.id.list_view)).getRefreshableView();
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // m2's attachment has a Chinese file name
        list.performItemClick(null, 2, 2);
        InformAgentDetailActivity detail = Robolectric.buildActivity(InformAgentDetailActivity.class, Screens.next(top)).setup().get();
        detail.findViewById(R.id.look_tv).performClick();
        // The viewer is chosen by type: the intent started from the detail screen must be typed
        // image/png.
        assertEquals("image/png", Screens.next(detail).getType());
    }
}
