/*
 * Runs StartActivity twice in one test. With no user signed in, confirming the consent dialog
 * leads to LoginActivity. After SignIn.as, the start hands on to WelcomeActivity with topage "1",
 * and the welcome screen moves on to MainActivity once its picture has been set.
 */
package com.lannoria.family.activity.auth;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ImageView;


import com.lannoria.family.MainActivity;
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
import org.robolectric.shadows.ShadowDialog;

/** The start sends a signed-in user through the welcome picture to the main screen, anyone else to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void newUserConsentsAndSignsInThenGoesThroughWelcomeToMain() throws Exception {
        // the first start asks for consent, then a user signs in
        StartActivity first = Robolectric.setupActivity(StartActivity.class);
        // The consent dialog is the latest dialog shown, and its confirm_tv button accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.next(first).getComponent().getClassName());
        // Signs in directly, so the second start sees a signed-in user.
        SignIn.as("zhangsan");

        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        Intent welcome = Screens.next(start);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("1", welcome.getStringExtra("topage"));

        WelcomeActivity screen = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        // Waits until the welcome picture is set before expecting the move to the main screen.
        Screens.until(() -> ((ImageView) screen.findViewById(R.id.welcome_img)).getDrawable() != null);
        assertEquals(MainActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
    }
}
