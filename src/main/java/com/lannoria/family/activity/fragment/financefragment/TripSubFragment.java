/*
 * Edits the expense rows of one travel reimbursement bill, identified by a company id and a bill
 * number taken from the fragment arguments. At startup it loads the bill's rows, the fee item
 * options and the voucher/invoice options through three parallel POST requests. It shows the
 * content containers only after the handler has counted three completion messages. The adapter
 * calls back into the UpdateUI methods to pick options, open the ticket list screen, save or
 * delete. Saving and deleting both send the filtered row list as JSON and then reload silently. A
 * broadcast can overwrite the status fields on all loaded rows.
 */
package com.lannoria.family.activity.fragment.financefragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.activity.home.submitfinance.TravelTicketListActivity;
import com.lannoria.family.adapter.TravelTripSubAdapter;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.TravelSub;
import com.lannoria.family.model.TravelTicket;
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

/**
 * Acts as the adapter's UpdateUI callback target and as the click listener for the add button;
 * every callback receives the adapter position of the row, which indexes straight into travelSubs.
 */
public class TripSubFragment extends BaseFragment implements TravelTripSubAdapter.UpdateUI, View.OnClickListener {
    private static final String TAG = TripSubFragment.class.getSimpleName();
    private LinearLayout containerLl, head_right_ll;
    private ListView lv;
    private View rootView;
    private UpdateReceiver updateReceiver;
    /**
     * Backing list shared by reference with the adapter (setmDatas), so it is cleared and refilled
     * in place; replacing the object would leave the adapter showing the old list.
     */
    private List<TravelSub> travelSubs = new ArrayList<>();
    /**
     * Rows to send to the server, rebuilt by update() and delete(); rows whose item code is "05"
     * or "07" are never copied into it.
     */
    private List<TravelSub> submitSubs = new ArrayList<>();
    /**
     * Scratch copy used only by delete() to build the list without the removed row, leaving
     * travelSubs itself untouched until the reload.
     */
    private List<TravelSub> mMiddles = new ArrayList<>();
    /**
     * Fee item options (name = ITEMNAME, type = ITEMCODE), filled once by dealFeDetail; an empty
     * list makes updateFeeDetail show a toast and makes add() do nothing.
     */
    private List<SelectItem> feeDetails = new ArrayList<SelectItem>();
    /**
     * Voucher/invoice options (name = FIELD2, type = FIELD1), filled by dealCertificate; add()
     * needs it non-empty and reads its first entry as the default.
     */
    private List<SelectItem> tickets = new ArrayList<SelectItem>();
    private double ticketAllMoney = 0;
    private double ticketTagAllMoney = 0;
    private int feeDetailIndex = 0;
    private int ticketIndex = 0;
    // 用于判断是否需要显示容器
    private int isShow = 0;
    /**
     * Row count from the last successful load. Only request() sets it, so rows appended by add()
     * do not change it, and add() reads it to decide whether to copy status fields from the first
     * row.
     */
    private int size = 0;
    // 新增明细时使用的发票列表
    private ArrayList<TravelTicket> ticketList = new ArrayList<>();
    private TravelTripSubAdapter adapter;
    private String compI = "";
    private String billNo = "";
    private Map<String, String> params;
    private Map<String, String> detailParams;
    private Map<String, String> cerParams;
    private TextView mTrip_add_tv;

    /**
     * Counts load completions: one from request() plus one each from the fee item and voucher
     * parsers. The fourth message (isShow > 2) makes both containers visible. Silent reloads keep
     * incrementing it, which leaves them visible.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isShow++;
            if (isShow > 2) {
                containerLl.setVisibility(View.VISIBLE);
                head_right_ll.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Builds the fragment with the two arguments that initActivity reads back; creating it any
     * other way leaves getArguments() null there.
     */
    public static TripSubFragment newInstance(String compId, String billNo) {

        Bundle args = new Bundle();
        args.putString("compId", compId);
        args.putString("billNo", billNo);
        TripSubFragment fragment = new TripSubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews runs before initActivity because initActivity attaches the adapter to lv and
        // the load callbacks toggle mTrip_add_tv.
        rootView = inflater.inflate(R.layout.fragment_trip_sub, container, false);
        initViews();
        initActivity();
        return rootView;
    }

    private void initViews() {
        containerLl = (LinearLayout) rootView.findViewById(R.id.container_ll);
        head_right_ll = (LinearLayout) rootView.findViewById(R.id.head_right_ll);
        lv = (ListView) rootView.findViewById(R.id.trip_lv);
        mTrip_add_tv = (TextView) rootView.findViewById(R.id.trip_add_tv);
        mTrip_add_tv.setOnClickListener(this);
    }

