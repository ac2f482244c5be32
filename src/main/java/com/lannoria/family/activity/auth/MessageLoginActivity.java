/*
 * Runs an SMS verification-code login screen. The user enters a phone number and requests a code
 * through RemoteLoginDataSource, then submits the typed code along with the code the server
 * returned and a device identifier. A successful code request starts a 60-second countdown, driven
 * by a Handler and a Runnable that re-posts itself; onDestroy cancels it. Login is blocked until
 * the privacy checkbox, tracked by isAgreePrivacy, is ticked. On a "200" reply the returned user
 * is merged with any saved history record for the same phone, persisted and set as the
 * application's login user, its account is registered as the push alias, and the main screen
 * opens.
 */
package com.lannoria.family.activity.auth;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.ExternalStorageUtils;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.PermissionsChecker;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.telvebex.module.common.utils.StringUtils;
import com.telvebex.module.common.utils.SystemUtils;
import com.lannoria.family.utils.ValidatorUtil;
import com.lannoria.family.MainActivity;
import com.lannoria.family.R;
import com.lannoria.family.data.source.RemoteLoginDataSource;
import com.lannoria.family.activity.me.newpeople.NewPeopleReportActivity;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushAliasCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：验证码登录
 */
public class MessageLoginActivity extends BaseActivity {

