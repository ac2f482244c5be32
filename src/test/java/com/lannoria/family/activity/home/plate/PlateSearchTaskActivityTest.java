/*
 * Drives the plate task search screen under Robolectric with the leader flag, against the server
 * that StandIn starts before each test and stops after it. Each test builds the screen from an
 * intent carrying flag=leader and reads the inner ListView of the pull-to-refresh list. One test
 * presses search, opens the task at position 2 and passes it on the leader screen. The others type
 * a theme and check the narrowed or emptied counts, or click at position 1 and check that no
 * screen starts.
 */
package com.lannoria.family.activity.home.plate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;
import com.lannoria.family.model.PlateWork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A leader searches the tasks by theme, opens one and passes it. */
@RunWith(RobolectricTestRunner.class)
public class PlateSearchTaskActivityTest {

    @Before
    public void setUp() {
        // StandIn is started before each test and stopped after it; the tests read request index 0
        // as their own first request.
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void searchesAndPassesATaskAsLeader() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlateSearchTaskActivity.class)
                .putExtra("flag", "leader");
        PlateSearchTaskActivity search = Robolectric.buildActivity(PlateSearchTaskActivity.class, intent).setup().get();
        // Search is pressed before any wait, and the first logged request is then checked for
        // role=leader, so the query built from the flag extra is what gets tested.
        search.findViewById(R.id.search_task_bt).performClick();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.lv)).getRefreshableView();
        // The null check comes first so that getCount is never called on a list that has no
        // adapter yet; five entries is the count with no theme typed.
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        assertTrue(StandIn.requests().get(0).getUrl().contains("role=leader"));

        // Position 2 is the first task row: the intent it starts carries the PlateWork numbered
        // S0001 under the data key, while position 1 (see the last test) starts no screen.
        list.performItemClick(null, 2, 2);
        Intent next = Screens.next(search);
        assertEquals(PlateLeaderWorkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("S0001", ((PlateWork) next.getExtras().getSerializable("data")).getSuggestNo());

        // The leader screen is built from the very intent the search started, so it reads the same
        // data extra.
        PlateLeaderWorkActivity leader = Robolectric.buildActivity(PlateLeaderWorkActivity.class, next).setup().get();
        leader.findViewById(R.id.pass_btn).performClick();
        Screens.until(leader::isFinishing);
        // The last logged request is checked, not the first, because the search requests are
        // logged earlier; the suggestNo in it is the S0001 of the task that was opened.
        assertTrue(StandIn.requests().get(StandIn.requests().size() - 1).getUrl().endsWith("/pass?suggestNo=S0001&leader=0003"));
    }

    @Test
    public void aTypedThemeFindsOnlyItsTask() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlateSearchTaskActivity.class)
                .putExtra("flag", "leader");
        PlateSearchTaskActivity search = Robolectric.buildActivity(PlateSearchTaskActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.lv)).getRefreshableView();
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);

        ((EditText) search.findViewById(R.id.et_theme)).setText("照明");
        search.findViewById(R.id.search_task_bt).performClick();
        // With a theme typed the count falls from 5 to 3 and position 2 now holds S0002, so the
        // task rows are replaced by the match rather than added to.
        Screens.until(() -> list.getAdapter().getCount() == 3);
        assertEquals("S0002", ((PlateWork) list.getAdapter().getItem(2)).getSuggestNo());
    }

    @Test
    public void aSearchWithoutMatchesClearsTheRows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlateSearchTaskActivity.class)
                .putExtra("flag", "leader");
        PlateSearchTaskActivity search = Robolectric.buildActivity(PlateSearchTaskActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.lv)).getRefreshableView();
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);

        ((EditText) search.findViewById(R.id.et_theme)).setText("无此主题");
        search.findViewById(R.id.search_task_bt).performClick();
        // A theme that matches nothing leaves 2 entries; that is 5 minus the three rows the full
        // list held from position 2 on.
        Screens.until(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void tappingTheSearchHeaderOpensNoTask() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlateSearchTaskActivity.class)
                .putExtra("flag", "leader");
        PlateSearchTaskActivity search = Robolectric.buildActivity(PlateSearchTaskActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.lv)).getRefreshableView();
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);

        // Position 1 sits just before the first task row at position 2, and
        // peekNextStartedActivity being null shows that the click started no screen.
        list.performItemClick(null, 1, 1);
        assertNull(shadowOf(search).peekNextStartedActivity());
    }
}
