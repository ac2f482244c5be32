/*
 * Lets a logged-in user bind the phone number stored in their saved profile. A code request
 * returns a serial number, which is kept in codeStr and sent back with the typed code when
 * binding. The user object is read from shared preferences in initActivity and, after a successful
 * bind, written back with its bind flag set. A Handler-driven countdown hides the request button
 * for 60 seconds after each successful request, and onDestroy cancels any pending tick. Server
 * replies are JSON with a code field: 200 is success, 501 opens the login screen, and any other
 * value shows the msg field.
 */
package com.lannoria.family.activity.me;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.blankj.utilcode.util.ToastUtils;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.model.User;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.data.source.RemoteLoginDataSource;

import org.json.JSONObject;

public class SettingBindPhoneActivity extends BaseActivity {
    private EditText mPhoneEt; //手机号
    private EditText mYamEt;   //验证码
    private TextView mGetyzmTv; //获取验证码
    private TextView mNumTv;    //倒计时
    private TextView mBindTv;   //绑定

    /**
     * Seconds left on the countdown. It rests at 60 before the first request and at 0 after a
     * countdown ends, and getCode and Start60sTime treat only those two values as idle.
     */
    private int num = 60; //倒计时-60秒
    private Handler handler;
    private Runnable runnable;
    private LoadingDailog dailog;

    /**
     * Serial number from a successful code request. bindPhone refuses to run while it is empty, so
     * getCode must succeed first.
     */
    private String codeStr; //流水号

    private RemoteLoginDataSource mDataSource; //登录
    private User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_bind_phone);

        initViews();
        initActivity();
    }

    private void initViews(){
        mPhoneEt = findViewById(R.id.phone_et);
        mYamEt = findViewById(R.id.yam_et);
        mGetyzmTv = findViewById(R.id.getyzm_tv);
        mNumTv = findViewById(R.id.num_tv);
        mBindTv = findViewById(R.id.bind_tv);

        mGetyzmTv.setOnClickListener(this);
        mBindTv.setOnClickListener(this);

        // Both fields use the phone input type, so the keyboard offers digits for the code as well
        // as the number.
        mYamEt.setInputType(InputType.TYPE_CLASS_PHONE);
        mPhoneEt.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    private void initActivity(){
        // This may be null if nothing was saved; the phone field is prefilled only when a stored
        // phone exists.
        user = (User) SharedPreferenceUtil.get("userinfofilename","user");
        if (user != null&&!TextUtils.isEmpty(user.getPhone())){
            mPhoneEt.setText(user.getPhone());
        }

        // Created on the UI thread in onCreate, so the countdown runnable posted to it runs on
        // that thread and can update views.
        handler = new Handler();
        mDataSource = new RemoteLoginDataSource();
        dailog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .create();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.getyzm_tv: //获取验证码
                getCode();
                break;
            case R.id.bind_tv://绑定
                bindPhone();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Returns while num is between 1 and 59, so taps during a running countdown send no
        // request.
        if (num != 0 && 60 != num) {
            return;
        }

        // The request uses the stored profile phone, not the text in the phone field. With no
        // stored phone, nothing is sent and no message is shown.
        if (user!=null&&!TextUtils.isEmpty(user.getPhone())){
            mDataSource.postAuthCode(user.getPhone(), new InfoCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.d("111", "获取验证码：" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.getString("code");
                        if ("200".equals(code)) {
                            codeStr = jsonObject.getString("data");
                            // The countdown starts only on code 200, so a failed request leaves
                            // the button available for another try.
                            Start60sTime();
                        }else if ("501".equals(code)){
                            ToastUtils.showShort("登录过期，请重新登录！");
                            pageJumpResultActivity(mContext,LoginActivity.class,null);
                        }else {
                            ToastUtils.showShort(jsonObject.getString("msg"));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtils.showShort("数据格式错误！");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    ToastUtils.showShort("请求出错！");
                }
            });
        }
    }

    /**
     * 绑定手机号
     */
    private void bindPhone() {
        String codeTex = mYamEt.getText().toString().trim();
        if (TextUtils.isEmpty(codeStr)){
            ToastUtils.showShort("流水号获取失败！");
            return;
        }

        if (TextUtils.isEmpty(codeTex)){
            ToastUtils.showShort("请输入验证码！");
            return;
        }

        dailog.show();
        // Sends the stored phone, the serial number saved by getCode and the typed code together,
        // so the server can match the code to the request that produced the serial number.
        mDataSource.postBindPhone(user.getPhone(), codeStr, codeTex, new InfoCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dailog.dismiss();
                LogUtils.d("111", "绑定手机号：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        // The bind flag is set on the in-memory user and saved under the same file
                        // and key read in initActivity, so later reads of the profile see the
                        // phone as bound.
                        user.setBind(true);
                        SharedPreferenceUtil.save("userinfofilename","user",user);
                        ToastUtils.showShort("绑定成功！");
                        finish();
                    }else if ("501".equals(code)){
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mContext,LoginActivity.class,null);
                    }else {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                }
            }

            @Override
            public void onError(int code, String msg) {
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    /**
     * 倒计时
     */
    private void Start60sTime() {
        // Same idle check as getCode: a countdown already ticking is not restarted.
        if (num != 0 && 60 != num) {
            return;
        }

        mGetyzmTv.setVisibility(View.GONE);
        mNumTv.setVisibility(View.VISIBLE);
        mNumTv.setText("剩余时间：" + 60 + "S");
        num = 60;

        // Each run decrements num and reposts itself after 1000 ms until num reaches 0. Starting
        // from 60, the label reads 59 after one second, and after 60 ticks the button returns
        // labelled "重新获取".
        runnable = new  Runnable() {
            public void run() {
                num--;
                if (num == 0) {
                    mGetyzmTv.setText("重新获取");
                    mGetyzmTv.setVisibility(View.VISIBLE);
                    mNumTv.setVisibility(View.GONE);
                } else {
                    mNumTv.setText("剩余时间：" + num + "S");
                    handler.postDelayed(runnable, 1000);
                }
            }
        };
        handler.removeCallbacks(runnable);//先删除
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick ends the chain, so it no longer touches this activity's views
        // after destruction.
        if (handler != null) {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }
    }
}
