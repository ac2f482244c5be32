/*
 * Covers registration from the source picker through RegisterActivity, with the StandIn server
 * running around each test. Choosing the no-old-system option passes source "2", which hides the
 * old-account block and lets a name, ID number, phone and SMS code register straight to the main
 * screen. Source "1" shows that block and makes its account and password required. The second test
 * also lets the code's countdown run out and checks that the stale code is not sent, and that
 * after a fresh code the old credentials go out in the form body.
 */
package com.lannoria.family.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Registering a new account without an existing system account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void accountWithoutOldSystemRegisters() throws Exception {
        RegisterSelectActivity select = Robolectric.setupActivity(RegisterSelectActivity.class);
        select.findViewById(R.id.no_ll).performClick();
        select.findViewById(R.id.next_tv).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        // The no option on the select screen becomes source "2", the extra that RegisterActivity
        // reads.
        assertEquals("2", next.getStringExtra("source"));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        // With source "2" the old-system account block is hidden.
        assertEquals(View.GONE, register.findViewById(R.id.acount_ll).getVisibility());
        ((EditText) register.findViewById(R.id.name_et)).setText("王五");
        ((EditText) register.findViewById(R.id.cardid_et)).setText("110101199001011234");
        ((EditText) register.findViewById(R.id.phone_et)).setText("13800000002");
        register.findViewById(R.id.getyzm_tv).performClick();
        Screens.answered(1);
        ((EditText) register.findViewById(R.id.yam_et)).setText("111111");
        register.findViewById(R.id.register_tv).performClick();

        assertEquals(MainActivity.class.getName(), Screens.next(register).getComponent().getClassName());
        // The registered name is kept twice: on the stored User object and as realName in the
        // loginResult preferences.
        assertEquals("王五", ((User) SharedPreferenceUtil.get("userinfofilename", "user")).getName());
        assertEquals("王五", register.getSharedPreferences("loginResult", Context.MODE_PRIVATE).getString("realName", null));
    }

    @Test
    public void oldSystemAccountIsRequiredAndAnExpiredCodeIsNotSent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("source", "1");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        // Source "1" shows the old-system account block.
        assertEquals(View.VISIBLE, register.findViewById(R.id.acount_ll).getVisibility());
        ((EditText) register.findViewById(R.id.name_et)).setText("王五");
        ((EditText) register.findViewById(R.id.cardid_et)).setText("110101199001011234");
        ((EditText) register.findViewById(R.id.phone_et)).setText("13800000002");
        ((EditText) register.findViewById(R.id.yam_et)).setText("111111");
        register.findViewById(R.id.register_tv).performClick();
        // With the old account and password still empty, the register tap sent nothing, not even a
        // code request.
        assertTrue(StandIn.requests().isEmpty());

        ((EditText) register.findViewById(R.id.account_et)).setText("wangwu");
        ((EditText) register.findViewById(R.id.pwd_et)).setText("oldpw");
        register.findViewById(R.id.getyzm_tv).performClick();
        Screens.answered(1);
        // Moves the main looper on by 61 seconds so the code's countdown ends and the get-code
        // button shows again.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, register.findViewById(R.id.getyzm_tv).getVisibility());
        register.findViewById(R.id.register_tv).performClick();
        Screens.answered(1);
        // Registering after the countdown has ended sends nothing, so the count stays at the one
        // code request.
        assertEquals(1, StandIn.requests().size());

        register.findViewById(R.id.getyzm_tv).performClick();
        // The count is a running total, so 2 covers the second code request.
        Screens.answered(2);
        register.findViewById(R.id.register_tv).performClick();
        assertEquals(MainActivity.class.getName(), Screens.next(register).getComponent().getClassName());
        // Index 2 is the third request: after the two code requests comes the registration itself,
        // whose form body carries the old account and password.
        String sent = StandIn.requests().get(2).getBodyAsString();
        assertTrue(sent.contains("username=wangwu") && sent.contains("password=oldpw"));
    }
}
