/*
 * Form screen for entering or editing a new hire's basic personal data. On creation it reads a
 * stored employee number and, if one exists, queries the server and fills every field and hidden
 * code field from the first record returned. Each picker row fetches its option list on every tap
 * and shows a dialog; the chosen item's name goes into the row's TextView, and its DATACODE goes
 * into one of seven code fields, which getParam sends instead of the visible text. Saving sends
 * one GET request: an update when an employee number is stored, otherwise a create after a
 * required-field check. A successful create stores the returned number and starts an automatic
 * login that writes session data to preferences.
 */
package com.lannoria.family.activity.me.newpeople;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.NewPeople;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.url.Constants;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.SharedPreferencesUtil;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.CustomDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录入基础信息
 */
public class InputBaseInfoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Returned by getActivityName to identify this screen.
	 */
	private static final String TAG = InputBaseInfoActivity.class
			.getSimpleName();
	// 标签(title)
	private TextView mTitle;
	// 输入项
	private EditText mName, mIdCard, mHeight, mWeight, mShoeSize, mProvince,
			mCountry, mNationality, mRegiAddress, mRegizipCode, mContAddress,
			mContzipCode, mPhone, mTelNo, mEmail, mUrgent, mUrgentTelno;
	// 选择项
	private TextView mBirth, mBlood, mGender, mMaritalStatus, mEducaDegree,
			mRelation, mPolitics, mCliqueDate, mRace;
	// 需要响应行点击事件
	private LinearLayout mBirthLayout, mBloodLayout, mGenderLayout,
			mMaritalStatusLayout, mEducaDegreeLayout, mRelationLayout,
			mPoliticsLayout, mCliqueDateLayout, mRaceLayout;
	// 保存
	private Button mSaveBtn;

	/**
	 * Picker codes, one per list row. Each holds the DATACODE of the item last picked in
	 * selectData or the value loaded by queryBaseInfo, and getParam sends these rather than the
	 * row text. An empty string means nothing chosen; validate rejects that for gender, education
	 * and race on create.
	 */
	private String bloodCode = "";
	private String genderCode = "";
	private String maritalCode = "";
	private String educaDegreeCode = "";
	private String relationCode = "";
	private String politicCode = "";
	private String raceCode = "";
	@SuppressWarnings("unused")
	private String nowDate = "";

	/**
	 * Shows and closes the progress dialog around the query and save requests. It is created in
	 * initView, so initView must run before initData.
	 */
	private DialogUtil dialogUtil;

	/**
	 * Employee number read by initData. Empty means no saved record, so no query is sent and the
	 * form starts blank.
	 */
	private String newPeopleEmoNo = "";
	@SuppressWarnings("unused")
	private String code = "";
	// 保存登陆的信息
	private SharedPreferencesUtil sharedPreferencesUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView looks up views, and sharedPreferencesUtil must
		// exist before initData reads the stored number.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_base_info);
		sharedPreferencesUtil = new SharedPreferencesUtil(this);
		this.initView();
		this.initData();
	}

	private void initView() {
		// Every picker row and the save button register this activity as their listener, so all
		// tap routing happens in onClick by view id.
		dialogUtil = new DialogUtil(this);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("基础资料");

		mName = (EditText) findViewById(R.id.et_name);
		mIdCard = (EditText) findViewById(R.id.et_id_card);
		mBirth = (TextView) findViewById(R.id.tv_birth);
		mBirthLayout = (LinearLayout) findViewById(R.id.birth_layout);
		mBirthLayout.setOnClickListener(this);
		mBlood = (TextView) findViewById(R.id.tv_blood);
		mBloodLayout = (LinearLayout) findViewById(R.id.blood_layout);
		mBloodLayout.setOnClickListener(this);
		mGender = (TextView) findViewById(R.id.tv_gender);
		mGenderLayout = (LinearLayout) findViewById(R.id.gender_layout);
		mGenderLayout.setOnClickListener(this);
		mMaritalStatus = (TextView) findViewById(R.id.tv_marital_status);
		mMaritalStatusLayout = (LinearLayout) findViewById(R.id.marital_status_layout);
		mMaritalStatusLayout.setOnClickListener(this);
		mHeight = (EditText) findViewById(R.id.et_height);
		mWeight = (EditText) findViewById(R.id.et_weight);
		mShoeSize = (EditText) findViewById(R.id.et_shoe_size);
		mProvince = (EditText) findViewById(R.id.et_birthplace_province);
		mCountry = (EditText) findViewById(R.id.et_birthplace_country);
		mNationality = (EditText) findViewById(R.id.et_nationality);
		mRegiAddress = (EditText) findViewById(R.id.et_regiaddress);
		mRegizipCode = (EditText) findViewById(R.id.et_regizipcode);
		mContAddress = (EditText) findViewById(R.id.et_contaddress);
		mContzipCode = (EditText) findViewById(R.id.et_contzipcode);
		mPhone = (EditText) findViewById(R.id.et_phone);
		mTelNo = (EditText) findViewById(R.id.et_telno);
		mEmail = (EditText) findViewById(R.id.et_email);

		mEducaDegree = (TextView) findViewById(R.id.tv_educadegree);
		mEducaDegreeLayout = (LinearLayout) findViewById(R.id.educadegree_layout);
		mEducaDegreeLayout.setOnClickListener(this);
		mUrgent = (EditText) findViewById(R.id.et_urgent);
		mRelationLayout = (LinearLayout) findViewById(R.id.relation_layout);
		mRelationLayout.setOnClickListener(this);
		mRelation = (TextView) findViewById(R.id.tv_relation);
		mUrgentTelno = (EditText) findViewById(R.id.et_urgenttelno);
		mPolitics = (TextView) findViewById(R.id.tv_politics);
		mPoliticsLayout = (LinearLayout) findViewById(R.id.politics_layout);
		mPoliticsLayout.setOnClickListener(this);

		mCliqueDate = (TextView) findViewById(R.id.tv_cliquedate);
		mCliqueDateLayout = (LinearLayout) findViewById(R.id.cliquedate_layout);
		mCliqueDateLayout.setOnClickListener(this);
		mRace = (TextView) findViewById(R.id.tv_race);
		mRaceLayout = (LinearLayout) findViewById(R.id.race_layout);
		mRaceLayout.setOnClickListener(this);
		mSaveBtn = (Button) findViewById(R.id.save_btn);
		mSaveBtn.setOnClickListener(this);
	}

	/**
	 * 查询
	 */
	private void initData() {
		newPeopleEmoNo = sharedPreferencesUtil.getNewPeopleEmpNo();
		// Only a stored, non-empty number triggers the query that prefills the form.
		if (!"".equals(newPeopleEmoNo)) {
			String url = String
					.format("http://hr-portal.example:81/erp/hr/do?_pageId=hrjjPort"
							+ "&_action=queryPort&empNo=%s",
							newPeopleEmoNo);
			this.queryBaseInfo(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Date rows have no code field; the picker writes straight into the TextView, and getParam
		// later reads that text and strips its hyphens.
		case R.id.birth_layout:
			CommonUtil.selectDateTime(this, mBirth, 1);
			break;
		// The flag passed to getDatas must match the case in selectData that stores the code. For
		// example, the marital row passes 2, so its choice lands in maritalCode.
		case R.id.blood_layout:
			this.getDatas("http://hr-portal.example:81/erp/hr/do?_pageId=hrjjPort"
					+ "&_action=bloodtype", mBlood,
					0);
			break;
		case R.id.gender_layout:
			this.getDatas("http://hr-portal.example:81/erp/hr/do?_pageId=hrjjPort"
					+ "&_action=sextype", mGender, 1);
			break;
		case R.id.marital_status_layout:
			this.getDatas("http://hr-portal.example:81/erp/hr/do?_pageId=hrjjPort"
					+ "&_action=marriage",
					mMaritalStatus, 2);
			break;
		case R.id.cliquedate_layout:
			CommonUtil.selectDateTime(this, mCliqueDate, 1);
			break;
		case R.id.educadegree_layout:
			this.getDatas("http://hr-portal.example:81/erp/hr/do?_pageId=hrjjPort"
					+ "&_action=educadegree",
					mEducaDegree, 3);
			break;
		case R.id.relation_layout:
			this.getDatas("http://hr-portal.example:81/erp/hr/do?_pageId=hrjjPort"
					+ "&_action=relation",
					mRelation, 4);
			break;
		case R.id.politics_layout:
			this.getDatas("http://hr-portal.example:81/erp/hr/do?_pageId=hrjjPort"
					+ "&_action=politics", mPolitics,
					5);
			break;
		case R.id.race_layout:
			this.getDatas("http://hr-portal.example:81/erp/hr/do?_pageId=hrjjPort"
					+ "&_action=race", mRace, 6);
			break;
		// The save button builds the request in getParam and sends it only when a URL comes back.
		case R.id.save_btn:
			saveBaseInfo();
			break;
		}
	}

	/**
	 * 弹出 <br>
	 * 0 血型 <br>
	 * 1 性别 <br>
	 * 2 婚姻状况 <br>
	 * 3 学历 <br>
	 * 4 关系 <br>
	 * 5 政治面貌 <br>
	 * 6 民族
	 */
	private void selectData(final List<SelectItem> items,
			final TextView textView, final int flag) {
		// A new dialog is built on each call from the list just fetched. Position in the click
		// handler therefore indexes the same items the user sees.
		final CustomDialog dialog = new CustomDialog(this, items, "请选择",
				"white", "weakBlue", 1);
		dialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The item's name is shown to the user, and its DATACODE is what gets submitted.
				SelectItem item = items.get(position);
				String content = item.getNAME();
				textView.setText(content);
				switch (flag) {
				case 0:
					bloodCode = item.getDATACODE();
					break;
				case 1:
					genderCode = item.getDATACODE();
					break;
				case 2:
					maritalCode = item.getDATACODE();
					break;
				case 3:
					educaDegreeCode = item.getDATACODE();
					break;
				case 4:
					relationCode = item.getDATACODE();
					break;
				case 5:
					politicCode = item.getDATACODE();
					break;
				case 6:
					raceCode = item.getDATACODE();
					break;
				}
				// Dismissing after storing the code means one tap both fills the row and closes
				// the dialog.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 基本信息查询
	 */
	private void queryBaseInfo(String url) {
		// The progress dialog shown here is closed first in each of the three outcome callbacks,
		// so it never stays open after a reply or failure.
		dialogUtil.showProgressDialog("正在查询");
		OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
		okHttpHelper.get(url, new BaseCallback<String>() {
			@Override
			public void onRequestBefore() {
			}

			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(InputBaseInfoActivity.this, "查询失败", 1000);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				dialogUtil.closeProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(resString);
					// A missing or null result becomes "", which fails the case-insensitive "ok"
					// test and falls through to showing the server message.
					String result = jsonObject.isNull("result") ? "" : jsonObject.getString("result");
					String message = jsonObject.isNull("message") ? "" : jsonObject.getString("message");
					if ("ok".equalsIgnoreCase(result)) {
						String node = jsonObject.isNull("node") ? "" : jsonObject.getString("node");
						// node carries a JSON array as a string, and only element 0 is used. A
						// missing node (parsed from "") or an empty array throws JSONException,
						// which is caught below and reported as 查询失败.
						JSONArray jsonArray = new JSONArray(node);
						JSONObject  dataOject= jsonArray.getJSONObject(0);
						// Gson maps the record's keys onto NewPeople fields by name.
						Type type = new TypeToken<NewPeople>() {
						}.getType();
						NewPeople newPeople = new Gson().fromJson(
								dataOject.toString(), type);
						mName.setText(newPeople.getChiName());
						mIdCard.setText(newPeople.getIdNo());
						mBirth.setText(newPeople.getBirthdate());
						mBlood.setText(newPeople.getBloodtype());
						// The record stores picker values as codes, so the same value is shown as
						// text and also kept as the code. Null becomes "" because String.format
						// would otherwise write the word null into the save URL.
						bloodCode = newPeople.getBloodtype() == null ? "" : newPeople.getBloodtype();
						mGender.setText(newPeople.getSextype());
						genderCode = newPeople.getSextype() == null ? "" : newPeople.getSextype();
						mMaritalStatus.setText(newPeople.getMarriage());
						maritalCode = newPeople.getMarriage() == null ? "" : newPeople.getMarriage();
						mHeight.setText(newPeople.getHeight());
						mWeight.setText(newPeople.getWeight());
						mShoeSize.setText(newPeople.getShoesize());
						mProvince.setText(newPeople.getProvince());
						mCountry.setText(newPeople.getCounty());
						mNationality.setText(newPeople.getNationality());
						mRegiAddress.setText(newPeople.getRegiaddress());
						mRegizipCode.setText(newPeople.getRegizipcode());
						mContAddress.setText(newPeople.getContaddress());
						mContzipCode.setText(newPeople.getContzipcode());
						mPhone.setText(newPeople.getCellphone());
						mTelNo.setText(newPeople.getTelno());
						mEmail.setText(newPeople.getEmail());
						mEducaDegree.setText(newPeople.getEducadegree());
						educaDegreeCode = newPeople.getEducadegree() == null ? "" : newPeople.getEducadegree();
						mUrgent.setText(newPeople.getUrgent());
						mRelation.setText(newPeople.getRelation());
						relationCode = newPeople.getRelation() == null ? "" : newPeople.getRelation();
						mUrgentTelno.setText(newPeople.getUrgenttelno());
						mPolitics.setText(newPeople.getPolitics());
						politicCode = newPeople.getPolitics() == null ? "" : newPeople.getPolitics();
						// The join date, like the birth date, has no code field; getParam reads
						// the displayed text.
						mCliqueDate.setText(newPeople.getCliqueDate());
						mRace.setText(newPeople.getRace());
						raceCode = newPeople.getRace() == null ? "" : newPeople.getRace();
					} else {
						CustomToast.showToast(InputBaseInfoActivity.this,
								message, 1000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CustomToast.showToast(InputBaseInfoActivity.this, "查询失败",
							1000);
				}
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(InputBaseInfoActivity.this, "查询失败", 1000);
			}
		});
	}

	/**
	 * 前篇信息保存
	 */
	private void saveBaseInfo() {
		// getParam returns "" when create-mode validation fails; validate has already shown a
		// toast, so nothing further happens.
		String url = getParam();
		if (url != "") {
			dialogUtil.showProgressDialog("正在保存...");
			OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
			okHttpHelper.get(url, new BaseCallback<String>() {
				@Override
				public void onRequestBefore() {

				}

				@Override
				public void onFailure(Request request, Exception e) {
					CustomToast.showToast(InputBaseInfoActivity.this, "保存失败",
							1000);
					dialogUtil.closeProgressDialog();
				}

				@Override
				public void onSuccess(Response response, String resString) {
					dialogUtil.closeProgressDialog();
					try {
						JSONObject jsonObject = new JSONObject(resString);
						String result = jsonObject.isNull("result") ? "" : jsonObject.getString("result");
						String message = jsonObject.isNull("message") ? "" : jsonObject.getString("message");
						// On ok the server message is shown and the activity finishes, whether or
						// not an empNo came back.
						if ("ok".equalsIgnoreCase(result)) {
							CustomToast.showToast(InputBaseInfoActivity.this,
									message, 1000);
							// 获取前篇下发员工编号newpeopleempno
							String newPeopleEmpNo = jsonObject.isNull("empNo") ? "" : jsonObject.getString("empNo");
							// 登录信息存储
							if (!"".equals(newPeopleEmpNo)) {
								// The number must be stored before login() runs, because login
								// reads it back from sharedPreferencesUtil rather than taking it
								// as an argument.
								sharedPreferencesUtil
										.putNewPeopleEmpNo(newPeopleEmpNo);
								login();
							}
							// finish runs while login's request is still pending; its callback
							// saves preferences later using this activity as context.
							finish();
						} else {
							CustomToast.showToast(InputBaseInfoActivity.this,
									message, 1000);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						CustomToast.showToast(InputBaseInfoActivity.this,
								"保存失败", 1000);
					}
				}

				@Override
				public void onError(Response response, int errorCode,
						Exception e) {
					CustomToast.showToast(InputBaseInfoActivity.this, "保存失败",
							1000);
					dialogUtil.closeProgressDialog();
				}
			});
		}
	}

	/**
	 * 获取请求参数
	 */
	private String getParam() {
		// Free-text fields pass through TextUtil.toURLEncodedGBK before being put into the query
		// string. The ID card, body sizes, zip codes and code fields go in as typed.
		String name = TextUtil.toURLEncodedGBK(mName.getText().toString());
		String idCard = mIdCard.getText().toString();
		// Hyphens are removed, so a displayed 1990-05-01 is sent as 19900501.
		String birth = mBirth.getText().toString().replace("-", "");
		String blood = bloodCode;
		String gender = genderCode;
		String maritalStatus = maritalCode;
		String height = mHeight.getText().toString();
		String weight = mWeight.getText().toString();
		String shoeSize = mShoeSize.getText().toString();
		String province = TextUtil.toURLEncodedGBK(mProvince.getText().toString());
		String country = TextUtil.toURLEncodedGBK(mCountry.getText().toString());
		String nationality = TextUtil.toURLEncodedGBK(mNationality.getText().toString());
		String regiAddress = TextUtil.toURLEncodedGBK(mRegiAddress.getText().toString());
		String regizipCode = mRegizipCode.getText().toString();
		String contAddress = TextUtil.toURLEncodedGBK(mContAddress.getText().toString());
		String contzipCode = mContzipCode.getText().toString();
		String phone = TextUtil.toURLEncodedGBK(mPhone.getText().toString());
		String telNo = TextUtil.toURLEncodedGBK(mTelNo.getText().toString());
		String email = TextUtil.toURLEncodedGBK(mEmail.getText().toString());
		String educaDegree = educaDegreeCode;
		String urgent = TextUtil.toURLEncodedGBK(mUrgent.getText().toString());
		String relation = relationCode;
		String urgentTelno = TextUtil.toURLEncodedGBK(mUrgentTelno.getText().toString());
		String politics = politicCode;
		String cliqueDate = mCliqueDate.getText().toString().replace("-", "");
		String race = raceCode;
		// Whether a number is stored decides between the update and create actions, and update
		// skips validation entirely.
		String newPeopleEmpNo = sharedPreferencesUtil.getNewPeopleEmpNo();
		String url;
		// 已有员工编号时更新，否则校验后新建
		if (!"".equals(newPeopleEmpNo)) {
			// Arguments bind by position: 27 placeholders here (empNo followed by 26 fields), and
			// they must stay in the same order as the names in the format string. The county
			// parameter receives the mCountry text.
			url = String
					.format("http://hr-portal.example:81/erp/hr/do?_pageId=hrjjPort"
									+ "&_action=updatePort&empNo=%s"
									+ "&chiName=%s&idNo=%s&birthdate=%s&bloodtype=%s&sextype=%s&marriage=%s&height=%s"
									+ "&weight=%s&shoesize=%s&province=%s&county=%s&nationality=%s"
									+ "&regiaddress=%s&regizipcode=%s&contaddress=%s&contzipcode=%s&cellphone=%s&telno=%s&email=%s&educadegree=%s"
									+ "&urgent=%s&relation=%s&urgenttelno=%s&politics=%s&cliqueDate=%s&race=%s",
							newPeopleEmpNo, name, idCard, birth, blood, gender,
							maritalStatus, 
							height, weight,
							shoeSize, province, country, nationality,
							regiAddress, regizipCode, contAddress,
							contzipCode, phone, telNo, email, educaDegree,
							urgent, relation, urgentTelno,
							politics, cliqueDate, race);

		} else {
			// 验证
			if (!validate(name, idCard, birth, gender, height, weight,
					shoeSize, phone, educaDegree, race)) {
				url = "";
			} else {
				// Same 26 fields as the update, without empNo, for a total of 26 placeholders.
				url = String
						.format("http://hr-portal.example:81/erp/hr/do?_pageId=hrjjPort"
										+ "&_action=createPort&"
										+ "chiName=%s&idNo=%s&birthdate=%s&bloodtype=%s&sextype=%s&marriage=%s&height=%s"
										+ "&weight=%s&shoesize=%s&province=%s&county=%s&nationality=%s"
										+ "&regiaddress=%s&regizipcode=%s&contaddress=%s&contzipcode=%s&cellphone=%s&telno=%s&email=%s&educadegree=%s"
										+ "&urgent=%s&relation=%s&urgenttelno=%s&politics=%s&cliqueDate=%s&race=%s",
								name, idCard, birth, blood, gender, maritalStatus,
								height, weight, shoeSize, province, country, nationality,
								regiAddress, regizipCode, contAddress, contzipCode, phone, 
								telNo, email, educaDegree, urgent, relation, urgentTelno, 
								politics, cliqueDate, race);
			}
		}
		return url;
	}

	/**
	 * 自动登录,并保存
	 */
	private void login() {
		// Reads the number that onSuccess stored just before calling this.
		final String userNoString = sharedPreferencesUtil.getNewPeopleEmpNo();
		final String idCardText = mIdCard.getText().toString();
		// The password is the ID-card text from index 12 onward, so shorter text skips login. An
		// 18-character ID gives its last 6 characters, and exactly 12 gives an empty password.
		if (idCardText.length() < 12) {
			return;
		}
		final String pwdString = idCardText.substring(12);
		// CommonUtil.getEncrypt builds the login body from the number and password.
		String param = CommonUtil.getEncrypt(userNoString, pwdString);
		final OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.loginPost("http://hr-portal.example:81/",param,
				new BaseCallback<String>() {
					@Override
					public void onRequestBefore() {
					}
					// Failure and error are ignored, so a failed login leaves no session data and
					// shows nothing.
					@Override
					public void onFailure(Request request, Exception exception) {
					}

					@Override
					public void onSuccess(Response response, String resString) {
						// On a reply, the raw body and the credentials go to initData(String,
						// String, String), which is not the no-argument initData.
						initData(resString,userNoString,pwdString);
					}

					@Override
					public void onError(Response response, int errorCode,
							Exception exception) {
					}
				});
	}

	/**
	 * 登录结果保存
	 */
	private void initData(String resString, String userNoString, String pwdString) {
		SharedPreferences preferences;
		SharedPreferences.Editor editor;
		try {
			JSONObject responseObject = new JSONObject(resString);
			// getInt throws JSONException when code is absent; that is caught below, and nothing
			// is saved.
			int code = responseObject.getInt("code");
			if (200 == code) {
				JSONObject dataObject = responseObject.getJSONObject("data");
				// The push alias is set to the trimmed employee number, using the sequence value
				// from Constants.
				JPushInterface.setAlias(this, Constants.sequence, userNoString.trim());

				// Only the first 16 characters of the token are stored, and a null token is stored
				// as "".
				String token = dataObject.isNull("token") ? "" : dataObject.getString("token").substring(0, 16);
				String userId = dataObject.isNull("_id") ? "" : dataObject.getString("_id");
				String nickName = dataObject.isNull("nickName") ? "" : dataObject.getString("nickName");// 用户昵称
				String realName = dataObject.isNull("realName") ? "" : dataObject.getString("realName");
				// Session data goes to a separate "loginResult" preferences file, written with
				// commit, which writes synchronously.
				preferences = this.getSharedPreferences("loginResult",Context.MODE_PRIVATE);
				editor = preferences.edit();
				
				editor.putString("userId", userId); 									// 用户ID
				editor.putString("userNo", userNoString); 								// 用户工号
				editor.putString("pwd", pwdString); 					    			// 密码
				editor.putString("nickName", nickName); 			    	        	// 用户昵称
				editor.putString("realName", realName); 							    // 真实姓名
				editor.putString("token", token);									 // token
				editor.putBoolean("isFirstIn", false);
				editor.commit();
				// The new-person login flag is set only after the session data has been committed.
				sharedPreferencesUtil.putNewPeopleIsLogin(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 必填项校验
	 * @return boolean
	 */
	private boolean validate(String name, String idCard, String birth,
			String gender, String height, String weight, String shoeSize,
			String phone, String educaDegree, String race) {
		// Any one null or empty argument fails the whole check. For example, a create with no race
		// picked returns false and shows 请输入必填项.
		boolean isvalidate = true;
		if (name == null || name.equals("") || idCard==null||idCard.equals("")
				|| birth == null || birth.equals("") || gender == null
				|| gender.equals("") || height == null || height.equals("")
				|| weight == null || weight.equals("") || shoeSize == null
				|| shoeSize.equals("") || phone == null || phone.equals("")
				|| educaDegree == null || educaDegree.equals("")
				|| race == null || race.equals("")) {
			isvalidate = false;
			CustomToast.showToast(InputBaseInfoActivity.this, "请输入必填项", 1000);
		}
		return isvalidate;
	}

	/**
	 * 获取数据
	 */
	private void getDatas(String url, final TextView textView, final int flag) {
		// No progress dialog is shown here, and each tap on a row sends a fresh request.
		OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
		okHttpHelper.get(url, new BaseCallback<String>() {
			@Override
			public void onRequestBefore() {
			}

			@Override
			public void onFailure(Request request, Exception e) {
				CustomToast.showToast(InputBaseInfoActivity.this, "查询失败", 1000);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				try {
					JSONObject jsonObject = new JSONObject(resString);
					String result = jsonObject.isNull("result") ? "" : jsonObject
							.getString("result");
					String message = jsonObject.isNull("message") ? "" : jsonObject
							.getString("message");
					// The options list arrives as a string under batchApproveList. The result
					// field is read but does not gate anything.
					String batchApproveList = jsonObject.isNull("batchApproveList") ? ""
							: jsonObject.getString("batchApproveList");
					Type type = new TypeToken<List<SelectItem>>() {
					}.getType();
					Gson gson = new Gson();
					// Gson returns null for the empty string produced when the key is missing.
					// That case is handled just below.
					List<SelectItem> datas = gson
							.fromJson(batchApproveList, type);
					if (datas == null) {
						// The server message is shown when present, and 查询失败 otherwise.
						CustomToast.showToast(InputBaseInfoActivity.this, message.isEmpty() ? "查询失败" : message, 1000);
						return;
					}
					// The dialog opens only when a list was parsed, and it receives the row and
					// flag chosen in onClick.
					selectData(datas, textView, flag);
				} catch (JSONException e) {
					e.printStackTrace();
					CustomToast.showToast(InputBaseInfoActivity.this, "查询失败", 1000);
				}
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				CustomToast.showToast(InputBaseInfoActivity.this, "查询失败", 1000);
			}
		});
	}

	/**
	 * 捕获返回键点击事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling does not run and
		// CommonUtil.warm is called instead. All other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonUtil.warm(this);
			return true;
		} else return super.onKeyDown(keyCode, event);
	}

	@Override
	public String getActivityName() {
		// Uses the simple class name held in TAG.
		return TAG;
	}

	/*
	 * 返回操作
	 * @param view
	 */
	@Override
	public void back(View view) {
		// The on-screen back control behaves the same as the hardware back key.
		CommonUtil.warm(this);
	}
}
