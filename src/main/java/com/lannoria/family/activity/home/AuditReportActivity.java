/*
 * Shows an external survey page in an X5 web view, with a progress bar that follows page loading.
 * initView wires the progress callback before CommonUtil.initContentView loads the page, so the
 * first progress events are caught. Both the back key and the back handler step back through web
 * history before leaving the screen. Each resume reports an access count, and onDestroy releases
 * the web view.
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

public class AuditReportActivity extends BaseActivity {

    private X5WebView mWebView;
    private ProgressBar pg1;

    private static final String TAG = AuditReportActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_report);
        initView();
    }

    private void initView() {
        mWebView = (X5WebView) findViewById(R.id.webView);
        pg1 = (ProgressBar) findViewById(R.id.progressBar1);
        // At 45 the bar is made visible and set to 45. At 100 it is hidden until the next load
        // reports less than 100.
        mWebView.setWebChromeClient(new WebChromeClient(){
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
        CommonUtil.initContentView(mWebView, "https://www.wenjuan.com/s/FjMZjmn/",null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Returning true means the key was consumed by moving back one page. Only when there is no
        // page history does the base class handle the key, which normally leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void back(View view) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }else{
            finish();
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, not only the first, with entry 7 of Constants.ModelList and the
        // current user number.
        CommonUtil.postMobileModelAccessCount(Constants.ModelList[7], LannoriaFamilyApplication.getInstance().getUserNo());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }
}
