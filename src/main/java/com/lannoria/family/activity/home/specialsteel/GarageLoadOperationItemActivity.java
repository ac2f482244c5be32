/*
 * Shows a detail screen of labelled rows with a right-side text button and a container whose
 * visibility depends on the "type" intent extra. The rows are filled with fixed text once at
 * creation. Two network calls go through the OkHttpHelper singleton. acceptAtoring posts a
 * confirmation, and on a "Y" status it broadcasts an EventBusBean and closes the screen.
 * requestStoring loads a store list into storingLists, which showDialog can present for a choice
 * recorded in storingIndex. Both read JSON replies carrying "status", with "msg" or "backMsg"
 * alongside.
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

@SuppressWarnings("ALL")
public class GarageLoadOperationItemActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = GarageLoadOperationItemActivity.class.getSimpleName();
    private OutBoundMasterFragmentView shippingDetailsNoView;//出货明细单号
    private OutBoundMasterFragmentView documentaryNoView;//单据别
    private OutBoundMasterFragmentView isSelfLiftView;//是否自提
    private OutBoundMasterFragmentView isWeightView;//是否过磅
    private OutBoundMasterFragmentView purchaseTransferWarehouseView;//买转仓库
    private OutBoundMasterFragmentView carsTypeView;//车型
    private OutBoundMasterFragmentView loadsNumberView;//装载数量
    private OutBoundMasterFragmentView loadsWeightView;//装载重量
    private OutBoundMasterFragmentView shipmentNumberView;//出货数量
    private OutBoundMasterFragmentView shipmentWeightView;//出货重量
    private OutBoundMasterFragmentView distributorView;//配货人
    private OutBoundMasterFragmentView distributionDateView;//配货日期
    private OutBoundMasterFragmentView loaderView;//装载人
    private OutBoundMasterFragmentView loaderDateView;//装载日期
    private OutBoundMasterFragmentView busClassView;//装车班别
    private OutBoundMasterFragmentView poundRoomView;//磅房
    private OutBoundMasterFragmentView lastUpdateNoView;//最后修改人员
    private OutBoundMasterFragmentView lastUpdateDateView;//最后修改日期
    private OutBoundMasterFragmentView statusView;//状态
    private OutBoundMasterFragmentView shippingDateView;//出货销账日期
    private OutBoundMasterFragmentView actualWeightView;//实际重量
    private OutBoundMasterFragmentView poundOrderNumberView;//磅单号码

    /**
     * Filled by dealProductLineType. It is cleared only when a reply has status "Y", so a failed
     * request keeps the previous entries.
     */
    private List<SelectItem> storingLists = new ArrayList<>();

    private TextView mRightTv;
    private String type;
    private TextView mStoringTv;
    /**
     * Position of the last item picked in showDialog, counted in the list passed to it; it stays 0
     * until a pick is made.
     */
    private int storingIndex;
    private LinearLayout containerLl;
    private Parcelable stockPending;
    private SharedPreferences preferences;
    private String userNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garage_load_operation_item);
        // initViews must come first, because filleDate in initActivity changes mRightTv and
        // containerLl.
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
        mRightTv = findViewById(R.id.right_tv);
        mRightTv.setOnClickListener(this);

        containerLl = findViewById(R.id.container_ll);
    }

    private void initActivity() {
        // getExtras() is null when the intent has no extras, which would throw here. The caller
        // must supply at least one extra.
        type = getIntent().getExtras().getString("type");
        stockPending = getIntent().getParcelableExtra("stockPending");
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        // Stays null if no "userNo" was saved; it is sent as "userId" in requestStoring.
        userNo = preferences.getString("userNo", null);
        // Runs after type is read, because visibility depends on it.
        filleDate();
        // Each row gets its label and one constant value here, and none of the request handlers
        // below write to these views.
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

    private void filleDate() {
        // Only the exact string "1" shows the button and leaves containerLl as the layout sets it.
        // Any other value, including null, hides the button and shows the container; "1".equals
        // keeps null from throwing.
        if ("1".equals(type)) {
            mRightTv.setVisibility(View.VISIBLE);
        } else {
            mRightTv.setVisibility(View.GONE);
            containerLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                if ("1".equals(type)) {
                }
                break;
        }
    }

    public void acceptAtoring() {
        // The progress dialog is closed in each of onFailure, onSuccess and onError, so whichever
        // callback fires dismisses it.
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("确认中...");
        Map<String, String> params = new HashMap<>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "确认：" + "http://gateway.example:8083/id/idReceive/confirmEnter/C||" + params.toString());
        mHttpHelper.post("http://gateway.example:8083/id/idReceive/confirmEnter/C", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(GarageLoadOperationItemActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                LogUtils.d("111", "移动库：" + resString);
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    // A missing or null status becomes "", which takes the else branch. The match
                    // ignores case, so "y" also counts as success.
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("Y".equalsIgnoreCase(status)) {
                        EventBusBean eventBusBean = new EventBusBean();
                        eventBusBean.setAcceptIncoming("1");
                        // The event is posted to EventBus subscribers before the toast and
                        // finish(). If "msg" is then missing, getString throws and the catch shows
                        // the data-error toast. The event has still been sent, but the activity
                        // stays open.
                        EventBus.getDefault().post(eventBusBean);
                        CustomToast.showToast(GarageLoadOperationItemActivity.this, jsonObject.getString("msg"), 1000);
                        finish();
                    } else {
                        // A missing "msg" here also ends in the catch below, replacing the
                        // server's reply with the generic error toast.
                        CustomToast.showToast(GarageLoadOperationItemActivity.this, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(GarageLoadOperationItemActivity.this, "服务器数据异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(GarageLoadOperationItemActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * tv shows the chosen item's name, and storingIndex keeps its position in datas. The dialog is
     * dismissed on the first pick.
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas) {
        final CustomDialog customDialog = new CustomDialog(this, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                storingIndex = position;
                tv.setText(datas.get(position).getName());
                customDialog.dismiss();

            }
        });
        customDialog.show();
    }

    /**
     * 获取仓库
     */
    public void requestStoring() {

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Map<String, String> toolsParams = new HashMap<>();
        // userNo may be null if login data was never stored, in which case the map holds a null
        // value.
        toolsParams.put("userId", userNo);
        LogUtils.d("url", "库位：" + "http" + "://gateway.example:8083/id/idReceive/qryStoreId||" + toolsParams.toString());
        mHttpHelper.post("http" + "://gateway.example:8083/id/idReceive/qryStoreId", toolsParams, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast(GarageLoadOperationItemActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                // The reply is parsed into storingLists before it is logged. Nothing here opens
                // the dialog, so a caller must run showDialog afterwards.
                dealProductLineType(resString);
                LogUtils.d("111", "仓库：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

                CustomToast.showToast(GarageLoadOperationItemActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * "backMsg" is read as text and parsed again as an array, so both a real JSON array and a
     * string holding one work. For example, backMsg [{"NAME":"A","DATACODE":"01"}] yields one item
     * with name "A" and type "01". Each element is parsed twice, once per field.
     */
    private void dealProductLineType(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("Y".equalsIgnoreCase(status)) {
                // The list is cleared before any element is parsed. If an element lacks NAME or
                // DATACODE, the exception leaves only the items added before it.
                storingLists.clear();
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        item.setName(new JSONObject(jsonArray.getString(i)).getString("NAME"));
                        item.setType(new JSONObject(jsonArray.getString(i)).getString("DATACODE"));
                        storingLists.add(item);
                    }
                }
            }

        } catch (JSONException e) {
            // Parse errors are only printed; unlike the other handlers, no toast tells the user.
            e.printStackTrace();
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
