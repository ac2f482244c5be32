/*
 * Shows a pageable list of outbound load orders for vehicles, filtered by warehouse and a start
 * and end date, and opens a detail screen for a tapped row. Setup loads the warehouse list in the
 * background, sets both dates to today and posts the first query shortly after. The query button,
 * the pull-up gesture and the deferred first load all call getCarOutBoundList, whose reply goes
 * through dealData to replace or append the adapter's rows. They share the fields page, warehouse,
 * startTime and endTime, and an int flag chooses the behaviour: 0 shows a progress dialog and
 * replaces the rows, 1 replaces them silently, and 2 appends a page and steps page back if the
 * request fails.
 */
package com.lannoria.family.activity.home.specialsteel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.lannoria.family.model.CarOutBound;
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
 * 车的出站指令列表
 */
public class CarOutBoundListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = CarOutBoundListActivity.class.getSimpleName();
    /**
     * Common prefix for both requests: "/getLoadNoList" is appended for load orders and
     * "/getWarehouseList" for warehouses.
     */
    private static final String URL_BASE = "http://gateway.example:8083/il/do/iljcNJGetLoadNoApi";
    private PullToRefreshListView mPullRefreshListView;
    private LinearLayout mTopTitleLl;    //上移置顶
    private CustomDatePicker customDatePickerStart;   //时间选择器开始日期
    private CustomDatePicker customDatePickerEnd;   //时间选择器结束日期
    private SharedPreferences preferences;
    /**
     * Zero-based index of the last page requested. The query button and pull-down reset it to 0,
     * pull-up adds 1, and a failed flag-2 request takes 1 away again.
     */
    private int page = 0;   //分页
    private CarOutBoundAdapter adapter;
    /**
     * Both dates are kept as yyyyMMdd, with the dashes of the displayed yyyy-MM-dd text removed,
     * and are only re-read from the text views when the query button is pressed.
     */
    private String startTime = "";   //开始时间
    private String endTime = ""; //结束时间
    private String currentTime; //当前时间（年-月-日）
    private TextView mStartTimeTv;  //开始时间
    private TextView mEndTimeTv;  //结束时间
    private TextView mMaterialHouseTv;  //选择库位
    private TextView mQueryTv;  //查询
    /**
     * Set only by picking a row in the warehouse dialog. Until then the empty string is sent as
     * the warehouse parameter.
     */
    private String warehouse = "";   //传给后台的库号
    /**
     * Filled by dealInventoryData from the startup load and from dialog searches. It is only
     * replaced when a search returns at least one warehouse.
     */
    private List<SelectItem> libraryList = new ArrayList<SelectItem>();    //对话框库位列表
    private String userNo;  //登入的用户号
    private View headerView;
    private LinearLayout mTopTitleFloatLl;  //置顶

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_out_bound_list);
        initViews();
        initActivity();
    }

    private void initViews(){
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        mTopTitleLl = (LinearLayout) findViewById(R.id.top_title_ll);
        // Inflated without a parent and added as a list header, so the list's row positions no
        // longer match adapter indexes (see the item click handler).
        headerView = LayoutInflater.from(this).inflate(R.layout.caroutbound_header_layout, null);
        mTopTitleFloatLl = (LinearLayout) headerView.findViewById(R.id.top_titlefloat_ll);
        mPullRefreshListView.getRefreshableView().addHeaderView(headerView);
        mStartTimeTv = (TextView) findViewById(R.id.start_time_tv);
        mEndTimeTv = (TextView) findViewById(R.id.end_time_tv);
        //选择库位
        mMaterialHouseTv = (TextView)headerView.findViewById(R.id.material_house_tv);
        headerView.requestFocus();
        headerView.requestFocusFromTouch();
        mQueryTv = (TextView)headerView.findViewById(R.id.query_tv);
        headerView.findViewById(R.id.material_house_ll).setOnClickListener(this);
        mTopTitleLl.setOnClickListener(this);
        mQueryTv.setOnClickListener(this);
        mStartTimeTv.setOnClickListener(this);
        mEndTimeTv.setOnClickListener(this);
    }

    private void initActivity(){
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        //获取库位列表
        requestLibs("", 0, null);
        // Only the pull-from-end gesture is enabled, so in practice the list is refreshed by
        // paging forward.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Starting over from the first page with flag 1 replaces the rows without showing
                // a progress dialog.
                page = 0;
                new GetDataTask(CarOutBoundListActivity.this, mPullRefreshListView).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the next page before advancing the counter, so page always holds the
                // last page requested. A failed request moves it back.
                new GetDataTask(CarOutBoundListActivity.this, mPullRefreshListView).execute(page + 1, 2);
                page = page + 1;
            }
        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The handler treats positions 0 and 1 as non-data rows, so position 5 maps to
                // adapter index 3, and taps on the first two rows do nothing.
                if (position < 2) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The detail screen receives only the load number of the tapped record, under the
                // key "LOADNO".
                bundle.putString("LOADNO", adapter.getmDatas().get(position - 2).getLOADNO());
                pageJumpResultActivity(CarOutBoundListActivity.this, OutboundDetailActivity.class, bundle);
            }
        });
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //列表滚过第一项后显示置顶栏
                //firstVisibleItem = 1 || 特殊情况时 = 0
                if (1 != firstVisibleItem && 0 != firstVisibleItem) {
                    mTopTitleLl.setVisibility(View.VISIBLE);
                }else{
                    mTopTitleLl.setVisibility(View.GONE);
                }
            }
        });

        //初始化时间控件
        initDateViewStart(mStartTimeTv);
        initDateViewEnd(mEndTimeTv);
        //获取当前日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        currentTime = sdf.format(new Date());  // 当前日期
        //将开始和结束时间都定为系统当前时间
        startTime = currentTime.replace("-", "");
        endTime = currentTime.replace("-", "");
        mStartTimeTv.setText(currentTime);
        mEndTimeTv.setText(currentTime);
        //初始化车的出站指令列表
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getCarOutBoundList(0, 0);
            }
        }, 50);
        //设置适配器
        adapter = new CarOutBoundAdapter(CarOutBoundListActivity.this, R.layout.outbound_list_item);
        mPullRefreshListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.start_time_tv:
                customDatePickerStart.show(mStartTimeTv.getText().toString());
                break;
            case R.id.end_time_tv:
                customDatePickerEnd.show(mEndTimeTv.getText().toString());
                break;
            case R.id.top_title_ll:
                // Scrolls back to the first row. The scroll listener then hides this top bar
                // again.
                mPullRefreshListView.getRefreshableView().setSelection(0);
                break;
            case R.id.material_house_ll:
                //选择库位
                showDialog(mMaterialHouseTv, libraryList);
                break;
            case R.id.query_tv:
                // A new query always restarts from page 0 with the progress dialog and replaces
                // the current rows.
                page = 0;
                //条件查询出站指令列表
                startTime = mStartTimeTv.getText().toString().trim().replace("-", "");
                endTime = mEndTimeTv.getText().toString().trim().replace("-", "");
                // The toast appears only when the warehouse and both dates are all empty. Because
                // the dates start out as today, this happens only if the date texts are empty.
                if (TextUtils.isEmpty(warehouse) && TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)){
                    CustomToast.showToast(CarOutBoundListActivity.this, "请至少输入一个查询条件!", 1000);
                }else {
                    getCarOutBoundList(0, 0);
                }

                break;
        }
    }

    /**
     * 车的出站指令列表
     */
    public void getCarOutBoundList(int page, final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        // Only flag 0 shows a blocking progress dialog. Pull refreshes rely on the list's own
        // refresh indicator, which each callback ends with onRefreshComplete.
        if (flag == 0){
            dialogUtil.showProgressDialog("正在加载...");
        }
        Map<String, String> params = new HashMap<>();
        params.put("warehouse", warehouse);
        params.put("startDate", startTime);
        params.put("endDate", endTime);
        // pageIndex is sent as a decimal string, for example "2" for the third page.
        params.put("pageIndex", page+"");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "列表接口："+URL_BASE+"/getLoadNoList"+"||"+params.toString());
        mHttpHelper.post(URL_BASE+"/getLoadNoList", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(CarOutBoundListActivity.this, "连接服务器失败", 1000);
                // Undoes the increment made by onPullUpToRefresh, so the next pull-up asks for the
                // same page again.
                if (flag == 2) {
                    CarOutBoundListActivity.this.page--;
                }
            }

            @Override
            public void onSuccess(Response response, String resString) {
                mPullRefreshListView.onRefreshComplete();
                LogUtils.d("111", "审批列表返回的数据："+resString);
                if (flag==0){
                    //关闭进度条
                    dialogUtil.closeProgressDialog();
                }
                dealData(resString, flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                if (flag==0){
                    //关闭进度条
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(CarOutBoundListActivity.this, "请求数据错误", 1000);
                if (flag == 2) {
                    CarOutBoundListActivity.this.page--;
                }
            }
        });
    }

    /**
     * 车的出站指令列表数据处理
     */
    private void dealData(String resString, int flag){
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status;
            // A missing or null status becomes "", which fails the "200" check and falls through
            // to showing the reply's "msg" field.
            if (jsonObject.isNull("status")) {
                status = "";
            }else {
                status = jsonObject.getString("status");
            }
            if ("200".equals(status)){
                Gson gson = new Gson();
                // backMsg is read as a string and then parsed by Gson into a list of CarOutBound
                // records.
                List<CarOutBound> datas = gson.fromJson(jsonObject.getString("backMsg"), new TypeToken<List<CarOutBound>>() {}.getType());
                if (datas.size() == 0) {
                    // An empty page while paging keeps the rows already shown. For the other flags
                    // the list is cleared so that no results from a previous query stay visible.
                    if (flag == 2) {
                        CustomToast.showToast(CarOutBoundListActivity.this, "暂无更多信息", 1000);
                    } else {
                        CustomToast.showToast(CarOutBoundListActivity.this, "暂无该分类信息", 1000);
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Flag 2 appends the new page to the existing rows. Flags 0 and 1 clear the
                    // rows and set the new list.
                    if (flag == 2){
                        adapter.addlist(datas);
                    }else{
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.setmDatas(datas);
                    }
                    adapter.notifyDataSetChanged();
                }
            }else {
                CustomToast.showToast(CarOutBoundListActivity.this, jsonObject.getString("msg"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(CarOutBoundListActivity.this, "服务器异常！", 1000);
            // A reply that cannot be parsed counts as a failed page, so the page counter is
            // stepped back as it is for network errors.
            if (flag == 2) {
                page--;
            }
        }
    }
    /**
     * 列表适配器
     */
    class CarOutBoundAdapter extends CommonAdapter<CarOutBound>{
        public CarOutBoundAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, CarOutBound carOutBound) {
            holder.setText(R.id.loadno_tv, carOutBound.getLOADNO());
            holder.setText(R.id.weight_tv, carOutBound.getLOADTOTWGT());
            holder.setText(R.id.num_tv, carOutBound.getLOADTOTQTY());
        }
    }

    /**
     * doInBackground only stores the two arguments, page and flag in that order, and does no work.
     * onPostExecute then starts the real request on the UI thread.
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
            getCarOutBoundList(pageArg, flagArg);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择库位对话框
     */
    private void showDialog(final TextView tv, final List<SelectItem> selectItems) {
        final MyCommonDialog commonDialog = new MyCommonDialog(CarOutBoundListActivity.this, selectItems, "选择库位");
        commonDialog.setOnItemclickListener(new MyCommonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The label is "warehouse number, space, name". It reads the number from
                // libraryList and the name from selectItems, which are the same list when the
                // dialog is opened from onClick.
                tv.setText(libraryList.get(position).getType() + " " + selectItems.get(position).getName());
                // Only the warehouse number is kept for the query. The chosen filter takes effect
                // the next time the query button is pressed.
                warehouse = libraryList.get(position).getType();
                commonDialog.dismiss();
            }

            @Override
            public void onQuery(String keyWord, MyCommonDialog.ListAdapter dialogAdapter) {
                // Typing a keyword in the dialog fetches matching warehouses again with flag 1,
                // which shows a loading dialog and reports server messages.
                requestLibs(keyWord, 1, dialogAdapter);
            }
        });
        commonDialog.show();
    }

    /**
     * 获取库位
     */
    private void requestLibs(String keyWord, final int flag, final MyCommonDialog.ListAdapter dialogAdapter) {
        final VerticalDialog dialogUtil = new VerticalDialog(this);
        if (1 == flag) {
            dialogUtil.show();
        }

        Map<String, String> libsparams = new HashMap<String, String>();
        // The keyword is URL-encoded before it is posted. The startup call passes an empty
        // keyword.
        libsparams.put("warehouseNo", TextUtil.toURLEncoded(keyWord));

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "部门编号：" + URL_BASE + "/getWarehouseList");
        mHttpHelper.post(URL_BASE + "/getWarehouseList", libsparams, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (1 == flag) {
                    dialogUtil.dismiss();
                }
                CustomToast.showToast(CarOutBoundListActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if (1 == flag) {
                    dialogUtil.dismiss();
                }
                dealInventoryData(resString, flag, dialogAdapter);
                LogUtils.d("111", "交通工具：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (1 == flag) {
                    dialogUtil.dismiss();
                }
                CustomToast.showToast(CarOutBoundListActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * 库位数据处理
     */
    private void dealInventoryData(String resString, final int flag, final MyCommonDialog.ListAdapter dialogAdapter) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status;
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            // Unlike dealData, this check ignores case, although "200" has no letters.
            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0) {
                    // libraryList is cleared and refilled in place rather than replaced, so it
                    // stays the same list object that showDialog passes to the dialog.
                    libraryList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setType(obj.getString("warehouseNo").toString().trim());
                        item.setName(obj.getString("warehouseName").toString().trim());
                        libraryList.add(item);
                    }
                } else {
                    // An empty result leaves libraryList as it was but clears the dialog's adapter
                    // and shows a "no data" toast.
                    if (dialogAdapter != null) {
                        dialogAdapter.clear();
                    }
                    CustomToast.showToast(CarOutBoundListActivity.this, "查无数据!", 1000);
                }
                if (dialogAdapter != null) {
                    dialogAdapter.notifyDataSetChanged();
                }
            } else {
                // Server error messages are shown only for dialog searches. A failed startup load
                // stays silent.
                if (1 == flag) {
                    CustomToast.showToast(CarOutBoundListActivity.this, jsonObject.getString("msg"), 1000);
                }
            }
        } catch (JSONException e) {
            // Parse errors are only logged, so libraryList may be left empty or partly filled if
            // an entry fails part-way through.
            e.printStackTrace();
        }
    }

    /**
     * 初始化时间事件（开始时间)
     */
    private void initDateViewStart(final TextView tv) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        tv.setText(sdf.format(date));
        customDatePickerStart = new CustomDatePicker(CarOutBoundListActivity.this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1); // 初始化日期格式请用：yyyy-MM-dd，否则不能正常运行
        customDatePickerStart.showSpecificTime(false); // 不显示时和分
        customDatePickerStart.setIsLoop(true); // 允许循环滚动
    }

    /**
     * 初始化时间事件（结束日期）
     */
    private void initDateViewEnd(final TextView tv) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        tv.setText(sdf.format(date));
        customDatePickerEnd = new CustomDatePicker(CarOutBoundListActivity.this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1); // 初始化日期格式请用：yyyy-MM-dd，否则不能正常运行
        customDatePickerEnd.showSpecificTime(false); // 不显示时和分
        customDatePickerEnd.setIsLoop(true); // 允许循环滚动
    }

    @Override
    public String getActivityName() {
        // Returns the simple class name kept in TAG.
        return TAG;
    }
}
