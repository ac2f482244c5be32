/*
 * Loads, edits and submits the dependant records of the employee number stored by
 * SharedPreferencesUtil. On creation the screen binds its fixed first form and requests existing
 * records. The first record fills that form, and each further record gets an inflated row. Five
 * parallel lists hold every row's input views, and the field index counts the rows in use. Save
 * walks rows 0 to index-1 and posts them as one JSON array, while the relation and race pickers
 * fetch option lists and write the chosen "code name" text into the tapped row.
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
import com.lannoria.family.model.Family;
import com.lannoria.family.model.SelectItem;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputFamilyDependantsInfoActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = InputFamilyDependantsInfoActivity.class.getSimpleName();

	private TextView mTitle;
	private LinearLayout mAddFamilyDependantsInfoLayout;
	private LinearLayout mContentLayout;
	private LinearLayout mRelationLayout;
	private LinearLayout mRaceLayout;
	private Button mSaveBtn;
	private TextView mRelation,mRace,mEmpNo;
	private TextView mWarm;
	private EditText mName,mWorkComp,mPosition;

	private SharedPreferencesUtil sharedPreferencesUtil;
	/**
	 * Parallel lists: position i of each list belongs to row i, with row 0 being the static form
	 * bound in initView. addView appends to all five together, so the lists keep the same length.
	 */
	private List<EditText> mAddNames = new ArrayList<EditText>();
	private List<TextView> mAddRelations = new ArrayList<TextView>();
	private List<TextView> mAddRaces = new ArrayList<TextView>();
	private List<EditText> mAddWorkComps = new ArrayList<EditText>();
	private List<EditText> mAddPositions = new ArrayList<EditText>();
	/**
	 * Request body for save, kept between calls; only the "data" key is ever set, so each save
	 * overwrites it.
	 */
	private Map<String,String> mParam = new HashMap<String,String>();

	private DialogUtil dialogUtil;
	/**
	 * Filled in initView before getFamilyInfo builds its query from it, which is why onCreate
	 * calls initView first.
	 */
	private String empNo = "";
	/**
	 * Number of rows in use, starting at 1 for the static form. It bounds save's loop and is the
	 * position the next added row takes.
	 */
	private int index = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_family_dependants_info);
		sharedPreferencesUtil = new SharedPreferencesUtil(this);

		initView();
		getFamilyInfo();
	}

	private void initView() {
		dialogUtil = new DialogUtil(this);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("眷属资料");
		mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
		mAddFamilyDependantsInfoLayout = (LinearLayout) findViewById(R.id.add_family_dependants_info_layout);
		mAddFamilyDependantsInfoLayout.setOnClickListener(this);

		mEmpNo = (TextView) findViewById(R.id.tv_empno);
		empNo = sharedPreferencesUtil.getNewPeopleEmpNo();
		mEmpNo.setText(empNo);
		mName = (EditText) findViewById(R.id.et_name);
		mRelation = (TextView) findViewById(R.id.tv_relation);
		mRace = (TextView) findViewById(R.id.tv_race);
		mWorkComp = (EditText) findViewById(R.id.et_work_comp);
		mPosition = (EditText) findViewById(R.id.et_position);
		mRelationLayout = (LinearLayout) findViewById(R.id.relation_layout);
		mRaceLayout = (LinearLayout) findViewById(R.id.race_layout);
		mRelationLayout.setOnClickListener(this);
		mRaceLayout.setOnClickListener(this);

		mSaveBtn = (Button) findViewById(R.id.save_btn);
		mSaveBtn.setOnClickListener(this);

		// Registering the static form as row 0 lets save and the loader treat it like any added
		// row.
		mAddNames.add(mName);
		mAddRelations.add(mRelation);
		mAddRaces.add(mRace);
		mAddWorkComps.add(mWorkComp);
		mAddPositions.add(mPosition);
	}

	//获取眷属数据
	private void getFamilyInfo() {
		// The failure, error and success callbacks each close this dialog.
		dialogUtil.showProgressDialog("正在查询...");
		String url = String.format("http://hr.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=queryM2Port&empNo=%s",empNo);
		final OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
		okHttpHelper.get(url, new BaseCallback<String>() {
			@Override
			public void onRequestBefore() {

			}

			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(InputFamilyDependantsInfoActivity.this, "查询失败", 1000);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				dialogUtil.closeProgressDialog();
				try {
					JSONObject resObject = new JSONObject(resString);
					// Missing keys become empty strings, so a reply without "result" takes the
					// else branch and shows the message, possibly empty.
					String result = resObject.isNull("result")?"":resObject.getString("result");
					String message = resObject.isNull("message")?"":resObject.getString("message");
					if ("ok".equalsIgnoreCase(result)) {
						String m2ListJson = resObject.isNull("m2List")?"":resObject.getString("m2List");
						Type type =new TypeToken<List<Family>>(){}.getType();
						List<Family> families = new Gson().fromJson(m2ListJson, type);
						if(families == null || families.size() == 0)
							return;
						else{
							// The first record goes straight into the static form's fields; only
							// later records need new rows.
							Family family = families.get(0);
							mName.setText(family.getChiName());
							mRelation.setText(family.getRelCode());
							mRace.setText(family.getRace());
							mWorkComp.setText(family.getWorkComp());
							mPosition.setText(family.getPosition());

							// With three records, rows 1 and 2 are inflated, addView puts their
							// views at list positions 1 and 2, and index ends at 3.
							for(int i=1;i<families.size();i++){
								addView(i);
								Family f = families.get(i);
								mAddNames.get(i).setText(f.getChiName());
								mAddRelations.get(i).setText(f.getRelCode());
								mAddRaces.get(i).setText(f.getRace());
								mAddWorkComps.get(i).setText(f.getWorkComp());
								mAddPositions.get(i).setText(f.getPosition());
								index++;
							}
						}
					}else{
						CustomToast.showToast(InputFamilyDependantsInfoActivity.this,message, 1000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CustomToast.showToast(InputFamilyDependantsInfoActivity.this,"查询失败", 1000);
				}
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(InputFamilyDependantsInfoActivity.this, "查询失败", 1000);
			}
		});
	}

	private void save(){
		JSONArray jsonArray = new JSONArray();
		try {
			// Rows are checked in order. The first row missing a name or relation stops save with
			// nothing sent, and validate has already shown the toast.
			for(int i=0;i<index;i++){
				JSONObject jsonObject = new JSONObject();
				String relCode = mAddRelations.get(i).getText().toString();
				String chiName = mAddNames.get(i).getText().toString();
				String race = mAddRaces.get(i).getText().toString();
				String workComp = mAddWorkComps.get(i).getText().toString();
				String position = mAddPositions.get(i).getText().toString();
				boolean isValidate = validate(chiName,relCode);
				if(isValidate){
					jsonObject.put("empNo",empNo);
					// The relation text is written by selectData as "code name", so the first two
					// characters are sent; "01 X" gives "01".
					jsonObject.put("relCode",relCode.substring(0,2));
					jsonObject.put("chiName", TextUtil.toURLEncodedGBK(chiName));
					// Race is optional: empty stays empty, otherwise its first two characters are
					// kept as with relCode.
					jsonObject.put("race",!"".equals(race) ? race.substring(0,2):"");
					jsonObject.put("depJobStus","");
					// Free-text fields go through TextUtil.toURLEncodedGBK only when non-empty;
					// empty ones are sent as empty strings.
					jsonObject.put("workComp",!"".equals(workComp) ? TextUtil.toURLEncodedGBK(workComp):"");
					jsonObject.put("position",!"".equals(position) ? TextUtil.toURLEncodedGBK(position):"");
					jsonArray.put(jsonObject);
				}else{
					return;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// All rows travel together as one serialized array in the single form field "data".
		mParam.put("data",jsonArray.toString());
		dialogUtil.showProgressDialog("正在保存...");
		OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
		okHttpHelper.post("http://hr.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=createM2Port", mParam, new BaseCallback<String>() {
			@Override
			public void onRequestBefore() {

			}

			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(InputFamilyDependantsInfoActivity.this,"保存失败", 1000);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				dialogUtil.closeProgressDialog();
				try {
					JSONObject resObject = new JSONObject(resString);
					String result = resObject.isNull("result")?"":resObject.getString("result");
					String message = resObject.isNull("message")?"":resObject.getString("message");
					// The server message is shown whether or not the save worked; the screen
					// closes only when result is "ok", case ignored.
					CustomToast.showToast(InputFamilyDependantsInfoActivity.this,message, 1000);
					if ("ok".equalsIgnoreCase(result)) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CustomToast.showToast(InputFamilyDependantsInfoActivity.this,"保存失败", 1000);
				}
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(InputFamilyDependantsInfoActivity.this,"保存失败", 1000);
			}
		});
	}
	/**
	 * Accepts any number of values and stops at the first null or empty one, showing a single
	 * toast, so the caller only has to return.
	 */
	private boolean validate(String...params) {
		for(String param:params){
			if(param ==null ||param.equals("")){
				CustomToast.showToast(InputFamilyDependantsInfoActivity.this,"请输入必填项", 1000);
				return false;
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_family_dependants_info_layout:
			// index already counts the static row, so at most four rows can be added here, five in
			// total.
			if(index >= 5){
				CustomToast.showToast(InputFamilyDependantsInfoActivity.this,"只能添加五项！", 1000);
				return;
			}
			// The current index is the new row's position in the lists and in mContentLayout; it
			// is raised only after the row exists.
			addView(index);
			index++;
			break;
		case R.id.relation_layout:
            // The static row's pickers write into mRelation and mRace; added rows get their own
            // listeners in addView.
            getDatas("http://hr.example:81/erp/hr/do?_pageId=hrjjPort&_action=relation",mRelation);
			break;
		case R.id.race_layout:
			getDatas("http://hr.example:81/erp/hr/do?_pageId=hrjjPort&_action=race",mRace);
			break;
		case R.id.save_btn:
			save();
			break;

		default:
			break;
		}
	}

	/**
	 * Inflates one family_dependants_item, appends it to mContentLayout and reaches its five
	 * inputs by child position (0, 2, 4, 6, 8) inside the item's first LinearLayout. It relies on
	 * the new item sitting at child position index of mContentLayout, so calls must come in
	 * increasing index order with nothing else added in between.
	 */
	private void addView(final int index) {
		LayoutInflater mInflater = LayoutInflater.from(this);
		mContentLayout.addView(mInflater.inflate(R.layout.family_dependants_item, null));
		LinearLayout mAddNameLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(0);
		LinearLayout mAddRelationLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(2);
		LinearLayout mAddRaceLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(4);
		LinearLayout mAddWorkCompLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(6);
		LinearLayout mAddPositionLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(8);
		// Each search runs inside this row's own sub-layout, so the ids shared with the static
		// form resolve to this row's views rather than row 0's.
		final  EditText mAddName = (EditText) mAddNameLayout.findViewById(R.id.et_name);
		final  TextView mAddRelation = (TextView) mAddRelationLayout.findViewById(R.id.tv_relation);
		final  TextView mAddRace = (TextView) mAddRaceLayout.findViewById(R.id.tv_race);
		final  EditText mAddWorkComp = (EditText) mAddWorkCompLayout.findViewById(R.id.et_work_comp);
		final  EditText mAddPosition = (EditText) mAddPositionLayout.findViewById(R.id.et_position);
		mAddNames.add(mAddName);
		mAddRelations.add(mAddRelation);
		mAddRaces.add(mAddRace);
		mAddWorkComps.add(mAddWorkComp);
		mAddPositions.add(mAddPosition);
		// The listeners capture this row's own TextViews, so a picked value lands in the row that
		// was tapped.
		mAddRelationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDatas("http://hr.example:81/erp/hr/do?_pageId=hrjjPort&_action=relation",mAddRelation);
			}
		});
		mAddRaceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDatas("http://hr.example:81/erp/hr/do?_pageId=hrjjPort&_action=race",mAddRace);
			}
		});
	}


	/**
	 * Shows the fetched items in a CustomDialog; tapping one writes "DATACODE NAME" into textView,
	 * e.g. code "01" and name "X" give "01 X", which save later cuts to "01".
	 */
	private void selectData(final List<SelectItem> items, final TextView textView){
		final CustomDialog dialog = new CustomDialog(InputFamilyDependantsInfoActivity.this,items,"请选择","white","weakBlue",1);
		dialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
			@Override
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
	 * Fetches one picker's option list and passes it, with the target view, to selectData. The
	 * options are read from the "batchApproveList" key whatever the result field says.
	 */
	private void getDatas(String url,final TextView textView){
		OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
		okHttpHelper.get(url, new BaseCallback<String>() {
			@Override
			public void onRequestBefore() {

			}

			@Override
			public void onFailure(Request request, Exception e) {
				CustomToast.showToast(InputFamilyDependantsInfoActivity.this, "查询失败", 1000);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				try {
					JSONObject jsonObject = new JSONObject(resString);
					String result = jsonObject.isNull("result")?"":jsonObject.getString("result");
					String message = jsonObject.isNull("message")?"":jsonObject.getString("message");
					String batchApproveJson = jsonObject.isNull("batchApproveList")?"":jsonObject.getString("batchApproveList");
					Type type =new TypeToken<List<SelectItem>>(){}.getType();
					final List<SelectItem> datas = new Gson().fromJson(batchApproveJson, type);
					// An absent key leaves an empty string, which Gson parses to null; the toast
					// then shows the server message or the fallback. An empty list still opens the
					// dialog.
					if (datas == null) {
						CustomToast.showToast(InputFamilyDependantsInfoActivity.this, message.isEmpty() ? "查询失败" : message, 1000);
						return;
					}
					selectData(datas, textView);
				} catch (JSONException e) {
					e.printStackTrace();
					CustomToast.showToast(InputFamilyDependantsInfoActivity.this, "查询失败", 1000);
				}
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				CustomToast.showToast(InputFamilyDependantsInfoActivity.this, "查询失败", 1000);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed to CommonUtil.warm, the same call back(View) makes, so the
		// default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonUtil.warm(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void back(View view) {
		CommonUtil.warm(this);
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
}
