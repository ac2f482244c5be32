/*
 * Loads a video listing page in an X5WebView from the "url" intent extra plus the stored user's
 * token. The page can start playback through a JavaScript bridge named "android": when it calls
 * goToPlay with a JSON string, the bridge copies the video URL, name and poster into a Bundle and
 * opens VideoPlayActivity. Cookies are cleared before loading, and the page's title and progress
 * are mirrored into the header and a progress bar. Back walks the web history before finishing,
 * while the close button finishes at once.
 */
package com.lannoria.family.activity.home;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MoreVideoActivity extends BaseActivity {

    private X5WebView mWebView;
    private ProgressBar progressBar;
    private TextView mTitle;

    private LinearLayout closeLayout;

    private String loadUrl = "";

    private static final String TAG = "MoreVideoActivity";
    private User user;
    int REQUEST_CODE_SCAN = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5webview);
        // The stored User supplies the token appended in initView, so it has to be loaded before
        // initView runs.
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mWebView = (X5WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        initView();
    }

    private void initView() {
        closeLayout = (LinearLayout) findViewById(R.id.close);
        // The activity itself is the click listener; onClick below finishes the activity for this
        // view.
        closeLayout.setOnClickListener(this);

        mTitle = (TextView) findViewById(R.id.title);

        // The result is the extra's URL followed by "?token=" and the token.
        loadUrl = getIntent().getStringExtra("url") + "?token=" + user.getToken();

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

        // Exposes a JavascriptCall object to page script as window.android, so the page can call
        // android.goToPlay with a JSON string.
        mWebView.addJavascriptInterface(new JavascriptCall(), "android");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the close view finishes the activity here.
        if (v.getId() == R.id.close) {
            finish();
        }
    }

    private class JavascriptCall {
        @JavascriptInterface
        public void  goToPlay(String jsonStr) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                Log.e("TAG", jsonObject.toString());
                Bundle bundle = new Bundle();
                bundle.putString("videoPath", jsonObject.getString("videoUrl"));
                bundle.putString("videoName", jsonObject.getString("videoName"));
                bundle.putString("imageUrl", jsonObject.getString("videoPoster"));
                bundle.putString("collectionId", "");

                MoreVideoActivity.this.pageJumpResultActivity(MoreVideoActivity.this, VideoPlayActivity.class, bundle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It steps back in the web history when possible; otherwise it
        // finishes the activity and clears the WebView cache.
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
}
