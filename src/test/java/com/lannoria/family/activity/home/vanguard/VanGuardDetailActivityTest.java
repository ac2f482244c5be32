package com.lannoria.family.activity.home.vanguard;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.activity.fragment.logisticsfragment.VanGuardDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: a van guard application opens with its master file and its detail rows. */
@RunWith(RobolectricTestRunner.class)
public class VanGuardDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SignIn.as("0001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void showsMasterFileAndDetails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VanGuardDetailActivity.class)
                .putExtra("type", "1").putExtra("seqNo", "TK0001");
        VanGuardDetailActivity detail = Robolectric.buildActivity(VanGuardDetailActivity.class, intent).setup().get();

        TextView applyNo = detail.findViewById(R.id.guard_applyno_tv);
        Screens.until(() -> "TK0001".equals(applyNo.getText().toString()));
        assertEquals("N-新增", ((TextView) detail.findViewById(R.id.guard_status_tv)).getText().toString());

        VanGuardDetailFragment rows = (VanGuardDetailFragment) detail.getSupportFragmentManager().getFragments().get(1);
        PullToRefreshListView list = rows.getView().findViewById(R.id.list);
        Screens.until(() -> list.getRefreshableView().getCount() - list.getRefreshableView().getHeaderViewsCount() == 1);
    }
}
