/*
 * Shows the account-and-password sign-in screen and prefills it from the user saved by the last
 * successful login, including the password when remember-password was on. Clicks are routed
 * through onClick; the login button calls login. login requires privacy consent, RSA-encrypts the
 * typed password, resolves a device id and posts the credentials through a remote data source. On
 * a success code it saves the parsed user and a history entry, then opens the caller, the main
 * screen or phone binding. The fingerprint listener reuses the saved credentials and calls the
 * same login.
 */
package com.lannoria.family.activity.auth;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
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
import com.telvebex.module.common.base.ViewManager;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.ExternalStorageUtils;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.PermissionsChecker;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.telvebex.module.common.utils.StringUtils;
import com.telvebex.module.common.utils.SystemUtils;
import com.lannoria.family.MainActivity;
import com.lannoria.family.R;
import com.lannoria.family.activity.me.UpdatePassWordActivity;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.core.FingerprintCore;
import com.lannoria.family.data.LoginDataSource;
import com.lannoria.family.data.source.RemoteLoginDataSource;
import com.lannoria.family.utils.AndroidRSAClient;
import com.lannoria.family.utils.CommonUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushAliasCallback;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Base64;

import org.json.JSONObject;

/**
 * 功能描述：登录界面
 */
public class LoginActivity extends BaseActivity {

    private EditText mUsernoEt;
    private EditText mPwdEt;
    private TextView mLoginTv;
    private TextView mMessageTv;
    private TextView mResgisterTv;
    private LinearLayout mCheckLl;
    private ImageView mCheckIv;
    private TextView mYsTv;

    /**
     * userNameStr is the typed account with every space removed, oldPwdStr is the trimmed plain
     * password, and pwdStr is its encrypted form sent to the server; login sets all three, and its
     * async callback reads them.
     */
    private java.lang.String userNameStr, pwdStr, oldPwdStr;
    private LoginDataSource mDataSource;

    private LoadingDailog dailog;
    /**
     * Remember-password state: initActivity sets it from the saved user, the check row toggles it,
     * and a successful login stores it with the user so the next launch knows whether to prefill
     * the password.
     */
    private boolean isCheckPwd;
    /**
     * Saved user loaded at startup; the fingerprint path logs in with its account and password,
     * while the login callback declares its own local user and leaves this field unchanged.
     */
    private User user;

    //隐私政策
    private LinearLayout mPrivacyCheckLl;
    /**
     * The privacy check image starts unchecked, and isAgreePrivacy defaults to false, so login
     * refuses to proceed until togglePrivacyAgreement sets it.
     */
    private ImageView mPrivacyCheckIv;
    private TextView mPrivacyPolicyTv;
    //是否同意隐私政策
    private boolean isAgreePrivacy;

