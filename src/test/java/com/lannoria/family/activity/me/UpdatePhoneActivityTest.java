/*
 * Signs in as zhangsan and drives phone changes against the WireMock server held by StandIn. A
 * change needs a code request first, whose answer gives the serial sent back as code beside the
 * typed verifyCode; a success finishes the screen and updates the stored User. The second case
 * shows the guards: a number equal to the old one, spaces ignored, sends no code request, and an
 * update without a serial sends nothing. The third case checks the security screen, which masks a
 * bound number and offers binding when the user has none.
 */
package com.lannoria.family.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.activity.auth.BindingPhoneActivity;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

/** A new phone number is bound with the SMS code and the serial that the code request returns. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePhoneActivityTest {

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
    public void newNumberIsBoundAndStored() throws Exception {
        // oldPhoneStr is the number being replaced; it is sent as oldPhone in the update.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdatePhoneActivity.class).putExtra("oldPhoneStr", "13800000001");
        UpdatePhoneActivity activity = Robolectric.buildActivity(UpdatePhoneActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13900000002");
        activity.findViewById(R.id.getyzm_tv).performClick();
        Screens.answered(1);
        assertEquals("/user/changePhone/code", StandIn.requests().get(0).getUrl());

        ((EditText) activity.findViewById(R.id.yam_et)).setText("654321");
        activity.findViewById(R.id.update_tv).performClick();
        Screens.answered(2);
        // The decoded body is split on & and checked with containsAll, so the order of the four
        // fields does not matter.
        List<String> sent = Arrays.asList(URLDecoder.decode(StandIn.requests().get(1).getBodyAsString(), "UTF-8").split("&"));
        // code carries the serial from the code request's answer; verifyCode is the SMS code the
        // user typed.
        assertTrue(sent.containsAll(Arrays.asList("oldPhone=13800000001", "newPhone=13900000002", "code=serial-change", "verifyCode=654321")));
        assertTrue(activity.isFinishing());
        // The stored User is read from the userinfofilename preferences under the key user.
        User stored = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        assertEquals("13900000002", stored.getPhone());
        assertTrue(stored.isBind());
    }

    @Test
    public void sameNumberOrNoSerialIsNotSentAndAWrongCodeKeepsTheOldNumber() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdatePhoneActivity.class).putExtra("oldPhoneStr", "13800000001");
        UpdatePhoneActivity activity = Robolectric.buildActivity(UpdatePhoneActivity.class, intent).setup().get();
        EditText phone = activity.findViewById(R.id.phone_et);
        // With its spaces removed this equals the old number, so the click below must send no code
        // request.
        phone.setText("138 0000 0001");
        activity.findViewById(R.id.getyzm_tv).performClick();
        phone.setText("13900000002");
        ((EditText) activity.findViewById(R.id.yam_et)).setText("000000");
        // No code request has succeeded, so there is no serial and the update must not be sent
        // either.
        activity.findViewById(R.id.update_tv).performClick();
        assertTrue(StandIn.requests().isEmpty());

        // Now the number differs from the old one, so the code request goes out and is answered.
        activity.findViewById(R.id.getyzm_tv).performClick();
        Screens.answered(1);
        activity.findViewById(R.id.update_tv).performClick();
        // The update is sent with the wrong code 000000; the screen must stay open and the stored
        // number stay unchanged.
        Screens.answered(2);
        assertFalse(activity.isFinishing());
        assertEquals("13800000001", ((User) SharedPreferenceUtil.get("userinfofilename", "user")).getPhone());
    }

    @Test
    public void securitySettingChangesABoundNumberAndBindsAMissingOne() throws Exception {
        ActivityController<SecuritySettingActivity> settings = Robolectric.buildActivity(SecuritySettingActivity.class).setup();
        // The bound number 13800000001 is shown with its middle four digits masked: 138, four
        // stars, then 0001.
        assertEquals("138****0001", ((TextView) settings.get().findViewById(R.id.phone_tv)).getText().toString());
        assertEquals(View.VISIBLE, settings.get().findViewById(R.id.update_phone_ll).getVisibility());
        settings.get().findViewById(R.id.modify_phone_tv).performClick();
        Intent change = Screens.next(settings.get());
        assertEquals(UpdatePhoneActivity.class.getName(), change.getComponent().getClassName());
        // The full, unmasked number is passed on as oldPhoneStr.
        assertEquals("13800000001", change.getStringExtra("oldPhoneStr"));

        SignIn.as("unbound");
        // Pausing and resuming makes the screen pick up the newly signed-in unbound user.
        settings.pause().resume();
        assertEquals("绑定手机号", ((TextView) settings.get().findViewById(R.id.modify_phone_tv)).getText().toString());
        settings.get().findViewById(R.id.modify_phone_tv).performClick();
        assertEquals(BindingPhoneActivity.class.getName(), Screens.next(settings.get()).getComponent().getClassName());
    }
}
