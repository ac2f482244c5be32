/*
 * Shows one contract's main record, fetched from the server by contract number, and lets the user
 * approve it with two written opinions or cancel it. newInstance stores the contract number in the
 * arguments. onCreateView binds the views, reads the stored user number and that argument, shows a
 * progress dialog and calls requestData one second later. A response whose status is "Y" is parsed
 * with Gson into CustomMasterFiles, and filleData copies its fields into the text views. The
 * confirm button opens a dialog whose two texts are URL-encoded and posted by submitData with
 * action "B"; the cancel button posts action "C" with empty texts.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.contractfragment;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.model.CustomItem;
import com.lannoria.family.model.CustomMasterFiles;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so onClick receives the two buttons registered at the end of
 * initViews.
 */
public  class MasterFilesFragment extends BaseFragment implements View.OnClickListener{
	private final static String TAG = "MasterFilesFragment";
	private RelativeLayout containerRl;
	private TextView mMasterfiles_title_tv;
	private TextView mMasterfiles_custom_tv;
	private TextView mMasterfiles_depart_tv;
	private TextView mMasterfiles_weight_tv;
	private TextView mMasterfiles_coin_tv;
	private TextView mMasterfiles_date_tv;
	private TextView mMasterfiles_type_tv;
	private TextView mMasterfiles_person_tv;
	private TextView mMasterfiles_factory_tv;
	private TextView mMasterfiles_conmpany_tv;
	private TextView mMasterfiles_isspot_tv;
	private TextView mMasterfiles_price_tv;
	private TextView mMasterfiles_price_comments_tv;
	private TextView mMasterfiles_warehouse_tv;
	private TextView mMasterfiles_logistics_tv;
	private TextView mMasterfiles_outsourcing_tv;
	private TextView mMasterfiles_teachMome_tv;
	private TextView mMasterfiles_speclCheck_tv;
	private TextView mMasterfiles_remark_tv;
	private TextView mMasterfiles_validdate_tv;
	private TextView mMasterfiles_creEmpNo_tv;
	private TextView mMasterfiles_creDate_tv;
	private TextView mMasterfiles_status_tv;
	private TextView mMasterfiles_uptEmpNo_tv;
	private TextView mMasterfiles_uptDate_tv;
	private TextView mMasterfiles_view_tv;
	private TextView mMasterfiles_result_tv;//评论意见

	/**
	 * Taken from customMasterFiles in filleData, so it is set only after a successful load.
	 */
	private CustomMasterFiles.BackMsgBean backMsgBean;
	private CustomMasterFiles customMasterFiles;
	private List <CustomItem>datas = new ArrayList <>();
	private View rootView;
	/**
	 * Replaced by a new map on every requestData call; submitData builds its own local map
	 * instead.
	 */
	private Map <String, String> params;
	private SharedPreferences preferences;
	/**
	 * Read from the "loginResult" preferences; it is null when no user number was stored, and it
	 * is sent as-is in both requests.
	 */
	private String userNo;
	private String commentNo; //合同编号
	/**
	 * Progress dialog for the initial load only; submitData creates a separate one for each
	 * submission.
	 */
	private DialogUtil dialogUtil;

