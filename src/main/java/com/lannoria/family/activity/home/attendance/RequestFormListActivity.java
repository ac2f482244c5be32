/*
 * Lists the user's past leave or attendance-certificate forms and opens one of them. initView
 * reads flag and the saved userNo to build the query URL and sets the item click handler. onResume
 * sends that GET each time the screen is shown, and initData stores the returned batchApplyList in
 * jsonArray and wraps it in a new AttendanceRecordAdapter. The click handler reads that same
 * jsonArray by position and routes by formId to the detail screen or the cancel-detail screen.
 */
package com.lannoria.family.activity.home.attendance;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.AttendanceRecordAdapter;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请假列表
 */

public class RequestFormListActivity extends BaseActivity {
    private static final String TAG = RequestFormListActivity.class.getSimpleName();
    private DialogUtil dialogUtil;
    private TextView mTitle;
    private ListView mListView;
    private AttendanceRecordAdapter adapter;

    private String url;
    /**
     * Read with default 0, so a missing extra selects the attendance-certificate title and query.
     */
    private int flag;// 2：请假  其他：出勤证明
    private String userNo;
    private SharedPreferences preferences;
    /**
     * Set only on an "ok" reply and replaced by each reload; item clicks read entries from it.
     */
    private JSONArray jsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_form_list);

        initView();
    }

    private void initView() {
        dialogUtil = new DialogUtil(this);
        flag = getIntent().getIntExtra("flag", 0);
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // Falls back to "" when no userNo is saved, and that empty value is still put into the
        // query.
        userNo = preferences.getString("userNo", "");
        mTitle = (TextView) findViewById(R.id.title);
        if (flag == 2) {// 请假
            mTitle.setText("请假历史记录");
            url = String.format("http://erp.example/erp/hd/do?_pageId=hdjjb01A&_action=applyQueryPort&empNo=%s", userNo);
        } else {// 出勤证明
            mTitle.setText("出勤证明历史记录");
            url = String.format("http://erp.example/erp/hd/do?_pageId=hdjja01A&_action=applyQueryPort&empNo=%s", userNo);
        }
        mListView = (ListView) findViewById(R.id.list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position indexes jsonArray directly, which lines up because the adapter is
                    // built from this same array.
                    JSONObject jsonObject = jsonArray.getJSONObject(position);
                    Intent intent = new Intent();
                    String formId = jsonObject.isNull("formId")? "": jsonObject.getString("formId");
                    // "+" opens RequestFormDetailActivity and "-" opens ApplyCancelDetailActivity;
                    // any other or missing formId does nothing.
                    if (formId.equals("+")) {
                        intent.setClass(RequestFormListActivity.this, RequestFormDetailActivity.class);
                    } else if (formId.equals("-")) {
                        intent.setClass(RequestFormListActivity.this, ApplyCancelDetailActivity.class);
                    } else {
                        return;
                    }
                    intent.putExtra("flag", flag);
                    // The entry is passed on as JSON text under "data", together with this list's
                    // flag.
                    intent.putExtra("data", jsonObject.toString());
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after a detail screen recalls, deletes or
        // writes off a form and finishes.
        getRequestLists(url);
    }

    private void getRequestLists(String url) {
        dialogUtil.showProgressDialog("正在加载...");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(RequestFormListActivity.this, "暂无数据", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                initData(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(RequestFormListActivity.this, "暂无数据", 1000);
            }
        });
    }

    private void initData(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String result = jsonObject.isNull("result")? "": jsonObject.getString("result");
            String message = jsonObject.isNull("message")? "": jsonObject.getString("message");

            if (result.equals("ok")){
                // getJSONArray throws if batchApplyList is missing or null, which ends in the
                // catch below; each successful load replaces the adapter.
                jsonArray = jsonObject.getJSONArray("batchApplyList");
                adapter = new AttendanceRecordAdapter(RequestFormListActivity.this, jsonArray, flag);
                mListView.setAdapter(adapter);
            } else {
                // Non-"ok" replies leave the current list as it is and only show the server's
                // message.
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
