/*
 * Shows straightener output details for a chosen station, date, crew, shift and "own records only"
 * flag. On creation it fetches the station list, fills the fixed option lists and sets today's
 * date. The search button reads each picker's selected index into query strings and posts them to
 * the output-detail service. A successful reply replaces the list, rebinds the adapter and shows
 * the bundle count and piece total. Tapping a row broadcasts its lot identifiers.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.jointinspection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.OutputBean;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.Arith;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.view.CustomDialog;
import com.lannoria.family.view.MyListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取联合机成品详情
 */
public class JointOutPutDetailFragment extends BaseFragment implements View.OnClickListener {

	private static final String	TAG					= JointOutPutDetailFragment.class.getSimpleName();

	/**
	 * Inflated once in onCreateView; every view lookup in initViews depends on it.
	 */
	private View 				rootView;
	private LinearLayout 		mContainterLl,mStatistical_ll;
	private TextView			mAligingNoTv,mDateTv,mIsselfTv,mShiftTv,mClassTv,mSearchTv,mBundleall_tv,mCountall_tv;
	private MyListView			outputMlv;

	private SharedPreferences 	preferences;
	private String 				userNo,aligingstr,datestr,isSelfstr,shiftstr,classstr;
	
	/**
	 * Each option list pairs a display name with a type code that is sent to the server. The
	 * matching index field below selects the entry to use.
	 */
	private List<SelectItem>	shiftList			= new ArrayList<SelectItem>();
	private List<SelectItem>	classList			= new ArrayList<SelectItem>();
	private List<SelectItem>	isselfList			= new ArrayList<SelectItem>();
	/**
	 * Starts empty and is filled asynchronously by dealStationType, so a search before the station
	 * reply arrives finds it empty and is rejected.
	 */
	private List<SelectItem>	aligingNoList		= new ArrayList<SelectItem>();
	
	/**
	 * Reassigned on every successful query, which is why calculate builds a new adapter rather
	 * than reusing the one from initFragment.
	 */
	private List<OutputBean> 	outputList			= new ArrayList<OutputBean>();
	private OutputAdapter 		adapter;
	/**
	 * Zero by default, which matches the first entry that each TextView initially shows.
	 */
	private int					shiftIndex = 0,classIndex = 0,isselfIndex = 0,aligingNoIndex = 0;
	private int					isShow;

	/**
	 * Message 0 is sent only after the station list loads. The first one makes the input container
	 * visible by raising isShow above zero.
	 */
	private Handler				handler	= new Handler() {
											@Override
											public void handleMessage(Message msg) {
												super.handleMessage(msg);
												switch (msg.what) {
												case 0:
													isShow++;
													if (isShow > 0) {
														mContainterLl.setVisibility(View.VISIBLE);
													}
													break;
												}
											}
										};