    /**
     * Assigned only in initFingerprintCore; startFingerprintRecognition dereferences it, so
     * initFingerprintCore has to run first.
     */
    private FingerprintCore mFingerprintCore;


    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * onRequestPermissionsResult below only forwards to the superclass and does not check this
     * request code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1; // 系统权限管理页面的参数
    //需要再配置清单文件中声明
    private static final java.lang.String PERMISSIONS[] = new java.lang.String[]{
            Manifest.permission.READ_PHONE_STATE,
    };
    /**
     * Device identifier sent with the login request, resolved again on each login call.
     */
    private java.lang.String mac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initViews has to run first, because initActivity writes into the fields and check image
        // that initViews looks up.
        initViews();
        initActivity();
    }

    private void initViews() {
        mUsernoEt = (EditText) findViewById(R.id.userno_et);
        mPwdEt = (EditText) findViewById(R.id.pwd_et);
        mLoginTv = (TextView) findViewById(R.id.login_tv);
        mMessageTv = (TextView) findViewById(R.id.message_tv);
        mResgisterTv = (TextView) findViewById(R.id.resgister_tv);
        mCheckLl = (LinearLayout) findViewById(R.id.check_ll);
        mCheckIv = (ImageView) findViewById(R.id.check_iv);
        mYsTv = (TextView) findViewById(R.id.ys_tv);

        //隐私
        mPrivacyCheckLl = (LinearLayout) findViewById(R.id.privacy_check_ll);
        mPrivacyCheckIv = (ImageView) findViewById(R.id.privacy_check_iv);
        mPrivacyPolicyTv = (TextView) findViewById(R.id.privacy_policy_tv);

        // The activity itself is the click listener for every registered view; onClick dispatches
        // by view id.
        mYsTv.setOnClickListener(this);
        mLoginTv.setOnClickListener(this);
        mMessageTv.setOnClickListener(this);
        mResgisterTv.setOnClickListener(this);
        mCheckLl.setOnClickListener(this);

        //隐私
        mPrivacyCheckLl.setOnClickListener(this);
        mPrivacyPolicyTv.setOnClickListener(this);
    }

    private void initActivity(){
        // Reads the user saved by a previous successful login; on first launch it is null, so both
        // fields stay empty and the remember flag stays false.
        user = (User) SharedPreferenceUtil.get("userinfofilename","user");
        if (user != null){
            mUsernoEt.setText(user.getAccount());
            // The password is restored only when the saved user had remember-password on;
            // otherwise the field is cleared, even though the stored user still holds the
            // password.
            if (user.isCheckPwd()){
                isCheckPwd = true;
                mPwdEt.setText(user.getPwd());
                mCheckIv.setImageResource(R.mipmap.login_check_icon);
            }else {
                isCheckPwd = false;
                mPwdEt.setText("");
                mCheckIv.setImageResource(R.mipmap.login_checkno_icon);
            }

        }
        Log.d("111","记住密码："+isCheckPwd);
    }

    @Override
    public void finishOtherActivity() {
        super.finishOtherActivity();
        // Besides the base behaviour, this closes every activity tracked by ViewManager.
        ViewManager.getInstance().finishAllActivity();
    }

    /**
     * Generates a new 4096-bit RSA key pair and prints both keys, Base64-encoded from getEncoded,
     * to standard output; login does not use it and encrypts with a fixed public key instead.
     */
    public void setRsa(){
        try {
            // 生成 RSA 密钥对（4096 位）
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            keyPairGenerator.initialize(4096);
            KeyPair keyPair = keyPairGenerator.generateKeyPair();

            // 获取公钥和私钥
            PublicKey publicKey = keyPair.getPublic();
            PrivateKey privateKey = keyPair.getPrivate();

            // 公钥和私钥编码为 Base64 字符串
            java.lang.String publicKeyBase64 = Base64.getEncoder().encodeToString(publicKey.getEncoded());
            java.lang.String privateKeyBase64 = Base64.getEncoder().encodeToString(privateKey.getEncoded());

            // 输出公钥和私钥
            System.out.println("公钥 (Base64):");
            System.out.println(publicKeyBase64);
            System.out.println("私钥 (Base64):");
            System.out.println(privateKeyBase64);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_tv:
                login();
                break;
            case R.id.message_tv:
                // Opens the SMS login screen and closes this one, whereas the register jump below
                // keeps this screen in the back stack.
                pageJumpResultActivity(mContext, MessageLoginActivity.class, null);
                finish();
                break;
            case R.id.resgister_tv:
                pageJumpResultActivity(mContext, RegisterSelectActivity.class, null);
                break;
            case R.id.check_ll:
                // Flips the remember flag and its icon together; the choice is persisted only when
                // a login succeeds.
                if (isCheckPwd){
                    mCheckIv.setImageResource(R.mipmap.login_checkno_icon);
                    isCheckPwd = false;
                }else {
                    mCheckIv.setImageResource(R.mipmap.login_check_icon);
                    isCheckPwd = true;
                }
                break;

            //隐私政策
            case R.id.privacy_policy_tv:
                // Both the policy link and the ys_tv text open the same policy page in an external
                // browser.
                startOtherBrower("http://privacy.example:81/app-web/#/privacypolicy");
                break;
            case R.id.privacy_check_ll:
                togglePrivacyAgreement();
                break;
            case R.id.ys_tv:
                startOtherBrower("http://privacy.example:81/app-web/#/privacypolicy");
                break;
            default:
                break;
        }
    }

    // 封装隐私协议切换逻辑
    private void togglePrivacyAgreement() {
        // Changes the flag and its image in the same branch, so the picture matches the value that
        // login checks.
        if (isAgreePrivacy) {
            mPrivacyCheckIv.setImageResource(R.mipmap.login_checkno_icon);
            isAgreePrivacy = false;
        } else {
            mPrivacyCheckIv.setImageResource(R.mipmap.login_check_icon);
            isAgreePrivacy = true;
        }
    }

    // 处理权限请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode, java.lang.String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //开始指纹识别
    private void startFingerprintRecognition() {
        //判断系统支持指纹识别
        if (mFingerprintCore.isSupport()) {
            ToastUtils.showShort("请进行指纹识别");
            //开始指纹识别
            mFingerprintCore.startAuthenticate();
        }
    }


    /**
     * Wires mResultListener into the core so that authentication outcomes reach the callbacks
     * below.
     */
    private void initFingerprintCore() {
        //初始化core
        mFingerprintCore = new FingerprintCore(this);
        //设置指纹识别回调监听器
        mFingerprintCore.setFingerprintManager(mResultListener);
    }



    /**
     * 指纹识别结果回调监听器
     */
    private FingerprintCore.IFingerprintResultListener mResultListener = new FingerprintCore.IFingerprintResultListener() {
        @Override
        public void onAuthenticateSuccess() {
            //成功
            ToastUtils.showShort(R.string.fingerprint_recognition_success);

            // Login runs only when the saved user has both an account and a password; a successful
            // login stores the password whatever the remember flag was, so this path works even
            // with remember-password off.
            if (user != null && !android.text.TextUtils.isEmpty(user.getAccount()) && !android.text.TextUtils.isEmpty(user.getPwd())){
                mUsernoEt.setText(user.getAccount());
                mPwdEt.setText(user.getPwd());
                login();
            }
        }

        @Override
        public void onAuthenticateFailed(int helpId) {
            //失败
            ToastUtils.showShort(R.string.fingerprint_recognition_failed);
        }

        @Override
        public void onAuthenticateError(int errMsgId) {
            //错误
            ToastUtils.showShort(R.string.fingerprint_recognition_error);
        }

        @Override
        public void onStartAuthenticateResult(boolean isSuccess) {

        }
    };

    private void login(){
        // Consent is checked before any input is read or encrypted.
        if (!isAgreePrivacy) {
            ToastUtils.showShort("请先阅读并同意《隐私政策》");
            return;
        }
        // Example: " ab c " becomes "abc" because every space is removed, while the password is
        // only trimmed at its ends.
        userNameStr = mUsernoEt.getText().toString().replaceAll(" ", "").trim();
        oldPwdStr = mPwdEt.getText().toString().trim();

        try {
            // Encrypts the plain password with the embedded public key and removes any %0A
            // sequences from the result. If encryption throws, the trace is printed and pwdStr
            // keeps its earlier value, which is null before the first successful call, and that
            // value is what gets posted.
            pwdStr = AndroidRSAClient.encrypt(oldPwdStr,"MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAzgkIJuKTYQOHLCE3sWWDJFdJQct0l6YY6Ov01OBjKKkeb2QwovJS4JXc1SpIJubU78OOP5LySQvZ92g899KRbTf6EoZi1lm3eje5YyBwtAaKDBp9JvYNwZowpXlAASZKVP7t5FmFy0SK9FnbAjahPZSiivcvr3JA3mgNsc7VbwHm6REQqpAaiX0/eXlUrkQHor+yJJndwD7ogojNQwOMifiRDUcMjpz2zfI3IvYHK5V+IPF8xqiU8Sy33hQMHIyTE+6eJEIe590TtnUP8zZYyNRqZ6HMN/SoKuslN05v4+VYBeJPOo2lGo2vekV6n5nIu9nM44jjsv+/YLKhe7fWubb9lO96c/fmNAIBQHmZo77NSg6EJfr3UKuVRlQyK03hOJZqVhm59fGwpn1apUbncJZSDm/CGRbgqxRRJkUUOIN1yMmUnvvZzZIj0bOBwn7yHXPhijS+qDtJ/y+SPcCfmXxBTkANHhkuSNDWaxBU9Wm3Tjmcn7Gxm/xg/XlOg6yUuM4PRfiaUq0EQzbuCBkxQgaJsy5dsgaBm3toKap6QLFrcZO6reFKg2kDnWF4EFpGpk7ShYEW+x1l0WS281Gcql7zEngO2P0mE+mNhCqWWz1CVdaPQP4AJytg6uGIw8UyiK8zGKiBnd+CqHs5aqAPH/ENGD724asXx2zs72Aiog0CAwEAAQ==").replaceAll("%0A","");
        } catch (Exception e) {
            e.printStackTrace();
        }

        SharedPreferences sharedPref = getSharedPreferences("deviceinfo", Context.MODE_PRIVATE);
        // Device id lookup order is the cached deviceinfo preference, then deviceid.txt in the
        // public Documents directory, then the system identifier; a non-empty file value is cached
        // so later logins skip the file read.
        mac = sharedPref.getString("device", "");
        if (TextUtils.isEmpty(mac)) {
            byte[] deviceBytes = ExternalStorageUtils.readExternalStoragePublic(Environment.DIRECTORY_DOCUMENTS,"deviceid.txt");
            mac = new java.lang.String(deviceBytes);
            if (!TextUtils.isEmpty(new java.lang.String(deviceBytes))) {
                SharedPreferences.Editor editor = getSharedPreferences("deviceinfo", Context.MODE_PRIVATE).edit();
                editor.putString("device", new java.lang.String(deviceBytes));
                // commit writes synchronously, so the cached id is stored before the request
                // starts.
                editor.commit();
            }
        }
        // The empty-field checks run after encryption and the device lookup, so an empty password
        // is encrypted before it is rejected.
        if (TextUtils.isEmpty(userNameStr)) {
            ToastUtils.showShort("请输入用户名！");
            return;
        }

        if (TextUtils.isEmpty(oldPwdStr)) {
            ToastUtils.showShort("请输入密码！");
            return;
        }

        if (TextUtils.isEmpty(mac)) {
            mac = "";
        }
        if (TextUtils.isEmpty(mac)){
            // Falls back to the system-derived identifier when neither the preference nor the file
            // gave a value.
            mac = SystemUtils.getUniqueIdentificationCode(this);
        }
        // The loading dialog is shown before the request, and both callbacks dismiss it first.
        dailog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .create();
        dailog.show();
        mDataSource = new RemoteLoginDataSource();

        // The server receives the encrypted password, not the plain one, together with the cleaned
        // account and the device id.
        mDataSource.postLogin(userNameStr, pwdStr, mac, new InfoCallback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String info) {
                dailog.dismiss();
                LogUtils.d("111", "登录：" + info);
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    java.lang.String code = jsonObject.getString("code");
                    // The response code is compared as a string: 200 means success, 4000 opens the
                    // password change screen, and any other code shows the server's msg.
                    if ("200".equals(code)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        // This local user shadows the field; Gson builds it from the data object,
                        // then it is given the plain password and the current remember flag so the
                        // next launch can prefill both.
                        User user = gson.fromJson(data.toString(), User.class);
                        user.setPwd(oldPwdStr);
                        user.setCheckPwd(isCheckPwd);
                        // getString throws if data has no info key, which ends in the format-error
                        // toast below; an empty info value just leaves the user's info unset.
                        java.lang.String userInfo = data.getString("info");
                        new ArrayList<>();
                        if (StringUtils.hasText(userInfo)){
                            user.setInfo(CommonUtil.formatOtherUserInfo(userInfo));
                        }
                        // Overwrites the stored current user that initActivity reads on the next
                        // launch.
                        SharedPreferenceUtil.save("userinfofilename","user",user);
                        //保存历史登录
                        User userhistory = (User) SharedPreferenceUtil.get("userinfofilenamehistory","userhistory");
                        // The history entry is created on first login and afterwards updated in
                        // place; only account, password, source and login type are overwritten,
                        // and login type is set to 0 by this screen.
                        if (userhistory == null){
                            userhistory = new User();
                        }
                        userhistory.setAccount(user.getAccount());
                        userhistory.setPwd(user.getPwd());
                        userhistory.setSource(user.getSource());
                        userhistory.setLoginType(0);
                        SharedPreferenceUtil.save("userinfofilenamehistory","userhistory",userhistory);

                        //判断是否绑定手机号
                        if (user.isBind()){
                            LannoriaFamilyApplication.getInstance().setLoginUser(user);
                            //为结果打开时回到打开它的界面
                            if (getCallingActivity() != null) {
                                setResult(RESULT_OK);
                            } else {
                                pageJumpResultActivity(mContext, MainActivity.class, null);
                            }
                        }else {
                            pageJumpResultActivity(mContext, BindingPhoneActivity.class,null);
                        }
                        // Registers the account as a push alias of type EFamily_Android; the
                        // callback only logs the outcome.
                        PushAgent.getInstance(mContext).setAlias(user.getAccount(), "EFamily_Android", new UPushAliasCallback() {
                            @Override
                            public void onMessage(boolean isSuccess, java.lang.String message) {
                                LogUtils.d("111","是否成功："+isSuccess+"||"+message);
                            }
                        });

                        // The screen closes after a success code whichever navigation branch ran;
                        // on 4000 or any other code it stays open.
                        finish();
                    } else if ("4000".equals(code)) {
                        Bundle bundle = new Bundle();
                        // Passes the cleaned account under the key userName to the password change
                        // screen.
                        bundle.putString("userName",userNameStr);
                        pageJumpResultActivity(mContext,UpdatePassWordActivity.class,bundle);
                    } else {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    // Any parsing failure, including a missing code or data key, ends here with a
                    // generic format-error toast.
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                }
            }

            @Override
            public void onError(int code, java.lang.String msg) {
                // Request errors only dismiss the dialog and show a generic message; the received
                // code and msg are not displayed.
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    private void startOtherBrower(java.lang.String url) {
        // Builds an implicit ACTION_VIEW intent for the parsed URL, so the system picks the app
        // that opens it.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }
}
