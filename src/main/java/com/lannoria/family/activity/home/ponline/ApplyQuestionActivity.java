/*
 * Lets a user submit an application text for one existing message record. The record arrives as a
 * serialized POnline under the "data" intent extra. initView must run first: it reads that record,
 * the login preferences and the views that submitApply uses later. submitApply posts userNo, the
 * record Id and the typed content. Its callbacks close the progress dialog and then either show a
 * failure toast or hand the body to initData, which finishes the activity on a "Y" status.
 */
package com.lannoria.family.activity.home.ponline;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.POnline;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 户版留言申请
 *
 */

public class ApplyQuestionActivity extends BaseActivity {
    private static final String TAG = ApplyQuestionActivity.class.getSimpleName();
    private DialogUtil dialogUtil;
    /**
     * Overwritten in initView by the object passed in the intent; the empty instance only fills
     * the field until then.
     */
    private POnline pOnline = new POnline();

    private SharedPreferences preferences;
    private TextView mTitle;
    private EditText mApplyContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_question);
        initView();
    }

    private void initView() {
        dialogUtil = new DialogUtil(this);
        // All four screens read userNo from this same "loginResult" preferences file.
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        mTitle = (TextView) findViewById(R.id.title);
        mApplyContent = (EditText) findViewById(R.id.apply_reason);

        getIntent().getSerializableExtra("data");
        pOnline = (POnline) getIntent().getSerializableExtra("data");
        mTitle.setText(pOnline.getAskTitle());
    }

    /**
     * Takes a View so it can serve as a click handler. The progress dialog opened here is closed
     * in the failure, error and success callbacks.
     */
    public void submitApply(View v) {

        dialogUtil.showProgressDialog("正在提交...");
        // With a null default, the "userNo" param is null when nothing was stored under that key.
        String userNo = preferences.getString("userNo", null);
        String mContent = mApplyContent.getText().toString();


        Map<String, String> params = new HashMap<String, String>();
        params.put("userNo", userNo);
        params.put("Id", pOnline.getId());
        params.put("ApplyContent", mContent);

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://portal.example/POApi/ApplyQuestion", params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ApplyQuestionActivity.this, "提交失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                // The dialog is closed before parsing, so it is gone whatever initData decides.
                initData(resString);
            }
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ApplyQuestionActivity.this, "提交失败", 1000);

            }
        });
    }

    /**
     * A non-JSON body or a missing "status" or "msg" key throws JSONException and ends in the same
     * failure toast as a non-Y status. Example: {"status":"y","msg":"ok"} passes the
     * case-insensitive check, shows "ok" for 500 and closes the screen.
     */
    private void initData(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            if ("Y".equalsIgnoreCase(jsonObject.getString("status"))) {
                CustomToast.showToast(ApplyQuestionActivity.this, jsonObject.getString("msg"), 500);
                finish();
            } else {
                CustomToast.showToast(ApplyQuestionActivity.this, "提交失败", 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(ApplyQuestionActivity.this, "提交失败", 1000);
        }
    }

    /**
     * Returns TAG, the simple class name.
     */
    @Override
    public String getActivityName() {
        return TAG;
    }



}
