/*
 * Shows the detail screen for one outbound item. onCreate inflates the layout and binds the views.
 * It then reads a "type" extra and a Parcelable from the intent, and the stored user number from
 * the "loginResult" preferences. filleDate chooses which controls are visible from the type, and
 * every labelled row gets a fixed label and value. acceptAtoring posts a confirmation request and,
 * on a "Y" status, posts an EventBusBean and closes the screen. requestStoring fetches a location
 * list, which dealProductLineType parses into storingLists and showDialog can offer for picking.
 */
package com.lannoria.family.activity.home.specialsteel;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.EventBusBean;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDialog;
import com.lannoria.family.view.OutBoundMasterFragmentView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动库
 * 出库明细项
 */
public class OutBoundDetailItemActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag string returned by getActivityName.
     */
    private static final String TAG = OutBoundDetailItemActivity.class.getSimpleName();
    private TextView mRightTv;
    private TextView mStoringTv;
    private OutBoundMasterFragmentView shippingDetailsNoView;    /*出货明细单号*/
    private OutBoundMasterFragmentView documentaryNoView;     /*单据别*/
    private OutBoundMasterFragmentView isSelfLiftView;        /*是否自提*/
    private OutBoundMasterFragmentView isWeightView;          /*是否过磅*/
    private OutBoundMasterFragmentView purchaseTransferWarehouseView;   /*买转仓库*/
    private OutBoundMasterFragmentView carsTypeView;          /*车型*/
    private OutBoundMasterFragmentView loadsNumberView;       /*装载数量*/
    private OutBoundMasterFragmentView loadsWeightView;       /*装载重量（吨）*/
    private OutBoundMasterFragmentView shipmentNumberView;    /*出货数量*/
    private OutBoundMasterFragmentView shipmentWeightView;    /*出货重量*/
    private OutBoundMasterFragmentView distributorView;       /*配货人*/
    private OutBoundMasterFragmentView distributionDateView;  /*配货日期*/
    private OutBoundMasterFragmentView loaderView;            /*装载人*/
    private OutBoundMasterFragmentView loaderDateView;        /*装载日期*/
    private OutBoundMasterFragmentView busClassView;          /*装车班别*/
    private OutBoundMasterFragmentView poundRoomView;         /*磅房*/
    private OutBoundMasterFragmentView lastUpdateNoView;      /*最后修改人员*/
    private OutBoundMasterFragmentView lastUpdateDateView;    /*最后修改日期*/
    private OutBoundMasterFragmentView statusView;            /*状态*/
    private OutBoundMasterFragmentView shippingDateView;      /*出货销账日期*/
    private OutBoundMasterFragmentView actualWeightView;      /*实际重量*/
    private OutBoundMasterFragmentView poundOrderNumberView;  /*磅单号码*/
    private LinearLayout containerLl;
    private TextView shippingDetailsNoTv;
    private TextView documentaryTv;
    private TextView isSelfLiftTv;
    private TextView isWeightTv;
    private TextView purchaseTransferWarehouseTv;
    private TextView carsTypeTv;
    private TextView loadsNumberTv;
    private TextView loadsWeightTv;
    private TextView shipmentNumberTv;
    private TextView shipmentWeightTv;
    private TextView distributorTv;
    private TextView distributionDateTv;
    private TextView loaderTv;
    private TextView loaderDateTv;
    private TextView busClassTv;
    private TextView poundRoomTv;
    private TextView lastUpdateNoTv;
    private TextView lastUpdateDateTv;
    private TextView statusTv;
    private TextView shippingDateTv;
    private TextView actualWeightTv;
    private TextView poundOrderNumberTv;
    private Parcelable stockPending;//传递过来的Parcelable
    /**
     * Read from the "type" extra: "1" shows the right-hand action, and any other value, null
     * included, hides it and shows the container instead.
     */
    private String type;
    /**
     * Position last picked in showDialog; it indexes the list that was passed to that dialog.
     */
    private int storingIndex;
    private SharedPreferences preferences;
    /**
     * Null when the "loginResult" preferences hold no "userNo"; it is sent as the userId parameter
     * of the location request.
     */
    private String userNo;
    /**
     * Filled only by dealProductLineType, which clears and refills it only when the response
     * status is "Y".
     */
    private List<SelectItem> storingLists = new ArrayList<SelectItem>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_bound_detail_item);

        // Order matters: initActivity calls filleDate and setValue on views that only exist once
        // initViews has bound them.
        initViews();
        initActivity();
    }

    private void initViews() {
        shippingDetailsNoView = findViewById(R.id.shipping_details_no_view);
        documentaryNoView = findViewById(R.id.documentary_no_view);
        isSelfLiftView = findViewById(R.id.is_self_lift_view);
        isWeightView = findViewById(R.id.is_weight_view);
        purchaseTransferWarehouseView = findViewById(R.id.purchase_transfer_warehouse_view);
        carsTypeView = findViewById(R.id.cars_type_view);
        loadsNumberView = findViewById(R.id.loads_number_view);
        loadsWeightView = findViewById(R.id.loads_weight_view);
        shipmentNumberView = findViewById(R.id.shipment_number_view);
        shipmentWeightView = findViewById(R.id.shipment_weight_view);
        distributorView = findViewById(R.id.distributor_view);
        distributionDateView = findViewById(R.id.distribution_date_view);
        loaderView = findViewById(R.id.loader_view);
        loaderDateView = findViewById(R.id.loader_date_view);
        busClassView = findViewById(R.id.bus_class_view);
        poundRoomView = findViewById(R.id.pound_room_view);
        lastUpdateNoView = findViewById(R.id.last_update_no_view);
        lastUpdateDateView = findViewById(R.id.last_update_date_view);
        statusView = findViewById(R.id.status_view);
        shippingDateView = findViewById(R.id.shipping_date_view);
        actualWeightView = findViewById(R.id.actual_weight_view);
        poundOrderNumberView = findViewById(R.id.pound_order_number_view);
        mRightTv = (TextView) findViewById(R.id.right_tv);
        mRightTv.setOnClickListener(this);
        containerLl = (LinearLayout) findViewById(R.id.container_ll);

    }


    private void initActivity() {
        // Requires the launching intent to carry an extras bundle, since getExtras() returns null
        // when there are none.
        type = getIntent().getExtras().getString("type");
        stockPending = getIntent().getParcelableExtra("stockPending");
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);

        // Runs after type is read, so the visibility choice reflects this intent's value.
        filleDate();

        // Each row takes a label and a value through setValue; the same value is given to every
        // row here.
        shippingDetailsNoView.setValue("出货明细单号", "20181008");
        documentaryNoView.setValue("单据别", "20181008");
        isSelfLiftView.setValue("是否自提", "20181008");
        isWeightView.setValue("是否过磅", "20181008");
        purchaseTransferWarehouseView.setValue("买转仓库", "20181008");
        carsTypeView.setValue("车型", "20181008");
        loadsNumberView.setValue("装载数量", "20181008");
        loadsWeightView.setValue("装载重量(吨)", "20181008");
        shipmentNumberView.setValue("出货数量", "20181008");
        shipmentWeightView.setValue("出货重量", "20181008");
        distributorView.setValue("配货人", "20181008");
        distributionDateView.setValue("配货日期", "20181008");
        loaderView.setValue("装载人", "20181008");
        loaderDateView.setValue("装载日期", "20181008");
        busClassView.setValue("装车班别", "20181008");
        poundRoomView.setValue("磅房", "20181008");
        lastUpdateNoView.setValue("最后修改人员", "20181008");
        lastUpdateDateView.setValue("最后修改日期", "20181008");
        statusView.setValue("状态", "20181008");
        shippingDateView.setValue("出货销账日期", "20181008");
        actualWeightView.setValue("实际重量", "20181008");
        poundOrderNumberView.setValue("磅单号码", "20181008");

    }

    /**
     * Sets visibility only. When type is "1" the container keeps whatever visibility the layout
     * gave it.
     */
    private void filleDate() {
        if ("1".equals(type)) {
            mRightTv.setVisibility(View.VISIBLE);
        } else {
            mRightTv.setVisibility(View.GONE);
            containerLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only right_tv registers this listener in initViews, so that is the only id that can
        // arrive here.
        switch (v.getId()) {
            case R.id.right_tv:
                if ("1".equals(type)) {
                }
                break;
        }
    }


    //确认移动库
    public void acceptAtoring() {
        // The progress dialog opens before the request, and each completion callback closes it:
        // failure, success and error.
        final DialogUtil dialogUtil = new DialogUtil(OutBoundDetailItemActivity.this);
        dialogUtil.showProgressDialog("确认中...");
        // Sent empty, so the request identifies nothing beyond the endpoint itself.
        Map<String, String> params = new HashMap<>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "确认：" + "http://gateway.example:8083/id/idReceive/confirmEnter/C" + "||" + params.toString());
        // Posts through the shared OkHttpHelper instance. The outcome arrives in exactly one of
        // onFailure, onSuccess or onError.
        mHttpHelper.post("http://gateway.example:8083/id/idReceive/confirmEnter/C", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }


            @Override
            public void onFailure(Request request, Exception e) {
                // Connection failure: the dialog closes and a fixed message is shown. The activity
                // stays open.
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(OutBoundDetailItemActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                LogUtils.d("111", "移动库：" + resString);
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    // Defaults to "" when the key is missing or JSON null, so the "Y" test fails
                    // and the server's msg is shown instead.
                    String status = "";
                    if (!jsonObject.isNull("status")) {
                        status = jsonObject.getString("status");
                    }
                    // The match ignores case, so "y" also counts as success.
                    if ("Y".equalsIgnoreCase(status)) {
                        // Other screens subscribed to EventBus learn of the confirmation through
                        // acceptIncoming "1". The event is posted before the msg is read.
                        EventBusBean eventBusBean = new EventBusBean();
                        eventBusBean.setAcceptIncoming("1");
                        EventBus.getDefault().post(eventBusBean);
                        // If "msg" is missing, getString throws after the event has already been
                        // posted. The catch then shows the data error toast, and finish is
                        // skipped.
                        CustomToast.showToast(OutBoundDetailItemActivity.this, jsonObject.getString("msg"), 1000);
                        OutBoundDetailItemActivity.this.finish();
                    } else {
                        CustomToast.showToast(OutBoundDetailItemActivity.this, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    // Covers a body that is not JSON and a missing "msg"; either ends in the data
                    // error toast.
                    e.printStackTrace();
                    CustomToast.showToast(OutBoundDetailItemActivity.this, "服务器数据异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(OutBoundDetailItemActivity.this, "请求数据错误", 1000);
            }


        });

    }


    /**
     * Offers datas in a CustomDialog. A tap stores the position in storingIndex, writes that
     * item's name into tv and closes the dialog.
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas) {
        CustomDialog customDialog = new CustomDialog(this, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stored before the dialog closes, so storingIndex always matches the name shown
                // in tv.
                storingIndex = position;
                tv.setText(datas.get(position).getName());
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    //库位
    public void requestStoring() {
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Map<String, String> toolsParams = new HashMap<>();
        // Put into the map as-is, so a null userNo is what the helper receives.
        toolsParams.put("userId", userNo);
        LogUtils.d("url", "库位：" + "http://gateway.example:8083/id/idReceive/qryStoreId" + "||" + toolsParams.toString());
        mHttpHelper.post("http://gateway.example:8083/id/idReceive/qryStoreId", toolsParams,
                new BaseCallback<String>() {
                    @Override
                    public void onRequestBefore() {

                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        CustomToast.showToast(OutBoundDetailItemActivity.this, "连接服务器失败", 1000);
                    }

                    @Override
                    public void onSuccess(Response response, String resString) {
                        // Parsing comes before logging. The failure and error paths only show a
                        // toast and leave storingLists as it was.
                        dealProductLineType(resString);
                        LogUtils.d("111", "仓库：" + resString);
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        CustomToast.showToast(OutBoundDetailItemActivity.this, "请求数据错误", 1000);
                    }
                });

    }

    /**
     * Expects {"status":"Y","backMsg":[{"NAME":...,"DATACODE":...}]} and turns each element into a
     * SelectItem, with NAME as the name and DATACODE as the type.
     */
    private void dealProductLineType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = "";
            if (!jsonObject.isNull("status")) {
                status = jsonObject.getString("status");
            }
            if ("Y".equalsIgnoreCase(status)) {
                // Cleared only on success, so a non-"Y" reply keeps the previous list.
                storingLists.clear();
                // backMsg is read as a string and parsed again, so it may arrive either as an
                // array value or as a string that holds one.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (!(jsonArray.length() == 0)) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        // Each element is parsed once per field. A missing NAME or DATACODE
                        // throws, and the loop stops with earlier items kept: if the third element
                        // lacks NAME, the list holds two items.
                        item.setName(new JSONObject(jsonArray.getString(i)).getString("NAME"));
                        item.setType(new JSONObject(jsonArray.getString(i)).getString("DATACODE"));
                        storingLists.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            // Parse errors are only printed. No message reaches the user, and the list may be
            // partly filled.
            e.printStackTrace();
        }
    }

    /**
     * Supplies the tag that BaseActivity requests through this method.
     */
    @Override
    public String getActivityName() {
        return TAG;
    }
}
