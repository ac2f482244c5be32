/*
 * Walks the app from its launcher screen through at most four screens and prints the visible text
 * of each one. On every screen it confirms any showing dialog and, when lannoria.account is set,
 * signs in on LoginActivity. It then waits for the screen to start another one and builds that
 * activity from the started intent. It stops when a screen starts nothing within Screens.until's
 * timeout, and the finally block always stops the WireMock server.
 */
package com.lannoria.family;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: starts the servers' stand-in and the app from its launcher, and prints
 * what each screen shows. Run by name: mvn -B test -Dtest=StartCommand [-Dlannoria.account=zhangsan]
 * (with an account, it signs in on the sign-in screen and goes on to the main screen).
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {

    @Test
    public void start() throws Exception {
        StandIn.start();
        try {
            Activity screen = Robolectric.setupActivity(com.lannoria.family.activity.auth.StartActivity.class);
            for (int i = 0; i < 4 && screen != null; i++) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The latest dialog may belong to an earlier screen, so only one still showing is
                // printed and confirmed.
                if (dialog != null && dialog.isShowing()) {
                    print("对话框", dialog.getWindow().getDecorView());
                    dialog.findViewById(R.id.confirm_tv).performClick();
                }
                String account = System.getProperty("lannoria.account");
                if (account != null && screen instanceof com.lannoria.family.activity.auth.LoginActivity) {
                    ((EditText) screen.findViewById(R.id.userno_et)).setText(account);
                    ((EditText) screen.findViewById(R.id.pwd_et)).setText("password");
                    screen.findViewById(R.id.privacy_check_ll).performClick();
                    screen.findViewById(R.id.login_tv).performClick();
                }
                // The lambda needs an effectively final copy, because screen is reassigned below.
                Activity current = screen;
                try {
                    Screens.until(() -> shadowOf(current).peekNextStartedActivity() != null);
                } catch (AssertionError stays) {
                    print(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
                    return;
                }
                print(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
                Intent next = shadowOf(screen).getNextStartedActivity();
                // The class is loaded by name from the intent's component, and the intent is
                // passed on so that the next screen gets its extras.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            StandIn.stop();
        }
    }

    private static void print(String title, View root) {
        StringBuilder text = new StringBuilder("== " + title + " ==\n");
        collect(root, text);
        System.out.println(text);
    }

    private static void collect(View view, StringBuilder text) {
        // Both GONE and INVISIBLE views are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // An empty text falls back to the hint, so empty fields still show what they ask for.
            CharSequence shown = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (shown != null && shown.length() > 0) {
                // Editable fields are wrapped in brackets to tell them apart from labels, for
                // example [account] for an empty field with that hint.
                text.append(view instanceof EditText ? "[" + shown + "]" : shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
