/*
 * Shows one work order passed in as a PlateWork extra and offers three server actions, back, pass
 * and additional, each sent as a single GET request through operate. initData copies the order
 * into the views and keeps suggestNo and leader in fields. Back and pass send only those two
 * fields, while additional sends the type, theme, content, department and contact number as
 * currently displayed, so a category picked in PlateTypeActivity (request code 1001, handled in
 * onActivityResult) changes what that request carries. operate closes the screen only when the
 * server replies with result ok; every other outcome shows a failure toast.
 */
package com.lannoria.family.activity.home.plate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.PlateType;
import com.lannoria.family.model.PlateWork;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组长办理界面
 */
public class PlateLeaderWorkActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PlateLeaderWorkActivity.class.getSimpleName();

    /**
     * Filled in initData and reused by onClick for every request, so they must be set before any
     * click; onCreate runs initData before the screen takes input.
     */
    String suggestNo;
    String leader;

    private ImageView mImage;
    private TextView mSuggestNo;// 工单号
    private TextView mType;
    private TextView mStatus;// 工单状态
    private TextView mResDept;// 责任人部门
    private TextView mContactEmpNo;// 联系人工号
    private TextView mTheme;// 工单主题
    private TextView mLeader;
    private TextView mLUptDate;
    private TextView mResEmpNo;// 处理人工号
    private TextView mAssignDate;// 指派时间
    private TextView mCompleteDate;// 完工时间
    private TextView mIsTimeOut;// 是否超时
    private TextView mEvaluateDate;
    private TextView mContent;// 工单详情
    private Button mBackBtn;
    private Button mAdditionalBtn;
    private Button mPassBtn;
    private RelativeLayout mTypeLayout;// 举报分类布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plate_leader_work);
        // initView must come first: initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        mSuggestNo = (TextView)findViewById(R.id.suggestNo);
        mType = (TextView)findViewById(R.id.type);
        mStatus = (TextView)findViewById(R.id.status);
        mResDept = (TextView)findViewById(R.id.resDept);
        mContactEmpNo = (TextView)findViewById(R.id.contactEmpNo);
        mTheme = (TextView)findViewById(R.id.theme);
        mLeader = (TextView)findViewById(R.id.leader);
        mLUptDate = (TextView)findViewById(R.id.lUptDate);
        mResEmpNo = (TextView)findViewById(R.id.resEmpNo);
        mAssignDate = (TextView)findViewById(R.id.assignDate);
        mCompleteDate = (TextView)findViewById(R.id.completeDate);
        mIsTimeOut = (TextView)findViewById(R.id.isTimeOut);
        mEvaluateDate = (TextView)findViewById(R.id.evaluateDate);
        mContent = (TextView)findViewById(R.id.content);

        mBackBtn = (Button)findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
        mAdditionalBtn = (Button)findViewById(R.id.additional_btn);
        mAdditionalBtn.setOnClickListener(this);
        mPassBtn = (Button)findViewById(R.id.pass_btn);
        mPassBtn.setOnClickListener(this);
        mTypeLayout = (RelativeLayout)findViewById(R.id.type_layout);
        mTypeLayout.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Expects the launching Intent to carry a serializable PlateWork under the key "data".
        PlateWork plateWork = (PlateWork) bundle.getSerializable("data");
        suggestNo = plateWork.getSuggestNo();
        leader = plateWork.getLeader();
        mSuggestNo.setText(suggestNo);
        // mType is forced visible before it is filled; onActivityResult may later replace its
        // text.
        mType.setVisibility(View.VISIBLE);
        mType.setText(plateWork.getType());
        // The stored status is passed through CommonUtil.suggestStatus rather than shown as it is.
        mStatus.setText(CommonUtil.suggestStatus(plateWork.getStatus()));
        mResDept.setText(plateWork.getResDept());
        mContactEmpNo.setText(plateWork.getContactEmpNo());
        mTheme.setText(plateWork.getTheme());
        mLeader.setText(leader);
        mLUptDate.setText(plateWork.getlUptDate());
        mResEmpNo.setText(plateWork.getResEmpNo());
        mAssignDate.setText(plateWork.getAssignDate());
        mCompleteDate.setText(plateWork.getCompleteDate());
        mIsTimeOut.setText(plateWork.getIsTimeOut());
        mEvaluateDate.setText(plateWork.getEvaluateDate());
        mContent.setText(plateWork.getContent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.additional_btn :
                // Theme and content come from mTheme and mContent, which only initData fills, so
                // they send the original values; type, department and contact number may have been
                // replaced by the picker. Every text value except the contact number goes through
                // TextUtil.toURLEncodedGBK.
                String additionalUrl = String.format("http://orders.example:81/erp/sc/do/scjjNJMobileQryApi/buchong?suggestNo=%s&type=%s&theme=%s&content=%s&resDept=%s&contactEmpNo=%s&leader=%s",
                        suggestNo, TextUtil.toURLEncodedGBK(mType.getText().toString()), TextUtil.toURLEncodedGBK(mTheme.getText().toString()),
                        TextUtil.toURLEncodedGBK(mContent.getText().toString()),
                        TextUtil.toURLEncodedGBK(mResDept.getText().toString()), mContactEmpNo.getText().toString(), TextUtil.toURLEncodedGBK(leader));
                operate(additionalUrl);
                break;
            case R.id.back_btn :
                // Back and pass differ only in the endpoint path; both send the stored order
                // number and the leader run through TextUtil.toURLEncodedGBK, never anything the
                // picker changed.
                String backUrl = String.format("http://orders.example:81/erp/sc/do/scjjNJMobileQryApi/lback?suggestNo=%s&leader=%s",
                        suggestNo, TextUtil.toURLEncodedGBK(leader));
                operate(backUrl);
                break;
            case R.id.pass_btn :
                String passUrl = String.format("http://orders.example:81/erp/sc/do/scjjNJMobileQryApi/pass?suggestNo=%s&leader=%s",
                        suggestNo, TextUtil.toURLEncodedGBK(leader));
                operate(passUrl);
                break;
            case R.id.type_layout :
                Intent intent = new Intent(this, PlateTypeActivity.class);
                // Request code 1001 ties this launch to the matching case in onActivityResult.
                startActivityForResult(intent, 1001);
                break;
            default:break;
        }
    }

    /**
     * All three action buttons go through here: the GET runs on the OkHttpHelper singleton,
     * success leaves the screen, and every other outcome keeps it open for another try.
     */
    private void operate(String url) {
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        okHttpHelper.get(url, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // A network failure, an error response and a non-ok result all show this same
                // fixed toast.
                CustomToast.showToast(PlateLeaderWorkActivity.this, "操作失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                try {
                    // A body that is not a JSON object throws JSONException, which is caught below
                    // as a failure.
                    JSONObject jsonObject = new JSONObject(resString);
                    String result = "";
                    // A missing or JSON-null field becomes an empty string, so the
                    // equalsIgnoreCase check below never runs on null.
                    if (jsonObject.isNull("result")) {
                        result = "";
                    } else {
                        result = jsonObject.getString("result");
                    }
                    String message = "";
                    if (jsonObject.isNull("message")) {
                        message = "";
                    } else {
                        message = jsonObject.getString("message");
                    }
                    // Any letter case of ok counts: {"result":"OK","message":null} shows an empty
                    // toast and finishes; any other result only shows the failure toast.
                    if (result.equalsIgnoreCase("ok")) {
                        CustomToast.showToast(PlateLeaderWorkActivity.this, message, 1000);
                        PlateLeaderWorkActivity.this.finish();
                    } else {
                        CustomToast.showToast(PlateLeaderWorkActivity.this, "操作失败", 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(PlateLeaderWorkActivity.this, "操作失败", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast(PlateLeaderWorkActivity.this, "操作失败", 1000);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the views as they were; on RESULT_OK, data must carry a
        // PlateType under "type".
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001 :
                    PlateType plateType = (PlateType)data.getSerializableExtra("type");
                    // Overwrites three of the values the additional request reads, so the next
                    // additional tap sends the picked category.
                    mType.setText(plateType.getType());
                    mResDept.setText(plateType.getResDept());
                    mContactEmpNo.setText(plateType.getContactEmpNo());
                    break;
                default:break;
            }
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
