/*
 * Collects a question from the user and posts it to the server as a set of named fields. Type and
 * department are picked in QuestionTypeActivity and the content is written in
 * WriteContentActivity; each is started for a result with its own request code. onActivityResult
 * stores the returned ids in mTypeId and mApplyDeptId and shows the returned names. submitAsk
 * reads every field and runs validate before it sends anything, and initData then checks the reply
 * before closing the screen. The user number comes from the "loginResult" preferences opened in
 * initView, so initView must run before submitAsk.
 */
package com.lannoria.family.activity.home.talk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要提问
 * 
 */
public class AskActivity extends BaseActivity{
	private static final String TAG = AskActivity.class.getSimpleName();
	// 标题
	private EditText mQuestionTitle;
	// 提问类型
	private TextView mQuestionType;
	// 涉问单位
	private TextView mApplyDepartment;
	// 姓名或昵称
	private EditText mNameOrNick;
	// 电话号码
	private EditText mPhone;
	// 问题内容
	private TextView mQuestionContent;
	
	/**
	 * Server id of the chosen question type. Only the request-code-7 result sets it, while the
	 * visible name goes into mQuestionType.
	 */
	private String mTypeId;
	/**
	 * Server id of the chosen department. Only the request-code-8 result sets it, together with
	 * the department name shown in mApplyDepartment.
	 */
	private String mApplyDeptId;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask);
		initView();
	}
	
	/**
	 * 获取控件实例
	 */
	private void initView() {
		// TalkActivity reads its login flag from the same preferences file. submitAsk takes
		// "userNo" from it, and the value is null when the key was never saved.
		preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
		mQuestionTitle = (EditText) findViewById(R.id.question_title);
		mQuestionType = (TextView) findViewById(R.id.question_type);
		mApplyDepartment = (TextView) findViewById(R.id.apply_department);
		mNameOrNick = (EditText) findViewById(R.id.name_or_nick);
		mPhone = (EditText) findViewById(R.id.phone);
		mQuestionContent = (TextView) findViewById(R.id.question_content);
	}
	
	/**
	 * 提交问题
	 * @param view
	 */
	public void submitAsk(View view) {
		String questionTitle = mQuestionTitle.getText().toString();
		String questionType = mQuestionType.getText().toString();
		String applyDepartment = mApplyDepartment.getText().toString();
		String nameOrNick = mNameOrNick.getText().toString();
		String phone = mPhone.getText().toString();
		String questionContent = mQuestionContent.getText().toString();
		// Phone is read here but is not passed to validate, so it may be sent empty.
		String userNo = preferences.getString("userNo", null);
		// validate checks the shown type and department text, not mTypeId or mApplyDeptId. The ids
		// are filled together with that text in onActivityResult.
		if (validate(questionTitle, questionType, applyDepartment, nameOrNick, questionContent)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userNo", userNo);
			params.put("AskTitle", questionTitle);
			params.put("AskUserName", nameOrNick);
			params.put("AskUserPhone", phone);
			params.put("TypeId", mTypeId);
			params.put("ApplyDeptId", mApplyDeptId);
			params.put("AskContent", questionContent);
			// Every question is sent with IsPublic fixed to "1".
			params.put("IsPublic", "1");
			// 提交给服务器
			OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
			mHttpHelper.post("http://portal.example/POApi/AddPOContent", params, new BaseCallback<String>() {
				
				@Override
				public void onSuccess(Response response, String resString) {
					// Only initData judges the server reply; reaching onSuccess alone does not
					// close the screen.
					initData(resString);
				}
				
				@Override
				public void onRequestBefore() {
					
				}
				
				@Override
				public void onFailure(Request request, Exception e) {
					// Both failure paths show the same toast and leave the form filled, so the
					// user can submit again.
					CustomToast.showToast(AskActivity.this, "提交失败", 1000);
					
				}
				
				@Override
				public void onError(Response response, int errorCode, Exception e) {
					CustomToast.showToast(AskActivity.this, "提交失败", 1000);
					
				}
			});
		}
	}
	
	/**
	 * 初始化数据
	 * @param resString
	 */
	private void initData(String resString) {
		try {
			JSONObject jsonObject = new JSONObject(resString);
			// getString throws JSONException when "status" is missing. That lands in the catch
			// below, which shows no toast.
			String status = jsonObject.getString("status");
			// Only a status of "Y", in any letter case, counts as success. The server's own "msg"
			// is then shown and the activity closes.
			if ("Y".equalsIgnoreCase(status)) {
				CustomToast.showToast(AskActivity.this, jsonObject.getString("msg"), 1000);
				AskActivity.this.finish();
			} else {
				CustomToast.showToast(AskActivity.this, "提交失败", 1000);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 校验这些输入是否合理
	 * @param questionTitle
	 * @param questionType
	 * @param applyDepartment
	 * @param nameOrNick
	 * @param questionContent
	 * @return
	 */
	private boolean validate(String questionTitle, String questionType, String applyDepartment,
			String nameOrNick, String questionContent) {
		// Fields are checked in a fixed order and only the first empty one gets a toast. For
		// example, an empty title and an empty content show only the title prompt. The result is
		// true only when all five are non-empty.
		boolean result = false;
		if (questionTitle == null || questionTitle.equals("")) {
			CustomToast.showToast(AskActivity.this, "请输入标题", 1000);
		} else if (questionType == null || questionType.equals("")) {
			CustomToast.showToast(AskActivity.this, "请选择问题类型", 1000);
		} else if (applyDepartment == null || applyDepartment.equals("")) {
			CustomToast.showToast(AskActivity.this, "请选择涉问单位", 1000);
		} else if (nameOrNick == null || nameOrNick.equals("")) {
			CustomToast.showToast(AskActivity.this, "请输入姓名或昵称", 1000);
		} else if (questionContent == null || questionContent.equals("")) {
			CustomToast.showToast(AskActivity.this, "请输入问题内容", 1000);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 选择问题类型
	 * @param view
	 */
	public void questionType(View view) {
		Intent intent = new Intent();
		intent.putExtra("flag", "questionType");
		intent.setClass(AskActivity.this, QuestionTypeActivity.class);
		// onActivityResult matches request code 7. The "flag" extra tells QuestionTypeActivity
		// which list to load.
		startActivityForResult(intent, 7);
	}
	
	/**
	 * 选择涉问单位
	 * @param view
	 */
	public void applyDepartment(View view) {
		Intent intent = new Intent();
		intent.putExtra("flag", "applyDepartment");
		intent.setClass(AskActivity.this, QuestionTypeActivity.class);
		// Opens the same picker screen, told by the flag to list departments. Its result comes
		// back under request code 8.
		startActivityForResult(intent, 8);
	}
	
	/**
	 * 填写问题内容
	 * @param view
	 */
	public void writeContent(View view) {
		Intent intent = new Intent();
		intent.setClass(AskActivity.this, WriteContentActivity.class);
		startActivityForResult(intent, 9);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK leaves the earlier choice and text untouched. This
		// includes a back press or a failed load in the picker.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 7:
					mTypeId = data.getStringExtra("typeId");
					mQuestionType.setText(data.getStringExtra("typeName"));
					break;
				case 8:
					mApplyDeptId = data.getStringExtra("applyDeptId");
					mApplyDepartment.setText(data.getStringExtra("departmentName"));
					break;
				case 9:
					mQuestionContent.setText(data.getStringExtra("writeContent"));
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * 触摸屏幕空白区域时收起软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// On a finger-down, the keyboard is hidden when CommonUtil.isShouldHideInput returns
			// true for the focused view and this touch. The event is then dispatched normally
			// either way.
			if (CommonUtil.isShouldHideInput(v, ev)) {                
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			result = super.dispatchTouchEvent(ev);
		} else {
			// Other actions go to the window first and fall back to onTouchEvent when the window
			// does not consume them.
			result = getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
		}
		return result;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

}
