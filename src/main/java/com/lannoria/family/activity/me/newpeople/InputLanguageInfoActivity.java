/*
 * Edits a new employee's foreign-language records as up to five repeated form rows and posts them
 * to an HR server. onCreate builds the views, then getLanguageInfo fetches existing records and
 * fills the fixed first row plus one inflated row per further record. Six parallel lists hold each
 * row's fields: position 0 is the fixed row, and each addView call appends one entry to every
 * list. The index field counts rows and bounds both the add button and save. Tapping a field loads
 * its choices through getDatas and shows them with selectData, which writes "code name" into the
 * field; save later cuts the codes back out of that text.
 */
package com.lannoria.family.activity.me.newpeople;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.Language;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.SharedPreferencesUtil;
import com.lannoria.family.view.CustomDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputLanguageInfoActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = InputLanguageInfoActivity.class.getSimpleName();
	private TextView mTitle;
	private TextView mWarm;
	private LinearLayout mContentLayout;
	private LinearLayout mAddLanguageInfoLayout;
	private LinearLayout mLauguageCodeLayout;
	private TextView mLauguageCode;
	private LinearLayout mGetCardDateLayout;
	private TextView mGetCardDate;
	private LinearLayout mDegreeLayout;
	private TextView mDegree;
	private LinearLayout mLanguageTypeLayout;
	private TextView mLanguageType;
	private LinearLayout mLanguageRankLayout;
	private TextView mLanguageRank;
	private EditText mCardNo;
	private Button mSaveBtn;
	private TextView mEmpNo;

	private DialogUtil dialogUtil;
	private SharedPreferencesUtil sharedPreferencesUtil;

	/**
	 * The six lists are parallel: entry i of each belongs to row i. They must always grow
	 * together, as initView and addView do, so that save and getLanguageInfo read matching fields.
	 */
	private List<TextView> mAddLanguageCodes = new ArrayList<TextView>();
	private List<TextView> mAddLanguageTypes = new ArrayList<TextView>();
	private List<TextView> mAddLanguageRanks = new ArrayList<TextView>();
	private List<TextView> mAddDegrees = new ArrayList<TextView>();
	private List<TextView> mAddGetDates = new ArrayList<TextView>();
	private List<EditText> mAddCardNos = new ArrayList<EditText>();

	/**
	 * Request parameters for save; only the "data" key is written, and it is overwritten on each
	 * save.
	 */
	private Map<String, String> mParam = new HashMap<String, String>();
	private String empNo = "";

	/**
	 * Number of rows on screen, starting at 1 for the fixed row from the layout; it is also the
	 * position the next addView call must use.
	 */
	private int index = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_language_info);
		sharedPreferencesUtil = new SharedPreferencesUtil(this);
		dialogUtil = new DialogUtil(this);
		// initView must run before getLanguageInfo, since the response handler writes into the
		// views and lists it sets up.
		this.initView();

		getLanguageInfo();
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("外语能力");

		mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
		mAddLanguageInfoLayout = (LinearLayout) findViewById(R.id.add_language_info_layout);
		mAddLanguageInfoLayout.setOnClickListener(this);

		mEmpNo = (TextView) findViewById(R.id.tv_empno);
		// The employee number is read once here and reused by the query and by every saved record.
		empNo = SharedPreferencesUtil.getNewPeopleEmpNo();
		mEmpNo.setText(empNo);
		mLauguageCode = (TextView) findViewById(R.id.tv_language_no);
		mGetCardDate = (TextView) findViewById(R.id.tv_get_card_date);
		mDegree = (TextView) findViewById(R.id.tv_degree);
		mLanguageType = (TextView) findViewById(R.id.tv_language_type);
		mLanguageRank = (TextView) findViewById(R.id.tv_language_rank);
		mCardNo = (EditText) findViewById(R.id.et_card_no);
		mLauguageCodeLayout = (LinearLayout) findViewById(R.id.language_no_layout);
		mGetCardDateLayout = (LinearLayout) findViewById(R.id.get_card_date_layout);
		mDegreeLayout = (LinearLayout) findViewById(R.id.degree_layout);
		mLanguageTypeLayout = (LinearLayout) findViewById(R.id.language_type_layout);
		mLanguageRankLayout = (LinearLayout) findViewById(R.id.language_rank_layout);
		mLauguageCodeLayout.setOnClickListener(this);
		mGetCardDateLayout.setOnClickListener(this);
		mDegreeLayout.setOnClickListener(this);
		mLanguageTypeLayout.setOnClickListener(this);
		mLanguageRankLayout.setOnClickListener(this);
		mSaveBtn = (Button) findViewById(R.id.save_btn);
		mSaveBtn.setOnClickListener(this);

		// Registers the fixed row as position 0 of each parallel list; inflated rows follow from
		// position 1.
		mAddLanguageCodes.add(mLauguageCode);
		mAddGetDates.add(mGetCardDate);
		mAddLanguageTypes.add(mLanguageType);
		mAddLanguageRanks.add(mLanguageRank);
		mAddCardNos.add(mCardNo);
		mAddDegrees.add(mDegree);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_language_info_layout:
			// Rows cap at five: index starts at 1, so clicks add rows at positions 1 to 4, and any
			// click after index reaches 5 only shows a toast.
			if (index >= 5) {
				CustomToast.showToast(InputLanguageInfoActivity.this, "只能添加五项！", 1000);
				return;
			}
			// addView must get the current index before it is incremented, because it looks the
			// new item up in the content layout at that position.
			addView(index);
			index++;
			break;

		case R.id.language_no_layout:
			// Each pick field loads its option list from a different server action; the chosen
			// option's text lands in the given TextView.
			getDatas("http://hr.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=codePort", mLauguageCode);
			break;

		case R.id.get_card_date_layout:
			// The date field is filled by a picker rather than from the server; save later strips
			// its hyphens.
			CommonUtil.selectDateTime(this, mGetCardDate,1);
			break;

		case R.id.degree_layout:
			getDatas("http://hr.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=degree2Port", mDegree);
			break;

		case R.id.language_type_layout:
			getDatas("http://hr.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=type2Port", mLanguageType);
			break;

		case R.id.language_rank_layout:
			getDatas("http://hr.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=grade2Port", mLanguageRank);
			break;

		case R.id.save_btn:
			save();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取人员的外语能力信息
	 */
	private void getLanguageInfo() {
		// The progress dialog is closed on every callback path below, success, failure and error
		// alike, before any message appears.
		dialogUtil.showProgressDialog("正在查询...");
		String url = String.format("http://hr.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=queryM6Port&empNo=%s", empNo);
		OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
		okHttpHelper.get(url, new BaseCallback<String>() {
			@Override
			public void onRequestBefore() {

			}

			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(InputLanguageInfoActivity.this, "查询失败", 1000);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				dialogUtil.closeProgressDialog();
				try {
					JSONObject resObject = new JSONObject(resString);
					String result = resObject.isNull("result") ? "" : resObject.getString("result");
					String message = resObject.isNull("message") ? "" : resObject.getString("message");
					// Only a result of "ok" (any case) fills the form; otherwise the server
					// message is shown as a toast, which is empty when the message field is
					// absent.
					if ("ok".equalsIgnoreCase(result)) {
						// A missing m6List becomes an empty string, which Gson turns into null, so
						// the form stays empty, just as it does for an empty list.
						String m6List = resObject.isNull("m6List") ? "" : resObject.getString("m6List");
						Type type = new TypeToken<List<Language>>(){}.getType();
						List<Language>languages = new Gson().fromJson(m6List, type);
						if (languages != null && languages.size() != 0) {
							Language language = languages.get(0);
							mLauguageCode.setText(language.getCode());
							mGetCardDate.setText(language.getGetDate());
							mDegree.setText(language.getDegree());
							mLanguageType.setText(language.getType());
							mLanguageRank.setText(language.getGrade());
							mCardNo.setText(language.getCertificateNum());

							// Each further record gets its own row: addView(i) appends entry i to
							// every list before the setText calls read it, and index grows with
							// it. Two records therefore end with index 2, and save then sends two
							// rows.
							for (int i = 1; i < languages.size(); i++) {
								addView(i);
								language = languages.get(i);
								mAddLanguageCodes.get(i).setText(language.getCode());
								mAddGetDates.get(i).setText(language.getGetDate());
								mAddDegrees.get(i).setText(language.getDegree());
								mAddLanguageTypes.get(i).setText(language.getType());
								mAddLanguageRanks.get(i).setText(language.getGrade());
								mAddCardNos.get(i).setText(language.getCertificateNum());

								index++;
							}
						}
					} else {
						CustomToast.showToast(InputLanguageInfoActivity.this, message, 1000);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					CustomToast.showToast(InputLanguageInfoActivity.this, "查询失败", 1000);
				}
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(InputLanguageInfoActivity.this, "查询失败", 1000);
			}
		});
	}

	private void save() {
		JSONArray jsonArray = new JSONArray();
		try {

			// Reads every row in list order; a row whose code is blank makes validate fail, and
			// save returns before any request is sent, so nothing is saved.
			for (int i = 0; i < index; i++) {
				JSONObject jsonObject = new JSONObject();
				String code = mAddLanguageCodes.get(i).getText().toString();
				String getDate = mAddGetDates.get(i).getText().toString();
				String type = mAddLanguageTypes.get(i).getText().toString();
				String degree = mAddDegrees.get(i).getText().toString();
				String grade = mAddLanguageRanks.get(i).getText().toString();
				String certificateNum = mAddCardNos.get(i).getText().toString();
				if (!validate(code)) {
					return;
				}

				jsonObject.put("empNo", empNo);
				// The picker writes "code name", so the leading characters are the code: a pick
				// shown as "EN English" sends "EN". The same idea yields a single-character code
				// for degree, type and grade below.
				jsonObject.put("code", code.substring(0, 2));
				// Hyphens are stripped from the picked date, so text such as 12-34 is sent as
				// 1234; an empty date stays empty.
				jsonObject.put("getDate", !getDate.isEmpty() ? getDate.replace("-", "") : "");
				jsonObject.put("degree", !degree.isEmpty() ? degree.substring(0, 1) : "");
				jsonObject.put("type", !type.isEmpty() ? type.substring(0, 1) : "");
				jsonObject.put("grade", !grade.isEmpty() ? grade.substring(0, 1) : "");
				jsonObject.put("certificateNum", certificateNum);


				jsonArray.put(jsonObject);
			}

		} catch (JSONException e1) {
			// A JSON error is only logged; the request below still goes out with the rows gathered
			// so far.
			e1.printStackTrace();
		}

		// All rows travel together as one JSON array string under the single "data" parameter.
		mParam.put("data", jsonArray.toString());

		dialogUtil.showProgressDialog("正在保存...");
		OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
		okHttpHelper.post("http://hr.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=createM6Port",
				mParam, new BaseCallback<String>() {
					@Override
					public void onRequestBefore() {

					}

					@Override
					public void onFailure(Request request, Exception e) {
						dialogUtil.closeProgressDialog();
						CustomToast.showToast(InputLanguageInfoActivity.this, "保存失败", 1000);
					}

					@Override
					public void onSuccess(Response response, String resString) {
						dialogUtil.closeProgressDialog();
						try {
							JSONObject resObject = new JSONObject(resString);
							String result = resObject.isNull("result") ? "" : resObject.getString("result");
							String message = resObject.isNull("message") ? "" : resObject.getString("message");
							// The server message is shown in every case, but the screen closes
							// only when the result is "ok", so a rejected save leaves the entries
							// on screen for correction.
							CustomToast.showToast(InputLanguageInfoActivity.this, message, 1000);
							if ("ok".equalsIgnoreCase(result)) {
								InputLanguageInfoActivity.this.finish();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							CustomToast.showToast(InputLanguageInfoActivity.this, "保存失败", 1000);
						}
					}

					@Override
					public void onError(Response response, int errorCode, Exception e) {
						dialogUtil.closeProgressDialog();
						CustomToast.showToast(InputLanguageInfoActivity.this, "保存失败", 1000);
					}
				});
	}

	/**
	 * Only the language code is mandatory; a null or empty value shows the required-field toast
	 * and returns false.
	 */
	private boolean validate(String code) {
		if (code == null || code.equals("")) {
			CustomToast.showToast(InputLanguageInfoActivity.this, "请输入必填项", 1000);
			return false;
		}
		return true;
	}

	private void addView(int index) {
		// The item is appended last, so the lookups below rely on the content layout already
		// holding exactly index children before this call; otherwise getChildAt(index) picks the
		// wrong item or returns null.
		mContentLayout.addView(LayoutInflater.from(this).inflate(R.layout.language_item, null));
		// The inflated item's first child holds the input rows at even positions
		LinearLayout mAddLauguageCodeLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(0);
		LinearLayout mAddGetCardDateLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(2);
		LinearLayout mAddDegreeLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(4);
		LinearLayout mAddLanguageTypeLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(6);
		LinearLayout mAddLanguageRankLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(8);
		LinearLayout mAddCardNoLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(10);

		// Each field is found by id inside its own row layout rather than from the activity,
		// because every inflated item reuses the same ids as the fixed row.
		TextView mAddLauguageCode = (TextView) mAddLauguageCodeLayout.findViewById(R.id.tv_language_no);
		TextView mAddGetCardDate = (TextView) mAddGetCardDateLayout.findViewById(R.id.tv_get_card_date);
		TextView mAddDegree = (TextView) mAddDegreeLayout.findViewById(R.id.tv_degree);
		TextView mAddLanguageType = (TextView) mAddLanguageTypeLayout.findViewById(R.id.tv_language_type);
		TextView mAddLanguageRank = (TextView) mAddLanguageRankLayout.findViewById(R.id.tv_language_rank);
		EditText mAddCardNo = (EditText) mAddCardNoLayout.findViewById(R.id.et_card_no);

		mAddLanguageCodes.add(mAddLauguageCode);
		mAddGetDates.add(mAddGetCardDate);
		mAddLanguageTypes.add(mAddLanguageType);
		mAddLanguageRanks.add(mAddLanguageRank);
		mAddCardNos.add(mAddCardNo);
		mAddDegrees.add(mAddDegree);

		// The listeners capture this row's own fields, so a pick in an added row writes into that
		// row only. The certificate number is typed directly and gets no listener.
		mAddLauguageCodeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDatas("http://hr.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=codePort", mAddLauguageCode);
			}
		});

		mAddGetCardDateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtil.selectDateTime(InputLanguageInfoActivity.this, mAddGetCardDate,1);
			}
		});

		mAddDegreeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDatas("http://hr.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=degree2Port", mAddDegree);
			}
		});

		mAddLanguageTypeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDatas("http://hr.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=type2Port", mAddLanguageType);
			}
		});

		mAddLanguageRankLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDatas("http://hr.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=grade2Port", mAddLanguageRank);
			}
		});
	}

	/**
	 * Shows the options in a CustomDialog; a tap writes the option's data code and name, separated
	 * by one space, into textView and dismisses the dialog. save depends on that code coming
	 * first.
	 */
	private void selectData(final List<SelectItem> items, final TextView textView) {

		final CustomDialog dialog = new CustomDialog(this, items,
				"请选择", "white", "weakBlue", 1);
		dialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
			public void onItemClick(View view, int position) {
				SelectItem item = items.get(position);
				String name = item.getNAME();
				String code = item.getDATACODE();
				textView.setText(code + " " + name);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Fetches an option list without a progress dialog; the options are read from the
	 * batchApproveList field. Any failure shows a toast and opens no picker.
	 */
	private void getDatas(String url, final TextView textView) {
		OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
		okHttpHelper.get(url, new BaseCallback<String>() {
			@Override
			public void onRequestBefore() {

			}

			@Override
			public void onFailure(Request request, Exception e) {
				CustomToast.showToast(InputLanguageInfoActivity.this, "查询失败", 1000);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				try {
					JSONObject jsonObject = new JSONObject(resString);
					String result = jsonObject.isNull("result") ? "" : jsonObject.getString("result");
					String message = jsonObject.isNull("message") ? "" : jsonObject.getString("message");
					String listJson = jsonObject.isNull("batchApproveList") ? "" : jsonObject.getString("batchApproveList");
					Type type = new TypeToken<List<SelectItem>>() {
					}.getType();
					List<SelectItem> datas = new Gson().fromJson(listJson, type);

					// A missing list field becomes an empty string, which Gson parses to null; in
					// that case the server message, or a generic failure text when it is empty, is
					// shown instead.
					if (datas == null) {
						CustomToast.showToast(InputLanguageInfoActivity.this, message.isEmpty() ? "查询失败" : message, 1000);
						return;
					}
					selectData(datas, textView);

				} catch (JSONException e) {
					e.printStackTrace();
					CustomToast.showToast(InputLanguageInfoActivity.this, "查询失败", 1000);
				}
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				CustomToast.showToast(InputLanguageInfoActivity.this, "查询失败", 1000);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key and stops the default finish, leaving
		// CommonUtil.warm to handle leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonUtil.warm(InputLanguageInfoActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

	@Override
	public void back(View view) {
		CommonUtil.warm(this);
	}
}
