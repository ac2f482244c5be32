/*
 * Shows an article detail page in a web view and lets the user add or remove it as a favorite. On
 * create it reads the article id and a starting favorite id from the intent, sets up the web view,
 * and asks the server whether the article is already a favorite. Each resume fetches the article
 * JSON on a new thread; when its status is true, a bundled HTML template is loaded and the whole
 * reply is handed to the template's loadArticle script once the page first finishes. The favorite
 * toggle reads shared state: isCollect picks add or cancel, id holds the favorite id a cancel
 * needs, and dataObject must have arrived before the toggle does anything.
 */
package com.lannoria.family.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.widget.x5WebView.X5WebView;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.data.HomeDataSource;
import com.lannoria.family.data.source.RemoteHomeDataSource;
import com.lannoria.family.utils.CommonUtil;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryDetailActivity extends BaseActivity {
    private final static String TAG = CategoryDetailActivity.class.getSimpleName();

    private LinearLayout linearLayout, closeLayout;
    private Map<String, String> params;
    private ImageView mIsCollect;
    /**
     * Decides whether a tap adds or cancels; it changes only after a server reply whose code is
     * 200.
     */
    private boolean isCollect = false; //不收藏
    private HomeDataSource homeDataSource;
    /**
     * DATA object from the last content reply; until it is set, taps on the favorite icon are
     * ignored.
     */
    private JSONObject dataObject;
    /**
     * Favorite record id used for cancelling; it starts from the intent's collectionId extra and
     * is overwritten by the status check and by a successful add.
     */
    private String id;
    /**
     * Article id sent with the status check, the add request and the content request.
     */
    private String detailId;

    private ProgressBar pg1;
    private X5WebView mContent;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5webview);
        initView();
        requestIsCollection();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the page fetches the content again, installs
        // fresh web clients and reloads the template.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getContentDetail();
            }
        }).start();
    }

    private void initView() {
        Intent intent = getIntent();
        detailId = intent.getStringExtra("id");
        id = intent.getStringExtra("collectionId");
        closeLayout = findViewById(R.id.close);
        closeLayout.setOnClickListener(this);
        mIsCollect = findViewById(R.id.is_collect);
        mIsCollect.setVisibility(View.VISIBLE);
        mIsCollect.setBackgroundResource(R.mipmap.un_collect);
        mIsCollect.setOnClickListener(this);
        mContent = findViewById(R.id.webView);
        pg1 = findViewById(R.id.progressBar1);
        mTitle = findViewById(R.id.title);
        initWebView(mContent);
        params = new HashMap<>();

        // Downloads are not saved by the web view; the URL is handed to another app through a
        // browsable VIEW intent.
        mContent.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.is_collect:
                try {
                    // Title and picture come from the content reply, so nothing happens before it
                    // has loaded; a null Title or ImageUrl is sent as an empty string.
                    if (dataObject!=null) {
                        String title = dataObject.isNull("Title")?"":dataObject.getString("Title");
                        String logoPic = dataObject.isNull("ImageUrl")?"":dataObject.getString("ImageUrl");
                        // The add request always passes type 1 and an empty showcase flag.
                        if (isCollect){
                            // 请求取消收藏
                            requestCancelCollection();
                        }else {
                            // 请求收藏
                            requestCollection(title, detailId, "1", "", logoPic);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求是否已经收藏
     * */
    private void requestIsCollection() {
        homeDataSource = new RemoteHomeDataSource();
        homeDataSource.requestHasCollection(detailId, new InfoCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // data is read before code is checked, so id is replaced on every parsed
                    // reply; a JSON null in data comes back as the text null, which marks the
                    // article as not a favorite.
                    id = jsonObject.getString("data");
                    String code = jsonObject.getString("code");
                    if ("200".equalsIgnoreCase(code)){
                        //记录收藏id和状态
                        if (id.equalsIgnoreCase("null")){
                            //未收藏
                            mIsCollect.setBackgroundResource(R.mipmap.un_collect);
                            isCollect = false;
                        }else {
                            mIsCollect.setBackgroundResource(R.mipmap.collected);
                            isCollect = true;
                        }
                    }else if ("501".equalsIgnoreCase(code)){
                        ToastUtils.showShort("登录过期，请重新登录！");
                        Intent it = new Intent(CategoryDetailActivity.this, LoginActivity.class);
                        startActivity(it);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure the icon keeps its initial un_collect state and isCollect stays false.
            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Adds the favorite. The server msg is toasted whatever the code; only code 200 flips the icon
     * and stores data as the new favorite id, so a later cancel can use it.
     */
    private void requestCollection(String title, String contentId, String type, String isShowcase, String logoPic) {
        homeDataSource = new RemoteHomeDataSource();
        homeDataSource.requestCollection(title, contentId, type, isShowcase, logoPic, new InfoCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("msg");
                    String code = jsonObject.getString("code");
                    ToastUtils.showShort(msg);
                    if ("200".equalsIgnoreCase(code)){
                        //记录收藏id和状态
                        mIsCollect.setBackgroundResource(R.mipmap.collected);
                        isCollect = true;
                        id = jsonObject.getString("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort("请求出错");
            }
        });
    }

    // 请求取消收藏
    private void requestCancelCollection() {
        // With no favorite id there is nothing to cancel, so the tap does nothing.
        if (StringUtils.isEmpty(id))return;
        homeDataSource = new RemoteHomeDataSource();
        homeDataSource.requestCancelCollection(id, new InfoCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("msg");
                    String code = jsonObject.getString("code");
                    ToastUtils.showShort(msg);
                    if ("200".equalsIgnoreCase(code)){
                        //记录收藏状态
                        mIsCollect.setBackgroundResource(R.mipmap.un_collect);
                        isCollect = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort("请求出错");
            }
        });
    }

    private void initWebView(X5WebView mWebView) {
        WebSettings settings = mWebView.getSettings();
        // Shared settings are applied together with a fixed desktop-style user agent.
        CommonUtil.initWebSetting(settings, "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.12; rv:52.0) Gecko/20100101 Firefox/52.0");
    }

    private void getContentDetail() {
        RemoteHomeDataSource remoteHomeDataSource = new RemoteHomeDataSource();
        remoteHomeDataSource.requestContentDetail(detailId, new InfoCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The reply can arrive after onDestroy has nulled the web view; returning here
                // keeps initData from using it.
                if (mContent == null) {
                    return;
                }
                initData(response);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort("请求数据错误");
            }
        });
    }

    private void initData(final String resString) {

        try {
            JSONObject jsonObject = new JSONObject(resString);
            // STATUS and DATA must both be objects; if either is missing, parsing throws and the
            // reply is only logged.
            JSONObject statusObject = jsonObject.getJSONObject("STATUS");
            String status = statusObject.isNull("status")?"":statusObject.getString("status");
            // Stored before the status check, so the favorite toggle works even when status is not
            // true.
            dataObject = jsonObject.getJSONObject("DATA");
            if ("true".equalsIgnoreCase(status)) {
                mContent.setWebViewClient(new WebViewClient() {
                    // Belongs to this client instance, so the article is injected only on the
                    // first page finish after this client is installed, not on later navigations.
                    private boolean isReady;
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                        if (!s.contains("https:") && !s.contains("http:")) {
                            if (s.contains("file://")) {
                                s = s.substring(7, s.length());
                            }
                            s = "http://news.example" + s;
                        }
                        webView.loadUrl(s);
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                        super.onPageStarted(webView, s, bitmap);
                    }

                    @Override
                    public void onPageFinished(WebView webView, String s) {
                        super.onPageFinished(webView, s);
                        if (isReady) {
                            return;
                        }
                        // KitKat and later run the call through evaluateJavascript, older versions
                        // through a javascript: URL; either way the raw reply, already parsed
                        // above as JSON, is placed as the argument of loadArticle.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            webView.evaluateJavascript("javascript:window.loadArticle(" + resString + ")", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        } else {
                            webView.loadUrl("javascript:window.loadArticle(" + resString + ")");
                        }

                        // Set after the first finish so that later page loads skip the injection.
                        isReady = true;
                    }
                });
                mContent.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        String url = view.getUrl();
                        // The bar is hidden at 100 and otherwise shown with the current
                        // percentage.
                        if (newProgress == 100) {
                            pg1.setVisibility(View.GONE);//加载完网页进度条消失
                        } else {
                            pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                            pg1.setProgress(newProgress);//设置进度值
                        }

                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        mTitle.setText(title);
                    }
                });

                // Loading the bundled template triggers onPageFinished above, which hands the
                // article to the page.
                mContent.loadUrl("file:///android_asset/BlogDetail.html");
            } else {
                ToastUtils.showShort("暂无数据");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed and the view destroyed to release it; setting it to null makes
        // late content replies return early.
        if (mContent != null) {
            mContent.removeAllViews();
            mContent.destroy();
            mContent = null;
        }
    }
}
