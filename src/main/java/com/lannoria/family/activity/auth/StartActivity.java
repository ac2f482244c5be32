/*
 * Decides where the app goes at launch: a privacy-policy dialog on first run, then the login
 * screen, the welcome picture screen or the main screen. Navigation is driven by delayed messages
 * to mHandler. The flow runs onCreate, initActivity, isFirst and then init. With a saved token,
 * requestPic caches the optional cover picture and sets havePic, and checkToken then asks the
 * server whether the token is still valid. The havePic field links the picture step to goMain,
 * which must see it set before it runs; this holds because checkToken is only called after
 * requestPic's callback has finished.
 */
package com.lannoria.family.activity.auth;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.model.User;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.MainActivity;
import com.lannoria.family.R;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.data.bean.WelcomePic;
import com.lannoria.family.data.source.RemoteLoginDataSource;
import com.lannoria.family.utils.PushHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StartActivity extends BaseActivity {

    /**
     * Message codes handled by mHandler; each is sent with a delay so that the jump happens on the
     * main thread after a short pause.
     */
    private static final int GO_MAIN = 1001;
    private static final int GO_LOGIN = 1002;
    Bitmap bg_bitmap;
    Bitmap newbmp;
    Drawable drawable;
    public static float scalX;
    public static float scalY;
    List<User> users = new ArrayList<>();
    private User user;
    private SharedPreferences sharedPreferences;
    private RemoteLoginDataSource mDataSource;
    /**
     * Set to true only when requestPic stores a cover picture; goMain reads it to decide whether
     * WelcomeActivity is shown before the main screen.
     */
    private boolean havePic = false;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Runs the navigation for a GO_MAIN or GO_LOGIN message; any other code is ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_MAIN:
                    goMain();
                    break;
                case GO_LOGIN:
                    goLogin();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initActivity();
    }

    private void initActivity() {
        mDataSource = new RemoteLoginDataSource();
        // The cached login user, or null when nothing is saved, which init treats as logged out.
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");

        isFirst();
    }

    private void isFirst() {//是否为第一次打开app
        // The flag defaults to true, so a missing entry means the policy has not been accepted
        // yet; the confirm button writes false so later launches skip the dialog.
        if (getSharedPreferences("pricacypolicy", MODE_PRIVATE).getBoolean("privacypolicy", true)) {
            showDialog();
        } else {
            init();
        }

    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        View inflate = getLayoutInflater().inflate(R.layout.privacy_policy_layout, null);
        TextView notice_tv = inflate.findViewById(R.id.notice_tv);
        TextView refuse_tv = inflate.findViewById(R.id.refuse_tv);
        TextView confirm_tv = inflate.findViewById(R.id.confirm_tv);
        SpannableString ss = new SpannableString("我们依据相关法律制定了《隐私政策》，请您在点击同意之前仔细阅读并充分理解相关条款，其中的重点条款已为您标注，方便您了解自己的权利。");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#fe981b"));
        // Colours characters 11 through 16, the bracketed policy title; the end index 17 is
        // exclusive.
        ss.setSpan(colorSpan, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        notice_tv.setText(ss);
        builder.setView(inflate);
        notice_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the notice opens the policy page through startOtherBrower while the
                // dialog stays open.
                startOtherBrower("http://portal.example:81/efamily-web/#/privacypolicy");
            }
        });
        AlertDialog dialog = builder.create();
        refuse_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing closes this screen without saving the flag, so the dialog appears again
                // on the next launch.
                dialog.dismiss();
                finish();
            }
        });
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor edit = getSharedPreferences("pricacypolicy", MODE_PRIVATE).edit();
                edit.putBoolean("privacypolicy", false);
                // commit writes synchronously, so the accepted flag is stored before the SDKs
                // start and navigation begins.
                edit.commit();
                ((LannoriaFamilyApplication) getApplication()).initAllSDKs();
                initUmengSDK();//注册友盟
                // The SDKs and push registration start only after consent, and init then continues
                // the normal launch path.
                init();

                dialog.dismiss();
            }
        });
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.show();
    }

    private void startOtherBrower(String url) {
        Intent intent = new Intent();
        // An implicit VIEW intent lets the system pick an app that can open the URL.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    private void init() {
        // Without a saved token the picture and token steps are skipped, and the login screen
        // opens after 1000 ms.
        if (user == null || TextUtils.isEmpty(user.getToken())) {//没有保存的信息，跳登录页
            mHandler.sendEmptyMessageDelayed(GO_LOGIN, 1000);
            return;
        }
        requestPic();
    }

    /**
     * 校验token
     */
    private void checkToken() {
        if (user == null || TextUtils.isEmpty(user.getToken())) {
            return;
        }
        // Handling of the wake-up reply: code 200 goes to the main flow after 800 ms, and 501
        // shows an expiry toast and goes to login. Any other code shows the server's msg and still
        // goes to the main flow, as do a parse failure and a network error. So from here only code
        // 501 leads to login.
        mDataSource.postWakeup(user.getToken(), new InfoCallback<String>() {
                    @Override
                    public void onSuccess(String info) {
                        LogUtils.d("111", "校验token：" + info);
                        try {
                            JSONObject jsonObject = new JSONObject(info);
                            String code = jsonObject.getString("code");
                            if ("200".equals(code)) {
                                mHandler.sendEmptyMessageDelayed(GO_MAIN, 800);
                            } else if ("501".equals(code)) {
                                ToastUtils.showShort("登录过期，请重新登录！");
                                mHandler.sendEmptyMessageDelayed(GO_LOGIN, 800);
                            } else {
                                ToastUtils.showShort(jsonObject.getString("msg"));
                                mHandler.sendEmptyMessageDelayed(GO_MAIN, 800);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShort("数据格式错误！");
                            mHandler.sendEmptyMessageDelayed(GO_MAIN, 800);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String info) {
                        mHandler.sendEmptyMessageDelayed(GO_MAIN, 800);

                    }
                }
        );
    }

    private void requestPic() {
        RemoteLoginDataSource ds = new RemoteLoginDataSource();
        ds.requestPic(new InfoCallback<String>() {
            @Override
            public void onSuccess(String info) {
                LogUtils.d("zzz111", "动图" + info);
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        String data = jsonObject.getString("data");
                        // The data field reads as the text null when the server sends JSON null;
                        // the cached picture is then cleared, so WelcomeActivity has nothing to
                        // show.
                        if (!"null".equalsIgnoreCase(data)) {
                            JSONObject jsonObject1 = new JSONObject(data);
                            String androidCoverUrl = jsonObject1.getString("androidCoverUrl");
                            String androidClickUrl = jsonObject1.getString("androidClickUrl");
                            SharedPreferenceUtil.save("picfilename", "pic", new WelcomePic(androidCoverUrl, androidClickUrl));
                            havePic = true;
                        } else {
                            SharedPreferenceUtil.save("picfilename", "pic", null);
                        }
                    }
                    // checkToken runs on every outcome, including a non-200 code that leaves the
                    // cache untouched, so a failed picture fetch never stops navigation.
                    checkToken();
                } catch (Exception e) {
                    e.printStackTrace();
                    checkToken();
                }
            }

            @Override
            public void onError(int errorCode, String info) {
                checkToken();
            }
        });
    }

    /**
     * Scales the bitmap to exactly scalX by scalY pixels. For example, a 1080 by 1920 bitmap with
     * scalX 540 and scalY 960 gets factors 0.5 and 0.5. The result is kept in newbmp so onDestroy
     * can recycle it.
     */
    public Bitmap adaptive(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        int dWidth = bitmap.getWidth();
        int dHeight = bitmap.getHeight();
        matrix.postScale(scalX / bitmap.getWidth(), scalY / bitmap.getHeight());
        newbmp = Bitmap.createBitmap(bitmap, 0, 0, dWidth, dHeight, matrix, true);
        return newbmp;
    }

    private void goMain() {
        Bundle args = new Bundle();
        // topage "1" tells WelcomeActivity to continue to the main screen when its countdown ends
        // or is skipped.
        args.putString("topage", "1");
        if (havePic) {
            pageJumpResultActivity(mContext, WelcomeActivity.class, args);
        } else {
            pageJumpResultActivity(mContext, MainActivity.class, args);
        }
        finish();
    }

    private void goLogin() {
        // Reads the login history rather than the current user so the last login method is
        // reopened; loginType 1 marks verification-code login.
        User user = (User) SharedPreferenceUtil.get("userinfofilenamehistory", "userhistory");
        if (user != null && 1 == user.getLoginType()) {//验证码登录方式
            pageJumpResultActivity(mContext, MessageLoginActivity.class, null);
        } else {
            pageJumpResultActivity(mContext, LoginActivity.class, null);
        }
        finish();
    }

    private void initUmengSDK() {
        PushHelper.init(getApplicationContext());
        PushAgent.getInstance(getApplicationContext()).setPackageListenerEnable(false);
        // Registers the device with the push service; both callbacks only log the outcome.
        PushAgent.getInstance(getApplicationContext()).register(new UPushRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.d("222", "统一隐私策略注册成功了" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d("222", "统一隐私策略注册失败了");
            }
        });
    }

    private void initViews() {
    }

    @Override
    protected void onDestroy() {
        // Dropping pending messages stops a delayed jump from opening another screen after this
        // one is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Frees any bitmap this activity holds, and clears each reference so it cannot be used
        // after recycling.
        if (bg_bitmap != null && !bg_bitmap.isRecycled()) {
            bg_bitmap.recycle();
            bg_bitmap = null;
        }
        if (newbmp != null && !newbmp.isRecycled()) {
            newbmp.recycle();
            newbmp = null;
        }
    }
}
