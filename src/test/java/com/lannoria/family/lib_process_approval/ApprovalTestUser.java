package com.lannoria.family.lib_process_approval;

import com.google.gson.Gson;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.SharedPreferenceUtil;

/** The signed-in user that the approval screens read their userNo from. */
final class ApprovalTestUser {
    static void signIn() throws java.io.IOException {
        SharedPreferenceUtil.save("userinfofilename", "user",
                new Gson().fromJson("{\"account\":\"zhangsan\",\"token\":\"t1\",\"source\":\"local\",\"bind\":true}", User.class));
    }
}
