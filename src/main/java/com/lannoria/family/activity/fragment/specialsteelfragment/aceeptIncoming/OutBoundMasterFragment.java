/*
 * Shows the header record of one load number as a form of text fields. newInstance stores the load
 * number in the arguments, and onCreateView binds the views before reading it. It also reads
 * userNo from the "loginResult" preferences and calls getInformation, which posts the load number
 * while a progress dialog is showing. dealData accepts status "200", takes the first element of
 * backMsg as an OutBoundModel, and filleDate copies that model's values into the TextViews and
 * reveals the container. The fragment registers with EventBus when its view is created and
 * unregisters in onDestroy.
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
import com.lannoria.family.model.OutBoundModel;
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

public class OutBoundMasterFragment extends BaseFragment {
    private View rootView;
    private LinearLayout mContainerLl;
    private TextView mLoadnoTv;
    private TextView mIsselfTv;
    private TextView mIsweighingTv;
    private TextView mBuyStoringTv;
    private TextView mDocumentsTv;
    private TextView mCarTypeTv;
    private TextView mDealershipTv;
    private TextView mCartnoTv;
    private TextView mLoadingNumTv;
    private TextView mLoadingWeightTv;
    private TextView mOutNumTv;
    private TextView mOutWeightTv;
    private TextView mDistributionPersonTv;
    private TextView mDistributionDateTv;
    private TextView mLoadingPersonTv;
    private TextView mLoadingDateTv;
    private TextView mLoadingClassTv;
    private TextView mPoundsRoomTv;
    private TextView mLastModifypersonTv;
    private TextView mLastModifydateTv;
    private TextView mStatusTv;
    private TextView mChargeoffDateTv;
    private TextView mQualityCodeTv;

    /**
     * Read from the arguments in initFragment and sent as the only request parameter.
     */
    private String loadNo;
    private OutBoundModel outBoundModel;
    /**
     * Taken from the "loginResult" preferences at start-up; it stays null when no "userNo" entry
     * exists.
     */
    private String userNo;
    private SharedPreferences preferences;

    private static final String TAG = OutBoundMasterFragment.class.getSimpleName();

    public OutBoundMasterFragment() {
    }

    public static OutBoundMasterFragment newInstance(String loadNo) {
        Bundle args = new Bundle();
        args.putString("loadNo", loadNo);
        OutBoundMasterFragment fragment = new OutBoundMasterFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_out_bound_master, container, false);
        EventBus.getDefault().register(this);
        // The views must be bound before initFragment, because the request can finish and call
        // filleDate, which writes to them.
        initViews();
        initFragment();
        return rootView;
    }

    private void initViews() {
        mContainerLl = (LinearLayout) rootView.findViewById(R.id.container_ll);
        mLoadnoTv = (TextView) rootView.findViewById(R.id.loadno_tv);
        mIsselfTv = (TextView) rootView.findViewById(R.id.isself_tv);
        mIsweighingTv = (TextView) rootView.findViewById(R.id.isweighing_tv);
        mBuyStoringTv = (TextView) rootView.findViewById(R.id.buy_storing_tv);
        mDocumentsTv = (TextView) rootView.findViewById(R.id.documents_tv);
        mCarTypeTv = (TextView) rootView.findViewById(R.id.car_type_tv);
        mDealershipTv = (TextView) rootView.findViewById(R.id.dealership_tv);
        mCartnoTv = (TextView) rootView.findViewById(R.id.cartno_tv);
        mLoadingNumTv = (TextView) rootView.findViewById(R.id.loading_num_tv);
        mLoadingWeightTv = (TextView) rootView.findViewById(R.id.loading_weight_tv);
        mOutNumTv = (TextView) rootView.findViewById(R.id.out_num_tv);
        mOutWeightTv = (TextView) rootView.findViewById(R.id.out_weight_tv);
        mDistributionPersonTv = (TextView) rootView.findViewById(R.id.distribution_person_tv);
        mDistributionDateTv = (TextView) rootView.findViewById(R.id.distribution_date_tv);
        mLoadingPersonTv = (TextView) rootView.findViewById(R.id.loading_person_tv);
        mLoadingDateTv = (TextView) rootView.findViewById(R.id.loading_date_tv);
        mLoadingClassTv = (TextView) rootView.findViewById(R.id.loading_class_tv);
        mPoundsRoomTv = (TextView) rootView.findViewById(R.id.pounds_room_tv);
        mLastModifypersonTv = (TextView) rootView.findViewById(R.id.last_modifyperson_tv);
        mLastModifydateTv = (TextView) rootView.findViewById(R.id.last_modifydate_tv);
        mStatusTv = (TextView) rootView.findViewById(R.id.status_tv);
        mChargeoffDateTv = (TextView) rootView.findViewById(R.id.chargeoff_date_tv);
        mQualityCodeTv = (TextView) rootView.findViewById(R.id.quality_code_tv);

        }

    /**
     * Requires creation through newInstance so that getArguments returns a bundle with "loadNo";
     * the request starts immediately, with no delay.
     */
    private void initFragment() {
        loadNo = getArguments().getString("loadNo");
        preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        getInformation();
    }
    private void getInformation() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        // The dialog is always shown here, and each of the three result callbacks closes it.
        dialogUtil.showProgressDialog("正在加载...");

        Map<String, String> params = new HashMap<>();
        params.put("loadNo", loadNo);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111","主档：http://gw.loadyard.example:8083/il/do/iljcNJGetLoadNoApi/getLoadDetail||"+params.toString());

        mHttpHelper.post("http://gw.loadyard.example:8083/il/do/iljcNJGetLoadNoApi/getLoadDetail", params, new BaseCallback<String>() {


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
                LogUtils.d("111", "成功" + resString);
                dialogUtil.closeProgressDialog();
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
     * 填充数据
     *
     * @param resString
     */
    private void dealData(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            // A missing or null status becomes an empty string, which fails the "200" check below.
            String status="";
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            // The check ignores case. Any other status shows the server's msg instead.
            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = jsonObject.getJSONArray("backMsg");
                // An empty backMsg array leaves the container hidden and the previous model in
                // place, with no message to the user.
                if (jsonArray.length() != 0) {
                    // Only the first element is used: getString(0) yields its JSON text, which
                    // Gson parses into the model kept in outBoundModel.
                    outBoundModel = new Gson().fromJson(jsonArray.getString(0), OutBoundModel.class);
                    filleDate();
                }
            } else {
                // If msg is absent, getString throws a JSONException, and the catch below shows
                // the generic data error instead.
                CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器数据异常！", 1000);
        }
    }

    /**
     * 填充基本信息
     */
    private void filleDate() {
        // Revealed only here, so the form stays hidden until a record has been loaded.
        mContainerLl.setVisibility(View.VISIBLE);
        mLoadnoTv.setText(outBoundModel.getLoadNo());
        mIsselfTv.setText(outBoundModel.getIsCarryByCust());
        mIsweighingTv.setText(outBoundModel.getIsPound());
        mBuyStoringTv.setText(outBoundModel.getDispLocNo());
        mDocumentsTv.setText(outBoundModel.getManner());
        mCarTypeTv.setText(outBoundModel.getTransToolChnName());
        mDealershipTv.setText(outBoundModel.getCarCompId());
        mCartnoTv.setText(outBoundModel.getPlateNo());
        mLoadingNumTv.setText(outBoundModel.getLoadTotQty());
        // The weight values become text through string concatenation before they are passed to
        // setText; the other getters are passed as they are.
        mLoadingWeightTv.setText(outBoundModel.getLoadTotWgt()+"");
        mOutNumTv.setText(outBoundModel.getRealTotQty());
        mOutWeightTv.setText(outBoundModel.getRealTotWgt()+"");
        mDistributionPersonTv.setText(outBoundModel.getAssignEmpNo());
        mDistributionDateTv.setText(outBoundModel.getAssignDate());
        mLoadingPersonTv.setText(outBoundModel.getLoadMan());
        mLoadingDateTv.setText(outBoundModel.getLoadDate());
        mLoadingClassTv.setText(outBoundModel.getLoadClass());
        mPoundsRoomTv.setText(outBoundModel.getLoadStation());
        mLastModifypersonTv.setText(outBoundModel.getModifyEmpNo());
        mLastModifydateTv.setText(outBoundModel.getModifyDate());
        mStatusTv.setText(outBoundModel.getStatus());
        mChargeoffDateTv.setText(outBoundModel.getCloseDate());

    }

    /**
     * 接收信息
     *
     * @param eventBusBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean eventBusBean) {

        }

    /**
     * Unregistering here balances the registration made in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the simple class name held in TAG, which is used to identify this fragment.
     */
    @Override
    public String getFragmentName() {
        return TAG;
    }
}
