/*
 * Shows one work order passed in as a PlateWork extra and offers three server actions: the back,
 * liuzhuan and confirm buttons, each sent as a single GET request through operate. initData copies
 * the order into the text views and keeps suggestNo and leader in fields, and onClick builds each
 * URL from those fields plus the text the views currently show. Tapping the type row opens
 * PlateTypeActivity under request code 1001, and onActivityResult writes the returned type,
 * department and contact number into the views, so a later liuzhuan request sends the picked
 * values. The screen closes only when the server answers with result ok.
 */
package com.lannoria.family.activity.home.plate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
 * 承包人员办理界面
 */
public class PlateContractWorkActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PlateContractWorkActivity.class.getSimpleName();

    /**
     * Order number and leader are copied from the PlateWork in initData, and onClick reuses them
     * in request URLs, so they must be set before any click; onCreate runs initData before the
     * screen can take input.
     */
    String suggestNo;
    String leader;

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
    private TextView mContent;// 工单详情
    private Button mBackBtn;
    private Button mLiuZhuanBtn;
    private Button mConfirmBtn;
    private RelativeLayout mTypeLayout;// 举报分类布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plate_contract_work);
        // initView must come first: initData writes into the views it looks up, and clicks only
        // reach onClick once initView has set the listeners.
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
        mContent = (TextView)findViewById(R.id.content);

        mBackBtn = (Button)findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
        mLiuZhuanBtn = (Button)findViewById(R.id.liuzhuan_btn);
        mLiuZhuanBtn.setOnClickListener(this);
        mConfirmBtn = (Button)findViewById(R.id.confirm_btn);
        mConfirmBtn.setOnClickListener(this);
        mTypeLayout = (RelativeLayout)findViewById(R.id.type_layout);
        mTypeLayout.setOnClickListener(this);
    }

    private void initData() {
        // Expects the launching Intent to carry a serializable PlateWork under the key "data"; the
        // screen has no other source for its order.
        Bundle bundle = getIntent().getExtras();
        PlateWork plateWork = (PlateWork) bundle.getSerializable("data");
        suggestNo = plateWork.getSuggestNo();
        leader = plateWork.getLeader();
        mSuggestNo.setText(suggestNo);
        // mType is forced visible before it is filled; its text may later be replaced by
        // onActivityResult after a category is picked.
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
        mContent.setText(plateWork.getContent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn :
                // The back request sends only the order number and leader; the leader goes through
                // TextUtil.toURLEncodedGBK, the order number is inserted as it is.
                String backUrl = String.format("http://orders.example:81/erp/sc/do/scjjNJMobileQryApi/conBack?suggestNo=%s&leader=%s",
                        suggestNo, TextUtil.toURLEncodedGBK(leader));
                operate(backUrl);
                break;
            case R.id.liuzhuan_btn :
                // Built from what the views show now, not from the original PlateWork, so a
                // category picked through the type row (type, department, contact number) is what
                // gets sent; type and department go through TextUtil.toURLEncodedGBK, the contact
                // number is inserted unchanged.
                String liuZhuanUrl = String.format("http://orders.example:81/erp/sc/do/scjjNJMobileQryApi/conLiuZhuan?suggestNo=%s&type=%s&resDept=%s&contactEmpNo=%s",
                        suggestNo, TextUtil.toURLEncodedGBK(mType.getText().toString()),
                        TextUtil.toURLEncodedGBK(mResDept.getText().toString()), mContactEmpNo.getText().toString());
                operate(liuZhuanUrl);
                break;
            case R.id.confirm_btn :
                // Confirm sends the order number with the handler number read back from mResEmpNo,
                // which only initData fills on this screen.
                String confirmUrl = String.format("http://orders.example:81/erp/sc/do/scjjNJMobileQryApi/conPass?suggestNo=%s&resEmpNo=%s",
                        suggestNo, mResEmpNo.getText().toString());
                operate(confirmUrl);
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
     * All three action buttons go through here: the GET runs on the OkHttpHelper singleton and the
     * callbacks toast on this activity, so success leaves the screen while every other outcome
     * keeps it open for another try.
     */
    private void operate(String url) {
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        okHttpHelper.get(url, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // A network failure, an error response (onError) and a non-ok result all show the
                // same fixed toast, so the user cannot tell them apart.
                CustomToast.showToast(PlateContractWorkActivity.this, "操作失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                try {
                    // A body that is not a JSON object throws JSONException, which is caught below
                    // and treated as another failure.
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
                    // toast and finishes the activity, while {"result":"fail"} only shows the
                    // failure toast.
                    if (result.equalsIgnoreCase("ok")) {
                        CustomToast.showToast(PlateContractWorkActivity.this, message, 1000);
                        PlateContractWorkActivity.this.finish();
                    } else {
                        CustomToast.showToast(PlateContractWorkActivity.this, "操作失败", 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(PlateContractWorkActivity.this, "操作失败", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast(PlateContractWorkActivity.this, "操作失败", 1000);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker (any result other than RESULT_OK) leaves the views as they were; on
        // success, data must carry a PlateType under "type".
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001 :
                    PlateType plateType = (PlateType)data.getSerializableExtra("type");
                    // These three views are the ones the liuzhuan request reads, so the next
                    // liuzhuan tap sends the picked category.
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
