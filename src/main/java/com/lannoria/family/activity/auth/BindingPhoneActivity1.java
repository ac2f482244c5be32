/*
 * Runs a phone-binding screen that checks a cached user's phone with a six-digit verification
 * code. On creation it loads the cached User, shows the phone masked or a "no phone" notice, and
 * attaches watchers to six digit boxes that move focus forward and submit the joined digits once
 * all six are filled. Tapping the code button asks the remote data source for a code; a 200 reply
 * stores the returned data in codeStr and starts a 60-second countdown driven by a Handler.
 * Binding sends the phone, codeStr and the typed digits; success marks the user bound, saves it
 * back and opens the main screen, a 501 reply opens login, and the skip link opens the main screen
 * directly.
 */
package com.lannoria.family.activity.auth;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.lannoria.family.MainActivity;
import com.lannoria.family.R;
import com.lannoria.family.data.source.RemoteLoginDataSource;

import org.json.JSONObject;

public class BindingPhoneActivity1 extends BaseActivity {

    private TextView mPhoneLabelLl, mPhoneTv, mYzmTv, mJumpTv;
    private EditText mNum1Tv, mNum2Tv, mNum3Tv, mNum4Tv, mNum5Tv, mNum6Tv;
    private User user;
    /**
     * Countdown state shared by getCode and Start60sTime: 60 means not started or just reset, 0
     * means finished, and any value from 1 to 59 means a countdown is running, which both methods
     * treat as a reason to do nothing.
     */
    private int num = 60;
    private Handler handler;
    private Runnable runnable;
    private RemoteLoginDataSource mDataSource;
    private LoadingDailog dailog;

