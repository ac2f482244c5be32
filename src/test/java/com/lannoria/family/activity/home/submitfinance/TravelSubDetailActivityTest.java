package com.lannoria.family.activity.home.submitfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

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

/** Job 2: a reimbursement's basic data is saved and sent out. */
@RunWith(RobolectricTestRunner.class)
public class TravelSubDetailActivityTest {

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
    public void savesAndSendsTheReimbursement() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelSubDetailActivity.class)
                .putExtra("compId", "1000").putExtra("billNo", "BX20240110001");
        TravelSubDetailActivity detail = Robolectric.buildActivity(TravelSubDetailActivity.class, intent).setup().get();
        Screens.until(() -> "1000 总公司".equals(((TextView) detail.findViewById(R.id.company_name_tv)).getText().toString()));
        assertEquals("转送审批", ((TextView) detail.findViewById(R.id.submit_tv)).getText().toString());

        detail.findViewById(R.id.sendout_tv).performClick();
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("_action=SAPP")));
        assertTrue(StandIn.requests().stream().anyMatch(
                r -> r.getUrl().contains("_action=RAPP") && r.getBodyAsString().contains("billNo=BX20240110001")));
    }
}
