package com.lannoria.family;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.activity.home.bigten.BigTenActivity;
import com.lannoria.family.activity.home.specialsteel.AcceptIncomingItemDetailActivity;
import com.lannoria.family.activity.home.temporarycar.TemporaryCarAddPeopleListActivity;
import com.lannoria.family.activity.me.FeedBackListActivity;
import com.lannoria.family.model.StockPending;
import com.lannoria.family.utils.GetJsonDataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens that crashed or failed for want of a view type, a row view, a drawable or an asset. */
@RunWith(RobolectricTestRunner.class)
public class ScreenResourcesTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private static ListView rows(android.app.Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
    }

    @Test
    public void feedbackListShowsEachStatus() throws Exception {
        FeedBackListActivity activity = Robolectric.buildActivity(FeedBackListActivity.class).setup().get();
        ListView list = rows(activity);
        Screens.until(() -> list.getCount() - list.getHeaderViewsCount() == 2);
        TextView status = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.status_tv);
        assertEquals("已处理", status.getText().toString());
    }

    @Test
    public void temporaryCarPeopleRowsShowTheirPeople() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemporaryCarAddPeopleListActivity.class)
                .putExtra("SEQNO", "LS0001").putExtra("SEQITEM", "1");
        TemporaryCarAddPeopleListActivity activity = Robolectric.buildActivity(TemporaryCarAddPeopleListActivity.class, intent).setup().get();
        ListView list = rows(activity);
        Screens.until(() -> list.getCount() > list.getHeaderViewsCount());
        TextView name = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.people_name_tv);
        assertEquals("王五", name.getText().toString());
    }

    @Test
    public void storedBundleDetailShowsItsLocation() {
        StockPending bundle = new StockPending();
        bundle.setID("B2024000000001");
        bundle.setASTORESORT("A1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcceptIncomingItemDetailActivity.class)
                .putExtra("type", "3").putExtra("stockPending", bundle);
        AcceptIncomingItemDetailActivity activity = Robolectric.buildActivity(AcceptIncomingItemDetailActivity.class, intent).setup().get();
        assertEquals("B2024000000001", ((TextView) activity.findViewById(R.id.bundle_tv)).getText().toString());
        assertEquals("A1", ((EditText) activity.findViewById(R.id.column_et1)).getText().toString());
    }

    // Signs in by hand, like the tests beside it; switch to the shared sign-in helper once it lands.
    @Test
    public void tickingTheAgreementEnablesVoting() {
        RuntimeEnvironment.getApplication().getSharedPreferences("loginResult", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstIn", false).putString("userNo", "0001").commit();
        BigTenActivity activity = Robolectric.buildActivity(BigTenActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.cb)).setChecked(true);
        Button vote = activity.findViewById(R.id.btn_startVote);
        assertEquals(0xFF46A5F8, ((GradientDrawable) vote.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void cityPickerReadsItsProvinces() {
        String json = new GetJsonDataUtil().getJson(RuntimeEnvironment.getApplication(), "province.json");
        assertEquals('[', json.trim().charAt(0));
    }
}
