/*
 * Exercises ChildCategoriesActivity for category c12 against the StandIn server. Each test first
 * opens PartyPlatformActivity and waits for its pager adapter, since the categories it loads give
 * the row labels their names. The first test checks the listed content, that a tap opens
 * CategoryDetailActivity with the content's id, and that tapping a row's label lists that
 * category. The second checks that a pull-to-refresh replaces the list instead of adding to it.
 */
package com.lannoria.family.activity.category;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;
import com.lannoria.family.activity.home.CategoryDetailActivity;
import com.lannoria.family.activity.home.partyplatform.PartyPlatformActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A child category's contents are listed from the stand-in, a tap opens one, a tapped label lists that category too. */
@RunWith(RobolectricTestRunner.class)
public class ChildCategoriesActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void listsTheCategoryAndOpensTheTappedContent() throws Exception {
        // the party platform loads the categories whose names the rows' labels show
        PartyPlatformActivity party = Robolectric.setupActivity(PartyPlatformActivity.class);
        // The pager adapter is set only after the party platform's categories have loaded, so
        // waiting for it means the label names are known.
        Screens.until(() -> ((ViewPager) party.findViewById(R.id.view_pager)).getAdapter() != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildCategoriesActivity.class)
                .putExtra("name", "支部建设").putExtra("categoryId", "c12");
        ChildCategoriesActivity child = Robolectric.buildActivity(ChildCategoriesActivity.class, intent).setup().get();
        assertEquals("支部建设", ((TextView) child.findViewById(R.id.title)).getText().toString());
        // The ListView sits inside the pull-to-refresh wrapper, and its adapter counts the pull
        // indicator as a row.
        ListView list = ((PullToRefreshListView) child.findViewById(R.id.list)).getRefreshableView();
        Screens.until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount()); // the pull indicator and the category's one content
        // Position 1 is the first content row, because position 0 is the pull indicator.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("第一党支部开展主题党日活动", ((TextView) row.findViewById(R.id.title)).getText().toString());
        list.performItemClick(row, 1, 1);
        Intent detail = Screens.next(child);
        assertEquals(CategoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n12", detail.getStringExtra("id"));

        // The first child of level_layout is the label of the content's category, here 党建动态
        // followed by a separator dot.
        TextView label = (TextView) ((LinearLayout) row.findViewById(R.id.level_layout)).getChildAt(0);
        assertEquals("党建动态·", label.getText().toString());
        label.performClick();
        // Tapping the label lists that category, which gives four rows including the pull
        // indicator.
        Screens.until(() -> list.getAdapter().getCount() == 4);
    }

    @Test
    public void pullingDownLoadsTheCategoryAfreshInsteadOfRepeatingIt() throws Exception {
        PartyPlatformActivity party = Robolectric.setupActivity(PartyPlatformActivity.class);
        Screens.until(() -> ((ViewPager) party.findViewById(R.id.view_pager)).getAdapter() != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildCategoriesActivity.class)
                .putExtra("name", "支部建设").putExtra("categoryId", "c12");
        ChildCategoriesActivity child = Robolectric.buildActivity(ChildCategoriesActivity.class, intent).setup().get();
        PullToRefreshListView pull = child.findViewById(R.id.list);
        ListView list = pull.getRefreshableView();
        Screens.until(() -> list.getAdapter() != null);
        // The count is taken before the pull so that Screens.answered can wait for exactly one
        // more answer, the refresh's.
        int requests = StandIn.requests().size();
        pull.setRefreshing();
        Screens.answered(requests + 1);
        // A count still at 2 shows the refreshed rows replaced the old ones rather than being
        // added after them.
        assertEquals(2, list.getAdapter().getCount()); // the pull indicator and the one content, once
    }
}
