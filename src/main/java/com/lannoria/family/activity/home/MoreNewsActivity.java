/*
 * Opens the news section of a web portal in an X5WebView and passes the stored user's token in the
 * URL. Before loading, it clears all cookies so the page starts without an earlier session. It
 * mirrors the page title into the header and the load progress into a progress bar. Back, from
 * either the key or the header button, first walks the web history and finishes the activity,
 * clearing the cache, only when there is nothing to go back to.
 */
package com.lannoria.family.activity.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.telvebex.module.common.widget.x5WebView.X5WebView;
import com.lannoria.family.R;
import com.lannoria.family.utils.CommonUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class MoreNewsActivity extends BaseActivity {

    private X5WebView mWebView;
    private ProgressBar progressBar;
    private TextView mTitle;
    private String loadUrl = "";
    private static final String TAG = "MoreNewsActivity";
    private String ERP_tk, userNo;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5webview);
        // Reads the saved User from shared preferences. initView needs it for the token, so this
        // has to run before initView.
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mWebView = (X5WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        initView();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);

        // The token sits after the "#", in the route's query, so it is read by the page's script
        // and is not sent to the server in the request line.
        loadUrl = "http://portal.example:81/app-web/#/news?token=" + user.getToken();

        //cookie
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieSyncManager.getInstance().sync();
        // Removes session and persistent cookies after enabling cookies, so the page loads with an
        // empty cookie store.
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();

        WebSettings webSetting = mWebView.getSettings();
        CommonUtil.initWebSetting(webSetting,
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.12; rv:52.0) Gecko/20100101 Firefox/52.0");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                String url = view.getUrl();
                // The bar is hidden only at 100. Any lower value shows it again, so each new
                // navigation brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                mTitle.setText(title);
            }
        });

        mWebView.loadUrl(loadUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both branches. Other keys return false and are not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()){
                mWebView.goBack();
                return  true;
            }else {
                finish();
                mWebView.clearCache(true);
                return  true;
            }
        }
        return  false;
    }

    @Override
    public void back(View v) {
        if (mWebView.canGoBack()){
            mWebView.goBack();
        }else {
            finish();
            mWebView.clearCache(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView to release its resources before the activity goes away.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
