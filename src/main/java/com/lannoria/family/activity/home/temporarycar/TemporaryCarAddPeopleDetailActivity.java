/*
 * Shows a form for one person travelling with a temporary car, either to edit an existing record
 * or to create a new one, and posts it to the server. The caller's extras set the mode (type "1"
 * edits and carries a parcelable record, type "2" creates), along with the SEQNO/SEQITEM pair that
 * every request sends. onCreate binds the views and then fills them. A tap on the confirm button
 * checks that a name was entered and calls request. request posts to the update or create action,
 * and dealData reads the JSON reply. On status 200 the screen returns result code 52 and finishes,
 * and the calling list reloads when it sees that code.
 */
package com.lannoria.family.activity.home.temporarycar;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.TemporaryCarAddPeopleDetailInfo;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 临时车辆随车人员明细（新增/修改）
 */
public class TemporaryCarAddPeopleDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Returned by getActivityName and used as the log tag.
     */
    private static final String TAG = TemporaryCarAddPeopleDetailActivity.class.getSimpleName();


    private TextView mSureTv;
    private LinearLayout mContainerLl;
    private TextView mPeopleOrderNoTv;
    private TextView mSeqItemTv;
    private TextView mSeqNoTv;
    private TextView mPeopleNameTvl;
    private EditText mPeopleNameEt;
    private TextView mPeopleIdCardNoTvl;
    private EditText mPeopleIdCardNoEt;
    private TextView mUpdateNameTv;
    private TextView mUpdateTimeTv;
    private TextView mCreateTv;
    private TextView mCreateTimeTv;


    /**
     * Together with SEQITEM, identifies the parent request line. Both are copied from the extras
     * and sent with every create or update.
     */
    private String SEQNO;
    private String SEQITEM;
    /**
     * Chooses both the button label in initActivity and the server action in request.
     */
    private String type;//区分 1、2 修改  新增
    /**
     * Set only in edit mode, from the "data" parcelable. fillData reads it.
     */
    private TemporaryCarAddPeopleDetailInfo data;

    /**
     * Captured in fillData and sent as personNo only in edit mode, so the server knows which
     * record to update.
     */
    private String personnoStr;
    private String peopleNameStr;//人员姓名
    private String idCardNoStr;//身份证号


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temporary_car_add_people_detail);
        // initView must run first, because initActivity writes into the views that it looks up.
        initView();
        initActivity();
    }


    private void initView() {

        mSureTv = (TextView) findViewById(R.id.sure_tv);
        mContainerLl = (LinearLayout) findViewById(R.id.container_ll);
        mPeopleOrderNoTv = (TextView) findViewById(R.id.people_order_no_tv);
        mSeqItemTv = (TextView) findViewById(R.id.seq_item_tv);
        mSeqNoTv = (TextView) findViewById(R.id.seq_no_tv);
        mPeopleNameTvl = (TextView) findViewById(R.id.people_name_tvl);
        mPeopleNameEt = (EditText) findViewById(R.id.people_name_et);
        mPeopleIdCardNoTvl = (TextView) findViewById(R.id.people_id_card_no_tvl);
        mPeopleIdCardNoEt = (EditText) findViewById(R.id.people_id_card_no_et);
        mUpdateNameTv = (TextView) findViewById(R.id.update_name_tv);
        mUpdateTimeTv = (TextView) findViewById(R.id.update_time_tv);
        mCreateTv = (TextView) findViewById(R.id.create_tv);
        mCreateTimeTv = (TextView) findViewById(R.id.create_time_tv);


        mSureTv.setOnClickListener(this);
    }

    private void initActivity() {
        //获取数据
        Bundle bundle = this.getIntent().getExtras();
        type = bundle.getString("type");
        SEQNO = bundle.getString("SEQNO");
        SEQITEM = bundle.getString("SEQITEM");
        // Clearing comes first. In create mode the form therefore starts blank, and in edit mode
        // fillData then overwrites every field.
        clearData();
        if ("1".equals(type)) {
            //修改
            data = bundle.getParcelable("data");
            fillData();
        }
        // The label follows the mode: "修改" (modify) for edit and "新增" (add) for create.
        if ("1".equals(type)) {
            mSureTv.setText("修改");
        } else if ("2".equals(type)) {
            mSureTv.setText("新增");
        }
    }

    private void clearData() {
        mPeopleOrderNoTv.setText("");
        mSeqItemTv.setText("");
        mSeqNoTv.setText("");
        mPeopleNameEt.setText("");
        mPeopleIdCardNoEt.setText("");
        mUpdateNameTv.setText("");
        mUpdateTimeTv.setText("");
        mCreateTv.setText("");
        mCreateTimeTv.setText("");
    }

    /**
     * Copies the record's fields into the form. It needs data to be non-null, which initActivity
     * ensures by calling it only when type is "1".
     */
    private void fillData() {
        personnoStr = data.getPERSONNO();
        mPeopleOrderNoTv.setText(data.getPERSONNO());
        mSeqItemTv.setText(data.getSEQITEM());
        mSeqNoTv.setText(data.getSEQNO());
        mPeopleNameEt.setText(data.getNAME());
        mPeopleIdCardNoEt.setText(data.getIDENTITYID());
        mUpdateNameTv.setText(data.getUPDEMPNO());
        mUpdateTimeTv.setText(data.getUPDDATE());
        mCreateTv.setText(data.getCREEMPNO());
        mCreateTimeTv.setText(data.getCREDATE());
    }


    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_tv:
                // Both inputs are trimmed. Only the name is required. An empty ID card number
                // passes the check and is sent as an empty string.
                peopleNameStr = mPeopleNameEt.getText().toString().trim();
                idCardNoStr = mPeopleIdCardNoEt.getText().toString().trim();
                if (TextUtils.isEmpty(peopleNameStr)) {
                    CustomToast.showToast(this, "请输入人员姓名", 1000);
                    return;
                }
                // Flag 0 makes request show a progress dialog, and each callback closes it.
                request(0);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the form. With flag 0 a progress dialog is shown, and every callback closes it before
     * reacting. Edit mode targets the update action and adds personNo. Create mode targets the
     * create action. Both send seqNo, seqItem, name and identityId.
     */
    private void request(final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        String url = "";
        Map<String, String> params = new HashMap<>();
        if ("1".equals(type)) {
            url = "http://erp-server.example:81/erp/lm/do?_pageId=lmjjLSCarReqP&_action=updateForAPP";
            params.put("personNo",personnoStr);
        } else if ("2".equals(type)) {
            url = "http://erp-server.example:81/erp/lm/do?_pageId=lmjjLSCarReqP&_action=createForAPP";
        }
        params.put("seqNo", SEQNO);
        params.put("seqItem", SEQITEM);
        // Only the name is URL-encoded through TextUtil. The ID card number is sent as typed.
        params.put("name", TextUtil.toURLEncoded(peopleNameStr));
        params.put("identityId", idCardNoStr);

        Log.d(TAG, "url=" + url + "||" + params.toString());
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        okHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(TemporaryCarAddPeopleDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                dealData(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(TemporaryCarAddPeopleDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Parses the reply. A status of "200", compared without regard to case, shows the server
     * message, clears the form, sets result 52 and finishes. Any other status only shows the
     * message, so the form stays open for another try. A body that is not JSON shows a generic
     * server-error toast.
     */
    private void dealData(String resString) {
        Log.d(TAG, "返回的数据：" + resString);
        try {
            JSONObject jsonObject = new JSONObject(resString);
            // A status or msg that is missing or null becomes "", so a reply without status falls
            // into the failure branch.
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            String message = jsonObject.isNull("msg") ? "" : jsonObject.getString("msg");
            if ("200".equalsIgnoreCase(status)) {
                String backMsg = jsonObject.isNull("backMsg") ? "" : jsonObject.getString("backMsg");

                CustomToast.showToast(this, message, 1000);
                clearData();
                // 52 is the code that TemporaryCarAddPeopleListActivity.onActivityResult checks
                // before it reloads its list.
                setResult(52);
                finish();

            } else {
                CustomToast.showToast(this, message, 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器异常！", 1000);
        }
    }


}
