/*
 * Lets a user fill in and submit a leave request, or view an existing one read-only, depending on
 * the integer "flag" extra: 0 opens a new form, 1 shows the Approve passed as "data", and 2 opens
 * a new form whose start and end times come from a JSON string extra. New forms fetch the user's
 * name, department and leave balances, and read userNo from the "loginResult" preferences.
 * Submitting validates the fields and sends them as GET query parameters, with the reason
 * GBK-encoded. An "ok" reply finishes the activity with RESULT_OK, and a background task later
 * posts a group push to the first-order approver. Shared fields carry state between these steps:
 * lvCode comes from the type picker, realName from the department reply.
 */
package com.lannoria.family.activity.home.attendance;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.Approve;
import com.lannoria.family.model.RequestNode;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.CustomDatePicker;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请假申请单
 */
public class RequestFormActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * Returned by getActivityName.
	 */
	private static final String TAG = RequestFormActivity.class.getSimpleName();
	private SharedPreferences preferences;
	private CustomDatePicker customDatePicker1, customDatePicker2,
			customDatePicker3;
	private TextView mUserName, mDepartment, mStartDate, mEndDate, mLeaveA,
			mBalanceA, mLeaveJ, mBalanceJ, mReasonDate, mType1, mPrikey;
	private EditText mReason;
	private RelativeLayout mStartDateLayout, mEndDateLayout,
			mSelectTypeLayout;
	private LinearLayout mReasonDateLayout, mConfirmLayout,mTimeLayout,mPrikeyLayout;
	private ImageView mImageView1, mImageView2;
	private DialogUtil dialogUtil;
	/**
	 * Display mode read from the intent in iniActivity: 0 new form, 1 read-only view, 2 new form
	 * with prefilled times.
	 */
	private int flag;
	/**
	 * Filled by getParam on the push task's thread, then sent as the POST body; entries stay in
	 * the map between calls.
	 */
	private Map<String, String> mParam = new HashMap<String, String>();
	/**
	 * userNo is set in init and realName in initData; nowTime is the "yyyy-MM-dd HH" string from
	 * initDatePicker; lvCode is set only when a leave type is chosen.
	 */
	private String userNo, url, realName, nowTime, lvCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request_form);
		// Views must be bound before initDatePicker writes default times into them, and
		// iniActivity runs last so it can overwrite those defaults.
		initView();
		initDatePicker();
		iniActivity();
	}

	private void initView() {
		dialogUtil = new DialogUtil(this);
		// userNo is read from these preferences in init.
		preferences = getSharedPreferences("loginResult", Activity.MODE_PRIVATE);

		mStartDateLayout = (RelativeLayout) findViewById(R.id.start_date_layout);
		mStartDateLayout.setOnClickListener(this);
		mEndDateLayout = (RelativeLayout) findViewById(R.id.end_date_layout);
		mEndDateLayout.setOnClickListener(this);
		mSelectTypeLayout = (RelativeLayout) findViewById(R.id.select_type_layout);
		mSelectTypeLayout.setOnClickListener(this);
		mReasonDateLayout = (LinearLayout) findViewById(R.id.reason_date_layout);
		mReasonDateLayout.setOnClickListener(this);
		mConfirmLayout = (LinearLayout) findViewById(R.id.confirm_layout);
		mConfirmLayout.setOnClickListener(this);
		// This row gets no click listener; it is only hidden in view mode.
		mTimeLayout = (LinearLayout) findViewById(R.id.time_layout);

		mUserName = (TextView) findViewById(R.id.user_name);
		mDepartment = (TextView) findViewById(R.id.department);
		mStartDate = (TextView) findViewById(R.id.start_date);
		mEndDate = (TextView) findViewById(R.id.end_date);
		mLeaveA = (TextView) findViewById(R.id.annual_leave_total);
		mBalanceA = (TextView) findViewById(R.id.annual_leave_remain);
		mLeaveJ = (TextView) findViewById(R.id.vacation_total);
		mBalanceJ = (TextView) findViewById(R.id.vacation_remain);
		mReason = (EditText) findViewById(R.id.reason);
		mReasonDate = (TextView) findViewById(R.id.reason_date);
		mImageView1 = (ImageView) findViewById(R.id.image1);
		mImageView2 = (ImageView) findViewById(R.id.image2);
		mType1 = (TextView) findViewById(R.id.type1);

		// This row is shown only in view mode, where it holds the request's key.
		mPrikeyLayout = (LinearLayout) findViewById(R.id.prikey_layout);
		mPrikey = (TextView) findViewById(R.id.prikey);
	}

	private void initDatePicker() {
		// The format stops at the hour, so appending ":00" gives "yyyy-MM-dd HH:00". That matches
		// the "yyyy-MM-dd HH:mm" layout the confirm branch cuts with substring(11, 16).
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH",
				Locale.CHINA);
		nowTime = sdf.format(new Date());
		mStartDate.setText(nowTime + ":00");
		mEndDate.setText(nowTime + ":00");
		// Start-time picker, limited to the given range; mode 0 with showSpecificTime(true) lets
		// the user pick hours and minutes.
		customDatePicker1 = new CustomDatePicker(this,
				new CustomDatePicker.ResultHandler() {
					@Override
					public void handle(String time) {
						mStartDate.setText(time);
					}
				}, "2010-01-01 00:00", "2030-12-30 00:00", 0);
		customDatePicker1.showSpecificTime(true); // 显示时和分
		customDatePicker1.setIsLoop(true); // 允许循环滚动
		customDatePicker2 = new CustomDatePicker(this,
				new CustomDatePicker.ResultHandler() {
					@Override
					public void handle(String time) {
						mEndDate.setText(time);
					}
				}, "2010-01-01 00:00", "2030-12-30 00:00", 0);
		customDatePicker2.showSpecificTime(true); // 显示时和分
		customDatePicker2.setIsLoop(true); // 允许循环滚动

		// Date-only picker (mode 1, no specific time). Its handler recolors the text and hides
		// image2, so the chosen date replaces the placeholder look.
		customDatePicker3 = new CustomDatePicker(this,
				new CustomDatePicker.ResultHandler() {
					@Override
					public void handle(String time) {
						mReasonDate.setText(time);
						mReasonDate.setTextColor(getResources().getColor(
								R.color.header_color));
						mImageView2.setVisibility(View.GONE);
					}
				}, "2010-01-01", "2030-12-30", 1);
		customDatePicker3.setIsLoop(true); // 允许循环滚动
	}

	private void iniActivity() {
		// Defaults to 0, a new blank form, when the extra is absent.
		flag=getIntent().getIntExtra("flag", 0);
		if(flag==0){
			init();
		}else if(flag==1){
			// View mode: every field comes from the passed Approve, and the inputs are made inert.
			Approve approve=(Approve)getIntent().getSerializableExtra("data");
			mPrikeyLayout.setVisibility(View.VISIBLE);
			mPrikey.setText(approve.getPriKey());
			mUserName.setText(approve.getEmpNo() + " " + approve.getChiName());
			mDepartment.setText(approve.getDeptChiname());
			String fromDate=approve.getFromDate();
			String fromTime=approve.getFromTime();
			// The Approve holds compact dates (yyyyMMdd) and times (HHmm); each empty string stays
			// empty. For example, time "0830" becomes "08:30".
			fromDate=fromDate.equals("") ? "" : fromDate.substring(0, 4) + "-"
					+ fromDate.substring(4, 6) + "-"+ fromDate.substring(6, 8);
			fromTime=fromTime.equals("") ? "" : fromTime.substring(0, 2)+":"+fromTime.substring(2, 4);
			mStartDate.setText(fromDate + " " + fromTime);
			String toDate=approve.getToDate();
			String toTime=approve.getToTime();
			toDate=toDate.equals("") ? "" : toDate.substring(0, 4) + "-"
							+ toDate.substring(4, 6) + "-"+ toDate.substring(6, 8);
			toTime=toTime.equals("") ? "" : toTime.substring(0, 2)+":"+toTime.substring(2, 4);
			mEndDate.setText(toDate + " " + toTime);
			// Removing the listeners stops the pickers from opening, so the shown values cannot
			// change.
			mStartDateLayout.setOnClickListener(null);
			mEndDateLayout.setOnClickListener(null);
			mSelectTypeLayout.setOnClickListener(null);
			mConfirmLayout.setVisibility(View.GONE);
			mTimeLayout.setVisibility(View.GONE);
			mImageView1.setVisibility(View.GONE);
			mType1.setVisibility(View.VISIBLE);
			mType1.setText(approve.getLvName());
			mReasonDateLayout.setOnClickListener(null);
			// The reason-date row applies only to the leave type named 待工假; for any other type the
			// whole row is hidden.
			if (approve.getLvName().equals("待工假")) {
				String date=approve.getReasonDate();
				mReasonDate.setText(date.equals("") ? "" : date.substring(0, 4) + "-"
						+ date.substring(4, 6) + "-" + date.substring(6, 8));
				mReasonDate.setTextColor(getResources().getColor(R.color.header_color));
				mImageView2.setVisibility(View.GONE);
			}else {
				mReasonDateLayout.setVisibility(View.GONE);
			}
			mReason.setText(approve.getReasonDesc());
			// Not focusable, so the shown reason cannot be edited.
			mReason.setFocusable(false);
		}else if(flag==2){
			// Loads user info and balances like a new form, then replaces the default times with
			// the passed ones.
			init();
			String data=getIntent().getStringExtra("data");
			try {
				JSONObject jsonObject=new JSONObject(data);
				String date1 = jsonObject.isNull("fromDate")?"":jsonObject.getString("fromDate");
				String time1 = jsonObject.isNull("fromTime")?"":jsonObject.getString("fromTime");
				String date2 = jsonObject.isNull("toDate")?"":jsonObject.getString("toDate");
				String time2 = jsonObject.isNull("toTime")?"":jsonObject.getString("toTime");
				// A value is applied only when the date has at least 8 characters and the time at
				// least 4; otherwise the current-hour default stays.
				if (date1.length() >= 8 && time1.length() >= 4) {
					mStartDate.setText(date1.substring(0, 4) + "-" + date1.substring(4, 6) + "-" + date1.substring(6, 8) + " "
							+   time1.substring(0, 2) + ":" + time1.substring(2, 4));
				}
				if (date2.length() >= 8 && time2.length() >= 4) {
					mEndDate.setText(date2.substring(0, 4) + "-" + date2.substring(4, 6) + "-" + date2.substring(6, 8) + " "
							+ time2.substring(0, 2) + ":" + time2.substring(2, 4));
				}
			} catch (JSONException e) {
				// Malformed JSON leaves the default times in place.
				e.printStackTrace();
			}
		}
	}
	
	private void init() {
		userNo = preferences.getString("userNo", null);
		url = String.format(
				"http://erp-portal.example/erp/hd/do?_pageId=hdjja01A&_action=getDeptName&empNo=%s",
				userNo);
		// Index 0 routes the reply to the name and department branch of initData.
		getInfo(url, 0);

		// Leave balances are loaded in parallel through queryTimeTask.
		new queryTimeTask().execute();// 查询假期时间
	} 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_date_layout:
			// The picker opens at the time currently shown.
			customDatePicker1.show(mStartDate.getText().toString());
			break;
		case R.id.end_date_layout:
			customDatePicker2.show(mEndDate.getText().toString());
			break;
		case R.id.select_type_layout:
			Intent intent = new Intent(this,
					AttendanceTypeActivity.class);
			intent.putExtra("flag", 0);
			// Request code 15 is handled in onActivityResult, which sets lvCode and the type
			// label.
			startActivityForResult(intent, 15);
			break;
		case R.id.reason_date_layout:
			// Opens at today's date, the first 10 characters of nowTime.
			customDatePicker3.show(nowTime.substring(0, 10));
			break;
		case R.id.confirm_layout:
			String mStartDateTime = mStartDate.getText().toString();
			// Text of the form "yyyy-MM-dd HH:mm" is cut into a compact date and time. For
			// example, "... 08:30" gives sTime "0830", and the date loses its dashes.
			String sDate = mStartDateTime.substring(0, 10).replace("-", "");
			String sTime = mStartDateTime.substring(11, 16).replace(":", "");
			String mEndDateTime = mEndDate.getText().toString();
			String eDate = mEndDateTime.substring(0, 10).replace("-", "");
			String eTime = mEndDateTime.substring(11, 16).replace(":", "");
			String mReasonDate = this.mReasonDate.getText().toString();
			// An empty value or the placeholder hint both count as "no reason date".
			if (mReasonDate.equals("") || "(请待工假，此项必填!)".equals(mReasonDate)) {
				mReasonDate = "";
			} else {
				mReasonDate = mReasonDate.replace("-", "");
			}
			String mReason = this.mReason.getText().toString();
			// Only the URL copy is encoded; validate gets the raw text, so its empty check sees
			// what the user typed.
			mReason = TextUtil.toURLEncodedGBK(mReason);
			boolean isOk = validate(mType1.getText().toString(), mStartDateTime,
					mEndDateTime, mReasonDate, this.mReason.getText().toString());
			if (isOk) {
				String url = String.format(
						"http://erp-portal.example/erp/hd/do?_pageId=hdjjb01A&_action=getApproveLeaders&"
								+ "empNo=%s&fromDate=%s&fromTime=%s&toDate=%s&toTime=%s&lvCode=%s"
								+ "&reasonDesc=%s&reasonDate=%s",
						userNo, sDate, sTime, eDate, eTime,
						lvCode, mReason, mReasonDate);
				// Index 1 routes the reply to the submit branch of initData.
				getInfo(url, 1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order, and only the first failure shows a toast: a type is chosen, start is
	 * not after end, a reason date is present when lvCode is "E", and the reason is not empty.
	 * Returns true only if every check passes.
	 */
	private boolean validate(String mType, String mStartDateTime,
			String mEndDateTime, String mReasonDate, String mReason) {
		boolean isOk = false;
		if (mType.equals("") || mType == null) {
			CustomToast.showToast(this, "请选择请假类别", 1000);
		} else if (DateUtils.isDateBigger(mStartDateTime, mEndDateTime,
				"yyyy-MM-dd HH:mm")) {
			CustomToast.showToast(this, "开始时间不能大于结束时间，请重新选择！", 1000);
		} else if (lvCode.equals("E") && mReasonDate.equals("")) {
			CustomToast.showToast(this, "发生日时间不能为空，请重新选择！", 1000);
		} else if (mReason.equals("") || mReason == null) {
			CustomToast.showToast(this, "申请理由不能为空！", 1000);
		} else {
			isOk = true;
		}
		return isOk;
	}

	/**
	 * Shows a progress dialog that every callback closes. index chooses which branch of initData
	 * handles a successful reply.
	 */
	private void getInfo(String url, final int index) {
		dialogUtil.showProgressDialog("正在加载...");
		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.get(url, new BaseCallback<String>() {

			@Override
			public void onRequestBefore() {

			}

			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(RequestFormActivity.this, "请求出错", 1000);
			}

			@Override
			public void onSuccess(Response response, String res) {
				dialogUtil.closeProgressDialog();
				initData(res, index);
			}

			@Override
			public void onError(Response response, int errorNum, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(RequestFormActivity.this, "请求出错", 1000);
			}
		});
	}

	private void initData(String res, int index) {
		try {
			JSONObject resObject = new JSONObject(res);
			// For a submit, this server message is shown whether or not the request succeeded.
			String msg = resObject.isNull("message")?"":resObject.getString("message");
			if (index == 0) {
				// If statusCode is absent, getInt throws and the catch shows the generic error
				// toast.
				int statusCode = resObject.getInt("statusCode");
				if (statusCode == 200) {
					realName = resObject.isNull("chiName") ? "" : resObject
							.getString("chiName");
					mUserName.setText(userNo + " " + realName);
					String deptName = resObject.isNull("deptName") ? ""
							: resObject.getString("deptName");
					mDepartment.setText(deptName);
				} else {
					mUserName.setText("");
					mDepartment.setText("");
				}
			} else {
				String result = resObject.isNull("result")?"":resObject.getString("result");
				// On "ok", the leave hours are appended to the message and the first approver is
				// notified. The form closes with RESULT_OK; any other result keeps the form open
				// and only shows the message.
				if(result.equals("ok")){
					String lvHrs = resObject.isNull("lvHrs")?"":resObject
							.getString("lvHrs");
					msg += ("请假时长为：" + lvHrs);
					JSONArray jsonArray = resObject.isNull("node")?null:resObject
							.getJSONArray("node");
					if (jsonArray != null) {
						// Started before finish, so the push task runs after the form is gone.
						new GetDataTask(jsonArray).execute();
					}
					setResult(RESULT_OK);
					finish();
				}
				CustomToast.showToast(this, msg, 1000);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			CustomToast.showToast(this, "请求出错", 1000);
		} catch (Exception e) {
			e.printStackTrace();
			CustomToast.showToast(this, "请求出错", 1000);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled or failed results are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 15:
				lvCode = data.getStringExtra("datacode");
				String name = data.getStringExtra("name");
				mImageView1.setVisibility(View.GONE);
				mType1.setText(name);
				mType1.setVisibility(View.VISIBLE);
				break;
			case 21:
				// Reloads the name, department and balances.
				init();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Waits 2 seconds on a background thread, then sends the approver push; an interrupt during
	 * the wait skips the push.
	 */
	private class GetDataTask extends AsyncTask<Integer, Void, String> {
		private JSONArray jsonArray;

		public GetDataTask(JSONArray jsonArray) {
			this.jsonArray = jsonArray;
		}

		@Override
		protected String doInBackground(Integer... arg0) {
			try {
				Thread.sleep(2000);
				postPush(jsonArray);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}

	}

	/**
	 * Runs queryTime off the main thread; queryTime itself only starts an asynchronous request.
	 */
	private class queryTimeTask extends AsyncTask<Integer, Void, String> {

		@Override
		protected String doInBackground(Integer... arg0) {
			queryTime();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}

	}

	/**
	 * Fills the four balance fields. A missing "data" object shows an error toast, and each
	 * missing field shows "0".
	 */
	private void queryTime() {
		// 查询请假时长
		String url = String
				.format("http://hr-gateway.example:8083/hr/do/hrjj00Attendance/timeQueryPort?empNo=%s",
						userNo);
		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.get(url, new BaseCallback<String>() {

			@Override
			public void onRequestBefore() {

			}

			@Override
			public void onFailure(Request request, Exception e) {
				CustomToast.showToast(RequestFormActivity.this, "请求出错", 1000);
			}

			@Override
			public void onSuccess(Response response, String res) {
				try {
					JSONObject resObject = new JSONObject(res);
					JSONObject jsonObject = resObject
							.isNull("data") ? null : resObject
							.getJSONObject("data");
					if (jsonObject == null) {
						CustomToast.showToast(RequestFormActivity.this, "请求出错", 1000);
						return;
					}
					String leaveA =jsonObject.isNull("leaveA")?"0": jsonObject
							.getString("leaveA");
							String balanceA =jsonObject.isNull("balanceA")?"0": jsonObject
									.getString("balanceA");
					String leaveJ =jsonObject.isNull("leaveJ")?"0": jsonObject
							.getString("leaveJ");
							String balanceJ =jsonObject.isNull("balanceJ")?"0": jsonObject
									.getString("balanceJ");
					mLeaveA.setText(leaveA);
					mBalanceA.setText(balanceA);
					mLeaveJ.setText(leaveJ);
					mBalanceJ.setText(balanceJ);
				} catch (JSONException e) {
					e.printStackTrace();
					CustomToast.showToast(RequestFormActivity.this, "请求出错", 1000);
				}
			}

			@Override
			public void onError(Response response, int errorNum, Exception e) {
				CustomToast.showToast(RequestFormActivity.this, "请求出错", 1000);
			}
		});
	}

	/**
	 * Builds mParam from the approval nodes, then posts it; every callback is empty, so the
	 * outcome is not reported to the user.
	 */
	private void postPush(JSONArray jsonArray) {
		getParam(jsonArray);
		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		String url = "http://push-service.example:81/groupPush";
		mHttpHelper.post(url, mParam, new BaseCallback<String>() {

			@Override
			public void onRequestBefore() {

			}

			@Override
			public void onFailure(Request request, Exception e) {

			}

			@Override
			public void onSuccess(Response response, String res) {

			}

			@Override
			public void onError(Response response, int errorNum, Exception e) {

			}
		});
	}

	/**
	 * Parses the nodes into RequestNode objects with Gson and stops at the first whose nodeOrder
	 * is "1". Its approver number goes in as a one-element JSON array string, for example approver
	 * A01 gives ["A01"]. If no node matches, mParam is left unchanged.
	 */
	private void getParam(JSONArray jsonArray) {
		Type type = new TypeToken<ArrayList<RequestNode>>() {
		}.getType();
		Gson gson = new Gson();
		ArrayList<RequestNode> list = gson.fromJson(jsonArray.toString(), type);

		JSONArray jsonArray1 = new JSONArray();
		for (RequestNode requestNode : list) {
			String nodeOrder = requestNode.getNodeOrder();
			if (nodeOrder.equals("1")) {
				jsonArray1.put(requestNode.getApprempNo());
				mParam.put("receiveUserNoGroup", jsonArray1.toString());
				mParam.put("sendUserName", realName);
				mParam.put("info", "向您请假！！");
				mParam.put("ModuleName", "kaoqin");
				break;
			}
		}
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
}
