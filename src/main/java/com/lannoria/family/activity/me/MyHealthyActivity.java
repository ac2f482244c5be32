/*
 * Opens the user's health page in an X5 web view. getHealthy reads the cached User and sends its
 * id card number through RemoteMeDataSource. On statusCode 200 it takes the reply's data field as
 * the URL that initView loads. initView clears cookies and sets up the web view, progress bar and
 * title first. http and https links stay inside the view, while other schemes go to the system as
 * a view intent. The back key and the back button walk the page history before they close the
 * activity.
 */
package com.lannoria.family.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.model.User;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.telvebex.module.common.widget.x5WebView.X5WebView;
import com.lannoria.family.R;
import com.lannoria.family.data.source.RemoteMeDataSource;
import com.lannoria.family.utils.CommonUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的健康
 */
public class MyHealthyActivity extends BaseActivity {

    private static final String TAG = "MyHealthyActivity";

    private X5WebView mWebView;
    private ProgressBar pg1;
    private TextView mTitle;

    private String loadUrl = "";
    /**
     * Set in onPageStarted to each page's URL; initView's parameter of the same name shadows it.
     */
    private String startUrl = "";

    /**
     * The close control leaves the activity at once, without walking the page history the way back
     * does.
     */
    private LinearLayout closeLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5webview);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Keeps the keyboard hidden on entry and resizes the window when it opens, so focused page
        // fields are not covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mWebView = findViewById(R.id.webView);
        pg1 =   findViewById(R.id.progressBar1);
        closeLayout = findViewById(R.id.close);
        closeLayout.setVisibility(View.VISIBLE);
        closeLayout.setOnClickListener(this);

        getHealthy();

    }

    private void getHealthy(){
        User user = (User) SharedPreferenceUtil.get("userinfofilename", "user");

        // Looked up before the request is sent, so onReceivedTitle can write to it once a page
        // loads.
        mTitle = findViewById(R.id.title);

        // The page is built only inside the callback, after a reply with statusCode 200.
        new RemoteMeDataSource().requestHealthy(user.getIdCard(), new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int statusCode = jsonObject.getInt("statusCode");

                    if(200 == statusCode){
                        // A JSON null in data becomes "", and that empty string is passed on as
                        // the URL.
                        String result = jsonObject.isNull("data") ? "" : jsonObject.getString("data");


                        LogUtils.d("111",result);

                        initView(result);
                    }else{
                        ToastUtils.showShort("请求数据错误");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("请求数据错误");
                }

            }
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort("请求数据错误");
            }
        });

    }

    private void initView(String startUrl){

        // createInstance has to run before CookieSyncManager.getInstance(). The removals below
        // make the page start with no stored cookies.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieSyncManager.getInstance().sync();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();

        // This desktop browser user agent is sent with every page request, so sites treat the view
        // as that browser.
        String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.12; rv:52.0) Gecko/20100101 Firefox/52.0";
        CommonUtil.initWebSetting(mWebView.getSettings(),userAgent);

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                view.getUrl();
                // At 100 the bar is hidden. Any lower value shows it at that value; for example,
                // 40 sets it to 40.
                if (progress == 100) {
                    pg1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pg1.setProgress(progress);//设置进度值
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitle.setText(title);
            }

        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load web URLs itself. Other schemes, such as
                // tel:, go to whichever app handles them, and the view does not navigate.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                Intent smsIntent = new Intent();
                smsIntent.setAction(Intent.ACTION_VIEW);
                smsIntent.setData(Uri.parse(url));
                MyHealthyActivity.this.startActivity(smsIntent);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // The field has to be written through MyHealthyActivity.this because initView's
                // parameter has the same name.
                MyHealthyActivity.this.startUrl = s;
            }
        });

        // Loads the URL from the reply, which is the parameter and not the field.
        mWebView.loadUrl(startUrl);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves through the page history first; only on the first page does the default
            // handling close the screen.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View view) {
        // Unlike the back key, this path also clears the web view cache when it closes. Passing
        // true removes the cached files on disk as well.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
            //清除缓存
            mWebView.clearCache(true);
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy; the null check covers the case where
        // no view was ever found.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
