/*
 * Drives the media list and article screens against the StandIn server, whose logged requests are
 * read as WireMock LoggedRequest objects; setUp starts the server and signs in before the test,
 * and tearDown stops it afterwards. The test loads the list and checks the paging form of its
 * first page request. It then clicks a row and builds the article screen from the intent that
 * click started. Finally it toggles the collect button twice and checks each request the server
 * logged.
 */
package com.lannoria.family.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.github.tomakehurst.wiremock.verification.LoggedRequest;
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

/** The media list asks for page 1 of 10 and opens an article, which the reader collects and then uncollects. */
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
        // The adapter must exist and hold three rows before the log is read; an earlier read could
        // miss the page request.
        Screens.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        LoggedRequest page = StandIn.requests().stream().filter(r -> r.getUrl().equals("/app/gzh/newList")).findFirst().get();
        assertEquals("1", page.formParameter("pageNum").firstValue());
        assertEquals("10", page.formParameter("pageSize").firstValue());

        // Clicking position 1 must open item g1. The view argument is null because
        // performItemClick only hands it on to the item click listener.
        rows.performItemClick(null, 1, 1);
        Intent open = Screens.next(list);
        assertEquals(NewCategoryGZHDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("g1", open.getStringExtra("id"));
        assertEquals("远山融媒：绿色工厂建设", open.getStringExtra("title"));

        // The article screen is built from the captured intent itself, so it sees the same id and
        // title extras the list put in.
        NewCategoryGZHDetailActivity article = Robolectric.buildActivity(NewCategoryGZHDetailActivity.class, open).setup().get();
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().equals("/gzh/news/newDetail/g1"))
                && StandIn.requests().stream().anyMatch(r -> r.getUrl().equals("/app/collection/newHas")));
        // Every request logged so far, which includes the detail and the collection-state calls,
        // must be answered before the first click. That way the click acts on a loaded screen.
        Screens.answered(StandIn.requests().size());
        article.findViewById(R.id.is_collect).performClick();
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().equals("/app/collection/newAdd")));
        LoggedRequest add = StandIn.requests().stream().filter(r -> r.getUrl().equals("/app/collection/newAdd")).findFirst().get();
        assertEquals("g1", add.formParameter("contentId").firstValue());
        assertEquals("远山融媒：绿色工厂建设", add.formParameter("contentName").firstValue());
        // contentType goes out as 1 for this content, beside the article's id, title and image.
        assertEquals("1", add.formParameter("contentType").firstValue());
        assertEquals("http://portal.example/img/g1.jpg", add.formParameter("imageUrl").firstValue());
        // The second click is made only after the add is answered. It must send a cancel carrying
        // id=g1 rather than a second add.
        Screens.answered(StandIn.requests().size());
        article.findViewById(R.id.is_collect).performClick();
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().equals("/app/collection/newCancel")
                && r.getBodyAsString().contains("id=g1")));
    }
}
