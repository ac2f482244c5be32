/*
 * Opens a fixed external reading site in an X5WebView, with a progress bar that tracks loading.
 * Back presses move through the page history before the screen closes. Each resume reports a
 * module access, and the web view is destroyed with the activity.
 */
package com.lannoria.family.activity.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.url.Constants;
import com.lannoria.family.utils.CommonUtil;
import com.telvebex.module.common.widget.x5WebView.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 电子阅读界面
 */

public class EReadActivity extends BaseActivity {
    private static final String TAG = EReadActivity.class.getSimpleName();

    /**
     * Assigned in onCreate before any key, click or resume callback can run, so its later uses
     * carry no null check.
     */
    private X5WebView mWebView;
    private ProgressBar pg1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eread);
        initView();
    }


    private void initView() {
        mWebView = (X5WebView) findViewById(R.id.webView);
        pg1 = (ProgressBar) findViewById(R.id.progressBar1);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // The bar is hidden at 100 and otherwise shows the current value, for example 65
                // while the page is still loading.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);
                } else {
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);

                }
            }
        });
        CommonUtil.initContentView(mWebView, "http://www.dzzgsw.com/", null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the page has history. Otherwise the default handling
        // finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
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
    protected void onResume() {
        super.onResume();
        // Counts one access per resume under the eighth entry of Constants.ModelList.
        CommonUtil.postMobileModelAccessCount(Constants.ModelList[7], LannoriaFamilyApplication.getInstance().getUserNo());
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view's resources after the activity's own teardown.
        mWebView.destroy();
    }

}
