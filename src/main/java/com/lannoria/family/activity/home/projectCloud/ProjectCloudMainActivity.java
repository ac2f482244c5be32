/*
 * Shows a paged list of projects filtered by name, department, owner unit and year range. At start
 * a saved login flag decides whether to build the list or first open LoginActivity (request 50).
 * The query screen (request 51) returns a Bundle of filter values. Refresh and load-more run
 * GetDataTask, which calls requestListData; the response goes to dealListData, which replaces or
 * appends adapter rows. The shared page counter and filter fields tie these steps together; a
 * load-more that fails steps page back by one.
 */
package com.lannoria.family.activity.home.projectCloud;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.ProjectCloudMainAdapter;
import com.lannoria.family.model.ProjectCloudMainInfo;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.CustomHScrollView;
import com.lannoria.family.view.XListView.XListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectCloudMainActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
    private static final String TAG = ProjectCloudMainActivity.class.getSimpleName();

    private ImageView mQueryIv;
    private LinearLayout containerLl;
    private CustomHScrollView mScrollView;
    private XListView mListView;
    private LinearLayout mHead;
    /**
     * Only written by setPosData; not read in the code here.
     */
    private int leftPos;
    private int topPos;

    private SharedPreferences preferences;
    private String userNo;

    //查询的参数
    private String projectNameStr = "";
    private String deptNameStr = "";
    private String ownerUnitStr = "";
    private String startDateStr = "";
    private String endDateStr = "";
    private String type;

    private ProjectCloudMainAdapter mAdapter;

    ArrayList<ProjectCloudMainInfo> datas = new ArrayList<ProjectCloudMainInfo>();

    /**
     * Current page number; onRefresh resets it to 1 and onLoadMore increments it before
     * requesting.
     */
    private int page = 0;
    /**
     * Starts empty, so the first initViews call finds no "type" and clears every filter; later
     * replaced by the bundle the query screen returns.
     */
    private Bundle paramsData = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_cloud_main);

        isLogin();
    }

    /**
     * 判断是否已经登录
     */
    private void isLogin() {
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // The flag defaults to true, so a device with no saved value is treated as logged out.
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);

        if (!isFirstIn) {//表示已经登录
            initViews();

            initActivity();
        } else {//表示未登录，则跳转到登录页面，进行登录
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivityForResult(intent, 50);
        }
    }

    private void initViews() {
        // A non-empty "type" means the query screen supplied filters; Bundle.getString returns
        // null for any key it did not set.
        type = paramsData.getString("type");
        if (!TextUtils.isEmpty(type)) {
            projectNameStr = paramsData.getString("projApplyName");
            deptNameStr = paramsData.getString("division");
            ownerUnitStr = paramsData.getString("constructUserno");
            startDateStr = paramsData.getString("year1");
            endDateStr = paramsData.getString("year2");
        } else {
            projectNameStr = "";
            deptNameStr = "";
            ownerUnitStr = "";
            startDateStr = "";
            endDateStr = "";
        }

        mQueryIv = (ImageView) findViewById(R.id.query_iv);
        containerLl = (LinearLayout) findViewById(R.id.container);

        mScrollView = (CustomHScrollView) findViewById(R.id.h_scrollView);
        mListView = (XListView) findViewById(R.id.lannoria_xlv);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mHead = (LinearLayout) findViewById(R.id.head_layout);

        mHead.setBackgroundResource(R.color.white);

        mHead.setFocusable(true);
        mHead.setClickable(true);
        // Touches on both the header and the list are forwarded to the header's horizontal
        // scroller.
        mHead.setOnTouchListener(new MyTouchLinstener());
        mListView.setOnTouchListener(new MyTouchLinstener());

        mQueryIv.setOnClickListener(this);
    }

    private void initActivity() {
        // userNo is read here but not sent with the list request below.
        userNo = preferences.getString("userNo", null);

        mAdapter = new ProjectCloudMainAdapter(ProjectCloudMainActivity.this, R.layout.project_cloud_main_form_list_item, mHead);

        // The first load is triggered by autoRefresh after a 10 ms delay rather than by calling
        // the request directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.autoRefresh();
            }
        }, 10);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                // position - 1 turns the list position into an adapter index; the code assumes one
                // row comes before the data, so position 1 maps to item 0.
                bundle.putString("projectApplyNo", mAdapter.getmDatas().get(position - 1).getPROJAPPLYNO());
                pageJumpResultActivity(ProjectCloudMainActivity.this, ProjectCloudDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; failure callbacks undo it for flag 2, so pages
        // 1 and 2 followed by a failed load-more leave page at 2.
        page += 1;
        new GetDataTask(this).execute(new Integer[]{page, 2});
    }

    @Override
    public void onRefresh() {
        mListView.setRefreshTime(DateUtils.getTimeDescription());
        page = 1;
        // Flag 1 marks a refresh: the result replaces the adapter contents and a failure leaves
        // page unchanged.
        new GetDataTask(this).execute(new Integer[]{page, 1});
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.query_iv:
                startActivityForResult(new Intent(this, ProjectCloudQueryActivity.class), 51);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling either login (50) or the query (51) closes this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 50:
                    initViews();
                    initActivity();
                    break;
                case 51:
                    // The query screen must attach a "params" bundle on RESULT_OK; these
                    // assignments repeat the filter logic of initViews.
                    paramsData = data.getBundleExtra("params");

                    type = paramsData.getString("type");
                    if (!TextUtils.isEmpty(type)) {
                        projectNameStr = paramsData.getString("projApplyName");
                        deptNameStr = paramsData.getString("division");
                        ownerUnitStr = paramsData.getString("constructUserno");
                        startDateStr = paramsData.getString("year1");
                        endDateStr = paramsData.getString("year2");
                    } else {
                        projectNameStr = "";
                        deptNameStr = "";
                        ownerUnitStr = "";
                        startDateStr = "";
                        endDateStr = "";
                    }
                    // The rows are cleared before the refresh so old results are not shown under
                    // the new filters.
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.autoRefresh();
                        }
                    }, 10);
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            ProjectCloudMainActivity.this.finish();
        }
    }

    /**
     * 请求项目列表数据
     */
    private void requestListData(final int page, final int flag) {

        final DialogUtil dialogUtil = new DialogUtil(ProjectCloudMainActivity.this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }

        String url = "http://gw.example:8083/erp/ke/do/kejjaSelect/kejjaSelect1List";
        Map<String, String> params = new HashMap<String, String>();
        // Only the project name is URL-encoded; the other filters are sent as they are.
        params.put("projApplyName", TextUtil.toURLEncoded(projectNameStr));
        params.put("division", deptNameStr);
        params.put("constructUserno", ownerUnitStr);
        params.put("year1", startDateStr);
        params.put("year2", endDateStr);
        params.put("pageNum", String.valueOf(page));
        // The page size is fixed at 16 rows per request.
        params.put("numPerPage", "16");

        LogUtils.d(TAG, "url=" + url + "||" + params.toString());

        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        okHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(ProjectCloudMainActivity.this, "连接服务器失败", 1000);
                // Undoing the increment from onLoadMore means the next pull asks for the same page
                // again.
                if (flag == 2) {
                    ProjectCloudMainActivity.this.page--;
                }
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                // The dialog is closed before parsing, so a parse error still leaves no dialog
                // open.
                dealListData(flag, resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(ProjectCloudMainActivity.this, "请求数据错误", 1000);
                if (flag == 2) {
                    ProjectCloudMainActivity.this.page--;
                }
            }
        });
    }

    /**
     * 处理项目列表数据
     */
    private void dealListData(int flag, String resString) {
        Log.d(TAG, "返回的数据：" + resString);

        try {
            JSONObject jsonObject = new JSONObject(resString);

            String status = "";
            if (!jsonObject.isNull("statusCode")) {
                status = jsonObject.getString("statusCode");
            }

            String message = "";
            if (!jsonObject.isNull("message")) {
                message = jsonObject.getString("message");
            }

            // statusCode is compared as a string; any other value shows the server's message and
            // leaves the list as it was.
            if ("200".equals(status)) {
                // getString runs before isNull, so a response with no "data" key throws here and
                // ends in the catch block.
                if (!TextUtils.isEmpty(jsonObject.getString("data")) && !jsonObject.isNull("data")) {
                    // This local list hides the datas field; the parsed rows go straight to the
                    // adapter.
                    ArrayList<ProjectCloudMainInfo> datas = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<ProjectCloudMainInfo>>() {
                    }.getType());
                    if (datas.size() == 0) {
                        // An empty page turns off pull-to-load; a later non-empty refresh turns it
                        // back on.
                        mListView.setPullLoadEnable(false);
                        if (flag == 2) {
                            CustomToast.showToast(this, "暂无更多信息", 1000);
                        } else {
                            CustomToast.showToast(this, "暂无该分类信息", 1000);
                            if (mAdapter.getmDatas().size() != 0) {
                                mAdapter.clear();
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Load-more appends to the current rows, while a refresh or first load
                        // replaces them.
                        if (flag == 2) {
                            mAdapter.addlist(datas);
                        } else {
                            if (mAdapter.getmDatas().size() != 0) {
                                mAdapter.clear();
                            }
                            mAdapter.setmDatas(datas);
                        }
                        mListView.setPullLoadEnable(true);

                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (flag == 2) {
                        CustomToast.showToast(this, "暂无更多信息", 1000);
                    } else {
                        CustomToast.showToast(this, "暂无该分类信息", 1000);
                        if (mAdapter.getmDatas().size() != 0) {
                            mAdapter.clear();
                        }
                    }
                    mListView.setPullLoadEnable(false);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                CustomToast.showToast(ProjectCloudMainActivity.this, message, 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器异常！", 1000);
            // The field page is rolled back here as in the network failure callbacks; the flag 2
            // test stops a refresh from changing it.
            if (flag == 2) {
                page--;
            }
        }
    }

    /**
     * Waits 2 seconds on a background thread, then starts the request; the request's callbacks
     * handle the response, so the task itself returns no data.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {
        private Context context;

        public GetDataTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                Thread.sleep(2000);
                requestListData(params[0], params[1]);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // This runs once the request has been issued, so the refresh and load-more indicators
            // stop before the response arrives.
            mListView.stopRefresh();
            mListView.stopLoadMore();
        }

    }

    class MyTouchLinstener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead
                    .findViewById(R.id.h_scrollView);
            headSrcrollView.onTouchEvent(arg1);
            return false;
        }

    }

    /**
     * Stores a left and top position passed in by the caller; nothing in this class reads them.
     */
    public void setPosData(int l, int t) {
        leftPos = l;
        topPos = t;
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
