/*
 * Opens the password screen with the account name passed as the userName extra, then asks for an
 * SMS code and sends the new password. The first request must be the code request, after which the
 * countdown view shows; the second posts a JSON body with the account, the phone and the code, and
 * the screen then finishes.
 */
package com.lannoria.family.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The password is changed with an SMS code, for the account that sign-in hands over. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePassWordActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void codeThenNewPasswordIsSent() throws Exception {
        // The account field is filled from this extra, not typed by the user.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdatePassWordActivity.class).putExtra("userName", "zhangsan");
        UpdatePassWordActivity activity = Robolectric.buildActivity(UpdatePassWordActivity.class, intent).setup().get();
        assertEquals("zhangsan", ((EditText) activity.findViewById(R.id.userAccount_et)).getText().toString());
        ((EditText) activity.findViewById(R.id.password_et)).setText("Secret#2024");
        ((EditText) activity.findViewById(R.id.phone_et)).setText("138 0000 0001");

        // The phone was typed with spaces; the JSON sent below must carry it as 13800000001, with
        // the spaces removed.
        activity.findViewById(R.id.getyzm_tv).performClick();
        Screens.answered(1);
        assertEquals("/user/changePassword/code", StandIn.requests().get(0).getUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.num_tv).getVisibility());

        ((EditText) activity.findViewById(R.id.yam_et)).setText("123456");
        activity.findViewById(R.id.update_tv).performClick();
        Screens.answered(2);
        assertEquals("/user/changeSsoPassword", StandIn.requests().get(1).getUrl());
        // The body is read as JSON rather than form text, so fields are checked by name.
        JSONObject sent = new JSONObject(StandIn.requests().get(1).getBodyAsString());
        assertEquals("zhangsan", sent.getString("userAccount"));
        assertEquals("13800000001", sent.getString("phone"));
        assertEquals("123456", sent.getString("code"));
        assertTrue(activity.isFinishing());
    }
}
