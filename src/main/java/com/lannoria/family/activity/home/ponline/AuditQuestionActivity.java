/*
 * Lets a reviewer audit one message record, passed in as a serialized POnline under "data", and
 * optionally choose a department. submitAudit sends most fields straight from that record: audit
 * user name, audit content, type id and coordination flag. Only the department id comes from this
 * screen, through the picker started with request code 8 and stored by onActivityResult. The
 * progress dialog opened in submitAudit is closed by the failure callbacks or, on success, by
 * initData, which finishes the screen on a "Y" status.
 */
package com.lannoria.family.activity.home.ponline;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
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
 * 户版留言申请审核
 *
 */

public class AuditQuestionActivity extends BaseActivity {
    private static final String TAG = AuditQuestionActivity.class.getSimpleName();
    private DialogUtil dialogUtil;
    private POnline pOnline = new POnline();

    private SharedPreferences preferences;
    private TextView mTitle;

    /**
     * Null until the department picker returns a result.
     */
    private String mApplyDeptId;
    private TextView mApplyDepartment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_question);
        initView();
    }

    private void initView() {
        dialogUtil = new DialogUtil(this);
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        mTitle = (TextView) findViewById(R.id.title);
        mApplyDepartment = (TextView) findViewById(R.id.department);

        getIntent().getSerializableExtra("data");
        // The cast expects the sender to have put a POnline under "data"; the title view shows its
        // AskTitle.
        pOnline = (POnline) getIntent().getSerializableExtra("data");
        mTitle.setText(pOnline.getAskTitle());
    }

    /**
     * Takes a View so it can serve as a click handler. The picked department is the only value
     * read from this screen; the audit name and text are whatever the passed record already holds.
     */
    public void submitAudit(View v) {

        dialogUtil.showProgressDialog("正在提交...");
        // Null when no userNo is stored.
        String userNo = preferences.getString("userNo", null);

        Map<String, String> params = new HashMap<String, String>();
        params.put("userNo", userNo);
        params.put("Id", pOnline.getId());
        params.put("AuditUserName", pOnline.getAuditUserName());
        params.put("AuditContent", pOnline.getAuditContent());
        params.put("TypeId", pOnline.getTypeId());
        params.put("ApplyDeptId", mApplyDeptId);
        params.put("IsCoordination", pOnline.getIsCoordination());

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://portal.example/POApi/AuditQuestion", params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(AuditQuestionActivity.this, "提交失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                // The dialog is not closed here, because initData closes it first.
                initData(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(AuditQuestionActivity.this, "提交失败", 1000);

            }
        });
    }

    /**
     * Closing the dialog before parsing removes it on every outcome, including a JSONException.
     * Example: the body {"status":"N"} closes the dialog and shows the failure toast, and the
     * screen stays open for another try.
     */
    private void initData(String resString) {
        dialogUtil.closeProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(resString);
            if ("Y".equalsIgnoreCase(jsonObject.getString("status"))) {
                CustomToast.showToast(AuditQuestionActivity.this, jsonObject.getString("msg"), 500);
                finish();
            } else {
                CustomToast.showToast(AuditQuestionActivity.this, "提交失败", 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(AuditQuestionActivity.this, "提交失败", 1000);
        }
    }


    /**
     * Code 8 ties this picker to the single case in onActivityResult.
     */
    public void applyDepartment(View view) {
        Intent intent = new Intent();
        intent.putExtra("flag", "applyDepartment");
        intent.setClass(this, QuestionTypeActivity.class);
        this.startActivityForResult(intent, 8);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a non-OK result is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8://涉问部门
                    mApplyDeptId = data.getStringExtra("applyDeptId");
                    mApplyDepartment.setText(data.getStringExtra("departmentName"));
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public String getActivityName() {
        // Returns TAG, the simple class name.
        return TAG;
    }

}
