/*
 * Starts WXPayEntryActivity with a money extra of "30" while StandIn runs and zhangsan is signed
 * in. It then checks the first request StandIn recorded: its path, the amount and the customer
 * number in its JSON content. It also checks that the latest toast shows 未支付 and that the activity
 * keeps running rather than finishing.
 */
package com.lannoria.family.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A top-up asks the payment service for an order; its stand-in answers unpaid, and the screen says so. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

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
    public void topUpIsAnsweredUnpaid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtra("money", "30");
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        // Called before StandIn.requests() is read, because the checks below expect its first
        // entry to hold the order request.
        Screens.answered(1);

        assertEquals("/guard/payParams", StandIn.requests().get(0).getUrl());
        JSONObject content = new JSONObject(StandIn.requests().get(0).getBodyAsString()).getJSONObject("content");
        // The extra "30" arrives as 3000, which is a hundred times the money value (30 × 100).
        assertEquals(3000, content.getInt("rechargeAmount"));
        assertEquals("zhangsan", content.getString("custNum"));
        // the toast library writes the text into its own view
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("未支付", toast.getText().toString());
        // The unpaid answer leaves the screen open.
        assertFalse(activity.isFinishing());
    }
}
