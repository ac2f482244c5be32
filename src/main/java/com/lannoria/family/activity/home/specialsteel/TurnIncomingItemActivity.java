/*
 * Shows one pending steel bundle and, when type is "1", lets the user choose a target storage
 * location and location columns and confirm the move with the server; for other types the stored
 * destination is shown read-only. initActivity starts a silent location load through
 * requestStoring, whose reply dealStoringType turns into storingLists before messaging the
 * handler, which preselects the libcode match and reveals the form. The picker dialog shares
 * storingLists, and its searches reload it along the same path, with storingIndex indexing into
 * it. Confirming copies the inputs into the bundle and acceptAtoring posts it, then notifies
 * EventBus subscribers and closes on success.
 */
package com.lannoria.family.activity.home.specialsteel;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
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
import com.lannoria.family.view.MyCommonDialog;
import com.lannoria.family.view.VerticalDialog;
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

public class TurnIncomingItemActivity extends BaseActivity implements View.OnClickListener {

    private TextView mRightTv;
    private LinearLayout mContainerLl;
    private TextView mBundleTv;
    private TextView mItemsTv;
    private TextView mSteelGradeTv;
    private TextView mWeightTv;
    private TextView mSizeTv;
    private TextView mOriginStoringTv;
    private TextView mStoringTv;
    private EditText mColumnEt1;
    private EditText mColumnEt2;
    private EditText mColumnEt3;
    private EditText mColumnEt4;
    private EditText mColumnEt5;
    private EditText mColumnEt6;
    private String type;
    private String libcode;
    private SharedPreferences preferences;
    private List<SelectItem> storingLists = new ArrayList<>();
    /**
     * Index into storingLists of the chosen destination, or -1 when none is chosen; every
     * successful reload of storingLists resets it to -1, so the confirm button refuses until a new
     * choice is made.
     */
    private int storingIndex = -1;
    private String userNo;
    private StockPending stockPending;
    /**
     * Destination columns read from the six inputs on confirm; only the first four must be
     * non-blank, while the fifth and sixth may be empty.
     */
    private String MOVELOCY;
    private String MOVESTORESORT;
    private String MOVEACROSSID;
    private String MOVEAREAID;
    private String MOVELOCX;
    private String MOVELAYERID;
    private int isShow = 0;
    /**
     * dealStoringType posts what 0, with arg1 set to the request flag, once a non-empty location
     * list has been stored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isShow++;
                    if (isShow > 0) {
                        // Preselect the storage location matching the passed libcode
                        for (int i = 0; i < storingLists.size(); i++) {
                            // Preselection happens only for the initial silent load (flag 0) with
                            // a non-empty libcode, which is compared with each item's type code;
                            // if several items match, the last one wins. Searches from the dialog
                            // (flag 1) leave the choice to the user.
                            if (0 == msg.arg1 && !TextUtils.isEmpty(libcode)) {
                                if (libcode.equals(storingLists.get(i).getType())) {
                                    storingIndex = i;
                                    mStoringTv.setText(storingLists.get(storingIndex).getName());
                                }
                            }
                        }
                        // In type "1" mode initActivity does not reveal the container, so it is
                        // made visible here, once a non-empty location list has arrived.
                        mContainerLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };
    /**
     * Holds just the bundle being confirmed; it is cleared before each submit, so the posted JSON
     * array has exactly one element.
     */
    private List<StockPending> submitInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_incoming_item);
        initViews();
        initActivity();
    }

    private void initViews() {
        mRightTv = (TextView) findViewById(R.id.right_tv);
        mContainerLl = (LinearLayout) findViewById(R.id.container_ll);
        mBundleTv = (TextView) findViewById(R.id.bundle_tv);
        mItemsTv = (TextView) findViewById(R.id.items_tv);
        mSteelGradeTv = (TextView) findViewById(R.id.steel_grade_tv);
        mWeightTv = (TextView) findViewById(R.id.weight_tv);
        mSizeTv = (TextView) findViewById(R.id.size_tv);
        mOriginStoringTv = (TextView) findViewById(R.id.origin_storing_tv);
        mStoringTv = (TextView) findViewById(R.id.storing_tv);
        mColumnEt1 = (EditText) findViewById(R.id.column_et1);
        mColumnEt2 = (EditText) findViewById(R.id.column_et2);
        mColumnEt3 = (EditText) findViewById(R.id.column_et3);
        mColumnEt4 = (EditText) findViewById(R.id.column_et4);
        mColumnEt5 = (EditText) findViewById(R.id.column_et5);
        mColumnEt6 = (EditText) findViewById(R.id.column_et6);
        TextUtil.toUpperCase(mColumnEt1);
        TextUtil.toUpperCase(mColumnEt2);
        TextUtil.toUpperCase(mColumnEt3);
        TextUtil.toUpperCase(mColumnEt4);
        TextUtil.toUpperCase(mColumnEt5);
        TextUtil.toUpperCase(mColumnEt6);

        mRightTv.setOnClickListener(this);
        mStoringTv.setOnClickListener(this);
        mColumnEt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After exactly one non-blank character in the first column, focus jumps to the
                // second column, so the first column is handled as a one-character entry.
                if (1 == mColumnEt1.getText().toString().trim().length()) {
                    mColumnEt2.findFocus();
                    mColumnEt2.requestFocus();
                }
            }
        });
    }

    private void initActivity() {
        // getExtras() must be non-null and carry a "type" entry; "1" means an editable move into
        // storage, and any other value means a read-only view of an existing destination.
        type = getIntent().getExtras().getString("type");
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        if ("1".equals(type)) {
            mRightTv.setVisibility(View.VISIBLE);
            libcode = getIntent().getExtras().getString("libcode");
            // Empty keyword and flag 0: no progress dialog, no toast on a non-Y status, and the
            // reply may preselect the libcode match.
            requestStoring("", 0, null);
        } else {
            mContainerLl.setVisibility(View.VISIBLE);
        }
        // The StockPending extra is required, because filleDate dereferences it straight away.
        stockPending = getIntent().getParcelableExtra("stockPending");
        filleDate();
    }

    private void filleDate() {
        mBundleTv.setText(stockPending.getID());
        mItemsTv.setText(stockPending.getORDERNO() + "-" + stockPending.getORDERITEM());
        mSteelGradeTv.setText(stockPending.getTRADENO());
        mWeightTv.setText(stockPending.getPRODWGT());
        // Size is shown as thickness/width/length, and the origin below joins the seven source
        // location parts with slashes.
        mSizeTv.setText(stockPending.getPRODTHICK() + "/" + stockPending.getPRODWIDTH() + "/" + stockPending.getPRODLEN());
        mOriginStoringTv.setText(stockPending.getSTOREIDNAME() + "/"
                + stockPending.getSTORESORT() + "/"
                + stockPending.getACROSSID() + "/"
                + stockPending.getAREAID() + "/"
                + stockPending.getLOCX() + "/"
                + stockPending.getLAYERID() + "/"
                + stockPending.getLOCY() + "");
        // For non-"1" types the destination stored in the bundle is shown and the six inputs are
        // disabled; the storing_tv click and the confirm click both ignore these types.
        if (!"1".equals(type)) {
            mStoringTv.setText(stockPending.getMOVESTOREID());
            mColumnEt1.setText(stockPending.getMOVESTORESORT());
            mColumnEt2.setText(stockPending.getMOVEACROSSID());
            mColumnEt3.setText(stockPending.getMOVEAREAID());
            mColumnEt4.setText(stockPending.getMOVELOCX());
            mColumnEt5.setText(stockPending.getMOVELAYERID());
            mColumnEt6.setText(stockPending.getMOVELOCY());
            mColumnEt1.setEnabled(false);
            mColumnEt2.setEnabled(false);
            mColumnEt3.setEnabled(false);
            mColumnEt4.setEnabled(false);
            mColumnEt5.setEnabled(false);
            mColumnEt6.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                if ("1".equals(type)) {
                    // -1 means that no location was chosen yet, or that the list was reloaded
                    // since the last choice.
                    if (-1 == storingIndex) {
                        CustomToast.showToast(TurnIncomingItemActivity.this, "请选择目储位！", 1000);
                    } else {
                        MOVESTORESORT = mColumnEt1.getText().toString().trim();
                        MOVEACROSSID = mColumnEt2.getText().toString().trim();
                        MOVEAREAID = mColumnEt3.getText().toString().trim();
                        MOVELOCX = mColumnEt4.getText().toString().trim();
                        MOVELAYERID = mColumnEt5.getText().toString().trim();
                        MOVELOCY = mColumnEt6.getText().toString().trim();

                        // Only the first four columns are checked; the layer and last columns may
                        // be submitted blank.
                        if (TextUtils.isEmpty(MOVESTORESORT) || TextUtils.isEmpty(MOVEACROSSID)
                                || TextUtils.isEmpty(MOVEAREAID) || TextUtils.isEmpty(MOVELOCX)) {
                            CustomToast.showToast(TurnIncomingItemActivity.this, "请输入目标储位！", 1000);
                        } else {
                            stockPending.setMOVELOCY(MOVELOCY);
                            stockPending.setMOVESTORESORT(MOVESTORESORT);
                            stockPending.setMOVEACROSSID(MOVEACROSSID);
                            stockPending.setMOVEAREAID(MOVEAREAID);
                            stockPending.setMOVELOCX(MOVELOCX);
                            stockPending.setMOVELAYERID(MOVELAYERID);
                            // The destination code is the chosen item's type (its DATACODE), while
                            // the text view shows its NAME.
                            stockPending.setMOVESTOREID(storingLists.get(storingIndex).getType());
                            submitInfos.clear();
                            submitInfos.add(stockPending);
                            // The server receives a JSON array of bundles, so the single bundle is
                            // sent inside a one-element list.
                            acceptAtoring(new Gson().toJson(submitInfos));
                        }
                    }
                }
                break;
            case R.id.storing_tv:
                if ("1".equals(type)) {
                    showDialog(mStoringTv, storingLists);
                }
                break;
        }
    }

    public void acceptAtoring(String jsonStr) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("确认中...");
        final Map<String, String> params = new HashMap<>();
        params.put("userId", userNo);
        params.put("json", jsonStr);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url","确认："+"http://gw.steelmill.example:8083/id/idMoveReceive/confirm"+"||"+params.toString());
        mHttpHelper.post("http://gw.steelmill.example:8083/id/idMoveReceive/confirm", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TurnIncomingItemActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                LogUtils.d("111", "移动库：" + resString);
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status;
                    // A missing or null status becomes "", which falls through to the failure
                    // branch.
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    // Y is matched case-insensitively; getString("msg") throws if msg is absent,
                    // which lands in the catch and skips both the event and finish().
                    if ("Y".equalsIgnoreCase(status)) {
                        CustomToast.showToast(TurnIncomingItemActivity.this, jsonObject.getString("msg"), 1000);
                        EventBusBean eventBusBean = new EventBusBean();
                        eventBusBean.setMoveIncoming("1");
                        // The event with moveIncoming "1" tells subscribers that a move was
                        // received, so they can refresh before this screen closes.
                        EventBus.getDefault().post(eventBusBean);
                        finish();
                    } else {
                        CustomToast.showToast(TurnIncomingItemActivity.this, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(TurnIncomingItemActivity.this, "服务器数据异常！", 1000);
                }

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TurnIncomingItemActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * datas is storingLists itself, so positions reported by the dialog index the same list that
     * storingIndex points into, even after a search reloads it.
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas) {
        final MyCommonDialog commonDialog = new MyCommonDialog(TurnIncomingItemActivity.this, datas, "选择库位");
        commonDialog.setOnItemclickListener(new MyCommonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                storingIndex = position;
                tv.setText(datas.get(position).getName());
                commonDialog.dismiss();
            }

            @Override
            public void onQuery(String keyWord, MyCommonDialog.ListAdapter dialogAdapter) {
                // Searches reuse requestStoring with flag 1, which shows a progress dialog and
                // refreshes this dialog's adapter.
                requestStoring(keyWord, 1, dialogAdapter);
            }
        });
        commonDialog.show();
    }

    /**
     * flag 0 is the silent initial load and flag 1 a dialog search; keyWord goes to the server as
     * storetype, and dialogAdapter is non-null only for searches.
     */
    public void requestStoring(String keyWord, final int flag, final MyCommonDialog.ListAdapter dialogAdapter) {
        final VerticalDialog dialogUtil = new VerticalDialog(this);
        if (1 == flag) {
            dialogUtil.show();
        }
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Map<String, String> toolsParams = new HashMap<>();
        toolsParams.put("userId", userNo);
        toolsParams.put("storetype", keyWord);
        LogUtils.d("url","库位："+"http://gw.steelmill.example:8083/id/idReceive/qryStoreId"+"||"+toolsParams.toString());
        mHttpHelper.post("http://gw.steelmill.example:8083/id/idReceive/qryStoreId", toolsParams, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (1 == flag) {
                    dialogUtil.dismiss();
                }
                CustomToast.showToast(TurnIncomingItemActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if (1 == flag) {
                    dialogUtil.dismiss();
                }
                dealStoringType(resString, flag, dialogAdapter);
                LogUtils.d("111", "仓库：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (1 == flag) {
                    dialogUtil.dismiss();
                }
                CustomToast.showToast(TurnIncomingItemActivity.this, "请求数据错误", 1000);
            }
        });
    }

    private void dealStoringType(String resString, int flag, MyCommonDialog.ListAdapter dialogAdapter) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status;
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            // On Y the old list and selection are discarded before parsing, so even an empty reply
            // leaves no stale choice behind.
            if ("Y".equalsIgnoreCase(status)) {
                storingLists.clear();
                storingIndex = -1;
                mStoringTv.setText("");
                // backMsg holds the array as a string; each element is parsed again as an object
                // and must have NAME and DATACODE, otherwise the JSONException stops the loop with
                // a partial list and no handler message.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        item.setName(new JSONObject(jsonArray.getString(i)).getString("NAME"));
                        item.setType(new JSONObject(jsonArray.getString(i)).getString("DATACODE"));
                        storingLists.add(item);
                    }
                    // For example, three entries give a storingLists of size 3 and one message
                    // with arg1 = flag; the handler then matches libcode only if flag is 0.
                    handler.obtainMessage(0, flag, 0).sendToTarget();
                } else {
                    // An empty array clears the dialog's adapter and shows a no-data toast; the
                    // handler gets no message, so in type "1" this reply does not reveal the form.
                    if (dialogAdapter != null) {
                        dialogAdapter.clear();
                    }
                    CustomToast.showToast(TurnIncomingItemActivity.this, "查无数据!", 1000);
                }
                if (dialogAdapter != null) {
                    dialogAdapter.notifyDataSetChanged();
                }
            } else {
                // A non-Y status is reported only for dialog searches; the initial load fails
                // silently.
                if (1 == flag) {
                    CustomToast.showToast(TurnIncomingItemActivity.this, jsonObject.getString("msg"), 1000);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public String getActivityName() {
        return null;
    }
}
