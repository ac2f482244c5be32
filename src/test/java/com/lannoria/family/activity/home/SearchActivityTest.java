/*
 * Tests the search screen and the full message list it opens, with the StandIn server started and
 * a signed-in user. setUp clears the locally stored home menus before each test. Typing a key
 * shows matching services in a grid and news in a list, and the more link starts the message list
 * with that key. The second test starts the list directly, cancels, and searches with another key.
 */
package com.lannoria.family.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.data.bean.HomeSearchMessage;
import com.lannoria.family.utils.GreenDaoUtils;
import com.lannoria.family.view.MyGridView;
import com.lannoria.greenDao.bean.HomeMenuItemBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A search finds menus, news, files and collections, and opens the full list of one kind. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SignIn.as("zhangsan");
        GreenDaoUtils.getInstance().deleteAllHomeMenus();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void findsWhatTheKeyMatchesAndOpensTheMessageList() throws Exception {
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().equals("/app/menu/list")));
        // The menu list's answer must arrive before the key is typed. The services grid is then
        // checked for a menu entry.
        Screens.answered(1);

        ((EditText) search.findViewById(R.id.et_search)).setText("OA");
        // Setting the text alone starts the search, with no button pressed. The message layout
        // turning visible shows the answer has been shown.
        Screens.until(() -> search.findViewById(R.id.message_layout).getVisibility() == View.VISIBLE);
        MyGridView services = search.findViewById(R.id.grid_view);
        assertEquals("OA办公", ((HomeMenuItemBean) services.getAdapter().getItem(0)).getName());
        ListView news = search.findViewById(R.id.news_list);
        assertEquals("远山新闻：一号高炉检修完成", ((HomeSearchMessage) news.getAdapter().getItem(0)).getTitle());
        // The key goes to the server as the searchInfo form field.
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.getUrl().equals("/search/list")
                && r.getBodyAsString().contains("searchInfo=OA")));

        search.findViewById(R.id.more_message_layout).performClick();
        Intent more = Screens.next(search);
        assertEquals(SearchMessageListActivity.class.getName(), more.getComponent().getClassName());
        // The keyword extra carries the typed key on to the message list.
        assertEquals("OA", more.getStringExtra("keyword"));
    }

    @Test
    public void messageListSearchesAgainAfterCancel() throws Exception {
        Intent more = new Intent(RuntimeEnvironment.getApplication(), SearchMessageListActivity.class).putExtra("keyword", "OA");
        SearchMessageListActivity list = Robolectric.buildActivity(SearchMessageListActivity.class, more).setup().get();
        // The first answer, the list's search for the extra's key, is awaited before cancel is
        // pressed.
        Screens.answered(1);

        list.findViewById(R.id.cancel).performClick();
        ((EditText) list.findViewById(R.id.et_search)).setText("食堂");
        // Two answers in all: the first search, and the one that typing the new key starts after
        // cancel.
        Screens.answered(2);
        PullToRefreshListView rows = list.findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, rows.getVisibility());
        // Item 1 is read, so the new results must hold at least two rows.
        assertEquals("职工食堂新菜单上线", ((HomeSearchMessage) rows.getRefreshableView().getAdapter().getItem(1)).getTitle());
    }
}
