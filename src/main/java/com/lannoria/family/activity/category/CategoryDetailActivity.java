/*
 * Shows one content item's detail page. Each time the screen resumes, a background thread posts
 * the launching intent's "id" extra to the content-detail endpoint. A response whose STATUS.status
 * is "true" installs a WebViewClient and loads a bundled HTML asset. Once that page has loaded,
 * the raw response JSON is handed to its window.loadArticle function. Links tapped inside the page
 * open in the same view, and a connection failure, a request error or a non-true status shows a
 * short toast.
 */
package com.lannoria.family.activity.category;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.OkHttpHelper;
import com.telvebex.module.common.widget.x5WebView.X5WebView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目内容详情
 */
public class CategoryDetailActivity extends BaseActivity {

	private final static String TAG = CategoryDetailActivity.class.getSimpleName();

	private X5WebView mContent;

	private Map<String, String> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_detail);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The request runs off the main thread, and because this runs on every resume, returning
		// to the screen fetches the detail again.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getContentDetail();
			}
		}).start();
	}

	private void initView() {
		mContent = (X5WebView) findViewById(R.id.content);
		initWebView(mContent);
		params = new HashMap<String, String>();
	}

	/**
	 * 腾讯 X5 WebView 的相关参数设置
	 */
	private void initWebView(X5WebView mContent) {
		WebSettings webSettings = mContent.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);

		webSettings.setAllowContentAccess(true);

		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

		// Needed for the window.loadArticle call made from onPageFinished.
		webSettings.setJavaScriptEnabled(true);

		//缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//自动加载网页图片
		webSettings.setLoadsImagesAutomatically(true);
		//把图片调整到适合webView的大小
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		//允许访问文件
		webSettings.setAllowFileAccess(true);
	}

	/**
	 * 初始化数据
	 * @param resString
	 */
	private void initData(final String resString) {
		try {
			JSONObject response = new JSONObject(resString);
			// getJSONObject throws when STATUS is missing; the catch below only prints it, so
			// neither the page nor a toast appears.
			JSONObject status = response.getJSONObject("STATUS");

			// A null or absent status becomes "", which fails the check and falls to the "no data"
			// toast.
			String isStatus = status.isNull("status") ? "" : status.getString("status");
			if ("true".equalsIgnoreCase(isStatus)) {
				mContent.setWebViewClient(new WebViewClient() {

					// Starts false for each new client, so the article is injected once per
					// successful response and not into pages reached later through links.
					private boolean isReady;
					
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						
						if (!url.startsWith("http://") && !url.startsWith("https://")) {
							// For example a link "/news/7" becomes the portal host followed by
							// "/news/7"; every URL without those two schemes is prefixed the same
							// way.
							url = "http://portal.example" + url;
						}
						view.loadUrl(url);
						return true;
					}

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
					}
					@Override
			    	public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						// resString is spliced in unquoted, so the page receives the whole
						// response as an object literal, STATUS included.
						String js = "javascript:window.loadArticle("
								+ resString + ")";
						if (!isReady) {
							// evaluateJavascript exists from API 19; older systems run the script
							// through a javascript: URL, and the result is ignored either way.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								view.evaluateJavascript(js, new ValueCallback<String>() {
									@Override
									public void onReceiveValue(String s) {
									}
								});
							} else {
								view.loadUrl(js);
							}
							isReady = true;
						}
					};
				});
				String url = "file:///android_asset/BlogDetail.html";
				mContent.loadUrl(url);
			} else {
				CustomToast.showToast(CategoryDetailActivity.this, "暂无数据",
						1000);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取内容详情
	 */
	private void getContentDetail() {
		String ContentId = getIntent().getStringExtra("id");
		params.put("contentId", ContentId);
		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.post("http://portal.example/MobileAPI/GetContentDetail",
				params, new BaseCallback<String>() {
					@Override
					public void onRequestBefore() {
						
					}

					@Override
					public void onFailure(Request request, Exception e) {
						CustomToast.showToast(CategoryDetailActivity.this, "连接服务器失败",
								1000);
					}

					@Override
					public void onSuccess(Response response, String resString) {
						initData(resString);
					}

					@Override
					public void onError(Response response, int errorCode, Exception e) {
						CustomToast.showToast(CategoryDetailActivity.this, "请求数据错误",
								1000);
					}
				});
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
}
