/*
 * Builds the list of travel expense detail rows for one bill and posts it to the server. On
 * creation it reads billNo and compId from the intent extras, binds the adapter to travelSubs, and
 * starts two POST requests at once: one for the fee item list and one for the voucher type list.
 * Each successful parse sends one message to the handler, which creates the first row only after
 * both messages have arrived. The adapter calls back through the UpdateUI methods to open picker
 * dialogs or the ticket screen, whose result is written into the row whose index was used as the
 * request code.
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

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.TravelAddTripSubAdapter;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelSubAddTripActivity extends BaseActivity implements View.OnClickListener, TravelAddTripSubAdapter.UpdateUI {
    private final static String TAG = TravelSubAddTripActivity.class.getSimpleName();

    private LinearLayout containerLl;
    private LinearLayout head_right_ll;
    private ListView lv;
    private TextView mTrip_add_tv;
    private TextView mTrip_sub_tv;
    private TextView mTravel_add_next_tv;

    /**
     * Request parameter maps: one for the save call and one for each of the two list requests. The
     * list requests send their maps empty.
     */
    private Map<String, String> params;
    private Map<String, String> detailParams;
    private Map<String, String> cerParams;

    private TravelAddTripSubAdapter adapter;

    private List<TravelSub> travelSubs = new ArrayList<>();

    /**
     * Options for the fee item picker: name holds ITEMNAME and type holds ITEMCODE from the
     * server.
     */
    private List<SelectItem> feeDetails = new ArrayList<>();    //费用细项
    /**
     * Options for the voucher type picker: name holds FIELD2 and type holds FIELD1 from the
     * server.
     */
    private List<SelectItem> tickets = new ArrayList<>();       //凭证发票

    /**
     * Last totals returned by the ticket screen, copied into a row as strings in onActivityResult.
     */
    private double ticketAllMoney = 0.00;
    private double ticketTagAllMoney = 0.00;

    private String compI = "";
    private String billNo = "";

    /**
     * Record the position last picked in each dialog; nothing in this class reads them.
     */
    private int feeDetailIndex = 0;
    private int ticketIndex = 0;
    /**
     * Counts handler messages; it reaches 2 only when both list requests have parsed a non-empty
     * array.
     */
    private int isShow = 0;

    /**
     * The same list object is passed to every new row's constructor and is cleared in showDialog.
     */
    private ArrayList<TravelTicket> ticketList = new ArrayList<>();

    // 费用细项和凭证发票都加载完成后，添加第一条明细
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each parse method sends one message on success, so the order in which the two
            // requests finish does not matter.
            isShow ++;

            // A failed, non-Y or empty response sends no message, so the count stops at 1 and no
            // first row is ever added.
            if(2 == isShow){
                // Guards the get(0) calls below; the first entry of each list becomes the default
                // for row one.
                if(feeDetails.size() != 0 && tickets.size() != 0){
                    TravelSub travelSub;
                    // The type flag is "1" when the first voucher name is 发票 and "0" otherwise,
                    // matching the rule applied later in showDialog.
                    if("发票".equals(tickets.get(0).getName())){
                        // The sequence argument is size + 1, so with an empty list the first row
                        // gets "1".
                        travelSub = new TravelSub(compI,"","0",billNo,(travelSubs.size() + 1) + "","CNY",feeDetails.get(0).getType(),tickets.get(0).getType(),
                                "","",ticketList,"1", feeDetails.get(0).getName(), tickets.get(0).getName());
                    }else{
                        travelSub = new TravelSub(compI,"","0",billNo,(travelSubs.size() + 1) + "","CNY",feeDetails.get(0).getType(),tickets.get(0).getType(),
                                "","",ticketList,"0", feeDetails.get(0).getName(), tickets.get(0).getName());
                    }
                    travelSubs.add(travelSub);
                    adapter.notifyDataSetChanged();
                    // These two views are only made visible here, once a first row exists.
                    containerLl.setVisibility(View.VISIBLE);    //显示内容
                    head_right_ll.setVisibility(View.VISIBLE);  //显示右上角视图
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_travel_sub_add_trip);

        initViews();
        // initViews must run first because initActivity sets the adapter on the list view it
        // finds.
        initActivity();
    }

    private void initViews() {
        containerLl = (LinearLayout) findViewById(R.id.container_ll);
        head_right_ll = (LinearLayout) findViewById(R.id.head_right_ll);
        lv = (ListView) findViewById(R.id.trip_lv);
        mTrip_add_tv = (TextView) findViewById(R.id.trip_add_tv);
        mTrip_sub_tv = (TextView) findViewById(R.id.trip_sub_tv);
        mTravel_add_next_tv = (TextView) findViewById(R.id.travel_add_next_tv);

        mTrip_add_tv.setOnClickListener(this);
        mTrip_sub_tv.setOnClickListener(this);
        mTravel_add_next_tv.setOnClickListener(this);
    }

    private void initActivity() {
        // Throws if the intent was started without extras; both keys are expected from the caller.
        billNo = getIntent().getExtras().getString("billNo");
        compI = getIntent().getExtras().getString("compId");

        adapter = new TravelAddTripSubAdapter(this);
        adapter.setmDatas(travelSubs);
        adapter.setUpdateUI(this);
        lv.setAdapter(adapter);

        // Both requests start together, and each shows its own progress dialog.
        requestFeeDetail();
        requestCertificate();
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
            case R.id.trip_sub_tv:
                sub();
                break;
            case R.id.travel_add_next_tv:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code leaves the row unchanged.
        if(resultCode == RESULT_OK){
            // The totals arrive as doubles and are stored with + "", so 12.5 becomes "12.5".
            ticketAllMoney = data.getDoubleExtra("ticketAllMoney",0.0);
            ticketTagAllMoney = data.getDoubleExtra("ticketTagAllMoney",0.0);
            ArrayList<TravelTicket> ticketLists = data.getParcelableArrayListExtra("travelTickets");

            // requestCode is the row position passed to startActivityForResult in startTicketPage,
            // so it selects the row to update.
            travelSubs.get(requestCode).setNetTaxAmt(ticketAllMoney + "");
            travelSubs.get(requestCode).setInvoiceTax(ticketTagAllMoney + "");
            travelSubs.get(requestCode).setInvoiceList(ticketLists);
            adapter.notifyDataSetChanged();
        }
    }

    //添加明细
    private void add() {
        // A new row copies the fee item, voucher type, type flag and both names from the last row.
        // It starts with an empty amount and a sequence of size + 1, so three rows give a new row
        // "4".
        if(travelSubs != null && feeDetails.size() != 0 && tickets.size() != 0){
            TravelSub travelSub = new TravelSub(compI,"","0",billNo,(travelSubs.size() + 1) + "","CNY",
                    travelSubs.get(travelSubs.size() - 1).getItemCode(),travelSubs.get(travelSubs.size() - 1).getInvoiceType(),"","",ticketList,
                    travelSubs.get(travelSubs.size() - 1).getType(), travelSubs.get(travelSubs.size() - 1).getItemCodeName(), travelSubs.get(travelSubs.size() - 1).getInvoiceTypeName());
            travelSubs.add(travelSub);
            adapter.notifyDataSetChanged();
        }
    }

    //删除明细
    private void sub() {
        // Removes only the last row and always keeps at least one.
        if(travelSubs != null && travelSubs.size() > 1){
            travelSubs.remove(travelSubs.size() - 1);
            adapter.notifyDataSetChanged();
        }
    }

    //提交明细
    private void submit() {
        int i = 0;
        // Checks every row in order; the first row missing its net amount, item code or
        // description stops the submit with a toast, and nothing is sent.
        for(; i < travelSubs.size(); i ++){
            TravelSub item = travelSubs.get(i);
            if(TextUtils.isEmpty(item.getNetTaxAmt()) || TextUtils.isEmpty(item.getItemCode()) ||
                    TextUtils.isEmpty(item.getSrlDesc())){
                CustomToast.showToast(this,"请输入完整的信息！",1000);
                return;
            }
        }
        submitFeeDetail();
    }

    public void submitFeeDetail() {
        Gson gson = new Gson();
        // The whole row list is serialized at once, so every field of TravelSub is sent.
        String jsonStr = gson.toJson(travelSubs);
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        params = new HashMap<>();
        // The JSON is URL-encoded before it is put in the form parameters.
        params.put("jsonStr", TextUtil.toURLEncoded(jsonStr));
        LogUtils.d("url", "http://erp.example:81/erp/ap/do?_pageId=apjj0312A&_action=reNewForApp" + "|||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0312A&_action=reNewForApp", params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore(){
            }

            @Override
            public void onFailure(Request request, Exception e){
                //取消loadingDialog
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelSubAddTripActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString){
                //取消loadingDialog
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = "";
                    if(!jsonObject.isNull("status")) {
                        status = jsonObject.getString("status");
                    }
                    // status is compared ignoring case; a missing status stays "" and falls to the
                    // else branch.
                    if("Y".equalsIgnoreCase(status)) {
                        // On success the message is shown and the activity closes; on any other
                        // status the user stays on the page with the rows unchanged.
                        CustomToast.showToast(TravelSubAddTripActivity.this, jsonObject.getString("msg"), 1000);
                        finish();
                    }else{
                        CustomToast.showToast(TravelSubAddTripActivity.this, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(TravelSubAddTripActivity.this, "服务器异常！", 1000);
                }
                LogUtils.d("111", "保存返回的结果：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e){
                //取消loadingDialog
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelSubAddTripActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * type "1" edits the row's fee item and type "2" its voucher type. pos is the row index given
     * by the adapter callback.
     */
    private void showDialog(final List<SelectItem> datas, final int pos, final String type) {
        final CustomDialog customDialog = new CustomDialog(this, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if("1".equals(type)){
                    feeDetailIndex = position;
                    // The chosen item's type holds the code sent to the server; its name is kept
                    // for display.
                    travelSubs.get(pos).setItemCode(datas.get(position).getType());
                    travelSubs.get(pos).setItemCodeName(datas.get(position).getName());
                }else if("2".equals(type)){
                    ticketIndex = position;
                    travelSubs.get(pos).setInvoiceType(datas.get(position).getType());
                    travelSubs.get(pos).setInvoiceTypeName(datas.get(position).getName());
                    // Sets the type flag from the name, for example 发票 gives "1" and any other
                    // name gives "0".
                    if("发票".equals(datas.get(position).getName())){
                        travelSubs.get(pos).setType("1");
                    }else{
                        travelSubs.get(pos).setType("0");
                    }
                    // Any voucher pick clears the net amount and sets the tax to "0". Only when
                    // the chosen code is not "1" is the shared ticket list also cleared and set on
                    // the row.
                    if(!"1".equals(datas.get(position).getType())){
                        travelSubs.get(pos).setNetTaxAmt("");
                        travelSubs.get(pos).setInvoiceTax("0");

                        ticketList.clear();
                        travelSubs.get(pos).setInvoiceList(ticketList);
                    }else{
                        travelSubs.get(pos).setNetTaxAmt("");
                        travelSubs.get(pos).setInvoiceTax("0");
                    }
                }
                // The adapter is refreshed before the dialog closes, so the row shows the new
                // choice.
                adapter.notifyDataSetChanged();
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * 获取费用细项
     */
    public void requestFeeDetail() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        detailParams = new HashMap<>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0312A&_action=getItemcodeInfo", detailParams, new BaseCallback<String>() {

            @Override
            public void onRequestBefore(){
            }

            @Override
            public void onFailure(Request request, Exception e){
                //取消loadingDialog
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelSubAddTripActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString){
                //取消loadingDialog
                dialogUtil.closeProgressDialog();

                // The response is parsed only on success; failure or error leaves feeDetails
                // empty, and updateFeeDetail then shows a toast instead of a dialog.
                dealFeeDetail(resString);
                LogUtils.d("111", "费用细项：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e){
                //取消loadingDialog
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelSubAddTripActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Parses the fee item response and adds one option per array entry.
     */
    private void dealFeeDetail(String resString) {
        try {
            JSONObject jsonObject    = new JSONObject(resString);
            String status = "";
            if(!jsonObject.isNull("status")) {
                status = jsonObject.getString("status");
            }
            if("Y".equalsIgnoreCase(status)) {
                // backMsg is read as a string and parsed again, so the server sends the array as
                // JSON text.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if(jsonArray.length() != 0){
                    for(int i = 0;i < jsonArray.length(); i++){
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);

                        // A missing ITEMNAME or ITEMCODE throws and ends the loop, leaving the
                        // entries already added in feeDetails and sending no handler message.
                        item.setName(obj.getString("ITEMNAME"));
                        item.setType(obj.getString("ITEMCODE"));

                        feeDetails.add(item);
                    }
                    // Sent only for a non-empty array, once per response.
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(TravelSubAddTripActivity.this, "服务器异常！", 1000);
        }
    }

    /**
     * 获取凭证发票
     */
    public void requestCertificate() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        cerParams = new HashMap<>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0312A&_action=getInvTypeInfo", cerParams, new BaseCallback<String>() {

            @Override
            public void onRequestBefore(){
            }

            @Override
            public void onFailure(Request request, Exception e){
                //取消loadingDialog
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelSubAddTripActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString){
                //取消loadingDialog
                dialogUtil.closeProgressDialog();

                dealCertificate(resString);
                LogUtils.d("111", "凭证发票：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e){
                //取消loadingDialog
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelSubAddTripActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Parses the voucher type response in the same way as dealFeeDetail, using FIELD2 as the name
     * and FIELD1 as the code.
     */
    private void dealCertificate(String resString) {
        try {
            JSONObject jsonObject    = new JSONObject(resString);
            String status = "";
            if(!jsonObject.isNull("status")) {
                status = jsonObject.getString("status");
            }
            if("Y".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if(jsonArray.length() != 0){
                    for(int i = 0;i < jsonArray.length(); i++){
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);

                        item.setName(obj.getString("FIELD2"));
                        item.setType(obj.getString("FIELD1"));

                        tickets.add(item);
                    }
                    // This is the second of the two messages the handler waits for, or the first
                    // if the voucher list arrives before the fee list.
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(TravelSubAddTripActivity.this, "服务器异常！", 1000);
        }
    }


    @Override
    public void updateFeeDetail(int pos) {
    if(feeDetails.size() == 0){
        CustomToast.showToast(TravelSubAddTripActivity.this,"获取费用细项失败！",1000);
    }else{
        showDialog(feeDetails, pos, "1");
    }
    }

    @Override
    public void updateTicket(int pos) {
        if(tickets.size() == 0){
            CustomToast.showToast(TravelSubAddTripActivity.this,"获取凭证发票失败！",1000);
        }else{
            showDialog(tickets, pos, "2");
        }
    }

    @Override
    public void startTicketPage(int pos) {
        Intent intent = new Intent(this, TravelTicketListAddActivity.class);
        intent.putExtra("billNo",billNo);
        intent.putExtra("compId",compI);
        startActivityForResult(intent,pos);
    }
}
