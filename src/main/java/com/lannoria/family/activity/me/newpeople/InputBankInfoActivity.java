/*
 * Lets a user view and edit up to five bank payment rows for the employee number kept in shared
 * preferences, then submit them as one JSON array. On start it fetches the stored rows, fills the
 * static first row, and inflates one extra bank_item row for each further record. Each row's time,
 * type, method and bank fields open a picker whose options come from a server list, and the picked
 * text is written as "code name". Five parallel lists hold each row's field views at the same
 * position, and index counts the rows in use; save reads rows 0 through index-1 from those lists.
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
import com.lannoria.family.model.BankInfo;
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

public class InputBankInfoActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = InputBankInfoActivity.class.getSimpleName();
	private SharedPreferencesUtil sharedPreferencesUtil;
	//头部控件
	private TextView mTitle;
	/**
	 * Holds the static row as child 0 and each inflated bank_item after it, so child k is row k;
	 * addView relies on this order.
	 */
	private LinearLayout mContentLayout;

	private LinearLayout mAddBankInfoLayout;

	private TextView mEmpNo;

	private LinearLayout mPayTimeLayout;
	private TextView mPayTime;

	private LinearLayout mPayTypeLayout;
	private TextView mPayType;

	private LinearLayout mPayWayLayout;
	private TextView mPayWay;

	private LinearLayout mBankLayout;
	private TextView mBank;
	
	private EditText mCardNo;

	//保存控件
	private Button mSaveBtn;
	//动态添加视图
	private List<TextView> mAddPayTimes = new ArrayList<TextView>();
	/**
	 * Together with mAddPayTimes above, these five lists stay in step: position k in each holds
	 * the matching field of row k, filled first by initView for row 0 and then by addView.
	 */
	private List<TextView> mAddPayTypes  = new ArrayList<TextView>();
	private List<TextView> mAddPayWays = new ArrayList<TextView>() ;
	private List<TextView> mAddBanks = new ArrayList<TextView>();
	private List<TextView> mAddCardNos = new ArrayList<TextView>();

	/**
	 * Reused on every save; the "data" entry is overwritten each time rather than added to.
	 */
	private Map<String,String> mParam = new HashMap<String, String>();
	/**
	 * Set from shared preferences in initView before getBankInfo builds its query, and sent with
	 * every saved row.
	 */
	private String empNo = "";
	private TextView mWarm;
	private DialogUtil dialogUtil;
	/**
	 * Number of rows currently shown, row 0 included; it is also the content_layout position the
	 * next inflated row will take. Starts at 1 because the static row already exists.
	 */
	private int index = 1;//起始下标



	/**==================================生命周期=========================================**/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_bank_info);
		sharedPreferencesUtil = new SharedPreferencesUtil(this);
		dialogUtil = new DialogUtil(this);
		// initView must run first because it reads empNo and binds the views that getBankInfo's
		// response writes into.
		initView();
		getBankInfo();
	}

	/**==================================自定义方法=========================================**/

	private void initView(){
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("银行资料");

		mContentLayout = (LinearLayout)findViewById(R.id.content_layout);

		mAddBankInfoLayout = (LinearLayout)findViewById(R.id.add_bank_info_layout);
		mAddBankInfoLayout.setOnClickListener(this);

		mEmpNo = (TextView)findViewById(R.id.tv_empno);
		empNo = sharedPreferencesUtil.getNewPeopleEmpNo();
		mEmpNo.setText(empNo);
		mPayTime = (TextView)findViewById(R.id.tv_pay_time);
		mPayType = (TextView)findViewById(R.id.tv_pay_type);
		mPayWay = (TextView)findViewById(R.id.tv_pay_way);
		mBank = (TextView)findViewById(R.id.tv_bank);
		mCardNo = (EditText)findViewById(R.id.et_card_no);

		mPayTimeLayout = (LinearLayout)findViewById(R.id.pay_time_layout);
		mPayTypeLayout = (LinearLayout)findViewById(R.id.pay_type_layout);
		mPayWayLayout = (LinearLayout)findViewById(R.id.pay_way_layout);
		mBankLayout = (LinearLayout)findViewById(R.id.bank_layout);
		mPayTimeLayout.setOnClickListener(this);
		mPayTypeLayout.setOnClickListener(this);
		mPayWayLayout.setOnClickListener(this);
		mBankLayout.setOnClickListener(this);

		mSaveBtn = (Button)findViewById(R.id.save_btn);
		mSaveBtn.setOnClickListener(this);

		// Registers the static row's fields at position 0 of the parallel lists so save and
		// getBankInfo can treat it like any added row.
		mAddPayTimes.add(mPayTime);
		mAddPayTypes.add(mPayType);
		mAddPayWays.add(mPayWay);
		mAddBanks.add(mBank);
		mAddCardNos.add(mCardNo);
		
		
	}

	@Override
	public void onClick(View v) {  
		// Each picker row of the static layout asks for its option list with a different action
		// and writes the choice into that row's own text view; added rows get their own listeners
		// in addView.
		switch (v.getId()) {
		case R.id.pay_time_layout:
			getDatas("http://hr.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=execTimePort", mPayTime);
			break;
		case R.id.pay_type_layout:
			getDatas("http://hr.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=payTypePort", mPayType);
			break;
		case R.id.pay_way_layout:
			getDatas("http://hr.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=payKindPort", mPayWay);
			break;
		case R.id.bank_layout:
			getDatas("http://hr.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=bankCodePort", mBank);
			break;
		case R.id.add_bank_info_layout:
			// Caps rows at five: with index 4, addView(4) runs and index becomes 5, so the next
			// click only shows the toast.
			if(index>=5){
				CustomToast.showToast(InputBankInfoActivity.this,"只能添加五张银行卡！",1000);
			}else{
				addView(index);
				index++;
			}
			break;
		case R.id.save_btn:
			save();
		default:
			break;
		}
	} 
	
	/**
	 * Loads the employee's stored bank rows; the progress dialog is closed in each callback path,
	 * whether failure, error or success.
	 */
	private void getBankInfo(){
		dialogUtil.showProgressDialog("正在查询...");
		String url = String.format("http://hr.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=queryBankPort&empNo=%s",empNo);
		OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
		okHttpHelper.get(url, new BaseCallback<String>() {
			
			@Override
			public void onRequestBefore() {
			}
			
			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(InputBankInfoActivity.this,"查询失败",1000);
			}
			
			@Override
			public void onSuccess(Response response, String t) {
				dialogUtil.closeProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(t);
					String result ="";
					if(jsonObject.isNull("result")){
						
					}else{
						result = jsonObject.getString("result");
					}
					String message = "";
					if(jsonObject.isNull("message")){
						
					}else{
						message = jsonObject.getString("message");
					}
					
					// Only a result of "ok", in any letter case, fills the rows; anything else
					// shows the server's message, which may be empty.
					if("ok".equalsIgnoreCase(result)){
						String bankListStr = "";
						if(jsonObject.isNull("bankList")){
							
						}else{
							bankListStr = jsonObject.getString("bankList");
						}
						Type type = new TypeToken<List<BankInfo>>() {
						}.getType();
						// bankList stays an empty string when absent, and Gson returns null for
						// empty input, so the null and size check below covers that case too.
						List<BankInfo> datas = new Gson().fromJson(bankListStr, type);
						if(datas != null && datas.size()!= 0){
							BankInfo bankInfo = datas.get(0);
							mPayTime.setText(bankInfo.getExecTime());
							mPayType.setText(bankInfo.getPayType());
							mPayWay.setText(bankInfo.getPayKind());
							mBank.setText(bankInfo.getBankCode());
							mCardNo.setText(bankInfo.getBankAcct());
							
							
							// Record 0 went into the static row; each later record i gets a new
							// row through addView(i), whose fields land at list position i. This
							// relies on index still being 1 when the response arrives, so i and
							// index move together. With three records, rows 1 and 2 are added and
							// index ends at 3.
							for(int i = 1;i<datas.size();i++){
								addView(i);
								BankInfo bankInfo2 = datas.get(i);
								mAddPayTimes.get(i).setText(bankInfo2.getExecTime());
								mAddPayTypes.get(i).setText(bankInfo2.getPayType());
								mAddPayWays.get(i).setText(bankInfo2.getPayKind());
								mAddBanks.get(i).setText(bankInfo2.getBankCode());
								mAddCardNos.get(i).setText(bankInfo2.getBankAcct());
								
								index++;
								
							}
						}
					}else{
						CustomToast.showToast(InputBankInfoActivity.this,message,1000);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					CustomToast.showToast(InputBankInfoActivity.this,"查询失败",1000);
				}
			}
			
			@Override
			public void onError(Response response, int errorCode, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(InputBankInfoActivity.this,"查询失败",1000);
			}
		});
	}
	/**
	 * Builds one JSON object per shown row and posts them all; if any row lacks a pay time or pay
	 * type it stops with a toast before anything is sent.
	 */
	private void save(){
		JSONArray jsonArray = new JSONArray();
		try {
			for(int i = 0;i<index;i++){
				JSONObject jsonObject = new JSONObject();
				String payTime = mAddPayTimes.get(i).getText().toString();
				String payType = mAddPayTypes.get(i).getText().toString();
				String payWay =  mAddPayWays.get(i).getText().toString();
				String bank = mAddBanks.get(i).getText().toString();
				String cardNo = mAddCardNos.get(i).getText().toString();
				
				if(!validate(payTime,payType)){
					return;
				}
				// 选项文本为"代码 名称"，只提交前两位代码
				jsonObject.put("empNo",empNo);
				// Picker text has the form "code name": choosing code "01" with name "Monthly"
				// gives "01 Monthly", of which "01" is sent. Pay method and bank are optional and
				// send an empty string when left blank.
				jsonObject.put("execTime",payTime.substring(0, 2));
				jsonObject.put("payType",payType.substring(0, 2));
				jsonObject.put("payKind",payWay.equals("")?"":payWay.substring(0, 2));
				jsonObject.put("bankCode",bank.equals("")?"":bank.substring(0, 2));
				// The card number is sent as typed, without trimming or a format check.
				jsonObject.put("bankAcct",cardNo);
				jsonArray.put(jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// All rows travel in one form field named "data" as a JSON array string.
		mParam.put("data", jsonArray.toString());
		dialogUtil.showProgressDialog("正在保存...");
		OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
		okHttpHelper.post("http://hr.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=createBankPort", mParam, new BaseCallback<String>() {

			@Override
			public void onRequestBefore() {

			}

			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(InputBankInfoActivity.this,"保存失败",1000);
			}

			@Override
			public void onSuccess(Response response, String t) {
				dialogUtil.closeProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(t);
					String result ="";
					if(jsonObject.isNull("result")){

					}else{
						result = jsonObject.getString("result");
					}
					String message = "";
					if(jsonObject.isNull("message")){

					}else{
						message = jsonObject.getString("message");
					}
					// The server's message is shown for both outcomes; the screen closes only when
					// result is "ok".
					CustomToast.showToast(InputBankInfoActivity.this,message,1000);
					if("ok".equalsIgnoreCase(result)){
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CustomToast.showToast(InputBankInfoActivity.this,"保存失败",1000);
				}
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(InputBankInfoActivity.this,"保存失败",1000);
			}
		});
	}
	/**
	 * Only pay time and pay type are required; pay method, bank and card number may be blank.
	 */
	private boolean validate(String payTime,String payType){
		if(payTime==null || payTime.equals("") || payType==null || payType.equals("")){
			CustomToast.showToast(InputBankInfoActivity.this,"请输入必填项",1000);
			return false;
		}
		return true;
	}

	/**
	 * Inflates one bank_item, appends it to content_layout and wires its pickers. It looks the new
	 * item up at position index, so the caller must pass the current row count.
	 */
	private void addView(int index){
		mContentLayout.addView(LayoutInflater.from(this).inflate(R.layout.bank_item, null));

		// bank_item 中第 0/2/4/6/8 个子视图依次为发放时间、发放类型、发放方式、银行、卡号
		final LinearLayout mAddPayTimeLayout = (LinearLayout) ((LinearLayout)((LinearLayout)mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(0);
		final LinearLayout mAddPayTypeLayout = (LinearLayout) ((LinearLayout)((LinearLayout)mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(2);
		final LinearLayout mAddPayWayLayout = (LinearLayout)  ((LinearLayout)((LinearLayout)mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(4);
		final LinearLayout mAddBankLayout =   (LinearLayout) ((LinearLayout)((LinearLayout)mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(6);
		final LinearLayout mAddCardNoLayout = (LinearLayout) ((LinearLayout)((LinearLayout)mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(8);
		
		final TextView mAddPayTime = (TextView) mAddPayTimeLayout.findViewById(R.id.tv_pay_time);
		final TextView mAddPayType = (TextView) mAddPayTypeLayout.findViewById(R.id.tv_pay_type);
		final TextView mAddPayWay = (TextView) mAddPayWayLayout.findViewById(R.id.tv_pay_way);
		final TextView mAddBank = (TextView) mAddBankLayout.findViewById(R.id.tv_bank);
		final TextView mAddCardNo = (TextView) mAddCardNoLayout.findViewById(R.id.et_card_no);
		
		// Appending keeps the lists aligned with rows only when rows are added in order, one call
		// per row.
		mAddPayTimes.add(mAddPayTime);
		mAddPayTypes.add(mAddPayType);
		mAddPayWays.add(mAddPayWay);
		mAddBanks.add(mAddBank);
		mAddCardNos.add(mAddCardNo);
		
		// The card number field gets no listener because it is typed in, not picked.
		mAddPayTimeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDatas("http://hr.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=execTimePort", mAddPayTime);
			}
		});
		mAddPayTypeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDatas("http://hr.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=payTypePort", mAddPayType);
			}
		});
		mAddPayWayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDatas("http://hr.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=payKindPort", mAddPayWay);
			}
		});
		mAddBankLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDatas("http://hr.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=bankCodePort", mAddBank);
			}
			
		});
	}
	
	/**
	 * Shows the options in a dialog; tapping one writes "code name" into the given field, from
	 * which save later cuts the code, and closes the dialog.
	 */
	private void selectData(final List<SelectItem> items, final TextView textView){

		final CustomDialog dialog = new CustomDialog(this,items,"请选择","white","weakBlue",1);
		dialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
			@Override
			public void onItemClick(View view, int position) {
				SelectItem item = items.get(position);
				String name = item.getNAME();
				String code = item.getDATACODE();  
				textView.setText(code+" "+name);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Fetches an option list and opens the picker for the given field. Unlike the other requests
	 * it shows no progress dialog. The list is read from the batchApproveList key.
	 */
	private void getDatas(String url,final TextView textView){
		OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
		okHttpHelper.get(url, new BaseCallback<String>() {

			@Override
			public void onRequestBefore() {

			}

			@Override
			public void onFailure(Request request, Exception e) {
				CustomToast.showToast(InputBankInfoActivity.this, "查询失败", 1000);
			}

			@Override
			public void onSuccess(Response response, String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String result ="";
					if(jsonObject.isNull("result")){

					}else{
						result = jsonObject.getString("result");
					}
					String message = "";
					if(jsonObject.isNull("message")){

					}else{
						message = jsonObject.getString("message");
					}
					String listStr = "";
					if(jsonObject.isNull("batchApproveList")){

					}else{
						listStr = jsonObject.getString("batchApproveList");
					}
					Type type = new TypeToken<List<SelectItem>>() {
					}.getType();
					List<SelectItem> datas = new Gson().fromJson(listStr, type);
					// Null means the key was missing or empty, since Gson returns null for an
					// empty string; the server message is shown if there is one, else a generic
					// failure text.
					if (datas == null) {
						CustomToast.showToast(InputBankInfoActivity.this, message.isEmpty() ? "查询失败" : message, 1000);
						return;
					}
					selectData(datas,textView);
				} catch (JSONException e) {
					e.printStackTrace();
					CustomToast.showToast(InputBankInfoActivity.this, "查询失败", 1000);
				}
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				CustomToast.showToast(InputBankInfoActivity.this, "查询失败", 1000);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is consumed by returning true, so the activity does not close on
		// its own; CommonUtil.warm handles it instead.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			CommonUtil.warm(InputBankInfoActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};


	/**
	 * The on-screen back action goes through the same CommonUtil.warm call as the hardware key.
	 */
	@Override
	public void back(View view) {
		CommonUtil.warm(InputBankInfoActivity.this);}

	/**
	 * Returns the simple class name held in TAG.
	 */
	@Override
	public String getActivityName() {
		return TAG;
	}
}
