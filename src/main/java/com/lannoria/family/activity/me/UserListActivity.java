/*
 * Lists the other accounts stored in the cached User's info list and switches to one when tapped.
 * A tap on an entry whose company id differs, ignoring case, from the current dept id rewrites the
 * cached user's dept id and name, saves a separate history record with that dept and the phone,
 * updates the application's login user, posts a MessageEvent and opens WelcomeActivity with
 * "topage" set to "1" before finishing. Tapping the entry for the current company does nothing.
 */
package com.lannoria.family.activity.me;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.WelcomeActivity;
import com.lannoria.family.adapter.UserListAdapter;
import com.lannoria.family.data.bean.MessageEvent;
import com.lannoria.family.application.LannoriaFamilyApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 切换账号
 */

public class UserListActivity extends BaseActivity {
    private UserListAdapter mAdapter;
    private ListView mListView;
    private User user;
    /**
     * Replaced by user.getInfo() in initView; the adapter and the click handler share this list,
     * so a clicked position indexes the same entry that was shown.
     */
    private List<User.OtherUser> otherUsers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        initView();
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        mListView = findViewById(R.id.user_list);
        Log.d("222", "切换账号：" + new Gson().toJson(user));
        // With no cached user a toast is shown and no adapter is attached.
        if (user != null) {
            otherUsers = user.getInfo();
            mAdapter = new UserListAdapter(this, otherUsers);
            mListView.setAdapter(mAdapter);
        } else {
            ToastUtils.showShort("暂无其他账号");
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User.OtherUser otherUser = otherUsers.get(position);
                String curDeptId = user.getDeptId();
                String selDeptId = otherUser.getCompanyId();
                // Ids are compared ignoring case; a match means the account is already active and
                // the tap is ignored.
                if (!curDeptId.equalsIgnoreCase(selDeptId)) {
                    user.setDeptId(selDeptId);
                    user.setDeptName(otherUser.getCompanyName());
                    try {
                        // The history record lives in its own preference file and is created when
                        // absent; only its dept id, dept name and phone are overwritten.
                        User newUser = (User) SharedPreferenceUtil.get("userinfofilenamehistory", "userhistory");
                        if (newUser == null) {
                            newUser = new User();
                        }
                        newUser.setDeptId(selDeptId);
                        newUser.setDeptName(otherUser.getCompanyName());
                        newUser.setPhone(user.getPhone());
                        SharedPreferenceUtil.save("userinfofilenamehistory", "userhistory", newUser);
                        SharedPreferenceUtil.save("userinfofilename", "user", user);
                        LannoriaFamilyApplication.getInstance().setLoginUser(user);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ToastUtils.showShort("账号切换成功，当前登录账号" + otherUser.getUserNo());
                    EventBus.getDefault().post(new MessageEvent("", 0));
                    Bundle bundle = new Bundle();
                    bundle.putString("topage", "1");
                    pageJumpResultActivity(mContext, WelcomeActivity.class, bundle);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check ensures unregister is only called when this instance is registered with the
        // default bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
