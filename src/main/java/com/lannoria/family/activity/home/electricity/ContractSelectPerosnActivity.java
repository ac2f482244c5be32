/*
 * Lets the user choose one stamping person for a contract and then send the contract to the
 * customer. On creation it reads the logged-in user number from the "loginResult" preferences and
 * the contract identifiers from the launching intent. After a short delay it loads the candidate
 * list from the server into a pull-to-refresh list through an inner adapter, which allows one
 * selection at most. The send button first asks the server whether the contract was already sent.
 * Depending on the reply it sends at once, asks for a resend reason, or only shows a message, and
 * a successful send finishes the activity.
 */
package com.lannoria.family.activity.home.electricity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.ContractStamped;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractSelectPerosnActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = ContractSelectPerosnActivity.class.getSimpleName();
    /**
     * Page counter: pull-down resets it to 1, and each pull-up increments it after starting the
     * request for page + 1.
     */
    private int page = 1;
    private PullToRefreshListView mList;
    private TextView mSendCustomerTv;
    /**
     * Holds the loaded people; its data list is scanned both for the single-selection rule and to
     * find the chosen account on send.
     */
    private ContractStampedSelectAdapter adapter;
    private SharedPreferences preferences;
    private String userNo;
    private String contractNo;
    /**
     * Account of the selected person, recomputed on each send click and consumed as a path segment
     * by sendToCustom.
     */
    private String signUserNo;
    /**
     * Read from the intent and used only by isSendToCustomer.
     */
    private String aSignUserNo;
    private String contractVersion;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_select_perosn);
        // initViews must run first, because initActivity configures mList and would dereference
        // null otherwise.
        initViews();
        initActivity();
    }

    private void initViews(){
        mSendCustomerTv = (TextView)findViewById(R.id.send_customer_tv);
        mList = (PullToRefreshListView)findViewById(R.id.list);

        mSendCustomerTv.setOnClickListener(this);

    }

    private void initActivity(){
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        userNo = preferences.getString("userNo",null);

        contractNo = getIntent().getStringExtra("contractNo");
        aSignUserNo = getIntent().getStringExtra("aSignUserNo");
        contractVersion = getIntent().getStringExtra("contractVersion");
        id = getIntent().getStringExtra("id");
        mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Flag 1 marks a refresh: dealData replaces the list contents, and no progress
                // dialog is shown.
                page = 1;
                new GetDataTask(ContractSelectPerosnActivity.this, mList).execute(page,1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Flag 2 marks a load-more request, so dealData appends rows; because the task
                // receives page + 1 before ++page runs, the counter and the request agree (page 1
                // then requests 2 and becomes 2).
                new GetDataTask(ContractSelectPerosnActivity.this, mList).execute(page + 1,2);
                ++page;
            }
        });

        // 延迟加载首次数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 刷新
                getContractQueryList(1,0);
            }
        }, 50);
        // The adapter is assigned synchronously, before the delayed runnable can fire, so dealData
        // always finds it set.
        adapter = new ContractStampedSelectAdapter(this, R.layout.contract_stamped_selectperson_item);
        mList.setAdapter(adapter);
    }

    /**
     * Builds a GET URL of the base path, the contract number segment and the URI-encoded user
     * number. flag 0 means first load, 1 means refresh and 2 means load more; flag controls both
     * the progress dialog and how dealData merges rows.
     */
    public void getContractQueryList(int page,final int flag){
        final DialogUtil dialogUtil = new DialogUtil(this);
        if(0 == flag){
            dialogUtil.showProgressDialog("正在加载...");
        }
        Map<String, String> params = new HashMap<>();
        String url = "http://gw.company.example:8083/ec/interMobile/getCusUserLis";
        StringBuffer sb = new StringBuffer(url);
        sb.append("/");
        // A missing or empty contract number becomes the literal segment "empty", so the path
        // still has the same number of segments.
        if (TextUtils.isEmpty(contractNo)){
            sb.append("empty");
        } else {
            sb.append(Uri.encode(contractNo));
        }
        sb.append("/");
        // Uri.encode escapes reserved characters such as '/', so a value cannot add extra path
        // segments.
        sb.append(Uri.encode(userNo));

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111","接口："+sb.toString());
        mHttpHelper.get(sb.toString(), new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Every callback calls onRefreshComplete so the pull indicator stops whatever the
                // outcome; unlike onSuccess and onError, this branch closes the dialog without
                // checking flag.
                mList.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ContractSelectPerosnActivity.this,"连接服务器失败",1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                mList.onRefreshComplete();
                LogUtils.d("111","审批列表返回的数据："+resString);
                if(0 == flag){
                    dialogUtil.closeProgressDialog();
                }
                dealData(resString,flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mList.onRefreshComplete();
                if(0 == flag){
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(ContractSelectPerosnActivity.this,"请求数据错误",1000);

            }
        });
    }

    /**
     * Parses the list reply: a null or absent status counts as "" and falls to the error branch,
     * which toasts the server's msg. On status Y, backMsg is read as a string and decoded by Gson
     * into a ContractStamped list; for example flag 1 with two people replaces the rows, and flag
     * 2 with zero people only toasts that there is nothing more.
     */
    private  void dealData(String resString,int flag){
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status;
            if(jsonObject.isNull("status")){
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            if("Y".equalsIgnoreCase(status)){
                Gson gson = new Gson();
                Type listType = new TypeToken<List<ContractStamped>>() {}.getType();
                List<ContractStamped> datas = gson.fromJson(jsonObject.getString("backMsg"), listType);
                // An empty result on refresh or first load clears the rows so stale people are not
                // left selectable; on load-more the existing rows stay.
                if (datas.size() == 0) {
                    if(flag == 2){
                        CustomToast.showToast(ContractSelectPerosnActivity.this,"暂无更多信息",1000);
                    } else{
                        CustomToast.showToast(ContractSelectPerosnActivity.this,"暂无盖章人员",1000);
                        // Clearing before setmDatas keeps the old rows from surviving in the
                        // adapter when the list is replaced.
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if(flag == 2){
                        adapter.addlist(datas);
                    } else{
                        if (adapter.getmDatas().size() != 0){
                            adapter.clear();
                        }
                        adapter.setmDatas(datas);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                // getString throws JSONException when msg is absent, which lands in the catch and
                // shows the generic server-error toast instead.
                CustomToast.showToast(ContractSelectPerosnActivity.this,jsonObject.getString("msg"),1000);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(ContractSelectPerosnActivity.this,"服务器异常！",1000);
        }
    }


    /**
     * Binds one ContractStamped per row and owns the single-selection rule, mutating the isSelect
     * field of the model objects directly.
     */
    class ContractStampedSelectAdapter extends CommonAdapter<ContractStamped> {
        public ContractStampedSelectAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(final ViewHolder holder, final ContractStamped contractStamped) {
            // Row title is the account and nickname separated by two spaces.
            holder.setText(R.id.username_tv, contractStamped.getStrAccount() + "  " + contractStamped.getStrNickName());
            //是否授权签字
            if("Y".equalsIgnoreCase(contractStamped.getIsAutSignContract())){
                holder.setTextColor(R.id.contract_sign_tv,R.color.contract_sigin_color);
                holder.setText(R.id.contract_sign_tv,"已授权");
            } else {
                holder.setTextColor(R.id.contract_sign_tv,R.color.contract_nosigin_color);
                holder.setText(R.id.contract_sign_tv,"未授权");
            }

            //是否授权盖章
            if("Y".equalsIgnoreCase(contractStamped.getIsAutRegContract())){
                holder.setTextColor(R.id.contract_seal_tv,R.color.contract_sigin_color);
                holder.setText(R.id.contract_seal_tv,"已授权");
            } else {
                holder.setTextColor(R.id.contract_seal_tv,R.color.contract_nosigin_color);
                holder.setText(R.id.contract_seal_tv,"未授权");
            }
            //是否选中
            if(1 == contractStamped.getIsSelect()){
                holder.setImageResource(R.id.select_iv,R.mipmap.approval_select_icon);
            } else{
                holder.setImageResource(R.id.select_iv,R.mipmap.approval_noselect_icon);
            }


            // Tapping a selected row deselects it. Tapping an unselected row works only when both
            // the sign and the stamp flags are Y; it first clears every row and then marks this
            // one, so at most one person is ever selected.
            holder.setOnClickListener(R.id.select_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(1 == contractStamped.getIsSelect()){
                        contractStamped.setIsSelect(0);
                    } else{
                        if ("Y".equalsIgnoreCase(contractStamped.getIsAutSignContract()) && "Y".equalsIgnoreCase(contractStamped.getIsAutRegContract())){
                            for(int i = 0;i<adapter.getmDatas().size();i++){
                                adapter.getmDatas().get(i).setIsSelect(0);
                            }
                            contractStamped.setIsSelect(1);
                        } else {
                            CustomToast.showToast(ContractStampedSelectAdapter.this.mContext,"请选择授权签名和授权盖章的用户！",1000);
                            // Returning here skips notifyDataSetChanged, since nothing changed.
                            return;
                        }
                    }
                    // Redraws all rows so the previously selected row's icon also switches off.
                    notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Carries a page and flag pair; doInBackground only records the two integers and returns null,
     * and the request itself starts in onPostExecute on the main thread.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {
        private Context context;
        private PullToRefreshListView mPullRefreshListView;
        private int pageArg;
        private int flagArg;

        public GetDataTask(Context context, PullToRefreshListView pullRefreshListView) {
            this.context = context;
            this.mPullRefreshListView = pullRefreshListView;

        }

        /**
         * params[0] is the page and params[1] the flag, matching the execute(page, flag) calls in
         * the refresh listener.
         */
        @Override
        protected String doInBackground(Integer... params) {
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            getContractQueryList(pageArg, flagArg);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the send button is handled; other ids fall through to default.
        switch (v.getId()){
            case R.id.send_customer_tv:
                // Reset first so a previous click's choice does not linger when nothing is now
                // selected.
                signUserNo = null;
                // Takes the account of the selected row; the adapter's rule keeps at most one, so
                // at most one match is expected.
                for (int i = 0;i<adapter.getmDatas().size();i++){
                    if(1 == adapter.getmDatas().get(i).getIsSelect()){
                        signUserNo = adapter.getmDatas().get(i).getStrAccount();
                    }
                }
                if (TextUtils.isEmpty(signUserNo)){
                    CustomToast.showToast(this,"请选择盖章人员！",1000);
                } else {
                    // Sending always goes through the server's already-sent check first, with flag
                    // 0 so that a dialog shows.
                    isSendToCustomer(0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the contract to the customer with a path of id, contract number, version, user number,
     * selected account and reason, each URI-encoded. The first send passes the placeholder "empty"
     * as the reason. On status Y it shows the server's msg and finishes the activity; otherwise it
     * shows msg and the user stays on the page.
     */
    public void sendToCustom(String resignReason){
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("发送中...");
        Map<String, String> params = new HashMap<>();
        String url = "http://gw.company.example:8083/ec/interMobile/sendContractToCus";
        StringBuffer sb = new StringBuffer(url);
        sb.append("/");
        sb.append(Uri.encode(id));
        sb.append("/");
        sb.append(Uri.encode(contractNo));
        sb.append("/");
        sb.append(Uri.encode(contractVersion));
        sb.append("/");
        sb.append(Uri.encode(userNo));
        sb.append("/");
        sb.append(Uri.encode(signUserNo));
        sb.append("/");
        sb.append(Uri.encode(resignReason));
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111","接口："+sb.toString());
        mHttpHelper.get(sb.toString(), new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // The progress dialog is closed in every callback, because it is always shown
                // here.
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ContractSelectPerosnActivity.this,"连接服务器失败",1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                LogUtils.d("111","审批列表返回的数据："+resString);
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status;
                    if(jsonObject.isNull("status")){
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    if("Y".equalsIgnoreCase(status)){
                        CustomToast.showToast(ContractSelectPerosnActivity.this,jsonObject.getString("msg"),1000);
                        finish();
                    } else {
                        CustomToast.showToast(ContractSelectPerosnActivity.this,jsonObject.getString("msg"),1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(ContractSelectPerosnActivity.this,"服务器数据异常！",1000);

                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ContractSelectPerosnActivity.this,"请求数据错误",1000);

            }
        });
    }


    /**
     * Asks whether this contract version was already sent, using the contract number, version and
     * aSignUserNo. The reply's backMsg object holds statusCode and message. For example status Y,
     * statusCode "200" and message "SENT" opens the reason dialog, while "NONE" sends straight
     * away with reason "empty".
     */
    private void isSendToCustomer(final int flag){
        final DialogUtil dialogUtil = new DialogUtil(this);
        if(0 == flag){
            dialogUtil.showProgressDialog("正在加载...");
        }
        String url = "http://gw.company.example:8083/ec/interMobile/whetherSentToCus";
        StringBuffer sb = new StringBuffer(url);
        sb.append("/");
        sb.append(Uri.encode(contractNo));
        sb.append("/");
        sb.append(Uri.encode(contractVersion));
        sb.append("/");
        sb.append(Uri.encode(aSignUserNo));
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111","是否发送客户："+sb.toString());
        mHttpHelper.get(sb.toString(), new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Closes the dialog even if flag had suppressed it; the only caller passes 0.
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ContractSelectPerosnActivity.this,"连接服务器失败",1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                Log.d("111","是否发送客户："+resString);
                if(0 == flag){
                    dialogUtil.closeProgressDialog();
                }
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status;
                    if(jsonObject.isNull("status")){
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    if("Y".equalsIgnoreCase(status)){
                        // Reading either field throws JSONException if backMsg is not an object or
                        // lacks the key, ending in the server-data-error toast.
                        String message = jsonObject.getJSONObject("backMsg").getString("message");
                        String statusCode = jsonObject.getJSONObject("backMsg").getString("statusCode");

                        // The statusCode is compared as a string, so a numeric 200 read via
                        // getString also matches "200".
                        if ("200".equals(statusCode)){
                            if("NONE".equals(message)){
                                sendToCustom("empty");
                            } else if ("SENT".equals(message)){
                                showCustomizeDialog();
                            } else if ("OVER".equals(message)){
                                CustomToast.showToast(ContractSelectPerosnActivity.this,"对方已签字/盖章，无法发送客户！",1000);
                            } else {
                                CustomToast.showToast(ContractSelectPerosnActivity.this,message,1000);
                            }
                        } else {
                            CustomToast.showToast(ContractSelectPerosnActivity.this,message,1000);
                        }
                    } else {
                        CustomToast.showToast(ContractSelectPerosnActivity.this,jsonObject.getString("msg"),1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(ContractSelectPerosnActivity.this,"服务器数据异常！",1000);

                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if(0 == flag){
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(ContractSelectPerosnActivity.this,"请求数据错误",1000);
            }
        });
    }

    /**
     * Prompts for a resend reason when the contract was already sent. Builder buttons dismiss the
     * dialog after their click handler, so an empty reason shows a toast, closes the dialog, and
     * leaves the user to press send again.
     */
    private void showCustomizeDialog()
    {
        //得到自定义对话框视图
        AlertDialog.Builder customizeDialog =
                new AlertDialog.Builder(this);
        final View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.contract_dialog_layout, null);

        //设置对话框
        customizeDialog.setTitle("请输入再次发送原因");
        //设置布局
        customizeDialog.setView(dialogView);
        customizeDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        //获取自定义布局中的控件，注意要从对话框视图中查找
                        EditText edit_text =
                                (EditText) dialogView.findViewById(R.id.info_et);
                        //对控件进行操作
                        String inputInfo = edit_text.getText().toString().trim();
                        if (TextUtils.isEmpty(inputInfo)){
                            CustomToast.showToast(ContractSelectPerosnActivity.this,"请输入再次发送原因！",1000);
                        } else {
                            // A non-empty reason goes to sendToCustom in place of the "empty"
                            // placeholder.
                            sendToCustom(inputInfo);
                        }

                    }
                });
        // Cancel does nothing beyond the default dismissal, and no request is made.
        customizeDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        customizeDialog.show();
    }

    /**
     * Returns TAG, the simple class name.
     */
    @Override
    public String getActivityName() {
        return TAG;
    }
}
