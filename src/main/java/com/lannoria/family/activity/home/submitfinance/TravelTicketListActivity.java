/*
 * Edits the invoice list of a travel expense and returns it to the calling screen with two totals.
 * On start it asks the server for invoice types, reads the bill keys, status flags and invoice
 * list from the intent, stamps the flags onto every invoice and hands the list to
 * TravelTicketAdapter. The adapter calls back through UpdateUI to change a row's type, confirm an
 * update or delete a row. Update and delete both check that invoices are complete, ask for
 * confirmation, then sum the amounts and finish with RESULT_OK. The type list is shared state:
 * adding rows and choosing types depend on it, and the page containers become visible only after
 * it first loads.
 */
package com.lannoria.family.activity.home.submitfinance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.TravelTicketAdapter;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.TravelTicket;
import com.lannoria.family.utils.Arith;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDialog;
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

public class TravelTicketListActivity extends BaseActivity implements View.OnClickListener, TravelTicketAdapter.UpdateUI {
    private static final String TAG = TravelTicketListActivity.class.getSimpleName();
    private LinearLayout containerLl, head_right_ll;
    private ListView lv;
    private TravelTicketAdapter adapter;
    /**
     * Replaced in initActivity by the list from the intent; the adapter and the returned result
     * both use that same list object.
     */
    private ArrayList<TravelTicket> travelTickets = new ArrayList<>();
    /**
     * Scratch copy used by delete to check the list as it would look without the removed row.
     */
    private ArrayList<TravelTicket> middles = new ArrayList<>();
    /**
     * Filled only by dealTicketType from the server reply; add does nothing while it is empty, and
     * new rows take its first entry as their default type.
     */
    private List<SelectItem> ticketTpyes = new ArrayList<>();
    private TextView mTrip_add_tv;
    /**
     * Bill keys and status flags copied from the intent; statusCode, refnoc and refnoa decide
     * whether rows can be added and are stamped onto each invoice.
     */
    private String compI = "", billNo = "", statusCode = "", refnoa = "", refnoc = "", nowDate;
    /**
     * Running sums that calcData adds onto just before the result is sent back.
     */
    private double ticketAllMoney = 0, ticketTagAllMoney = 0;
    private Map<String, String> params, typeParams;
    /**
     * isShow counts handler messages so the containers are revealed on the first one only.
     */
    private int isShow = 0, ticketTypeIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_ticket_list);
        //初始化view
        initViews();
        //初始化数据
        initActivity();
    }

    private void initViews(){
        containerLl = (LinearLayout) findViewById(R.id.container_ll);
        head_right_ll = (LinearLayout) findViewById(R.id.head_right_ll);
        lv = (ListView) findViewById(R.id.ticket_lv);
        mTrip_add_tv = (TextView) findViewById(R.id.trip_add_tv);
        mTrip_add_tv.setOnClickListener(this);
    }

    private void initActivity(){
        // Starts the type request before the extras are read; its reply is handled later through
        // the callback.
        requestTicketType();
        compI = getIntent().getExtras().getString("compId");
        billNo = getIntent().getExtras().getString("billNo");
        statusCode = getIntent().getExtras().getString("statusCode");
        refnoc = getIntent().getExtras().getString("refnoc");
        refnoa = getIntent().getExtras().getString("refnoa");
        // The invoice list arrives under the key "invoiceList".
        travelTickets = getIntent().getParcelableArrayListExtra("invoiceList");
        Log.d("111", "带过来的数据++" + statusCode + "||" + refnoa +"||" + refnoa);
        //根据statusCode、refnoc和refnoa决定是否可以新增
        if ("".equals(statusCode) && ("T".equals(refnoc) || "".equals(refnoc) || "".equals(refnoa))) {
            mTrip_add_tv.setVisibility(View.VISIBLE);
        } else {
            mTrip_add_tv.setVisibility(View.GONE);
        }
        // Every row gets the same flags so the adapter can decide per row what to enable.
        for (int i = 0; i < travelTickets.size(); i++) {
            travelTickets.get(i).setStatusCode(statusCode);
            travelTickets.get(i).setRefnoc(refnoc);
            travelTickets.get(i).setRefnoa(refnoa);
        }
        adapter = new TravelTicketAdapter(this);
        // Registers this activity for the type, update and delete callbacks.
        adapter.setUpdateUI(this);
        adapter.setmDatas(travelTickets);
        lv.setAdapter(adapter);
    }
    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.trip_add_tv:
                add();
                break;
        }
    }

    private void add() {
        // No row is added until the invoice types have loaded, because the default type comes from
        // the first entry.
        if (travelTickets == null || ticketTpyes.size() == 0) return;
        // The sequence number is the new list size as text, so with two rows the new one gets "3".
        // The date is formatted as yyyy-MM-dd and the dashes removed, leaving eight digits;
        // amounts and invoice number start empty for the user to fill in.
        TravelTicket travelTicket = new TravelTicket(compI, billNo, "", travelTickets.size() + 1 + "", "", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()).replace("-", ""), ticketTpyes.get(0).getType(), "", "", "",ticketTpyes.get(0).getName());
        // New rows get the same flags as existing ones, matching the loop in initActivity.
        travelTicket.setStatusCode(statusCode);
        travelTicket.setRefnoa(refnoa);
        travelTicket.setRefnoc(refnoc);
        travelTickets.add(travelTicket);
        adapter.notifyDataSetChanged();
    }
    /**
     * 将发票信息返回给上一界面
     */
    private void clickSure() {
        // Totals must be summed before they are put into the result intent.
        calcData();
        Intent intent = new Intent();
        intent.putExtra("ticketAllMoney", ticketAllMoney);
        intent.putExtra("ticketTagAllMoney", ticketTagAllMoney);
        // The caller reads the result under the keys "ticketAllMoney", "ticketTagAllMoney" and
        // "travelTickets".
        intent.putParcelableArrayListExtra("travelTickets", travelTickets);
        setResult(RESULT_OK, intent);
        finish();
    }
    private void calcData() {
        for (int i = 0; i < travelTickets.size(); i++) {
            // Net tax amounts go into ticketAllMoney and tax amounts into ticketTagAllMoney, each
            // amount text parsed as a double. For rows with net tax 100 and 50 and tax 6 and 3,
            // the totals are 150 and 9.
            ticketAllMoney = Arith.add(ticketAllMoney, Double.parseDouble(travelTickets.get(i).getNetTaxAmt()));
            ticketTagAllMoney = Arith.add(ticketTagAllMoney, Double.parseDouble(travelTickets.get(i).getTaxAmt()));
        }
    }
    /**
     * 显示发票类型的dialog
     */
    private void showDialog(final List<SelectItem> datas, final int pos) {
        final CustomDialog customDialog = new CustomDialog(this, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Writes the chosen type's code and name onto the row at pos, the row that asked
                // for the dialog, then redraws the list.
                ticketTypeIndex = position;
                travelTickets.get(pos).setInvoiceType(datas.get(position).getType());
                travelTickets.get(pos).setInvoiceTypeName(datas.get(position).getName());
                adapter.notifyDataSetChanged();
                customDialog.dismiss();

            }
        });
        customDialog.show();
    }
    /**
     * 请求发票类型
     */
    public void requestTicketType() {
        // A progress dialog stays up until one of the callbacks below closes it.
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        typeParams = new HashMap<>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0312A&_action=getTaxTypeInfo", typeParams, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelTicketListActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                dealTicketType(resString);
                LogUtils.d("111", "发票类型：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelTicketListActivity.this, "请求数据错误", 1000);
                // Passing "" makes the JSON parse fail, and the exception is caught, so the type
                // list stays empty and the handler is never signalled.
                dealTicketType("");
            }
        });
    }

    private void dealTicketType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            // A missing status counts as "", so only a reply with status "Y" (case ignored) is
            // read.
            String status = jsonObject.isNull("status")?"":jsonObject.getString("status");
            if ("Y".equalsIgnoreCase(status)) {
                // backMsg holds the array as a string, so it is parsed a second time.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (0 == jsonArray.length()) {
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // FIELD2 is the name shown to the user and FIELD1 the type code stored on
                        // an invoice.
                        item.setName(obj.getString("FIELD2"));
                        item.setType(obj.getString("FIELD1"));
                        ticketTpyes.add(item);
                    }
                    // Sent only when at least one type was read; an empty array leaves the
                    // containers as they are.
                    handler.sendEmptyMessage(0);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateTicketType(final int pos) {
        // Always offers the full loaded type list for the tapped row.
        showDialog(ticketTpyes, pos);
    }

    @Override
    public void update(int pos) {
        // Every row must have type, invoice number, net tax amount and tax amount; the first row
        // missing any of them stops the update with a toast.
        for (int i = 0; i < travelTickets.size(); i++) {
            TravelTicket item = travelTickets.get(i);
            LogUtils.d("111", "选择后的数据：" + item.getInvoiceDate() + "|||"
                    + item.getInvoiceNo() + "|||" + item.getNetTaxAmt() + "|||"
                    + item.getTaxAmt() + "|||"
                    + item.getInvoiceAmt() + "|||" + item.getInvoiceType());
            if (TextUtils.isEmpty(item.getInvoiceType()) || TextUtils.isEmpty(item.getInvoiceNo()) || TextUtils.isEmpty(item.getNetTaxAmt()) || TextUtils.isEmpty(item.getTaxAmt())) {
                CustomToast.showToast(TravelTicketListActivity.this, "请输入完整的信息！", 1000);
                return;
            }
        }
        // Type "1" means confirming only returns the current list; no row is removed.
        showChangeDialog("你确定要更新吗？", "确认后将返回细项资料界面，点击对应的细项资料更新按钮，方可生效", "1", -1);
    }


    @Override
    public void delete(int pos) {
        middles.clear();
        middles.addAll(travelTickets);
        // The row being deleted is taken out of the copy first, so it is not checked, and the real
        // list is untouched until the user confirms.
        middles.remove(pos);
        if (middles.size() != 0) {
            for (int i = 0; i < middles.size(); i++) {
                TravelTicket item = middles.get(i);
                if (TextUtils.isEmpty(item.getInvoiceType()) || TextUtils.isEmpty(item.getInvoiceNo()) || TextUtils.isEmpty(item.getNetTaxAmt()) || TextUtils.isEmpty(item.getTaxAmt())) {
                    CustomToast.showToast(TravelTicketListActivity.this, "请输入完整的信息！", 1000);
                    return;
                }
            }
            showChangeDialog("你确定要删除吗？", "确认后点击任意更新按钮返回到细项资料界面，点击对应的细项资料更新按钮，方可生效", "2", pos);
        } else {
            // Deleting the last remaining invoice is refused, so the list sent back always keeps
            // at least one row.
            CustomToast.showToast(TravelTicketListActivity.this, "至少要有一条发票信息！", 100);
        }
    }
    /**
     * 提示更新
     */
    private void showChangeDialog(String title, String message,final String type,final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置图标
        builder.setIcon(android.R.drawable.ic_dialog_info);
        // 设置标题
        builder.setTitle(title);
        // 设置信息提示
        builder.setMessage(message);
        // 是否可以被【Back】键取消
        builder.setCancelable(true);
        // 设置正面按钮
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a delete confirmation removes the row at pos; both kinds then send
                        // the list back and close the screen.
                        if ("2".equals(type)) {
                            travelTickets.remove(pos);
                        }
                        clickSure();
                    }
                });

        // 设置反面按钮
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Later messages only increase the counter, so the containers are shown on the first
            // message and not changed afterwards.
            isShow++;
            if (1 == isShow) {
                containerLl.setVisibility(View.VISIBLE);
                head_right_ll.setVisibility(View.VISIBLE);
            }
        }
    };
}
