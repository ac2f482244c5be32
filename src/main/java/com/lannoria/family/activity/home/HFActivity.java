/*
 * Shows a web page in an X5 WebView: the URL comes from the launching intent, its placeholders are
 * filled from the stored user, and a JavaScript bridge named "android" lets the page start native
 * work such as scanning, video playback, navigation, payment, downloads, rotation and step
 * counting. Native results go back to the page by loading "javascript:" URLs that call the page's
 * callback functions. File-chooser callbacks from the page are kept in fields until
 * onActivityResult or a permission refusal answers them and clears them. The request codes 1, 2,
 * 111 and 1003 send each result to its handler. The user object loaded in initActivity is shared
 * by the watermark, URL building and the bridge, so onCreate must have run before onStart or any
 * bridge call.
 */
package com.lannoria.family.activity.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.android.tu.loadingdialog.LoadingDailog;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.melritor.app.okpermission.PermissionLauncher;
import com.google.gson.Gson;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.lannoria.family.model.ProcessEntity;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.ExternalStorageUtils;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.PermissionsChecker;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.telvebex.module.common.widget.RotateTextView;
import com.telvebex.module.common.widget.x5WebView.X5WebView;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.hihealth.HuaweiHiHealth;
import com.huawei.hms.hihealth.SettingController;
import com.huawei.hms.hihealth.data.DataType;
import com.huawei.hms.hihealth.data.Field;
import com.huawei.hms.hihealth.data.SamplePoint;
import com.huawei.hms.hihealth.data.SampleSet;
import com.huawei.hms.hihealth.result.HealthKitAuthResult;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.lannoria.family.R;
import com.lannoria.family.data.bean.EventBusBean;
import com.lannoria.family.data.bean.Step;
import com.lannoria.family.data.bean.Steps;
import com.lannoria.family.data.source.RemoteLoginDataSource;
import com.lannoria.family.lib_process_approval.activity.ApprovalProcessListActivity;
import com.lannoria.family.lib_process_approval.activity.navi.NaviCarRouteActivity;
import com.lannoria.family.utils.AESUtils;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.DownloadUtils;
import com.lannoria.family.utils.FeatureParser;
import com.lannoria.family.utils.FileUtils;
import com.lannoria.family.wxapi.WXPayEntryActivity;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SensorEventListener so that the activity itself can be registered for the
 * step-counter sensor in getHealthStepCount and unregistered in onDestroy.
 */
public class HFActivity extends BaseActivity implements SensorEventListener {

    private LoadingDailog dailog;
    private static final String TAG = "HFActivity";
    /**
     * Becomes true once the watermark overlay has been added, so that later onStart calls (for
     * example after returning from another activity) do not stack a second overlay.
     */
    private boolean isAdd;
    private LinearLayout closeLayout;
    private RelativeLayout mMoreRl;
    /**
     * Holds the multi-Uri callback from onShowFileChooser for non-video requests until
     * onActivityResult or a permission refusal answers it.
     */
    private ValueCallback<Uri[]> mFilePathCallback = null;
    /**
     * Holds the single-Uri callback from openFileChooser for non-video requests, answered in the
     * REQUEST_CODE_LOLIPOP branch of onActivityResult.
     */
    private ValueCallback<Uri> mFilePathCallbackLow = null;
    /**
     * Has the same value as PERMISSION_REQUEST_CODE, but the two never clash: one arrives in
     * onActivityResult and the other in onRequestPermissionsResult.
     */
    private int REQUEST_CODE_LOLIPOP = 1;
    private int VIDEO_REQUEST = 2;
    private User user;
    private String userNo = "";
    /**
     * Set by createImageFile each time gotoChooseFile builds a camera intent, and read back when
     * the camera returns without result data.
     */
    private String mCameraPhotoPath = "";
    private ProgressBar pg1;
    private X5WebView mWebView;
    private String loadUrl; // 加载的链接
    /**
     * Read from the "deviceinfo" preferences, or else from a file, and substituted for the [mac]
     * placeholder in showWebView.
     */
    private String mac = ""; // 设备mac地址
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final int PERMISSION_STORAGE_REQUEST_CODE = 2;
    /**
     * Requested both before opening the file chooser (code 1) and before scanning (code 111), so
     * one grant covers both features.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private TextView mTitleTv;
    /**
     * Single-Uri callback for video capture started from openFileChooser, answered in the
     * VIDEO_REQUEST branch.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Multi-Uri callback for video capture started from onShowFileChooser, answered in the
     * VIDEO_REQUEST branch.
     */
    private ValueCallback<Uri[]> uploadFiles;
    /**
     * Set in onShowFileChooser and read again in onRequestPermissionsResult, so the video-or-image
     * choice survives the permission round trip.
     */
    private boolean isvideo = false;
    /**
     * Copied from the chooser's capture flag; when true, gotoChooseFile returns only the camera
     * intent and skips the gallery chooser.
     */
    private boolean isCamera = false;
    private SharedPreferences preferences;
    private RemoteLoginDataSource mRemoteLoginDataSource;
    private LinearLayout llBack;

