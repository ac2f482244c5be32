/*
 * Collects registration details, requests an SMS verification code and submits the registration,
 * then stores the returned user and opens the main screen. The "source" extra chosen on the
 * previous screen decides whether the existing-account and password rows are shown and checked;
 * for source "2", the name and ID card number are sent in their place. A successful code request
 * stores the server's "data" value in codeStr and starts a one-second Handler countdown from 60.
 * Its counter num also gates registration. The loading dialog is shown before each request in
 * register and registerCode and is dismissed in their callbacks, and onDestroy removes the pending
 * countdown Runnable.
 */
package com.lannoria.family.activity.auth;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.model.User;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.telvebex.module.common.utils.StringUtils;
import com.lannoria.family.utils.ValidatorUtil;
import com.lannoria.family.MainActivity;
import com.lannoria.family.R;
import com.lannoria.family.data.source.RemoteLoginDataSource;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushAliasCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    private EditText mAccountEt;
    private EditText mPwdEt;
    private EditText mNameEt;
    private EditText mCardidEt;
    private EditText mPhoneEt;
    private EditText mYamEt;
    private TextView mRegisterTv;
    private TextView mGetyzmTv;
    private TextView mNumTv;
    /**
     * Created in initActivity with the no-argument constructor, so it posts to the thread running
     * onCreate; it drives the countdown ticks.
     */
    private Handler handler;
    /**
     * Registration mode from the intent extra; it is null when the extra is absent, and null is
     * handled like any value other than "2".
     */
    private String source;
    private LoadingDailog dailog;
    private RemoteLoginDataSource mDataSource;
    /**
     * Value of "data" from the last successful code request, sent along with the registration; it
     * stays null if no code was requested.
     */
    private String codeStr;
    private LinearLayout mAcountLl;
    private LinearLayout mPwdLl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Views must be looked up before initActivity, because initActivity changes the visibility
        // of the account and password rows.
        initViews();
        initActivity();
    }

    private void initViews() {
        mAccountEt = (EditText) findViewById(R.id.account_et);
        mPwdEt = (EditText) findViewById(R.id.pwd_et);
        mNameEt = (EditText) findViewById(R.id.name_et);
        mCardidEt = (EditText) findViewById(R.id.cardid_et);
        mPhoneEt = (EditText) findViewById(R.id.phone_et);
        mRegisterTv = (TextView) findViewById(R.id.register_tv);
        mYamEt = (EditText) findViewById(R.id.yam_et);
        mGetyzmTv = (TextView) findViewById(R.id.getyzm_tv);
        mNumTv = (TextView) findViewById(R.id.num_tv);
        mAcountLl = (LinearLayout) findViewById(R.id.acount_ll);
        mPwdLl = (LinearLayout) findViewById(R.id.pwd_ll);
        mRegisterTv.setOnClickListener(this);
        mGetyzmTv.setOnClickListener(this);
        // The phone and code fields both get a phone keypad.
        mPhoneEt.setInputType(InputType.TYPE_CLASS_PHONE);
        mYamEt.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    private void initActivity() {
        handler = new Handler();
        source = getIntent().getStringExtra("source");
        mDataSource = new RemoteLoginDataSource();
        dailog = new LoadingDailog.Builder(this).setMessage("加载中...").create();
        // Hides the account and password rows for source "2", since register substitutes the name
        // and ID card number for them.
        if ("2".equals(source)) {
            mAcountLl.setVisibility(View.GONE);
            mPwdLl.setVisibility(View.GONE);
        } else {
            mAcountLl.setVisibility(View.VISIBLE);
            mPwdLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.getyzm_tv:
                registerCode();
                break;
            case R.id.register_tv:
                register();
                break;
        }
    }

    private void register() {
        // Removes spaces anywhere in the account, not only at the ends.
        String accountStr = mAccountEt.getText().toString().replaceAll(" ", "").trim();
        String pwdStr = mPwdEt.getText().toString().trim();
        String nameStr = mNameEt.getText().toString().trim();
        String cardIdStr = mCardidEt.getText().toString().trim();
        String phoneStr = mPhoneEt.getText().toString().trim();
        final String yzmStr = mYamEt.getText().toString().trim();
        // Only modes other than "2" require the original account and password.
        if (!"2".equals(source)) {
            if (TextUtils.isEmpty(accountStr)) {
                ToastUtils.showShort("请输入原系统账号！");
                return;
            }
            if (TextUtils.isEmpty(pwdStr)) {
                ToastUtils.showShort("请输入原系统密码！");
                return;
            }
        } else {
            // without an existing account, name and ID card number serve as account and password
            accountStr = nameStr;
            pwdStr = cardIdStr;
        }


        // Checks run in order and stop at the first empty field, so only one prompt is shown at a
        // time.
        if (TextUtils.isEmpty(nameStr)) {
            ToastUtils.showShort("请输入姓名！");
            return;
        }
        if (TextUtils.isEmpty(cardIdStr)) {
            ToastUtils.showShort("请输入身份证号！");
            return;
        }
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.showShort("请输入手机号！");
            return;
        }
        if (TextUtils.isEmpty(yzmStr)) {
            ToastUtils.showShort("请输入正确的验证码！");
            return;
        }
        // num starts at 60 and reaches 0 only after a 60-second countdown runs out. Submitting is
        // therefore refused after expiry until a new code restarts the count, but it is allowed
        // before any code is requested.
        if (num == 0) {
            ToastUtils.showShort("重新获取验证码！");
            return;
        }
        dailog.show();
        // The positional order of these eight arguments must match postRegister's parameters;
        // several are plain strings, so a swap would not be caught at compile time.
        mDataSource.postRegister(accountStr, pwdStr, phoneStr, yzmStr, codeStr, source, nameStr, cardIdStr, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                dailog.dismiss();
                LogUtils.d("111", "注册______：" + data);
                try {
                    JSONObject object = new JSONObject(data);
                    String code = object.getString("code");
                    // Only a "code" of exactly "200" counts as success; any other code shows the
                    // server's "msg" text.
                    if ("200".equals(code)) {
                        JSONObject dataObj = object.getJSONObject("data");
                        Gson gson = new Gson();
                        // Gson maps the "data" object to a User. getString("info") throws if the
                        // key is missing, which lands in the catch below as a format error.
                        User user = gson.fromJson(dataObj.toString(), User.class);
                        String secinfo = dataObj.getString("info");
                        new ArrayList<>();
                        // The info string is reformatted only when it has text; otherwise the
                        // Gson-mapped value is kept.
                        if (StringUtils.hasText(secinfo)) {
                            user.setInfo(CommonUtil.formatOtherUserInfo(secinfo));
                        }
                        // The user is both persisted and set as the application's login user, so
                        // later screens can read it either way.
                        SharedPreferenceUtil.save("userinfofilename", "user", user);
                        LannoriaFamilyApplication.getInstance().setLoginUser(user);
                        //注册alias
                        PushAgent mPushAgent = PushAgent.getInstance(mContext);
                        // The push alias is the account name; its result is only logged and does
                        // not hold up navigation.
                        mPushAgent.setAlias(user.getAccount(),
                                "EFamily_Android", new UPushAliasCallback() {
                                    @Override
                                    public void onMessage(boolean b, String s) {
                                        LogUtils.d("111", "是否成功：" + b + "||" + s);
                                    }
                                });
                        pageJumpResultActivity(mContext, MainActivity.class, null);
                        // Finishing removes this form from the back stack once the main screen
                        // opens.
                        finish();
                    } else {
                        ToastUtils.showShort(object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    /**
     * Posts the account, password and phone number for real-name authentication. A "501" code
     * sends the user to LoginActivity, and any other code besides "200" shows the server message.
     */
    private void bindInfo(String account, String password, String emobile) {
        mDataSource.postAuthentication(account, password, emobile, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                dailog.dismiss();
                LogUtils.d("111", "实名认证：" + data);
                try {
                    JSONObject object = new JSONObject(data);
                    String code = object.getString("code");
                    if ("200".equals(code)) {

                    } else if ("501".equals(code)) {
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mContext, LoginActivity.class, null);
                    } else {
                        ToastUtils.showShort(object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.showShort("请求错误");
                dailog.dismiss();
            }
        });
    }

    //获取验证码
    private void registerCode() {
        // The phone number must be non-empty and pass ValidatorUtil before any request is sent.
        String phoneStr = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.showShort("请输入手机号！");
            return;
        }
        if (!ValidatorUtil.validMobileNumber(phoneStr)) {
            ToastUtils.showShort("请输入正确的手机号！");
            return;
        }
        dailog.show();
        mDataSource.postRegisterAuthCode(phoneStr, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                dailog.dismiss();
                LogUtils.d("111", "获取验证码：" + data);
                try {
                    JSONObject object = new JSONObject(data);
                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        // Kept for register, which sends it back with the user-typed code.
                        codeStr = object.getString("data");

                        // The countdown starts only after a successful response, so a failed
                        // request leaves the get-code button available.
                        Start60sTime();
                    } else if ("501".equals(code)) {
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mContext, LoginActivity.class, null);
                    } else {
                        ToastUtils.showShort(object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    private int num = 60;
    private Runnable runnable;

    //开始计时
    private void Start60sTime() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        mGetyzmTv.setVisibility(View.GONE);
        mNumTv.setVisibility(View.VISIBLE);
        mNumTv.setText("剩余时间：60S");
        num = 60;
        runnable = new Runnable() {
            @Override
            public void run() {
                // Keeps num from going below zero.
                if (num > 0) {
                    num--;
                }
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
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending tick so the Runnable does not touch views after the activity is
        // destroyed.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
