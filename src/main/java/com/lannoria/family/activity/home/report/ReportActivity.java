/*
 * Report menu screen. If the "isFirstIn" flag says the user has not logged in, it starts
 * LoginActivity for a result and resumes from onActivityResult. Otherwise getJinJiuTK posts a
 * login check built from the stored credentials. On status "200" it saves the returned token as
 * "JJ_token" and calls getReport, whose JSON array reply becomes ReportMenuModel tiles in a
 * GridView. Tapping a tile opens ReportDetailActivity with that item's strClass and strTitle. The
 * detail and chart screens later read the saved token.
 */
package com.lannoria.family.activity.home.report;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.GridViewAdapter;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.model.ReportMenuModel;
import com.lannoria.family.url.Constants;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description 经九--报表菜单
 * 
 */
public class ReportActivity extends BaseActivity implements OnItemClickListener {
	private static final String TAG = ReportActivity.class.getSimpleName();
	
	private GridView mGridView;
	/**
	 * Null until initReportData builds it from the menu reply.
	 */
	private GridViewAdapter mAdapter;
	private SharedPreferences preferences;
	/**
	 * Created in initView; every network callback uses it, so initView must run before any
	 * request.
	 */
	private DialogUtil dialogUtil;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		
		isLogin();
	}
	
	/** 是否重新登录  */
	private void isLogin() {
		preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
		// The flag defaults to true, so a missing value is treated as not logged in.
		boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
		if (!isFirstIn) {
			initView();
			// Unlike the path after login, no progress dialog is shown before this request.
			getJinJiuTK();
			
		}else{
			Intent intent = new Intent();
			intent.setClass(ReportActivity.this,LoginActivity.class);
			// Request code 5 is matched in onActivityResult.
			startActivityForResult(intent, 5);
		}
	}
	

	private void initView() {
		dialogUtil = new DialogUtil(ReportActivity.this);
		mGridView = (GridView) findViewById(R.id.gridview_report);
		// On first run mAdapter is still null, so the grid stays empty until the menu arrives.
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
	}
	
	/** 获取报表菜单列表权限 */
	private void getReport(String token) {
		// The token is passed in from the login reply rather than reread from preferences.
		String userName = preferences.getString("userNo", null);
		String url = String.format("http://reports.example:81/JHFocusView/itegration/appservice/ReportService/getReportItemsPermission/%s?token=%s",
				userName, token);
		
		final OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.JinJiuGet(url, new BaseCallback<String>() {

			@Override
			public void onRequestBefore() {
			}

			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(ReportActivity.this, "连接服务器失败",1000);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				dialogUtil.closeProgressDialog();
				initReportData(resString);
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(ReportActivity.this, "请求数据错误",1000);
			}
		});
	}
	
	/**
	 * Each successful reply replaces the grid's adapter. On any exception a short toast is shown
	 * and the previous adapter stays.
	 */
	private void initReportData(String resString) {
		try {
			List<ReportMenuModel> data = convert2bean(resString);
			mAdapter = new GridViewAdapter<ReportMenuModel>(ReportActivity.this, data, 2);
			
			mGridView.setAdapter(mAdapter);
		} catch (Exception e) {
			CustomToast.showToast(ReportActivity.this, "数据转换出错",50);
		}
	}

	/**
	 * Both "userNo" and "pwd" must be stored; a missing one is null and trim() throws
	 * NullPointerException.
	 */
	private String getParam() {
		String userName = preferences.getString("userNo", null);
		String pwd = preferences.getString("pwd", null);

		// NO_WRAP keeps the encoded value on one line with no trailing newline, so it can sit
		// inside the URL path.
		String userNumString_base = Base64.encodeToString(userName.trim().getBytes(), Base64.NO_WRAP);
		String pwdString_Base = Base64.encodeToString(pwd.trim().getBytes(), Base64.NO_WRAP);
		
		String url = String.format("http://reports.example:81/JHFocusView/itegration/appUser/checkLogin/%s/%s?token",
				userNumString_base, pwdString_Base);
		return url;
	}
	

	/** 经九统一登录中心  */
	private void getJinJiuTK() {
		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		// The body is null; all parameters travel in the URL built by getParam.
		mHttpHelper.post(getParam(), null, new BaseCallback<String>() {

			@Override
			public void onRequestBefore() {
			}

			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(ReportActivity.this, "连接服务器失败",1000);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				try {
					JSONObject responseObject = new JSONObject(resString);
					boolean isSuccess = "200".equalsIgnoreCase(responseObject.getString("status"));
					if (isSuccess) {
						JSONObject dataObject = responseObject.getJSONObject("data");
						// An explicit JSON null token is stored as an empty string rather than the
						// text "null".
						String token = dataObject.isNull("token")?"":dataObject.getString("token");
						
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("JJ_token", token);
						// commit() writes synchronously, so JJ_token is saved before getReport and
						// before any later screen reads it.
						editor.commit();
						// The progress dialog stays open until getReport's callbacks close it.
						getReport(token);
					} else {
						dialogUtil.closeProgressDialog();
						CustomToast.showToast(ReportActivity.this, "暂无权限",1000);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					dialogUtil.closeProgressDialog();
					CustomToast.showToast(ReportActivity.this, "请求数据错误",1000);
				}
			}
			@Override
			public void onError(Response response, int errorCode, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(ReportActivity.this, "请求数据错误",1000);
			}
		});
	}
	
	/**
	 * Each element must carry strClass, strContentName and strTitle, or a JSONException propagates
	 * to initReportData.
	 */
	private List<ReportMenuModel> convert2bean(String resString) throws JSONException {
		JSONArray data = new JSONArray(resString);

		List<ReportMenuModel> menus = new ArrayList<ReportMenuModel>();
		int length = data.length();
		for (int i = 0; i < length; i++) {
			JSONObject object = data.getJSONObject(i);

			ReportMenuModel menu = new ReportMenuModel();

			int id;
			String packagename = getPackageName();

			String picName = "report_" + (i+1);
			Resources resources = getResources();
			// The icon is chosen by position: the third item looks up mipmap "report_3".
			// getIdentifier returns 0 when no such resource exists.
			id = resources.getIdentifier((picName == null ? "no_picture" : picName), "mipmap", packagename);

			menu.setImage(id);
			menu.setStrClass(object.getString("strClass"));
			menu.setStrContentName(object.getString("strContentName"));
			menu.setStrTitle(object.getString("strTitle"));

			menus.add(menu);
		}

		return menus;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports an access count under ModelList[14] on every resume, including returns from
		// login or detail.
		CommonUtil.postMobileModelAccessCount(Constants.ModelList[14], LannoriaFamilyApplication.getInstance().getUserNo());
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful login, the view is built and a dialog is shown before the token
		// request, mirroring isLogin's logged-in path.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 5:
				initView();
				dialogUtil.showProgressDialog("正在加载数据...");
				getJinJiuTK();
				break;
			default:
				break;
			}
		} else if (resultCode == RESULT_CANCELED) {
			finish();
		}
	}

	
	@Override
	public String getActivityName() {
		return TAG;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(ReportActivity.this,ReportDetailActivity.class);
		
		// The model is read from the grid's current adapter, so it matches whatever list was last
		// loaded.
		ReportMenuModel model = (ReportMenuModel) (parent.getAdapter().getItem(position));
		intent.putExtra("strClass", model.getStrClass());
		intent.putExtra("strTitle", model.getStrTitle());
		
		startActivity(intent);
	}

	
}
