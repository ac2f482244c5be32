/*
 * Tests LoginActivity and BindingPhoneActivity against WireMock, using account names that the
 * server's mappings answer differently: a refusal, a user with no bound phone, an expired
 * password, or a plain user. Each test types into the real fields, ticks the privacy consent and
 * taps sign-in. It then checks the started screen, the request bodies and what was stored in
 * SharedPreferenceUtil and the "loginResult" preferences. The last two tests follow
 * VGMenuActivity, which sends the user to sign in and carries on once it gets the result back.
 */
package com.lannoria.family.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.MainActivity;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;
import com.lannoria.family.activity.home.vanguard.VGMenuActivity;
import com.lannoria.family.activity.me.UpdatePassWordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign-in with account and password, and binding a phone with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Only sets the two fields; consent and the tap are left to each test.
     */
    private static void type(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.userno_et)).setText(account);
        ((EditText) login.findViewById(R.id.pwd_et)).setText(password);
    }

    @Test
    public void consentEmptyFieldAndRefusalKeepTheScreen() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, "zhangsan", "pw");
        // This first tap comes before consent, because the privacy box is ticked only in the next
        // step.
        login.findViewById(R.id.login_tv).performClick();
        login.findViewById(R.id.privacy_check_ll).performClick();
        type(login, "", "pw");
        login.findViewById(R.id.login_tv).performClick();
        type(login, "zhangsan", "");
        login.findViewById(R.id.login_tv).performClick();
        // Missing consent, an empty account and an empty password must each stop the attempt
        // before any request is sent.
        assertTrue(StandIn.requests().isEmpty());

        type(login, "refused", "pw");
        login.findViewById(R.id.login_tv).performClick();
        Screens.answered(1);
        // The server answered the refused account, yet no screen may start and no user may be
        // stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(SharedPreferenceUtil.get("userinfofilename", "user"));
    }

    @Test
    public void rememberedPasswordFillsTheFormAgain() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.privacy_check_ll).performClick();
        // check_ll turns on remembering the password, which the fresh screen below relies on.
        login.findViewById(R.id.check_ll).performClick();
        type(login, "zhangsan", "secret");
        login.findViewById(R.id.login_tv).performClick();
        assertEquals(MainActivity.class.getName(), Screens.next(login).getComponent().getClassName());
        // The request is form-encoded, so the account appears in the body as username=zhangsan.
        assertTrue(StandIn.requests().get(0).getBodyAsString().contains("username=zhangsan"));

        // A new LoginActivity must refill both fields from what was stored at the earlier sign-in.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("zhangsan", ((EditText) again.findViewById(R.id.userno_et)).getText().toString());
        assertEquals("secret", ((EditText) again.findViewById(R.id.pwd_et)).getText().toString());
    }

    @Test
    public void unboundAccountBindsAPhoneWithAnSmsCode() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.privacy_check_ll).performClick();
        type(login, "unbound", "pw");
        login.findViewById(R.id.login_tv).performClick();
        Intent binding = Screens.next(login);
        assertEquals(BindingPhoneActivity.class.getName(), binding.getComponent().getClassName());

        BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class, binding).setup().get();
        bind.findViewById(R.id.yzm_tv).performClick();
        // Two requests are expected: the login, then the SMS code request.
        Screens.answered(2);
        ((EditText) ((ViewGroup) bind.findViewById(R.id.verify_code_view)).getChildAt(0)).setText("123456");
        assertEquals(MainActivity.class.getName(), Screens.next(bind).getComponent().getClassName());
        assertTrue(((User) SharedPreferenceUtil.get("userinfofilename", "user")).isBind());
        assertEquals("unbound", bind.getSharedPreferences("loginResult", Activity.MODE_PRIVATE).getString("userNo", null));
        // The last request logged is the binding, and it must carry the typed code.
        assertTrue(StandIn.requests().get(StandIn.requests().size() - 1).getBodyAsString().contains("verifyCode=123456"));
    }

    @Test
    public void anUnboundAccountThatSkipsBindingOpensAnOlderMenuWithoutSigningInAgain() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.privacy_check_ll).performClick();
        type(login, "unbound", "pw");
        login.findViewById(R.id.login_tv).performClick();
        BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class, Screens.next(login)).setup().get();
        bind.findViewById(R.id.jump_tv).performClick();
        assertEquals(MainActivity.class.getName(), Screens.next(bind).getComponent().getClassName());

        // Unlike a fresh start, VGMenuActivity starts no sign-in screen here, because the skipped
        // binding still left a session.
        VGMenuActivity menu = Robolectric.setupActivity(VGMenuActivity.class);
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void expiredPasswordAnswerOpensThePasswordChange() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.privacy_check_ll).performClick();
        type(login, "expired", "old");
        login.findViewById(R.id.login_tv).performClick();

        Intent change = Screens.next(login);
        assertEquals(UpdatePassWordActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("expired", change.getStringExtra("userName"));
        // The expired answer must not store a user before the password is changed.
        assertNull(SharedPreferenceUtil.get("userinfofilename", "user"));

        // once the password is changed, the same account signs in
        UpdatePassWordActivity update = Robolectric.buildActivity(UpdatePassWordActivity.class, change).setup().get();
        ((EditText) update.findViewById(R.id.password_et)).setText("New#2024");
        ((EditText) update.findViewById(R.id.phone_et)).setText("13800000001");
        ((EditText) update.findViewById(R.id.yam_et)).setText("123456");
        update.findViewById(R.id.update_tv).performClick();
        // The change screen finishing signals that the server accepted the new password.
        Screens.until(update::isFinishing);
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        again.findViewById(R.id.privacy_check_ll).performClick();
        type(again, "expired", "New#2024");
        again.findViewById(R.id.login_tv).performClick();
        assertEquals(MainActivity.class.getName(), Screens.next(again).getComponent().getClassName());
    }

    @Test
    public void anOlderScreenThatAskedForTheSignInGoesOnToItsMenu() throws Exception {
        VGMenuActivity menu = Robolectric.setupActivity(VGMenuActivity.class);
        // With no one signed in, the menu starts the sign-in screen itself.
        Intent signIn = Screens.next(menu);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
        // The calling activity is set so that LoginActivity sees a caller, returns a result and
        // finishes instead of opening MainActivity.
        shadowOf(login).setCallingActivity(menu.getComponentName());
        login.findViewById(R.id.privacy_check_ll).performClick();
        type(login, "0001", "pw");
        login.findViewById(R.id.login_tv).performClick();
        Screens.until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Robolectric does not deliver results between activities on its own, so the OK result is
        // handed to the menu by hand.
        shadowOf(menu).receiveResult(signIn, Activity.RESULT_OK, null);
        GridView grid = menu.findViewById(R.id.grid_view);
        // After the result, the menu loads its grid and stays open.
        Screens.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertFalse(menu.isFinishing());
    }
}
