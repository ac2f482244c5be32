/*
 * Collects a new question (title, type, department, name, phone and content) and posts it to the
 * server. The type, department and content values are not typed here: each opens another screen
 * with startActivityForResult. onActivityResult then copies the returned ids into mTypeId and
 * mApplyDeptId and the returned labels into the text views. submitAsk reads the views, lets
 * validate reject the first empty required field, then sends the form with the ids. initData
 * closes the screen once the server reports a "Y" status.
 */
package com.lannoria.family.activity.home.ponline;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要留言
 *
 */
public class AskQuestionActivity extends BaseActivity {

    private static final String TAG = AskQuestionActivity.class.getSimpleName();

    private SharedPreferences preferences;

    private EditText mQuestionTitle;//标题
    private TextView mQuestionType;//问题类别
    /**
     * Set only by onActivityResult for request code 7; null until a type has been picked.
     */
    private String mTypeId;//问题类别id
    private TextView mApplyDepartment;//涉问部门
    /**
     * Department id from request code 8, sent as ApplyDeptId; null until one is chosen.
     */
    private String mApplyDeptId;
    private EditText mNameOrNick;//姓名或昵称
    private EditText mPhone;//手机号
    /**
     * A TextView rather than an EditText: its text comes back from WriteContentActivity.
     */
    private TextView mQuestionContent;//问题内容


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        initView();
    }

    private void initView() {
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        mQuestionTitle = (EditText) findViewById(R.id.question_title);
        mQuestionType = (TextView) findViewById(R.id.question_type);
        mApplyDepartment = (TextView) findViewById(R.id.apply_department);
        mNameOrNick = (EditText) findViewById(R.id.name_or_nick);
        mPhone = (EditText) findViewById(R.id.phone);
        mQuestionContent = (TextView) findViewById(R.id.question_content);
        // Prefills the name with the stored real name. The empty default leaves the field blank,
        // so validate still asks for a name.
        String realName = preferences.getString("realName","");
        mNameOrNick.setText(realName);
    }

    public void submitAsk(View v) {
        String questionTitle = mQuestionTitle.getText().toString();
        String questionType = mQuestionType.getText().toString();
        String applyDepartment = mApplyDepartment.getText().toString();
        String nameOrNick = mNameOrNick.getText().toString();
        String phone = mPhone.getText().toString();
        String questionContent = mQuestionContent.getText().toString();
        // Null when nothing is stored under userNo.
        String userNo = preferences.getString("userNo", null);

        // Phone is read but not passed to validate, so it may be empty. The request is sent only
        // when validate returns true.
        if (validate(questionTitle, questionType, applyDepartment, nameOrNick, questionContent)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userNo", userNo);

            params.put("AskTitle", questionTitle);
            params.put("AskUserName", nameOrNick);
            params.put("AskUserPhone", phone);
            // Ids, not the labels shown in the views, are sent for type and department.
            params.put("TypeId", mTypeId);
            params.put("ApplyDeptId", mApplyDeptId);
            params.put("AskContent", questionContent);
            // Always sent as the fixed value "1"; the form has no control that changes it.
            params.put("IsPublic", "1");

            OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
            // No progress dialog is shown on this screen, so the callbacks only show toasts.
            mHttpHelper.post("http://portal.example/POApi/AddPOContent", params, new BaseCallback<String>() {

                @Override
                public void onRequestBefore() {
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    CustomToast.showToast(AskQuestionActivity.this, "提交失败", 1000);
                }

                @Override
                public void onSuccess(Response response, String resString) {
                    initData(resString);
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    CustomToast.showToast(AskQuestionActivity.this, "提交失败", 1000);
                }
            });
        }
    }

    /**
     * Same parsing as the other screens, except the server's msg is shown for 1000 rather than 500
     * before finish.
     */
    private void initData(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            if ("Y".equalsIgnoreCase(jsonObject.getString("status"))) {
                CustomToast.showToast(AskQuestionActivity.this, jsonObject.getString("msg"), 1000);
                finish();
            } else {
                CustomToast.showToast(AskQuestionActivity.this, "提交失败", 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(AskQuestionActivity.this, "提交失败", 1000);
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one, so each tap shows at
     * most one prompt toast. Example: title "Leak" with type "" gives the type prompt and returns
     * false, without looking at department, name or content.
     */
    private boolean validate(String questionTitle, String questionType, String applyDepartment, String nameOrNick, String questionContent) {
        boolean flag = false;
        if (questionTitle == null || questionTitle.equals("")) {
            CustomToast.showToast(AskQuestionActivity.this, "请输入标题", 1000);
        } else if (questionType == null || questionType.equals("")) {
            CustomToast.showToast(AskQuestionActivity.this, "请选择问题类型", 1000);
        } else if (applyDepartment == null || applyDepartment.equals("")) {
            CustomToast.showToast(AskQuestionActivity.this, "请选择涉问单位", 1000);
        } else if (nameOrNick == null || nameOrNick.equals("")) {
            CustomToast.showToast(AskQuestionActivity.this, "请输入姓名或昵称", 1000);
        } else if (questionContent == null || questionContent.equals("")) {
            CustomToast.showToast(AskQuestionActivity.this, "请输入问题内容", 1000);
        } else {
            flag = true;
        }
        return flag;

    }


    /**
     * Request code 7 must match its case in onActivityResult. The "flag" extra tells the shared
     * QuestionTypeActivity to list question types.
     */
    public void questionType(View view) {
        Intent intent = new Intent();
        intent.putExtra("flag", "questionType");
        intent.setClass(this, QuestionTypeActivity.class);
        this.startActivityForResult(intent, 7);
    }

    /**
     * Opens the same picker screen with flag "applyDepartment"; code 8 routes its result to the
     * department fields.
     */
    public void applyDepartment(View view) {
        Intent intent = new Intent();
        intent.putExtra("flag", "applyDepartment");
        intent.setClass(this, QuestionTypeActivity.class);
        this.startActivityForResult(intent, 8);
    }

    public void writeContent(View view) {
        Intent intent = new Intent();
        // Passes the current content so the editor starts from what is already written; code 9
        // brings the edited text back.
        intent.putExtra("content", mQuestionContent.getText().toString());
        intent.setClass(this, WriteContentActivity.class);
        this.startActivityForResult(intent, 9);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied; a cancelled screen leaves earlier choices unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 7://问题类型
                    // The id and label are stored together, so the shown type and the sent TypeId
                    // stay in step.
                    mTypeId=data.getStringExtra("typeId");
                    mQuestionType.setText(data.getStringExtra("typeName"));
                    break;
                case 8://涉问部门
                    mApplyDeptId=data.getStringExtra("applyDeptId");
                    mApplyDepartment.setText(data.getStringExtra("departmentName"));
                    break;
                case 9://问题内容
                    mQuestionContent.setText(data.getStringExtra("writeContent"));
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