	/**
	 * The arguments Bundle is empty, so the fragment depends on no arguments.
	 */
	public static JointOutPutDetailFragment newInstance() {
		Bundle args = new Bundle();
		JointOutPutDetailFragment fragment = new JointOutPutDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_out_put_detail, container, false);
		// The order matters: views must be bound before initFragment sets up the adapter and date,
		// and before initDatas writes the default option names.
		initViews();
		initFragment();
		initDatas();
		return rootView;
	}

	private void initViews() {
		((TextView)rootView.findViewById(R.id.aliging_no_tv1)).setText("矫直机号");
		mContainterLl = (LinearLayout)rootView.findViewById(R.id.containter_ll);
		mAligingNoTv = (TextView)rootView.findViewById(R.id.aliging_no_tv);
		mDateTv = (TextView)rootView.findViewById(R.id.date_tv);
		mIsselfTv = (TextView)rootView.findViewById(R.id.isself_tv);
		mShiftTv = (TextView)rootView.findViewById(R.id.shift_tv);
		mClassTv = (TextView)rootView.findViewById(R.id.class_tv);
		mSearchTv = (TextView)rootView.findViewById(R.id.search_tv);
		outputMlv = (MyListView)rootView.findViewById(R.id.output_mlv);
		mStatistical_ll = (LinearLayout)rootView.findViewById(R.id.statistical_ll);
		mBundleall_tv = (TextView)rootView.findViewById(R.id.bundleall_tv);
		mCountall_tv = (TextView)rootView.findViewById(R.id.countall_tv);
		
		mAligingNoTv.setOnClickListener(this);
		mDateTv.setOnClickListener(this);
		mIsselfTv.setOnClickListener(this);
		mShiftTv.setOnClickListener(this);
		mClassTv.setOnClickListener(this);
		mSearchTv.setOnClickListener(this);
	}

	private void initFragment() {
		// Starts the asynchronous station request first; its callback fills aligingNoList later,
		// independently of the setup below.
		requestStationType();
		
		preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
		// Holds null if no login result was stored. Only a search with "是" selected in the
		// own-records picker sends this value.
		userNo = preferences.getString("userNo", null);
		
		adapter = new OutputAdapter(mContext, R.layout.feeding_detail_list);
		adapter.setmDatas(outputList);
		outputMlv.setAdapter(adapter);
		// Broadcasts the tapped row's lot id and production lot number under a custom action, for
		// any receiver registered for it.
		outputMlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setAction("update.fragment.position.jointoutput");
				intent.putExtra("lotnoid", outputList.get(position).getLotnoid());
				intent.putExtra("prolotnono", outputList.get(position).getProlotnono());
				mContext.sendBroadcast(intent);
			}
		});
		filleDate();
	}
	
	private void initDatas(){
		// The third constructor argument is the code sent to the server, for example choosing "中"
		// sends "2" as crewno.
		shiftList.add(new SelectItem("大", 0, "1"));
		shiftList.add(new SelectItem("中", 1, "2"));
		shiftList.add(new SelectItem("小", 2, "3"));
		mShiftTv.setText(shiftList.get(0).getName());
		
		classList.add(new SelectItem("甲", 0, "A"));
		classList.add(new SelectItem("乙", 1, "B"));
		classList.add(new SelectItem("丙", 2, "C"));
		classList.add(new SelectItem("丁", 3, "D"));
		mClassTv.setText(classList.get(0).getName());
		
		isselfList.add(new SelectItem("否", 0, "N"));
		isselfList.add(new SelectItem("是", 1, "Y"));
		mIsselfTv.setText(isselfList.get(0).getName());
	}
	
	// 设置时间选择值
	private void filleDate() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		mDateTv.setText(simpleDateFormat.format(new Date()));
		// Sets the same default text that initDatas writes afterwards, matching isselfIndex 0
		// ("N").
		mIsselfTv.setText("否");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aliging_no_tv:
			showDialog(mAligingNoTv,aligingNoList,"1");
			break;
		case R.id.date_tv:
			initDatePicker(mDateTv);
			break;
		case R.id.isself_tv:
			showDialog(mIsselfTv,isselfList,"2");
			break;
		case R.id.shift_tv:
			showDialog(mShiftTv,shiftList,"3");
			break;
		case R.id.class_tv:
			showDialog(mClassTv,classList,"4");
			break;
		case R.id.search_tv:
			getInputInfo();
			break;
		default:
			break;
		}
	}
	
	// 获取查询条件，校验后发起查询
	private void getInputInfo() {
		// The station code is empty when no station has loaded, and the check below then stops the
		// search.
		aligingstr = aligingNoList.isEmpty() ? "" : aligingNoList.get(aligingNoIndex).getType();
		// Read from the view as text in yyyy-MM-dd form, set either by filleDate or by the date
		// picker.
		datestr = mDateTv.getText().toString().trim();
		isSelfstr = isselfList.get(isselfIndex).getType();
		shiftstr = shiftList.get(shiftIndex).getType();
		classstr = classList.get(classIndex).getType();

		if (TextUtils.isEmpty(aligingstr)) {
			CustomToast.showToast(mContext, "获取矫直机号失败！",1000);
		} else {
			query();
		}
	}

	// 联网查询数据
	public void query() {
		final DialogUtil dialogUtil = new DialogUtil(mContext);
		dialogUtil.showProgressDialog("查询中...");

		Map<String, String> params = new HashMap<>();
		// Dashes are stripped, so a value in yyyy-MM-dd form is sent as yyyyMMdd.
		params.put("date", datestr.replace("-", ""));
		// The shift-list code is sent as crewno and the class-list code as shiftno.
		params.put("crewno", shiftstr);
		params.put("shiftno", classstr);
		params.put("stationno", aligingstr);
		// "Y" restricts results to the logged-in user by sending userNo. Otherwise an empty value
		// is sent.
		if("Y".equals(isSelfstr)){
			params.put("isoneself", userNo);
		}else{
			params.put("isoneself", "");
		}

		Log.d("url", "查询---http://mes-server.example:81/TgmesAppdi/service/restService/LHoutputdetail||" + params.toString());

		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.post("http://mes-server.example:81/TgmesAppdi/service/restService/LHoutputdetail", params, new BaseCallback<String>() {
			@Override
			public void onRequestBefore() {
			}

			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(mContext,"连接服务器失败",1000);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				// The progress dialog is closed in every callback branch, so it never stays open
				// after a reply or an error.
				dialogUtil.closeProgressDialog();
				LogUtils.d("111", "查询结果：" + resString);

				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(resString);
					// A missing or null status becomes "", so the reply falls through to the
					// server-error toast.
					String returnCode = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
					if ("200".equalsIgnoreCase(returnCode)) {
						// The "response" field is parsed as a JSON array of OutputBean.
						outputList = new Gson().fromJson(jsonObject.getString("response"), new TypeToken<List<OutputBean>>() {}.getType());
						// The NumberFormatException caught below comes from calculate, when a pcs
						// value is not an integer.
						calculate();
						if(outputList.size() == 0){
							// An empty result shows the server's own message. The statistics row
							// is still shown, with zero counts.
							CustomToast.showToast(mContext, jsonObject.getString("message"),1000);
						}
					} else {
						CustomToast.showToast(mContext, "服务器异常！", 1000);
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
					CustomToast.showToast(mContext, "服务器异常！", 1000);
				}
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(mContext, "请求数据错误", 1000);
			}
		});
	}
	
	private void calculate() {
		adapter = new OutputAdapter(mContext, R.layout.feeding_detail_list);
		adapter.setmDatas(outputList);
		outputMlv.setAdapter(adapter);
		
		mStatistical_ll.setVisibility(View.VISIBLE);
		// The bundle count is the number of rows returned.
		mBundleall_tv.setText(""+outputList.size());
		double len = 0;
		// Sums pcs across all rows with Arith.add. For example, pcs "12" and "8" give 20.0, which
		// is shown as "20".
		for (int i = 0; i < outputList.size(); i++) {
			len = Arith.add(len, Integer.parseInt(outputList.get(i).getPcs()));
		}
		mCountall_tv.setText(""+(int)len);
	}

	/**
	 * Fills each row of feeding_detail_list with the lot id, piece count and status of one
	 * OutputBean.
	 */
	class OutputAdapter extends CommonAdapter<OutputBean> {

		public OutputAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, OutputBean outputBean) {
			holder.setText(R.id.contract_no_tv, outputBean.getLotnoid());
			holder.setText(R.id.contract_num_tv, outputBean.getPcs());
			holder.setText(R.id.contract_state_tv, outputBean.getStatus());
		}
	}

	@Override
	public String getFragmentName() {
		return TAG;
	}
	
    /**
     * The type code selects which index field the chosen position updates: "1" station, "2"
     * own-records, "3" shift, "4" class. The tapped name is shown in tv, and getInputInfo later
     * reads that index.
     */
    private void showDialog(final TextView tv,final List<SelectItem> datas,final String type) {
    	final CustomDialog customDialog = new CustomDialog(mContext,datas,"请选择");
    	customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if("1".equals(type)){
					aligingNoIndex = position;
				}else if("2".equals(type)){
					isselfIndex = position;
				}else if("3".equals(type)){
					shiftIndex = position;
				}else if("4".equals(type)){
					classIndex = position;
				}
				
				tv.setText(datas.get(position).getName());
            	customDialog.dismiss();
			}
		});
    	customDialog.show();
	}
    
    // 联网获取矫直机号列表
    public void requestStationType() {
		final DialogUtil dialogUtil = new DialogUtil(mContext);
		dialogUtil.showProgressDialog("正在加载...");
		
		Map<String, String> params = new HashMap<>();
		// Asks only for stations of the kind coded "TS".
		params.put("station", "TS");

		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.post("http://mes-server.example:81/TgmesAppdi/service/restService/queryStationNo?", params, new BaseCallback<String>() {
			@Override
			public void onRequestBefore() {}

			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(mContext,"连接服务器失败",1000);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				dialogUtil.closeProgressDialog();
				// Parsing happens on the callback's thread, and the results drive UI updates in
				// dealStationType.
				dealStationType(resString);

				LogUtils.d("111", "矫直机类型：" + resString);
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(mContext, "请求数据错误", 1000);
			}
		});
	}
    
    private void dealStationType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);

            String returnCode = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equalsIgnoreCase(returnCode)) {
            	// The "response" value is read as a string and re-parsed as a JSON array.
            	JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
				// An empty array leaves the station list empty, keeps the container hidden and
				// shows no message.
				if (jsonArray.length() != 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						SelectItem item = new SelectItem();
						JSONObject obj = jsonArray.getJSONObject(i);
						item.setName(obj.getString("stationnoname"));
						// The stationno code is what getInputInfo sends. The stationnoname is only
						// displayed.
						item.setType(obj.getString("stationno"));
						aligingNoList.add(item);
					}
					// Sent before the first station name is shown, so the handler can reveal the
					// input container.
					handler.sendEmptyMessage(0);
					mAligingNoTv.setText(aligingNoList.get(0).getName());
				}
            } 
        } catch (JSONException e) {
			e.printStackTrace();
			CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

	/**
	 * The selected time string is written straight into tv, and getInputInfo later reads it as the
	 * query date.
	 */
	private void initDatePicker(final TextView tv) {
		CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String time) {
				tv.setText(time);
			}
		}, "2010-01-01", "2030-12-30", 1);
		customDatePicker.showSpecificTime(false);
		customDatePicker.setIsLoop(true);
		// The picker opens at the current date, formatted the same way as the default set in
		// filleDate.
		customDatePicker.show(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
	}
}
