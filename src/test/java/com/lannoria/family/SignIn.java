package com.lannoria.family;

import android.widget.EditText;

import com.lannoria.family.activity.auth.LoginActivity;

import org.robolectric.Robolectric;

/** Signs in through the app's LoginActivity against the stand-in, as a user does; the stand-in accepts any account. */
public final class SignIn {

    /** Types the account and a password, agrees to the privacy policy, taps sign-in and waits for the next screen; then forgets it and the requests so far. */
    public static void as(String account) throws InterruptedException {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.userno_et)).setText(account);
        ((EditText) login.findViewById(R.id.pwd_et)).setText("pw");
        login.findViewById(R.id.privacy_check_ll).performClick();
        login.findViewById(R.id.login_tv).performClick();
        Screens.next(login);
        StandIn.server.resetRequests();
    }
}
