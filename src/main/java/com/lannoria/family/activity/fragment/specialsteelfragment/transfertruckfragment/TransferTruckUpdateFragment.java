/*
 * Shows one selected transfer-truck record, collects the vehicle type, destination warehouse,
 * piece count, vehicle number and optional marks, and posts them as an update request. On creation
 * it registers on EventBus and starts an asynchronous warehouse-list query that fills the
 * destination picker. Record selections arrive as TransferTruck events and fill the read-only
 * fields. The host activity calls modify() through the UpdateUI interface to validate the input
 * and submit it. The details container only appears after two handler messages, one from the
 * warehouse list loading and one from a position-1 record arriving.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.transfertruckfragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.activity.home.specialsteel.TransferTruckActivity;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.TransferTruck;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.MyCommonDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferTruckUpdateFragment extends BaseFragment implements View.OnClickListener, TransferTruckActivity.UpdateUI {
    private static final String TAG = TransferTruckUpdateFragment.class.getSimpleName();
    //适配器展示的数据
    private List<SelectItem> storeList = new ArrayList<>();
    /**
     * Destination warehouses parsed from the warehouse-list response; refilled only when that
     * response has at least one entry.
     */
    private List<SelectItem> toHouseLibList = new ArrayList<>();
    /**
     * Record being edited. Its position acts as a flag: only 1 allows submission, and 0 is posted
     * after a successful update to block another submit.
     */
    private TransferTruck selectedTransferTruck = new TransferTruck();
    /**
     * Request body holder; getInputInfo clears it and adds only selectedTransferTruck, so each
     * request carries a one-element JSON array.
     */
    private List<TransferTruck> transferTruckList = new ArrayList<TransferTruck>();
    private View rootView;
    private LinearLayout mContainerLl;
    private TextView mHeatNoTv;
    private TextView mEnduseTv;
    private TextView mSpecTv;
    private TextView mGuigeTv;
    private TextView mLocTv;
    private TextView mLayerTv;
    private TextView mSteelbilletStatusTv;
    private TextView mOrapcsTv;
    private TextView mRecodeTv;
    private TextView mHousenoTv;
    private TextView mCompidTv;
    private TextView mDeptTv;
    private TextView mOperatorTv;

    private EditText mPcsEt;
    private EditText mVehicleNoEt;
    private TextView mVehicleTypeTv;
    private EditText mTransferMarksEt;
    private TextView mToHouseNoTv;


    //输入的信息
    private String mPcsStr;
    private String mVehicleNoStr;
    private String mVehicleTypeStr;
    private String mTransferMarksStr;
    private String mToHouseNoStr;

    /**
     * Built once in initData over storeList, so it exists before any click can reach
     * showDialogStore.
     */
    private MyCommonDialog commonDialog;
    /**
     * Stays null until the warehouse list has been parsed with status 200; showDialogStoreSelect
     * does nothing while it is null.
     */
    private MyCommonDialog storeSelectDialog;
    /**
     * Counts message 0 on the handler; the container is made visible once the count passes 1.
     */
    private int ishow = 0; //是否获取到内容才显示界面

    public static TransferTruckUpdateFragment newInstance() {
        Bundle args = new Bundle();
        TransferTruckUpdateFragment fragment = new TransferTruckUpdateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The query is started before the views are bound, but its callback is asynchronous, so
        // the views exist by the time dealLibraryData runs.
        rootView = inflater.inflate(R.layout.fragment_transfertruck_update, container, false);
        EventBus.getDefault().register(this);
        getLibraryData(0);
        initView();
        initFragment();
        return rootView;
    }

    private void initView() {
        mContainerLl = (LinearLayout) rootView.findViewById(R.id.container_ll);

        mHeatNoTv = (TextView) rootView.findViewById(R.id.heat_no_tv);
        mEnduseTv = (TextView) rootView.findViewById(R.id.enduse_tv);
        mSpecTv = (TextView) rootView.findViewById(R.id.spec_tv);
        mGuigeTv = (TextView) rootView.findViewById(R.id.guige_tv);
        mLocTv = (TextView) rootView.findViewById(R.id.loc_tv);
        mLayerTv = (TextView) rootView.findViewById(R.id.layer_tv);
        mSteelbilletStatusTv = (TextView) rootView.findViewById(R.id.steelbillet_status_tv);
        mOrapcsTv = (TextView) rootView.findViewById(R.id.orapcs_tv);
        mRecodeTv = (TextView) rootView.findViewById(R.id.recode_tv);
        mHousenoTv = (TextView) rootView.findViewById(R.id.houseno_tv);
        mCompidTv = (TextView) rootView.findViewById(R.id.compid_tv);
        mDeptTv = (TextView) rootView.findViewById(R.id.dept_tv);
        mOperatorTv = (TextView) rootView.findViewById(R.id.operator_tv);

        mToHouseNoTv = (TextView) rootView.findViewById(R.id.to_house_no_tv);
        mPcsEt = (EditText) rootView.findViewById(R.id.pcs_et);
        mVehicleNoEt = (EditText) rootView.findViewById(R.id.vehicle_no_et);
        mVehicleTypeTv = (TextView) rootView.findViewById(R.id.vehicle_type_tv);
        mTransferMarksEt = (EditText) rootView.findViewById(R.id.transfer_marks_et);
        mVehicleTypeTv.setOnClickListener(this);
        mToHouseNoTv.setOnClickListener(this);

    }

    private void initFragment() {

        initData();
    }

    private void initData() {
        storeList.add(new SelectItem("火车", 0, "#"));
        storeList.add(new SelectItem("货车", 1, "@"));
        commonDialog = new MyCommonDialog(mContext, storeList, "选择库位");
        // Also clears the vehicle-type and destination texts, so getInputInfo's empty-text checks
        // fail until the user picks again.
        clearData();
    }

    private void clearData() {
        mHeatNoTv.setText("");
        mEnduseTv.setText("");
        mSpecTv.setText("");
        mLocTv.setText("");
        mLayerTv.setText("");
        mSteelbilletStatusTv.setText("");
        mOrapcsTv.setText("");
        mRecodeTv.setText("");
        mHousenoTv.setText("");
        mCompidTv.setText("");
        mDeptTv.setText("");
        mOperatorTv.setText("");
        mGuigeTv.setText("");
        mVehicleTypeTv.setText("");
        mTransferMarksEt.setText("");
        mPcsEt.setText("");
        mVehicleNoEt.setText("");
        mToHouseNoTv.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_house_no_tv:
                // Uses the warehouse picker, which ignores the click until the warehouse list has
                // loaded.
                showDialogStoreSelect(mToHouseNoTv, toHouseLibList);
                break;
            case R.id.vehicle_type_tv:
                showDialogStore(mVehicleTypeTv, storeList);
                break;
            default:
                break;
        }
    }

    /**
     * 获取EditText信息
     */
    private void getInputInfo() {
        // Checks run in a fixed order and stop at the first failure with a toast: selection,
        // vehicle type, destination, piece count, vehicle number.
        if (selectedTransferTruck.getPosition()!=1) {
            CustomToast.showToast(mContext, "请先选择条目", 1000);
        } else if (TextUtils.isEmpty(mVehicleTypeTv.getText().toString().trim())) {
            CustomToast.showToast(mContext, "请选择车辆类型", 1000);
        } else {
            // The submitted value is the tag set by the picker (the item's type code, such as "#"
            // for the first vehicle choice), not the shown name.
            mVehicleTypeStr = mVehicleTypeTv.getTag().toString().trim();
            if (TextUtils.isEmpty(mToHouseNoTv.getText().toString().trim())) {
                CustomToast.showToast(mContext, "请选择目的库", 1000);
            } else {
                // Gives the houseValue of the chosen warehouse, stored as the tag by
                // showDialogStoreSelect.
                mToHouseNoStr = mToHouseNoTv.getTag().toString().trim();
                if (TextUtils.isEmpty(mPcsEt.getText().toString().trim())) {
                    CustomToast.showToast(mContext, "请输入转库支数", 1000);
                } else {
                    mPcsStr = mPcsEt.getText().toString().trim();
                    if (TextUtils.isEmpty(mVehicleNoEt.getText().toString().trim())) {
                        CustomToast.showToast(mContext, "请输入10位车牌号！", 1000);
                    } else {
                        mVehicleNoStr = mVehicleNoEt.getText().toString().trim();
                        // Transfer marks are optional. When left empty, whatever
                        // selectedTransferTruck already held is sent unchanged.
                        if(!TextUtils.isEmpty(mTransferMarksEt.getText().toString().trim())){
                            mTransferMarksStr = mTransferMarksEt.getText().toString().trim();
                            selectedTransferTruck.setTransfermarks(mTransferMarksStr);
                        }
                        // The shared record object itself is added and mutated, so a later edit to
                        // selectedTransferTruck also changes the list's only element.
                        transferTruckList.clear();
                        selectedTransferTruck.setVehicletype(mVehicleTypeStr);
                        selectedTransferTruck.setTohouseno(mToHouseNoStr);
                        selectedTransferTruck.setPcs(mPcsStr);
                        selectedTransferTruck.setVehicleno(mVehicleNoStr);
                        transferTruckList.add(selectedTransferTruck);
                        // Flag 0 makes the request show and later close a progress dialog.
                        getTransferTruckUpdateList(1, 0);
                    }
                }
            }
        }

    }

    /**
     * Get transferTruckUpdate list
     *
     * @param page
     * @param flag
     */
    public void getTransferTruckUpdateList(int page, final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        // Only flag 0 shows the progress dialog, and every callback below closes it under the same
        // condition so that shown and closed stay paired.
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        Gson gson = new Gson();
        String transferTruckListStr = gson.toJson(transferTruckList);
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(transferTruckListStr)) {
            // The server reads the serialized list under this key.
            params.put("json_TransferHouseUpdate", transferTruckListStr);
        }
        Log.d("url", "转库装车修改：" + "http://gw.factory.example:8083/TgmesHouseManagementdi/service/restService/TransferHouseServiceModify" + "||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://gw.factory.example:8083/TgmesHouseManagementdi/service/restService/TransferHouseServiceModify", params, new BaseCallback<String>() {
            @Override

            public void onRequestBefore() {

            }
            @Override
            public void onFailure(Request request, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }
            @Override
            public void onSuccess(Response response, String resString) {
                Log.d("111", "查询：" + resString);
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                // Only the success path parses the body; failure and error paths just close the
                // dialog and show a toast.
                dealData(resString, flag);
            }
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    private void dealData(String resString, int flag) {
        try {
            Log.d(TAG, "dealData: 返回数据"+resString);
            JSONObject responseObject = new JSONObject(resString);
            // Success is judged by the string field status equal to "200"; a missing status makes
            // getString throw and lands in the JSONException toast.
            if ("200".equalsIgnoreCase(responseObject.getString("status"))) {
                CustomToast.showToast(mContext,"转库装车成功！", 1000);
                TransferTruck transferTruck = new TransferTruck();
                // Position 0 marks this event as "no selection" for the handler in onMessageEvent.
                transferTruck.setPosition(0);
                clearData();
                // Hiding the container does not reset ishow, so the next position-1 selection
                // sends a message that makes it visible again.
                mContainerLl.setVisibility(View.GONE);
                // This fragment also subscribes to TransferTruck. It receives this position-0
                // object, replaces selectedTransferTruck with it, and so blocks another submit
                // until a new record is selected.
                EventBus.getDefault().post(transferTruck);
            } else {
                CustomToast.showToast(mContext, "修改失败！", 1000);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            CustomToast.showToast(mContext, "服务器数据异常！", 1000);
        }
    }

    /**
     * The listener is set again on every call so the chosen item is written to the given TextView:
     * name as text, type as tag.
     */
    private void showDialogStore(final TextView tv, final List<SelectItem> datas) {
        commonDialog.setQueryGone();
        commonDialog.setOnItemclickListener(new MyCommonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                tv.setText(datas.get(position).getName());
                tv.setTag(datas.get(position).getType());
                commonDialog.dismiss();
            }

            @Override
            public void onQuery(String keyWord, MyCommonDialog.ListAdapter dialogAdapter) {
            }
        });
        commonDialog.show();
    }

    /**
     * Works like showDialogStore but on the dialog built from the warehouse list.
     */
    private void showDialogStoreSelect(final TextView tv, final List<SelectItem> datas) {
        if (storeSelectDialog == null) {
            return;
        }
        storeSelectDialog.setQueryGone();
        storeSelectDialog.setOnItemclickListener(new MyCommonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                tv.setText(datas.get(position).getName());
                tv.setTag(datas.get(position).getType());
                storeSelectDialog.dismiss();
            }
            @Override
            public void onQuery(String keyWord, MyCommonDialog.ListAdapter dialogAdapter) {
            }
        });
        storeSelectDialog.show();
    }

    /**
     * 获取库别信息
     *
     * @param flag
     */
    private void getLibraryData(final int flag) {
        //开启等待框

        final DialogUtil dialogUtil = new DialogUtil(mContext);
        // Called with flag 0 from onCreateView, so a progress dialog covers the initial load.
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        // The warehouse-list request is posted with no parameters.
        Map<String, String> params = new HashMap<>();
        Log.d("url", "转库装车库别查询：" + "http://gw.factory.example:8083/TgmesHouseManagementdi/service/restService/HouseListService" + "||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://gw.factory.example:8083/TgmesHouseManagementdi/service/restService/HouseListService", params, new BaseCallback<String>() {
            @Override

            public void onRequestBefore() {

            }
            @Override
            public void onFailure(Request request, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }
            @Override
            public void onSuccess(Response response, String resString) {
                Log.d("111", "查询：" + resString);
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                dealLibraryData(resString, flag);
            }
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    private void dealLibraryData(String resString, int flag) {
        try {
            JSONObject responseObject = new JSONObject(resString);
            if ("200".equalsIgnoreCase(responseObject.getString("status"))) {
                JSONArray jsonArray = responseObject.getJSONArray("response");
                // An empty array leaves the previous list untouched and only shows a toast; the
                // dialog is still rebuilt and the handler is still notified below.
                if (jsonArray.length() != 0) {
                    toHouseLibList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        SelectItem item = new SelectItem();
                        // A missing houseName key throws JSONException, which ends the whole parse
                        // and skips the dialog creation and the handler message.
                        String houseName = TextUtils.isEmpty(jsonObject.getString("houseName")) ? "" : jsonObject.getString("houseName");
                        if (!houseName.isEmpty()) {
                            // When the name contains a space, only the text after the first space
                            // is shown, e.g. "A1 North" becomes "North"; with no second token the
                            // full name is kept.
                            if (houseName.contains(" ")) {
                                String[] nameParts = houseName.split(" ");
                                item.setName(nameParts.length > 1 ? nameParts[1] : houseName);
                            } else {
                                item.setName(houseName);
                            }
                        } else {
                            item.setName(houseName);
                        }

                        // Position records the item's index in the response array.
                        item.setPosition(i);
                        item.setType(TextUtils.isEmpty(jsonObject.getString("houseValue")) ? "" : jsonObject.getString("houseValue"));
                        toHouseLibList.add(item);
                    }
                } else {
                    CustomToast.showToast(mContext, "查无数据", 1000);
                }
                // Recreated on every successful response, so it always wraps the current
                // toHouseLibList.
                storeSelectDialog = new MyCommonDialog(mContext, toHouseLibList, "选择库位");
                if (!toHouseLibList.isEmpty()) {
                    Log.d(TAG, "dealLibraryData: 数组" + toHouseLibList.get(0).getName());
                }
                // First of the two messages needed to reveal the container; a load that fails or
                // parses badly never sends it.
                handler.sendEmptyMessage(0);
            } else {
                CustomToast.showToast(mContext, "查询失败！", 1000);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            CustomToast.showToast(mContext, "服务器数据异常！", 1000);
        }
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TransferTruck transferTruck) {
        Log.d("111", "收到更新fragment通知");
        // Runs on the main thread because of ThreadMode.MAIN, so views can be updated directly.
        selectedTransferTruck = transferTruck;
        // Only position 1 fills the fields. Any other position still replaces
        // selectedTransferTruck but leaves the screen as it is.
        if (selectedTransferTruck.getPosition() == 1) {
            clearData();
            mHeatNoTv.setText(selectedTransferTruck.getHeatno());
            mEnduseTv.setText(selectedTransferTruck.getEnduse());
            mSpecTv.setText(selectedTransferTruck.getSpec());
            // Size is joined as thick*width*length, e.g. thick 20, width 1500 and length 6000 show
            // as "20*1500*6000".
            mGuigeTv.setText(selectedTransferTruck.getThick()+"*"+selectedTransferTruck.getWidth()+"*"+selectedTransferTruck.getLength());
            mLocTv.setText(selectedTransferTruck.getLoc());
            mLayerTv.setText(selectedTransferTruck.getLayer());
            mSteelbilletStatusTv.setText(selectedTransferTruck.getSteelbilletstatus());
            mOrapcsTv.setText(selectedTransferTruck.getOrapcs());
            mRecodeTv.setText(selectedTransferTruck.getRecode());
            mHousenoTv.setText(selectedTransferTruck.getHouseno());
            mCompidTv.setText(selectedTransferTruck.getCompid());
            mDeptTv.setText(selectedTransferTruck.getDept());
            mOperatorTv.setText(selectedTransferTruck.getOperator());
            // Counts toward the two messages needed to reveal the container; it only counts once
            // the warehouse list has sent its message too, or after a second selection.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; dealLibraryData and onMessageEvent both send to it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Example: the warehouse list loads (ishow 1, hidden), then a record is
                    // selected (ishow 2, shown); later messages keep it visible.
                    ishow++;
                    if (ishow > 1) {
                        mContainerLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the position-0 events sent after a submit, and any later selections, from reaching
        // views that are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 修改调用
     */
    @Override
    public void modify() {
        // Nothing is sent unless every check in getInputInfo passes.
        getInputInfo();
    }
}
