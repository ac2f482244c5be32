/*
 * Shows one work order, including the reporter's number and phone, and lets the user send a score
 * from 1 to 10 as an evaluation. initEvaluate fills a fixed list of ten SelectItems, the grade row
 * opens a CustomDialog over that list, and a tap on an item copies its name into mTvGrade. Tapping
 * the evaluate text then sends that displayed grade with the order number in one GET request, and
 * the screen closes only when the server answers with result ok. initData fills the read-only
 * views from the PlateWork extra and masks the reporter's number and phone when the matching
 * anonymity flag is Y.
 */
package com.lannoria.family.activity.home.plate;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.PlateWork;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报注册人员办理界面
 */
public class PlateCreateWorkActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PlateCreateWorkActivity.class.getSimpleName();

    private TextView mEvaluate; //点击评价
    private TextView mTvGrade; //评价等级 
    private LinearLayout mIvGrade; //下拉按钮
    /**
     * Choices for the score dialog, filled once by initEvaluate; the dialog's position indexes
     * this list directly, so its order must match the rows the dialog shows.
     */
    private List<SelectItem> mEvaluateLists = new ArrayList<SelectItem>();

    private TextView mSuggestNo;// 工单号
    private TextView mType;
    private TextView mStatus;// 工单状态
    private TextView mResDept;// 责任人部门
    private TextView mContactEmpNo;// 联系人工号
    private TextView mTheme;// 工单主题
    private TextView mLeader;
    private TextView mCreEmpNo;// 举报人工号
    private TextView mIsEmpNoIncog;// 是否匿名
    private TextView mPhone;// 举报人电话
    private TextView mIsTellIncog;// 是否匿名
    private TextView mResEmpNo;// 处理人工号
    private TextView mAssignDate;// 指派时间
    private TextView mCompleteDate;// 完工时间
    private TextView mIsTimeOut;// 是否超时
    private TextView mReply;// 处理回复
    private TextView mEvaluateDate;
    private TextView mContent;// 工单详情

    /**
     * Set in initData and read by evaluateWork when it builds the request.
     */
    private String suggestNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plate_create_work);
        initView();
        // initEvaluate only has to run before the grade row is tapped, because the dialog reads
        // mEvaluateLists at click time; initData needs the views that initView looks up.
        initEvaluate();
        initData();
    }

    private void initView() {
        mEvaluate = (TextView) findViewById(R.id.tv_evaluate);
        mEvaluate.setOnClickListener(this);
        mTvGrade = (TextView) findViewById(R.id.tv_grade);
        mIvGrade = (LinearLayout) findViewById(R.id.iv_grade);
        mIvGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap over the same shared list.
                final CustomDialog customDialog = new CustomDialog(PlateCreateWorkActivity.this, mEvaluateLists, "请选择评价分数", "white", "weakBlue");
                customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // position is the index in mEvaluateLists: tapping the third row gives
                        // position 2 and the name "3", which becomes the grade text that
                        // evaluateWork later sends.
                        SelectItem item = mEvaluateLists.get(position);
                        mTvGrade.setText(item.getName());
                        customDialog.dismiss();
                    }
                });
                customDialog.show();
            }

        });


        mSuggestNo = (TextView)findViewById(R.id.suggestNo);
        mType = (TextView)findViewById(R.id.type);
        mStatus = (TextView)findViewById(R.id.status);
        mResDept = (TextView)findViewById(R.id.resDept);
        mContactEmpNo = (TextView)findViewById(R.id.contactEmpNo);
        mTheme = (TextView)findViewById(R.id.theme);
        mLeader = (TextView)findViewById(R.id.leader);
        mCreEmpNo = (TextView)findViewById(R.id.creEmpNo);
        mIsEmpNoIncog = (TextView)findViewById(R.id.isEmpNoIncog);
        mPhone = (TextView)findViewById(R.id.phone);
        mIsTellIncog = (TextView)findViewById(R.id.isTellIncog);
        mResEmpNo = (TextView)findViewById(R.id.resEmpNo);
        mAssignDate = (TextView)findViewById(R.id.assignDate);
        mCompleteDate = (TextView)findViewById(R.id.completeDate);
        mIsTimeOut = (TextView)findViewById(R.id.isTimeOut);
        mReply = (TextView)findViewById(R.id.reply);
        mEvaluateDate = (TextView)findViewById(R.id.evaluateDate);
        mContent = (TextView)findViewById(R.id.content);
    }

    private void initEvaluate() {
        // Each item pairs the displayed score with a second number one less than it, from "1" with
        // 0 up to "10" with 9; only the name is read back on selection.
        mEvaluateLists.add(new SelectItem("1", 0));
        mEvaluateLists.add(new SelectItem("2", 1));
        mEvaluateLists.add(new SelectItem("3", 2));
        mEvaluateLists.add(new SelectItem("4", 3));
        mEvaluateLists.add(new SelectItem("5", 4));
        mEvaluateLists.add(new SelectItem("6", 5));
        mEvaluateLists.add(new SelectItem("7", 6));
        mEvaluateLists.add(new SelectItem("8", 7));
        mEvaluateLists.add(new SelectItem("9", 8));
        mEvaluateLists.add(new SelectItem("10", 9));
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Expects the launching Intent to carry a serializable PlateWork under the key "data".
        PlateWork plateWork = (PlateWork) bundle.getSerializable("data");
        suggestNo = plateWork.getSuggestNo();
        mSuggestNo.setText(suggestNo);
        mType.setVisibility(View.VISIBLE);
        mType.setText(plateWork.getType());
        mStatus.setText(CommonUtil.suggestStatus(plateWork.getStatus()));
        mResDept.setText(plateWork.getResDept());
        mContactEmpNo.setText(plateWork.getContactEmpNo());
        mTheme.setText(plateWork.getTheme());
        mLeader.setText(plateWork.getLeader());
        // Masking happens only for Y in either case: "y" also shows asterisks, while N, empty or
        // null shows the real value, since equalsIgnoreCase returns false for null.
        if ("Y".equalsIgnoreCase(plateWork.getIsEmpNoIncog())) {
            mCreEmpNo.setText("******");
        } else {
            mCreEmpNo.setText(plateWork.getCreEmpNo());
        }

        if ("Y".equalsIgnoreCase(plateWork.getIsTellIncog())) {
            mPhone.setText("******");
        } else {
            mPhone.setText(plateWork.getPhone());
        }

        // The raw flags are still shown beside the masked values.
        mIsEmpNoIncog.setText(plateWork.getIsEmpNoIncog());
        mIsTellIncog.setText(plateWork.getIsTellIncog());
        mResEmpNo.setText(plateWork.getResEmpNo());
        mAssignDate.setText(plateWork.getAssignDate());
        mCompleteDate.setText(plateWork.getCompleteDate());
        mIsTimeOut.setText(plateWork.getIsTimeOut());
        mReply.setText(plateWork.getReply());
        mEvaluateDate.setText(plateWork.getEvaluateDate());
        mContent.setText(plateWork.getContent());
    }

    private void evaluateWork() {

        // Sends whatever mTvGrade shows, whether picked from the dialog or left as the layout set
        // it, placed in the query as it is.
        String evaluete = mTvGrade.getText().toString();
        String evaluateUrl = String.format("http://orders.example:81/erp/sc/do/scjjNJMobileQryApi/evaluate?suggestNo=%s&evaluation=%s",
                suggestNo, evaluete);
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        // Success finishes this activity, and every other outcome shows a fixed evaluation-failed
        // toast and keeps the screen open.
        okHttpHelper.get(evaluateUrl, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // A network failure, an error response and a non-ok result all give the same
                // toast.
                CustomToast.showToast(PlateCreateWorkActivity.this, "评价失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                try {
                    // A body that is not a JSON object throws JSONException, which is caught below
                    // as a failure.
                    JSONObject jsonObject = new JSONObject(resString);
                    String result = "";
                    // A missing or JSON-null field becomes an empty string, so the ok check never
                    // runs on null.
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
                    // Any letter case of ok counts: {"result":"Ok","message":"done"} toasts "done"
                    // and closes; {"result":""} only shows the failure toast.
                    if (result.equalsIgnoreCase("ok")) {
                        CustomToast.showToast(PlateCreateWorkActivity.this, message, 1000);
                        PlateCreateWorkActivity.this.finish();
                    } else {
                        CustomToast.showToast(PlateCreateWorkActivity.this, "评价失败", 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(PlateCreateWorkActivity.this, "评价失败", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast(PlateCreateWorkActivity.this, "评价失败", 1000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the evaluate text is routed here; the grade row has its own anonymous listener, set
        // in initView.
        switch (v.getId()) {
            case R.id.tv_evaluate:
                evaluateWork();
                break;
            default:
                break;
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