    /**
     * Compares against the current configuration rather than a stored state, so every call flips
     * the orientation; any value other than portrait leads to portrait.
     */
    public void changeScreenOrientation() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onStart() {
        // Watermark mode from the intent: 0 or absent adds nothing; 1 uses name and company; 2
        // adds the account between them; 3 adds the phone between them.
        int type = getIntent().getIntExtra("watermark", 0);
        if (!isAdd) {
            ViewGroup contentFrameLayout = getRootView(HFActivity.this);
            View parentView = LayoutInflater.from(HFActivity.this).inflate(R.layout.watermark_webview_bg, null);
            RotateTextView tag1 = (RotateTextView) parentView.findViewById(R.id.fragment_tag11);
            RotateTextView tag2 = (RotateTextView) parentView.findViewById(R.id.fragment_tag12);
            RotateTextView tag3 = (RotateTextView) parentView.findViewById(R.id.fragment_tag13);
            RotateTextView tag4 = (RotateTextView) parentView.findViewById(R.id.fragment_tag14);
            // The parts are joined with no separator, so a name "A" and a company "B" give the
            // text "AB"; empty parts are skipped.
            String name = "";
            if (1 == type) {
                if (!TextUtils.isEmpty(user.getName())) {
                    name += user.getName();
                }

                if (!TextUtils.isEmpty(user.getCompanyName())) {
                    name += user.getCompanyName();
                }
            } else if (2 == type) {
                if (!TextUtils.isEmpty(user.getName())) {
                    name += user.getName();
                }

                if (!TextUtils.isEmpty(user.getAccount())) {
                    name += user.getAccount();
                }

                if (!TextUtils.isEmpty(user.getCompanyName())) {
                    name += user.getCompanyName();
                }
            } else if (3 == type) {
                if (!TextUtils.isEmpty(user.getName())) {
                    name += user.getName();
                }

                if (!TextUtils.isEmpty(user.getPhone())) {
                    name += user.getPhone();
                }

                if (!TextUtils.isEmpty(user.getCompanyName())) {
                    name += user.getCompanyName();
                }
            }
            // Only a nonzero mode adds the overlay and sets isAdd, so mode 0 checks again on every
            // onStart and never adds anything.
            if (type != 0) {
                tag1.setText(name, TextView.BufferType.EDITABLE);
                tag2.setText(name, TextView.BufferType.EDITABLE);
                tag3.setText(name, TextView.BufferType.EDITABLE);
                tag4.setText(name, TextView.BufferType.EDITABLE);
                // The overlay goes into the android.R.id.content frame after the layout, so it is
                // drawn on top of the whole content area, WebView included.
                contentFrameLayout.addView(parentView);
                isAdd = true;
            }
        }
        super.onStart();
    }

