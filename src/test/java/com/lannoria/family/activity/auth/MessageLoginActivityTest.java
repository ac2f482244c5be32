/*
 * Drives the SMS-code sign-in screen under Robolectric against the StandIn HTTP server, which is
 * started before and stopped after each test. One test goes from a code request to the main screen
 * and checks the signed-in account in two preference stores. The other checks that a malformed
 * phone number sends nothing, that a failed code request leaves the countdown hidden, and that a
 * three-digit code sends no sign-in.
 */
package com.lannoria.family.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.MainActivity;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign-in with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class MessageLoginActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void smsCodeSignsIn() throws Exception {
        MessageLoginActivity login = Robolectric.setupActivity(MessageLoginActivity.class);
        ((EditText) login.findViewById(R.id.phone_et)).setText("13800000001");
        login.findViewById(R.id.getyzm_tv).performClick();
        Screens.answered(1);
        ((EditText) login.findViewById(R.id.yam_et)).setText("654321");
        login.findViewById(R.id.privacy_check_ll).performClick();
        login.findViewById(R.id.login_tv).performClick();

        assertEquals(MainActivity.class.getName(), Screens.next(login).getComponent().getClassName());
        // The account is checked in both stores: as the User object under userinfofilename, and as
        // the userNo string in the loginResult preferences.
        assertEquals("13800000001", ((User) SharedPreferenceUtil.get("userinfofilename", "user")).getAccount());
        assertEquals("13800000001", login.getSharedPreferences("loginResult", Context.MODE_PRIVATE).getString("userNo", null));
    }

    @Test
    public void badPhoneMissingOrShortCodeAndAFailedCodeRequestSendNoSignIn() throws Exception {
        MessageLoginActivity login = Robolectric.setupActivity(MessageLoginActivity.class);
        EditText phone = login.findViewById(R.id.phone_et);
        // The privacy box is ticked first, so the rejections below come from the phone and code
        // checks alone.
        login.findViewById(R.id.privacy_check_ll).performClick();
        phone.setText("12345");
        login.findViewById(R.id.getyzm_tv).performClick();
        phone.setText("13800000001");
        login.findViewById(R.id.login_tv).performClick();
        // Neither the five-digit phone number nor a sign-in with no code reached the server.
        assertTrue(StandIn.requests().isEmpty());

        phone.setText("13800000009");
        login.findViewById(R.id.getyzm_tv).performClick();
        Screens.answered(1);
        // 13800000009 gets a failed answer to its code request, so the countdown label num_tv
        // stays hidden.
        assertEquals(View.GONE, login.findViewById(R.id.num_tv).getVisibility());

        phone.setText("13800000001");
        login.findViewById(R.id.getyzm_tv).performClick();
        // Screens.answered takes the running total of answers, so 2 here means the second code
        // request has been answered.
        Screens.answered(2);
        assertEquals(View.VISIBLE, login.findViewById(R.id.num_tv).getVisibility());
        ((EditText) login.findViewById(R.id.yam_et)).setText("123");
        login.findViewById(R.id.login_tv).performClick();
        Screens.answered(2);
        // Two requests in total, both code requests: the three-digit code produced no sign-in
        // request.
        assertEquals(2, StandIn.requests().size());
    }
}
