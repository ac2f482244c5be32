/*
 * Shows the page named by the "url" intent extra in an X5WebView, with a progress bar that tracks
 * loading. The hardware back key and the back(View) handler both step back through web history
 * first and leave only when none remains.
 */
package com.lannoria.family.activity.home.electricity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.utils.CommonUtil;
import com.telvebex.module.common.widget.x5WebView.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class ContractWebActivity extends BaseActivity {

    private static final String TAG = ContractWebActivity.class.getSimpleName();
    private X5WebView mWebView;
    private String url;

    private ProgressBar pg1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_web);

        initView();
    }

    private void initView() {
        url = getIntent().getStringExtra("url");
        mWebView = (X5WebView) findViewById(R.id.webView);
        pg1 = (ProgressBar) findViewById(R.id.progressBar1);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again, so each new navigation
                // brings it back.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);
                } else {
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);
                }
            }
        });

        CommonUtil.initContentView(mWebView, url, null);
    }

    /**
     * 设置返回键功能
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity stays open while web history remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View view) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view along with the activity.
        mWebView.destroy();
    }
}
