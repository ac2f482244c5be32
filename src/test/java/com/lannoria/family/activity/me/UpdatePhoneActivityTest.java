package com.lannoria.family.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

/** Job 3: a new phone number is bound with the SMS code and the serial that the code request returns. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePhoneActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SharedPreferenceUtil.save("userinfofilename", "user", new Gson().fromJson(
                "{\"account\":\"zhangsan\",\"token\":\"t1\",\"phone\":\"13800000001\"}", User.class));
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void newNumberIsBoundAndStored() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdatePhoneActivity.class).putExtra("oldPhoneStr", "13800000001");
        UpdatePhoneActivity activity = Robolectric.buildActivity(UpdatePhoneActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13900000002");
        activity.findViewById(R.id.getyzm_tv).performClick();
        Screens.answered(1);
        assertEquals("/user/changePhone/code", StandIn.requests().get(0).getUrl());

        ((EditText) activity.findViewById(R.id.yam_et)).setText("654321");
        activity.findViewById(R.id.update_tv).performClick();
        Screens.answered(2);
        List<String> sent = Arrays.asList(URLDecoder.decode(StandIn.requests().get(1).getBodyAsString(), "UTF-8").split("&"));
        assertTrue(sent.containsAll(Arrays.asList("oldPhone=13800000001", "newPhone=13900000002", "code=serial-change", "verifyCode=654321")));
        assertTrue(activity.isFinishing());
        User stored = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        assertEquals("13900000002", stored.getPhone());
        assertTrue(stored.isBind());
    }
}
