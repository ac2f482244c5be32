/*
 * Lets the user rate a requirement. It reads the requirement and a JSON array of satisfaction
 * options from the intent, lists the options and records the tapped one. On submit it sends the
 * rating and an optional comment to the appraisal endpoint. Tapping a row sets both the label on
 * the requirement and the value that submit sends, so a tap must come before submit. The company
 * and department names come from preferences saved by RequirementMenuActivity.
 */
package com.lannoria.family.activity.home.requirement;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.AttendanceTypeAdapter;
import com.lannoria.family.model.Requirement;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SatisfactionActivity extends BaseActivity {

	private static final String TAG = SatisfactionActivity.class.getSimpleName();

	private ListView mListView;
	private DialogUtil dialogUtil;
	private SharedPreferences preferences;
	private Requirement requirement;
	private AttendanceTypeAdapter mAdapter;
	private JSONArray allSatisfaction;
	private EditText mStrSatisfaction;
	private String mSatisValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_satisfaction);
		initView();
	}

	private void initView() {
		dialogUtil = new DialogUtil(this);
		preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
		mListView = (ListView) findViewById(R.id.listview);
		mStrSatisfaction = (EditText) findViewById(R.id.str_satisfaction);

		requirement = (Requirement) getIntent().getSerializableExtra("data");
		String mStr = getIntent().getStringExtra("satisfaction");

		try {
			// Each array entry is a value,label string. If parsing fails here, the list gets no
			// adapter.
			allSatisfaction = new JSONArray(mStr);
			mAdapter = new AttendanceTypeAdapter(this, allSatisfaction, 2);
			// Passing -1 starts the list with no row highlighted.
			mAdapter.selectedItemPosition(-1);
			mListView.setAdapter(mAdapter);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// From an entry like value,label, the label becomes the requirement's
					// assessment and the value is kept for submission. The adapter then highlights
					// this row.
					String[] str = allSatisfaction.getString(position).split(",");
					requirement.setAssess(str[1]);
					mSatisValue = str[0];
					mAdapter.selectedItemPosition(position);
					mAdapter.notifyDataSetChanged();
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * mSatisValue stays null until a row is tapped, so nothing is sent before a choice is made.
	 */
	public void submit(View view) {
		if (mSatisValue == null) {
			CustomToast.showToast(SatisfactionActivity.this, "请选择满意度", 1000);
			return;
		}
		updateAppRaise(mSatisValue);
	}

	/**
	 * Sends a GET with every field in the query. The names and the free-text comment are
	 * URL-encoded as GBK, while the user number, ids and satisfaction value are inserted as they
	 * are.
	 */
	private void updateAppRaise(String mStr) {

		dialogUtil.showProgressDialog("正在提交评价...");

		String userNo = preferences.getString("userNo", null);
		String companyName = preferences.getString("companyName", null);
		String departmentName = preferences.getString("departmentName", null);
		String appRaiseId = requirement.getAppraiseId();
		String mSatisfaction = mStrSatisfaction.getText().toString();

		String url;

		// The two URLs differ only by the id parameter, which is sent when the requirement already
		// carries an appraisal id.
		if (appRaiseId == null) {

			url = String
					.format("http://project.example/systemMobile/projectReport/updateAppraise?account=%s&userId=%s&companyName=%s&departmentName=%s&requireId=%s&satisfaction=%s&strResult=%s",
							userNo, userNo, TextUtil.toURLEncodedGBK(companyName), TextUtil.toURLEncodedGBK(departmentName), requirement.getId(), mStr,
							TextUtil.toURLEncodedGBK(mSatisfaction));
		}
		else {

			url = String
					.format("http://project.example/systemMobile/projectReport/updateAppraise?account=%s&userId=%s&companyName=%s&departmentName=%s&id=%s&requireId=%s&satisfaction=%s&strResult=%s",
							userNo, userNo, TextUtil.toURLEncodedGBK(companyName), TextUtil.toURLEncodedGBK(departmentName), appRaiseId, requirement.getId(),
							mStr, TextUtil.toURLEncodedGBK(mSatisfaction));
		}

		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.get(url, new BaseCallback<String>() {

			@Override
			public void onRequestBefore() {

			}

			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(SatisfactionActivity.this, "请求出错", 1000);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				dialogUtil.closeProgressDialog();

				try {
					JSONObject jsonObject = new JSONObject(resString);
					// Only a result of the string true closes the screen. Otherwise the screen
					// stays open with the selection kept, so the user can submit again.
					if (jsonObject.getString("result").equals("true")) {
						CustomToast.showToast(SatisfactionActivity.this, "评价成功", 1000);
						finish();
					}
					else {
						CustomToast.showToast(SatisfactionActivity.this, "评价失败", 1000);
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
					CustomToast.showToast(SatisfactionActivity.this, "请求出错", 1000);
				}

			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(SatisfactionActivity.this, "请求出错", 1000);
			}
		});
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

}
