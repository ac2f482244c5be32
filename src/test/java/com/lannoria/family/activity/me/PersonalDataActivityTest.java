/*
 * Signs in as zhangsan, opens the profile, follows the nickname row into the modify screen and
 * saves a new nickname. The modify screen posts it and finishes, and the profile, resumed through
 * its kept controller, must show the new name in the same text view.
 */
package com.lannoria.family.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;

import java.net.URLDecoder;

/** The profile shows the stored user, and a changed nickname is sent, stored and shown. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {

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
    public void changedNicknameIsSentAndShown() throws Exception {
        ActivityController<PersonalDataActivity> profile = Robolectric.buildActivity(PersonalDataActivity.class).setup();
        // The view is held now, so the last check sees this same view updated rather than a new
        // one.
        TextView nickname = profile.get().findViewById(R.id.nickname_tv);
        assertEquals("小张", nickname.getText().toString());
        assertEquals("张三", ((TextView) profile.get().findViewById(R.id.name_tv)).getText().toString());

        profile.get().findViewById(R.id.nickname_layout).performClick();
        Intent open = Screens.next(profile.get());
        assertEquals(ModifyNickNameActivity.class.getName(), open.getComponent().getClassName());

        ModifyNickNameActivity modify = Robolectric.buildActivity(ModifyNickNameActivity.class, open).setup().get();
        ((EditText) modify.findViewById(R.id.nickname_et)).setText("阿三");
        modify.findViewById(R.id.setting_img).performClick();
        Screens.answered(1);

        assertEquals("/user/updateNickName", StandIn.requests().get(0).getUrl());
        // The body is URL-decoded first because the Chinese text is sent percent-encoded.
        assertEquals("nickName=阿三", URLDecoder.decode(StandIn.requests().get(0).getBodyAsString(), "UTF-8"));
        assertTrue(modify.isFinishing());
        // The new nickname is expected only after this resume, so the profile must read the stored
        // user again when it resumes.
        profile.pause().resume();
        assertEquals("阿三", nickname.getText().toString());
    }
}
