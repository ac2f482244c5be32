/*
 * Shows one pending bundle taken from the "stockPending" parcel. When the "type" extra is "1", it
 * lets the user pick a target store, enter a storage location and confirm the storing. In that
 * mode the store list is requested first, and its parsed response fills storingLists. A handler
 * message then reveals the container, and choosing from the dialog sets storingIndex. The right
 * button checks the input, posts the confirm request and, on success, posts an EventBus event and
 * finishes. Any other type shows the saved target location read-only.
 */
package com.lannoria.family.activity.home.specialsteel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.EventBusBean;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.StockPending;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.CustomDialog;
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

public class AcceptIncomingItemDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AcceptIncomingItemDetailActivity.class.getSimpleName();
    private TextView mRightTv, mBundleTv, mItemsTv, mSteelGradeTv, mWeightTv, mNumTv, mSizeTv,
            mStatusTv, mOriginStoringTv, mStoringTv;
    private EditText mColumnEt1, mColumnEt2, mColumnEt3, mColumnEt4, mColumnEt5, mColumnEt6;
    /**
     * Target location parts, read from the six inputs when the right button is clicked and sent by
     * acceptAtoring.
     */
    private String type, userNo, ASTORESORT, AACROSSID, AAREAID, ALOCX, ALAYERID, ALOCY;
    private StockPending stockPending;
    private LinearLayout mContainerLl;

    /**
     * Filled by dealProductLineType. storingIndex is -1 until a store is picked, then indexes this
     * list.
     */
    private List<SelectItem> storingLists = new ArrayList<>();
    private int storingIndex = -1;

    private SharedPreferences preferences;

    /**
     * Counts handler messages; it starts at 0, so the first message already makes it positive and
     * shows the container.
     */
    private int isShow = 0;

    /**
     * Built on the main thread during activity construction, so a message sent from a network
     * callback still changes visibility on the main thread, whatever thread that callback uses.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    isShow++;
                    if (isShow > 0) {
                        mContainerLl.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_incoming_item_detail);
        initViews();
        initActivity();
    }

    private void initViews() {
        mRightTv = findViewById(R.id.right_tv);
        mContainerLl = findViewById(R.id.container_ll);
        mBundleTv = findViewById(R.id.bundle_tv);
        mItemsTv = findViewById(R.id.items_tv);
        mSteelGradeTv = findViewById(R.id.steel_grade_tv);
        mWeightTv = findViewById(R.id.weight_tv);
        mNumTv = findViewById(R.id.num_tv);
        mSizeTv = findViewById(R.id.size_tv);
        mStatusTv = findViewById(R.id.status_tv);
        mOriginStoringTv = findViewById(R.id.origin_storing_tv);
        mStoringTv = findViewById(R.id.storing_tv);
        mColumnEt1 = findViewById(R.id.column_et1);
        mColumnEt2 = findViewById(R.id.column_et2);
        mColumnEt3 = findViewById(R.id.column_et3);
        mColumnEt4 = findViewById(R.id.column_et4);
        mColumnEt5 = findViewById(R.id.column_et5);
        mColumnEt6 = findViewById(R.id.column_et6);

        TextUtil.toUpperCase(mColumnEt1);
        TextUtil.toUpperCase(mColumnEt2);
        TextUtil.toUpperCase(mColumnEt3);
        TextUtil.toUpperCase(mColumnEt4);
        TextUtil.toUpperCase(mColumnEt5);
        TextUtil.toUpperCase(mColumnEt6);

        mRightTv.setOnClickListener(this);
        mStoringTv.setOnClickListener(this);
    }

    private void initActivity() {
        // Only "1" enables confirm mode; any other value, null included, gives the read-only view.
        type = getIntent().getExtras().getString("type");
        stockPending = getIntent().getParcelableExtra("stockPending");
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // Login user number, null if never stored; both requests send it as userId.
        userNo = preferences.getString("userNo", null);
        filleDate();
    }

    private void filleDate() {
        // In confirm mode the container stays hidden until the store list arrives through the
        // handler; in other modes it is shown at once.
        if ("1".equals(type)) {
            mRightTv.setVisibility(View.VISIBLE);
            requestStoring();
        } else {
            mRightTv.setVisibility(View.GONE);
            mContainerLl.setVisibility(View.VISIBLE);
        }

        mBundleTv.setText(stockPending.getID());
        mItemsTv.setText(stockPending.getORDERNO() + "-" + stockPending.getORDERITEM());
        mSteelGradeTv.setText(stockPending.getTRADENO());
        mWeightTv.setText(stockPending.getPRODWGT());
        mNumTv.setText(stockPending.getBUNDLEQTY());
        // Thickness, width and length joined with slashes, e.g. "10/1500/6000".
        mSizeTv.setText(stockPending.getPRODTHICK() + "/" + stockPending.getPRODWIDTH() + "/"
                + stockPending.getPRODLEN());
        mStatusTv.setText(stockPending.getPRODSTUS());
        mOriginStoringTv.setText(stockPending.getPRODTYPE());
        // Read-only mode: show the saved target store and location, and lock the inputs so they
        // cannot be edited.
        if (!"1".equals(type)) {
            if (!TextUtils.isEmpty(stockPending.getASTOREIDNAME())) {
                mStoringTv.setText(stockPending.getASTOREIDNAME());
            } else {
                mStoringTv.setText("");
            }
            mColumnEt1.setText(stockPending.getASTORESORT());
            mColumnEt2.setText(stockPending.getAACROSSID());
            mColumnEt3.setText(stockPending.getAAREAID());
            mColumnEt4.setText(stockPending.getALOCX());
            mColumnEt5.setText(stockPending.getALAYERID());
            mColumnEt6.setText(stockPending.getALOCY());

            mColumnEt1.setEnabled(false);
            mColumnEt2.setEnabled(false);
            mColumnEt3.setEnabled(false);
            mColumnEt4.setEnabled(false);
            mColumnEt5.setEnabled(false);
            mColumnEt6.setEnabled(false);
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                if ("1".equals(type)) {
                    // A store must be chosen first. After that the pile, span, row and column
                    // fields must be non-empty, while layer and line may stay blank; the
                    // non-short-circuit & gives the same result as &&.
                    if (-1 == storingIndex) {
                        CustomToast.showToast(this, "请选择目标库！", 1000);
                    } else {
                        ASTORESORT = mColumnEt1.getText().toString().trim();//料堆；
                        AACROSSID = mColumnEt2.getText().toString().trim();//跨；
                        AAREAID = mColumnEt3.getText().toString().trim();//排；
                        ALOCX = mColumnEt4.getText().toString().trim();//列；
                        ALAYERID = mColumnEt5.getText().toString().trim();//层；
                        ALOCY = mColumnEt6.getText().toString().trim();//行；
                        if (!TextUtils.isEmpty(ASTORESORT) &
                                !TextUtils.isEmpty(AACROSSID) &
                                !TextUtils.isEmpty(AAREAID) &
                                !TextUtils.isEmpty(ALOCX)) {
                            acceptAtoring();
                        } else {
                            CustomToast.showToast(this, "请输入目标储位！", 1000);
                        }
                    }
                }
                break;
            case R.id.storing_tv:
                if ("1".equals(type)) {
                    showDialog(mStoringTv, storingLists);
                }
                break;
            default:
                break;
        }
    }

    public void acceptAtoring() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("确认中...");
        Map<String, String> params = new HashMap<>();
        params.put("userId", userNo);
        params.put("ID", stockPending.getID());
        params.put("COMPID", stockPending.getCOMPID());
        params.put("PRODTYPE", stockPending.getPRODTYPE());
        // storingIndex is at least 0 here because onClick checked it; the type holds the DATACODE
        // parsed from the store list.
        params.put("ASTOREID", storingLists.get(storingIndex).getType());
        params.put("ASTORESORT", ASTORESORT);//料堆；
        params.put("AACROSSID", AACROSSID);//跨；
        params.put("AAREAID", AAREAID);//排；
        params.put("ALOCX", ALOCX);//列；
        params.put("ALAYERID", ALAYERID);//层；
        params.put("ALOCY", ALOCY);//行；
        // The B* source-location fields are sent exactly as received in the parcel, alongside the
        // A* target entered here.
        params.put("BSTOREID", stockPending.getBSTOREID());
        params.put("BSTORESORT", stockPending.getBSTORESORT());
        params.put("BACROSSID", stockPending.getBACROSSID());
        params.put("BAREAID", stockPending.getBAREAID());
        params.put("BLOCX", stockPending.getBLOCX());
        params.put("BLAYERID", stockPending.getBLAYERID());
        params.put("BLOCY", stockPending.getBLOCY());

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "确认：http://gateway.example:8083/id/idReceive/confirmEnter/C||" + params.toString());

        mHttpHelper.post("http://gateway.example:8083/id/idReceive/confirmEnter/C", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(AcceptIncomingItemDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                LogUtils.d("111", "移动库：" + resString);
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status;
                    // A missing or null status becomes "", which falls to the failure branch. A
                    // missing "msg" makes getString throw, and the catch below handles it.
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    // The posted event makes the tab activity switch to its stored page before
                    // this screen closes.
                    if ("Y".equalsIgnoreCase(status)) {
                        EventBusBean eventBusBean = new EventBusBean();
                        eventBusBean.setAcceptIncoming("1");
                        EventBus.getDefault().post(eventBusBean);
                        CustomToast.showToast(AcceptIncomingItemDetailActivity.this,
                                jsonObject.getString("msg"), 1000);
                        finish();
                    } else {
                        CustomToast.showToast(AcceptIncomingItemDetailActivity.this,
                                jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(AcceptIncomingItemDetailActivity.this,
                            "服务器数据异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(AcceptIncomingItemDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Positions in the dialog index datas, which is storingLists, so storingIndex stays valid for
     * acceptAtoring. Before the list loads the dialog is empty.
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas) {

        final CustomDialog customDialog = new CustomDialog(this,
                datas, "请选择");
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
     * Fetches the target store list; the response goes to dealProductLineType, and failures only
     * show a toast.
     */
    public void requestStoring() {//库位
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Map<String, String> toolsParams = new HashMap<>();
        toolsParams.put("userId", userNo);
        LogUtils.d("url", "库位：http://gateway.example:8083/id/idReceive/qryStoreId||" + toolsParams.toString());

        mHttpHelper.post("http://gateway.example:8083/id/idReceive/qryStoreId", toolsParams, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast(AcceptIncomingItemDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dealProductLineType(resString);
                LogUtils.d("111", "仓库：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast(AcceptIncomingItemDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    private void dealProductLineType(String resString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(resString);
            String status;
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            if ("Y".equalsIgnoreCase(status)) {
                // Cleared before refilling, so a repeated response does not duplicate entries.
                storingLists.clear();
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                // An empty array sends no message, so the container stays hidden. Each element is
                // parsed from its string form: NAME is shown in the dialog and DATACODE is later
                // sent as ASTOREID.
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        item.setName(new JSONObject(jsonArray.getString(i)).getString("NAME"));
                        item.setType(new JSONObject(jsonArray.getString(i)).getString("DATACODE"));

                        storingLists.add(item);
                    }
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            // Parse errors are only logged. A failure inside the loop leaves a partly filled list
            // and sends no handler message.
            e.printStackTrace();
        }
    }
}