    /**
     * Returns the frame that holds the activity's content view; every view added to it is layered
     * over the layout set in onCreate.
     */
    protected static ViewGroup getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content));
    }

    @Override
    protected void onResume() {
        super.onResume();
        String url = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(url)) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        String url = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(url)) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must come before initActivity, because showWebView, called from there, uses
        // mWebView, pg1 and mTitleTv.
        super.onCreate(savedInstanceState);
        super.initSimple();
        setContentView(R.layout.activity_x5webview);
        initViews();
        initActivity();
    }

    private void initViews() {
        closeLayout = (LinearLayout) findViewById(R.id.close);
        closeLayout.setOnClickListener(this);
        pg1 = (ProgressBar) findViewById(R.id.progressBar1);
        mWebView = (X5WebView) findViewById(R.id.webView);
        mTitleTv = (TextView) findViewById(R.id.title);
        mMoreRl = (RelativeLayout) findViewById(R.id.more_rl);

        mMoreRl.setVisibility(View.VISIBLE);
        mMoreRl.setOnClickListener(this);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
    }

    private void initActivity() {
        mRemoteLoginDataSource = new RemoteLoginDataSource();
        // Later code calls this user's getters with no null check, so a user must already be saved
        // under this key before the activity starts.
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        mPermissionsChecker = new PermissionsChecker(this);
        // Kept in its own field; showWebView reads the intent extra again and builds the URL it
        // actually loads from that.
        loadUrl = (getIntent().getStringExtra("url") == null) ? "" : getIntent().getStringExtra("url");
        SharedPreferences preferences = getSharedPreferences("deviceinfo", Context.MODE_PRIVATE);
        mac = preferences.getString("device", "");
        // When the preference is empty, the id is read from "deviceid.txt" in the public Documents
        // directory and used as it is.
        if (TextUtils.isEmpty(mac)) {
            byte[] bytes = ExternalStorageUtils.readExternalStoragePublic(Environment.DIRECTORY_DOCUMENTS, "deviceid.txt");
            mac = new String(bytes);
        }
        // Runs only after user and mac are set, because the URL placeholders are filled from both.
        showWebView();
        String url = getIntent().getStringExtra("id");
        if (null != url && !TextUtils.isEmpty(url)) {
            new HashMap<String, String>().put("userNo", user.getAccount());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.ll_back:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    // Calls the base implementation directly, passing over this class's
                    // onBackPressed, which would check canGoBack a second time.
                    super.onBackPressed();
                }
                break;
            case R.id.more_rl:
                if (null != mWebView) {
                    showMoreDialog();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) { // 表示按返回键
            mWebView.goBack(); // 后退
        } else {
            super.onBackPressed(); // 直接退出
        }
    }

    /**
     * 显示更多弹窗
     */
    private void showMoreDialog() {
        // Shows a small popup under the "more" button whose single action clears all X5 WebView
        // caches and then closes the activity.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popup_more_layout, null);
        TextView clearTv = contentView.findViewById(R.id.clear_tv);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable lets a tap outside the popup dismiss it without choosing the action.
        popupWindow.setOutsideTouchable(true);
        clearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QbSdk.clearAllWebViewCache(mContext, true);
                popupWindow.dismiss();
                finish();
            }
        });

        popupWindow.showAsDropDown(mMoreRl);
    }

    /**
     * 加载html5页面链接
     */
    private void showWebView() {
        // Cookies are enabled, synced, and then all removed, so each opening starts with an empty
        // cookie store; the login token travels in a header instead.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieSyncManager.getInstance().sync();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();

        // Passes a fixed desktop-browser user agent to the shared settings helper, so pages
        // receive that identity and not the default mobile one.
        CommonUtil.initWebSetting(
                mWebView.getSettings(),
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.12; rv:52.0) Gecko/20100101 Firefox/52.0");
        String url = getIntent().getStringExtra("url") == null ? "" : getIntent().getStringExtra("url");
        // The watermark mode number becomes the text of the [watermark] placeholder, for example 2
        // becomes "2".
        String watermarkUrl = String.valueOf(getIntent().getIntExtra("watermark", 0));
        // An empty department id or name is sent as the literal "empty", so the placeholder never
        // disappears from the URL.
        String companyId = StringUtils.isEmpty(user.getDeptId()) ? "empty" : user.getDeptId();
        String companyName = StringUtils.isEmpty(user.getDeptName()) ? "empty" : user.getDeptName();
        String account = user.getAccount();
        // When the URL contains either of two fixed host strings, the account is AES-encrypted
        // first, so both [userNo] and [operationno] receive the encrypted value.
        if (url.contains("canteen.company.example") || (url.contains("https://dhrmobile.company.example/api/auth/login_by_sso"))) {
            account = AESUtils.encrypt(account);
        }
        // Each placeholder is replaced at every place it occurs; for example
        // "?u=[userNo]&t=[token]" with account "a1" and token "t9" becomes "?u=a1&t=t9".
        // String.replace throws NullPointerException on a null replacement, so name, token and
        // account must be set; password and mac have fallbacks.
        url = url.replace("[userNo]", account)
                .replace("[operationno]", account)
                .replace("[userName]", user.getName())
                .replace("[password]", user.getPwd() == null ? "" : user.getPwd())
                .replace("[companyId]", companyId)
                .replace("[token]", user.getToken())
                .replace("[companyName]", companyName)
                .replace("[watermark]", watermarkUrl)
                .replace("[mac]", mac != null ? mac : "");
        LogUtils.d("zzz111", "链接HFActivity：" + loadUrl);
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The token header goes only with this first load; later navigations through
        // shouldOverrideUrlLoading send a Referer header instead.
        extraHeaders.put("token", user.getToken());
        mWebView.loadUrl(url, extraHeaders);
        // The clients and the JavaScript bridge are attached right after loadUrl starts, on the
        // same UI-thread call.
        showCustomWebChromeClient();
        /** 添加JS接口 */
        mWebView.addJavascriptInterface(new JavascriptCall(), "android");
    }

    private class JavascriptCall {

        @JavascriptInterface
        public void goToSign() {
            onOpenCameraClick();
        }

        @JavascriptInterface
        public void saveShareImage(String base64Data) {


            Log.d("zzzbase64Data", base64Data);
            // Drops everything up to and including the first comma, so a data URL
            // "data:image/png;base64,<payload>" decodes only the payload; with no comma, indexOf
            // gives -1 and the whole string is decoded.
            byte[] bytes = Base64.decode(base64Data.substring(base64Data.indexOf(",") + 1), Base64.DEFAULT);

            // 创建文件输出流
            File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // The name is the current epoch milliseconds plus "-share-code.png", so each save gets
            // its own file.
            File file = new File(downloadsDir, new Date().getTime() + "-share-code.png");
            // try-with-resources closes the stream on both paths; an IOException from opening or
            // writing shows the failure toast.
            try (OutputStream fos = openShareImageStream(file)) {
                // 写入字节数组到文件输出流
                fos.write(bytes);
                Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showShort("保存失败");
            }
        }

        @JavascriptInterface
        public void goToPlay(String videoJson) {  // 视频播放
            try {
                JSONObject jsonObject = new JSONObject(videoJson);
                Log.e("TAG", jsonObject.toString());
                final Bundle bundle = new Bundle();
                bundle.putString("videoPath", jsonObject.getString("videoUrl"));
                bundle.putString("videoName", jsonObject.getString("videoName"));
                bundle.putString("imageUrl", jsonObject.getString("videoPoster"));
                bundle.putString("collectionId", "");
                pageJumpResultActivity(HFActivity.this, VideoPlayActivity.class, bundle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void realTimePlay(String camcode, String mindex) {  // 视频播放
            // Does nothing unless both the camera code and the channel index are non-empty; the
            // stream URL is then fetched in getPlayUrl.
            if (!TextUtils.isEmpty(camcode) && !TextUtils.isEmpty(mindex)) {
                getPlayUrl(camcode, mindex);
            }
        }

        @JavascriptInterface
        public void goToApproval(String items) {
            Log.e("TAG", items);
            // The page's JSON is turned into a ProcessEntity by Gson and passed on as a
            // Serializable extra under "data".
            ProcessEntity item = new Gson().fromJson(items, ProcessEntity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", item);
            pageJumpResultActivity(HFActivity.this, ApprovalProcessListActivity.class, bundle);
        }

        @JavascriptInterface
        public void goToTruckNavi() {
            Bundle bundle = new Bundle();
            // The navigation screen is told which route mode to use by the type extra: "2" here,
            // and "1" in goToCarNavi.
            bundle.putString("type", "2");
            Intent intent = new Intent(mContext, NaviCarRouteActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @JavascriptInterface
        public void goToCarNavi() {
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            Intent intent = new Intent(mContext, NaviCarRouteActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @JavascriptInterface
        public void setPwd(String pwd) {
            // Changes the in-memory user and then saves it, so a later URL build fills [password]
            // with the new value.
            user.setPwd(pwd);
            try {
                SharedPreferenceUtil.save("userinfofilename", "user", user);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void openAndroidFile(String url, String filename) {
            Log.d("zzzdowanlod", url + "==" + filename);
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(filename)) {
                // Stops before either download path when external storage is not mounted.
                if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    ToastUtils.showShort("存储不可用，请检查SD卡或内部存储");
                    return;
                }
                // From Android Q on, DownloadManager writes to the public Downloads folder without
                // a storage permission; older versions first go through the permission check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                } else {
                    checkLegacyStoragePermission(url, filename);
                }
            } else {
                Log.e("FileDownload", "URL or fileName is empty");
            }

        }

        @JavascriptInterface
        public void scheduleNotice() {
            // Tells EventBus subscribers that a schedule change happened (schedule = 1), then
            // closes this page.
            EventBusBean bean = new EventBusBean();
            bean.setSchedule(1);
            EventBus.getDefault().post(bean);
            finish();

        }

        @JavascriptInterface
        public void cardRecharge() {
            pageJumpResultActivity(mContext, WXPayEntryActivity.class, null);
        }

        @JavascriptInterface
        public void changeScreen() {
            changeScreenOrientation();
        }

        @JavascriptInterface
        public void finishCurrentPage() {
            finish();
        }

        @JavascriptInterface
        public void startApp(String packageName, String appActivity) {
            Log.d("111", "路径：" + appActivity);
            // Launches the given component with ACTION_MAIN only if CommonUtil reports the package
            // as installed; otherwise a toast is shown.
            if (CommonUtil.isAvilible(packageName, mContext)) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName cn = new ComponentName(packageName, appActivity);
                intent.setComponent(cn);
                startActivity(intent);
            } else {
                ToastUtils.showShort("没有安装对应的应用!");
            }
        }

        @JavascriptInterface
        public void addressfromNative() {
            String url;
            // 回传到H5页面：IP地址，非WIFI时为1
            String ip = NetworkUtils.getIPAddress(true);
            String network_type = NetworkUtils.getNetworkType().toString();
            // Compares the name of the NetworkType enum constant, ignoring case, so only
            // NETWORK_WIFI counts as Wi-Fi.
            boolean match = "NETWORK_WIFI".equalsIgnoreCase(network_type);
            String notWifi = "1";
            if (match) {
                notWifi = "0";
            }
            url = "javascript:addressCallBack('" + ip + "," + notWifi + "')";
            // Bridge calls do not arrive on the UI thread, so the callback URL is posted to it
            // before loadUrl.
            runOnUiThread(() -> mWebView.loadUrl(url));
        }

        @JavascriptInterface
        public void payWX(String money) {
            // Only an amount that passes isValidateMoney reaches the payment screen; a failed
            // check has already shown its own toast.
            if (isValidateMoney(money)) {
                final Bundle bundle = new Bundle();
                bundle.putString("money", money);
                pageJumpResultActivity(HFActivity.this, WXPayEntryActivity.class, bundle);
            }
        }

        @JavascriptInterface
        public void getHealthStepCount() {
            // A result of 0 means Huawei Mobile Services is usable; the authorization intent is
            // then started, and the step total arrives later in onActivityResult under
            // REQUEST_AUTH.
            int isHealth = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(HFActivity.this);
            boolean isHealthKit;
            if (isHealth != 0) {
                isHealthKit = false;
            } else {
                isHealthKit = true;
                initService();
                requestAuth();
            }
            boolean useSensor;
            // When the device feature flag is set, today's records from the steps provider are
            // summed (modes 0, 1 and 2 only) and sent at once as a plain number, and the sensor is
            // skipped.
            if (FeatureParser.getBoolean("support_steps_provider", false)) { //小米步数定义
                int steps = 0;
                for (Step step : getAllSteps()) {
                    if (step.getmMode() == 0
                            || step.getmMode() == 1
                            || step.getmMode() == 2) {
                        steps += step.getmSteps();
                    }
                }
                Log.d("222", "小米步数1111：" + steps);
                int finalSteps = steps;
                HFActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        String url = "javascript:getHealthStepCountCallBack('" + finalSteps + "')";
                        mWebView.loadUrl(url);
                    }
                });
                useSensor = false;
            } else {  // 没有华为运动健康服务时尝试用计步器的方式获取步数数目
                // Without the feature flag, the sensor is used only when HMS is not available, so
                // exactly one of the HMS and sensor paths runs here.
                useSensor = !isHealthKit;
            }
            if (useSensor) {
                //注册传感器监听器，监听当前手机是否存在计步器
                mSensorManager = ((SensorManager) getSystemService(SENSOR_SERVICE));
                // TYPE_STEP_COUNTER is the cumulative step sensor; onSensorChanged sends its first
                // reading to the page.
                mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);//获取继续计步传感器
                mSensorManager.registerListener(HFActivity.this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL); // 注册传感器监听器
            }
        }

        @JavascriptInterface
        public void canelHealthStepsCount() {
            cancelHeathAuthorization();
        }
    }

    /**
     * Before Q, writes straight to the given file; from Q on, only the file name is used, for a
     * new MediaStore Downloads row typed image/png. A null Uri or stream becomes an IOException,
     * so the caller shows its failure toast.
     */
    private OutputStream openShareImageStream(File file) throws IOException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return new FileOutputStream(file);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        ContentResolver resolver = getContentResolver();
        Uri uri = resolver.insert(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
        OutputStream os = uri == null ? null : resolver.openOutputStream(uri);
        if (os == null) {
            throw new IOException("cannot open output stream");
        }
        return os;
    }

    private void getPlayUrl(String camcode, String mindex) {
        // The loading dialog stays open until either callback below dismisses it.
        dailog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .create();
        dailog.show();
        mRemoteLoginDataSource.getPayStart(camcode, mindex, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                dailog.dismiss();
                Log.d("111", "视频地址：" + data);
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    String statusCode = "";
                    // A missing or null statusCode leaves it "", which takes the error branch; a
                    // missing "message" there throws JSONException, which shows the server-data
                    // toast.
                    if (!jsonObj.isNull("statusCode")) {
                        statusCode = jsonObj.getString("statusCode");
                    }
                    if ("200".equalsIgnoreCase(statusCode)) {
                        String flv = jsonObj.getString("flv");
                        String channelName = jsonObj.getString("channelName");
                        Bundle bundle = new Bundle();
                        bundle.putString("videoPath", flv.replace(flv.substring(0, flv.indexOf("/sms")), "http://203.0.113.10:10000"));
                        bundle.putString("videoName", channelName);
                        pageJumpResultActivity(HFActivity.this, VideoPlayActivity.class, bundle);
                    } else {
                        String message = jsonObj.getString("message");
                         ToastUtils.showShort(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("服务器数据异常");
                }
            }

            @Override
            public void onError(int id, String message) {
                dailog.dismiss();
                ToastUtils.showShort("请求视频数据出错！");
            }
        });
    }

    /**
     * Creates a Downloads entry marked IS_PENDING = 1 so other apps cannot see it while bytes are
     * written, then sets IS_PENDING to 0 once DownloadUtils returns.
     */
    private void downloadFileWithMediaStore(String url, String fileName) {
        Log.d("zzzxiazai", url);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(fileName));
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);

        ContentResolver resolver = getContentResolver();
        Uri collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        Uri fileUri = resolver.insert(collection, values);
        Log.d("zzzxiazai1", url);
        try (OutputStream os = resolver.openOutputStream(fileUri)) {
            Log.d("zzzxiazai2", url);
            DownloadUtils.downloadLargeFile(url, os, new DownloadUtils.DownloadListener() {
                @Override
                public void onProgress(long downloaded, long total) {
                    // The percentage is integer division on longs, for example 512 of 2048 bytes
                    // gives 25; the toast is posted to the UI thread.
                    runOnUiThread(() ->
                            ToastUtils.showShort("下载中: " + (int) (downloaded * 100 / total) + "%")
                    );
                }
            });
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(fileUri, values, null, null);
            ToastUtils.showShort("下载完成");
        } catch (IOException e) {
            Log.e("FileDownload", "下载失败", e);
            ToastUtils.showShort("下载失败");
        }
    }

    //兼容低版本
    private void checkLegacyStoragePermission(String url, String filename) {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (mPermissionsChecker.lacksPermissions(permissions)) {
            new PermissionLauncher().with(this)
                    .granted(()->FileUtils.downLoadOpenFile(this, url, filename))
                    .denied(deniedList -> showPermissionDeniedDialog())
                    .request(permissions, new String[]{"存储权限请求"}, new String[]{"下载文件需要访问存储空间"});
        } else {
            FileUtils.downLoadOpenFile(this, url, filename);
        }
    }

    private String getMimeType(String fileName) {
        // Takes the text after the last dot, so "report.pdf" gives "pdf"; with no dot, lastIndexOf
        // is -1 and the whole name is looked up, which can give null.
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * The positive button opens this app's system details page, where the user can grant storage
     * access by hand.
     */
    private void showPermissionDeniedDialog() {
        new AlertDialog.Builder(this)
                .setTitle("权限被拒绝")
                .setMessage("无法下载文件，请授予存储权限")
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    // 验证金额是否有效
    private boolean isValidateMoney(String money) {
        if (TextUtils.isEmpty(money)) {
             ToastUtils.showShort("金额不能为空");
            return false;
        }
        int flag = 0;
        char[] chars = money.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (".".equals(String.valueOf(chars[i]))) {
                ++flag;
            }
        }
        if (flag == 0 || flag == 1) {
            int aint = 0;
            try {
                aint = (int) (Double.parseDouble(money) * 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (aint == 0) {
                 ToastUtils.showShort("金额有误");
                return false;
            } else {
                return true;
            }
        } else {
             ToastUtils.showShort("金额有误");
            return false;
        }
    }

    /**
     * 自定义WebChromClient类
     */
    private void showCustomWebChromeClient() {
        // Hands tel: and another fixed app scheme to the system, swaps one fixed custom scheme for
        // a fixed web page, and loads every other URL in this WebView with a Referer header;
        // returning true stops the WebView from loading it a second time.
        mWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String s) {
                if (s.startsWith("tel:")) {//判断是否是拨打电话链接
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(s));
                    startActivity(intent);
                    // 返回一个声明，声明已经处理了这个 url
                    return true;
                }
                if (s.startsWith("sports.mill.example://")) {
                    mWebView.loadUrl("https://sports.mill.example/h5#/orderList?order=1");

                    // 返回一个声明，声明已经处理了这个 url
                    return true;
                }
                if (s.startsWith("weixin://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(s));
                    startActivity(intent);
                    // 返回一个声明，声明已经处理了这个 url
                    return true;
                }
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", "https://sports.mill.example");
                Log.d("zzzcqxurl",s);
                mWebView.loadUrl(s, extraHeaders);
                // 返回一个声明，声明已经处理了这个 url
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i) {
                // At 100 the bar is hidden; any lower value shows it with that progress.
                if (i == 100) {
                    pg1.setVisibility(View.GONE);
                } else {
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(i);
                }
                // A null title is shown as empty; a title containing any of four fixed host
                // strings is also cleared, and any other title is shown as it is.
                String title = webView.getTitle() == null ? "" : webView.getTitle();
                //过滤域名，去掉域名标题
                if (title.indexOf("jhjs.company.example") != -1 ||
                        title.indexOf("gw.company.example") != -1 ||
                        title.indexOf("mcmp.company.example") != -1 ||
                        title.indexOf("fssc.company.example") != -1) {
                    mTitleTv.setText("");
                } else {
                    mTitleTv.setText(title);
                }
            }

            @Override
            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> valueCallback,
                                        String acceptType, String capture) {
                Log.d("zzz", "openFileChooser");
                if (acceptType.contains("video")) {
                    // A video callback still waiting is answered with null before being replaced,
                    // so the page is not left waiting forever.
                    if (null != uploadFile) {
                        uploadFile.onReceiveValue(null);
                    }
                    uploadFile = valueCallback;
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.5);
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
                    startActivityForResult(intent, VIDEO_REQUEST);
                } else {
                    LogUtils.d("HFActivity", "s=" + acceptType);
                    LogUtils.d("HFActivity", "s1=" + capture);
                    mFilePathCallbackLow = valueCallback;
                    Intent intent = gotoChooseFile();
                    startActivityForResult(intent, REQUEST_CODE_LOLIPOP);
                }
            }

            @Override
            public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                Log.d("zzz", "onShowFileChooser");
                String[] strings = fileChooserParams.getAcceptTypes();
                isCamera = fileChooserParams.isCaptureEnabled();
                isvideo = false;
                // The request counts as video if any accept type contains "video"; otherwise it
                // follows the image path.
                for (int i = 0; i < strings.length; i++) {
                    if (strings[i].contains("video")) {
                        isvideo = true;
                    }
                }
                // Only the callback of the matching kind is answered with null and replaced; the
                // other kind's pending callback stays as it was.
                if (isvideo) {
                    if (null != uploadFiles) {
                        uploadFiles.onReceiveValue(null);
                    }
                    uploadFiles = valueCallback;
                } else {
                    if (null != mFilePathCallback) {
                        mFilePathCallback.onReceiveValue(null);
                    }
                    mFilePathCallback = valueCallback;
                }
                // When permissions are missing, the picker is not opened here;
                // onRequestPermissionsResult opens it after a grant or answers the callbacks with
                // null after a refusal.
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(PERMISSIONS,
                                PERMISSION_REQUEST_CODE);
                        showAuthorNoticeDialog("相机/摄像头/设备上的照片、媒体内容、网络状态和文件权限使用说明", "使用相机拍摄照片、选择手机本地文件等功能时，需要此权限");
                    }
                } else {
                    if (!isvideo) {
                        Intent intent = gotoChooseFile();
                        startActivityForResult(intent, REQUEST_CODE_LOLIPOP);
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.5);
                        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
                        startActivityForResult(intent, VIDEO_REQUEST);
                    }
                }
                // Returning true tells the WebView that this activity will deliver the result to
                // valueCallback later.
                return true;
            }
        });
    }

    /**
     * 打开图库
     */
    private Intent gotoChooseFile() {
        Log.d("zzz", "选择文件及拍照");

        // 1.拍照
        Intent takePictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            Uri photoFile = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoFile = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", createImageFile());
                } else {
                    photoFile = Uri.fromFile(createImageFile());
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoFile);
        }
        if (isCamera) {
            return takePictureIntent;
        }
        // 2.选择图库
        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileIntent.setType("image/*");

        // 3.选择
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, fileIntent);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePictureIntent});
        return chooserIntent;
    }

    /**
     * to create a file to save the image
     *
     * @return the created image file
     * @throws IOException if the file cannot be created
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getFilesDir();
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        // Save file path for use with ACTION_VIEW intents
        mCameraPhotoPath = imageFile.getAbsolutePath();
        return imageFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the multi-Uri callback, a cancelled result still delivers null and clears the field;
        // a success with no data or data string means the camera wrote to mCameraPhotoPath.
        if (requestCode == REQUEST_CODE_LOLIPOP) {
            if (null != mFilePathCallback) {  // onShowFileChooser回调
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        if (null != mCameraPhotoPath) {
                            results = new Uri[]{Uri.fromFile(new File(mCameraPhotoPath))};
                        }
                    } else {
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        } else {
                            if (null != mCameraPhotoPath) {
                                results = new Uri[]{Uri.fromFile(new File(mCameraPhotoPath))};
                            }
                        }
                    }
                }
                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;
            } else if (null != mFilePathCallbackLow && resultCode == Activity.RESULT_OK) {// openFileChoose回调
                if (data == null) {
                    Uri uri1 = TextUtils.isEmpty(mCameraPhotoPath) ? null : Uri.fromFile(new File(mCameraPhotoPath));
                    if (uri1 != null) {
                        mFilePathCallbackLow.onReceiveValue(uri1);
                        mFilePathCallbackLow = null;
                    }
                } else {
                    Uri uri = data.getData();
                    mFilePathCallbackLow.onReceiveValue(uri);
                    mFilePathCallbackLow = null;
                }
            }
        } else if (requestCode == VIDEO_REQUEST) {
            // The same uri variable feeds whichever video callback is waiting; a cancel or missing
            // data delivers null, and an empty array is never sent.
            Uri uri = null;
            if (null != uploadFile) {// openFileChoose回调
                if (data != null && resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                }
                uploadFile.onReceiveValue(uri);
                uploadFile = null;
            }
            if (null != uploadFiles) {// onShowFileChooser回调
                if (data != null && resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                }
                uploadFiles.onReceiveValue(uri == null ? null : new Uri[]{uri});
                uploadFiles = null;
            }
        } else if (requestCode == 111) {
            if (null != data && resultCode == RESULT_OK) {
                HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
                String code = obj != null ? obj.getShowResult() : "";
                if (code.contains("http:") || code.contains("https:")) {
                    String replace = code.replace("[userNo]", user.getAccount())
                            .replace("[userName]", user.getName())
                            .replace("[token]", user.getToken());
                    Log.d("111","扫码链接"+code);
                    mWebView.loadUrl(replace);
                } else {
                    // 转义引号和反斜杠，避免扫码内容注入脚本
                    String safeCode = code.replace("\\", "\\\\").replace("'", "\\'");
                    mWebView.loadUrl("javascript:scanCallBack('" + safeCode + "')");
                }
            }
        } else if(requestCode == REQUEST_AUTH) {
            // A null parse result, for example when data is missing, ends with a failure toast; on
            // success, today's step total is read asynchronously and passed to showSampleSet.
            HealthKitAuthResult authResult = mSettingController.parseHealthKitAuthResultFromIntent(data);
            if (authResult == null) {
                ToastUtils.showShort("授权失败，无法获取的步数！");
                return;
            }
            if (authResult.isSuccess()) {
                // 授权成功 获取今日步数
                Task<SampleSet> stepSumTask = HuaweiHiHealth.getDataController(this)
                        .readTodaySummation(DataType.DT_CONTINUOUS_STEPS_DELTA);
                stepSumTask.addOnSuccessListener(new OnSuccessListener<SampleSet>() {
                    @Override
                    public void onSuccess(SampleSet sampleSet) {
                        if (sampleSet != null) {
                            showSampleSet(sampleSet);
                        }
                    }
                });
                stepSumTask.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        ToastUtils.showShort("读取今日步数数据失败！" + e.getMessage());
                        Log.i("DataController", "Failed to read today summation from HMS core:" + e.getMessage());

                    }
                });
            } else {
                ToastUtils.showShort("授权失败，无法获取的步数，请确认已经打开华为运动健康服务开关！");
            }
        }
    }

    /**
     * 处理返回键，返回上一个html
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history goes back one page, except on the portal index path or an empty URL,
        // where default back handling runs instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && (mWebView.canGoBack())) {
            String url = mWebView.getUrl();
            if (TextUtils.isEmpty(url) || url.indexOf("/seeyon/m3/apps/v5/portal/html/portalIndex.html") != -1) {
                return super.onKeyDown(keyCode, event);
            } else {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static Uri getUri(Intent intent, Context context) {
        Uri uri = intent.getData();
        String type = intent.getType();
        if (uri != null && type != null) {
            if (uri.getScheme().equals("file") && (type.contains("image/"))) {
                String path = uri.getEncodedPath();
                if (path != null) {
                    path = Uri.decode(path);
                    ContentResolver cr = context.getContentResolver();
                    StringBuffer buff = new StringBuffer();
                    buff.append("(").append(MediaStore.Images.ImageColumns.DATA)
                            .append("=?").append(")");
                    Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.ImageColumns._ID},
                            buff.toString(), new String[]{path}, null);
                    int index = 0;
                    for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                        index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    }
                    if (index != 0) {
                        Uri uri_temp = Uri
                                .parse("content://media/external/images/media/" + index);
                        if (uri_temp != null) {
                            uri = uri_temp;
                        }
                    }
                }
            }
        }
        return uri;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0], which is CAMERA in PERMISSIONS, decides the outcome; a grant opens
        // the same picker onShowFileChooser would have opened.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (builder != null && builder.isShowing()) {
                builder.dismiss();
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!isvideo) {
                    Intent intent = gotoChooseFile();
                    startActivityForResult(intent, REQUEST_CODE_LOLIPOP);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.5);
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
                    startActivityForResult(intent, VIDEO_REQUEST);
                }
            } else {
                // On refusal, the pending multi-Uri callbacks are answered with null so the page's
                // file input can be used again.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                }
                if (uploadFiles != null) {
                    uploadFiles.onReceiveValue(null);
                    uploadFiles = null;
                }
                Toast.makeText(this, "应用没有提供相应的权限，无法使用该功能", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 111) {
            if (null != builder && builder.isShowing()) {
                builder.dismiss();
            }
        }
    }

    @Override
    public void back(View v) {
        // Goes back in the WebView if it can; otherwise finishes and also clears the WebView
        // cache.
        if (mWebView.canGoBack()) { // 表示按返回键
            mWebView.goBack(); // 后退
        } else {
            finish();
            if (null != mWebView) {
                mWebView.clearCache(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is cleared and destroyed before super.onDestroy, and the sensor listener is
        // removed if getHealthStepCount registered it.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        if (null != mSensorManager) {
            mSensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    /**
     * Set by initService; requestAuth and the REQUEST_AUTH branch of onActivityResult both need
     * it, so initService must run first.
     */
    private SettingController mSettingController;

    private static final int REQUEST_AUTH = 1003;

    private void requestAuth() {
        String[] readScopes = {"https://www.huawei.com/healthkit/step.read"};
        // Asks only for the step read scope; the returned intent's result is parsed in
        // onActivityResult.
        Intent intent = mSettingController.requestAuthorizationIntent(readScopes, true);
        startActivityForResult(intent, REQUEST_AUTH);
    }

    /**
     * Call HealthKitClient to cancel health service authorization.
     */
    public void cancelHeathAuthorization() {
        // Revokes the Health Kit authorization with cancelAuthorization(true) and reports the
        // outcome with a toast from the async listeners.
        Task<Void> cancelAuthTask = HuaweiHiHealth.getConsentsController(this)
                .cancelAuthorization(true);
        cancelAuthTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                ToastUtils.showShort("取消授权成功！");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                ToastUtils.showShort("取消授权失败！");
            }
        });
    }

    private void initService() {
        // Sets mContext to this activity, and then mSettingController is created from it.
        mContext = this;
        Log.i(TAG, "HiHealthKitClient connect to service");
        mSettingController = HuaweiHiHealth.getSettingController(mContext);
    }

    private SensorManager mSensorManager;//传感器对象
    private Sensor mAccelerometer;//传感器对象
    /**
     * One-shot flag: after the first sensor reading is sent it stays true, so later readings and
     * later step requests in this activity send nothing through the sensor.
     */
    private boolean isgetSensornum;

    private void showSampleSet(SampleSet sampleSet) {
        // Adds up every field value of every sample point that parses as an int and skips the
        // rest; two points of 1200 and 300 give "1500,huawei".
        int steps = 0;
        for (SamplePoint dot : sampleSet.getSamplePoints()) {
            for (Field field : dot.getDataType().getFields()) {
                String value = dot.getFieldValue(field).toString();
                try {
                    steps += Integer.parseInt(value);
                } catch (NumberFormatException e) {
                }
                Log.d("222", "华为步数1111：" + dot.getFieldValue(field));
            }
        }
        String url = "javascript:getHealthStepCountCallBack('" + steps + ",huawei"+"')";
        mWebView.loadUrl(url);
    }

    public LinkedList<Step> getAllSteps() {
        // Column order matters: the Step constructor below reads the indexes 0 to 4 in this order.
        String[] projection = new String[]{
                "_id", // 0
                "_begin_time", // 1
                "_end_time",  // 2
                "_mode", // 3
                "_steps", // 4
        };

        LinkedList<Step> steps = new LinkedList<Step>();

        // Truncates the time to local midnight of today, so 14:37 becomes 00:00 and only records
        // that started today are returned.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MILLISECOND, 0);
        String args[] = {c.getTimeInMillis() + ""};

        Cursor cursor = this.getContentResolver().query(Steps.CONTENT_URI,
                projection, "_begin_time >= ?", args, "_id asc");
        if (cursor.moveToFirst()) {
            do {
                steps.add(new Step(cursor.getInt(0), cursor.getLong(1),
                        cursor.getLong(2), cursor.getInt(3), cursor.getInt(4)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return steps;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_STEP_COUNTER && !isgetSensornum) {
            // The step-counter value is a float counting steps since the last reboot, so the page
            // receives for example "5321.0,sensor,<timestamp>", where the timestamp is in
            // nanoseconds.
            String url = "javascript:getHealthStepCountCallBack('" + sensorEvent.values[0] + ",sensor,"+sensorEvent.timestamp + "')";
            mWebView.loadUrl(url);
            isgetSensornum = true;
            Log.d("222", "回传了一次" + sensorEvent.values[0] + ",sensor,"+sensorEvent.timestamp);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    private Dialog builder;

    /**
     * Kept in the builder field so onRequestPermissionsResult can dismiss it; it is placed at the
     * top of the window.
     */
    private void showAuthorNoticeDialog(String title, String des) {
        builder = new Dialog(mContext, R.style.dialog);
        builder.setContentView(R.layout.popup_authornotice_layout);
        builder.setCancelable(true);
        TextView titleTv = (TextView) builder.findViewById(R.id.title_tv);
        TextView desTv = (TextView) builder.findViewById(R.id.des_tv);
        titleTv.setText(title);
        desTv.setText(des);
        Window window = builder.getWindow();
        window.setGravity(Gravity.TOP);
        builder.show();
    }

    /**
     * 检查相机权限
     *
     * @return true:允许，false:拒绝
     */
    private boolean hasCameraPermission() {
        // Checks only CAMERA, although requestCameraPermission asks for the full PERMISSIONS list.
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        // Uses code 111, which onRequestPermissionsResult uses only to close the notice dialog.
        ActivityCompat.requestPermissions(this, PERMISSIONS, 111);
    }

    /**
     * 带权限控制打开扫码
     */
    public void onOpenCameraClick() {
        // With camera access, starts the HMS scanner with default options under code 111, and the
        // result comes back in onActivityResult; without it, shows the notice and asks for
        // permissions.
        if (hasCameraPermission()) {
            // 构造默认的扫码参数对象 options
            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().create();
            // 直接跳转到扫码界面
            ScanUtil.startScan(this, 111, options);
        } else {
            showAuthorNoticeDialog("相机/摄像头/设备上的照片、媒体内容、网络状态和文件权限使用说明", "使用扫一扫识别(二维码、条形码)，拍摄照片等功能时，需要此权限");
            requestCameraPermission();
        }
    }

}
