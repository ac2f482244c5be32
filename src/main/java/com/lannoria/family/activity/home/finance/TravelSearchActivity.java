/*
 * Runs a bill search screen that shows one of two ERP lookups, ordinary vouchers for type "1" and
 * travel-expense bills for type "2", chosen by the "type" intent extra. On start it posts a
 * request for the company list; the parsed list fills the company picker, and a Handler reveals
 * the form once the first list arrives. A search needs a picked company code and a bill number; it
 * posts both to the type's URL and, on a "Y" status, saves the number to a comma-separated history
 * in SharedPreferences and opens the detail screen. That history feeds the AutoCompleteTextView
 * newest-first, capped at the last ten entries when loaded.
 */
package com.lannoria.family.activity.home.finance;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.home.submitfinance.TravelSubAddActivity;
import com.lannoria.family.activity.home.submitfinance.TravelSubDetailActivity;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelSearchActivity extends BaseActivity implements View.OnClickListener , View.OnFocusChangeListener {
	private static final String TAG = TravelSearchActivity.class.getSimpleName();
    private LinearLayout containerLl;
    private TextView searchTv, mTravel_compi_tv;
    private AutoCompleteTextView autoCompleteTextView;
    /**
     * Filled only by dealCompanyType; the company picker, getInputInfo and the Handler all read it
     * by index, so they depend on it having entries.
     */
    private List<SelectItem> companys = new ArrayList<SelectItem>();
    private Map<String, String> params;// 查询关键字
    private Map<String,String> comparams;// 公司别查询参数
    private String url;//请求路径
    private ArrayAdapter adapter;
    /**
     * Raw split of the saved comma-joined history; rebuilt from SharedPreferences each time
     * saveInputInfo runs.
     */
    private String[] history_arr;// 定义一个数组
    /**
     * Last ten history entries, set only when more than ten are stored; saveInputInfo joins it in
     * place of history_arr once its first slot is non-empty.
     */
    private String[] newArrays;
    /**
     * Position in companys picked in the dialog; starts at 0, matching the first company that
     * dealCompanyType shows in the label.
     */
    private int compiIndex = 0;//公司别集合的下标
    private String compI;//公司别编码
    private String billNo;//应付凭单号或是差旅费单号
    private String type;//判断从哪个页面跳转过来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_search);
        initViews(); //初始化控件
        initActivity();
    }

    private void initViews() {
    	containerLl = (LinearLayout)findViewById(R.id.container_ll);
    	autoCompleteTextView = (AutoCompleteTextView)findViewById(R.id.travel_no_et);
    	searchTv = (TextView)findViewById(R.id.travel_search_tv);
    	findViewById(R.id.title_right_iv).setOnClickListener(this);
        searchTv.setOnClickListener(this);
        mTravel_compi_tv = (TextView) findViewById(R.id.travel_compi_tv);
        mTravel_compi_tv.setOnClickListener(this);
        findViewById(R.id.search_bt).setOnClickListener(this);
        findViewById(R.id.add_bt).setOnClickListener(this);
    }

    private void initActivity() {
    	requestCompanyType();//获取公司别
    	// The URL, the request parameter name and the detail screen reached after a search all
    	// branch on this value; any value other than "1" or "2" leaves url unset.
    	type = this.getIntent().getExtras().getString("type");
		if ("1".equals(type)) {
			url = "http://erp-host.example:81/erp/ap/do?_pageId=apjj0520A&_action=queryAPP";// 普通凭单查询接口
		}else if ("2".equals(type)) {
			url = "http://erp-host.example:81/erp/ap/do?_pageId=apjj0311A&_action=IAPP";// 差旅费单查询接口
		}
		SharedPreferences mysp = getSharedPreferences("search_history", MODE_PRIVATE);
		String old_text = mysp.getString("history", "");
		// The history is stored oldest-first, joined by commas, so splitting gives entries in the
		// order they were saved.
		history_arr = old_text.split(",");
		// Keeps only the newest ten: with 13 entries the copy starts at index 3 and takes indexes
		// 3 to 12.
		if (history_arr.length > 10) {
			newArrays = new String[10];
			System.arraycopy(history_arr, (history_arr.length - 10), newArrays, 0, 10);
			// Reversed in place before it reaches the adapter, so the newest entry is listed
			// first.
			converArr(newArrays);
			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, newArrays);
		}else {
			converArr(history_arr);
			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, history_arr);
		}
		// A threshold of 0 lets the dropdown open with an empty field, which onFocusChange relies
		// on.
		autoCompleteTextView.setThreshold(0);//0默认失去焦点也会弹出提示框
		autoCompleteTextView.setDropDownVerticalOffset(DipHelper.dip2px(this, 2));//下拉框的垂直偏移
		autoCompleteTextView.setAdapter(adapter);
		autoCompleteTextView.setOnFocusChangeListener(this);//设置焦点改变监听，在点击获取焦点时点开下拉选项
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.travel_search_tv://查询公司下所有的凭单归集情况
				getInputInfo();
				break;
			case R.id.search_bt:
				pageJumpResultActivity(TravelSearchActivity.this, TravelSubDetailActivity.class, null);
				break;
			case R.id.title_right_iv:
				// The title button opens the add screen that matches the current type.
				if ("1".equals(type)) {
					pageJumpResultActivity(TravelSearchActivity.this, TravelAddActivity.class, null);
				}else if ("2".equals(type)) {
					pageJumpResultActivity(TravelSearchActivity.this, TravelSubAddActivity.class, null);
				}
				break;
			case R.id.add_bt:
				pageJumpResultActivity(TravelSearchActivity.this, TravelSubAddActivity.class, null);
				break;
			case R.id.travel_compi_tv:
				showDialog(mTravel_compi_tv, companys);
				break;
		}
	}

	private void getInputInfo() {
		// Reads the code of the company at compiIndex, which the picker sets and the company
		// request fills.
		compI = companys.get(compiIndex).getType();
		billNo = autoCompleteTextView.getText().toString().trim();
		if (TextUtils.isEmpty(compI)) {
			CustomToast.showToast(TravelSearchActivity.this, "请选择公司别！", 1000);
		}else if (TextUtils.isEmpty(billNo)) {
			CustomToast.showToast(TravelSearchActivity.this, "请输入应付凭单单号！", 1000);
		}else {
			queryInfo();
		}
	}

	public void queryInfo() {
		final DialogUtil dialogUtil = new DialogUtil(TravelSearchActivity.this);
		dialogUtil.showProgressDialog("正在加载...");
        params = new HashMap<String, String>();
        params.put("compId", compI);
        // Type "1" sends the number as trainNo and type "2" as billNo; the success branch reads
        // back the same key.
        if ("1".equals(type)) {
        	params.put("trainNo", billNo);
		}else if ("2".equals(type)) {
			params.put("billNo", billNo);
		}
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(url, params, new BaseCallback<String>() {

			@Override
			public void onRequestBefore() {
				
			}

			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(TravelSearchActivity.this, "连接服务器失败", 1000);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				dialogUtil.closeProgressDialog();
				LogUtils.d("111", "搜索返回的结果----" + resString);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(resString);
					String status="";
					if(!jsonObject.isNull("status")) {
						status = jsonObject.getString("status");
					}
					// Status matches "Y" in any case; a missing status stays "" and falls to the
					// msg toast.
					if("Y".equalsIgnoreCase(status)) {
						// History is saved only after a successful search, so numbers the server
						// rejects are never offered again.
						saveInputInfo();
						if ("1".equals(type)) {
							// backMsg holds a JSON object encoded as a string, so it is parsed a
							// second time to reach the bill number.
							billNo = new JSONObject(jsonObject.getString("backMsg")).getString("trainNo");
							Bundle b = new Bundle();
							b.putString("compId", compI);
							b.putString("trainNo", billNo);
							pageJumpResultActivity(TravelSearchActivity.this, TravelDetailActivity.class, b);
						}else if ("2".equals(type)) {
							billNo = new JSONObject(jsonObject.getString("backMsg")).getString("billNo");
							Bundle b = new Bundle();
							b.putString("compId", compI);
							b.putString("billNo", billNo);
							pageJumpResultActivity(TravelSearchActivity.this, TravelSubDetailActivity.class, b);
						}
					}else {
						CustomToast.showToast(TravelSearchActivity.this, jsonObject.getString("msg"), 1000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CustomToast.showToast(TravelSearchActivity.this, "服务器异常！", 1000);
				}
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(TravelSearchActivity.this, "请求数据错误", 1000);
			}
		});
	}

	/**
     * 显示自定义框
     *
     * @param tv
     * @param datas
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas) {
        final CustomDialog customDialog = new CustomDialog(this, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
            	// Stores the position, not the code, so getInputInfo reads the code from companys
            	// at search time.
            	compiIndex = position;
                tv.setText(datas.get(position).getName());
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

	/**
	 * 从服务器中请求公司别数据
	 */
	public void requestCompanyType() {
		final DialogUtil dialogUtil = new DialogUtil(TravelSearchActivity.this);
		dialogUtil.showProgressDialog("正在加载...");
        comparams = new HashMap<String, String>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp-host.example:81/erp/ap/do?_pageId=apjj0520A&_action=getCompidInfo", comparams, new BaseCallback<String>() {

			@Override
			public void onRequestBefore() {
				
			}

			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(TravelSearchActivity.this, "连接服务器失败", 1000);
			}
			
			@Override
			public void onSuccess(Response response, String resString) {
				dialogUtil.closeProgressDialog();
				// Parsing happens in dealCompanyType, which also triggers the Handler that shows
				// the form.
				dealCompanyType(resString);
				LogUtils.d("111", "公司别：" + resString);
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(TravelSearchActivity.this, "请求数据错误", 1000);
			}
		});
	}

	/**
	 * 处理公司别数据
	 * @param resString
	 */
	private void dealCompanyType(String resString) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(resString);
			String status="";
			if(!jsonObject.isNull("status")) {
			  status = jsonObject.getString("status");
			}
			if("Y".equalsIgnoreCase(status)) {
				// backMsg holds the company array encoded as a string, so it is parsed again as a
				// JSONArray.
				JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
					if (jsonArray.length() != 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
								SelectItem item = new SelectItem();
								JSONObject obj = jsonArray.getJSONObject(i);
								// The label joins code and name with a space, while setType keeps
								// only the code that is sent as compId.
								item.setName(obj.getString("DATACODE") + " " + obj.getString("NAME"));
								item.setType(obj.getString("DATACODE"));
								companys.add(item);
							}
							// Defaults the picker label to the first company, matching compiIndex
							// starting at 0.
							mTravel_compi_tv.setText(companys.get(0).getName());
							// Only a non-empty list sends this message, so the container is shown
							// only after companies have loaded.
							handler.sendEmptyMessage(0);
					}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			CustomToast.showToast(TravelSearchActivity.this, "服务器异常！", 1000);
		}
	}

	/**
     * 保存用户输入的凭单应付单号
     */
    public void saveInputInfo() {
    	/**
    	 * ①先添加输入的新值，到原有值的后面，即采用"原值+新值"的格式
    	 */
    	String text = autoCompleteTextView.getText().toString();
		if (!TextUtils.isEmpty(text)) {
			SharedPreferences mysp = getSharedPreferences("search_history",MODE_PRIVATE);
			// Re-reads the stored history instead of using the copy loaded in initActivity, so
			// searches made earlier on this screen are included.
			history_arr = mysp.getString("history", "").split(",");
			if (history_arr.length > 10) {
				if (newArrays == null) {
					newArrays = new String[10];
				}
				System.arraycopy(history_arr, (history_arr.length - 10), newArrays, 0, 10);
			}
			String old_text="";
			// Prefers the ten-entry copy when it holds data; otherwise the whole stored history is
			// the base.
			if (newArrays != null && !TextUtils.isEmpty(newArrays[0])) {
				old_text = changeArrToStr(newArrays);//取后10条的记录
			}else {
				old_text = changeArrToStr(history_arr);
			}
			StringBuffer builder = null;
			// With no earlier history the new number is stored alone, with no leading comma.
			if(TextUtils.isEmpty(old_text)){
				builder = new StringBuffer();
				builder.append(text);
			}else {
				builder = new StringBuffer(old_text);
				builder.append("," + text);
			}
			// Wrapping both sides in commas matches whole entries only: for old text "A,B", "B" is
			// found and nothing is written, while "AB" is not found and "A,B,AB" is saved.
			if (!("," + old_text + ",").contains("," + text + ",")) {
				SharedPreferences.Editor myeditor = mysp.edit();
				myeditor.putString("history", builder.toString());
		        myeditor.commit();
			}
		}
	}
    
	/**
	 * 将数组内容拼接成字符串
	 * @param arr
	 * @return
	 */
    private String changeArrToStr(String[] arr) {
    	// Joins with commas and no trailing comma, the same format split(",") reads back in
    	// initActivity and saveInputInfo.
    	StringBuffer sb = new StringBuffer();
    	if (arr != null && arr.length > 0) {
			for (int i = 0; i < arr.length; i++) {
				if (i == 0) {
					sb.append(arr[i]);
				}else {
					sb.append(",");
					sb.append(arr[i]);
				}
			}
		}
    	return sb.toString();
	}
    
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Opens the suggestion list each time the field gains focus; with threshold 0 this works
		// even while the field is empty.
		if (autoCompleteTextView.hasFocus()) {
			autoCompleteTextView.showDropDown();
		}
	}
	
	/*
	 * 数组的逆向排序
	 * 保存时只做了值的拼接，在这里做数组的逆向排序，实现先显示最新添加的值
	 */
	private void converArr(String[] arr) {
		 String temp;
		for (int i = arr.length - 1; i >= 0; i--) {
			for (int j = 0; j <= i-1; j++) {
				temp = arr[j];
				arr[j] = arr[j+1];
				arr[j+1] = temp;
			}
		}
	}
	
	
	/**
	 * Counts Handler messages so the first-load setup runs just once.
	 */
	private int isShow = 0;
	// 主线程Handler
		private Handler handler = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				isShow ++;
				// Only the first message sets the label and shows the container; later messages
				// just raise the count.
				if (1 == isShow) {
					mTravel_compi_tv.setText(companys.get(0).getName());
					containerLl.setVisibility(View.VISIBLE);
				}
			}
		};
}
