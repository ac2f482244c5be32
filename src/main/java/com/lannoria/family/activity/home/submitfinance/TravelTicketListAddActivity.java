/*
 * Lets the user enter a list of travel invoice tickets and returns them, with their summed
 * amounts, to the calling screen. Setup reads the bill and company ids from the launching intent,
 * binds the shared ticket list to the adapter and requests the invoice types from the server. A
 * successful type response fills the type list, and a handler message then adds the first ticket
 * row and reveals the form. The add and remove buttons grow or shrink the list, and the adapter
 * calls back into this class to open a type picker for one row. Confirming checks every row,
 * totals the amounts and sends the list back as the result.
 */
package com.lannoria.family.activity.home.submitfinance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.TravelTicketAddAdapter;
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

public class TravelTicketListAddActivity extends BaseActivity implements View.OnClickListener, TravelTicketAddAdapter.UpdateUI {
    private final static String TAG = TravelTicketListAddActivity.class.getSimpleName();
    private ListView lv;
    private TextView mTrip_add_tv, mTrip_sub_tv, mTravel_add_next_tv;
    /**
     * The adapter is handed this same list, so every change here must be followed by
     * notifyDataSetChanged for the rows to redraw.
     */
    private ArrayList<TravelTicket> travelTickets = new ArrayList<TravelTicket>();
    /**
     * Filled only by dealTicketType; its first entry is the default type for the first row.
     */
    private List<SelectItem> ticketTpyes = new ArrayList<SelectItem>();
    private Map<String, String> typeParams;
    /**
     * Running totals of net tax amount and tax amount, filled by calcData just before the result
     * is returned.
     */
    private double ticketAllMoney = 0;
    private double ticketTagAllMoney = 0;
    private TravelTicketAddAdapter adapter;
    private LinearLayout containerLl;
    private LinearLayout head_right_ll;
    /**
     * Counts handler messages so that only the first one adds the initial ticket row.
     */
    private int isShow = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isShow++;
            // A second message leaves isShow at 2 and adds nothing, and an empty type list also
            // adds nothing.
            if (1 == isShow && ticketTpyes.size() != 0) {
                nowDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
                // The row number is the list size plus one, and the date is today's yyyy-MM-dd
                // string with its hyphens removed, giving eight digits.
                TravelTicket t = new TravelTicket(compI, billNo, "", travelTickets.size() + 1 + "", "", nowDate.replace("-", ""), ticketTpyes.get(0).getType(), "", "", "", ticketTpyes.get(0).getName());
                travelTickets.add(t);
                adapter.notifyDataSetChanged();
                containerLl.setVisibility(View.VISIBLE);
                head_right_ll.setVisibility(View.VISIBLE);
            }
        }
    };
    private String compI = "";
    private String billNo = "";
    private String nowDate;
    private int ticketTypeIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_ticket_list_add);
        initViews();
        initActivity();
    }

    private void initViews() {
        containerLl = (LinearLayout) findViewById(R.id.container_ll);
        head_right_ll = (LinearLayout) findViewById(R.id.head_right_ll);
        lv = (ListView) findViewById(R.id.ticket_lv);
        mTrip_add_tv = (TextView) findViewById(R.id.trip_add_tv);
        mTrip_sub_tv = (TextView) findViewById(R.id.trip_sub_tv);
        mTravel_add_next_tv = (TextView) findViewById(R.id.travel_add_next_tv);
        mTrip_add_tv.setOnClickListener(this);
        mTrip_sub_tv.setOnClickListener(this);
        mTravel_add_next_tv.setOnClickListener(this);
        findViewById(R.id.travel_add_next_tv).setOnClickListener(this);
    }

    private void initActivity() {
        // Requires the launching intent to carry extras with billNo and compId.
        billNo = getIntent().getExtras().getString("billNo");
        compI = getIntent().getExtras().getString("compId");
        adapter = new TravelTicketAddAdapter(TravelTicketListAddActivity.this);
        adapter.setmDatas(travelTickets);
        adapter.setUpdateUI(this);
        lv.setAdapter(adapter);
        // Runs last because the response handling notifies the adapter, which must already be set
        // on the list.
        requestTicketType();
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.travel_add_next_tv: {
                clickSure();
                break;
            }
            case R.id.trip_add_tv: {
                add();
                break;
            }
            case R.id.trip_sub_tv: {
                sub();
                break;
            }
        }
    }

    /**
     * Does nothing until the first row exists, which happens only after the types have loaded. A
     * new row copies the type code and name of the last row, and its number is size plus one: with
     * two rows the new one gets "3".
     */
    private void add() {
        if (travelTickets == null || travelTickets.size() == 0) {
            return;
        }
        TravelTicket t = new TravelTicket(compI, billNo, "", travelTickets.size() + 1 + "", "", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()).replace("-", ""), travelTickets.get(travelTickets.size() - 1).getInvoiceType(), "", "", "", travelTickets.get(travelTickets.size() - 1).getInvoiceTypeName());
        travelTickets.add(t);
        adapter.notifyDataSetChanged();
    }

    /**
     * At least one row always stays, so one tap on a single-row list does nothing.
     */
    private void sub() {
        if (travelTickets != null && travelTickets.size() > 1) {
            travelTickets.remove(travelTickets.size() - 1);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops at the first row missing its type, invoice number, net tax amount or tax amount, shows
     * a toast and leaves the screen open. The invoice amount and date are not checked.
     */
    private void clickSure() {
        for (int i = 0; i < travelTickets.size(); i++) {
            TravelTicket t = travelTickets.get(i);
            LogUtils.d("111", "选择后的数据：" + t.getInvoiceDate() + "|||" + t.getInvoiceNo() + "|||" + t.getNetTaxAmt() + "|||" + t.getTaxAmt() + "|||" + t.getInvoiceAmt() + "|||" + t.getInvoiceType());
            if (TextUtils.isEmpty(t.getInvoiceType()) || TextUtils.isEmpty(t.getInvoiceNo())
                    || TextUtils.isEmpty(t.getNetTaxAmt()) || TextUtils.isEmpty(t.getTaxAmt())) {
                CustomToast.showToast(this, "请输入完整的信息！", 1000);
                return;
            }
        }
        calcData();
        Intent intent = new Intent();
        intent.putExtra("ticketAllMoney", ticketAllMoney);
        intent.putExtra("ticketTagAllMoney", ticketTagAllMoney);
        intent.putParcelableArrayListExtra("travelTickets", travelTickets);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Adds each row's net tax and tax amounts onto the current field values rather than resetting
     * them. For example, net amounts "100" and "50" give ticketAllMoney 150. A non-numeric amount
     * makes parseDouble throw.
     */
    private void calcData() {
        for (int i = 0; i < travelTickets.size(); i++) {
            //进行精确运算
            ticketAllMoney = Arith.add(ticketAllMoney, Double.parseDouble(travelTickets.get(i).getNetTaxAmt()));
            ticketTagAllMoney = Arith.add(ticketTagAllMoney, Double.parseDouble(travelTickets.get(i).getTaxAmt()));
        }
    }

    /**
     * pos is the index of the ticket row being edited, and position is the index of the chosen
     * type in datas. Both the code and the display name are written, so the row shows the new type
     * after the notify.
     */
    private void showDialog(final List<SelectItem> datas, final int pos) {
        final CustomDialog customDialog = new CustomDialog(TravelTicketListAddActivity.this, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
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
     * 票据类型请求
     */
    public void requestTicketType() {
        // The progress dialog is closed in the failure, success and error callbacks.
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        // The type request sends no parameters.
        typeParams = new HashMap<String, String>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp-server.example:81/erp/ap/do?_pageId=apjj0312A&_action=getTaxTypeInfo",
                typeParams, new BaseCallback<String>() {
                    @Override
                    public void onRequestBefore() {

                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        dialogUtil.closeProgressDialog();
                        CustomToast.showToast(TravelTicketListAddActivity.this, "连接服务器失败", 1000);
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
                        CustomToast.showToast(TravelTicketListAddActivity.this, "请求数据错误", 1000);
                        // An empty string fails JSON parsing in dealTicketType, so this path ends
                        // in the catch block and shows the error toast a second time.
                        dealTicketType("");
                    }
                });
    }

    /**
     * 处理发票类型
     *
     * @param resString
     */
    private void dealTicketType(String resString) {
        try {
            String status = "";
            JSONObject jsonObject = new JSONObject(resString);
            // A missing or null status stays "", which falls through to the error toast.
            if (!jsonObject.isNull("status")) {
                status = jsonObject.getString("status");
            }
            if ("Y".equalsIgnoreCase(status)) {
                // backMsg holds the types as a JSON array in string form. An empty array returns
                // silently, so no first row is added and the form stays hidden.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() == 0) {
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    SelectItem item = new SelectItem();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // FIELD2 is used as the display name and FIELD1 as the type code.
                    item.setName(obj.getString("FIELD2"));
                    item.setType(obj.getString("FIELD1"));
                    ticketTpyes.add(item);
                }
                for (int i = 0; i < travelTickets.size(); i++) {
                    travelTickets.get(i).setInvoiceType(ticketTpyes.get(0).getName());
                }
                // Sent through the message queue, so the first row is added after this method
                // returns, using the types just collected.
                handler.sendEmptyMessage(0);
                adapter.notifyDataSetChanged();
            } else {
                CustomToast.showToast(TravelTicketListAddActivity.this, "请求数据错误", 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(TravelTicketListAddActivity.this, "请求数据错误", 1000);
        }
    }

    @Override
    public void updateTicketType(int pos) {
        showDialog(ticketTpyes, pos);
    }
}
