/*
 * Opens the bid portal's sign-in page in an X5 web view, with a progress bar that follows the
 * load. Each resume reports an access count, and onDestroy releases the web view.
 */
package com.lannoria.family.activity.home;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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
 * 招标在线（WebView）
 */
public class BidOnlineActivity extends BaseActivity {

    private static final String TAG = BidOnlineActivity.class.getSimpleName();
    private ProgressBar pg1;
    private X5WebView mWebView;
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_online);
        // The window starts with the soft keyboard hidden. When the keyboard does appear, the
        // window resizes rather than being covered, which keeps the page's input fields reachable.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initView();
    }

    private void initView() {
        pg1 = (ProgressBar) findViewById(R.id.progressBar1);
        mWebView = (X5WebView) findViewById(R.id.webView);
        // The bar is visible with the current value below 100 and is hidden at 100. For example,
        // 30 shows 30, and 100 hides the bar.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pg1.setProgress(newProgress);//设置进度值
                }
            }
        });
        // The page is loaded with loadUrl directly, without the CommonUtil.initContentView setup
        // that AuditReportActivity uses.
        mWebView.loadUrl("http://bid.portal.example:800/POnline/LogOn");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, with entry 13 of Constants.ModelList and the current user number.
        CommonUtil.postMobileModelAccessCount(Constants.ModelList[13], LannoriaFamilyApplication.getInstance().getUserNo());
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy. The null check skips this step when
        // the view was never found.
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
