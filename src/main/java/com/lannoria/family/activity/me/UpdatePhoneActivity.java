/*
 * Lets the user replace their phone number in two steps: getCode checks the new number and asks
 * the remote data source for a verification code, keeping the returned serial in codeStr and
 * starting a 60-second countdown; change then sends the old number, new number, serial and typed
 * code, and on success updates the cached User and closes. Both responses are parsed as JSON where
 * code "200" is success, "501" sends the user to the login screen and anything else shows the
 * server's msg. The loading dialog is shown before each request and dismissed in both callbacks,
 * and onDestroy removes any pending countdown tick.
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
import com.lannoria.family.utils.ValidatorUtil;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.data.source.RemoteLoginDataSource;

import org.json.JSONObject;

/**
 * 绑定或者更换手机号
 */
public class UpdatePhoneActivity extends BaseActivity {

    private EditText mPhoneEt;
    private EditText mYamEt;
    private TextView mGetyzmTv, mNumTv;
    private TextView mUpdateTv;
    private User user;
    private Handler handler;
    private Runnable runnable;
    /**
     * Seconds left in the resend countdown; reset to 60 in Start60sTime and decremented once per
     * tick by runnable.
     */
    private int num = 60;

    private LoadingDailog dailog;
    private RemoteLoginDataSource mDataSource;
    /**
     * Set from the "data" field of a successful code request; change refuses to submit while it is
     * empty, so getCode must succeed first.
     */
    private String codeStr;// 流水号

    /**
     * Read from the intent extra "oldPhoneStr"; compared against the new number in getCode and
     * sent along with the confirm request.
     */
    private String oldPhoneStr;//旧手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone);

        initViews();
        initActivity();
    }

    private void initViews() {
        mPhoneEt = (EditText) findViewById(R.id.phone_et);
        mYamEt = (EditText) findViewById(R.id.yam_et);
        mGetyzmTv = (TextView) findViewById(R.id.getyzm_tv);
        mNumTv = (TextView) findViewById(R.id.num_tv);
        mUpdateTv = (TextView) findViewById(R.id.update_tv);

        mUpdateTv.setOnClickListener(this);
        mGetyzmTv.setOnClickListener(this);

        // Both fields use the phone input type so the keyboard offers digits.
        mPhoneEt.setInputType(InputType.TYPE_CLASS_PHONE);
        mYamEt.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    private void initActivity() {
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        handler = new Handler();
        mDataSource = new RemoteLoginDataSource();
        dailog = new LoadingDailog.Builder(this).setMessage("加载中...").create();

        oldPhoneStr = getIntent().getStringExtra("oldPhoneStr");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.update_tv:
                change();
                break;
            case R.id.getyzm_tv:
                getCode();
                break;
        }
    }

    /**
     * Swaps the get-code button for the countdown label and ticks once per second: the first tick
     * at 1s shows "59S", and after 60 ticks num reaches 0, the button returns as "重新获取" and no
     * further tick is posted.
     */
    private void Start60sTime() {
        mGetyzmTv.setVisibility(View.GONE);
        mNumTv.setVisibility(View.VISIBLE);
        mNumTv.setText("剩余时间：60S");
        num = 60;

        // Removing the previous runnable before the field is reassigned stops an earlier
        // countdown, so two countdowns never decrement num together.
        handler.removeCallbacks(runnable);
        runnable = new Runnable() {
            @Override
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
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    private void getCode() {
        // Spaces are stripped so a number typed in groups is compared and validated as plain
        // digits.
        String phoneStr = mPhoneEt.getText().toString().replaceAll(" ", "").trim();

        // Requesting a code for the same number as the current one is rejected before the other
        // checks.
        if(oldPhoneStr.equals(phoneStr)){
            ToastUtils.showShort("新老手机号不能一致！");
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
        //发送请求
        dailog.show();
        mDataSource.postChangePhone(phoneStr, new InfoCallback<String>() {
            @Override
            public void onSuccess(String info) {
                dailog.dismiss();
                LogUtils.d("111", "获取验证码：" + info);
                try {
                    JSONObject object = new JSONObject(info);
                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        // Only a "200" reply starts the countdown and stores the serial that
                        // change needs.
                        Start60sTime();
                        codeStr = object.getString("data");
                    } else if ("501".equals(code)) {
                        ToastUtils.showShort("登录过期，请重新登录！");
                        // "501" is treated as an expired login and opens LoginActivity.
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
            public void onError(int code, String msg) {
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    private void change() {
        String phoneStr = mPhoneEt.getText().toString().replaceAll(" ", "").trim();
        // The code field is only trimmed, while the phone number also has inner spaces removed.
        String yamStr = mYamEt.getText().toString().trim();

        // The serial is checked first, so confirming without having fetched a code stops here.
        if (TextUtils.isEmpty(codeStr)) {
            ToastUtils.showShort("流水号获取失败，请先获取验证码！");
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
        if (TextUtils.isEmpty(yamStr)) {
            ToastUtils.showShort("验证码输入有误！");
            return;
        }
        dailog.show();
        mDataSource.postChangePhoneSure(oldPhoneStr,phoneStr, codeStr, yamStr, new InfoCallback<String>() {
            @Override
            public void onSuccess(String info) {
                dailog.dismiss();
                LogUtils.d("111", "更换：" + info);

                try {
                    JSONObject object = new JSONObject(info);
                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        ToastUtils.showShort(object.getString("msg"));

                        // The cached User gets the new phone and the bound flag and is saved under
                        // the same preference keys it was read from in initActivity before the
                        // screen closes.
                        user.setPhone(phoneStr);
                        user.setBind(true);
                        SharedPreferenceUtil.save("userinfofilename", "user", user);
                        finish();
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
            public void onError(int code, String msg) {
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending tick so the runnable cannot touch views after the activity is
        // destroyed.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
