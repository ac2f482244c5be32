/*
 * Signs in as zhangsan, opens the account switch list and taps the second of the two served
 * accounts. Switching must start the welcome screen, store that account's user in the shared
 * preferences, and leave the signed-in userNo in loginResult unchanged.
 */
package com.lannoria.family.activity.me;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;

import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.activity.auth.WelcomeActivity;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: switching account lists the accounts that the sign-in gave and keeps the signed-in user for every screen. */
@RunWith(RobolectricTestRunner.class)
public class UserListActivityTest {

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
    public void switchesToTheOtherCompany() throws Exception {
        UserListActivity accounts = Robolectric.setupActivity(UserListActivity.class);
        ListView list = accounts.findViewById(R.id.user_list);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second of the two accounts, as this list has no header row.
        list.performItemClick(null, 1, 1);

        assertEquals(WelcomeActivity.class.getName(), Screens.next(accounts).getComponent().getClassName());
        // The stored user must now carry the second account's department name.
        assertEquals("外协单位", ((User) SharedPreferenceUtil.get("userinfofilename", "user")).getDeptName());
        // loginResult keeps the signed-in userNo, so the switch changes the account but not who
        // signed in.
        assertEquals("zhangsan", accounts.getSharedPreferences("loginResult", Context.MODE_PRIVATE).getString("userNo", null));
    }
}