    /**
     * Wires the adapter to travelSubs before any request is made, so the load callbacks can refill
     * the same list and just call notifyDataSetChanged.
     */
    private void initActivity() {
        compI = getArguments().getString("compId");
        billNo = getArguments().getString("billNo");
        adapter = new TravelTripSubAdapter(mContext);
        adapter.setmDatas(travelSubs);
        adapter.setUpdateUI(this);
        lv.setAdapter(adapter);
        // Flag 0 shows a progress dialog for the first load; saves and deletes later call
        // request(1) to reload without one.
        request(0);
        requestCertificate();
        requestFeeDetail();
        updateReceiver = new UpdateReceiver();
        IntentFilter intentFilter = new IntentFilter("updateTripSubFragment");
        // Registered on mContext and removed in onDestroyView, so the receiver only touches rows
        // while this view exists.
        mContext.registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * The request code is the row position passed to startActivityForResult in
     * startTicketPage/look, which routes the returned totals back to the right row. Only RESULT_OK
     * is handled; any other result leaves the row unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                ticketAllMoney = data.getDoubleExtra("ticketAllMoney", 0);
                ticketTagAllMoney = data.getDoubleExtra("ticketTagAllMoney", 0);
                ArrayList<TravelTicket> ticketLists = data.getParcelableArrayListExtra("travelTickets");
                // Amounts are stored as strings by concatenation, e.g. 120.5 becomes "120.5" and a
                // missing extra becomes "0.0".
                travelSubs.get(requestCode).setNetTaxAmt(ticketAllMoney + "");
                travelSubs.get(requestCode).setInvoiceTax(ticketTagAllMoney + "");
                travelSubs.get(requestCode).setInvoiceList(ticketLists);
                adapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * Stops at the first submit row lacking net amount, item code or description and shows a
     * toast. The request is sent only when all rows pass, so an empty submitSubs goes straight to
     * saveFeeDetail.
     */
    private void saveInfo() {
        for (int i = 0; i < submitSubs.size(); i++) {
            TravelSub item = submitSubs.get(i);
            if (TextUtils.isEmpty(item.getNetTaxAmt()) || TextUtils.isEmpty(item.getItemCode()) || TextUtils.isEmpty(item.getSrlDesc())) {
                CustomToast.showToast(mContext, "请输入完整的信息！", 1000);
                return;
            }
        }
        saveFeeDetail();
    }

    /**
     * 保存费用明细
     */
    public void saveFeeDetail() {
        // Serializes the whole filtered list, so the server receives every remaining editable row,
        // not only the one that triggered the save.
        final String jsonStr = new Gson().toJson(submitSubs);
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        params = new HashMap<String, String>();
        // The JSON is URL-encoded before it goes into the form parameters; the bill keys travel as
        // they are.
        params.put("jsonStr", TextUtil.toURLEncoded(jsonStr));
        params.put("compId", compI);
        params.put("billNo", billNo);
        LogUtils.d("url", "http://erp-host.example:81/erp/ap/do?_pageId=apjj0312A&_action=reNewForApp" + "|||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp-host.example:81/erp/ap/do?_pageId=apjj0312A&_action=reNewForApp", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    // A missing status is read as "" and falls into the else branch, which shows
                    // the server's msg.
                    if ("Y".equalsIgnoreCase(status)) {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                        // Posts an Integer 1 on the default EventBus for other subscribers, then
                        // reloads rows without a dialog so the list reflects the saved state.
                        EventBus.getDefault().post(1);
                        request(1);
                    } else {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
                LogUtils.d("111", "保存返回的结果：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * 删除费用明细
     *
     * @param pos
     */
    public void submitDeleteDetail(final int pos) {
        // Same save action as saveFeeDetail, but with the list delete() built without the chosen
        // row. pos itself is not sent; the removal is carried only by the row being absent from
        // jsonStr.
        final String jsonStr = new Gson().toJson(submitSubs);
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        params = new HashMap<String, String>();
        params.put("compId", compI);
        params.put("billNo", billNo);
        params.put("jsonStr", TextUtil.toURLEncoded(jsonStr));
        LogUtils.d("url", "http://erp-host.example:81/erp/ap/do?_pageId=apjj0312A&_action=reNewForApp" + "|||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp-host.example:81/erp/ap/do?_pageId=apjj0312A&_action=reNewForApp", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    // Unlike the save path, this uses getString with no isNull check, so a missing
                    // status throws into the catch block, which still reloads the rows.
                    String status = jsonObject.getString("status");
                    if ("Y".equals(status)) {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                        EventBus.getDefault().post(1);
                        //刷新界面
                        request(1);
                    } else {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                    request(1);
                }
                LogUtils.d("111", "保存返回的结果：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * 从服务器获取行程明细
     */
    public void request(final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        params = new HashMap<String, String>();
        params.put("compId", compI);
        params.put("billNo", billNo);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "查询行程资料" + "http://erp-host.example:81/erp/ap/do?_pageId=apjj0312A&_action=IAPP" + "|||" + params.toString());
        mHttpHelper.post("http://erp-host.example:81/erp/ap/do?_pageId=apjj0312A&_action=IAPP", params, new BaseCallback<String>() {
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
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                LogUtils.d("111", "查询行程资料===" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("Y".equalsIgnoreCase(status)) {
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                        // Cleared only after status "Y" and a parsable backMsg, so a failed or "N"
                        // reply keeps the rows currently shown.
                        travelSubs.clear();
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                TravelSub travelSub = new Gson().fromJson(jsonArray.getString(i), TravelSub.class);
                                travelSubs.add(travelSub);
                            }
                            // The first row decides whether rows can be added. The button shows
                            // when its statusCode is empty and its refnoc is "T" or empty, or its
                            // refnoa is empty. An empty result leaves the button's visibility as
                            // it was.
                            if ("".equals(travelSubs.get(0).getStatusCode()) && ("T".equals(travelSubs.get(0).getRefnoc()) || "".equals(travelSubs.get(0).getRefnoc()) || "".equals(travelSubs.get(0).getRefnoa()))) {
                                mTrip_add_tv.setVisibility(View.VISIBLE);
                            } else {
                                mTrip_add_tv.setVisibility(View.GONE);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // The count is taken after parsing so add() knows whether server rows
                        // exist; the message counts this load toward showing the containers.
                        size = travelSubs.size();
                        handler.sendEmptyMessage(0);
                    } else if ("N".equalsIgnoreCase(status)) {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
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

    /**
     * 弹出费用明细以及发票种类对话框
     *
     * @param datas
     */
    private void showDialog(final List<SelectItem> datas, final int pos, final String type, final String ticketType) {
        final CustomDialog customDialog = new CustomDialog(mContext, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                if ("1".equals(type)) {
                    // 费用明细弹出
                    feeDetailIndex = position;
                    travelSubs.get(pos).setItemCode(datas.get(position).getType());
                    travelSubs.get(pos).setItemCodeName(datas.get(position).getName());
                } else if ("2".equals(type)) {
                    ticketIndex = position;
                    travelSubs.get(pos).setInvoiceType(datas.get(position).getType());
                    travelSubs.get(pos).setInvoiceTypeName(datas.get(position).getName());
                    // The row's type flag is "1" only when the option name is the invoice label,
                    // and "0" for any other name.
                    if ("发票".equals(datas.get(position).getName())) {
                        travelSubs.get(pos).setType("1");
                    } else {
                        travelSubs.get(pos).setType("0");
                    }
                    // A new choice whose type code is not "1" wipes the amount, sets tax to "0"
                    // and attaches the emptied shared ticket list. Switching to code "1" from
                    // another code wipes only the amounts. Re-picking code "1" when the row
                    // already had it keeps everything.
                    if (!"1".equals(datas.get(position).getType())) {
                        //凭证非发票，清空发票金额
                        travelSubs.get(pos).setNetTaxAmt("");
                        travelSubs.get(pos).setInvoiceTax("0");
                        ticketList.clear();
                        travelSubs.get(pos).setInvoiceList(ticketList);
                    } else if (!"1".equals(ticketType)) {
                        //改选为发票，清空已经填写的发票金额
                        travelSubs.get(pos).setNetTaxAmt("");
                        travelSubs.get(pos).setInvoiceTax("0");
                    }
                }
                adapter.notifyDataSetChanged();
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * 获取费用明细种类
     */
    public void requestFeeDetail() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        detailParams = new HashMap<String, String>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp-host.example:81/erp/ap/do?_pageId=apjj0312A&_action=getItemcodeInfo", detailParams, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                dealFeDetail(resString);
                LogUtils.d("111", "费用细项：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    private void dealFeDetail(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("Y".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("ITEMNAME"));
                        item.setType(obj.getString("ITEMCODE"));
                        // Options keep the server's order; add() treats index 0 as the default fee
                        // item.
                        feeDetails.add(item);
                    }
                    // Sent only for a non-empty "Y" reply, or from the catch below on malformed
                    // JSON; an empty or non-"Y" reply sends nothing, so the containers stay
                    // hidden.
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
            handler.sendEmptyMessage(0);
        }

    }

    /**
     * 获取凭证发票
     */
    public void requestCertificate() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        cerParams = new HashMap<String, String>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp-host.example:81/erp/ap/do?_pageId=apjj0312A&_action=getInvTypeInfo", cerParams, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                dealCertificate(resString);
                LogUtils.d("111", "凭证发票：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Mirrors dealFeDetail for the voucher options, but a JSON error is only logged. It sends no
     * handler message and no toast in that case.
     */
    private void dealCertificate(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("Y".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("FIELD2"));
                        item.setType(obj.getString("FIELD1"));
                        tickets.add(item);
                    }
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * Unregisters at view teardown, matching the registration in initActivity; the null reset
     * keeps a second call from unregistering twice.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (updateReceiver != null) {
            mContext.unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }


    @Override
    public void updateFeeDetail(int pos) {
        // The options load asynchronously, so tapping before dealFeDetail has filled the list
        // shows a toast instead of an empty dialog.
        if (feeDetails.size() == 0) {
            CustomToast.showToast(mContext, "获取费用细项失败！", 1000);
        } else {
            // The fee item dialog ignores the last argument; it is passed only to match the shared
            // showDialog signature.
            showDialog(feeDetails, pos, "1", travelSubs.get(pos).getInvoiceType());
        }
    }

    @Override
    public void updateTicket(int pos) {
        if (tickets.size() == 0) {
            CustomToast.showToast(mContext, "获取凭证发票失败！", 1000);
        } else {
            showDialog(tickets, pos, "2", travelSubs.get(pos).getInvoiceType());
        }
    }

    /**
     * Passes the row's status fields and its current invoice list to the ticket screen; the row
     * position is the request code that onActivityResult uses to write the totals back.
     */
    @Override
    public void startTicketPage(int pos) {
        Intent intent = new Intent(mContext, TravelTicketListActivity.class);
        intent.putExtra("compId", compI);
        intent.putExtra("billNo", billNo);
        intent.putExtra("statusCode", travelSubs.get(pos).getStatusCode());
        intent.putExtra("refnoa", travelSubs.get(pos).getRefnoa());
        intent.putExtra("refnoc", travelSubs.get(pos).getRefnoc());
        intent.putParcelableArrayListExtra("invoiceList", travelSubs.get(pos).getInvoiceList());
        startActivityForResult(intent, pos);
    }

    /**
     * pos is not used. Every row except those with item code "05" or "07" is collected, and
     * saveInfo validates the whole set before saving.
     */
    @Override
    public void update(int pos) {
        // 判断其他细项是否填写
        submitSubs.clear();
        for (int i = 0; i < travelSubs.size(); i++) {
            if (!"05".equals(travelSubs.get(i).getItemCode()) &&
                    !"07".equals(travelSubs.get(i).getItemCode())) {
                submitSubs.add(travelSubs.get(i));
            }
        }
        saveInfo();
    }

    @Override
    public void look(int pos) {
        Intent intent = new Intent(mContext, TravelTicketListActivity.class);
        intent.putExtra("compId", compI);
        intent.putExtra("billNo", billNo);
        intent.putExtra("statusCode", travelSubs.get(pos).getStatusCode());
        intent.putExtra("refnoa", travelSubs.get(pos).getRefnoa());
        intent.putExtra("refnoc", travelSubs.get(pos).getRefnoc());
        intent.putParcelableArrayListExtra("invoiceList", travelSubs.get(pos).getInvoiceList());
        startActivityForResult(intent, pos);
    }

    /**
     * 为空的情况不能删除，只能修改数据成实际相符时才能删除
     *
     * @param pos
     */
    @Override
    public void delete(int pos) {
        mMiddles.clear();
        mMiddles.addAll(travelSubs);
        // Removes by index on the copy, so travelSubs still shows the row until the reload after a
        // successful delete.
        mMiddles.remove(pos);
        submitSubs.clear();
        for (int i = 0; i < mMiddles.size(); i++) {
            if (!"05".equals(mMiddles.get(i).getItemCode()) &&
                    !"07".equals(mMiddles.get(i).getItemCode())) {
                submitSubs.add(mMiddles.get(i));
            }
        }
        for (int i = 0; i < submitSubs.size(); i++) {
            TravelSub item = submitSubs.get(i);
            if (TextUtils.isEmpty(item.getNetTaxAmt()) || TextUtils.isEmpty(item.getItemCode()) || TextUtils.isEmpty(item.getSrlDesc())) {
                CustomToast.showToast(mContext, "其他细项信息缺失，请填写完整后再删除！", 1000);
                return;
            }
        }
        // pos is forwarded, but submitDeleteDetail only sends submitSubs as built here.
        submitDeleteDetail(pos);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trip_add_tv:
                add();
                break;
        }
    }

    /**
     * 新增一条明细：
     * 1.列表不为空且上一条费用细项不是05或07时，费用细项、凭证发票等数据取上一条；
     * 2.否则费用细项取第一条，凭证发票取第一条，凭证为发票时type为"1"，否则为""；
     * 序号采用list的size+1自动生成，币种为"CNY"。
     */
    private void add() {
        // 1：先获取费用细项以及凭证发票是否获取到，获取到了才能进行其他操作
        if (travelSubs == null || feeDetails.size() == 0 || tickets.size() == 0) {
            // Exits silently while either option list is still empty, because the defaults below
            // read index 0 of both lists.
            return;
        }
        // Sequence number is the current count plus one, e.g. three rows give "4"; currency is
        // fixed to "CNY", and amount fields start empty with the shared ticketList attached.
        TravelSub travelSub;
        // 2：判断上条费用细项是否为05或07
        if (travelSubs.size() == 0 || "05".equals(travelSubs.get(travelSubs.size() - 1).getItemCode()) ||
                "07".equals(travelSubs.get(travelSubs.size() - 1).getItemCode())) {
            // 3-1：上一条为05或07，或者初次添加
            // 4：判断第一条凭证是否为发票
            if ("发票".equalsIgnoreCase(tickets.get(0).getName())) {
                // 5-1：为发票类型
                travelSub = new TravelSub(
                        compI,
                        "",
                        "0",
                        billNo,
                        (travelSubs.size() + 1) + "",
                        "CNY",
                        feeDetails.get(0).getType(),
                        tickets.get(0).getType(),
                        "",
                        "",
                        ticketList,
                        "1",
                        feeDetails.get(0).getName(),
                        tickets.get(0).getName()
                );
            } else {
                // 5-2：为非发票类型
                travelSub = new TravelSub(
                        compI,
                        "",
                        "0",
                        billNo,
                        (travelSubs.size() + 1) + "",
                        "CNY",
                        feeDetails.get(0).getType(),
                        tickets.get(0).getType(),
                        "",
                        "",
                        ticketList,
                        "",
                        feeDetails.get(0).getName(),
                        tickets.get(0).getName()
                );
            }

        } else {
            // 3-2：沿用上一条的费用细项、凭证发票及类型
            travelSub = new TravelSub(
                    compI,
                    "",
                    "0",
                    billNo,
                    (travelSubs.size() + 1) + "",
                    "CNY",
                    travelSubs.get(travelSubs.size() - 1).getItemCode(),
                    travelSubs.get(travelSubs.size() - 1).getInvoiceType(),
                    "",
                    "",
                    ticketList,
                    travelSubs.get(travelSubs.size() - 1).getType(),
                    travelSubs.get(travelSubs.size() - 1).getItemCodeName(),
                    travelSubs.get(travelSubs.size() - 1).getInvoiceTypeName()
            );
        }
        // With no server rows the status fields start empty; otherwise they copy the first row. If
        // every row was added locally, size stays 0 and new rows get empty status fields.
        if (size == 0) {
            travelSub.setStatusCode("");
            travelSub.setRefnoa("");
            travelSub.setRefnoc("");
        } else {
            travelSub.setStatusCode(travelSubs.get(0).getStatusCode());
            travelSub.setRefnoa(travelSubs.get(0).getRefnoa());
            travelSub.setRefnoc(travelSubs.get(0).getRefnoc());
        }
        // Only adds to the local list; nothing reaches the server until a save through update().
        travelSubs.add(travelSub);
        adapter.notifyDataSetChanged();

    }

    /**
     * 接收广播，更新所有明细的凭证状态信息
     */
    public class UpdateReceiver extends BroadcastReceiver {

        /**
         * The filter action matches this check, and every row, including ones added locally, gets
         * the same three extras. A missing extra sets that field to null.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("updateTripSubFragment".equals(intent.getAction())) {
                for (int i = 0; i < travelSubs.size(); i++) {
                    TravelSub travelSub = travelSubs.get(i);
                    travelSub.setStatusCode(intent.getStringExtra("statusCode"));
                    travelSub.setRefnoc(intent.getStringExtra("refnoc"));
                    travelSub.setRefnoa(intent.getStringExtra("refnoa"));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
