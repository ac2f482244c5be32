/*
 * Shows the signed-in user's profile card and a QR code fetched from the server, and refreshes the
 * code on a countdown. The stored user's account drives two requests that initActivity starts
 * together. One fills the name, type and department views. The other returns the code text, which
 * ScanUtil renders into ivBitmap, and mHandler then hands that bitmap to the image view. A
 * successful code reply starts a 30-second countdown on handler whose last tick calls
 * getQrcodeInfo again, so the cycle repeats while replies succeed, until onDestroy removes the
 * pending tick.
 */
package com.lannoria.family.activity.me;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.model.User;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.telvebex.module.common.widget.CircleImageView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.lannoria.family.R;
import com.lannoria.family.data.source.RemoteLoginDataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyQRcodeActivity extends BaseActivity {

    private CircleImageView  mQrcodeIv;
    private TextView mTimeTv;
    private TextView mTimeLabelTv;
    private LinearLayout mUserinfoLl;
    private ImageView mPicIv;
    private TextView mNameTv;
    private TextView mTypeTv;
    private TextView mDepartmentTv;
    /**
     * Read from shared preferences in initActivity; its account is the key for both requests, so
     * it must be loaded before either request is made.
     */
    private User user;
    private RemoteLoginDataSource mDataSource;
    /**
     * One loading dialog shared by both requests; each reply, success or error, dismisses it.
     */
    private LoadingDailog dailog;
    /**
     * Runs the countdown ticks; separate from mHandler, which only delivers the finished bitmap to
     * the view.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Seconds left on the countdown; start120sTime resets it to 30 before any tick reads it, so
     * the initial 60 is never shown.
     */
    private int num=60;
    /**
     * Set by the QR reply before mHandler is messaged; stays null until a code has been built.
     */
    private Bitmap ivBitmap=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcoe);
        initViews();
        initActivity();
    }

    private void initViews() {
        mQrcodeIv = (CircleImageView) findViewById(R.id.qrcode_iv);
        mTimeTv = (TextView) findViewById(R.id.time_tv);
        mTimeLabelTv = (TextView) findViewById(R.id.time_label_tv);
        mUserinfoLl = (LinearLayout) findViewById(R.id.userinfo_ll);
        mPicIv = (ImageView) findViewById(R.id.pic_iv);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mTypeTv = (TextView) findViewById(R.id.type_tv);
        mDepartmentTv = (TextView) findViewById(R.id.department_tv);
    }

    private void initActivity() {
        // Same preference file and key that PersonalDataActivity reads the user from and saves it
        // back under.
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        handler=new Handler();
        mDataSource=new RemoteLoginDataSource();
          dailog = new LoadingDailog.Builder(mContext)
                .setMessage("加载中...")
                .create();
        // Both requests go out at once and their replies can arrive in either order; neither uses
        // the other's result.
        getUserInfo();
        getQrcodeInfo();
    }

    private void getQrcodeInfo() {
        dailog.show();
        mDataSource.getQRCodeInfo(user.getAccount(), new InfoCallback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String value) {
                dailog.dismiss();
                LogUtils.d("111","二维码信息："+value);
                try {
                    JSONObject json=new JSONObject(value);
                    // getString throws when status is missing, and the outer catch turns that into
                    // the format-error toast.
                    String status=json.getString("status");
                    if("200".equals(status)){
                        // The countdown starts before "data" is read, so a reply with status 200
                        // but no usable data still schedules a refetch. Any other status, a
                        // request error or a reply that comes after onDestroy schedules nothing.
                        if (!isDestroyed()) {
                            start120sTime();
                        }
                        String data=json.getString("data");
                        try {
                            // 创建二维码参数
                            HmsBuildBitmapOption options = new HmsBuildBitmapOption.Creator().create();

                            // Renders the code text as a 700 by 700 pixel bitmap; a failure here
                            // shows the retry toast instead of the outer format-error one.
                            ivBitmap= ScanUtil.buildBitmap(data,0,700,700,options);
                            // The image is set in mHandler's handleMessage rather than here;
                            // message 0 carries nothing, because the bitmap travels in ivBitmap.
                            mHandler.sendEmptyMessage(0);
                        } catch (Exception e) {
                            CustomToast.showToast(mContext,"生成出错，请重试！",1000);
                        }

                    }else{
                        // Shows the server's msg text; a reply without msg throws into the catch
                        // below.
                        ToastUtils.showShort(json.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                    Log.d("111","值:"+e.getMessage());
                }
            }

            @Override
            public void onError(int code, java.lang.String errorMsg) {
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }
    /**
     * Bound to the thread that creates the activity, so the view update runs on that thread; it
     * ignores the message content and skips the update while no bitmap exists.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ivBitmap != null) {
                mQrcodeIv.setImageBitmap(ivBitmap);
            }
        }
    };
    private void getUserInfo() {
        dailog.show();
        mDataSource.guardUserInfo(user.getAccount(), new InfoCallback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String value) {
                dailog.dismiss();
                LogUtils.d("111","用户信息："+value);
                try {
                    JSONObject json=new JSONObject(value);
                    // A missing or null status becomes the empty string and falls to the msg
                    // branch instead of throwing.
                    String status=json.isNull("status") ? "":json.getString("status");
                    if("200".equals(status)){
                        JSONArray datas=json.getJSONArray("data");
                        // Only the first record is shown; an empty array leaves the views as laid
                        // out, with no message.
                        if(datas.length()!=0){
                            filleUserInfo(datas.getJSONObject(0));
                        }
                    }else{
                        ToastUtils.showShort(json.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                    Log.d("111","值:"+e.getMessage());
                }
            }

            @Override
            public void onError(int code, java.lang.String errorMsg) {
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });

    }

    /**
     * Reads the profile fields from one record and treats each missing or null field as empty,
     * then fills the views and starts the avatar load.
     */
    private void filleUserInfo(JSONObject data) {
        try {
            String headUrl=data.isNull("strFacepicpath") ? "":data.getString("strFacepicpath");
            // The outer ternary covers the whole concatenation. Number A1 and name Li give "A1 -
            // Li". A missing number gives an empty string even when the name exists. A missing
            // name alone gives "A1 - ".
            String name=data.isNull("strPersonno") ? "":data.getString("strPersonno")+" - "+(data.isNull("strPersonname") ? "":data.getString("strPersonname"));
            String typeCode=data.isNull("strSourcetype") ? "":data.getString("strSourcetype");
            LogUtils.d("111","---------"+name+new Gson().toJson(data));
            String type="";
            if(!TextUtils.isEmpty(typeCode)){
                // Only code 000 has a label; any other code leaves type empty.
                switch (typeCode){
                    case "000":
                        type="示例公司本部-合同制-正式工";
                        break;

                }
            }
            String department=data.isNull("insideCompanyName") ? "":data.getString("insideCompanyName");
            if(!TextUtils.isEmpty(headUrl)) {
                // A path without http or https is treated as relative and appended to the fixed
                // image base, so photo.jpg becomes that base followed by photo.jpg; full addresses
                // load unchanged.
                if (!headUrl.contains("https:")&&!headUrl.contains("http:")) {
                    headUrl = "https://app-host.example/usm/OTA/image/" + headUrl;
                }
                //加载图片
                Glide.with(mContext)
                        .load(headUrl)
                        .placeholder(R.mipmap.header_icon_male)
                        .into(mPicIv);
            }
            mNameTv.setText(name);
            mTypeTv.setText(type);
            mDepartmentTv.setText(department);

            LogUtils.d("111","---------"+name+type+department);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 直接声明一个Handler对象，使用post(runnable)进行倒计时
     */
    private void start120sTime() {
        // 开启一个倒计时方法
        mTimeTv.setVisibility(View.VISIBLE);
        mTimeLabelTv.setVisibility(View.VISIBLE);
        // Display and counter both start at 30; the first tick shows 29 and the thirtieth reaches
        // 0, so the refetch comes about 30 seconds after the reply.
        mTimeTv.setText("30");
        num=30;
        runnable = new Runnable() {
            @SuppressLint("SetTextI18n")
            public void run() {
                num--;
                // 将倒计时的时间设置到TextView上
                if(num==0){
                    mTimeTv.setVisibility(View.GONE);
                    mTimeLabelTv.setVisibility(View.GONE);
                    // Reaching 0 ends this runnable without reposting it; the next countdown
                    // starts only if the new reply succeeds.
                    getQrcodeInfo();
                }else{
                    mTimeTv.setText(""+num);
                    // 1000ms后执行runnable里面的内容
                    handler.postDelayed(runnable, 1000);
                }
            }
        };
        // 移除尚未执行的回调
        handler.removeCallbacks(runnable);
        // 1000ms后执行runnable里面的内容
        handler.postDelayed(runnable, 1000);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending tick so no refetch or view update runs after the activity is gone;
        // runnable is still null if no code reply ever succeeded.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
