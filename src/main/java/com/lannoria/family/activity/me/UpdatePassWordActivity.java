/*
 * Changes an account password after phone verification, using an account number, new password,
 * phone and a code sent to that phone. getCode validates the first three fields and asks the
 * server to send a code; a reply with code 1000 starts a 60-second countdown that hides the
 * request button. change repeats those checks, also requires the code, and posts all four values
 * as one JSON string; code 1000 shows the server message and closes the screen. In both replies,
 * 501 opens the login screen and other codes show the message field. The countdown runs on a
 * Handler, and onDestroy removes its pending tick.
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
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.ValidatorUtil;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.data.source.RemoteLoginDataSource;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePassWordActivity extends BaseActivity {
    private EditText mPhoneEt; //手机号
    private EditText mYamEt; //验证码
    private EditText mUserAccountEt; //工号
    private EditText mPasswordEt; //密码
    private TextView mGetyzmTv; //获取验证码
    private TextView mNumTv;    //倒计时
    private TextView mUpdateTv;  //更换密码

    private int num = 60; //倒计时-60秒
    private Handler handler;
    private Runnable runnable;

    private RemoteLoginDataSource mDataSource; //登录
    private LoadingDailog dailog;

    /**
     * Filled from the intent extra userName in initActivity and used only to prefill the account
     * field; it is null when the extra is absent.
     */
    private String userName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);

        initViews();
        initActivity();
    }

    private void initViews(){
        mPhoneEt = findViewById(R.id.phone_et);
        mYamEt = findViewById(R.id.yam_et);
        mUserAccountEt = findViewById(R.id.userAccount_et);
        mPasswordEt = findViewById(R.id.password_et);
        mGetyzmTv = findViewById(R.id.getyzm_tv);
        mNumTv = findViewById(R.id.num_tv);
        mUpdateTv = findViewById(R.id.update_tv);

        mUpdateTv.setOnClickListener(this);
        mGetyzmTv.setOnClickListener(this);

        mPhoneEt.setInputType(InputType.TYPE_CLASS_PHONE);
        mYamEt.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    private void initActivity(){
        userName = getIntent().getStringExtra("userName");

        handler = new Handler();
        mDataSource = new RemoteLoginDataSource();
        dailog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .create();

        // TextUtils.isEmpty covers both a missing extra (null) and an empty one, leaving the field
        // blank in either case.
        if (!TextUtils.isEmpty(userName)){
            mUserAccountEt.setText(userName);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.getyzm_tv:  //获取验证码
                getCode();
                break;
            case R.id.update_tv: //更换密码
                change();
                break;
        }
    }

    /**
     * 倒计时
     */
    private void Start60sTime() {
        // This version has no idle check; it is reached only from getCode's success path.
        mGetyzmTv.setVisibility(View.GONE);
        mNumTv.setVisibility(View.VISIBLE);
        mNumTv.setText("剩余时间：" + 60 + "S");
        num = 60;

        // Here runnable still holds the previous countdown's task, so this removal stops an
        // earlier chain before a new one is built. Otherwise two chains would each decrement num
        // every second.
        handler.removeCallbacks(runnable);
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
        // At this point runnable is the new task, which has not been posted yet; the earlier chain
        // was already cancelled above.
        handler.removeCallbacks(runnable);//先删除
        handler.postDelayed(runnable, 1000);
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Spaces are stripped before checking, so "123 4567" is checked and sent as "1234567".
        String phoneNum = mPhoneEt.getText().toString().replaceAll(" ", "").trim();
        String userAccountStr = mUserAccountEt.getText().toString().trim();
        String passwordString = mPasswordEt.getText().toString().trim();

        // Checks run in the order account, password, phone, phone format. The first failure shows
        // its message and returns, so at most one toast appears per tap. Account and password are
        // required here even though only the phone is sent with this request.
        if (TextUtils.isEmpty(userAccountStr)){
            ToastUtils.showShort("请输入工号！");
            return;
        }

        if (TextUtils.isEmpty(passwordString)){
            ToastUtils.showShort("请输入密码！");
            return;
        }

        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showShort("请输入手机号！");
            return;
        }

        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showShort("请输入手机号！");
            return;
        }

        if (!ValidatorUtil.validMobileNumber(phoneNum)) {
            ToastUtils.showShort("请输入正确的手机号！");
            return;
        }

        dailog.show();
        // Only the phone is sent. On this screen the success code is 1000, not 200, and error text
        // is read from message rather than msg.
        mDataSource.postChangePassword(phoneNum, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                dailog.dismiss();
                LogUtils.d("111", "获取验证码：" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    if ("1000".equals(code)) {
                        // The countdown starts only after the server accepts the request, so a
                        // rejected phone leaves the button visible for another try.
                        Start60sTime();
                    }else if ("501".equals(code)){
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mContext,LoginActivity.class,null);
                    }else {
                        ToastUtils.showShort(jsonObject.getString("message"));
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
     * 更换密码
     */
    private void change() {
        String userAccountStr = mUserAccountEt.getText().toString().trim();
        String passwordStr = mPasswordEt.getText().toString().trim();
        // The phone is normalised the same way as in getCode, so the number that received the code
        // matches the one sent here.
        String phoneStr = mPhoneEt.getText().toString().replaceAll(" ", "").trim();
        String yzmStr = mYamEt.getText().toString().trim();

        if (TextUtils.isEmpty(userAccountStr)){
            ToastUtils.showShort("请输入工号！");
            return;
        }

        if (TextUtils.isEmpty(passwordStr)){
            ToastUtils.showShort("请输入密码！");
            return;
        }

        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.showShort("请输入手机号！");
            return;
        }

        if (!ValidatorUtil.validMobileNumber(phoneStr)) {
            ToastUtils.showShort("请输入正确的手机号！");
            return;
        }

        if (TextUtils.isEmpty(yzmStr)) {
            ToastUtils.showShort("请输入验证码！");
            return;
        }

        // The keys userAccount, password, phone and code form the request body, and the whole
        // object is passed to postChangePasswordSure as a string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userAccount",userAccountStr);
            jsonObject.put("password",passwordStr);
            jsonObject.put("phone",phoneStr);
            jsonObject.put("code",yzmStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The loading dialog is dismissed in both onSuccess and onError, so every reply, including
        // a parse failure, closes it.
        dailog.show();
        mDataSource.postChangePasswordSure(jsonObject.toString(), new InfoCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dailog.dismiss();
                LogUtils.d("111", "更换：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("1000".equals(code)) {
                        // On success the server's own message is shown before the screen closes.
                        ToastUtils.showShort(jsonObject.getString("message"));
                        finish();
                    }else if ("501".equals(code)){
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mContext,LoginActivity.class,null);
                    }else {
                        ToastUtils.showShort(jsonObject.getString("message"));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both checks are needed because onDestroy can run before a countdown ever started, when
        // runnable is still null.
        if (handler != null) {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }
    }
}
