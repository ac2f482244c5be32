/*
 * Lists the users a contract can be sent to, lets the operator pick one user who holds both
 * signing and sealing authorization, and sends the stamped contract to that user. initActivity
 * reads the login user number from the "loginResult" preferences and the contract number and
 * version from the intent, then schedules the first list load. Pull-down goes through GetDataTask
 * into the same loader, and dealData fills the shared adapter. Tapping the send text first asks
 * the server whether the contract was already sent. A first send goes straight to requestSendTo; a
 * resend asks for a reason in a dialog first. On success dealDataCus posts a close event and
 * finishes. Missing contract values become the literal path segment "empty".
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
import com.lannoria.family.model.EventBusBean;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合同送客户
 */
public class ContractCustomPersonActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ContractCustomPersonActivity.class.getSimpleName();
    /**
     * Shared by dealData, onClick, GetDataTask and the row click listeners. The isSelect flags on
     * its rows are the only record of which user was chosen.
     */
    private ContractStampedSelectAdapter adapter;
    private TextView mSendCustomerTv;
    private PullToRefreshListView mList;
    //接口传值参数
    private String signUserNo, contractNo, contractVersion;
    /**
     * Appended to request paths as is. If the preference is missing, StringBuffer.append writes
     * the text "null" into the path.
     */
    private String userNo;
    private SharedPreferences preferences;
    //列表分页从1开始，下拉刷新重置为1，上拉加载后+1
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_custom_person);
        initViews();
        initActivity();
    }

    /**
     * Must run before initActivity, which configures mList.
     */
    private void initViews() {
        //发送给客户
        mSendCustomerTv = (TextView) findViewById(R.id.send_customer_tv);
        //listView
        mList = (PullToRefreshListView) findViewById(R.id.list);
        //事件
        mSendCustomerTv.setOnClickListener(this);
    }

    private void initActivity() {
        //获取sharedpreferences对象值
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        //获取传递的参数
        contractNo = getIntent().getStringExtra("contractNo");
        contractVersion = getIntent().getStringExtra("contractVersion");
        //初始化可下拉列表
        mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只允许下拉
        // Both gestures go through GetDataTask. A pull-down resets page to 1 and passes flag 1. A
        // pull-up passes page+1 with flag 2.
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉请求参数 1/1
                page = 1;
                //拉下刷新的网络请求
                new GetDataTask(ContractCustomPersonActivity.this, mList).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载更多 页数+1
                new GetDataTask(ContractCustomPersonActivity.this, mList).execute(page + 1, 2);
                // Advanced after execute has already received page+1, so the task and the field
                // agree on the new page.
                page += 1;
            }
        });
        //请求接口
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getContractQueryList(1, 0);
            }
        }, 50);
        adapter = new ContractStampedSelectAdapter(this, R.layout.contract_stamped_selectperson_item);
        mList.setAdapter(adapter);
    }

    /**
     * 获取客户列表
     *
     * @param flag   请求接口类型，0为首次加载，1为下拉，2为上拉
     * @param pageNo 页码
     */
    public void getContractQueryList(int pageNo, int flag) {
        // The progress dialog appears only for the first load (flag 0). Pull gestures rely on the
        // list's own indicator instead.
        DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        Map<String, String> map = new HashMap<String, String>();
        // The path is the base address, then the contract number (or "empty"), then the user
        // number. For contract C1 and user U9 the path ends in /C1/U9.
        StringBuffer buffer = new StringBuffer("http://gw.company.example:8083/ec/interMobile/getCusUserLis");
        //合同编号
        buffer.append("/");
        if (TextUtils.isEmpty(contractNo)) {
            buffer.append("empty");
        } else {
            buffer.append(contractNo);
        }
        //用户编号
        buffer.append("/");
        buffer.append(userNo);

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "接口：" + buffer.toString());
        mHttpHelper.get(buffer.toString(), new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Every callback calls onRefreshComplete, so a pull gesture never leaves the list
                // stuck in the refreshing state.
                mList.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ContractCustomPersonActivity.this, "连接服务器失败", 1000);
            }

            // The response is handed to dealData together with the same flag, which decides
            // whether rows are replaced or appended.
            @Override
            public void onSuccess(Response response, String resString) {
                mList.onRefreshComplete();
                LogUtils.d("111", "审批列表返回的数据：" + resString);
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                dealData(resString, flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mList.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(ContractCustomPersonActivity.this, "请求数据错误", 1000);
            }
        });
    }

    //处理数据
    private void dealData(String resString, int flag) {
        // A missing status becomes "", which fails the "Y" test. If "msg" is also absent,
        // getString throws JSONException, and the catch shows the generic server error.
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status;
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            if ("Y".equalsIgnoreCase(status)) {
                //解析Json实体数据
                Gson gson = new Gson();
                // backMsg holds a JSON array text that Gson turns into a list of ContractStamped
                // rows.
                List<ContractStamped> datas = gson.fromJson(jsonObject.getString("backMsg"),
                        new TypeToken<List<ContractStamped>>() {
                        }.getType());
                //判断数据
                if (datas.size() == 0) {
                    // An empty page from a pull-up (flag 2) only shows a toast and keeps the rows
                    // already loaded. For flags 0 and 1 an empty reply clears the list.
                    if (flag == 2) {
                        CustomToast.showToast(this, "暂无更多信息", 1000);
                    } else {
                        CustomToast.showToast(this, "暂无签字人员", 1000);
                        //清空list数据
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Flag 2 appends the page to the current rows. Other flags replace them: a
                    // pull-down that returns 3 rows shows exactly those 3, even if 10 were shown
                    // before.
                    if (flag == 2) {
                        adapter.addlist(datas);
                    } else {
                        //清空list数据
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.setmDatas(datas);
                    }
                    //刷新
                    adapter.notifyDataSetChanged();
                }
            } else {
                CustomToast.showToast(this, jsonObject.getString("msg"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器异常！", 1000);
        }
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_customer_tv:
                signUserNo = null;
                // Takes the account of the selected row. If several rows were marked, the last one
                // wins; the row click listener normally keeps at most one selected.
                for (int i = 0; i < adapter.getmDatas().size(); i++) {
                    if (1 == adapter.getmDatas().get(i).getIsSelect()) {
                        signUserNo = adapter.getmDatas().get(i).getStrAccount();
                    }
                }
                // Nothing is sent until a row is selected, because signUserNo is reset to null at
                // the start of each tap.
                if (TextUtils.isEmpty(signUserNo)) {
                    CustomToast.showToast(this, "请选择发送人员！", 1000);
                } else {
                    isSendToCustomer(0, signUserNo);
                }
                break;
            default:

                break;
        }
    }

    //type,flag=0,界面反馈；flag=非0,界面不反馈
    private void isSendToCustomer(final int flag, final String signNo) {
        // Only ever called with flag 0 in this class, so the dialog is always shown here.
        // onFailure closes it regardless of flag.
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        // The path is contract number / version / selected account, with "empty" for a missing
        // contract number or version. The account needs no fallback because onClick has already
        // checked it.
        String url = "http://gw.company.example:8083/ec/interMobile/whetherSentToCus";
        StringBuffer sb = new StringBuffer(url);
        //合同编号
        sb.append("/");
        if (!TextUtils.isEmpty(contractNo)) {
            sb.append(contractNo);
        } else {
            sb.append("empty");
        }
        //合同版本
        sb.append("/");
        if (!TextUtils.isEmpty(contractVersion)) {
            sb.append(contractVersion);
        } else {
            sb.append("empty");
        }
        //签字人员
        sb.append("/");
        sb.append(signNo);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "是否发送客户：" + sb.toString());
        mHttpHelper.get(sb.toString(), new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ContractCustomPersonActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                Log.d("111", "是否发送客户：" + resString);
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status;
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    if ("Y".equalsIgnoreCase(status)) {
                        // In this reply backMsg is an object. A missing backMsg, message or
                        // statusCode throws JSONException and ends in the catch below.
                        String message = jsonObject.getJSONObject("backMsg").getString("message");
                        String statusCode = jsonObject.getJSONObject("backMsg").getString("statusCode");
                        // With statusCode 200, message decides the next step. NONE sends at once
                        // with the literal reason "empty". SENT asks for a resend reason. OVER
                        // means the other side has already signed or sealed. Any other message is
                        // shown as a toast.
                        if ("200".equals(statusCode)) {
                            if ("NONE".equals(message)) {
                                requestSendTo(0, "empty");
                            } else if ("SENT".equals(message)) {
                                showCustomizeDialog("2");
                            } else if ("OVER".equals(message)) {
                                CustomToast.showToast(ContractCustomPersonActivity.this, "对方已签字/盖章，无法发送客户！", 1000);
                            } else {
                                CustomToast.showToast(ContractCustomPersonActivity.this, message, 1000);
                            }

                        } else {
                            CustomToast.showToast(ContractCustomPersonActivity.this, message, 1000);
                        }
                    } else {
                        CustomToast.showToast(ContractCustomPersonActivity.this, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(ContractCustomPersonActivity.this, "服务器数据异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(ContractCustomPersonActivity.this, "请求数据错误", 1000);
            }
        });
    }

    //type,flag=0,界面反馈；flag=非0,界面不反馈
    private void requestSendTo(int flag, String resignReason) {
        // The flag only controls the progress dialog; both callers pass 0.
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("提交中...");
        }
        StringBuffer buffer = new StringBuffer("http://gw.company.example:8083/ec/interMobile/sendSealContractToCus");
        //合同编号
        buffer.append("/");
        if (!TextUtils.isEmpty(contractNo)) {
            buffer.append(contractNo);
        } else {
            buffer.append("empty");
        }
        //版本号
        buffer.append("/");
        if (!TextUtils.isEmpty(contractVersion)) {
            buffer.append(contractVersion);
        } else {
            buffer.append("empty");
        }
        //签字人员
        buffer.append("/");
        // signUserNo is the field that onClick set, not the account passed to isSendToCustomer;
        // the two hold the same value in this flow.
        if (!TextUtils.isEmpty(signUserNo)) {
            buffer.append(signUserNo);
        } else {
            buffer.append("empty");
        }
        //再次发送原因
        buffer.append("/");
        // Uri.encode escapes the free-text reason, so spaces and slashes cannot split the path.
        // For example, "a/b c" becomes a%2Fb%20c.
        buffer.append(Uri.encode(resignReason));
        //用户编号
        buffer.append("/");
        buffer.append(userNo);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "发送客户接口：" + buffer.toString());
        mHttpHelper.get(buffer.toString(), new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ContractCustomPersonActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                LogUtils.d("111", "返送客户：" + resString);
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                dealDataCus(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(ContractCustomPersonActivity.this, "请求数据错误", 1000);
            }
        });
    }

    //发送客户的解析方法
    private void dealDataCus(String resString) {
        // Each missing field is read as "". Unlike the other parsers, status must be exactly "Y"
        // here, since the comparison is case-sensitive.
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status;
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            String msg;
            if (jsonObject.isNull("msg")) {
                msg = "";
            } else {
                msg = jsonObject.getString("msg");
            }
            if ("Y".equals(status)) {
                String backMsg;
                if (jsonObject.isNull("backMsg")) {
                    backMsg = "";
                } else {
                    backMsg = jsonObject.getString("backMsg");
                }
                // An empty backMsg makes new JSONObject("") throw, which ends in the server-data
                // error toast.
                JSONObject backMsgObject = new JSONObject(backMsg);
                String statusCode;
                if (backMsgObject.isNull("statusCode")) {
                    statusCode = "";
                } else {
                    statusCode = backMsgObject.getString("statusCode");
                }
                String message;
                if (backMsgObject.isNull("message")) {
                    message = "";
                } else {
                    message = backMsgObject.getString("message");
                }
                if ("200".equals(statusCode)) {
                    CustomToast.showToast(this, message, 1000);
                    // On success an EventBusBean with closeContract set to 1 goes to the default
                    // EventBus, so subscribers can react; this screen then finishes.
                    EventBusBean eventBusBean = new EventBusBean();
                    eventBusBean.setCloseContract(1);
                    EventBus.getDefault().post(eventBusBean);
                    finish();
                } else {
                    CustomToast.showToast(this, message, 1000);
                }
            } else {
                CustomToast.showToast(this, msg, 1000);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器数据异常！", 1000);
        }
    }

    //输入再次发送原因的对话框
    private void showCustomizeDialog(final String type) {
        // The dialog collects the reason for a resend. The type argument is not read.
        final AlertDialog.Builder customizeDialog =
                new AlertDialog.Builder(this);
        final View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.contract_dialog_layout, null);
        customizeDialog.setTitle("请输入再次发送原因");
        customizeDialog.setView(dialogView);
        customizeDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog buttons dismiss the dialog on any press. So an empty reason
                        // only shows a toast, and the operator must tap send again to retry.
                        EditText edit_text = (EditText) dialogView.findViewById(R.id.info_et);
                        String inputInfo = edit_text.getText().toString().trim();
                        if (TextUtils.isEmpty(inputInfo)) {
                            CustomToast.showToast(ContractCustomPersonActivity.this, "请输入再次发送原因！", 1000);
                        } else {
                            requestSendTo(0, inputInfo);
                        }
                    }
                });
        // Cancel does nothing beyond the default dismissal, so no request is made.
        customizeDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        customizeDialog.show();
    }

    /**
     * Background task used by pull gestures. It keeps the page and flag; onPostExecute starts the
     * list request, whose callbacks end the pull indicator.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        private PullToRefreshListView mPullRefreshListView;
        private Context context;
        private int pageArg;
        private int flagArg;

        public GetDataTask(Context context, PullToRefreshListView mPullRefreshListView) {
            this.context = context;
            this.mPullRefreshListView = mPullRefreshListView;
        }

        @Override
        protected String doInBackground(Integer... params) {
            // params[0] is the page and params[1] is the flag, in the order that the refresh
            // listener passes them to execute.
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, so the request and the adapter update happen
            // there rather than in doInBackground.
            getContractQueryList(pageArg, flagArg);
            // Redraws the current rows at once. dealData notifies again when the reply arrives.
            adapter.notifyDataSetChanged();
        }
    }

    //适配器
    class ContractStampedSelectAdapter extends CommonAdapter<ContractStamped> {


        public ContractStampedSelectAdapter(Context context, int layoutId) {
            super(context, layoutId);

        }

        @Override
        public void convert(ViewHolder holder, final ContractStamped contractStamped) {
            // The account and the nickname are joined by two spaces.
            holder.setText(R.id.username_tv, contractStamped.getStrAccount() + "  " + contractStamped.getStrNickName());
            //签字授权
            if ("Y".equalsIgnoreCase(contractStamped.getIsAutSignContract())) {
                holder.setTextColor(R.id.contract_sign_tv, R.color.contract_sigin_color);
                holder.setText(R.id.contract_sign_tv, "已授权");
            } else {
                holder.setTextColor(R.id.contract_sign_tv, R.color.contract_nosigin_color);
                holder.setText(R.id.contract_sign_tv, "未授权");
            }
            //盖章授权
            if ("Y".equalsIgnoreCase(contractStamped.getIsAutRegContract())) {
                holder.setTextColor(R.id.contract_seal_tv, R.color.contract_sigin_color);
                holder.setText(R.id.contract_seal_tv, "已授权");
            } else {
                holder.setTextColor(R.id.contract_seal_tv, R.color.contract_nosigin_color);
                holder.setText(R.id.contract_seal_tv, "未授权");
            }
            //选择按钮
            if (1 == contractStamped.getIsSelect()) {
                holder.setImageResource(R.id.select_iv, R.mipmap.approval_select_icon);
            } else {
                holder.setImageResource(R.id.select_iv, R.mipmap.approval_noselect_icon);
            }
            // Clearing a selection is always allowed. Selecting needs both signing and sealing
            // authorization equal to Y; it first clears every row, so at most one row is selected
            // afterwards.
            holder.setOnClickListener(R.id.select_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == contractStamped.getIsSelect()) {
                        contractStamped.setIsSelect(0);
                    } else {
                        if ("Y".equalsIgnoreCase(contractStamped.getIsAutSignContract()) &&
                                "Y".equalsIgnoreCase(contractStamped.getIsAutRegContract())) {
                            //单选：先取消其他选中项
                            for (int i = 0; i < adapter.getmDatas().size(); i++) {
                                adapter.getmDatas().get(i).setIsSelect(0);
                            }
                            contractStamped.setIsSelect(1);
                        } else {
                            CustomToast.showToast(mContext, "请选择授权签名和授权盖章的用户！", 1000);
                            // Returns before notifyDataSetChanged, since a refused selection
                            // changes no row.
                            return;
                        }
                    }
                    // Redraws all rows so the icons match the new isSelect values.
                    notifyDataSetChanged();
                }
            });
        }
    }


    @Override
    public String getActivityName() {
        return TAG;
    }
}
