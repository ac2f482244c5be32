/*
 * Shows a news item in a web view by loading the page URL the server returns for it, and lets the
 * user add or remove it as a favorite. On create it reads the item id and a starting favorite id
 * from the intent, configures the web view and asks the server whether the item is already a
 * favorite. Each resume requests the item detail on a new thread, using a URL built from a fixed
 * base, a slash and the item id; on code 200 the data object is kept and its url field is loaded.
 * The favorite toggle shares state with these replies: isCollect picks add or cancel, cancelling
 * needs only the stored id, and adding needs dataObject.
 */
package com.lannoria.family.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import com.lannoria.family.contant.Url;
import com.lannoria.family.data.HomeDataSource;
import com.lannoria.family.data.source.RemoteHomeDataSource;
import com.lannoria.family.utils.CommonUtil;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryGZHDetailActivity extends BaseActivity {

    private final static String TAG = CategoryDetailActivity.class.getSimpleName();

    private LinearLayout linearLayout;
    private Map<String, String> params;
    private ImageView mIsCollect;
    /**
     * Decides whether a tap adds or cancels; it changes only after a server reply whose code is
     * 200.
     */
    private boolean isCollect = false; //不收藏
    private HomeDataSource homeDataSource;
    private LinearLayout closeLayout;
    /**
     * data object from the last detail reply; adding a favorite waits for it, cancelling does not.
     */
    private JSONObject dataObject;
    /**
     * Favorite record id used for cancelling; it starts from the intent's collectionId extra and
     * is replaced by the status check and by a successful add.
     */
    private String id;
    /**
     * Item id used for the status check, the add request and the detail URL.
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
        // Runs on every resume, so each return to the page requests the detail again and reloads
        // its URL.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getContentGZHDetail();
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

        // Downloads are handed to another app through a browsable VIEW intent instead of being
        // saved by the web view.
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
                // Cancelling needs only the stored favorite id, so it can happen before the detail
                // reply has arrived.
                if (isCollect){
                    // 请求取消收藏
                    requestCancelCollection();
                }else {
                    // 请求收藏
                    try {
                        // Adding needs the title and image from the detail reply; lowercase title
                        // and imgUrl keys are read here, and nulls become empty strings.
                        if (dataObject!=null){
                            String title = dataObject.isNull("title")?"":dataObject.getString("title");
                            String logoPic = dataObject.isNull("imgUrl")?"":dataObject.getString("imgUrl");
                            Log.d("zzzdetailId1===",detailId);
                            requestCollection(title, detailId, "1", "", logoPic);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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
                    // reply; a JSON null comes back as the text null and marks the item as not a
                    // favorite.
                    id = jsonObject.getString("data");
                    Log.d("zzzonItemClickid1: ", id+"");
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
                        Intent it = new Intent(CategoryGZHDetailActivity.this, LoginActivity.class);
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
     * Adds the favorite with type 1 and an empty showcase flag. The server msg is always toasted;
     * only code 200 flips the icon and stores data as the favorite id for a later cancel.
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
                    Log.d("zzz2222",msg+"=="+code);
                    ToastUtils.showShort(msg);
                    if ("200".equalsIgnoreCase(code)){
                        //记录收藏id和状态
                        mIsCollect.setBackgroundResource(R.mipmap.collected);
                        isCollect = true;
                        id = jsonObject.getString("data");
                        Log.d("zzzonItemClickid2: ", id+"");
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
        Log.d("zzzid",id);
        homeDataSource = new RemoteHomeDataSource();
        homeDataSource.requestCancelCollection(id, new InfoCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("msg");
                    String code = jsonObject.getString("code");
                    Log.d("zzz111",msg+"=="+code);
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

        WebSettings setting = mWebView.getSettings();
        // The shared settings and the desktop-style user agent are applied first, and the lines
        // below then override or extend them for pages loaded from remote URLs.
        CommonUtil.initWebSetting(setting, "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.12; rv:52.0) Gecko/20100101 Firefox/52.0");

        setting.setAllowFileAccess(true);
        // File URLs may not reach other file or cross-origin content, while plain file and content
        // access stays on.
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
        setting.setAllowContentAccess(true);
        setting.setBuiltInZoomControls(true);
        setting.setSupportZoom(true);
        setting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);//初始缩放
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        // Caching is off, so each resume loads the page fresh from the network.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setLoadsImagesAutomatically(true); // 加载图片
        setting.setUseWideViewPort(true);// 缩放至屏幕的大小
        setting.setLoadWithOverviewMode(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        setting.setAllowFileAccess(true); // 允许访问文件
        setting.setAppCacheEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setSupportMultipleWindows(true);
    }

    private void getContentGZHDetail() {
        // For example, an id of 42 requests the base detail URL followed by /42.
        String qUrl = Url.GZH_NEWS_DETAIL_URL + "/" + detailId;
        HomeDataSource remoteHomeDataSource = new RemoteHomeDataSource();
        Log.d("111", qUrl);
        remoteHomeDataSource.requestContentGZHDetail(qUrl, new InfoCallback<String>() {
            @Override
            public void onSuccess(String response) {
                initGZHData(response);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort("请求数据错误");
            }
        });
    }

    private void initGZHData(String resString) {
        Log.d("111", "新闻详情；" + resString);
        // The reply may come after onDestroy has nulled the web view, so nothing is parsed in that
        // case.
        if (mContent == null) return;

        try {
            JSONObject jsonObject = new JSONObject(resString);
            // A missing code becomes an empty string and takes the error branch below.
            String code = jsonObject.isNull("code")?"":jsonObject.getString("code");
            if ("200".equalsIgnoreCase(code)) {
                // Kept before loading so that the favorite toggle can read title and imgUrl from
                // it.
                dataObject = jsonObject.getJSONObject("data");
                mContent.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        String url = view.getUrl();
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

                // Loads the remote page directly; unlike the bundled template path, nothing is
                // injected after the load.
                mContent.loadUrl(dataObject.getString("url"));
            } else {
                String msg = jsonObject.getString("msg");
                // One specific not-found message from the server is replaced with advice to remove
                // the favorite and add it again; any other message is shown as it is.
                if (msg.equals("查询失败，新闻不存在")){
                    ToastUtils.showShort("新闻来源变动,请取消后重新收藏");
                }else {
                    ToastUtils.showShort(msg);
                }

            }
        } catch (JSONException e) {
            // Any parse failure, including a missing url or msg field, ends in a generic
            // data-error toast.
            e.printStackTrace();
            ToastUtils.showShort("请求数据错误");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed and the view destroyed to release it; setting it to null makes
        // late detail replies stop early in initGZHData.
        if (mContent != null) {
            mContent.removeAllViews();
            mContent.destroy();
            mContent = null;
        }
    }
}