    //需要申请的敏感权限
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE
    };
    private static final int PERMISSION_REQUEST_CODE = 1;
    private PermissionsChecker mPermissionsChecker;

    private EditText mPhoneEt;//手机号
    private EditText mYamEt;//验证码

    private TextView mGetyzmTv;//获取验证码
    private TextView mNumTv;//倒计时
    /**
     * Holds the "data" field of the last successful code request; login refuses to continue while
     * it is empty and sends it alongside the typed code.
     */
    private String codeStr;//验证码

    private TextView mLoginTv;//登录

    private TextView mAccountTv;//账号登录
    private TextView mResgisterTv;//马上注册

    private TextView mYsTv;//隐私政策
    private LinearLayout mPrivacyCheckLl;//隐私政策选择

    private ImageView mPrivacyCheckIv;//隐私政策
    private TextView mPrivacyPolicyTv;//隐私政策

    private RemoteLoginDataSource mDataSource;//用户登录的逻辑处理
    /**
     * Starts false, so login stays blocked until the checkbox row is tapped once; each tap flips
     * it and swaps the icon.
     */
    private boolean isAgreePrivacy;
    private Handler handler;
    private Runnable runnable;
    /**
     * Seconds left in the countdown; Start60sTime resets it to 60 and each tick lowers it by one.
     */
    private int num = 60;
    private LoadingDailog dailog;
    private User user;
    /**
     * Device identifier resolved inside login from preferences, a file, or SystemUtils, in that
     * order.
     */
    private String mac;//设备号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_login);
        // Views must be bound before initActivity, because initActivity writes the saved phone
        // into mPhoneEt.
        initViews();
        initActivity();
    }

    private void initViews() {
        mPhoneEt=findViewById(R.id.phone_et);
        mYamEt=findViewById(R.id.yam_et);
        mGetyzmTv=findViewById(R.id.getyzm_tv);
        mNumTv=findViewById(R.id.num_tv);
        mLoginTv=findViewById(R.id.login_tv);
        mAccountTv=findViewById(R.id.account_tv);
        mResgisterTv=findViewById(R.id.resgister_tv);
        mYsTv=findViewById(R.id.ys_tv);
        mPrivacyCheckLl=findViewById(R.id.privacy_check_ll);
        mPrivacyCheckIv=findViewById(R.id.privacy_check_iv);
        mPrivacyPolicyTv=findViewById(R.id.privacy_policy_tv);
        mAccountTv.setOnClickListener(this);
        mResgisterTv.setOnClickListener(this);
        mGetyzmTv.setOnClickListener(this);
        mLoginTv.setOnClickListener(this);
        mPrivacyCheckLl.setOnClickListener(this);
        mPrivacyPolicyTv.setOnClickListener(this);
        mYsTv.setOnClickListener(this);
        // Both fields use the phone input type, so the soft keyboard offers digits.
        mYamEt.setInputType(InputType.TYPE_CLASS_PHONE);
        mPhoneEt.setInputType(InputType.TYPE_CLASS_PHONE);
    }
    private void initActivity() {
        // Pre-fills the phone number from the user record that a successful login saves under the
        // same file and key.
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        if(user!=null&&!TextUtils.isEmpty(user.getPhone())){
             mPhoneEt.setText(user.getPhone());
        }
        // Created in onCreate, so it posts to the main thread and the countdown Runnable may
        // update views directly.
        handler = new Handler();
        mDataSource = new RemoteLoginDataSource();
        dailog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .create();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.account_tv://跳转密码登录
                // Switching to password login finishes this screen, while registration below
                // leaves it on the back stack.
                pageJumpResultActivity(mContext, LoginActivity.class, null);
                finish();
                break;
            case R.id.getyzm_tv://获取验证码
                getCode();
                break;
            case R.id.login_tv://去登录
                login();
                break;
            case R.id.privacy_check_ll://隐私勾选
                if (isAgreePrivacy) {//同意隐私政策
                    mPrivacyCheckIv.setImageResource(R.mipmap.login_checkno_icon);
                    isAgreePrivacy = false;
                } else {
                    mPrivacyCheckIv.setImageResource(R.mipmap.login_check_icon);
                    isAgreePrivacy = true;
                }
                break;
            case R.id.privacy_policy_tv://隐私政策链接跳转
                // Both the policy link and ys_tv open the same page in an external app.
                startOtherBrower("http://portal.example:81/app-web/#/privacypolicy");
                break;
            case R.id.resgister_tv://马上注册
                pageJumpResultActivity(mContext, NewPeopleReportActivity.class, null);
                break;
            case R.id.ys_tv://隐私政策链接跳转
                startOtherBrower("http://portal.example:81/app-web/#/privacypolicy");
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only delegates to the base class; no request here uses PERMISSION_REQUEST_CODE.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //倒计时
    private void Start60sTime() {
        // Hides the get-code button and shows the countdown, so another code cannot be requested
        // until the countdown ends.
        mGetyzmTv.setVisibility(View.GONE);
        mNumTv.setVisibility(View.VISIBLE);
        mNumTv.setText("剩余时间：60S");
        num = 60;
        runnable = new Runnable() {
            @Override
            public void run() {
                // The guard keeps num from going below zero. Trace: the first tick, after 1 s,
                // takes 60 to 59 and shows "59S"; the 60th tick reaches 0 and restores the button,
                // about 60 s after the start.
                if (num > 0) {
                    --num;
                }
                if (num == 0) {//结束
                    mGetyzmTv.setText("重新获取");
                    mGetyzmTv.setVisibility(View.VISIBLE);
                    mNumTv.setVisibility(View.GONE);
                } else {
                    mNumTv.setText("剩余时间：" + num + "S");
                    // Re-posting only in the non-zero branch stops the chain once num reaches 0.
                    handler.postDelayed(runnable,1000);
                }
            }
        };
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable,1000);
    }

    //获取验证码
    private void getCode() {
        // The phone is checked for emptiness first, then for format, and each failure shows its
        // own toast.
        String phone = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号！");
            return;
        }
        if (!ValidatorUtil.validMobileNumber(phone)) {
            ToastUtils.showShort("请输入正确的手机号！");
            return;
        }
        // On a "200" reply, starts the countdown and keeps the returned code. On "501", opens
        // password login. Any other code shows the server's msg. A JSON parse failure shows a
        // format-error toast.
        mDataSource.postLoginAuthCode(phone, new InfoCallback<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("111", "获取验证码：" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        Start60sTime();
                        //保存验证码
                        codeStr = jsonObject.getString("data");
                    }else if("501".equals(code)){
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mContext, LoginActivity.class, null);
                    }else{
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A failed request shows a toast only; the countdown is not started, so the user
                // can retry at once.
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    private void login() {
        // The privacy consent check comes before device-id lookup and field validation.
        if (!isAgreePrivacy) {
            ToastUtils.showShort("请先阅读并同意《隐私政策》");
        } else {
            //获取设备号
            SharedPreferences sp = getSharedPreferences("deviceinfo", MODE_PRIVATE);
            // First source for the device id; an empty string means none is cached yet.
            mac = sp.getString("device", "");
            if(TextUtils.isEmpty(mac)) {
                //获取sd卡上存储的设备id
                byte[] input = ExternalStorageUtils.readExternalStoragePublic(Environment.DIRECTORY_DOCUMENTS, "deviceid.txt");
                // Both strings decode the same bytes with the platform default charset; a
                // non-empty value is cached back into preferences for later logins.
                mac = new String(input);
                String deviceId = new String(input);
                if (!TextUtils.isEmpty(deviceId)) {
                    SharedPreferences sp1 = getSharedPreferences("deviceinfo", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp1.edit();
                    editor.putString("device", new String(input));
                    // commit writes synchronously, so the value is stored before the request below
                    // is sent.
                    editor.commit();
                }
            }
            String phone = mPhoneEt.getText().toString().trim();
            String yzn = mYamEt.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort("请输入手机号！");
                return;
            }
            if (!ValidatorUtil.validMobileNumber(phone)) {
                ToastUtils.showShort("请输入正确的手机号！");
                return;
            }
            // A code request must have succeeded earlier in this activity instance.
            if (TextUtils.isEmpty(codeStr)) {
                ToastUtils.showShort("请先获取验证码！");
                return;
            }
            // The typed code must be exactly six characters after trimming; "12345" or "1234567"
            // is rejected.
            if (TextUtils.isEmpty(yzn) || yzn.length()!=6) {
                ToastUtils.showShort("验证码输入有误！");
                return;
            }
            if (TextUtils.isEmpty(mac)) {
                mac = "";
            }
            // Last fallback when neither preferences nor the file gave an id.
            if (TextUtils.isEmpty(mac)) {
                mac = SystemUtils.getUniqueIdentificationCode(this);
            }
            // The dialog is shown before the request and dismissed first in both callbacks.
            dailog.show();
            // Arguments in order: phone, server-returned code, device id, typed code.
            mDataSource.postLoginVerifyCode(phone, codeStr, mac,yzn, new InfoCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    dailog.dismiss();
                    LogUtils.d("111", "登录：" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString("code");
                        if ("200".equals(code)) {
                            //依据保存的手机号判断是否为同一用户
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            User data = new Gson().fromJson(dataObject.toString(), User.class);
                            // The history record lives in a separate preference file from the
                            // current user.
                            User userhis = (User) SharedPreferenceUtil.get("userinfofilenamehistory", "userhistory");
                            // When the phones match, ignoring case, the history record gets the
                            // new source and loginType 1 and is saved. Its password and department
                            // are copied onto the new record so they survive this login.
                            if (data != null && userhis != null && data.getPhone().equalsIgnoreCase(userhis.getPhone())) {
                                userhis.setSource(data.getSource());
                                userhis.setLoginType(1);
                                SharedPreferenceUtil.save("userinfofilenamehistory", "userhistory", userhis);
                                data.setPwd(userhis.getPwd());
                                data.setDeptId(userhis.getDeptId());
                                data.setDeptName(userhis.getDeptName());
                            }
                            // getString throws if "info" is absent, which lands in the
                            // format-error catch; a non-empty value is reformatted through
                            // CommonUtil.
                            String userInfo = dataObject.getString("info");
                            List<String> usernamemessage = new ArrayList<>();
                            if (StringUtils.hasText(userInfo)) {
                                data.setInfo(CommonUtil.formatOtherUserInfo(userInfo));
                            }
                            // Saved under the same key that initActivity reads, so the next visit
                            // pre-fills this phone.
                            SharedPreferenceUtil.save("userinfofilename", "user", data);
                            LannoriaFamilyApplication.getInstance().setLoginUser(data);
                            //将用户账号作为推送的别名
                            PushAgent.getInstance(mContext).setAlias(data.getAccount(), "EFamily_Android", new UPushAliasCallback() {
                                @Override
                                public void onMessage(boolean b, String s) {
                                    LogUtils.d("111", "是否成功：" + b + "||" + s);
                                }
                            });
                            //跳转主界面
                            pageJumpResultActivity(mContext, MainActivity.class, null);
                            // Finishing after the jump keeps Back from returning to this login
                            // screen.
                            finish();
                        }else if("501".equals(code)){
                            ToastUtils.showShort("登录过期，请重新登录！");
                            // Unlike the success path, this jump leaves the screen open.
                            pageJumpResultActivity(mContext, LoginActivity.class, null);
                        }else{
                            ToastUtils.showShort(jsonObject.getString("msg"));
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
    }

    //其他浏览器打开隐私页面链接
    private void startOtherBrower(String url) {
        // An ACTION_VIEW intent with the parsed URI lets the system choose an app that handles the
        // link.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri contentUrl = Uri.parse(url);
        intent.setData(contentUrl);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending tick so it cannot touch views after destruction; the null checks cover
        // the case where no countdown was ever started.
        if(handler!=null&&runnable!=null){
            handler.removeCallbacks(runnable);
        }
    }
}
