/*
 * Shows a customer contract list with the search form placed in a header view of a pull-to-refresh
 * list, and loads pages by month range, optional contract number, stored user number and page.
 * Search taps, bus events and pull gestures all lead to getDataList with a flag: 0 for a fresh
 * search with a progress dialog, 1 for a pull-down reload, 2 for pull-up paging. getDataList
 * builds the request URL and sends it, and dealData turns the JSON reply into adapter updates. The
 * page field is shared state: paging raises it before the reply comes, and the failed or empty
 * flag 2 paths lower it again.
 */
package com.lannoria.family.activity.home.electricity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.lannoria.family.adapter.CustomerContractAdapter;
import com.lannoria.family.model.CustomContarct;
import com.lannoria.family.model.EventBusBean;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDatePicker;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerContractActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = CustomerContractActivity.class.getSimpleName();
    /**
     * 客户合同主界面
     */
    private PullToRefreshListView mPullRefreshListView; //客户合同列表
    /**
     * Inflated without a parent and added as the list header, so the search controls scroll with
     * the rows and are looked up from this view rather than from the activity layout.
     */
    private View headerView;
    private LinearLayout mContainterLl; //搜索整体Container
    private EditText mContractNoEt;  //合同号
    private LinearLayout mStartDateLl;
    private TextView mStartDateTv; //选择开始月份
    private LinearLayout mEndDateLl;
    private TextView mEndDateTv;  //选择结束月份
    private TextView mSearchTv; //查询按钮

    //搜索字段
    private String mContractNoStr; //合同号
    /**
     * Both dates are held as yyyyMM, because the dashes of the shown yyyy-MM text are removed
     * before use.
     */
    private String mStartDateStr; //开始日期
    private String mEndDateStr; //结束日期

    private CustomerContractAdapter adapter; //客户合同适配器
    /**
     * Reassigned to each parsed reply in dealData before it is handed to the adapter.
     */
    private List<CustomContarct> dataList = new ArrayList<>(); //客户合同列表
    private SharedPreferences preferences;
    /**
     * Read once in initActivity from the loginResult preferences and sent as a path segment of
     * every request.
     */
    private String userNo;  //用户编码

    /**
     * Last page requested; it starts at 0, so a pull-up before any search asks for page 1, while
     * search, pull-down and refresh events reset it to 1.
     */
    private int page;   //第几页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_contract);
        // Registered here and unregistered in onDestroy, so onMessageEvent only gets events while
        // the activity exists.
        EventBus.getDefault().register(this);
        // Views must exist first, because initActivity attaches the adapter and writes the default
        // months into them.
        initViews();
        initActivity();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        headerView = LayoutInflater.from(this).inflate(R.layout.customer_contract_header_layout, null);
        mPullRefreshListView.getRefreshableView().addHeaderView(headerView);
        mContainterLl = (LinearLayout) headerView.findViewById(R.id.containter_ll);
        mContractNoEt = (EditText) headerView.findViewById(R.id.contract_no_et);
        mStartDateLl = (LinearLayout) headerView.findViewById(R.id.start_date_ll);
        mStartDateTv = (TextView) headerView.findViewById(R.id.start_date_tv);
        mEndDateLl = (LinearLayout) headerView.findViewById(R.id.end_date_ll);
        mEndDateTv = (TextView) headerView.findViewById(R.id.end_date_tv);
        mSearchTv = (TextView) headerView.findViewById(R.id.search_tv);

        headerView.requestFocus();
        headerView.requestFocusFromTouch();

        mSearchTv.setOnClickListener(this);
        mStartDateLl.setOnClickListener(this);
        mEndDateLl.setOnClickListener(this);

    }

    /**
     * 初始化活动
     */
    private void initActivity() {
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        userNo = preferences.getString("userNo", null); //用户编码

        adapter = new CustomerContractAdapter(this, R.layout.customer_contract_query_layout);
        mPullRefreshListView.setAdapter(adapter);

        // BOTH enables pull-down, which reloads from page 1 with flag 1, and pull-up, which asks
        // for the next page with flag 2.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                GetDataTask task = new GetDataTask(CustomerContractActivity.this, mPullRefreshListView);
                task.execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                GetDataTask task = new GetDataTask(CustomerContractActivity.this, mPullRefreshListView);
                // Asks for page + 1 and raises page at once; if the reply fails or is empty the
                // callbacks lower it again. Example: with page 3 the request is for 4 and page
                // becomes 4, and an empty reply brings it back to 3.
                task.execute((page + 1), 2);
                page = page + 1;
            }
        });

        adapter.setOnclickListener(new CustomerContractAdapter.OnclickListener() {
            @Override
            public void jumpDetail(int position) {
                Bundle bundle = new Bundle();
                // The row object is cast to Parcelable and passed under the key data; position
                // indexes the adapter's list directly.
                bundle.putParcelable("data", (Parcelable) adapter.getmDatas().get(position));
                pageJumpResultActivity(CustomerContractActivity.this, ContractDetailActivity.class, bundle);
            }
        });

        //默认当前时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        // Both months default to the current month in yyyy-MM form, which getDataList later strips
        // to yyyyMM. No request is made here, so the list stays empty until a search, pull or
        // refresh event.
        mStartDateTv.setText(simpleDateFormat.format(new Date()));
        mEndDateTv.setText(simpleDateFormat.format(new Date()));
    }


    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * 控件的点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_tv:
                // A new search restarts from page 1 and uses flag 0, the only mode that shows a
                // progress dialog.
                page = 1;
                getDataList(page, 0);
                break;
            case R.id.start_date_ll:
                initDatePicker(mStartDateTv);
                break;
            case R.id.end_date_ll:
                initDatePicker(mEndDateTv);
                break;
        }
    }

    /**
     * Opens a month picker whose chosen value is written straight into the given text view; that
     * text is what getDataList reads later.
     */
    private void initDatePicker(final TextView tv) {
        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv.setText(time);
            }
        }, "2010-01", "2030-12", 2);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        // The picker opens at today's date, formatted with the day included.
        customDatePicker.show(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));

    }

    /**
     * 返回合同列表
     */
    private void getDataList(int page, final int flag) {
        mContractNoStr = mContractNoEt.getText().toString().trim();
        // Each month must be non-empty; otherwise a toast is shown and no request is sent.
        if (TextUtils.isEmpty(mStartDateTv.getText().toString().trim())) {
            CustomToast.showToast(this, "请选择开始月份", 1000);
        } else {
            mStartDateStr = mStartDateTv.getText().toString().trim().replace("-", "");

            if (TextUtils.isEmpty(mEndDateTv.getText().toString().trim())){
                CustomToast.showToast(this, "请选择结束月份", 1000);
            }else {
                mEndDateStr = mEndDateTv.getText().toString().trim().replace("-", "");

                final DialogUtil dialogUtil = new DialogUtil(this);
                if (flag == 0){
                    dialogUtil.showProgressDialog("查询中...");
                }

                // Path segments follow in a fixed order: start month, end month, contract number
                // or the literal empty, user number, page. The empty placeholder keeps the later
                // segments in their positions when no contract number is typed.
                StringBuffer sb = new StringBuffer("http://gateway.example:8083/ec/interMobile/customerContractList");
                sb.append("/").append(mStartDateStr);
                sb.append("/").append(mEndDateStr);
                sb.append("/");
                if (!TextUtils.isEmpty(mContractNoStr)){
                    sb.append(mContractNoStr);
                }else {
                    sb.append("empty");
                }
                sb.append("/").append(userNo);
                sb.append("/").append(page);
                final OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
                LogUtils.d("111", "查询合同数据列表接口：" + sb.toString());
                mHttpHelper.get(sb.toString(), new BaseCallback<String>() {
                    @Override
                    public void onRequestBefore() {

                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        // Every callback ends the pull animation first. The dialog is closed only
                        // for flag 0 because only that mode opened it, and flag 2 undoes the page
                        // increment made by the pull-up.
                        mPullRefreshListView.onRefreshComplete();
                        if (flag == 0){
                            dialogUtil.closeProgressDialog();
                        }
                        CustomToast.showToast(CustomerContractActivity.this, "连接服务器失败", 1000);
                        if (flag == 2) {
                            CustomerContractActivity.this.page--;
                        }
                    }

                    @Override
                    public void onSuccess(Response response, String resString) {
                        mPullRefreshListView.onRefreshComplete();
                        if (flag == 0){
                            dialogUtil.closeProgressDialog();
                        }
                        // Parsing and adapter updates happen in dealData, which also rolls back
                        // the page for empty or rejected replies.
                        dealData(resString, flag);
                        LogUtils.d("111", "查询合同列表接口返回的数据：" + resString);
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        mPullRefreshListView.onRefreshComplete();
                        if (flag == 0){
                            dialogUtil.closeProgressDialog();
                        }
                        CustomToast.showToast(CustomerContractActivity.this, "请求数据错误", 1000);
                        if (flag == 2) {
                            CustomerContractActivity.this.page--;
                        }
                    }
                });

            }
        }
    }

    /**
     * 处理数据
     */
    private void dealData(String resString, int flag) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            // Missing status or msg fields are read as empty strings; any status other than Y
            // counts as a rejection, and msg is shown.
            String status = jsonObject.isNull("status")?"":jsonObject.getString("status");
            String msg = jsonObject.isNull("msg")?"":jsonObject.getString("msg");
            if ("Y".equals(status)){
                Gson gson = new Gson();
                // backMsg is parsed as a JSON array of contracts, and dataList is replaced with
                // it, not appended to.
                dataList = gson.fromJson(jsonObject.getString("backMsg"), new TypeToken<List<CustomContarct>>() {
                }.getType());
                if (dataList.size() == 0) {
                    // An empty page while paging means the end was reached, so a toast is shown
                    // and page is rolled back. For a search or reload the adapter is cleared
                    // instead, so old rows don't stay on screen.
                    if (flag == 2) {
                        CustomToast.showToast(this, "暂无更多信息", 1000);
                        page--;
                    } else {
                        CustomToast.showToast(this, "未找到相关信息", 1000);
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Paging appends to the shown rows; any other flag clears them and sets the
                    // new list.
                    if (flag == 2) {
                        adapter.addlist(dataList);
                    } else {
                        if (adapter.getmDatas().size() != 0){
                            adapter.clear();
                        }
                        adapter.setmDatas(dataList);
                    }
                    adapter.notifyDataSetChanged();
                }

            }else {
                CustomToast.showToast(this, msg, 1000);
                if (flag == 2) {
                    page--;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing backMsg field lands here, and paging rolls its page back
            // as in the other failure paths.
            e.printStackTrace();
            CustomToast.showToast(this, "服务器异常！", 1000);
            if (flag == 2) {
                page--;
            }
        }
    }

    /**
     * Runs on the main thread because it touches views; a contractRefresh value of 1 reruns the
     * search from page 1 with the progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean eventBus) {
        if (1 == eventBus.getContractRefresh()){
            page = 1;
            getDataList(page, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新合同列表数据
     *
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
            // The background step only stores the page and flag; the request itself starts from
            // onPostExecute on the main thread, where getDataList can read the views.
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // getDataList sends its request asynchronously, so this notify runs before any reply
            // and redraws the current rows.
            getDataList(pageArg, flagArg);
            adapter.notifyDataSetChanged();
        }
    }
}
