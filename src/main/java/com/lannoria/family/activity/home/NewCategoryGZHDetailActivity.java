/*
 * Shows one article fetched from the server by its id, and lets the user collect it or cancel the
 * collection. initView reads the "id" and "title" extras, finds the views, and configures the
 * WebView. It then starts two independent requests: one for the article detail and one asking
 * whether the article is already collected. The detail response fills dataObject and loads its
 * "content" HTML. The collect toggle later reads title and imgUrl from dataObject, so a tap before
 * the detail arrives does nothing. The id field carries the collection record id between the
 * has-collection, collect and cancel requests, and isCollect and the icon change together only on
 * code "200".
 */
package com.lannoria.family.activity.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.contant.Url;
import com.lannoria.family.data.HomeDataSource;
import com.lannoria.family.data.source.RemoteHomeDataSource;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCategoryGZHDetailActivity extends BaseActivity {
    private static final String TAG = "CategoryDetailActivity";
    private Map<String, String> params;
    private String title;
    /**
     * Collection record id taken from a response's "data" field, and the value the cancel request
     * sends. The has-collection reply sets it to the literal text "null" when the article is not
     * collected.
     */
    private String id;
    /**
     * Article id from the "id" extra, used in the detail URL, the has-collection query and the
     * collect request.
     */
    private String detailId;

    private ProgressBar pg1;
    private TextView mTitle;
    private WebView htvContent;
    /**
     * The "data" object of the last successful detail response, or null until one arrives. onClick
     * needs it to build the collect request.
     */
    private JSONObject dataObject;
    private HomeDataSource homeDataSource;
    /**
     * Chooses between collect and cancel on each tap. It is kept in step with the icon drawable by
     * every success branch.
     */
    private boolean isCollect = false;

    private LinearLayout linearLayout,closeLayout;
    private ImageView mIsCollect;
    private LinearLayout llBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gzh_news_details);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Views are looked up before any request starts, because the async callbacks write straight to
     * mIsCollect and htvContent. The icon starts as un_collect until the has-collection reply says
     * otherwise.
     */
    private void initView(){
        //获得传递的值 id
        Intent intent = getIntent();
        detailId = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        Log.d("zzzid", detailId);
        //返回按钮
        closeLayout = findViewById(R.id.close);
        closeLayout.setOnClickListener(this);

        mIsCollect = findViewById(R.id.is_collect);
        mIsCollect.setVisibility(View.VISIBLE);
        mIsCollect.setBackgroundResource(R.mipmap.un_collect);
        mIsCollect.setOnClickListener(this);

        llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);

        pg1 = findViewById(R.id.progressBar1);
        mTitle = findViewById(R.id.title);
        mTitle.setText(title);
        htvContent = findViewById(R.id.wb_info);
        params = new HashMap<>();

        //设置网页属性并加载数据
        setTvRichText();
        getContentGZHDetail();

        requestIsCollection();
    }

    /**
     * Enables JavaScript, zoom and the wide viewport. It also turns off file and content access,
     * turns off cross-origin access from file URLs on API 16 and above, and allows mixed
     * http/https content on API 21 and above.
     */
    public void setTvRichText() {
        WebSettings webSettings = htvContent.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        // 设置WebView支持缩放
        webSettings.setSupportZoom(true);
        // 设置WebView支持缩放控制
        webSettings.setBuiltInZoomControls(true);
        // 设置WebView为近似网站宽度
        webSettings.setLoadWithOverviewMode(true);
        // 设置WebView的网页内容为看到的大小
        webSettings.setUseWideViewPort(true);
        // 设置WebView编码格式为UTF-8，解决中文乱码问题
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowFileAccess(false); // 禁止访问本地文件
        webSettings.setAllowContentAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        //设置WebView支持https和http混合内容（图片、媒体）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * The back and close views both just finish the activity. The collect icon either cancels or
     * collects, depending on isCollect.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;

            case R.id.close:
                this.finish();
                break;

            case R.id.is_collect:
                if (isCollect) {
                    requestCancelCollection();
                } else {
                    try {
                        // With no detail loaded yet, or after a failed detail request, the tap is
                        // silently ignored.
                        if (dataObject != null) {
                            String title;
                            // JSON null fields become empty strings. Without this, getString would
                            // return the text "null", which would then be sent to the server.
                            if (dataObject.isNull("title")) {
                                title = "";
                            } else {
                                title = dataObject.getString("title");
                            }
                            String imgUrl;
                            if (dataObject.isNull("imgUrl")) {
                                imgUrl = "";
                            } else {
                                imgUrl = dataObject.getString("imgUrl");
                            }
                            Log.d("zzzdetailId1===",title + "==" + imgUrl + "==" + detailId);
                            // The article is collected with type "1", an empty remark, and
                            // detailId as the news id.
                            requestCollection(title,detailId,"1","",imgUrl);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }


    //判断是否收藏
    private void requestIsCollection() {
        homeDataSource = new RemoteHomeDataSource();
        homeDataSource.newRequestHasCollection(detailId, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // id is overwritten before the code is checked, so a non-200 reply still
                    // replaces it.
                    id = jsonObject.getString("data");
                    Log.d("zzzonItemClickid1: ",data);
                    String code = jsonObject.getString("code");
                    if ("200".equalsIgnoreCase(code)) {
                        if (id.equalsIgnoreCase("null")) {
                            mIsCollect.setBackgroundResource(R.mipmap.un_collect);
                            isCollect = false;
                        } else {
                            mIsCollect.setBackgroundResource(R.mipmap.collected);
                            isCollect = true;
                        }
                    } else if("501".equalsIgnoreCase(code)) {
                        ToastUtils.showShort("登录过期，请重新登录！");
                        Intent intent = new Intent(NewCategoryGZHDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String error) {

            }
        });
    }

    //收藏
    private void requestCollection(String title, String newsId, String type, String remark, String imgUrl) {
        homeDataSource = new RemoteHomeDataSource();
        homeDataSource.newRequestCollection(title, newsId, type, remark, imgUrl, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String msg = jsonObject.getString("msg");
                    String code = jsonObject.getString("code");
                    Log.d("zzz2222",msg+"=="+code);
                    ToastUtils.showShort(msg);
                    if ("200".equalsIgnoreCase(code)) {
                        mIsCollect.setBackgroundResource(R.mipmap.collected);
                        isCollect = true;
                        id = jsonObject.getString("data");
                        Log.d("zzzonItemClickid2: ",id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                ToastUtils.showShort("请求出错");
            }
        });
    }

    //取消收藏
    private void requestCancelCollection() {
        // Without a collection id, no request is sent and the icon keeps its collected state.
        if (StringUtils.isEmpty(id)) {
            return;
        }
        Log.d("zzzid", id);
        homeDataSource = new RemoteHomeDataSource();
        homeDataSource.newRequestCancelCollection(id, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String msg = jsonObject.getString("msg");
                    String code = jsonObject.getString("code");
                    Log.d("zzz111",msg+"=="+code);
                    ToastUtils.showShort(msg);
                    if ("200".equalsIgnoreCase(code)) {
                        mIsCollect.setBackgroundResource(R.mipmap.un_collect);
                        isCollect = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                ToastUtils.showShort("请求出错");
            }
        });
    }

    private void getContentGZHDetail() {
        // For example, detailId "42" gives the base URL followed by "/42".
        String GZHDetailUrl = Url.GZH_NEWS_NEW_DETAIL_URL+"/" + detailId;
        RemoteHomeDataSource remoteHomeDataSource = new RemoteHomeDataSource();
        remoteHomeDataSource.requestContentGZHDetail(GZHDetailUrl,new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                initGZHData(data);
            }

            @Override
            public void onError(int errorCode, String error) {
                ToastUtils.showShort("请求数据错误");
            }
        });
    }

    private void initGZHData(String data) {
        // The detail reply can arrive after onDestroy has nulled the WebView, and this check drops
        // it in that case.
        if (htvContent == null) return;
        Log.d("111", "新闻详情；" + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing or null code becomes "", which sends the reply to the message branch.
            String code = jsonObject.isNull("code") ? "" : jsonObject.getString("code");
            if ("200".equalsIgnoreCase(code)) {
                dataObject = jsonObject.getJSONObject("data");
                String content;
                if (dataObject.isNull("content")) {
                    content = "";
                } else {
                    content = dataObject.getString("content");
                }
                // The HTML is loaded directly as a string with no base URL. A null "content" loads
                // an empty page.
                htvContent.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            } else {
                String msg = jsonObject.getString("msg");
                // This one server message is replaced with a prompt to cancel and collect again.
                // Every other failure message is shown as received.
                if (msg.equals("查询失败，新闻不存在")) {
                    ToastUtils.showShort("新闻来源变动,请取消后重新收藏");
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a blank page, clears the history and destroys the WebView. It then nulls the field so
     * late callbacks see null and stop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (htvContent != null){
            htvContent.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
            htvContent.clearHistory();
            htvContent.destroy();
            htvContent = null;
        }
    }
}
