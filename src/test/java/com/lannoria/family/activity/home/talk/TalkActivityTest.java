/*
 * Opens the talk list signed in as 2001 after the application's SDK setup has run, and checks both
 * its first request and what its rows show. The list is a PullToRefreshListView whose inner
 * ListView wraps its adapter with header views, so data positions are offset by
 * getHeaderViewsCount. One test follows a question into TalkDetailActivity through the intent the
 * list started. The other builds the first data row and reads its read count.
 */
package com.lannoria.family.activity.home.talk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.application.LannoriaFamilyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The talk list of the first type loads, and a question opens its detail with the answer. */
@RunWith(RobolectricTestRunner.class)
public class TalkActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // the user has agreed to the privacy policy, so the start page has set the SDKs up
        ((LannoriaFamilyApplication) RuntimeEnvironment.getApplication()).initAllSDKs();
        // The SDK setup runs before signing in, the same order as in the start page.
        SignIn.as("2001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void listOpensQuestionDetail() throws Exception {
        TalkActivity talk = Robolectric.setupActivity(TalkActivity.class);
        ListView list = ((PullToRefreshListView) talk.findViewById(R.id.list1)).getRefreshableView();
        // The wrapped adapter's count leaves out header and footer views, so 2 means two questions
        // were loaded.
        Screens.until(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        // Everything up to the question mark is stripped, so only the query string is compared:
        // the first type's id and page 1.
        assertEquals("typeId=b87cc37b-a96a-4d42-91b8-c629d8786a15&currentPage=1", StandIn.requests().get(0).getUrl().replaceFirst(".*\\?", ""));

        // Clicking at position getHeaderViewsCount selects the first question rather than a
        // header.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = Screens.next(talk);
        assertEquals(TalkDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The detail is built from the intent the list started, so its content and applyer come
        // from that question's extras.
        TalkDetailActivity screen = Robolectric.buildActivity(TalkDetailActivity.class, detail).setup().get();
        assertEquals("食堂晚餐时间能否延长到七点？", ((TextView) screen.findViewById(R.id.content)).getText().toString());
        assertEquals("后勤部--王强", ((TextView) screen.findViewById(R.id.applyer)).getText().toString());
    }

    @Test
    public void rowOfAnotherStatusShowsItsReadCount() throws Exception {
        TalkActivity talk = Robolectric.setupActivity(TalkActivity.class);
        ListView list = ((PullToRefreshListView) talk.findViewById(R.id.list1)).getRefreshableView();
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // the first question has status "3", neither in progress nor handled
        TextView readAmount = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.read_amount);
        // The row shows its read count followed by 阅读; for this question the count is 7.
        assertEquals("7阅读", readAmount.getText().toString());
    }
}
