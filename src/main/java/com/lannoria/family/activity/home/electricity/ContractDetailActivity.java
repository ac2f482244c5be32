/*
 * Shows one contract passed in by intent, asks the server whether it has already been sent for
 * signing, and lets the user send or resend it. onCreate binds the views, reads the logged-in user
 * number and the contract, fills the fields, then calls isSign. isSign stores the server's answer
 * as a tag on the signature view and applies it to the screen through the handler. A click on that
 * view reads the tag to choose a direct signing request or a reason dialog. Each request builds a
 * GET path from contract fields, and a 200 reply, like an EventBus event with closeContract 1,
 * closes the screen.
 */
package com.lannoria.family.activity.home.electricity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.CustomContarct;
import com.lannoria.family.model.EventBusBean;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ContractDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ContractDetailActivity.class.getSimpleName();

    private TextView mContnoTv;
    private TextView mPonameTv;
    private TextView mContmonthTv;
    private TextView mCompidTv;
    private TextView mTotalwgtTv;
    private TextView mTotalamtTv;
    private TextView mProcessempnameTv;
    private TextView mStamperTv;
    private TextView mStusTv;
    private TextView mEcstatusTv;
    private TextView mSignatureTv;
    private TextView mSendtoTv;
    /**
     * Divider that is shown and hidden together with the signature view, so the two never
     * disagree.
     */
    private View mMiddleLine;
    private LinearLayout mContainerLl;

    private SharedPreferences preferences;
    /**
     * Set once in initActivity from the intent and read by filleDate and by every request builder
     * to form URL path segments.
     */
    private CustomContarct contract;
    /**
     * Logged-in user number, appended as the last path segment of the signing and send-to
     * requests; when the preference is absent it is null and is appended as the text "null".
     */
    private String userNo;

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper; only
     * message 0 is handled, and it applies the tag that isSign's success callback stored just
     * before sending it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The signature state is stored in the tag; "OVER" hides the signing action
                    if (mSignatureTv.getTag() != null && ((String) mSignatureTv.getTag()).equals("OVER")) {
                        mSignatureTv.setVisibility(View.GONE);
                        mMiddleLine.setVisibility(View.GONE);
                    } else {
                        mSignatureTv.setVisibility(View.VISIBLE);
                        mMiddleLine.setVisibility(View.VISIBLE);
                    }
                    // The container is made visible only on this path, that is, only after a
                    // successful whether-sent reply.
                    mContainerLl.setVisibility(View.VISIBLE);
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_detail);
        // Registration must happen before another screen can post the close event, and it is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        // Must run after initViews, because filleDate and the isSign callback write into the views
        // found there.
        initActivity();
    }

    private void initViews() {
        mContainerLl = (LinearLayout) findViewById(R.id.container_ll);
        mContnoTv = (TextView) findViewById(R.id.contno_tv);
        mPonameTv = (TextView) findViewById(R.id.poname_tv);
        mContmonthTv = (TextView) findViewById(R.id.contmonth_tv);
        mCompidTv = (TextView) findViewById(R.id.compid_tv);
        mTotalwgtTv = (TextView) findViewById(R.id.totalwgt_tv);
        mTotalamtTv = (TextView) findViewById(R.id.totalamt_tv);
        mProcessempnameTv = (TextView) findViewById(R.id.processempname_tv);
        mStamperTv = (TextView) findViewById(R.id.stamper_tv);
        mStusTv = (TextView) findViewById(R.id.stus_tv);
        mEcstatusTv = (TextView) findViewById(R.id.ecstatus_tv);
        mSignatureTv = (TextView) findViewById(R.id.signature_tv);
        mSendtoTv = (TextView) findViewById(R.id.sendto_tv);
        mMiddleLine = findViewById(R.id.middle_line);

        mSignatureTv.setOnClickListener(this);
        mSendtoTv.setOnClickListener(this);
    }

    private void initActivity() {
        preferences = getSharedPreferences("loginResult",
                Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        // filleDate dereferences this right away, so the caller must always put a CustomContarct
        // under "data".
        contract = getIntent().getParcelableExtra("data");
        filleDate();
        isSign(0);
    }

    private void filleDate() {
        mContnoTv.setText(contract.getCONTNO());
        mPonameTv.setText(contract.getPONAME());
        mContmonthTv.setText(contract.getCONTMONTH());
        mCompidTv.setText(contract.getCOMPID());
        mTotalwgtTv.setText(contract.getTOTALWGT());
        mTotalamtTv.setText(contract.getTOTALAMT());
        // The employee number and name are joined with a hyphen, e.g. number 1001 and name X
        // display as "1001-X"; a null part shows as "null".
        mProcessempnameTv.setText(contract.getPROCESSEMPNO() + "-" + contract.getPROCESSEMPNAME());
        mStamperTv.setText(contract.getSEALEMPNO() + "-" + contract.getSEALEMPNAME());
        mEcstatusTv.setText(contract.getEcstatus());
        // Only codes 02, 03, 04, 05 and 09 get a fixed label; any other code, e.g. "01", is shown
        // as it is.
        if ("02".equals(contract.getSTUS())) {
            mStusTv.setText("审核中");
        } else if ("03".equals(contract.getSTUS())) {
            mStusTv.setText("已审核");
        } else if ("04".equals(contract.getSTUS())) {
            mStusTv.setText("用印申请中");
        } else if ("05".equals(contract.getSTUS())) {
            mStusTv.setText("已盖章");
        } else if ("09".equals(contract.getSTUS())) {
            mStusTv.setText("已归档");
        } else {
            mStusTv.setText(contract.getSTUS());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendto_tv:
                Bundle bundle = new Bundle();
                bundle.putString("contractNo", contract.getCONTNO());
                bundle.putString("contractVersion", contract.getCONTVERSION());
                // The next screen receives the contract number and version under the keys
                // "contractNo" and "contractVersion".
                pageJumpResultActivity(ContractDetailActivity.this, ContractCustomPersonActivity.class, bundle);
                break;
            case R.id.signature_tv:
                // A null tag means isSign has not answered or failed, so the click does nothing;
                // tag values other than NONE and SENT, such as OVER, also do nothing.
                if (mSignatureTv.getTag() != null) {
                    String isSign = (String) mSignatureTv.getTag();
                    if ("NONE".equals(isSign)) {
                        // A first send has no reason, so the literal "empty" fills the reason path
                        // segment.
                        requestSignature(0, "empty");
                    } else if ("SENT".equals(isSign)) {
                        // Type "1" makes the dialog's confirm button call requestSignature with
                        // the typed reason.
                        showCustomizeDialog("1");
                    }
                }
                break;
            default:
        }
    }

    /**
     * Flag 0 shows a progress dialog for the call; the result goes only into the signature view's
     * tag and the handler, never into a return value.
     */
    private void isSign(final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0) dialogUtil.showProgressDialog("正在加载...");
        String url = "http://gw.company.example:8083/ec/interMobile/whetherSent";
        StringBuffer sb = new StringBuffer(url);
        sb.append("/");
        // A missing contract number or version is replaced by "empty" so the path keeps its two
        // segments, e.g. number C1 with no version gives ".../whetherSent/C1/empty".
        if (!TextUtils.isEmpty(contract.getCONTNO())) {
            sb.append(contract.getCONTNO());
        } else {
            sb.append("empty");
        }
        sb.append("/");
        if (!TextUtils.isEmpty(contract.getCONTVERSION())) {
            sb.append(contract.getCONTVERSION());
        } else {
            sb.append("empty");
        }
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "请求是否签名：" + sb.toString());
        mHttpHelper.get(sb.toString(), new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ContractDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                Log.d("111", "请求是否签名：" + resString);
                if (flag == 0) dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    // The status match ignores case here; getJSONObject throws when backMsg is
                    // missing, and that lands in the catch below with a toast.
                    if ("Y".equalsIgnoreCase(status)) {
                        String message = jsonObject.getJSONObject("backMsg").getString("message");
                        String statusCode = jsonObject.getJSONObject("backMsg").getString("statusCode");
                        // Any other statusCode leaves the tag and the views untouched, so the
                        // container stays as the layout defines it.
                        if ("200".equals(statusCode)) {
                            mSignatureTv.setTag(message);
                            handler.sendEmptyMessage(0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(ContractDetailActivity.this, "服务器数据异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) dialogUtil.closeProgressDialog();
                CustomToast.showToast(ContractDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Builds contract number, version, reason and user segments. For example, C1, version 2,
     * reason "wrong date" and user u7 give ".../sendSignerContract/C1/2/wrong%20date/u7", and a
     * 200 reply then closes the screen through dealData.
     */
    private void requestSignature(final int flag, String resignReason) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0) dialogUtil.showProgressDialog("提交中...");
        StringBuffer sb = new StringBuffer("http://gw.company.example:8083/ec/interMobile/sendSignerContract");
        sb.append("/");
        if (!TextUtils.isEmpty(contract.getCONTNO())) {
            sb.append(contract.getCONTNO());
        } else {
            sb.append("empty");
        }
        sb.append("/");
        if (!TextUtils.isEmpty(contract.getCONTVERSION())) {
            sb.append(contract.getCONTVERSION());
        } else {
            sb.append("empty");
        }
        sb.append("/");
        // Encoding keeps spaces and slashes in free-typed reasons from adding or breaking path
        // segments; the contract fields and userNo are appended without encoding.
        sb.append(Uri.encode(resignReason));
        sb.append("/");
        sb.append(userNo);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "签名接口：" + sb.toString());
        mHttpHelper.get(sb.toString(), new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ContractDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                LogUtils.d("111", "签名返回：" + resString);
                if (flag == 0) dialogUtil.closeProgressDialog();
                // Parsing and any closing of the activity happen in dealData, so this callback
                // only manages the progress dialog.
                dealData(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) dialogUtil.closeProgressDialog();
                CustomToast.showToast(ContractDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Reads the two-level reply: the outer status and msg, then backMsg's statusCode and message.
     * It finishes the activity only when the status is exactly "Y" and statusCode is "200".
     */
    private void dealData(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            String msg = jsonObject.isNull("msg") ? "" : jsonObject.getString("msg");
            // Unlike isSign, this comparison is case-sensitive, so a status of "y" falls through
            // to the msg toast.
            if ("Y".equals(status)) {
                String backMsg = jsonObject.isNull("backMsg") ? "" : jsonObject.getString("backMsg");
                // backMsg is read as a string and parsed again; when it is missing, the empty
                // string fails to parse and the catch shows the data-error toast.
                JSONObject backMsgObject = new JSONObject(backMsg);
                String statusCode = backMsgObject.isNull("statusCode") ? "" : backMsgObject.getString("statusCode");
                String message = backMsgObject.isNull("message") ? "" : backMsgObject.getString("message");
                if ("200".equals(statusCode)) {
                    CustomToast.showToast(this, message, 1000);
                    finish();
                } else {
                    // A non-200 code keeps the user on this screen and shows the server's message
                    // so they can retry.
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

    /**
     * Same shape as requestSignature, but with the processing employee number as a third segment,
     * e.g. ".../sendSealContractToCus/C1/2/1001/reason/u7", and the reply handled by dealDataCus.
     */
    private void requestSendTo(final int flag, String resignReason) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0) dialogUtil.showProgressDialog("提交中...");
        StringBuffer sb = new StringBuffer("http://gw.company.example:8083/ec/interMobile/sendSealContractToCus");
        sb.append("/");
        if (!TextUtils.isEmpty(contract.getCONTNO())) {
            sb.append(contract.getCONTNO());
        } else {
            sb.append("empty");
        }
        sb.append("/");
        if (!TextUtils.isEmpty(contract.getCONTVERSION())) {
            sb.append(contract.getCONTVERSION());
        } else {
            sb.append("empty");
        }
        sb.append("/");
        // A missing processing employee number also becomes "empty" so the segment count stays
        // fixed.
        if (!TextUtils.isEmpty(contract.getPROCESSEMPNO())) {
            sb.append(contract.getPROCESSEMPNO());
        } else {
            sb.append("empty");
        }
        sb.append("/");
        sb.append(Uri.encode(resignReason));
        sb.append("/");
        sb.append(userNo);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "发送客户接口：" + sb.toString());
        mHttpHelper.get(sb.toString(), new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ContractDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                LogUtils.d("111", "返送客户：" + resString);
                if (flag == 0) dialogUtil.closeProgressDialog();
                dealDataCus(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) dialogUtil.closeProgressDialog();
                CustomToast.showToast(ContractDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Applies the same reply rules as dealData: exact "Y" plus statusCode "200" shows the message
     * and finishes, a non-200 code shows the message, and any other status shows msg.
     */
    private void dealDataCus(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            String msg = jsonObject.isNull("msg") ? "" : jsonObject.getString("msg");
            if ("Y".equals(status)) {
                String backMsg = jsonObject.isNull("backMsg") ? "" : jsonObject.getString("backMsg");
                JSONObject backMsgObject = new JSONObject(backMsg);
                String statusCode = backMsgObject.isNull("statusCode") ? "" : backMsgObject.getString("statusCode");
                String message = backMsgObject.isNull("message") ? "" : backMsgObject.getString("message");
                if ("200".equals(statusCode)) {
                    CustomToast.showToast(this, message, 1000);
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

    /**
     * type picks the request run on confirm: "1" signs again, "2" sends to the customer, and any
     * other value does nothing.
     */
    private void showCustomizeDialog(final String type) {
        AlertDialog.Builder customizeDialog =
                new AlertDialog.Builder(this);
        final View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.contract_dialog_layout, null);
        customizeDialog.setTitle("请输入再次发送原因");
        customizeDialog.setView(dialogView);
        customizeDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        EditText edit_text = (EditText) dialogView.findViewById(R.id.info_et);
                        // Trimmed input means a reason of only spaces counts as empty.
                        String inputInfo = edit_text.getText().toString().trim();
                        // An AlertDialog button dismisses the dialog even when the input is
                        // rejected, so the user must open it again to retry.
                        if (TextUtils.isEmpty(inputInfo)) {
                            CustomToast.showToast(ContractDetailActivity.this, "请输入再次发送原因！", 1000);
                        } else {
                            if ("1".equals(type)) {
                                requestSignature(0, inputInfo);
                            } else if ("2".equals(type)) {
                                requestSendTo(0, inputInfo);
                            }
                        }
                    }
                });
        customizeDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                });
        customizeDialog.show();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so finish is called there whichever
     * thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean eventBusBean) {
        // Only closeContract equal to 1 closes the screen; other values of the same event type are
        // ignored.
        if (1 == eventBusBean.getCloseContract()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this unregister, EventBus would keep a reference to the destroyed activity and
        // could still deliver events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
