/*
 * Opens the requirement menu as a signed-in user and checks which entries it shows. It then
 * follows the my-requirements entry to the list screen. The test waits for that entry to turn
 * visible and only then checks the stored preferences and the hidden manage entry. The test then
 * builds the list screen from the intent the menu started and waits until the list has data rows.
 */
package com.lannoria.family.activity.home.requirement;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.HeaderViewListAdapter;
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
import org.robolectric.RuntimeEnvironment;

/** The menu reads the user's encrypted details, shows the entries it allows, and opens my requirements. */
@RunWith(RobolectricTestRunner.class)
public class RequirementMenuActivityTest {

    /**
     * These are the same "loginResult" preferences the app reads and writes, so the test can see
     * what the menu stored.
     */
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SignIn.as("zhangsan");
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("loginResult", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void menuOpensMyRequirements() throws Exception {
        RequirementMenuActivity menu = Robolectric.setupActivity(RequirementMenuActivity.class);
        View mine = menu.findViewById(R.id.my_require_list);
        // Once the menu has loaded, the my-requirements entry switches from hidden to visible, so
        // the test waits for that before checking anything else.
        Screens.until(() -> mine.getVisibility() == View.VISIBLE);
        // By the time the entry shows, the preferences hold the company name.
        assertEquals("远航集团", preferences.getString("companyName", null));
        // The manage entry stays hidden for this user.
        assertEquals(View.GONE, menu.findViewById(R.id.require_manage).getVisibility());

        mine.performClick();
        // Screens.next gives back the intent the menu started when the entry was clicked.
        Intent next = Screens.next(menu);
        assertEquals(MyRequireListActivity.class.getName(), next.getComponent().getClassName());
        MyRequireListActivity list = Robolectric.buildActivity(MyRequireListActivity.class, next).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.list)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter. The test counts
        // the wrapped adapter so that header rows are not mistaken for loaded requirements.
        Screens.until(() -> rows.getAdapter() != null && ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() > 0);
    }
}