    /**
     * Holds the "data" value from a successful code request; bindPhone refuses to send until it is
     * non-empty, so a code must be requested before the digits can be submitted.
     */
    private String codeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone1);
        initViews();
        initActivity();
    }

    private void initViews() {
        mPhoneLabelLl = (TextView) findViewById(R.id.phone_label_ll);
        mPhoneTv = (TextView) findViewById(R.id.phone_tv);
        mNum1Tv = (EditText) findViewById(R.id.num1_tv);
        mNum2Tv = (EditText) findViewById(R.id.num2_tv);
        mNum3Tv = (EditText) findViewById(R.id.num3_tv);
        mNum4Tv = (EditText) findViewById(R.id.num4_tv);
        mNum5Tv = (EditText) findViewById(R.id.num5_tv);
        mNum6Tv = (EditText) findViewById(R.id.num6_tv);

        mYzmTv = (TextView) findViewById(R.id.yzm_tv);
        mJumpTv = (TextView) findViewById(R.id.jump_tv);
        mYzmTv.setOnClickListener(this);
        mJumpTv.setOnClickListener(this);

        // Each box gets a phone keypad; nothing here limits how many characters a box can hold.
        mNum1Tv.setInputType(InputType.TYPE_CLASS_PHONE);
        mNum2Tv.setInputType(InputType.TYPE_CLASS_PHONE);
        mNum3Tv.setInputType(InputType.TYPE_CLASS_PHONE);
        mNum4Tv.setInputType(InputType.TYPE_CLASS_PHONE);
        mNum5Tv.setInputType(InputType.TYPE_CLASS_PHONE);
        mNum6Tv.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    private void initActivity() {
        // The cached user may be null or have no phone; the click handler, filleDate and getCode
        // all check for that before using it.
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        handler = new Handler();
        mDataSource = new RemoteLoginDataSource();
        // Built once and reused: bindPhone shows it for each request and both callbacks dismiss
        // it.
        dailog = new LoadingDailog.Builder(this).setMessage("加载中...").create();

        // Must run after initViews because it writes to the views and attaches listeners to the
        // digit boxes.
        filleDate();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.jump_tv:
                // Skips binding entirely; nothing is saved, so the cached user keeps its current
                // bind flag.
                pageJumpResultActivity(mContext, MainActivity.class, null);
                break;
            case R.id.yzm_tv:
                // Repeats getCode's own user check so that the user gets a message instead of a
                // silent no-op.
                if (user == null || TextUtils.isEmpty(user.getPhone())) {
                    ToastUtils.showShort("当前系统无您的手机号，请直接跳过！");
                    return;
                }
                getCode();
                break;
        }
    }

    private void filleDate() {
        if (user == null || TextUtils.isEmpty(user.getPhone())) {
            mPhoneLabelLl.setVisibility(View.GONE);
            mPhoneTv.setText("当前系统无您的手机号！");
        } else {
            String phoneSHow;
            // Masks the middle digits: for "12345678901" this gives "123" + "****" + "8901" =
            // "123****8901"; phones of seven characters or fewer are shown unmasked.
            if (user.getPhone().length() > 7) {
                phoneSHow = user.getPhone().substring(0, 3) + "****" + user.getPhone().substring(7);
            } else {
                phoneSHow = user.getPhone();
            }
            mPhoneTv.setText(phoneSHow);
            mPhoneLabelLl.setVisibility(View.VISIBLE);
        }

        // Each watcher reacts only when its box becomes non-empty: focus moves to the next box and
        // changeJump checks whether all six are filled. Clearing a box does nothing, so focus
        // never moves backward on its own.
        mNum1Tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strInput = mNum1Tv.getText().toString().trim();
                if (TextUtils.isEmpty(strInput)) {

                } else {
                    mNum1Tv.clearFocus();
                    mNum2Tv.requestFocus();
                    changeJump();
                }
            }
        });

        mNum2Tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strInput = mNum2Tv.getText().toString().trim();
                if (TextUtils.isEmpty(strInput)) {

                } else {
                    mNum2Tv.clearFocus();
                    mNum3Tv.requestFocus();
                    changeJump();
                }
            }
        });

        mNum3Tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strInput = mNum3Tv.getText().toString().trim();
                if (TextUtils.isEmpty(strInput)) {

                } else {
                    mNum3Tv.clearFocus();
                    mNum4Tv.requestFocus();
                    changeJump();
                }
            }
        });

        mNum4Tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strInput = mNum4Tv.getText().toString().trim();
                if (TextUtils.isEmpty(strInput)) {

                } else {
                    mNum4Tv.clearFocus();
                    mNum5Tv.requestFocus();
                    changeJump();
                }
            }
        });

        mNum5Tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strInput = mNum5Tv.getText().toString().trim();
                if (TextUtils.isEmpty(strInput)) {

                } else {
                    mNum5Tv.clearFocus();
                    mNum6Tv.requestFocus();
                    changeJump();
                }
            }
        });

        mNum6Tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strInput = mNum6Tv.getText().toString().trim();
                if (TextUtils.isEmpty(strInput)) {

                } else {
                    // The sixth box has no successor, so it only gives up focus before the
                    // completeness check.
                    mNum6Tv.clearFocus();
                    changeJump();
                }
            }
        });
    }

    /**
     * Called after any box gains text, so once all six are filled, editing any one of them calls
     * bindPhone again with the new combination. Values are trimmed, so a box holding only spaces
     * counts as empty.
     */
    private void changeJump() {
        String str1 = mNum1Tv.getText().toString().trim();
        String str2 = mNum2Tv.getText().toString().trim();
        String str3 = mNum3Tv.getText().toString().trim();
        String str4 = mNum4Tv.getText().toString().trim();
        String str5 = mNum5Tv.getText().toString().trim();
        String str6 = mNum6Tv.getText().toString().trim();

        if (!TextUtils.isEmpty(str1)
                && !TextUtils.isEmpty(str2)
                && !TextUtils.isEmpty(str3)
                && !TextUtils.isEmpty(str4)
                && !TextUtils.isEmpty(str5)
                && !TextUtils.isEmpty(str6)
        ) {
            // This local shadows the field of the same name: here it is the typed code, for
            // example "1","2","3","4","5","6" giving "123456", while the field still holds the
            // server's value passed separately by bindPhone.
            String codeStr = str1 + str2 + str3 + str4 + str5 + str6;
            bindPhone(codeStr);
        }
    }

    private void getCode() {
        // Allows a request only when no countdown is running (num is 60 or 0); taps during seconds
        // 59 to 1 are ignored without a message.
        if(num != 0 && 60 != num){
            return;
        }
        if (user != null && !TextUtils.isEmpty(user.getPhone())) {
            mDataSource.postAuthCode(user.getPhone(), new InfoCallback<String>() {
                @Override
                public void onSuccess(String t) {
                    LogUtils.d("111", "获取验证码：" + t);
                    try {
                        JSONObject object = new JSONObject(t);
                        String code0 = object.getString("code");
                        // Only the 200 branch stores codeStr and starts the countdown, so after a
                        // failed request the button can be tapped again at once.
                        if ("200".equals(code0)) {
                            codeStr = object.getString("data");
                            Start60sTime();

                        } else if ("501".equals(code0)) {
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
                    // Network or server errors leave codeStr and num unchanged, so a retry goes
                    // through the same guard as before.
                    ToastUtils.showShort("请求出错！");
                }
            });
        }
    }

    private void bindPhone(String codeNum) {
        // Empty codeStr means no code request has succeeded yet; this also keeps the
        // user.getPhone() call below reachable only after getCode ran with a non-null user that
        // had a phone.
        if (TextUtils.isEmpty(codeStr)) {
            ToastUtils.showShort("流水号获取失败！");
            return;
        }
        // Shown before the request and dismissed first in both callbacks, so it closes whichever
        // way the request ends.
        dailog.show();
        mDataSource.postBindPhone(user.getPhone(), codeStr, codeNum, new InfoCallback<String>() {
            @Override
            public void onSuccess(String t) {
                dailog.dismiss();
                LogUtils.d("111", "获取验证码：" + t);
                try {
                    JSONObject object = new JSONObject(t);
                    String code0 = object.getString("code");
                    if ("200".equals(code0)) {
                        // Updates the cached user and writes it back under the same file name and
                        // key read in initActivity, so later reads see the bound flag.
                        user.setBind(true);
                        SharedPreferenceUtil.save("userinfofilename", "user", user);
                        pageJumpResultActivity(mContext, MainActivity.class, null);
                    } else if ("501".equals(code0)) {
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
                // The typed digits stay in their boxes; changing any of them resubmits through
                // changeJump.
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    private void Start60sTime() {
        // Same guard as getCode, so a countdown already running is never restarted from here.
        if(num != 0 && 60 != num){
            return;
        }
        mYzmTv.setText("剩余时间：60S");
        // Resetting to 60 covers a restart after a finished countdown, where num is 0.
        num = 60;
        // Cancels any tick still queued from an earlier runnable before the field is replaced, so
        // two countdowns never run at once.
        handler.removeCallbacks(runnable);
        runnable = new Runnable() {
            @Override
            public void run() {
                // Each tick, one second apart, lowers num by one: the first tick shows 59 seconds
                // left and the sixtieth reaches 0, shows the "get again" label and stops posting
                // itself.
                if (num > 0) {
                    num--;
                }
                if (num == 0) {
                    mYzmTv.setText("重新获取");
                    return;
                } else {
                    mYzmTv.setText("剩余时间：" + num + "S");
                    // Posts itself again for the next second; the chain ends only at 0 or when
                    // callbacks are removed.
                    handler.postDelayed(runnable, 1000);
                }
            }
        };
        handler.removeCallbacks(runnable);
        // Starts the first tick one second later, so "60S" stays on screen for a full second.
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates to the base class; this screen adds no key handling of its own.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending tick so the countdown does not keep updating the text view after the
        // activity is destroyed; both checks cover a destroy before initActivity or before any
        // countdown started.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
