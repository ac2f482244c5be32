/*
 * Shows the account-security screen: the masked phone number with a bind or change action, face
 * and fingerprint toggles, and binding the account to this device. The cached User is read from
 * shared preferences on create, on each resume and on each device-row tap. The device identifier
 * (mac) comes from the private "deviceinfo" preferences, then from deviceid.txt in public
 * Documents, or is generated once storage permission is held. A confirmation dialog with flag 1 or
 * 2 then starts a remote bind or unbind call. A "200" reply flips the User's macBind flag, saves
 * it back and swaps the device icon.
 */
package com.lannoria.family.activity.me;

import android.Manifest;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.tu.loadingdialog.LoadingDailog;
import com.blankj.utilcode.util.ToastUtils;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.ExternalStorageUtils;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.PermissionsChecker;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.telvebex.module.common.utils.SystemUtils;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.BindingPhoneActivity;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.core.FingerprintCore;
import com.lannoria.family.core.KeyguardLockScreenManager;
import com.lannoria.family.data.LoginDataSource;
import com.lannoria.family.data.source.RemoteLoginDataSource;
import com.lannoria.family.utils.FingerprintUtil;

import org.json.JSONObject;

public class SecuritySettingActivity extends BaseActivity {
    private TextView mPhoneTv,mModifyPhoneTv,mTopLabelTv;
    private LinearLayout mUpdatePhoneLl;
    private LinearLayout mFingerLl,mFaceLl,mDeviceLl;
    private ImageView mFingerImg,mFaceImg,mDeviceImg;
    /**
     * Toggle state lives only in memory; it is not saved, and both icons start closed in
     * initViews.
     */
    private boolean isOpenFinger = false;
    private boolean isOpenFace = false;
    //指纹识别所需,以下为Core层所用
    private FingerprintCore mFingerprintCore;
    /**
     * Replaced with a new RemoteLoginDataSource on every bind or unbind call.
     */
    private LoginDataSource mDataSource;
    private KeyguardLockScreenManager mKeyguardLockScreenManager;
    private User user;
    /**
     * Loading spinner for the current bind or unbind request, dismissed in both onSuccess and
     * onError.
     */
    private LoadingDailog dailog;

