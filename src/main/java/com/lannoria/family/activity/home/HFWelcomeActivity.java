/*
 * Hosts a web page in an X5 web view, fills placeholders in the intent's URL with the saved user's
 * details, and connects the page to native camera, gallery, video capture, QR scanning and video
 * playback. onCreate binds the views and then calls initActivity, which loads the user. It either
 * opens the page at once or first fetches an ERP token and opens it from the success callback. A
 * file request from the page stores its callback in one of four fields and starts a picker or
 * capture activity, after a permission request if one is needed. onActivityResult passes the
 * chosen URI back and clears that field, while onStart lays a watermark over the content once.
 */
package com.lannoria.family.activity.home;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.model.User;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.PermissionsChecker;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.telvebex.module.common.widget.RotateTextView;
import com.telvebex.module.common.widget.x5WebView.X5WebView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.lannoria.family.R;
import com.lannoria.family.data.source.RemoteHomeDataSource;
import com.lannoria.family.utils.CommonUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HFWelcomeActivity extends BaseActivity {
    private ProgressBar pg1;
    private X5WebView mWebView;

    /**
     * Multi-URI callback from onShowFileChooser for non-video requests; onActivityResult answers
     * it under REQUEST_CODE_LOLIPOP.
     */
    private ValueCallback<Uri[]> mFilePathCallback = null;
    /**
     * Single-URI callback from the older openFileChooser path for non-video requests.
     */
    private ValueCallback<Uri> mFilePathCallbackLow = null;
    /**
     * Shares the value 1 with PERMISSION_REQUEST_CODE without clashing, because activity results
     * and permission results arrive in different callbacks.
     */
    private int REQUEST_CODE_LOLIPOP = 1;
    private int VIDEO_REQUEST = 2;
    /**
     * Absolute path of the last file made by createImageFile, returned to the page when the camera
     * finishes without a data Intent.
     */
    private String mCameraPhotoPath = "";
    private String loadUrl, userNo = "";

    private User user;
    private SharedPreferences preferences;
    private LinearLayout closeLayout;

    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private static final int PERMISSION_REQUEST_CODE = 1; // 权限请求码

    /**
     * All of these must be held before a chooser opens from onShowFileChooser, and CAMERA comes
     * first because onRequestPermissionsResult checks only grantResults[0].
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set on every onShowFileChooser call and read again in onRequestPermissionsResult to choose
     * which activity to start after the grant.
     */
    private boolean isvideo = false;
    private TextView mTitleTv;
    /**
     * Video-capture callbacks: the multi-URI one from onShowFileChooser and the single-URI one
     * from openFileChooser, both answered under VIDEO_REQUEST.
     */
    private ValueCallback<Uri[]> uploadFiles;
    private ValueCallback<Uri> uploadFile;
    /**
     * Keeps the watermark layer from being added again when onStart runs each time the activity
     * returns to the foreground.
     */
    private boolean isAdd;

    /**
     * The content root is used so the watermark layer sits on top of the inflated layout.
     */
    protected static ViewGroup getRootView(final Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content));
    }

    @Override
    protected void onStart() {
        // Mode 1 joins name and company, mode 2 name, account and company, mode 3 name, phone and
        // company; 0 adds nothing. Example: mode 3 with name "Li", phone "123" and company "X"
        // gives "Li123X".
        int showWater = getIntent().getIntExtra("watermark", 0);
        if (!isAdd) {
            ViewGroup parentView = getRootView(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.watermark_webview_bg, null);
            RotateTextView view1 = inflate.findViewById(R.id.fragment_tag11);
            RotateTextView view2 = inflate.findViewById(R.id.fragment_tag12);
            RotateTextView view3 = inflate.findViewById(R.id.fragment_tag13);
            // Parts are joined with no separator, and empty fields are skipped.
            String text = "";
            if (1 == showWater) {
                if (!TextUtils.isEmpty(user.getName()))
                    text = text + user.getName();
                if (!TextUtils.isEmpty(user.getCompanyName()))
                    text = text + user.getCompanyName();
            } else if (2 == showWater) {
                if (!TextUtils.isEmpty(user.getName()))
                    text = text + user.getName();
                if (!TextUtils.isEmpty(user.getAccount()))
                    text = text + user.getAccount();
                if (!TextUtils.isEmpty(user.getCompanyName()))
                    text = text + user.getCompanyName();
            } else if (3 == showWater) {
                if (!TextUtils.isEmpty(user.getName()))
                    text = text + user.getName();
                if (!TextUtils.isEmpty(user.getPhone()))
                    text = text + user.getPhone();
                if (!TextUtils.isEmpty(user.getCompanyName()))
                    text = text + user.getCompanyName();
            }
            // Any nonzero mode adds the layer, so a value outside 1–3 adds it with empty text.
            if (0 != showWater) {
                view1.setText(text, TextView.BufferType.EDITABLE);
                view2.setText(text, TextView.BufferType.EDITABLE);
                view3.setText(text, TextView.BufferType.EDITABLE);
                parentView.addView(inflate);
                isAdd = true;
            }
        }
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be bound before initActivity, since showWebView uses mWebView and the
        // title and progress views.
        setContentView(R.layout.activity_x5webview);
        initViews();
        initActivity();
    }

    private void initViews() {
        closeLayout = findViewById(R.id.close);
        closeLayout.setOnClickListener(this);
        pg1 = findViewById(R.id.progressBar1);
        mWebView = findViewById(R.id.webView);
        mTitleTv = findViewById(R.id.title);
    }

    /********************************初始化业务流程start*************************************/

    private void initActivity() {
        // The code below calls user getters with no null check, so a user must already be saved
        // under this file and key.
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        mPermissionsChecker = new PermissionsChecker(this); // 权限管理器
        // A missing extra becomes "" so the contains and replace calls that follow cannot meet
        // null.
        loadUrl = getIntent().getStringExtra("url") == null ? "" : getIntent().getStringExtra("url");
        // These URLs wait for the token because showWebView fills [erpToken] from the user.
        if (loadUrl.contains("erpToken")) { // 如果是erp的地址就先获取tk
            getERPTK();
        } else {
            showWebView(); // 普通的地址直接打开
        }

        String id = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(id)) {
            HashMap hashMap = new HashMap();
            hashMap.put("userNo", user.getAccount());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The close bar finishes the activity outright and does not step back through web history
        // as back() does.
        if (v.getId() == R.id.close) {
            finish();
        }
    }


    /**
     * Requests a token with the user's account and password. A statusCode of "100", in any letter
     * case, stores the token on the user, saves the user again so the token persists, and then
     * opens the page. Any other code, unparsable JSON or a request error shows a toast, and the
     * page is never loaded.
     */
    private void getERPTK() {
        RemoteHomeDataSource homeDataSource = new RemoteHomeDataSource();
        homeDataSource.requestErpTk(user.getAccount(), user.getPwd(), new InfoCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if ("100".equalsIgnoreCase(jsonObject.getString("statusCode"))) {
                        // A JSON null token becomes "", so [erpToken] is replaced with nothing.
                        String token = jsonObject.isNull("token") ? "" : jsonObject.getString("token");
                        user.setErpToken(token);
                        SharedPreferenceUtil.save("userinfofilename", "user", user);
                        showWebView();
                    } else {
                        ToastUtils.showShort("获取erptoken失败！");
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("获取erptoken失败！");
                }

            }

            @Override
            public void onError(int type, String errorMsg) {
                ToastUtils.showShort("请求失败");
            }
        });
    }

    private void showWebView() {
        // Cookies are enabled and then every existing cookie is removed, so the page starts with
        // no earlier session.
        CookieSyncManager.createInstance(this);
        CookieManager instances = CookieManager.getInstance();
        instances.setAcceptCookie(true);
        CookieSyncManager.getInstance().sync();
        instances.removeSessionCookie();
        instances.removeAllCookie();
        // 设置webView的UA
        String ua = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.12; rv:52.0) Gecko/20100101 Firefox/52.0";
        // The desktop Firefox UA string above is applied through the shared settings helper.
        CommonUtil.initWebSetting(mWebView.getSettings(), ua);
        String watermark = String.valueOf(getIntent().getIntExtra("watermark", 0));
        // An empty department id or name becomes the literal "empty", so the placeholder is never
        // left blank.
        String comDeptId = StringUtils.isEmpty(user.getDeptId()) ? "empty" : user.getDeptId();
        String comDeptName = StringUtils.isEmpty(user.getDeptName()) ? "empty" : user.getDeptName();
        // Each replace swaps every occurrence, and values go in as they are, not URL-encoded.
        // Example: "p?u=[userNo]&w=[watermark]" with account "a01" and watermark 2 becomes
        // "p?u=a01&w=2".
        loadUrl = loadUrl.replace("[userNo]", user.getAccount()).replace("[userName]", user.getName())
                .replace("[password]", user.getPwd() == null ? "" : user.getPwd())
                .replace("[companyId]", comDeptId).replace("[token]", user.getToken())
                .replace("[companyName]", comDeptName)
                .replace("[watermark]", watermark)
                .replace("[erpToken]", user.getErpToken() != null ? user.getErpToken() : "");
        boolean isToken = getIntent().getBooleanExtra("istoken", false);

        Map<String, String> header = new HashMap<>();
        // The session token is also sent as a request header on this first load only; later
        // navigations go through loadUrl(url) with no header.
        header.put("token", user.getToken());
        mWebView.loadUrl(loadUrl, header);
        showCustomWebChromeClient();
        // Exposes goToSign and goToPlay to page script under the name "android".
        mWebView.addJavascriptInterface(new JavascriptCall(),"android");
    }

    /**
     * 显示自定义WebChromeClient的方式
     */
    private void showCustomWebChromeClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("111", "地址：" + url);
                mWebView.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            /**
             * 回调函数提供进度参数newProgress
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it and sets its progress.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pg1.setProgress(newProgress);//设置进度值
                }
                String title = view.getTitle() == null ? "" : view.getTitle();
                // The toolbar title is blanked when the page title contains any of these host
                // strings, and otherwise shows the page title.
                if (title.indexOf("plan.corp.example") != -1 || title.indexOf("gateway.corp.example") != -1 || title.indexOf("portal.corp.example") != -1 || title.indexOf("finance.corp.example") != -1) {
                    mTitleTv.setText("");
                } else {
                    mTitleTv.setText(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                isvideo = false;
                // Any accept type containing "video" switches the request to video capture.
                for (int i = 0; i < acceptTypes.length; i++) {
                    if (acceptTypes[i].contains("video")) {
                        isvideo = true;
                    }
                }
                if (!isvideo) {
                    // A pending callback is answered with null before it is replaced, so the
                    // page's earlier file input is released.
                    if (mFilePathCallback != null) {
                        mFilePathCallback.onReceiveValue(null);
                    }
                    mFilePathCallback = filePathCallback;
                } else {
                    if (uploadFiles != null) {
                        uploadFiles.onReceiveValue(null);
                    }
                    uploadFiles = filePathCallback;
                }
                // 缺少权限
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);
                    }
                } else { // 有权限
                    Intent intent;
                    if (!isvideo) {
                        intent = gotoChooseFile();
                        startActivityForResult(intent, REQUEST_CODE_LOLIPOP);
                    } else {
                        intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.5);
                        // EXTRA_DURATION_LIMIT is in seconds, so recording stops after 5 seconds.
                        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
                        startActivityForResult(intent, VIDEO_REQUEST);
                    }
                }
                // Returning true tells the web view the app owns the request, so the stored
                // callback must be answered later.
                return true;
            }

            @Override
            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                if (acceptType.contains("video")) {
                    if (uploadFile != null) {
                        uploadFile.onReceiveValue(null);
                    }
                    uploadFile = valueCallback;
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.5);
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
                    startActivityForResult(intent, VIDEO_REQUEST);
                } else {
                    mFilePathCallbackLow = valueCallback;
                    Intent intent = gotoChooseFile();
                    startActivityForResult(intent, REQUEST_CODE_LOLIPOP);
                }
            }
        });

    }

    /**
     * 默认的打开文件选择器方式
     */
    private Intent gotoChooseFile() {
        String SDPath = Environment.getExternalStorageDirectory().getPath();
        String pictureName = Environment.DIRECTORY_DCIM;
        // Builds a chooser whose main intent picks a gallery image and whose extra option is the
        // camera, writing to a new file.
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera option gets an output file only when some app can handle image capture.
        if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
            Uri photo = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photo = FileProvider.getUriForFile(HFWelcomeActivity.this, getApplicationContext().getPackageName() + ".fileprovider", createImageFile());
                } else {
                    photo = Uri.fromFile(createImageFile());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photo);
        }
        Intent[] intents = new Intent[]{takePhotoIntent};
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        return chooserIntent;
    }

    private File createImageFile() throws IOException {
        // The prefix is "JPEG_", the yyyyMMdd_HHmmss time and "_", and createTempFile adds a
        // unique number and ".jpg".
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/don_test/";
        File targetDir = new File(dirName);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        File image;
        image = File.createTempFile(imageFileName, ".jpg", targetDir);
        // Recorded here so onActivityResult can return the photo when the camera sends back no
        // data Intent.
        mCameraPhotoPath = image.getAbsolutePath();
        return image;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOLIPOP) {
            // A RESULT_OK with data uses the returned data string, a RESULT_OK without data uses
            // the camera file, and a cancel sends null. The callback is cleared in all three
            // cases.
            if (null != mFilePathCallback) {
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String dataString = data.getDataString();
                        if (dataString != null)
                            results = new Uri[]{Uri.parse(dataString)};
                    } else {
                        if (mCameraPhotoPath != null) {
                            results = new Uri[]{Uri.fromFile(new File(mCameraPhotoPath))};
                        }
                    }
                }
                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;
            } else if (mFilePathCallbackLow != null) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Uri uri = getUri(data, this);
                        if (null != uri) {
                            mFilePathCallbackLow.onReceiveValue(uri);
                            mFilePathCallbackLow = null;
                        }
                    } else {
                        Uri uri = mCameraPhotoPath != null ? Uri.fromFile(new File(mCameraPhotoPath)) : null;
                        mFilePathCallbackLow.onReceiveValue(uri);
                        mFilePathCallbackLow = null;
                    }
                }
            }
        } else if (requestCode == VIDEO_REQUEST) {
            if (null != uploadFile) {
                // data.getData() is the recorded video's URI, and it is null when capture is
                // cancelled or returns no Intent.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                uploadFile.onReceiveValue(result);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                // The multi-URI callback gets a one-element array, or null when nothing was
                // recorded.
                uploadFiles.onReceiveValue(result == null ? null : new Uri[]{result});
                uploadFiles = null;
            }
        }else if(requestCode == 111 && data != null && resultCode == RESULT_OK){
            HmsScan obj = data.getParcelableExtra(ScanUtil.RESULT);
            // 扫码结果作为JS字符串字面量转义后传给页面
            String resultStr = "javascript:scanCallBack("+JSONObject.quote(obj!=null?obj.getShowResult():"")+")";
            mWebView.loadUrl(resultStr);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks back through web history first and leaves the activity only when no
        // history remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    public static Uri getUri(Intent data, Context context) {
        Uri uri = data.getData();
        String type = data.getType();
        if (null != uri && null != type) {
            String scheme = uri.getScheme();
            if (ContentResolver.SCHEME_FILE.equals(scheme) && type.contains("image/")) {
                String path = uri.getEncodedPath();
                if (null != path) {
                    String decoded = Uri.decode(path);
                    ContentResolver cr = context.getContentResolver();
                    StringBuffer buff = new StringBuffer();
                    buff.append("(")
                            .append(MediaStore.Images.ImageColumns.DATA)
                            .append("=?")
                            .append(")");
                    Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, buff.toString(), new String[]{decoded}, null);
                    int index = 0;
                    if (cur != null) {
                        // When several rows match, the last _ID wins; with no match index stays 0
                        // and the original URI is kept.
                        for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                            index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        }
                        cur.close();
                    }
                    if (index != 0) {
                        Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
                        if (uri_temp != null) uri = uri_temp;
                    }
                }
            }
        }
        return uri;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // 拥有权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent ;
                if (!isvideo) {
                    intent = gotoChooseFile();
                    startActivityForResult(intent, REQUEST_CODE_LOLIPOP);
                } else {
                    intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.5);
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
                    startActivityForResult(intent, VIDEO_REQUEST);
                }
            } else {
                // 没有权限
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
        }else if(requestCode == 111){ // 扫一扫

            // Scanning starts only when both camera and storage were granted; otherwise nothing
            // happens.
            if(permissions!=null && grantResults!=null && grantResults.length>=2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                ScanUtil.startScan(this, 111, new HmsScanAnalyzerOptions.Creator().create());
            }
        }
    }

    @Override
    public void back(View view) {
        // Used by the layout's back control: it leaves the page history first, then finishes and
        // clears the web view cache.
        if (mWebView.canGoBack())
            mWebView.goBack();//返回上个页面
        else {
            finish();//退出程序
            mWebView.clearCache(true);
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Child views are removed and the web view destroyed before super.onDestroy so its
            // resources are released with the activity.
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Methods the page calls through the "android" interface name registered in showWebView.
     */
    private class JavascriptCall{

        @JavascriptInterface
        public void goToSign(){
            // The scan flow starts here: this permission request leads to ScanUtil.startScan in
            // onRequestPermissionsResult, and the result returns through onActivityResult to
            // scanCallBack.
            ActivityCompat.requestPermissions(HFWelcomeActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
        }

        @JavascriptInterface
        public void goToPlay(String json) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
                Log.e("TAG",jsonObject.toString());
                Bundle bundle = new Bundle();
                bundle.putString("videoPath",jsonObject.getString("videoUrl"));
                bundle.putString("videoName",jsonObject.getString("videoName"));
                bundle.putString("imageUrl",jsonObject.getString("videoPoster"));
                bundle.putString("collectionId","");
                pageJumpResultActivity(HFWelcomeActivity.this,VideoPlayActivity.class,bundle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
