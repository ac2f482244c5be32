package com.lannoria.family.activity.home.equipment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.EquimenTodolistBean;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.view.MyCommonDialog;
import com.lannoria.family.view.VerticalDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作待办
 */
public class ToDoListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ToDoListActivity.class.getSimpleName();

    private PullToRefreshListView mPullRefreshListView;//列表
    private LinearLayout mTopTitleLl;  //滚动上来后显示的顶部导航

    private ToDoListAdapter adapter;
    /**
     * Current page number. Pull-down resets it to 1, and pull-up advances it by one for each
     * further page it loads.
     */
    private int page = 1; //分页标示是第一页

    private LinearLayout mContainerLl;  //seek头部主体布局

    private LinearLayout mPersonDepartmentLl;  //部门查询条件
    private TextView mPersonDepartmentTv;
    private EditText mPersonNumberEt;
    private LinearLayout mStartDateLl;
    private TextView mStartDateTv;
    private LinearLayout mEndDateLl;
    private TextView mEndDateTv;
    private TextView mQueryTv;

    /**
     * Filter values copied from the header views at each list request; the two dates are kept with
     * their dashes removed.
     */
    private String personDept = "";
    private String personNum = "";
    private String startDate = "";
    private String endDate = "";

    /**
     * Department choices shown by the selection dialog, refilled in place by dealInventoryData;
     * each item holds the department number in type and the department name in name.
     */
    private List<SelectItem> libraryList = new ArrayList<>();
    private String key;

    private View headerView;  //列表头部布局
    private SharedPreferences preferences;
    private String userNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_do_list);
        initViews();
        initActivity();
    }

    private void initViews() {

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        mTopTitleLl = (LinearLayout) findViewById(R.id.top_title_ll);
        // The header is inflated without a parent and added as a ListView header, so the filter
        // fields scroll together with the rows.
        headerView = LayoutInflater.from(this).inflate(R.layout.todolist_header_layout,null);
        mPullRefreshListView.getRefreshableView().addHeaderView(headerView);

        mContainerLl = (LinearLayout) headerView.findViewById(R.id.container_ll);

        mPersonDepartmentLl = (LinearLayout) headerView.findViewById(R.id.person_department_ll);
        mPersonDepartmentTv = (TextView) headerView.findViewById(R.id.person_department_tv);
        mPersonNumberEt = (EditText) headerView.findViewById(R.id.person_number_et);
        mStartDateLl = (LinearLayout) headerView.findViewById(R.id.start_date_ll);
        mStartDateTv = (TextView) headerView.findViewById(R.id.start_date_tv);
        mEndDateLl = (LinearLayout) headerView.findViewById(R.id.end_date_ll);
        mEndDateTv = (TextView) headerView.findViewById(R.id.end_date_tv);
        mQueryTv = (TextView) headerView.findViewById(R.id.query_tv);

        headerView.requestFocus();
        headerView.requestFocusFromTouch();
        mPersonDepartmentLl.setOnClickListener(this);
        mStartDateLl.setOnClickListener(this);
        mEndDateLl.setOnClickListener(this);
        mTopTitleLl.setOnClickListener(this);

        mQueryTv.setOnClickListener(this);

    }

    private void initActivity() {

        // userNo is null when "loginResult" has no "userNo"; getInventoryQueryList then has no
        // fallback person number to send.
        preferences = getSharedPreferences("loginResult",Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);

        // Flag 0 shows a progress dialog. The list is not requested here, because it needs the
        // department number that this lookup's success stores.
        requestUserDept(0);
        // Preloads the department choices with an empty keyword; flag 0 shows no waiting dialog,
        // and the null adapter means there is nothing to notify.
        requestLibs("",0,null);


        // With the mode DISABLED, this code enables neither pull gesture, so the refresh listener
        // below acts only if the mode is changed.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // Flag 1 reloads page 1 without a progress dialog, and dealData replaces the rows.
                new GetDataTask(ToDoListActivity.this, mPullRefreshListView).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Flag 2 makes dealData append. page advances at once, before any response: from
                // 1, the request asks for 2 and page becomes 2.
                new GetDataTask(ToDoListActivity.this, mPullRefreshListView)
                        .execute(page + 1, 2);
                page = page + 1;
            }
        });

        mPullRefreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Bundle bundle = new Bundle();
                        // Positions 0 and 1 are treated as non-data rows, so the data index is
                        // position minus 2; for example, position 5 opens the bean at index 3.
                        if (position < 2) {
                            return;
                        }
                        bundle.putParcelable("equipmentBean",adapter.getmDatas().get(position - 2));
                        pageJumpResultActivity(ToDoListActivity.this, ToDoListDetailActivity.class, bundle);
                    }
                });

        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The floating top bar stays hidden while the first or second list entry is at the
                // top; further down it appears, and tapping it scrolls back (see onClick).
                if(1 == firstVisibleItem || 0 == firstVisibleItem){
                    mTopTitleLl.setVisibility(View.GONE);
                }else{
                    mTopTitleLl.setVisibility(View.VISIBLE);
                }
            }
        });

        // The adapter starts empty; rows arrive only through dealData.
        adapter = new ToDoListAdapter(ToDoListActivity.this, R.layout.query_todolist_item);
        mPullRefreshListView.setAdapter(adapter);
    }

    /**
     * Looks up the department of userNo. Flag 0 shows a progress dialog that is closed on success
     * or error; other flags run without one.
     */
    private void requestUserDept(final int flag) {

        final DialogUtil dialogUtil = new DialogUtil(this);
        if(flag == 0){
            dialogUtil.showProgressDialog("正在加载...");
        }
        Map<String ,String> params = new HashMap<String, String>();
        params.put("empNo", userNo);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "查询部门接口：http://erp-hd.example/erp/hd/do?_pageId=hdjja01A&_action=getDeptName||"
                + params.toString());
        mHttpHelper.post("http://erp-hd.example/erp/hd/do?_pageId=hdjja01A&_action=getDeptName", params,
                new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Closes the dialog whatever the flag; with a nonzero flag, none was shown.
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ToDoListActivity.this,"连接服务器失败",1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                LogUtils.d("111", "审批列表返回的数据：" + resString);
                if(flag == 0){
                    dialogUtil.closeProgressDialog();
                }
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("statusCode") ? "" : jsonObject.getString("statusCode");
                    if("200".equals(status)){
                        // The label shows "deptNo deptName", with a missing field as an empty
                        // string. The tag holds only deptNo, which is what getInventoryQueryList
                        // reads.
                        mPersonDepartmentTv.setText((jsonObject.isNull("deptNo") ? "":jsonObject.getString("deptNo"))
                                + " " + (jsonObject.isNull("deptName") ? "":jsonObject.getString("deptName")));
                        mPersonDepartmentTv.setTag(jsonObject.isNull("deptNo") ? "":jsonObject.getString("deptNo"));
                        // Runs only after the tag is set, since getInventoryQueryList sends
                        // nothing without a department number.
                        getInventoryQueryList(1,0);
                    }else{
                        // If "message" is absent, getString throws JSONException, and the catch
                        // below shows the generic server error toast instead.
                        CustomToast.showToast(ToDoListActivity.this,jsonObject.getString("message"),1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(ToDoListActivity.this,"服务器异常！",1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if(flag == 0){
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(ToDoListActivity.this,"请求数据错误",1000);
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.person_department_ll:
                showDialog(mPersonDepartmentTv,libraryList);
                break;

            case R.id.start_date_ll:
                // Each tap builds a new picker, and building it resets the label to today's date,
                // so an earlier choice is replaced unless the user picks again.
                initDateViewStart(mStartDateTv);
                customDatePickerStart.showDate();
                break;
            case R.id.end_date_ll:
                initDateViewEnd(mEndDateTv);
                customDatePickerEnd.showDate();
                break;
            case R.id.top_title_ll:
                // Scrolls to the first entry, which brings the filter header back into view; the
                // scroll listener then hides this bar.
                mPullRefreshListView.getRefreshableView().setSelection(0);
                break;
            case R.id.query_tv:
                // A query always asks for page 1 with a progress dialog. The page field is not
                // reset here, so a later pull-up continues from its earlier value.
                getInventoryQueryList(1,0);
                break;
        }
    }

    /**
     * Waits two seconds on a background thread, then starts a list request. params[0] is the page
     * and params[1] is the flag passed to getInventoryQueryList.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        private Context context;
        private PullToRefreshListView mPullRefreshListView;

        public GetDataTask(Context context, PullToRefreshListView mPullRefreshListView) {
            this.context = context;
            this.mPullRefreshListView = mPullRefreshListView;
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                // If the wait is interrupted, the request is skipped.
                Thread.sleep(2000);
                getInventoryQueryList(params[0],params[1]);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Ends the pull indicator once the background step returns; the rows themselves change
            // when dealData handles the response.
            adapter.notifyDataSetChanged();
            mPullRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Sends one list request for the given 1-based page. Flag 0 shows a progress dialog; flags 1
     * and 2 only affect how dealData treats the result.
     */
    public void getInventoryQueryList(int page,final int flag) {

        final DialogUtil dialogUtil = new DialogUtil(this);
        if(flag == 0){
            dialogUtil.showProgressDialog("正在加载...");
        }
        Map<String ,String> params = new HashMap<String, String>();
        // The department number comes from the tag, not from the visible text, which also contains
        // the name.
        personDept = mPersonDepartmentTv.getTag() == null ? "" : (mPersonDepartmentTv.getTag()).toString().trim();
        personNum = mPersonNumberEt.getText().toString().trim();
        // The labels hold yyyy-MM-dd, so removing the dashes sends yyyyMMdd; an empty label leaves
        // that date out of the request.
        startDate = mStartDateTv.getText().toString().trim().replace("-","");
        endDate = mEndDateTv.getText().toString().trim().replace("-","");

        if (!TextUtils.isEmpty(personDept)) {

            params.put("workDeptNo", personDept);
            // The typed person number takes priority, then the logged-in userNo; if both are
            // empty, no person filter is sent.
            if(!TextUtils.isEmpty(personNum)){
                params.put("repairDirecNo", personNum);
            }else{
                if(!TextUtils.isEmpty(userNo)){
                    params.put("repairDirecNo", userNo);
                }
            }
            if(!TextUtils.isEmpty(startDate)){
                params.put("startDate", startDate);
            }
            if(!TextUtils.isEmpty(endDate)){
                params.put("endDate", endDate);
            }
            // The page number goes under "numPerPage" and the fixed "16" under "pageNum", using
            // the server's key names as they stand.
            params.put("numPerPage", String.valueOf(page));
            params.put("pageNum","16");
            OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
            LogUtils.d("111", "列表接口：http://erp-jh.example:81/erp/msb/do?_pageId=msbjMyTaskMobile&_action=getMyTaskList||"
                    + params.toString());
            mHttpHelper.post("http://erp-jh.example:81/erp/msb/do?_pageId=msbjMyTaskMobile&_action=getMyTaskList",
                    params, new BaseCallback<String>() {
                @Override
                public void onRequestBefore() {

                }

                @Override
                public void onFailure(Request request, Exception e) {
                    // Closes the dialog whatever the flag, as in requestUserDept.
                    dialogUtil.closeProgressDialog();
                    CustomToast.showToast(ToDoListActivity.this,"连接服务器失败",1000);
                }

                @Override
                public void onSuccess(Response response, String resString) {
                    LogUtils.d("111", "审批列表返回的数据：" + resString);
                    if(flag == 0){
                        dialogUtil.closeProgressDialog();
                    }
                    ToDoListActivity.this.dealData(resString,flag);
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    if(flag == 0){
                        dialogUtil.closeProgressDialog();
                    }
                    CustomToast.showToast(ToDoListActivity.this,"请求数据错误",1000);
                }
            });
        } else {
            CustomToast.showToast(this, "请选择人员所在部门!", 1000);
        }
    }

    /**
     * Applies a list response. Only statusCode "200" touches the rows; any other status shows the
     * server's message.
     */
    private void dealData(String resString,int flag) {

        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("statusCode") ? "" : jsonObject.getString("statusCode");
            if("200".equals(status)) {
                // Gson maps the "data" JSON array to beans; a missing "data" raises JSONException,
                // which the catch below handles.
                List<EquimenTodolistBean> datas = new Gson().fromJson(jsonObject.getString("data"),
                        new TypeToken<List<EquimenTodolistBean>>(){}.getType());
                // On an empty page, flag 2 keeps the current rows and reports that there is no
                // more. Any other flag clears the list, so a query with no matches shows an empty
                // list.
                if(datas.size() == 0){
                    if(flag == 2){
                        CustomToast.showToast(this, "暂无更多信息", 1000);
                    }else{
                        CustomToast.showToast(this, "暂无该分类信息", 1000);
                        if(adapter.getmDatas().size()!=0){
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    // On a non-empty page, flag 2 appends to the existing rows, while flags 0 and
                    // 1 replace them.
                    if(flag == 2){
                        adapter.addlist(datas);
                    }else{
                        if(adapter.getmDatas().size()!=0){
                            adapter.clear();
                        }
                        adapter.setmDatas(datas);
                    }
                    adapter.notifyDataSetChanged();
                }
            }else {
                CustomToast.showToast(this, jsonObject.getString("message"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this,"服务器异常！",1000);
        }
    }

    private int deptIndex;
    /**
     * Opens the department picker over selectItems. The chosen position is looked up in
     * libraryList, so the dialog must be showing that same list.
     */
    private void showDialog(final TextView tv,List<SelectItem> selectItems) {
        final MyCommonDialog commonDialog = new MyCommonDialog(this, selectItems, "选择部门");
        commonDialog.setOnItemclickListener(new MyCommonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                deptIndex = position;
                // Sets the label to "number name" and the tag to the number, matching
                // requestUserDept, so the next query uses the chosen department.
                tv.setText(libraryList.get(position).getType()+" "+libraryList.get(position).getName());
                key = libraryList.get(position).getType();
                tv.setTag(libraryList.get(position).getType());
                commonDialog.dismiss();
            }
            @Override
            public void onQuery(String keyWord, MyCommonDialog.ListAdapter dialogAdapter) {
                // A keyword search reloads the choices with flag 1, which shows a waiting dialog
                // and server messages, and passes the dialog's adapter to be notified.
                requestLibs(keyWord,1,dialogAdapter);
            }
        });
        commonDialog.show();
    }

    /**
     * 单位编号
     * @param keyWord
     * @param flag
     * @param dialogAdapter
     */
    private void requestLibs(String keyWord, final int flag, final MyCommonDialog.ListAdapter dialogAdapter) {
        // Fetches the departments matching keyWord, which is URL-encoded before being added to the
        // params. Flag 1 shows and later dismisses a waiting dialog.
        final VerticalDialog dialogUtil = new VerticalDialog(this);
        if(1 == flag) dialogUtil.show();
        Map<String,String> libsparams = new HashMap<String, String>();
        libsparams.put("key", TextUtil.toURLEncoded(keyWord));

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "部门编号：http://erp-jh.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=getLsToAPP");
        mHttpHelper.post("http://erp-jh.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=getLsToAPP", libsparams,
                new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if(1 == flag) dialogUtil.dismiss();
                CustomToast.showToast(ToDoListActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if(1 == flag) dialogUtil.dismiss();
                ToDoListActivity.this.dealInventoryData(resString,flag,dialogAdapter);
                LogUtils.d("111", "交通工具："+resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if(1 == flag) dialogUtil.dismiss();
                CustomToast.showToast(ToDoListActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Here success means "status" equals "200", ignoring case, and the rows come from "backMsg", a
     * string holding a JSON array.
     */
    private void dealInventoryData(String resString, int flag, MyCommonDialog.ListAdapter dialogAdapter) {

        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                // A non-empty array replaces libraryList, mapping each entry's trimmed DEPNO to
                // type and DEPNAME to name, then notifies the dialog adapter if one was given.
                if(jsonArray.length() != 0) {
                    libraryList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setType(obj.getString("DEPNO").toString().trim());
                        item.setName(obj.getString("DEPNAME").toString().trim());
                        libraryList.add(item);
                    }
                    if(dialogAdapter != null) dialogAdapter.notifyDataSetChanged();
                } else {
                    // An empty result leaves libraryList unchanged but clears the dialog's
                    // adapter; the "no data" toast also appears for the startup load with flag 0.
                    if(dialogAdapter != null) {
                        dialogAdapter.clear();
                        dialogAdapter.notifyDataSetChanged();
                    }
                    CustomToast.showToast(this, "查无数据!", 1000);
                }
            } else {
                // A non-200 message is shown only for dialog searches (flag 1); the startup load
                // stays silent.
                if(1 == flag) CustomToast.showToast(this, jsonObject.getString("msg"), 1000);
            }
        } catch (JSONException e) {
            // Parse errors are only printed, leaving libraryList as it was.
            e.printStackTrace();
        }

    }

    private CustomDatePicker customDatePickerStart;
    /**
     * Builds the start-date picker: date only, looping wheels, and the chosen text written into
     * tv. tv first gets today in yyyy-MM-dd, the format whose dashes getInventoryQueryList strips.
     */
    private void initDateViewStart(final TextView tv) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        //将当前时间显示在界面上
        tv.setText(sdf.format(date));

        customDatePickerStart = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30",1);
        customDatePickerStart.showSpecificTime(false); // 不显示时和分
        customDatePickerStart.setIsLoop(true); // 允许循环滚动
    }

    private CustomDatePicker customDatePickerEnd;
    /**
     * Mirrors initDateViewStart for the end-date label, with its own picker instance held in
     * customDatePickerEnd.
     */
    private void initDateViewEnd(final TextView tv) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        //将当前时间显示在界面上
        tv.setText(sdf.format(date));

        customDatePickerEnd = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30",1);
        customDatePickerEnd.showSpecificTime(false); // 不显示时和分
        customDatePickerEnd.setIsLoop(true); // 允许循环滚动
    }

//待办适配器
    class ToDoListAdapter extends CommonAdapter<EquimenTodolistBean> {

        public ToDoListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, EquimenTodolistBean equipmentBean) {
            holder.setText(R.id.logisc_code_tv, equipmentBean.getEqName());
            holder.setText(R.id.logisc_name_tv, equipmentBean.getStatus());
        }
    }

    @Override
    public String getActivityName() {
        // Supplies the simple class name as this screen's name for BaseActivity.
        return TAG;
    }
}
