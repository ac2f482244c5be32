/*
 * Shows a list of type options fetched from the server and returns the chosen one to the caller.
 * The "flag" extra, read on every resume, selects title and URL: 0 loads leave types, anything
 * else attendance-proof categories. initData stores the array in the jsonArray field and builds
 * the adapter from it, and the item-click listener reads the same field by position to fill the
 * result intent.
 */
package com.lannoria.family.activity.home.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.AttendanceTypeAdapter;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceTypeActivity extends BaseActivity {

    private static final String TAG = AttendanceTypeActivity.class.getSimpleName();
    private TextView mTitle;
    private ListView mListView;
    private DialogUtil dialogUtil;
    /**
     * Set in onResume before the request, so the adapter and the click listener see the same value
     * for one load.
     */
    private int flag;
    /**
     * Shared between initData and the click listener; row positions index straight into it, so it
     * must be the array the current adapter was built from.
     */
    private JSONArray jsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_type);

        initView();
    }

    private void initView() {
        dialogUtil = new DialogUtil(this);

        mTitle = (TextView) findViewById(R.id.title);
        mListView = (ListView) findViewById(R.id.list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                Intent data = new Intent();

                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    // Flag 0 returns only datacode and name as separate extras; other flags return
                    // the whole entry serialized under "data", so callers must read the extras
                    // matching the flag they sent.
                    if (flag == 0) {
                        data.putExtra("datacode", jsonObject.isNull("datacode") ? "" : jsonObject.getString("datacode"));
                        data.putExtra("name", jsonObject.isNull("name") ? "" : jsonObject.getString("name"));
                    } else {
                        data.putExtra("data", jsonObject.toString());
                    }
                    // RESULT_OK and finish happen only if the entry was read; a JSONException
                    // skips both and leaves the screen open.
                    setResult(RESULT_OK, data);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen refetches the list and replaces the
        // adapter.
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 0) {
            mTitle.setText("选择请假类型");
            getExamineType("http://erp.example/erp/hd/do?_pageId=hdjjb01A&_action=getlvCodes");
        } else {
            mTitle.setText("选择出勤证明类别");
            getExamineType("http://erp.example/erp/hd/do?_pageId=hdjja01A&_action=getReasonCode");
        }
    }

    private void getExamineType(String url) {
        dialogUtil.showProgressDialog("正在加载...");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();

        mHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(AttendanceTypeActivity.this, "暂无数据", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                initData(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(AttendanceTypeActivity.this, "暂无数据", 1000);
            }
        });
    }

    private void initData(String resString) {
        try {
            // If the body is not a JSON array the constructor throws before assignment, so
            // jsonArray and the list keep their previous contents and only the toast appears. An
            // empty array also only shows the toast.
            jsonArray = new JSONArray(resString);
            if (jsonArray.length() == 0) {
                CustomToast.showToast(this, "暂无数据", 1000);
            } else {
                AttendanceTypeAdapter mAdapter = new AttendanceTypeAdapter(this, jsonArray, flag);
                mListView.setAdapter(mAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "暂无数据", 1000);
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.showToast(this, "暂无数据", 1000);
        }
    }

    @Override
    public void back(View view) {
        setResult(16);
        finish();
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
