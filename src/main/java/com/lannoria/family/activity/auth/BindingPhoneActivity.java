/*
 * Shows the saved user's phone number masked and lets the user bind it, switch to a new number, or
 * skip to the main screen. Binding sends a code request, stores the serial the server returns, and
 * starts a countdown; when the code view is filled, the serial and typed code are sent. The
 * change-number dialog follows the same pattern with its own serial and countdown. Both countdowns
 * share num, runnable and handler. On success the user is saved to preferences and set as the
 * application's login user before MainActivity opens; a "501" reply sends the user to
 * LoginActivity.
 */
package com.lannoria.family.activity.auth;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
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
import com.lannoria.family.MainActivity;
import com.lannoria.family.R;
import com.lannoria.family.activity.widget.VerifyCodeView;
import com.lannoria.family.data.source.RemoteLoginDataSource;
import com.lannoria.family.application.LannoriaFamilyApplication;

import org.json.JSONObject;

public class BindingPhoneActivity extends BaseActivity {

    private TextView mModifyPhoneTv, mYzmTv, mJumpTv,mPhoneTv,mPhoneLabelLl;
    private RemoteLoginDataSource mDataSource;
    private User user;
    /**
     * Seconds left on the running countdown, shared by both timers: 60 means not started and 0
     * means finished. getCode and Start60sTime go ahead only at these two values, so a code cannot
     * be requested again mid-countdown.
     */
    private int num = 60;
    private Handler handler;
    /**
     * A single field for both countdowns, so starting either one removes the other's pending tick.
     */
    private Runnable runnable;
    private LoadingDailog dailog;
    private String oldPhoneStr;
    private VerifyCodeView verifyCodeView;
    /**
     * Serial returned when a code is requested for the new number; changePhone refuses to send
     * without it.
     */
    private String codeNewStr;
    /**
     * Serial from getCode; bindPhone needs it together with the typed code.
     */
    private String codeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        initViews();
        initActivity();
    }
    private void initViews() {
        mPhoneLabelLl=(TextView)findViewById(R.id.phone_label_ll);
        mPhoneTv=(TextView)findViewById(R.id.phone_tv);
        mModifyPhoneTv = (TextView) findViewById(R.id.modify_phone_tv);
        mYzmTv = (TextView) findViewById(R.id.yzm_tv);
        mJumpTv = (TextView) findViewById(R.id.jump_tv);
        mYzmTv.setOnClickListener(this);
        mJumpTv.setOnClickListener(this);
        mModifyPhoneTv.setOnClickListener(this);
        // ORs the underline flag into the paint's existing flags, so flags already set stay set.
        mModifyPhoneTv.getPaint().setFlags(mModifyPhoneTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        verifyCodeView=(VerifyCodeView)findViewById(R.id.verify_code_view);
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // Runs when the code view reports its input complete; the code is sent with the
                // serial from an earlier getCode.
                bindPhone(verifyCodeView.getEditContent());
            }

            @Override
            public void invalidContent() {

            }
        });
    }
    /**
     * Must run after initViews, because filleDate writes into the views found there.
     */
    private void initActivity() {
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        handler = new Handler();
        mDataSource = new RemoteLoginDataSource();
        dailog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .create();
        filleDate();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.jump_tv:
                //跳过
                LannoriaFamilyApplication.getInstance().setLoginUser(user);
                pageJumpResultActivity(mContext, MainActivity.class, null);
                break;
            case R.id.modify_phone_tv:
                showModifyPhoneDialog();
                break;
            case R.id.yzm_tv:
                if (user == null || TextUtils.isEmpty(user.getPhone())) {
                    ToastUtils.showShort("当前系统无您的手机号，请直接跳过！");
                } else {
                    getCode();
                }
                break;
        }
    }

    private void filleDate() {
        if (user == null || TextUtils.isEmpty(user.getPhone())) {
            mPhoneLabelLl.setVisibility(View.GONE);
            mPhoneTv.setText("当前系统无您的手机号！");
        } else {
            // Masks digits 4–7, e.g. "13812345678" shows "138****5678". Numbers of 7 characters or
            // fewer are shown as is.
            if(user.getPhone().length()>7){
                mPhoneTv.setText(user.getPhone().substring(0, 3) + "****" + user.getPhone().substring(7));
            }else{
                mPhoneTv.setText(user.getPhone());
            }
            mPhoneLabelLl.setVisibility(View.VISIBLE);
            // Set only when a phone exists; otherwise it stays null, and getNewCode's equality
            // check then never matches.
            oldPhoneStr=user.getPhone();
        }
    }
    //获取验证码
    private void getCode() {
        // Returns while a countdown is running; for example, at num 45 the tap does nothing.
        if (0 != num && 60 != num) {
            return;
        }
        if (user == null || TextUtils.isEmpty(user.getPhone())) {
            return;
        }
        // Spaces are stripped from the stored number before it is sent.
        mDataSource.postAuthCode(user.getPhone().replaceAll(" ", "").trim(), new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("111","获取验证码："+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    // The reply is JSON with a string "code": "200" carries the serial in "data",
                    // "501" means the login has expired, and any other code shows "msg". A parse
                    // failure shows a format-error toast.
                    if ("200".equals(code)) {
                        codeStr=jsonObject.getString("data");
                        Start60sTime();
                    }else if("501".equals(code)){
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mContext, LoginActivity.class, null);
                    }else {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                ToastUtils.showShort("请求出错！");
            }
        });
    }
    //绑定手机
    private void bindPhone(String yzmStr) {
        // Binding requires a serial from a successful getCode first.
        if(TextUtils.isEmpty(codeStr)){
            ToastUtils.showShort("流水号获取失败！");
            return;
        }
        // The loading dialog is dismissed in both the success and error callbacks.
        dailog.show();
        mDataSource.postBindPhone(user.getPhone().replaceAll(" ", "").trim(),codeStr,yzmStr, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                dailog.dismiss();
                LogUtils.d("111","获取验证码："+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        // The bound flag is persisted before entering the main screen, so the
                        // saved user reflects the binding.
                        user.setBind(true);//手机绑定过了就存到本地
                        SharedPreferenceUtil.save("userinfofilename", "user", user);
                        LannoriaFamilyApplication.getInstance().setLoginUser(user);
                        pageJumpResultActivity(mContext, MainActivity.class, null);
                    }else if("501".equals(code)){
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mContext, LoginActivity.class, null);
                    }else {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }
    //60s的倒计时
    private void Start60sTime() {
        // Trace after the reset to 60: each tick one second apart lowers num, so the first shows
        // 59S and posts again. At 0 the label shows the retry text and posting stops, about 60
        // seconds in all.
        if (0 != num && 60 != num) {
            return;
        }
        mYzmTv.setText("剩余时间：60S");
        num = 60;
        // The old instance must be removed before the field is reassigned, since afterwards
        // nothing refers to it.
        handler.removeCallbacks(runnable);
        runnable = new Runnable() {
            @Override
            public void run() {
                if(num>0){
                    num--;
                }
                if (num == 0) {
                    mYzmTv.setText("重新获取");
                } else {
                    mYzmTv.setText("剩余时间：" + num + "S");
                    handler.postDelayed(runnable, 1000);
                }
            }
        };
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }
    //更换号码弹框
    private void showModifyPhoneDialog() {
        // The dialog's two buttons pass its fields into getNewCode and changePhone, which read
        // them when clicked.
        final Dialog dialog = new Dialog(mContext, R.style.dialog);// 创建自定义样式dialog
        dialog.setContentView(R.layout.modify_phone_layout); // 加载布局
        final EditText mPhoneNewEt = (EditText) dialog.findViewById(R.id.phonenew_et);
        final EditText mYamNewEt = (EditText) dialog.findViewById(R.id.yamnew_et);
        final TextView mGetyzmNewTv = (TextView) dialog.findViewById(R.id.getyzmnew_tv);
        final TextView mNumNewTv = (TextView) dialog.findViewById(R.id.numnew_tv);
        final TextView bindNewTv=(TextView) dialog.findViewById(R.id.bindnew_tv);
        mGetyzmNewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNewCode(mPhoneNewEt,mGetyzmNewTv, mNumNewTv);
            }
        });
        bindNewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePhone(mPhoneNewEt,mYamNewEt,dialog);
            }
        });
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Sets the dialog width to 80% of the display; for example, 1080 px gives 864.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(p);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so the runnable does not keep updating views after the activity
        // is destroyed.
        if (null != handler && null != runnable) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Unlike Start60sTime, this has no idle guard and always resets num to 60. It hides the
     * get-code button behind the countdown text and restores it at 0. Because num and runnable are
     * shared, it cancels any running countdown on the main screen.
     */
    private void Start60sNewTime(final TextView mGetyzmNewTv, final TextView mNumNewTv) {
        mGetyzmNewTv.setVisibility(View.GONE);
        mNumNewTv.setVisibility(View.VISIBLE);
        mNumNewTv.setText("剩余时间：60S");
        if (null != runnable) {
            handler.removeCallbacks(runnable);
        }
        num = 60;
        runnable = new Runnable() {
            @Override
            public void run() {
                // The floor at 0 keeps num from going negative, so the runnable stops re-posting.
                if(num>0){
                    num--;
                }
                if (num == 0) {
                    mGetyzmNewTv.setText("重新获取");
                    mGetyzmNewTv.setVisibility(View.VISIBLE);
                    mNumNewTv.setVisibility(View.GONE);
                } else {
                    mNumNewTv.setText("剩余时间：" + num + "S");
                    handler.postDelayed(runnable, 1000);
                }
            }
        };
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    private void getNewCode(EditText mPhoneNewEt,final TextView mGetyzmNewTv, final TextView mNumNewTv) {
        final String phoneStr = mPhoneNewEt.getText().toString().replaceAll(" ", "").trim();
        // Compared after stripping spaces and before the empty and format checks, so re-entering
        // the current number gets its own message.
        if(phoneStr.equals(oldPhoneStr)){
            ToastUtils.showShort("新老手机号不能一致！");
            return;
        }

        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.showShort("请输入手机号！");
            return;
        }
        // Format rules live in ValidatorUtil; changePhone repeats this check, since the field can
        // be edited after a code is sent.
        if (!ValidatorUtil.validMobileNumber(phoneStr)) {
            ToastUtils.showShort("请输入正确的手机号！");
            return;
        }
        dailog.show();
        mDataSource.postChangePhone(phoneStr, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                dailog.dismiss();
                LogUtils.d("111","获取验证码："+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        // The countdown and the stored serial are set only on a "200" reply, so
                        // failed requests leave the button usable.
                        Start60sNewTime(mGetyzmNewTv, mNumNewTv);
                        codeNewStr=jsonObject.getString("data");

                    }else if("501".equals(code)){
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mContext, LoginActivity.class, null);
                    }else {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    //更换手机号
    private void changePhone(EditText mPhoneNewEt, EditText mYamNewEt, final Dialog dialog) {
        // Reads the number again from the field at confirm time rather than reusing the one the
        // code was sent to.
        final String phoneStr = mPhoneNewEt.getText().toString().replaceAll(" ", "").trim();
        String yzmStr = mYamNewEt.getText().toString().trim();
        if(TextUtils.isEmpty(codeNewStr)){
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
        if (TextUtils.isEmpty(yzmStr)) {
            ToastUtils.showShort("验证码输入有误！");
            return;
        }
        dailog.show();
        // Sends the new number, the serial from getNewCode and the typed code.
        mDataSource.postChangePhoneSure("",phoneStr,codeNewStr, yzmStr, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The change dialog closes on any server reply, including failure codes, so a
                // retry means reopening it.
                dialog.dismiss();
                dailog.dismiss();
                LogUtils.d("111","更换："+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                        // Updates the local user's phone and bound flag, saves it and sets it as
                        // the login user, then opens the main screen and finishes this activity.
                        user.setPhone(phoneStr);
                        user.setBind(true);
                        SharedPreferenceUtil.save("userinfofilename", "user", user);
                        LannoriaFamilyApplication.getInstance().setLoginUser(user);
                        pageJumpResultActivity(mContext, MainActivity.class, null);
                        finish();

                    }else if("501".equals(code)){
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mContext, LoginActivity.class, null);
                    }else {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                dialog.dismiss();
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    private void changeJump() {}
}
