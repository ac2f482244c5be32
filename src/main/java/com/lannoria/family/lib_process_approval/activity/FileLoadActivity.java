/*
 * Loads the page whose address arrives in the "fileUrl" Intent extra into an X5WebView, after
 * removing any stored cookies. A progress bar stays shown while the page loads. The web view is
 * destroyed in onDestroy before the base class tears down.
 */
package com.lannoria.family.lib_process_approval.activity;

import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.lannoria.family.utils.CommonUtil;
import com.telvebex.module.common.widget.x5WebView.X5WebView;
import com.lannoria.family.lib_process_approval.R;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class FileLoadActivity extends BaseActivity {
    private static final String TAG = FileLoadActivity.class.getSimpleName();
    private X5WebView mWebView;
    private ProgressBar pg1;
    private SharedPreferences preferences;
    private String loadUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_load);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mWebView = (X5WebView) findViewById(R.id.webView);
        pg1 = (ProgressBar) findViewById(R.id.progressBar1);
        initView();
    }

    private void initView() {
        loadUrl = getIntent().getStringExtra("fileUrl");
        // The sync manager must exist before sync is called; session and persistent cookies are
        // then removed so the page loads without earlier cookies.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieSyncManager.getInstance().sync();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        // Applies the shared web settings with a fixed desktop Firefox user-agent string.
        CommonUtil.initWebSetting(mWebView.getSettings(), "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.12; rv:52.0) Gecko/20100101 Firefox/52.0");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                webView.getUrl();
                // The bar hides only at 100 and shows again if a later load reports lower
                // progress.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);
                } else {
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);
                }
            }
        });
        Log.d("111", "----" + loadUrl);
        mWebView.loadUrl(loadUrl);

    }

    @Override
    public void onDestroy() {
        // Destroying the web view before super.onDestroy releases its resources while the activity
        // still exists.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
