/*
 * Sends a return request for one message record, passed in as a serialized POnline under "data",
 * together with the reason the user typed. submitBack posts userNo, the record Id and the reason
 * under the key AuditContent. The failure callbacks close the progress dialog and show a toast. A
 * successful response goes to initData, which closes the dialog and finishes the screen only when
 * the JSON status is "Y".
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
 * 户版留言退回申请
 *
 */

public class BackQuestionActivity extends BaseActivity {
    private static final String TAG = BackQuestionActivity.class.getSimpleName();
    private DialogUtil dialogUtil;
    /**
     * Overwritten in initView by the record from the intent.
     */
    private POnline pOnline=new POnline();

    private SharedPreferences preferences;
    private TextView mTitle;
    private EditText mBackContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_question);
        initView();
    }

    private void initView() {
        dialogUtil=new DialogUtil(this);
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        mTitle=(TextView)findViewById(R.id.title);
        mBackContent = (EditText)findViewById(R.id.back_reason);

        // The title comes from the passed record's AskTitle, so the reason is typed under the
        // question it refers to.
        pOnline  = (POnline) getIntent().getSerializableExtra("data");
        mTitle.setText(pOnline.getAskTitle());
    }

    public void submitBack(View v){

    dialogUtil.showProgressDialog("正在提交...");
    // Null when no userNo is stored.
    String userNo=preferences.getString("userNo",null);
    String mContent=mBackContent.getText().toString();

    Map<String,String> params=new HashMap<String, String>();
    params.put("userNo",userNo);
    params.put("Id",pOnline.getId());
    // The typed reason goes under AuditContent, the same key the audit screen uses for its text.
    params.put("AuditContent",mContent);

    OkHttpHelper mHttpHelper=OkHttpHelper.getInstance();
    mHttpHelper.post("http://portal.example/POApi/BackQuestion", params, new BaseCallback<String>() {

        @Override
        public void onRequestBefore() {
        }

        @Override
        public void onFailure(Request request, Exception e) {
            dialogUtil.closeProgressDialog();
            CustomToast.showToast(BackQuestionActivity.this, "提交失败", 1000);
        }

        @Override
        public void onSuccess(Response response, String resString) {
            // The dialog is left open here because initData closes it before parsing.
            initData(resString);
        }

        @Override
        public void onError(Response response, int errorCode, Exception e) {
            dialogUtil.closeProgressDialog();
            CustomToast.showToast(BackQuestionActivity.this, "提交失败", 1000);

        }
    });
}
    /**
     * A parsing error and a non-Y status both end in the same failure toast, with the screen left
     * open. A missing "status" key throws JSONException.
     */
    private void initData(String resString) {
        dialogUtil.closeProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(resString);
            if ("Y".equalsIgnoreCase(jsonObject.getString("status"))) {
                CustomToast.showToast(BackQuestionActivity.this, jsonObject.getString("msg"), 500);
                finish();
            } else {
                CustomToast.showToast(BackQuestionActivity.this, "提交失败", 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(BackQuestionActivity.this, "提交失败", 1000);
        }
    }
    @Override
    public String getActivityName() {
        // Returns TAG, the simple class name.
        return TAG;
    }



}
