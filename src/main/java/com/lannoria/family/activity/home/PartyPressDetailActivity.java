/*
 * Displays a party press article whose title, publish time and HTML body all arrive as intent
 * extras, with no network fetch for the content. initView reads the extras, wires the close
 * button, and hands the X5WebView to initWebView, which builds one HTML page from them. The
 * collection methods share id, isCollect and mIsCollect: the has-collection and collect replies
 * overwrite id with the response's "data" field. Cancel sends that id, and returns early when it
 * is empty.
 */
package com.lannoria.family.activity.home;

import android.content.Intent;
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PartyPressDetailActivity extends BaseActivity {

    private static final String TAG = PartyPressDetailActivity.class.getSimpleName();

    private X5WebView mContent;
    private LinearLayout closeLayout;
    private LinearLayout linearLayout;
    private HomeDataSource homeDataSource;
    private ProgressBar pg1;
    private Map<String, String> params;
    /**
     * Starts as the "collectionId" extra and is replaced by the collection replies. Cancel sends
     * it.
     */
    private String id;
    private String detailId;
    /**
     * These extras are spliced into the page as given. A missing extra shows up as the text "null"
     * because of string concatenation.
     */
    private String content,title,publishTime;
    private ImageView mIsCollect;
    private boolean isCollect = false;
    private TextView mTitle;

    private JSONObject dataObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5webview);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The extras must be read before initWebView runs, because the page is built from them.
     */
    private void initView() {
        Intent intent = getIntent();
        id = intent.getStringExtra("collectionId");
        content = intent.getStringExtra("content");
        title = intent.getStringExtra("title");
        publishTime = intent.getStringExtra("publishTime");

        closeLayout = findViewById(R.id.close);
        closeLayout.setOnClickListener(this);
        mContent = findViewById(R.id.webView);
        pg1 = findViewById(R.id.progressBar1);

        initWebView(mContent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
        }
    }

    //判断是否收藏
    private void requestIsCollection() {
        homeDataSource = new RemoteHomeDataSource();
        homeDataSource.requestHasCollection(detailId, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // id is replaced before the code check, so even a failed reply overwrites it.
                    id = jsonObject.getString("data");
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
                        Intent intent = new Intent(PartyPressDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                        return;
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
        homeDataSource.requestCollection(title, newsId, type, remark, imgUrl, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String msg = jsonObject.getString("msg");
                    String code = jsonObject.getString("code");
                    ToastUtils.showShort(msg);
                    if ("200".equalsIgnoreCase(code)) {
                        mIsCollect.setBackgroundResource(R.mipmap.collected);
                        isCollect = true;
                        id = jsonObject.getString("data");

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
        if (StringUtils.isEmpty(id)) {
            return;
        }
        homeDataSource = new RemoteHomeDataSource();
        homeDataSource.requestCancelCollection(id, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String msg = jsonObject.getString("msg");
                    String code = jsonObject.getString("code");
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

    /**
     * The WebView settings come from CommonUtil. The page puts the title in a centered h2 and the
     * publish time in a centered 14px line with 25px bottom padding, followed by the HTML body.
     * Text is #292f48 with 20px left and right margins.
     */
    private void initWebView(X5WebView wv) {
        CommonUtil.initWebSetting(wv.getSettings(), null);
        wv.loadDataWithBaseURL(null, "<html><head><style type=\"text/css\"> body {color: #292f48;margin-left: 20px;margin-right: 20px;}" +
                "</style></head><body><h2 style='text-align: center'>" + title +
                "</h2 ><p style='text-align: center;font-size: 14px;padding-bottom:25px'>"
                + publishTime + "</p>" + content + "</body>" + "</html>", "text/html", "UTF-8", null);
    }

    /**
     * Removes the child views and destroys the X5WebView, then nulls the field.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mContent!=null){
            mContent.removeAllViews();
            mContent.destroy();
            mContent=null;
        }
    }
}