    /**
     * Checked in onRequestPermissionsResult so only this storage request triggers identifier
     * generation.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Storage access is needed because the identifier is also written to and read from a file in
     * public Documents.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * deviceId holds the last generated identifier; mac is the value sent to the server and may
     * also come from preferences or the file.
     */
    private String deviceId;
    private String mac;
    /**
     * Permission explanation dialog, kept in a field so onRequestPermissionsResult can dismiss it.
     */
    private Dialog builder;
    /**
     * Mirrors user.isBind() as of the last onResume and decides which phone screen the modify
     * button opens.
     */
    private boolean bing; //绑定状态

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so a User saved under the same key while another screen was on
        // top shows here.
        user = (User)SharedPreferenceUtil.get("userinfofilename", "user");
        // Keeps the first three characters and everything from index 7, e.g. "13812345678" becomes
        // "138****5678" and "12345678" becomes "123****8"; numbers of seven characters or fewer
        // are shown unmasked.
        if(user.getPhone().length() > 7){
            //隐藏第4到第7位
            String phoneStr = user.getPhone();
            mPhoneTv.setText(phoneStr.substring(0,3) + "****" + phoneStr.substring(7));
        }else{
            mPhoneTv.setText(user.getPhone());
        }
        // Label and button text follow the binding state, and bing is set here for use in onClick.
        if(user.isBind()){
            bing = true;
            mTopLabelTv.setText("当前绑定手机号");
            mModifyPhoneTv.setText("更换手机号");
        }else{
            bing = false;
            mTopLabelTv.setText("当前没有绑定手机号");
            mModifyPhoneTv.setText("绑定手机号");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_setting);
        // initViews must run first because initActivity sets visibility and icons on the views it
        // finds; onResume, which runs after onCreate, also relies on mPhoneTv.
        initViews();
        initActivity();
    }

    private void initViews() {
        mUpdatePhoneLl = (LinearLayout) findViewById(R.id.update_phone_ll);
        mPhoneTv = (TextView)findViewById(R.id.phone_tv);
        mModifyPhoneTv = (TextView)findViewById(R.id.modify_phone_tv);
        mFingerLl = (LinearLayout)findViewById(R.id.finger_ll);
        mFaceLl = (LinearLayout)findViewById(R.id.face_ll);
        mFingerImg = (ImageView)findViewById(R.id.finger_img);
        mFaceImg = (ImageView)findViewById(R.id.face_img);
        // Both biometric toggles start in the closed state to match isOpenFinger and isOpenFace
        // being false.
        mFingerImg.setBackgroundResource(R.mipmap.close_icon);
        mFaceImg.setBackgroundResource(R.mipmap.close_icon);
        mTopLabelTv = (TextView)findViewById(R.id.top_label_tv);
        mDeviceLl = (LinearLayout)findViewById(R.id.device_ll);
        mDeviceImg = (ImageView)findViewById(R.id.device_img);

        mModifyPhoneTv.setOnClickListener(this);
        mFingerLl.setOnClickListener(this);
        mFaceLl.setOnClickListener(this);
        mDeviceLl.setOnClickListener(this);
        // Created once here and reused by startFingerprintRecognition on every toggle-on.
        mFingerprintCore = new FingerprintCore(this);
    }

    private void initActivity() {
        mPermissionsChecker = new PermissionsChecker(mContext);
        user = (User)SharedPreferenceUtil.get("userinfofilename", "user");
        // The cached identifier in private preferences is preferred; the public file is the
        // fallback.
        SharedPreferences settings = getSharedPreferences("deviceinfo", MODE_PRIVATE);
        mac = settings.getString("device","");
        if(TextUtils.isEmpty(mac)){
            // File bytes become a String with the platform default charset; if both sources are
            // empty, mac stays empty until the device row is tapped.
            byte[] deviceBytes = ExternalStorageUtils.readExternalStoragePublic(Environment.DIRECTORY_DOCUMENTS, "deviceid.txt");
            String deviceStr = new String(deviceBytes);
            mac = deviceStr;
        }
        // Only accounts whose source equals "local", ignoring case, get the phone-change row.
        if("local".equalsIgnoreCase(user.getSource())){
            mUpdatePhoneLl.setVisibility(View.VISIBLE);
        }else{
            mUpdatePhoneLl.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(mac)){
            mDeviceLl.setVisibility(View.VISIBLE);
        }else{
            mDeviceLl.setVisibility(View.VISIBLE);
        }
        // The device icon reflects the cached macBind flag, not a server query.
        if(user.isMacBind()){
            mDeviceImg.setBackgroundResource(R.mipmap.open_icon);
        }else{
            mDeviceImg.setBackgroundResource(R.mipmap.close_icon);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.device_ll:
                // Re-read so the branch uses the latest saved macBind, which bind and unbind
                // update on success.
                user = (User)SharedPreferenceUtil.get("userinfofilename", "user");
                // Already bound: unbinding needs the identifier, so a known mac goes straight to
                // the unbind confirmation (flag 2).
                if(user.isMacBind()){
                    if(!TextUtils.isEmpty(mac)){
                        showDialogNotice("设备解绑后,当前账户将失去保护!",2);
                    }else{
                        //已经绑定但是设备信息没有获取到
                        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                requestPermissions(PERMISSIONS,PERMISSION_REQUEST_CODE);
                                showAuthorNoticeDialog("设备上的照片、媒体内容和文件权限使用说明","设备绑定时，获取设备唯一标识存储到本地，需要此权限");
                            }
                        }else{
                            // With permission, a fresh identifier is stored with commit
                            // (synchronous) and mirrored to the file so later launches find it,
                            // then unbind is confirmed.
                            deviceId = SystemUtils.getUniqueIdentificationCode(SecuritySettingActivity.this);
                            mac = deviceId;
                            SharedPreferences settings = getSharedPreferences("deviceinfo", MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("device",deviceId);
                            editor.commit();
                            ExternalStorageUtils.writeExternalStoragePublic(Environment.DIRECTORY_DOCUMENTS, "deviceid.txt", deviceId.getBytes());
                            showDialogNotice("设备解绑后,当前账户将失去保护!",2);
                        }
                    }
                }else{
                    // Not bound: the same permission gate applies before binding.
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            requestPermissions(PERMISSIONS,PERMISSION_REQUEST_CODE);
                            showAuthorNoticeDialog("设备上的照片、媒体内容和文件权限使用说明","设备绑定时，获取设备唯一标识存储到本地，需要此权限");
                        }
                    }else{
                        // A new identifier is generated only when none was cached, so an existing
                        // mac is reused for binding.
                        if(TextUtils.isEmpty(mac)){
                            deviceId = SystemUtils.getUniqueIdentificationCode(SecuritySettingActivity.this);
                            mac = deviceId;
                            SharedPreferences settings = getSharedPreferences("deviceinfo", MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("device",deviceId);
                            editor.commit();
                            ExternalStorageUtils.writeExternalStoragePublic(Environment.DIRECTORY_DOCUMENTS, "deviceid.txt", deviceId.getBytes());
                        }
                        // Flag 1 makes the dialog's confirm button call bind().
                        showDialogNotice("设备绑定后,当前账户会与本台设备绑定,无法在其他设备上登陆！",1);
                    }
                }
                break;
            case R.id.face_ll:
                // The face toggle only flips its icon and flag; nothing else reads isOpenFace.
                if(isOpenFace){
                    mFaceImg.setBackgroundResource(R.mipmap.close_icon);
                    isOpenFace = false;
                }else{
                    mFaceImg.setBackgroundResource(R.mipmap.open_icon);
                    isOpenFace = true;
                }
                break;
            case R.id.finger_ll:
                // Turning fingerprint off only resets the icon; turning it on also runs
                // startFingerprintRecognition, which may switch it back off.
                if(isOpenFinger){
                    mFingerImg.setBackgroundResource(R.mipmap.close_icon);
                    isOpenFinger = false;
                }else{
                    mFingerImg.setBackgroundResource(R.mipmap.open_icon);
                    isOpenFinger = true;
                    startFingerprintRecognition();
                }
                break;
            case R.id.modify_phone_tv:
                // Bound: UpdatePhoneActivity gets the current phone under "oldPhoneStr"; unbound:
                // BindingPhoneActivity opens with no extras.
                if(bing){
                    if(user != null && !TextUtils.isEmpty(user.getPhone())){
                        Bundle bundle = new Bundle();
                        bundle.putString("oldPhoneStr",user.getPhone());
                        pageJumpResultActivity(mContext, UpdatePhoneActivity.class, bundle);
                    }else{
                        ToastUtils.showShort("老手机号不能为空！");
                    }
                }else{
                    pageJumpResultActivity(mContext, BindingPhoneActivity.class, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        super.onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt);
        if(requestCode ==PERMISSION_REQUEST_CODE){
            // The explanation dialog goes away as soon as the user answers the system prompt,
            // whatever the answer.
            if(builder != null && builder.isShowing()){
                builder.dismiss();
            }
            // Only the first result is checked, which corresponds to WRITE_EXTERNAL_STORAGE, the
            // first entry in PERMISSIONS.
            if (paramArrayOfInt.length > 0 && paramArrayOfInt[0] == PackageManager.PERMISSION_GRANTED) {
                deviceId = SystemUtils.getUniqueIdentificationCode(SecuritySettingActivity.this);
                mac = deviceId;
                SharedPreferences settings = getSharedPreferences("deviceinfo", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("device",deviceId);
                editor.commit();
                ExternalStorageUtils.writeExternalStoragePublic(Environment.DIRECTORY_DOCUMENTS, "deviceid.txt", deviceId.getBytes());
                // The confirmation follows the cached macBind: unbound gives bind (flag 1); bound
                // or a null user gives unbind (flag 2).
                if(user != null && !user.isMacBind())showDialogNotice("设备绑定后,当前账户会与本台设备绑定,无法在其他设备上登陆！",1);
                else showDialogNotice("设备解绑后,当前账户将失去保护!",2);
            }else {
                // On denial no identifier is generated and mac keeps whatever value it had.
                ToastUtils.showShort("该应用没有获取存储的权限，无法绑定设备；请到手机设置中授予示例应用存储的权限。");
            }
        }
    }

    /**
     * 通用信息提示dialog
     */
    private void showDialogNotice(String contentStr,int flag) {
        // This local builder shadows the field of the same name; the AlertDialog is not kept
        // anywhere.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialog);
        View view = this.getLayoutInflater().inflate(R.layout.notice_dialog_layout, null);
        TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
        TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView sureTv = (TextView) view.findViewById(R.id.sure_tv);
        contentTv.setText(contentStr);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Cancel only closes the dialog; no request is sent.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //根据flag绑定或解绑设备
                if (1 == flag) {
                    bind();
                }else if (2 == flag) {
                    unBind();
                }
                dialog.dismiss();
            }
        });
        // The window background is made transparent so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * 绑定设备
     */

    private void bind() {
        // A new spinner is built per request and overwrites the field, which the callbacks then
        // dismiss.
        dailog = new LoadingDailog.Builder(SecuritySettingActivity.this)
                .setMessage("绑定中...")
                .create();
        dailog.show();
        mDataSource = new RemoteLoginDataSource();
        // The server call uses the current mac, so the identifier must be set before the
        // confirmation dialog is shown.
        mDataSource.bingDevice(mac, new InfoCallback<String>() {
            @Override
            public void onSuccess(String response) {
                dailog.dismiss();
                LogUtils.d("111","登录：" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // The reply is parsed as JSON: "200" means success, "501" sends the user to
                    // login, and any other code shows the server's "msg". A parse failure or a
                    // missing key lands in the catch and shows a format-error toast.
                    String codeStr = obj.getString("code");
                    if(("200").equals(codeStr)){
                        //绑定成功
                        user.setMacBind(true);
                        // Saving under the same preference key keeps later reads in onClick and
                        // onResume in step with the server.
                        SharedPreferenceUtil.save("userinfofilename","user",user);
                        mDeviceImg.setBackgroundResource(R.mipmap.open_icon);
                        String messageStr = obj.getString("msg");
                        ToastUtils.showShort(messageStr);
                    }else if(("501").equals(codeStr)){
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mContext, LoginActivity.class, null);
                    }else{
                        String messageStr = obj.getString("msg");
                        ToastUtils.showShort(messageStr);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                }
            }

            @Override
            public void onError(int code, String detail) {
                // Network or request errors leave macBind and the icon unchanged.
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }
    /**
     * 解绑设备
     */

    private void unBind() {
        dailog = new LoadingDailog.Builder(SecuritySettingActivity.this)
                .setMessage("解绑中...")
                .create();
        dailog.show();
        mDataSource = new RemoteLoginDataSource();
        // Mirrors bind(): the same mac is sent, and success clears macBind and shows the closed
        // icon.
        mDataSource.unBingDevice(mac, new InfoCallback<String>() {
            @Override
            public void onSuccess(String response) {
                dailog.dismiss();
                LogUtils.d("111","登录：" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String codeStr = obj.getString("code");
                    if(("200").equals(codeStr)){
                        //解绑成功
                        user.setMacBind(false);
                        SharedPreferenceUtil.save("userinfofilename","user",user);
                        mDeviceImg.setBackgroundResource(R.mipmap.close_icon);
                        String messageStr = obj.getString("msg");
                        ToastUtils.showShort(messageStr);
                    }else if(("501").equals(codeStr)){
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mContext, LoginActivity.class, null);
                    }else{
                        String messageStr = obj.getString("msg");
                        ToastUtils.showShort(messageStr);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                }
            }

            @Override
            public void onError(int code, String detail) {
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    /**
     * 开启指纹识别
     */
    private void startFingerprintRecognition() {
        //判断是否支持指纹解锁
        if (mFingerprintCore.isSupport()) {
            //判断是否已录入指纹
            if (!mFingerprintCore.isHasEnrolledFingerprints()) {
                // No enrolled fingerprints: the toggle is reverted to closed and the system
                // fingerprint settings page opens so the user can enroll one.
                ToastUtils.showShort(R.string.fingerprint_recognition_not_enrolled);
                mFingerImg.setBackgroundResource(R.mipmap.close_icon);
                isOpenFinger = false;
                FingerprintUtil.openFingerPrintSettingPage(this);
                return;
            }
            //已录入指纹且正在识别
            if (mFingerprintCore.isAuthenticating()) {
                // The success toast appears only while authentication is in progress; otherwise
                // nothing is shown and the toggle stays open.
                ToastUtils.showShort("开启成功");
            }
        } else {
            // Unsupported hardware reverts the toggle to closed.
            ToastUtils.showShort(R.string.fingerprint_recognition_not_support);
            mFingerImg.setBackgroundResource(R.mipmap.close_icon);
            isOpenFinger = false;
        }
    }

    /**
     * 设备信息授权提示框
     */
    private void showAuthorNoticeDialog(String titleStr,String desStr) {
        // Stored in the field so the permission callback can dismiss it; it is cancelable and
        // placed at the top of the window while the system prompt is showing.
        builder = new Dialog(mContext, R.style.dialog);
        builder.setContentView(R.layout.popup_authornotice_layout);
        builder.setCancelable(true);
        TextView titleTv = (TextView) builder.findViewById(R.id.title_tv);
        TextView desTv = (TextView) builder.findViewById(R.id.des_tv);
        titleTv.setText(titleStr);
        desTv.setText(desStr);
        Window window = builder.getWindow();
        window.setGravity(Gravity.TOP);
        builder.show();
    }
}
