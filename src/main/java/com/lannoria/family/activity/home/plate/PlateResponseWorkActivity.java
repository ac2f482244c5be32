/*
 * Detail screen for the person responsible for a suggestion. It fills read-only fields from the
 * PlateWork passed in the "data" extra and offers two actions: sending a reply and marking the
 * item done. Both actions build a GET URL carrying suggestNo and go through operate, which treats
 * a JSON body whose "result" equals "ok" in any case as success, shows the server message and
 * closes the screen. Every other outcome shows the same failure toast and leaves the screen open
 * so the user can retry. initView must run before initData, because initData writes into the views
 * that initView looks up.
 */
package com.lannoria.family.activity.home.plate;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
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
 * @Description: 责任人工作台
 */
public class PlateResponseWorkActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = PlateResponseWorkActivity.class.getSimpleName();
    private TextView mSuggestNo, mType, mStatus, mResDept, mContactEmpNo, mTheme,mLeader,mLUptDate,
            mResEmpNo,mAssignDate,mIsTimeOut,mContent,mHandle,mFinish;
    private Button mReply;
    private EditText mReplyContent ;
    /**
     * Set once in initData and read by both request URLs.
     */
    private String suggestNo ;      //方案号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plate_response_work);
        initView();
        initData();
    }

    private void initView() {
        mFinish = (TextView)findViewById(R.id.tv_finish);
        mFinish.setOnClickListener(this);
        mReply = (Button) findViewById(R.id.btn_reply);
        mReply.setOnClickListener(this);
        mReplyContent = (EditText) findViewById(R.id.et_reply_content);      //回复内容

        mSuggestNo = (TextView) findViewById(R.id.suggestNo);        //作业号
        mType = (TextView)findViewById(R.id.type);                   //作业类型
        mStatus = (TextView) findViewById(R.id.status);              //所处状态
        mResDept = (TextView) findViewById(R.id.resDept);            //责任部门
        mContactEmpNo = (TextView) findViewById(R.id.contactEmpNo);      //联系人
        mTheme = (TextView) findViewById(R.id.theme);               //主题
        mLeader = (TextView) findViewById(R.id.leader);             //上级领导
        mLUptDate = (TextView) findViewById(R.id.lUptDate);           //建议下达时间
        mResEmpNo = (TextView) findViewById(R.id.resEmpNo);          //责任人
        mAssignDate = (TextView) findViewById(R.id.assignDate);        //要求完成时间
        mIsTimeOut = (TextView) findViewById(R.id.isTimeOut);         // 是否超时
        mContent = (TextView) findViewById(R.id.content);          //建议内容
        mHandle = (TextView) findViewById(R.id.handle);           //处理
    }

    private void initData() {
        // The launching intent must carry extras with a serialized PlateWork under "data", which
        // PlateSearchTaskActivity supplies when a list item is clicked.
        Bundle bundle = getIntent().getExtras();
        PlateWork plateWork = (PlateWork) bundle.getSerializable("data");
        suggestNo = plateWork.getSuggestNo();
        mSuggestNo.setText(suggestNo);
        mType.setVisibility(View.VISIBLE);
        mType.setText(plateWork.getType());
        // The raw status code is mapped to display text by CommonUtil.suggestStatus rather than
        // shown as is.
        mStatus.setText(CommonUtil.suggestStatus(plateWork.getStatus()));
        mResDept.setText(plateWork.getResDept());
        mContactEmpNo.setText(plateWork.getContactEmpNo());
        mTheme.setText(plateWork.getTheme());
        mLeader.setText(plateWork.getLeader());
        mLUptDate.setText(plateWork.getlUptDate());
        mResEmpNo.setText(plateWork.getResEmpNo());
        mAssignDate.setText(plateWork.getAssignDate());
        mIsTimeOut.setText(plateWork.getIsTimeOut());
        mContent.setText(plateWork.getContent());
        // The handle field shows the reply already stored on the record, not the text being typed.
        mHandle.setText(plateWork.getReply());
    }

    @Override
    public void onClick(View v) {
        String url;
        switch (v.getId()) {
            case R.id.btn_reply:                //回复按钮
                // The typed reply is encoded with the GBK URL helper before going into the reply
                // parameter; suggestNo is inserted as it stands.
                String replyContent = TextUtil.toURLEncodedGBK(mReplyContent.getText().toString());
                url = String.format("http://plate.example:81/erp/sc/do/scjjNJMobileQryApi/resReply?suggestNo=%s&reply=%s", suggestNo, replyContent);
                operate(url);
                break;

            case R.id.tv_finish:                //确认开关
                // Completion sends only the suggestion number; anything typed in the reply box is
                // not sent for this action.
                url = String.format("http://plate.example:81/erp/sc/do/scjjNJMobileQryApi/resDone?suggestNo=%s", suggestNo);
                operate(url);
                break;
            default:
                break;
        }
    }

    /**
     * 请求操作接口
     */
    private void operate(String url) {
        // Reply and completion share this one callback, so their success and failure handling is
        // identical.
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        okHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast(PlateResponseWorkActivity.this, "确认失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    // Both values default to empty strings, so an absent or null field counts as
                    // not ok. For example, {"result":"OK","message":"done"} succeeds and shows
                    // "done", while {"message":"x"} leaves result as "" and shows the failure
                    // toast.
                    String result = "";
                    String message = "";
                    if (!jsonObject.isNull("result")) {
                        result = jsonObject.getString("result");
                    }
                    if (!jsonObject.isNull("message")) {
                        message = jsonObject.getString("message");
                    }
                    if (result.equalsIgnoreCase("ok")) {
                        CustomToast.showToast(PlateResponseWorkActivity.this, message, 1000);
                        // Finishing returns to the list screen, whose onResume re-runs the query
                        // so the change appears there.
                        finish();
                    } else {
                        CustomToast.showToast(PlateResponseWorkActivity.this, "确认失败", 1000);
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object falls through to the same failure toast as
                    // a network error.
                    e.printStackTrace();
                    CustomToast.showToast(PlateResponseWorkActivity.this, "确认失败", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // Error responses are not told apart from other failures; the user sees one
                // generic message for all of them.
                CustomToast.showToast(PlateResponseWorkActivity.this, "确认失败", 1000);
            }
        });
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

}
