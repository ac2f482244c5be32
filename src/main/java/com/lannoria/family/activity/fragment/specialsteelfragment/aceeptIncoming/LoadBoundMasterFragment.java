/*
 * Shows the header details of one load number as a set of labelled text fields. onCreateView
 * registers with EventBus and looks up every text view. Next, initFragment reads the load number
 * and the stored user number and starts a single details request. The response goes through
 * dealData, which maps the first element of backMsg into turnLibraryBean. filleDate then copies
 * that bean's fields into the views and makes the container visible. There is no paging or
 * refresh: the request is issued once each time the view is created.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.aceeptIncoming;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.model.EventBusBean;
import com.lannoria.family.model.TurnLibraryBean;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadBoundMasterFragment extends BaseFragment {
    private static final String TAG = LoadBoundMasterFragment.class.getSimpleName();
    private View rootView;
    /**
     * filleDate makes this container visible once data has been filled in.
     */
    private LinearLayout mContainerLl;
    private TextView mLoadnoTv;
    private TextView mTransertypeTv;
    private TextView mTranserfeeTv;
    private TextView mSendorderTv;
    private TextView mFactoryTv;
    private TextView mFromstoreTv;
    private TextView mEndstoreTv;
    private TextView mProducttypeTv;
    private TextView mSalesgroupTv;
    private TextView mDealershipTv;
    private TextView mCarnoTv;
    private TextView mCartypeTv;
    private TextView mCarclassTv;
    private TextView mCarpersonTv;
    private TextView mCardateTv;
    private TextView mLoadingnumTv;
    private TextView mLoadingweightTv;
    private TextView mOutnumTv;
    private TextView mOutweightTv;
    private TextView mContractnoTv;
    private TextView mFeeTv;
    private TextView mReasonTv;
    private TextView mCompanyTv;
    private TextView mNoteTv;
    private TextView mCreatepersonTv;
    private TextView mUpdateDateTv;
    private TextView mModfiyPersonTv;
    private TextView mModfiyDateTv;
    private TextView mStatusTv;
    private TextView mCancelDateTv;
    /**
     * Load number taken from the fragment arguments in initFragment; it is the only request
     * parameter.
     */
    private String loadNo;
    /**
     * Holds the first record of the last successful response; it stays null until dealData parses
     * one.
     */
    private TurnLibraryBean turnLibraryBean;
    private SharedPreferences preferences;
    /**
     * Read from the "loginResult" preferences; null when that key was never stored.
     */
    private String userNo;

    /**
     * Puts the load number into the arguments Bundle under "loadNo", which initFragment reads
     * back.
     */
    public static LoadBoundMasterFragment newInstance(String loadNo) {

        Bundle args = new Bundle();
        args.putString("loadNo",loadNo);
        LoadBoundMasterFragment fragment = new LoadBoundMasterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_load_bound_master, container, false);
        // Registration lasts until onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The view lookups come before the request is started, so filleDate finds every field
        // assigned when the response arrives.
        initViews();
        initFragment();
        return rootView;
    }

    /**
     * Each id must exist in fragment_load_bound_master, because findViewById returns null for an
     * id that is not in the inflated layout.
     */
    private void initViews() {
        mContainerLl = (LinearLayout) rootView.findViewById(R.id.container_ll);
        mLoadnoTv = (TextView) rootView.findViewById(R.id.loadno_tv);
        mTransertypeTv = (TextView) rootView.findViewById(R.id.transertype_tv);
        mTranserfeeTv = (TextView) rootView.findViewById(R.id.transerfee_tv);
        mSendorderTv = (TextView) rootView.findViewById(R.id.sendorder_tv);
        mFactoryTv = (TextView) rootView.findViewById(R.id.factory_tv);
        mFromstoreTv = (TextView) rootView.findViewById(R.id.fromstore_tv);
        mEndstoreTv = (TextView) rootView.findViewById(R.id.endstore_tv);
        mProducttypeTv = (TextView) rootView.findViewById(R.id.producttype_tv);
        mSalesgroupTv = (TextView) rootView.findViewById(R.id.salesgroup_tv);
        mDealershipTv = (TextView) rootView.findViewById(R.id.dealership_tv);
        mCarnoTv = (TextView) rootView.findViewById(R.id.carno_tv);
        mCartypeTv = (TextView) rootView.findViewById(R.id.cartype_tv);
        mCarclassTv = (TextView) rootView.findViewById(R.id.carclass_tv);
        mCarpersonTv = (TextView) rootView.findViewById(R.id.carperson_tv);
        mCardateTv = (TextView) rootView.findViewById(R.id.cardate_tv);
        mLoadingnumTv = (TextView) rootView.findViewById(R.id.loadingnum_tv);
        mLoadingweightTv = (TextView) rootView.findViewById(R.id.loadingweight_tv);
        mOutnumTv = (TextView) rootView.findViewById(R.id.outnum_tv);
        mOutweightTv = (TextView) rootView.findViewById(R.id.outweight_tv);
        mContractnoTv = (TextView) rootView.findViewById(R.id.contractno_tv);
        mFeeTv = (TextView) rootView.findViewById(R.id.fee_tv);
        mReasonTv = (TextView) rootView.findViewById(R.id.reason_tv);
        mCompanyTv = (TextView) rootView.findViewById(R.id.company_tv);
        mNoteTv = (TextView) rootView.findViewById(R.id.note_tv);
        mCreatepersonTv = (TextView) rootView.findViewById(R.id.createperson_tv);
        mUpdateDateTv = (TextView) rootView.findViewById(R.id.update_date_tv);
        mModfiyPersonTv = (TextView) rootView.findViewById(R.id.modfiy_person_tv);
        mModfiyDateTv = (TextView) rootView.findViewById(R.id.modfiy_date_tv);
        mStatusTv = (TextView) rootView.findViewById(R.id.status_tv);
        mCancelDateTv = (TextView) rootView.findViewById(R.id.cancel_date_tv);
    }

    private void initFragment() {
        loadNo = getArguments().getString("loadNo");
        // Reads the saved login result from private preferences.
        preferences = mContext.getSharedPreferences("loginResult",Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo",null);
        // The request starts right away, with no delay, each time the view is created.
        getInformation();

    }
    /**
     * Shows a progress dialog and posts loadNo. Every callback closes the dialog whether or not
     * the request succeeded. Only onSuccess passes the body on to dealData; failure and error
     * callbacks show a toast and leave the views untouched.
     */
    private void getInformation() {

        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String,String> params = new HashMap<String,String>();
        params.put("loadNo",loadNo);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://api.example:8083/il/do/iljcNJGetLoadNoApi/getLoadDetailZ", params, new BaseCallback<String>() {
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
                dialogUtil.closeProgressDialog();
                LogUtils.d("111","申请细项资料==="+resString);
                dealData(resString);
            }
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext,"请求数据错误",1000);
            }
        });
    }

    /**
     * Compares status with "200" ignoring case, then requires backMsg to be a JSON array. Only
     * element 0 is used; an empty array shows no message and leaves the container hidden. For a
     * non-200 status, msg is shown. If msg is missing, getString throws a JSONException, which
     * lands in the catch and shows the generic data-error toast instead.
     */
    private void dealData(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equalsIgnoreCase(status)){
                JSONArray jsonArray = jsonObject.getJSONArray("backMsg");
                if (jsonArray.length() != 0) {
                    Gson gson = new Gson();
                    // getString(0) returns the first element as JSON text, which Gson maps onto
                    // TurnLibraryBean by field name.
                    turnLibraryBean = gson.fromJson(jsonArray.getString(0), TurnLibraryBean.class);
                    filleDate();
                }
            }else {
                CustomToast.showToast(mContext,jsonObject.getString("msg"),1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext,"服务器数据异常！",1000);
        }
    }

    /**
     * Needs turnLibraryBean to be set, so it is called only after a successful parse. Views are
     * paired with getters by this code, not by matching names. For example, mTranserfeeTv shows
     * getTradeTerm, mDealershipTv shows getCarCompId and mUpdateDateTv shows getCreateDate.
     */
    private void filleDate(){
        mContainerLl.setVisibility(View.VISIBLE);
        mLoadnoTv.setText(turnLibraryBean.getLoadNo());
        mTransertypeTv.setText(turnLibraryBean.getTransWayNo());
        mTranserfeeTv.setText(turnLibraryBean.getTradeTerm());
        mFactoryTv.setText(turnLibraryBean.getFactory());
        mFromstoreTv.setText(turnLibraryBean.getWareHouseNo());
        mEndstoreTv.setText(turnLibraryBean.getWareHouseNoGoal());
        mProducttypeTv.setText(turnLibraryBean.getSaleClassNo());
        mSalesgroupTv.setText(turnLibraryBean.getSalesOrg());
        mDealershipTv.setText(turnLibraryBean.getCarCompId());
        mCarnoTv.setText(turnLibraryBean.getPlateNo());
        mCartypeTv.setText(turnLibraryBean.getTransToolChnName());
        mCarclassTv.setText(turnLibraryBean.getLoadClass());
        mCarpersonTv.setText(turnLibraryBean.getLoadMan());
        mCardateTv.setText(turnLibraryBean.getLoadTime());
        mLoadingnumTv.setText(turnLibraryBean.getLoadTotQty());
        mLoadingweightTv.setText(turnLibraryBean.getLoadTotWgt());
        mOutnumTv.setText(turnLibraryBean.getRealTotQty());
        mOutweightTv.setText(turnLibraryBean.getRealTotWgt());
        mContractnoTv.setText(turnLibraryBean.getContractNo());
        mFeeTv.setText(turnLibraryBean.getFreightPrice());
        mReasonTv.setText(turnLibraryBean.getReason());
        mCompanyTv.setText(turnLibraryBean.getCompany());
        mNoteTv.setText(turnLibraryBean.getMemo());
        mCreatepersonTv.setText(turnLibraryBean.getCreateEmpNo());
        mUpdateDateTv.setText(turnLibraryBean.getCreateDate());
        mModfiyPersonTv.setText(turnLibraryBean.getModifyEmpNo());
        mModfiyDateTv.setText(turnLibraryBean.getModifyDate());
        mStatusTv.setText(turnLibraryBean.getStatus());
        mCancelDateTv.setText(turnLibraryBean.getCloseDate());
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean eventBusBean){

    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in onCreateView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
