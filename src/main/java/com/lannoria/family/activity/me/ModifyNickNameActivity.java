/*
 * Edits the user's nickname. A TextWatcher on the input keeps the confirm icon and the clear
 * button in step with editing. onClick either clears the field or checks the last seen text, and
 * requestNickName sends the name through RemoteMeDataSource. On a "200" reply the cached User in
 * shared preferences gets the new name and the screen closes; on "501" the user is sent to
 * LoginActivity. The confirm icon has no click listener until the first text change, so temp is
 * always set before onClick reads it.
 */
package com.lannoria.family.activity.me;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.tu.loadingdialog.LoadingDailog;
import com.blankj.utilcode.util.ToastUtils;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.data.MeDataSource;
import com.lannoria.family.data.source.RemoteMeDataSource;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *    昵称修改
 */

public class ModifyNickNameActivity extends BaseActivity {

    private ImageView mSetting;
    private LoadingDailog dailog;
    private LinearLayout mDeleteLayout;
    private EditText mNickName;
    private MeDataSource meDataSource;
    /**
     * Holds the CharSequence passed to onTextChanged. onClick checks its length instead of reading
     * the EditText again.
     */
    private CharSequence temp;//当前输入的文本
    /**
     * Inclusive upper bound for the nickname length: 7 characters pass and 8 are refused.
     */
    private int num = 7;  // 输入限制文本长度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);

        initViews();
    }

    private void initViews(){

        // Built once and reused for every submission; requestNickName shows it and both callbacks
        // dismiss it.
        dailog = new LoadingDailog.Builder(this).setMessage("加载中...").create();
        mSetting = findViewById(R.id.setting_img);
        // The icon starts in the inactive look, and the watcher switches it to the active one on
        // the first edit.
        mSetting.setBackgroundResource(R.mipmap.modify_nickname_unclick);

        mDeleteLayout = findViewById(R.id.delete_layout);


        mNickName = findViewById(R.id.nickname_et);

        mNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Briefly disables confirm and hides the clear button. onTextChanged and
                // afterTextChanged restore both right after, so every edit ends with them enabled,
                // even one that empties the field.
                mSetting.setBackgroundResource(R.mipmap.modify_nickname_unclick);
                mSetting.setOnClickListener(null);
                mDeleteLayout.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mSetting.setBackgroundResource(R.mipmap.modify_nickname_clicked);
                mDeleteLayout.setVisibility(View.VISIBLE);
                // Both listeners point at this activity, so taps arrive in onClick and are told
                // apart by view id.
                mDeleteLayout.setOnClickListener(ModifyNickNameActivity.this);
                mSetting.setOnClickListener(ModifyNickNameActivity.this);
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                mSetting.setBackgroundResource(R.mipmap.modify_nickname_clicked);
                mDeleteLayout.setVisibility(View.VISIBLE);
                mDeleteLayout.setOnClickListener(ModifyNickNameActivity.this);
                mSetting.setOnClickListener(ModifyNickNameActivity.this);
            }
        });


    }

    @Override
    public void onClick(View view){
        super.onClick(view);
        switch (view.getId()){
            case R.id.delete_layout:   //删除文字
                // setText(null) fires the watcher, which shows the clear button and the active
                // icon again. The two lines below run after it, so their inactive look is what
                // stays.
                mNickName.setText(null);
                mSetting.setBackgroundResource(R.mipmap.modify_nickname_unclick);
                mDeleteLayout.setVisibility(View.GONE);
                break;

            case R.id.setting_img: {   //修改昵称
                // Empty input is refused with a toast and no request is sent.
                if(temp.length() == 0){
                    ToastUtils.showShort("昵称不能为空！");
                    return;
                }
                // Compares the length in chars: "abcdefgh" has 8, which is above num, so it is
                // refused.
                if(temp.length() > num){
                    ToastUtils.showShort("最多输入7个字符，超过长度限制！");
                    return;
                }
                requestNickName();
            }
        }
    }

    private void requestNickName(){
        dailog.show();
        // Reads the text from the field rather than from temp; this same string is later written
        // into the cached User.
        String nickName = mNickName.getText().toString();
        // A new data source is built for each submission.
        meDataSource = new RemoteMeDataSource();
        meDataSource.uploadNickName(nickName, new InfoCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        dailog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // The server's msg is shown for every reply that parses, whatever its
                            // code.
                            ToastUtils.showShort(msg);

                            if ("200".equalsIgnoreCase(code)) {

                                // Updates the stored User under "userinfofilename"/"user", so
                                // readers of that entry see the new name without fetching it
                                // again.
                                User user = (User) SharedPreferenceUtil.get("userinfofilename", "user");

                                user.setNickName(nickName);

                                SharedPreferenceUtil.save("userinfofilename", "user", user);

                                finish();

                            } else if ("501".equalsIgnoreCase(code)){

                                ToastUtils.showShort("登录过期，请重新登录！");

                                // Codes other than "200" and "501" only get the msg toast above,
                                // and the screen stays open.
                                pageJumpResultActivity(ModifyNickNameActivity.this, LoginActivity.class,null);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(int code, String msg) {
                        dailog.dismiss();
                        // A failed request only shows a generic toast; the typed text stays so the
                        // user can try again.
                        ToastUtils.showShort("请求出错！");

                    }
                }
        );
    }


}
