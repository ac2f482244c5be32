package com.telvebex.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The signed-in user is kept as LoginActivity saves it and comes back whole; logging out clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceUtilTest {

    @Test
    public void keepsAndReturnsUser() throws Exception {
        User user = new Gson().fromJson("{\"account\":\"10001\",\"token\":\"t-10001\",\"deptId\":\"1\",\"bind\":true,\"info\":\"\"}", User.class);
        user.setPwd("secret");
        user.setCheckPwd(true);
        SharedPreferenceUtil.save("userinfofilename", "user", user);

        User kept = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        assertEquals("10001", kept.getAccount());
        assertEquals("t-10001", kept.getToken());
        assertEquals("secret", kept.getPwd());
        assertTrue(kept.isBind() && kept.isCheckPwd());

        SharedPreferenceUtil.save("userinfofilename", "user", null);
        assertNull(SharedPreferenceUtil.get("userinfofilename", "user"));
    }
}
