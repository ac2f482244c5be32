package com.lannoria.family.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the media list opens an article, which the reader collects and then uncollects. */
@RunWith(RobolectricTestRunner.class)
public class CategoryGZHListActivityTest {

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
    public void opensAnArticleAndCollectsIt() throws Exception {
        CategoryGZHListActivity list = Robolectric.setupActivity(CategoryGZHListActivity.class);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.list)).getRefreshableView();
        Screens.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);

        rows.performItemClick(null, 1, 1);
        Intent open = Screens.next(list);
        assertEquals(NewCategoryGZHDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("g1", open.getStringExtra("id"));

        NewCategoryGZHDetailActivity article = Robolectric.buildActivity(NewCategoryGZHDetailActivity.class, open).setup().get();
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().equals("/gzh/news/newDetail/g1"))
                && StandIn.requests().stream().anyMatch(r -> r.getUrl().equals("/app/collection/newHas")));
        Screens.answered(StandIn.requests().size());
        article.findViewById(R.id.is_collect).performClick();
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().equals("/app/collection/newAdd")
                && r.getBodyAsString().contains("g1")));
        Screens.answered(StandIn.requests().size());
        article.findViewById(R.id.is_collect).performClick();
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().equals("/app/collection/newCancel")
                && r.getBodyAsString().contains("id=c2")));
    }
}
