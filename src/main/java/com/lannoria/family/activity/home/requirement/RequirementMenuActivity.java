/*
 * Serves as the requirement menu. When the stored flag says no login has happened, it opens login;
 * otherwise it sets the push alias and fetches the user's detail. The reply is decrypted, and its
 * company and department names are saved to the loginResult preferences and decide which menu rows
 * become visible. Login returns through onActivityResult with request code 25, which repeats the
 * same setup.
 */
package com.lannoria.family.activity.home.requirement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.url.Constants;
import com.lannoria.family.utils.AesCbcUtil;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RequirementMenuActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = RequirementMenuActivity.class.getSimpleName();
	private RelativeLayout mMyRequireList;
	private RelativeLayout mRequireManage;
	private View mDivider;
	private SharedPreferences preferences;
	private DialogUtil dialogUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_requirement_menu);

		isLogin();
	}

	private void isLogin() {
		dialogUtil = new DialogUtil(this);
		preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
		// The flag defaults to true, so with nothing stored the login screen opens.
		boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
		String userNo = preferences.getString("userNo", "");
		if (!isFirstIn) {

			// 设置别名
			JPushInterface.setAlias(this, Constants.sequence, userNo);

			initView();
			getInfo();
		}
		else {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			// Request code 25 is the one onActivityResult checks to resume setup after login.
			startActivityForResult(intent, 25);
		}
	}

	private void initView() {
		mDivider = findViewById(R.id.divider);
		mMyRequireList = (RelativeLayout) findViewById(R.id.my_require_list);
		mRequireManage = (RelativeLayout) findViewById(R.id.require_manage);

		mMyRequireList.setOnClickListener(this);
		mRequireManage.setOnClickListener(this);
	}

	private void getInfo() {

		// The stored userId is read with a null default and placed into the path unchanged.
		String uId = preferences.getString("userId", null);

		String url = String.format("http://auth.example:81/users/detail/%s", uId);

		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.get(url, new BaseCallback<String>() {

			@Override
			public void onRequestBefore() {

			}

			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(RequirementMenuActivity.this, "请求出错", 1000);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				dialogUtil.closeProgressDialog();
				initData(resString);
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(RequirementMenuActivity.this, "请求出错", 1000);
			}
		});
	}

	/**
	 * Only a code of 200 counts as success. Any other code clears the cookie and user number held
	 * by the application and sends the user back to login.
	 */
	private void initData(String resString) {

		String companyName;
		String departmentName;
		String data;

		try {
			JSONObject responseObject = new JSONObject(resString);
			if (responseObject.getInt("code") == 200) {

				String cKey = preferences.getString("token", null);

				if (responseObject.isNull("data")) {
					data = "";
				}
				else {
					data = responseObject.getString("data");
				}

				// The data string is turned into bytes and decrypted with the stored token as key,
				// and the result must parse as JSON. Decryption errors fall into the generic
				// Exception catch, which shows the same error toast.
				String decryData = AesCbcUtil.Decrypt(AesCbcUtil.strToByte(data), cKey);
				JSONObject dataObject = new JSONObject(decryData);

				if (dataObject.isNull("companyname")) {
					companyName = "";
				}
				else {
					companyName = dataObject.getString("companyname");
				}

				if (dataObject.isNull("deppartmentname")) {
					departmentName = "";
				}
				else {
					departmentName = dataObject.getString("deppartmentname");
				}

				// Saved so that SatisfactionActivity can send these names with an appraisal.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("companyName", companyName);
				editor.putString("departmentName", departmentName);
				editor.commit();

				// The management row appears only when the company name contains this fixed name,
				// or when the company is empty and the department contains it. Every other user
				// sees just the personal list row.
				if (companyName.contains("示例科技") || (companyName.equals("") && departmentName.contains("示例科技"))) {
					mDivider.setVisibility(View.VISIBLE);
					mRequireManage.setVisibility(View.VISIBLE);
					mMyRequireList.setVisibility(View.VISIBLE);
				}
				else {
					mMyRequireList.setVisibility(View.VISIBLE);
				}
			}
			else {

				CustomToast.showToast(this, "请求出错", 1000);
				LannoriaFamilyApplication.getInstance().setCookie(null);
				LannoriaFamilyApplication.getInstance().setUserNo("");

				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, 25);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
			CustomToast.showToast(RequirementMenuActivity.this, "请求出错", 1000);
		}
		catch (Exception e) {
			e.printStackTrace();
			CustomToast.showToast(RequirementMenuActivity.this, "请求出错", 1000);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_require_list:
			startActivity(new Intent(RequirementMenuActivity.this, MyRequireListActivity.class));
			break;
		case R.id.require_manage:
			startActivity(new Intent(RequirementMenuActivity.this, RequireManagementActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling login closes this menu.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 25:
				// Views are wired only now because onCreate skipped initView while login was
				// pending.
				initView();
				getInfo();
				break;
			default:
				break;
			}
		}
		else if (resultCode == RESULT_CANCELED) {
			finish();
		}
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

}
