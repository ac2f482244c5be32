/*
 * Lists daily repair jobs waiting for acceptance by the logged-in user, lets the user filter them
 * by department, mark rows with an acceptance opinion and submit the marked rows. Startup reads
 * userNo from the "loginResult" preferences, requests the department list through requestLibs, and
 * after a short delay loads the job list through getDailyRepairAcceptList; dealData puts that list
 * into the adapter. Pulling down runs GetDataTask, which calls the same loader again. The right
 * button runs getInfomation, which builds a JSON payload for getDailyRepairAcceptconfirm; on
 * success dealConfirmData reloads the list. The adapter's list, the select-all state in myflag and
 * the handler's ishow counter are shared by all of these paths.
 */
package com.lannoria.family.activity.home.equipment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.OverhaulCompleteModal;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.ExtendedEditText;
import com.lannoria.family.view.MyCommonDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyRepairAcceptActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = DailyRepairAcceptActivity.class.getSimpleName();
    /**
     * page is the last page number handed to the loader by pull-to-refresh; ishow counts what-0
     * handler messages, and the filter container is shown once it passes 1.
     */
    private int page, ishow;
    /**
     * Replaced with a fresh map on each list or confirm request.
     */
    private HashMap<String,String> params;
    private TextView mQuery,mRightTv;
    private PullToRefreshListView mPullRefreshListView;
    private DailyRepairAcceptActivity.ListViewTestAdapter adapter;
    /**
     * Seeded with one empty model so the list has a row before the first load; after a successful
     * load the adapter is pointed at the server's list instead.
     */
    public List<OverhaulCompleteModal> mdatas;
    private TextView mTo_tv;
    private String key;
    private ImageView mTo_iv,mSelectAllIv;
    private String userNo,mJobTaskNo_str;
    private LinearLayout mContainerLl, mWorkDeptNoLl;
    /**
     * "1" while select-all is on, "0" otherwise; reset to "0" on every successful list load and
     * whenever a single row is deselected.
     */
    private String myflag = "0";
    /**
     * Rows collected for submission by getInfomation; cleared on each submit and on each
     * select-all toggle.
     */
    private List<OverhaulCompleteModal> overhaulCompleteUtilList = new ArrayList<OverhaulCompleteModal>();
    /**
     * Last model built by getInfomation; the handler reads its getTo value to label the
     * department.
     */
    private OverhaulCompleteModal overhaulCompleteUtil;
    /**
     * mTo_str is the department number sent as workDeptNo; data holds the JSON array posted by the
     * confirm request.
     */
    private String mTo_str,mAcceptResult_str,mCheckUser_str,data;
    private SharedPreferences preferences;
    /**
     * Department choices (name from DEPNAME, type from DEPNO); the same list object is passed to
     * the selection dialog and is refilled in place, not replaced.
     */
    private List<SelectItem> libraryList = new ArrayList<SelectItem>();
    /**
     * Index of the chosen department in libraryList; -1 until the user picks one or the handler
     * finds a match.
     */
    private int deptIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_repair_accept);
        // initViews must run first because initActivity uses mPullRefreshListView and the other
        // views it looks up.
        initViews();
        initActivity();
    }
    private void initViews() {
        mRightTv = (TextView) findViewById(R.id.right_tv);
        mSelectAllIv = (ImageView) findViewById(R.id.repair_accept_select_all_iv);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        mContainerLl = (LinearLayout) findViewById(R.id.container_ll);
        mWorkDeptNoLl = (LinearLayout) findViewById(R.id.workDeptNo_ll);
        mWorkDeptNoLl.setOnClickListener(this);
        mTo_tv = (TextView) findViewById(R.id.to_tv);
        mTo_iv = (ImageView) findViewById(R.id.temp_to_iv);
        mRightTv.setOnClickListener(this);
        mSelectAllIv.setOnClickListener(this);
    }

    private void initActivity() {
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        // Flag 0 marks the startup load, so a non-empty result posts a handler message that counts
        // toward showing the container; no dialog is open yet, so no dialog adapter is passed.
        requestLibs("", 0, null);
        mdatas = new ArrayList<OverhaulCompleteModal>();
        mdatas.add(new OverhaulCompleteModal());
        adapter = new DailyRepairAcceptActivity.ListViewTestAdapter(this, mdatas);
        mPullRefreshListView.setAdapter(adapter);
        // Only pulling from the top of the list is enabled.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 with flag 1, which reloads without a progress
                // dialog and replaces the rows.
                page = 1;
                new DailyRepairAcceptActivity.GetDataTask(DailyRepairAcceptActivity.this, mPullRefreshListView).execute(page, 1);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up passes the next page with flag 2, which dealData appends instead of
                // replacing.
                new DailyRepairAcceptActivity.GetDataTask(DailyRepairAcceptActivity.this, mPullRefreshListView).execute(page + 1, 2);
                page = page + 1;
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // 稍作延迟后加载首页数据
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // First load uses flag 0, so a progress dialog is shown while it runs.
                getDailyRepairAcceptList(1, 0);
            }
        }, 50);
    }

    /**
     * flag selects the behaviour: 0 shows a progress dialog and replaces the rows, 1 replaces them
     * silently, 2 appends them. The request body carries only workDeptNo and checkUser.
     */
    private void getDailyRepairAcceptList(final int page, final int flag) {
        DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        params = new HashMap<String,String>();
        // An empty mTo_str, which queryInformation sets when no department is chosen, leaves
        // workDeptNo out of the request.
        if(!TextUtils.isEmpty(mTo_str)){
            params.put("workDeptNo",mTo_str);
        }
        // userNo comes from the login preferences and is null if it was never stored.
        params.put("checkUser", userNo);
        final OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "日修验收查询列表接口：" + "http://erp.example:81/erp/msb/do?_pageId=msbjAcceptController&_action=getAcceptList" + "||" + params.toString());
        mHttpHelper.post("http://erp.example:81/erp/msb/do?_pageId=msbjAcceptController&_action=getAcceptList", params,
                new BaseCallback<String>() {

                    @Override
                    public void onRequestBefore() {

                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        // Every outcome ends the pull-to-refresh indicator, so a failed pull does
                        // not leave the list spinning.
                        mPullRefreshListView.onRefreshComplete();
                        dialogUtil.closeProgressDialog();
                        CustomToast.showToast(DailyRepairAcceptActivity.this, "连接服务器失败", 1000);
                    }

                    @Override
                    public void onSuccess(Response response, String resString) {
                        mPullRefreshListView.onRefreshComplete();
                        if (flag == 0) {
                            dialogUtil.closeProgressDialog();
                        }
                        dealData(resString, flag);
                        LogUtils.d("111", "订单号列表返回的数据：" + resString);
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        mPullRefreshListView.onRefreshComplete();
                        if (flag == 0) {
                            dialogUtil.closeProgressDialog();
                        }
                        CustomToast.showToast(DailyRepairAcceptActivity.this, "请求数据错误", 1000);
                    }
                });
    }

    /**
     * Expects an object like {"statusCode":"200","message":"...","data":[...]}; Gson maps the data
     * array to models. Any other status shows the message text.
     */
    private void dealData(String resString, int flag) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("statusCode") ? "" : jsonObject.getString("statusCode");
            String msg = jsonObject.isNull("message") ? "" : jsonObject.getString("message");
            if ("200".equals(status)) {
                List<OverhaulCompleteModal> datas = new Gson().fromJson(jsonObject.getString("data"),
                        new TypeToken<List<OverhaulCompleteModal>>() {
                        }.getType());
                // The new rows replace or extend the old ones, so the select-all icon and myflag
                // go back to off.
                mSelectAllIv.setImageResource(R.mipmap.no_select_white2);
                myflag = "0";
                // An empty result keeps the current rows for an append (flag 2) and only shows a
                // toast; for a replace it clears the rows so a filter with no matches shows an
                // empty list.
                if (datas.size() == 0) {
                    if (flag == 2) {
                        CustomToast.showToast(this, "暂无更多信息", 1000);
                    } else {
                        CustomToast.showToast(this, "暂无该分类信息", 1000);
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Flag 2 appends to the current list; otherwise the current list is emptied
                    // and the adapter is pointed at the new list.
                    if (flag == 2) {
                        adapter.addlist(datas);
                    } else {
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.setmDatas(datas);
                    }
                    // Counts toward ishow, so the filter container appears once both this and the
                    // department list have arrived.
                    handler.sendEmptyMessage(0);
                    adapter.notifyDataSetChanged();
                }
            } else {
                CustomToast.showToast(this, msg, 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Only JSON parsing errors from org.json land here.
            CustomToast.showToast(this, "服务器异常！", 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles selection for every row and first empties any pending submission list.
            // Example: three rows with myflag "0" become three rows with isSelect "1", each
            // prefilled with the R.string.qualified opinion, and myflag becomes "1"; a second tap
            // clears all three and blanks their opinions.
            case R.id.repair_accept_select_all_iv:
                overhaulCompleteUtilList.clear();
                if ("1".equals(myflag)) {
                    mSelectAllIv.setImageResource(R.mipmap.no_select_white2);
                    myflag = "0";
                    for (int i = 0; i < adapter.getmDatas().size(); i++) {
                        adapter.getmDatas().get(i).setIsSelect("0");
                        adapter.getmDatas().get(i).setInputContent("");
                    }
                } else {
                    mSelectAllIv.setImageResource(R.mipmap.select_white2);
                    myflag = "1";
                    for (int i = 0; i < adapter.getmDatas().size(); i++) {
                        adapter.getmDatas().get(i).setIsSelect("1");
                        adapter.getmDatas().get(i).setInputContent(getResources().getString(R.string.qualified));
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.right_tv:
                getInfomation();
                break;
            case R.id.workDeptNo_ll:
                showDialog(mTo_tv, libraryList);
                break;
        }
    }
    /**
     * Picking an entry shows "DEPNO name" in tv, stores the position as its tag and reloads the
     * job list filtered by that DEPNO; typing a query in the dialog requests departments again
     * with flag 1.
     */
    private void showDialog(final TextView tv, final List<SelectItem> selectItems) {
        final MyCommonDialog commonDialog = new MyCommonDialog(this, selectItems, "选择部门");
        commonDialog.setOnItemclickListener(new MyCommonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                deptIndex = position;
                // The type is read from libraryList and the name from selectItems; showDialog is
                // only called with libraryList, so both come from the same entry.
                tv.setText(libraryList.get(position).getType() + " " + selectItems.get(position).getName());
                key = libraryList.get(position).getType();
                tv.setTag(position);
                queryInformation(libraryList.get(position).getType());
                commonDialog.dismiss();
            }

            @Override
            public void onQuery(String proPerty, final MyCommonDialog.ListAdapter dialogAdapter) {
                requestLibs(proPerty, 1, dialogAdapter);
            }
        });
        commonDialog.show();
    }

    /**
     * key is URL-encoded before it is posted. A progress dialog is shown for every call, including
     * the startup load and every dialog search.
     */
    private void requestLibs(String key, final int flag, final MyCommonDialog.ListAdapter dialogAdapter) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String,String> params = new HashMap<String, String>();
        params.put("key",  TextUtil.toURLEncoded(key));
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url","部门编号：" + "http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=getLsToAPP");
        mHttpHelper.post("http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=getLsToAPP", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(DailyRepairAcceptActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                dealInventoryData(resString, flag, dialogAdapter);
                LogUtils.d("111", "交通工具：" + resString);

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(DailyRepairAcceptActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Expects {"status":"200","backMsg":"[...]"}, where backMsg is a string that is parsed again
     * as a JSON array of objects with DEPNAME and DEPNO.
     */
    private void dealInventoryData(String resString, int flag, MyCommonDialog.ListAdapter dialogAdapter) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                // The list is emptied before refilling, so each dialog search replaces the earlier
                // results instead of adding to them.
                libraryList.clear();
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("DEPNAME").toString().trim());
                        item.setType(obj.getString("DEPNO").toString().trim());
                        libraryList.add(item);
                    }
                    // dialogAdapter is null for the startup load, so only dialog searches refresh
                    // the dialog's list.
                    if (dialogAdapter != null) {
                        dialogAdapter.notifyDataSetChanged();
                    }
                    if (flag == 0) {
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    // The dialog is still refreshed on an empty result so that it shows no entries
                    // rather than stale ones.
                    if (dialogAdapter != null) {
                        dialogAdapter.notifyDataSetChanged();
                    }
                    CustomToast.showToast(this, "查无数据！", 1000);
                }
            } else {
                // A failing status is only reported for dialog searches; the startup load fails
                // without a toast.
                if (1 == flag) {
                    CustomToast.showToast(this, jsonObject.getString("msg"), 1000);
                }
            }
        } catch (JSONException e) {
            // A missing key, such as DEPNAME in one element, stops parsing here and only prints
            // the stack trace; entries added before it stay in libraryList.
            e.printStackTrace();
        }
    }

    /**
     * A null or empty department becomes "", which drops the workDeptNo filter; in every case the
     * list reloads from page 1 with a progress dialog.
     */
    private void queryInformation(String s) {
        if (!TextUtils.isEmpty(s)) {
            mTo_str = s;
        } else {
            mTo_str = "";
        }
        getDailyRepairAcceptList(1, 0);
    }
    /**
     * Posts the field data, so getInfomation must set it before this call; flag 0 shows a progress
     * dialog.
     */
    private void getDailyRepairAcceptconfirm(final int page, final int flag) {
        DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        params = new HashMap<>();
        params.put("data",data);
        final OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/msb/do?_pageId=msbjAcceptController&_action=setAcceptEdit", params,
                new BaseCallback<String>() {

                    @Override
                    public void onRequestBefore() {

                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        dialogUtil.closeProgressDialog();
                        CustomToast.showToast(DailyRepairAcceptActivity.this, "连接服务器失败", 1000);
                    }

                    @Override
                    public void onSuccess(Response response, String resString) {
                        if (flag == 0) {
                            dialogUtil.closeProgressDialog();
                        }
                        dealConfirmData(resString, flag);
                        LogUtils.d("111", "订单号列表返回的数据：" + resString);
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        if (flag == 0) {
                            dialogUtil.closeProgressDialog();
                        }
                        CustomToast.showToast(DailyRepairAcceptActivity.this, "请求数据错误", 1000);
                    }
                });
    }

    /**
     * Expects the same statusCode and message fields as the list response; the message is shown
     * whether or not the submit succeeded.
     */
    private void dealConfirmData(String resString, int flag) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("statusCode") ? "" : jsonObject.getString("statusCode");
            String msg = jsonObject.isNull("message") ? "" : jsonObject.getString("message");
            if ("200".equals(status)) {

               CustomToast.showToast(this,msg, 1000);
                //刷新页面
                getDailyRepairAcceptList(1, 1);

            } else {
                CustomToast.showToast(this,msg, 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器异常！", 1000);
        }
    }

    /**
     * Builds the submission from selected rows only. Example: rows A (selected, opinion "合格"), B
     * (not selected) and C (selected, no jobTaskNo) give one entry for A with its opinion
     * URL-encoded, a toast for C, and then the submit request.
     */
    private void getInfomation() {
        overhaulCompleteUtilList.clear();
        for (int i = 0; i < adapter.getmDatas().size(); i++) {
            if ("1".equals(adapter.getmDatas().get(i).getIsSelect())) {
                if (!TextUtils.isEmpty(adapter.getmDatas().get(i).getJobTaskNo())) {
                    mJobTaskNo_str = adapter.getmDatas().get(i).getJobTaskNo();
                    mAcceptResult_str = TextUtil.toURLEncoded(adapter.getmDatas().get(i).getInputContent());
                    mCheckUser_str = adapter.getmDatas().get(i).getCheckUser();
                    overhaulCompleteUtil = new OverhaulCompleteModal(mJobTaskNo_str, mAcceptResult_str, mCheckUser_str);
                    // overhaulCompleteUtil ends up as the last row added, which the handler later
                    // reads.
                    overhaulCompleteUtilList.add(overhaulCompleteUtil);
                } else {
                    CustomToast.showToast(this, "JobTaskNo为空！", 1000);
                }
            }
        }
        // Nothing is sent when no selected row has a jobTaskNo.
        if(overhaulCompleteUtilList.size() != 0){
            data = new Gson().toJson(overhaulCompleteUtilList);
            getDailyRepairAcceptconfirm(1, 0);

        } else {
            CustomToast.showToast(this, "请选择要检修完工的条目！", 1000);
        }
    }

    /**
     * Message 0 is posted after a non-empty job list load and after a non-empty startup department
     * load; from the second one on, the filter container is visible.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ishow++;
                    if (ishow > 1) {
                        mContainerLl.setVisibility(View.VISIBLE);
                        // If the last submitted model carries a department, the label is matched
                        // against both DEPNO and DEPNAME; the last match in the list wins and sets
                        // deptIndex.
                        if (null != overhaulCompleteUtil && !TextUtils.isEmpty(overhaulCompleteUtil.getTo())) {
                            for (int i = 0; i < libraryList.size(); i++) {
                                if (overhaulCompleteUtil.getTo().equals(libraryList.get(i).getType())) {
                                    deptIndex = i;
                                    mTo_tv.setText(libraryList.get(i).getType() + " " + libraryList.get(i).getName());
                                }
                                if (overhaulCompleteUtil.getTo().equals(libraryList.get(i).getName())) {
                                    deptIndex = i;
                                    mTo_tv.setText(libraryList.get(i).getType() + " " + libraryList.get(i).getName());
                                }
                            }
                            // With no match and an empty label, the raw getTo value is shown as it
                            // is.
                            if (mTo_tv.getText().toString().trim().isEmpty()) {
                                mTo_tv.setText(overhaulCompleteUtil.getTo());
                            }
                        }
                    }
                    if (ishow > 1) {
                        mContainerLl.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    // 这里允许手工修改
    public class ListViewTestAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<OverhaulCompleteModal> mDatas;
        private Context mContext;
        /**
         * Position of the row whose opinion field was last tapped, so focus can be restored after
         * a redraw; -1 means none is pending.
         */
        private int index = -1;

        public ListViewTestAdapter(Context context, List<OverhaulCompleteModal> data) {
            mContext = context;
            mDatas = data;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public List<OverhaulCompleteModal> getmDatas() {
            return mDatas;
        }

        /**
         * Replaces the list reference, while clear and addlist change the current list in place.
         */
        public void setmDatas(List<OverhaulCompleteModal> mDatas) {
            this.mDatas = mDatas;
        }

        public void addlist(List<OverhaulCompleteModal> mDatas) {
            this.mDatas.addAll(mDatas);
        }

        public void clear() {
            this.mDatas.clear();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            DailyRepairAcceptActivity.ListViewTestAdapter.ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_daily_repair_accept_layout, null);
                holder = new DailyRepairAcceptActivity.ListViewTestAdapter.ViewHolder();
                holder.Select = (ImageView) convertView.findViewById(R.id.repair_accept_select_iv);
                holder.jobTaskNo = (TextView) convertView.findViewById(R.id.repair_accept_seqno_tv);
                holder.sourceType = (TextView) convertView.findViewById(R.id.repair_accept_source_type_tv);
                holder.eqNoAll = (TextView) convertView.findViewById(R.id.repair_accept_device_code_tv);
                holder.eqName = (TextView) convertView.findViewById(R.id.repair_accept_device_name_tv);
                holder.workDeptNo = (TextView) convertView.findViewById(R.id.repair_accept_overhaul_unit_tv);
                holder.taskStarDate = (TextView) convertView.findViewById(R.id.repair_accept_work_date_tv);
                holder.jobCont = (TextView) convertView.findViewById(R.id.repair_accept_work_content_tv);
                holder.acceptResult = (ExtendedEditText) convertView.findViewById(R.id.repair_accept_complete_opinion_ev);

                convertView.setTag(holder);
            } else {
                holder = (DailyRepairAcceptActivity.ListViewTestAdapter.ViewHolder) convertView.getTag();
            }
            // Kept final so the click, focus and text listeners below write to this row's model.
            final OverhaulCompleteModal overhaulCompleteUtil = mDatas.get(position);
            holder.jobTaskNo.setText(overhaulCompleteUtil.getJobTaskNo());
            holder.sourceType.setText(overhaulCompleteUtil.getSourceType());
            holder.eqNoAll.setText(overhaulCompleteUtil.getEqNoAll());
            holder.eqName.setText(overhaulCompleteUtil.getEqName());
            holder.workDeptNo.setText(overhaulCompleteUtil.getWorkDeptNo());
            holder.taskStarDate.setText(DateUtils.changeDateType(overhaulCompleteUtil.getTaskStarDate()));
            holder.jobCont.setText(overhaulCompleteUtil.getJobCont());
            // A selected row with an empty opinion gets "合格" written into both the field and the
            // model, so getInfomation submits it even if the user never typed anything.
            if (!TextUtils.isEmpty(overhaulCompleteUtil.getIsSelect()) && "1".equals(overhaulCompleteUtil.getIsSelect())) {
                holder.Select.setImageResource(R.mipmap.select_white2);
                if (TextUtils.isEmpty(overhaulCompleteUtil.getInputContent())) {
                    holder.acceptResult.setText("合格");
                    overhaulCompleteUtil.setInputContent(holder.acceptResult.getText().toString().trim());
                } else {
                    holder.acceptResult.setText(overhaulCompleteUtil.getInputContent());
                }
            } else {
                holder.Select.setImageResource(R.mipmap.no_select_white2);
                // An unselected row keeps typed text but loses the "合格" default, so deselecting
                // drops only the prefilled opinion.
                if (!TextUtils.isEmpty(overhaulCompleteUtil.getInputContent()) && !"合格".equals(overhaulCompleteUtil.getInputContent())) {
                    holder.acceptResult.setText(overhaulCompleteUtil.getInputContent());
                } else {
                    holder.acceptResult.setText("");
                    overhaulCompleteUtil.setInputContent(holder.acceptResult.getText().toString().trim());
                }
            }
            // Deselecting a row also turns select-all off; selecting a row never turns it on, even
            // when every row ends up selected.
            holder.Select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(overhaulCompleteUtil.getIsSelect()) && "1".equals(overhaulCompleteUtil.getIsSelect())) {
                        overhaulCompleteUtil.setIsSelect("0");
                        mSelectAllIv.setImageResource(R.mipmap.no_select_white2);
                        myflag = "0";
                    } else {
                        overhaulCompleteUtil.setIsSelect("1");
                    }
                    notifyDataSetChanged();
                }
            });

            final DailyRepairAcceptActivity.ListViewTestAdapter.ViewHolder holder1 = holder;

            // ACTION_UP records the tapped row; returning false lets the field still take focus
            // and handle the touch.
            holder.acceptResult.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        index = position;
                    }
                    return false;
                }
            });
            // While focused, a TextWatcher copies the trimmed text into this row's model and the
            // hint is moved into the tag. On losing focus the hint comes back from the tag and
            // every watcher is removed; row views are recycled, so a leftover watcher would keep
            // writing into the model of an earlier row.
            holder.acceptResult.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (holder1.acceptResult.hasFocus()) {
                        holder1.acceptResult.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                String protagString = s.toString().trim();
                                overhaulCompleteUtil.setInputContent(protagString);
                            }
                        });
                        holder1.acceptResult.setTag(holder1.acceptResult.getHint().toString());
                        holder1.acceptResult.setHint("");
                    } else {
                        holder1.acceptResult.setHint(holder1.acceptResult.getTag().toString());
                        holder1.acceptResult.clearTextChangedListeners();
                    }
                }
            });
            // After notifyDataSetChanged redraws the list, the tapped row's field gets focus back
            // with the cursor at the end; index is reset so this happens only once.
            if (index != -1) {
                if (index == position) {
                    holder.acceptResult.requestFocus();
                    holder.acceptResult.setSelection(holder.acceptResult.getText().length());
                    index = -1;
                }
            }
            return convertView;
        }

        class ViewHolder {
            public ImageView Select;
            public TextView jobTaskNo;
            public TextView sourceType;
            public TextView eqNoAll;
            public TextView eqName;
            public TextView workDeptNo;
            public TextView taskStarDate;
            public TextView jobCont;
            public ExtendedEditText acceptResult;

        }
    }

    /**
     * doInBackground only stores the page and flag arguments; onPostExecute then runs the loader
     * on the main thread with them.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {
        private Context context;
        private PullToRefreshListView mPullRefreshListView;
        private int pageArg;
        private int flagArg;

        public GetDataTask(Context context, PullToRefreshListView mPullRefreshListView) {
            this.context = context;
            this.mPullRefreshListView = mPullRefreshListView;
        }

        @Override
        protected String doInBackground(Integer... params) {
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            getDailyRepairAcceptList(pageArg, flagArg);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
