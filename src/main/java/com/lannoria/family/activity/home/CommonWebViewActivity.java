/*
 * Shows a web page only to users who are logged in and hold a server-side permission. On creation,
 * the stored "isFirstIn" flag decides the route: either the permission check runs at once, or
 * LoginActivity opens and its result (request 102) leads back to the check. getpermissions posts
 * the stored user number to the permission endpoint, and only a response code of "200" lets
 * initView set up the X5WebView and load the fixed page. The web view therefore stays null until
 * that point, which is why the back handling and onDestroy test it first.
 */
package com.lannoria.family.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.url.Constants;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.telvebex.module.common.widget.x5WebView.X5WebView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonWebViewActivity extends BaseActivity {
    private static final String TAG = CommonWebViewActivity.class.getSimpleName();
    /**
     * Assigned only in initView, after a successful permission check. It is null while login or
     * the check is pending, or after a refusal.
     */
    private X5WebView mWebView;
    private String userNo;
    private ProgressBar pg1;
    /**
     * Opened in isLogin before getpermissions reads "userNo" from it. getpermissions must not run
     * before isLogin has set this field.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        isLogin();
    }

    /**
     * 判断是否已登录
     */
    private void isLogin() {
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // A missing key counts as a first launch, so the login screen opens. Only a stored false
        // skips straight to the permission check.
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (!isFirstIn) {
            getpermissions();
        } else {
            Intent intent = new Intent();
            intent.setClass(CommonWebViewActivity.this, LoginActivity.class);
            // Request code 102 is the value onActivityResult matches to resume with the permission
            // check.
            startActivityForResult(intent, 102);
        }
    }

    /**
     * 登录返回执行逻辑
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 102 continues on success. A cancelled result from any request closes this
        // screen, so backing out of login does not leave an empty page behind.
        if (resultCode == RESULT_OK) { //登录成功返回
            switch (requestCode) {
                case 102:
                    getpermissions();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) { //登录取消
            finish();
        }
    }

    private void initView() {
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        mWebView = (X5WebView) findViewById(R.id.webView);
        pg1 = (ProgressBar) findViewById(R.id.progressBar1);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // At 100 the bar hides. Any lower value shows it at that progress, for example 40
                // draws the bar at 40 of the default maximum of 100.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);
                } else {
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);

                }
            }
        });

        // Runs only from the successful permission callback, so the page loads only for users the
        // server has approved.
        CommonUtil.initContentView(mWebView, "http://portal-one.example:81/erp/ex/jsp/exjjIndex.jsp", null);
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks the page history. Only when no earlier page exists, or no page
        // was ever loaded, does the default handling close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View view) {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports one access on every resume under the eighth entry of Constants.ModelList.
        // Returning from another screen counts again.
        CommonUtil.postMobileModelAccessCount(Constants.ModelList[7], LannoriaFamilyApplication.getInstance().getUserNo());
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when login was cancelled or permission was refused, because initView never ran.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    public void getpermissions() {
        userNo = preferences.getString("userNo", null);
        final DialogUtil dialogUtil = new DialogUtil(this);
        // Each outcome callback below closes this dialog, so it cannot stay on screen after the
        // request ends.
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        // The user number travels in the query string. The params map posted with it is empty.
        String url = String.format("http://api-gateway.example:80/users/permission?userNo=%s", userNo);
        LogUtils.d("111", "接口：" + url);
        mHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(CommonWebViewActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                LogUtils.d("111", "返回权限：" + resString);
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = "";
                    // A missing or JSON-null "code" leaves status empty, which falls into the
                    // no-permission branch.
                    if (!jsonObject.isNull("code")) {
                        status = jsonObject.getString("code");
                    }
                    // getString turns a numeric code into text, so both "200" and 200 pass. Any
                    // other value, such as 403, shows the no-permission toast and loads nothing.
                    if ("200".equals(status)) {
                        initView();
                    } else {
                        CustomToast.showToast(CommonWebViewActivity.this, "你没有权限查看该模块", 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(CommonWebViewActivity.this, "服务器数据异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(CommonWebViewActivity.this, "请求数据错误", 1000);
            }
        });
    }

}
