/*
 * Shows the detail of one content item, whose id arrives in the intent extra "id". Each onResume
 * starts a thread that posts that id to the content-detail endpoint. A successful response with
 * STATUS.status "true" loads a bundled HTML page into the X5 WebView. When that page first
 * finishes loading, the whole JSON response is handed to the page's window.loadArticle function.
 * Links tapped inside the page stay in the same WebView, and onDestroy tears the view down and
 * clears the field that the response callback checks.
 */
package com.lannoria.family.activity.home.partyplatform;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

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

public class CategoryDetailActivity extends BaseActivity {
	private static final String TAG = CategoryDetailActivity.class
			.getSimpleName();
	LinearLayout linearLayout;
	/**
	 * Set to null in onDestroy; onSuccess checks for null so that a response arriving after
	 * destruction does nothing.
	 */
	private X5WebView mContent;
	/**
	 * Created once in initView and reused by every request; each call overwrites the single
	 * "contentId" entry.
	 */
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
		// Every resume sends a fresh request, so returning to the screen reloads the article and
		// installs a new WebViewClient whose isReady starts false.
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

	private void initWebView(final X5WebView mContent) {
		WebSettings webSettings = mContent.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setAllowContentAccess(true);
		webSettings.setBuiltInZoomControls(true);// 设置是否出现缩放工具
		webSettings.setSupportZoom(true);//设置是否支持缩放
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

		webSettings.setJavaScriptEnabled(true);// 打开js
		// With caching off, the asset page and any linked pages are loaded again on each visit
		// instead of coming from cache.
		webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);// 不使用缓存

		webSettings.setLoadsImagesAutomatically(true);//设置自动加载图片
		webSettings.setUseWideViewPort(true);//还有这个方法，会使得网页自适应屏幕大小
		webSettings.setLoadWithOverviewMode(true);//同时使用这两个方法就能做到网页在android上完全自适应屏幕了
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setAllowFileAccess(true);//允许webview访问本地文件
	}

	private void initData(final String resString) {
		try {
			JSONObject resObj = new JSONObject(resString);
			JSONObject statusObject = resObj.getJSONObject("STATUS");
			String status = statusObject.isNull("status") ? ""
					: statusObject.getString("status");
			// Only "true" in any letter case goes on; a missing or null status becomes "" and
			// shows the no-data toast. Malformed JSON or a missing STATUS object only prints the
			// stack trace.
			if ("true".equalsIgnoreCase(status)) {
				// The whole response, STATUS included, is turned back into JSON text. That text is
				// a valid JavaScript object literal, so it is spliced straight in as the
				// loadArticle argument.
				final String article = resObj.toString();
				mContent.setWebViewClient(new WebViewClient() {
					// Limits injection to the first page this client finishes, so pages reached
					// through links are not passed the article.
					private boolean isReady;

					@Override
					// 点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						String newUrl = url.startsWith("http://") || url.startsWith("https://") ? url : "http://portal.example" + url;
						view.loadUrl(newUrl); // 加载新的url
						Log.d("111", "重定向新获取的url------" + newUrl);
						return true; // 返回true,代表事件已处理,事件流到此终止
					}

					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
					}

					@Override
					public void onPageFinished(final WebView view, String url) {
						super.onPageFinished(view, url);
						if (!isReady) {
							// evaluateJavascript needs API 19; older devices run the same script
							// through a javascript: URL, and the returned value is ignored either
							// way.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								view.evaluateJavascript("javascript:window.loadArticle(" + article + ")", new ValueCallback<String>() {
									@Override
									public void onReceiveValue(String value) {
									}
								});
							} else {
								view.loadUrl("javascript:window.loadArticle("
										+ article + ")");
							}
							isReady = true;
						}
					}
				});
				String url = "file:///android_asset/BlogDetail.html";
				// The client must be set before this load, because the injection happens in its
				// onPageFinished for this page.
				mContent.loadUrl(url);
			}else{
				CustomToast.showToast(this, "暂无数据", 1000);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//基层党建详情
	private void getContentDetail() {
		// The extra's value is sent as "contentId"; a missing extra puts null into the map.
		String id = getIntent().getStringExtra("id");
		params.put("contentId", id);
		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.post("http://portal.example/MobileAPI/GetContentDetail", params,
				new BaseCallback<String>() {
					@Override
					public void onRequestBefore() {
					}

					@Override
					public void onFailure(Request resquest, Exception e) {
						CustomToast.showToast(CategoryDetailActivity.this,
								"连接服务器失败", 1000);
					}

					@Override
					public void onSuccess(Response response, String res) {
						if (mContent == null) {
							return;
						}
						initData(res);
					}

					@Override
					public void onError(Response response, int code,
							Exception e) {
						CustomToast.showToast(CategoryDetailActivity.this,
								"请求数据错误", 1000);
					}
				});
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mContent != null) {
			// Child views are removed before destroy, and nulling the field makes a late onSuccess
			// return early.
			mContent.removeAllViews();
			mContent.destroy();
			mContent = null;
		}
	}
}
