/*
 * Shows one leave or attendance record passed in as JSON and asks the server to cancel it.
 * onCreate binds the fields, then initData() parses the intent extra, fills the labels and keeps
 * priKey and empNo. submit picks one of two cancel endpoints by flag, and getPortOperate sends the
 * request. The server reply goes to initData(String), which closes the screen on ok and otherwise
 * shows the message.
 */
package com.lannoria.family.activity.home.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCancelActivity extends BaseActivity {

    private static final String TAG = ApplyCancelActivity.class.getSimpleName();
    private TextView name, department, type, startDate, endDate, mPrikey;
    private DialogUtil dialogUtil;
    /**
     * Read once from the intent with default 0; the value 2 selects both the lvName label and the
     * hdjjb02A endpoint, and any other value selects the field2 label and hdjja06A.
     */
    private int flag;
    /**
     * Filled from the intent JSON in initData() and reused by submit to build the cancel request,
     * so submit relies on onCreate having parsed them.
     */
    private String priKey, empNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_cancel);
        initView();
        initData();
    }

    private void initView() {
        dialogUtil = new DialogUtil(this);
        name = (TextView) findViewById(R.id.name);
        department = (TextView) findViewById(R.id.department);
        type = (TextView) findViewById(R.id.type);
        startDate = (TextView) findViewById(R.id.start_date);
        endDate = (TextView) findViewById(R.id.end_date);
        mPrikey = (TextView) findViewById(R.id.prikey);

    }

    private void initData() {
        String data = getIntent().getStringExtra("data");
        flag = getIntent().getIntExtra("flag", 0);
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Each key falls back to an empty string when missing or null, so an absent field
            // shows as blank rather than throwing.
            priKey = jsonObject.isNull("priKey")? "" : jsonObject.getString("priKey");
            String chiName = jsonObject.isNull("chiname")? "" : jsonObject.getString("chiname");
            empNo = jsonObject.isNull("empNo")? "" : jsonObject.getString("empNo");
            String deptChiname = jsonObject.isNull("deptChiname")? "": jsonObject.getString("deptChiname");
            String fromDate = jsonObject.isNull("fromDate")? "": jsonObject.getString("fromDate");
            String fromTime = jsonObject.isNull("fromTime")? "": jsonObject.getString("fromTime");
            String toDate = jsonObject.isNull("toDate")? "" :jsonObject.getString("toDate");
            String toTime = jsonObject.isNull("toTime")? "":jsonObject.getString("toTime");
            // Joins employee number and name with one space, so an empNo of 1001 shows as 1001,
            // then a space, then the name.
            name.setText(empNo+" "+chiName);
            department.setText(deptChiname);
            // DateUtils.toStringBuffer combines each date with its time, with last argument 0 for
            // both ends of the range.
            startDate.setText(DateUtils.toStringBuffer(fromDate, fromTime, 0));
            endDate.setText(DateUtils.toStringBuffer(toDate, toTime, 0));
            mPrikey.setText(priKey);
            if (flag == 2) {
                String lvName = jsonObject.isNull("lvName")? "": jsonObject.getString("lvName");
                type.setText(lvName);
            }else {
                String field2 = jsonObject.isNull("field2")? "": jsonObject.getString("field2");
                type.setText(field2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "请求出错", 1000);
        }
    }

    public void submit(View view) {
        String url;
        // Both URLs send the same empNo and priKey; only the page id differs, chosen by flag as in
        // initData().
        if (flag == 2){
            url = String.format("http://portal.example/erp/hd/do?_pageId=hdjjb02A&_action=cancelApplyPort&empNo=%s&priKey=%s", empNo, priKey);
        }else {
            url = String.format("http://portal.example/erp/hd/do?_pageId=hdjja06A&_action=cancelApplyPort&empNo=%s&priKey=%s",empNo, priKey);
        }
        getPortOperate(url);
    }

    private void getPortOperate(String url) {
        dialogUtil.showProgressDialog("正在加载...");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.get(url, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ApplyCancelActivity.this,"暂无数据",1000);
            }

            @Override
            public void onSuccess(Response response, String result) {
                dialogUtil.closeProgressDialog();
                // Resolves to the String overload, which reads the cancel reply, not the intent
                // extra.
                initData(result);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ApplyCancelActivity.this,"暂无数据",1000);
            }
        });
    }

    private void initData(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String result = jsonObject.isNull("result")? "": jsonObject.getString("result");
            String message = jsonObject.isNull("message")? "":jsonObject.getString("message");
            // On ok the server message is shown and the screen finishes; any other result,
            // including an empty one, leaves the screen open and shows the message, which may be
            // empty.
            if (result.equals("ok")) {
                CustomToast.showToast(this, message, 1000);
                finish();
            }else {
                CustomToast.showToast(this, message, 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "请求出错", 1000);
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