	/**
	 * The contract number goes into the arguments Bundle rather than a field, because the
	 * framework keeps arguments when it recreates the fragment, and initActivity reads it from
	 * there.
	 */
	public static MasterFilesFragment newInstance(String commentNo) {
		Bundle args = new Bundle();
		args.putString("commentNo",commentNo);
		MasterFilesFragment fragment = new MasterFilesFragment();
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_master_files,container,false);
		// initViews must run first, because the delayed request started by initActivity ends in
		// filleData, which writes into the views bound here.
		initViews();
		initActivity();
		return rootView;

	}

	private void initViews (){
		// The container is made visible only when filleData runs, so the form is shown once real
		// data has arrived.
		containerRl = (RelativeLayout) rootView.findViewById(R.id.container);

		mMasterfiles_title_tv = (TextView) rootView.findViewById(R.id.masterfiles_title_tv);
		mMasterfiles_custom_tv = (TextView) rootView.findViewById(R.id.masterfiles_custom_tv);
		mMasterfiles_depart_tv = (TextView) rootView.findViewById(R.id.masterfiles_depart_tv);
		mMasterfiles_weight_tv = (TextView) rootView.findViewById(R.id.masterfiles_weight_tv);
		mMasterfiles_coin_tv = (TextView) rootView.findViewById(R.id.masterfiles_coin_tv);
		mMasterfiles_date_tv = (TextView) rootView.findViewById(R.id.masterfiles_date_tv);
		mMasterfiles_type_tv = (TextView) rootView.findViewById(R.id.masterfiles_type_tv);
		mMasterfiles_person_tv = (TextView) rootView.findViewById(R.id.masterfiles_person_tv);
		mMasterfiles_factory_tv = (TextView) rootView.findViewById(R.id.masterfiles_factory_tv);
		mMasterfiles_conmpany_tv = (TextView) rootView.findViewById(R.id.masterfiles_conmpany_tv);
		mMasterfiles_isspot_tv = (TextView) rootView.findViewById(R.id.masterfiles_isspot_tv);
		mMasterfiles_price_tv = (TextView) rootView.findViewById(R.id.masterfiles_price_tv);
		mMasterfiles_price_comments_tv = (TextView) rootView.findViewById(R.id.masterfiles_price_comments_tv);
		mMasterfiles_warehouse_tv = (TextView) rootView.findViewById(R.id.masterfiles_warehouse_tv);
		mMasterfiles_logistics_tv = (TextView) rootView.findViewById(R.id.masterfiles_logistics_tv);
		mMasterfiles_outsourcing_tv = (TextView) rootView.findViewById(R.id.masterfiles_outsourcing_tv);
		mMasterfiles_teachMome_tv = (TextView) rootView.findViewById(R.id.masterfiles_teachMome_tv);
		mMasterfiles_speclCheck_tv = (TextView) rootView.findViewById(R.id.masterfiles_speclCheck_tv);
		mMasterfiles_remark_tv = (TextView) rootView.findViewById(R.id.masterfiles_remark_tv);
		mMasterfiles_validdate_tv = (TextView) rootView.findViewById(R.id.masterfiles_validdate_tv);
		mMasterfiles_creEmpNo_tv = (TextView) rootView.findViewById(R.id.masterfiles_creEmpNo_tv);
		mMasterfiles_creDate_tv = (TextView) rootView.findViewById(R.id.masterfiles_creDate_tv);
		mMasterfiles_status_tv = (TextView) rootView.findViewById(R.id.masterfiles_status_tv);
		mMasterfiles_uptEmpNo_tv = (TextView) rootView.findViewById(R.id.masterfiles_uptEmpNo_tv);
		mMasterfiles_uptDate_tv = (TextView) rootView.findViewById(R.id.masterfiles_uptDate_tv);
		mMasterfiles_view_tv = (TextView) rootView.findViewById(R.id.masterfiles_view_tv);
		mMasterfiles_result_tv = (TextView) rootView.findViewById(R.id.masterfiles_result_tv);

		// Both buttons share this fragment's onClick, which tells them apart by view id.
		rootView.findViewById(R.id.confirm_tv).setOnClickListener(this);
		rootView.findViewById(R.id.cancel_tv).setOnClickListener(this);

	}

	private void initActivity (){
		// mContext comes from BaseFragment; the preferences file and key must match where the
		// login screen saved the user number.
		preferences = mContext.getSharedPreferences("loginResult",mContext.MODE_PRIVATE);
		userNo = preferences.getString("userNo",null);
		// getArguments() is set only by newInstance, so the fragment has to be created through it.
		commentNo = getArguments().getString("commentNo");  //合同编号
		dialogUtil = new DialogUtil(mContext);
		dialogUtil.showProgressDialog("正在加载...");
		// The Handler is created on the calling UI thread, so requestData runs there after 1000 ms
		// while the progress dialog is already showing.
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run () {
				requestData();
			}
		},1000);

	}

	//发送请求数据
	public void requestData (){
		params = new HashMap <>();
		params.put("userId",userNo); //员工账号
		params.put("commentNo",commentNo); //合同编号
		Log.d("url","http://erp.example:81/erp/so/soContract?opt=findByMain||"+params.toString());

		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		// Each terminal callback closes the progress dialog before reporting, so the spinner never
		// outlives the request.
		mHttpHelper.post("http://erp.example:81/erp/so/soContract?opt=findByMain",params,new BaseCallback <String>(){

			@Override
			public void onRequestBefore (){

			}

			@Override
			public void onFailure (Request request,Exception e){
				dialogUtil.closeProgressDialog();
				Log.d("111","onFailure:"+e);
				CustomToast.showToast(mContext,"连接服务器失败",1000);
			}

			@Override
			public void onSuccess (Response response,String resString){
				Log.d("111","主档返回的结果："+resString);
				dialogUtil.closeProgressDialog();
				// Parsing happens after the dialog is closed, so a malformed body still leaves the
				// screen usable with an error toast.
				dealData(resString);

			}

			@Override
			public void onError (Response response,int errorCode,Exception e){
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(mContext,"请求数据错误",1000);

			}

		});

	}

	//处理服务器返回的数据
	private void dealData(String resString){
		try {
			// The body is parsed twice: org.json checks the status first, and Gson maps the whole
			// object only when the status matches. getString throws if "status" is missing, which
			// lands in the catch with a toast.
			JSONObject jsonObject = new JSONObject(resString);
			String status = jsonObject.getString("status");
			// The case-insensitive compare accepts "y" as well; any other status shows nothing and
			// leaves the container in its layout state.
			if ("Y".equalsIgnoreCase(status)){
				Gson gson = new Gson();
				customMasterFiles = gson.fromJson(resString,CustomMasterFiles.class);
				filleData();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			CustomToast.showToast(mContext,"服务器数据异常！",1000);
		}
	}

	//填充数据到view
	private void filleData (){
		containerRl.setVisibility(View.VISIBLE);
		// Every text view below is filled from this one nested object, in layout order.
		backMsgBean = customMasterFiles.getBackMsg();

		mMasterfiles_title_tv.setText(backMsgBean.getCOMMENTNO());//合同标题
		mMasterfiles_custom_tv.setText(backMsgBean.getCUSTNO());//客户名称
		mMasterfiles_depart_tv.setText(backMsgBean.getSALESORG());//销售部门
		mMasterfiles_weight_tv.setText(backMsgBean.getCOUNTWGTMODE());//计量方式
		mMasterfiles_coin_tv.setText(backMsgBean.getCRCY());//货币
		mMasterfiles_date_tv.setText(backMsgBean.getDELIDATE());//交货日期
		mMasterfiles_type_tv.setText(backMsgBean.getPRODTYPE());//产品类型
		mMasterfiles_person_tv.setText(backMsgBean.getSALESMANNO());//销售负责人
		mMasterfiles_factory_tv.setText(backMsgBean.getFACTORY());//工厂
		mMasterfiles_conmpany_tv.setText(backMsgBean.getCOMPID());//公司代码
		mMasterfiles_isspot_tv.setText(backMsgBean.getISSPOT());//合同类型
		mMasterfiles_price_tv.setText(backMsgBean.getPRICETYPE());//定价类型
		mMasterfiles_price_comments_tv.setText(backMsgBean.getSEARCHREVISION());//定价备注
		mMasterfiles_warehouse_tv.setText(backMsgBean.getSTOREHOUSE());//仓库
		mMasterfiles_logistics_tv.setText(backMsgBean.getLOGISTICS());//物流信息
		mMasterfiles_outsourcing_tv.setText(backMsgBean.getOUTSOURCING());//外协信息
		mMasterfiles_teachMome_tv.setText(backMsgBean.getTECHMEMO());//技术备忘录
		mMasterfiles_speclCheck_tv.setText(backMsgBean.getSPECIALCHECK());//特别检率
		mMasterfiles_remark_tv.setText(backMsgBean.getREMARK());//其他
		mMasterfiles_validdate_tv.setText(backMsgBean.getVALIDDATE());//合同有效期至
		mMasterfiles_creEmpNo_tv.setText(backMsgBean.getCREEMPNO());//操作人
		mMasterfiles_creDate_tv.setText(backMsgBean.getCREDATE());//创建日期
		mMasterfiles_status_tv.setText(backMsgBean.getSTATUS());//合同状态
		mMasterfiles_uptEmpNo_tv.setText(backMsgBean.getUPTEMPNO());//修改人
		mMasterfiles_uptDate_tv.setText(backMsgBean.getUPTDATE());//修改日期
		mMasterfiles_view_tv.setText(backMsgBean.getVIEW());//审查意见
		mMasterfiles_result_tv.setText(backMsgBean.getRESULT());//评价意见
	}

	@Override
	public void onClick (View v){

		switch (v.getId()){
			// Cancelling asks for no confirmation and sends action "C" with empty result and view
			// strings.
			case R.id.cancel_tv:
				//取消操作
				submitData("C","","");
				break;
			case R.id.confirm_tv:
				//提交评论意见和审查意见
				approveDialog();
				break;
		}
	}

	/**
	 * 审批提示对话框
	 */
	protected void approveDialog (){
		//自定义Dialog布局
		final Dialog builder = new Dialog(mContext,R.style.dialog);
		// The content view must be set before the findViewById calls below, since the dialog finds
		// its views only in that layout.
		builder.setContentView(R.layout.approval_dialog_layout);
		final EditText sesult = (EditText) builder.findViewById(R.id.input_result_et);
		final EditText view = (EditText) builder.findViewById(R.id.input_view_et);
		TextView confirm_tv = (TextView) builder.findViewById(R.id.sure_tv);
		TextView cancel_tv = (TextView) builder.findViewById(R.id.cancel_tv);
		confirm_tv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick (View v){
				String resultStr = sesult.getText().toString().trim();
				String viewStr =view.getText().toString().trim();
				// Both inputs are trimmed, so whitespace-only text counts as empty. The result is
				// checked before the view, and on either failure the dialog stays open for
				// correction; only when both are present are they URL-encoded and submitted with
				// action "B".
				if (TextUtils.isEmpty(resultStr)){
					CustomToast.showToast(mContext,"请输入评论意见！",1000);
				}else if (TextUtils.isEmpty(viewStr)){
					CustomToast.showToast(mContext,"请输入结论意见！",1000);
				}else{
					//提交评论意见
					submitData("B",TextUtil.toURLEncoded(resultStr),TextUtil.toURLEncoded(viewStr));
					// The dialog closes as soon as the request is started, without waiting for the
					// server's answer.
					builder.dismiss();
				}
			}
		});
		cancel_tv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick (View v){
				builder.dismiss();
			}
		});
		// Taps outside are ignored, so an accidental touch does not discard typed opinions.
		builder.setCanceledOnTouchOutside(false);
		builder.show();
	}


	//提交评论意见
	public void submitData (String activeId,String result,String view) {

		// A local progress dialog, captured by the callbacks below, so each submission closes
		// exactly the dialog it opened.
		final DialogUtil dialogUtil = new DialogUtil(mContext);
		dialogUtil.showProgressDialog("提交中...");
		Map <String, String> params = new HashMap <>();
		params.put("userId", userNo); //员工账号
		params.put("commentNo", commentNo); //合同编号
		// "B" comes from the approve dialog and "C" from the cancel button; for "C", result and
		// view are empty strings.
		params.put("action", activeId); //操作类型（B通过C取消）
		params.put("result", result); //评论意见
		params.put("view", view); //审查意见
		Log.d("url", "http://erp.example:81/erp/so/soContract?opt=feedback||" + params.toString());

		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.post("http://erp.example:81/erp/so/soContract?opt=feedback", params, new BaseCallback<String>() {

			@Override
			public void onRequestBefore() {

			}

			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				Log.d("111", "onFailure:" + e);
				CustomToast.showToast(mContext, "连接服务器失败", 1000);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				Log.d("111", "提交意见的结果：" + resString);
				dialogUtil.closeProgressDialog();

				try {
					JSONObject jsonObject = new JSONObject(resString);
					// Unlike dealData, a missing or null status is tolerated: status stays "",
					// neither branch below matches, and no toast appears.
					String status = "";
					if (!jsonObject.isNull("status")) {
						status = jsonObject.getString("status");
					}
					if ("Y".equalsIgnoreCase(status)) {
						// The server's own "msg" text is shown for both "Y" and "N"; if "msg" is
						// absent, getString throws and the catch shows a generic error instead.
						CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);

					} else if ("N".equalsIgnoreCase(status)) {
						CustomToast.showToast(mContext, jsonObject.getString("msg"),1000);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					CustomToast.showToast(mContext,"服务器异常！",1000);
				}

			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(mContext, "请求数据错误", 1000);

			}

		});
	}


	@Override
	public String getFragmentName() {
		return TAG;
	}

}
