/*
 * Lists load numbers fetched from a server, filtered by warehouse and by a start and end date, and
 * pages further by pulling up at the list end. initActivity loads the warehouse choices, sets
 * today as both dates and, just after, requests page 0. The query button rereads the date fields
 * and requests page 0 again. getCarOutBoundList posts the filters and the page, and dealData
 * either replaces the adapter's rows or, for a load-more request, appends them. The field page
 * tracks the last page requested and is stepped back when a load-more request fails. Tapping a row
 * opens GarageLoadOperationActivity with that row's LOADNO.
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
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.TurnLibraryBean;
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

public class GarageLoadListActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = GarageLoadListActivity.class.getSimpleName();

    private PullToRefreshListView mPullRefreshListView;

    /**
     * headerView is added as a list header and carries the query button and the warehouse picker.
     * mTopTitleLl is a separate title bar in the activity layout that onScroll shows once the
     * header has scrolled away.
     */
    private View headerView;
    private LinearLayout mTopTitleLl, mTopTitleFloatLl;

    private TextView mQueryTv, mEndTimeTv, mStartTimeTv, mMaterialHouseTv;
    private SharedPreferences preferences;
    private String userNo;
    private GarageLoadAdapter adapter;

    /**
     * Index of the last page requested. It is set to 0 by a pull-down or a query, raised by one on
     * each pull-up, and lowered again if that pull-up request fails.
     */
    private int page = 0;
    private CustomDatePicker customDatePickerEnd, customDatePickerStart;

    /**
     * Warehouse options for the picker dialog, each holding the warehouse number in type and its
     * name in name. dealInventoryData replaces them only when the server returns a non-empty list.
     */
    private List<SelectItem> libraryList = new ArrayList<SelectItem>();

    /**
     * warehouse stays empty until a warehouse is picked in the dialog. startTime and endTime hold
     * the date with the dashes removed, as "yyyyMMdd", for the first load and after a query.
     */
    private String warehouse = "",startTime = "", endTime = "", currentTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_garage_load_list);

        initViews();

        initActivity();
    }

    private void initViews()
    {
        mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.list);
        mTopTitleLl = (LinearLayout)findViewById(R.id.top_title_ll);
        headerView =  LayoutInflater.from(this).inflate(R.layout.turnlibrary_header_layout, null);
        mTopTitleFloatLl = (LinearLayout)headerView.findViewById(R.id.top_titlefloat_ll);
        // Adding headerView to the inner ListView shifts the item positions, which is why the item
        // click handler subtracts 2.
        mPullRefreshListView.getRefreshableView().addHeaderView(headerView);

        mStartTimeTv = (TextView)findViewById(R.id.start_time_tv);
        mEndTimeTv = (TextView)findViewById(R.id.end_time_tv);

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

    private void initActivity()
    {
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);

        // Loads the full warehouse list up front with an empty keyword. Flag 0 shows no progress
        // dialog and passes no dialog adapter, so the results only fill libraryList.
        requestLibs("", 0, null);

        // With PULL_FROM_END only the pull-up gesture is enabled. Both refresh callbacks route
        // through GetDataTask rather than calling getCarOutBoundList directly.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        //滑动到底部自动检测
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { //下拉刷新
                page = 0;
                new GetDataTask(GarageLoadListActivity.this, mPullRefreshListView)
                        .execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) { //滑动到底部的时候
                // Requests the next page with flag 2 (append) and advances page at once. The
                // callbacks and dealData lower it again on failure, so page 3 becomes 4 and
                // returns to 3 if the call fails.
                new GetDataTask(GarageLoadListActivity.this, mPullRefreshListView)
                        .execute(page + 1, 2);
                page = page + 1;
            }
        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // Positions 0 and 1 are header rows and are ignored, so position 2 maps to the
                // adapter's first row.
                if (i - 2 < 0)
                    return;
                bundle.putString("LOADNO",  adapter.getmDatas().get(i-2).getLOADNO());
                pageJumpResultActivity(GarageLoadListActivity.this, GarageLoadOperationActivity.class, bundle);
            }
        });

        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The floating title bar stays hidden while the first or second row is the top
                // visible item, and appears once the list has scrolled past them. Tapping it jumps
                // back to position 0.
                if (1 == firstVisibleItem || firstVisibleItem == 0)
                {
                    mTopTitleLl.setVisibility(View.GONE);
                }
                else
                {
                    mTopTitleLl.setVisibility(View.VISIBLE);
                }
            }
        });

        initDateViewStart(mStartTimeTv);
        initDateViewEnd(mEndTimeTv);

        /**
         * 首次加载的时候请求当前日期的出库信息
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Both date filters start as today. The text views show "yyyy-MM-dd", while startTime and
        // endTime keep the same date with the dashes removed, which is the form sent to the
        // server.
        currentTime = sdf.format(new Date());
        startTime = currentTime.replace("-","");
        endTime = currentTime.replace("-","");
        mStartTimeTv.setText(currentTime);
        mEndTimeTv.setText(currentTime); ;


        // Posts the first list request to run after this method returns. By then adapter, assigned
        // below, exists when dealData uses it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getCarOutBoundList(0,0);
            }
        }, 50);

        adapter = new GarageLoadAdapter(this, R.layout.turnlibrary_item_list);
        mPullRefreshListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.top_title_ll:
                mPullRefreshListView.getRefreshableView().setSelection(0);
                break;
            case R.id.query_tv:
                page = 0;
                // Rereads both dates from their text views, which the pickers update, and strips
                // the dashes. The warehouse comes from the field that the picker dialog sets.
                startTime = mStartTimeTv.getText().toString().trim().replace("-","");
                endTime = mEndTimeTv.getText().toString().trim().replace("-","");
                // The query is refused only when the warehouse and both dates are all empty.
                if ((TextUtils.isEmpty(warehouse)) && (TextUtils.isEmpty(startTime)) && (TextUtils.isEmpty(endTime)))
                {
                    CustomToast.showToast(this, "请至少输入一个查询条件!", 1000);
                    return;
                }
                // Flag 0 shows the progress dialog and makes dealData replace the current rows.
                getCarOutBoundList(0,0);
                break;
            case R.id.material_house_ll:
                showDialog(mMaterialHouseTv, libraryList);
                break;
            case R.id.start_time_tv:
                customDatePickerStart.show(mStartTimeTv.getText().toString());
                break;
            case R.id.end_time_tv:
                customDatePickerEnd.show(mEndTimeTv.getText().toString());
                break;
        }
    }

    /**
     * 装车单列表查询请求
     */
    public void getCarOutBoundList(final int page, final int flag)
    {
        // flag selects the behaviour. Flag 0 shows and closes a progress dialog and replaces the
        // rows. Flag 2 appends the rows and, on failure, steps back the field page. Other values,
        // such as 1 from pull-down, replace the rows without a dialog. The page parameter shadows
        // the field and is what is sent as pageIndex.
        final DialogUtil dialogUtil = new DialogUtil(this);
        if(flag == 0) dialogUtil.showProgressDialog("正在加载...");

        Map<String, String> params = new HashMap<String, String>();
        params.put("warehouse", warehouse);
        params.put("startDate", startTime);
        params.put("endDate", endTime);
        params.put("pageIndex", String.valueOf(page));

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "列表接口：http://gw.example:8083/il/do/iljcNJGetLoadNoApi/getLoadNoListZ||" + params.toString());

        // Each callback ends the pull-to-refresh animation so the list does not stay in the
        // refreshing state. Only onSuccess hands the body on to dealData.
        mHttpHelper.post("http://gw.example:8083/il/do/iljcNJGetLoadNoApi/getLoadNoListZ", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(GarageLoadListActivity.this, "连接服务器失败", 1000);
                if (flag == 2) {
                    // Undoes the advance made in onPullUpToRefresh, so the next pull-up asks for
                    // the same page again.
                    GarageLoadListActivity.this.page--;
                }
            }

            @Override
            public void onSuccess(Response response, String resString) {
                LogUtils.d("111", "审批列表返回的数据：" + resString);
                mPullRefreshListView.onRefreshComplete();
                if(flag == 0) dialogUtil.closeProgressDialog();
                dealData(resString, flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                if(flag == 0) dialogUtil.closeProgressDialog();
                CustomToast.showToast(GarageLoadListActivity.this, "请求数据错误", 1000);
                if (flag == 2) {
                    GarageLoadListActivity.this.page--;
                }
            }
        });
    }

    /**
     * Expects a JSON object whose status is "200" and whose backMsg is a JSON array string of
     * TurnLibraryBean. Any other status shows the server's msg instead.
     */
    private void dealData(String resString, int flag)
    {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status")?"":jsonObject.getString("status");
            if ("200".equals(status))
            {
                Gson gson = new Gson();
                List<TurnLibraryBean> datas = gson.fromJson(jsonObject.getString("backMsg"), new TypeToken<List<TurnLibraryBean>>(){}.getType());
                // An empty page means there is no more data when appending, and the current rows
                // are left alone. For any other flag it empties the list, so rows from an earlier
                // query do not remain.
                if (datas.size() == 0)
                {
                    if(flag == 2)
                        CustomToast.showToast(this, "暂无更多信息", 1000);
                    else
                    {
                        CustomToast.showToast(this, "暂无该分类信息", 1000);

                        if (adapter.getmDatas().size() != 0)
                            adapter.clear();

                        adapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    // Flag 2 appends to the existing rows; any other flag clears them and installs
                    // the new list.
                    if(flag == 2) //上拉加载最多的数据
                    {
                        adapter.addlist(datas);
                    }
                    else
                    {
                        if (adapter.getmDatas().size() != 0)
                            adapter.clear();
                        adapter.setmDatas(datas);
                    }

                    adapter.notifyDataSetChanged();
                }
            }
            else
            {
                CustomToast.showToast(this, jsonObject.getString("msg"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器异常！", 1000);
            // A body that cannot be parsed on a load-more request also rolls back page, in the
            // same way as the network failure callbacks.
            if (flag == 2) {
                page--;
            }
        }
    }

    /**
     * Opens the warehouse picker over selectItems. Choosing a row shows "number name" in tv and
     * stores the number in warehouse for the next query. Typing a keyword in the dialog calls
     * requestLibs with flag 1 and the dialog's adapter.
     */
    private void showDialog(final TextView tv, final List<SelectItem> selectItems)
    {
        final MyCommonDialog commonDialog = new MyCommonDialog(this, selectItems, "选择库位");
        commonDialog.setOnItemclickListener(new MyCommonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                tv.setText(libraryList.get(position).getType() + " " + selectItems.get(position).getName());
                warehouse = libraryList.get(position).getType();
                commonDialog.dismiss();
            }

            @Override
            public void onQuery(String keyWord,  MyCommonDialog.ListAdapter dialogAdapter) {
                requestLibs(keyWord, 1, dialogAdapter);
            }
        });
        commonDialog.show();
    }

    /**
     * Flag 1 marks a search from the picker dialog: it shows a VerticalDialog while loading and
     * lets the server's error message be shown. Flag 0 is the silent first load.
     */
    private void requestLibs(String keyWord, final int flag, final  MyCommonDialog.ListAdapter dialogAdapter)
    {
        final VerticalDialog dialogUtil = new VerticalDialog(this);
        if (1 == flag)
            dialogUtil.show();

        Map<String, String> libsparams = new HashMap<String, String>();
        // The keyword is URL-encoded before it is put in the form parameters; the first load sends
        // an empty keyword.
        libsparams.put("warehouseNo", TextUtil.toURLEncoded(keyWord));

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "部门编号：http://gw.example:8083/il/do/iljcNJGetLoadNoApi/getWarehouseList");
        mHttpHelper.post("http://gw.example:8083/il/do/iljcNJGetLoadNoApi/getWarehouseList", libsparams, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (1 == flag)
                    dialogUtil.dismiss();

                CustomToast.showToast(GarageLoadListActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if (1 == flag)
                    dialogUtil.dismiss();

                dealInventoryData(resString, flag, dialogAdapter);

                LogUtils.d("111", "交通工具：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (1 == flag)
                    dialogUtil.dismiss();

                CustomToast.showToast(GarageLoadListActivity.this, "请求数据错误", 1000);
            }
        });
    }

    private void dealInventoryData(String result, int flag, MyCommonDialog.ListAdapter dialogAdapter)
    {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.isNull("status")?"":jsonObject.getString("status");
            if ("200".equalsIgnoreCase(status))
            {
                // Each backMsg entry supplies warehouseNo and warehouseName, stored as the
                // SelectItem's type and name.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if(jsonArray.length() != 0)
                {
                    // libraryList is cleared only when results arrived. An empty search keeps the
                    // earlier options in libraryList but clears the dialog's adapter.
                    libraryList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();

                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setType(obj.getString("warehouseNo").toString().trim());
                        item.setName(obj.getString("warehouseName").toString().trim());

                        libraryList.add(item);
                    }
                }
                else
                {
                    if (dialogAdapter != null)
                        dialogAdapter.clear();
                    CustomToast.showToast(this, "查无数据!", 1000);
                }

                // The dialog adapter is refreshed only when a dialog search started the request.
                if (dialogAdapter != null)
                    dialogAdapter.notifyDataSetChanged();
            }
            else
            {
                if (1 == flag)
                    CustomToast.showToast(this, jsonObject.getString("msg"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 日期显示控件
     * @param tv
     */
    private void initDateViewStart(final TextView tv)
    {
        // Shows today's date in tv and builds a picker bounded by the two date strings that writes
        // the chosen day back into tv. onClick opens it at the date currently shown.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        tv.setText(sdf.format(date));
        /**
         * 选择开始时间
         */
        customDatePickerStart = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);
        customDatePickerStart.showSpecificTime(false); // 不显示时和分
        customDatePickerStart.setIsLoop(true); // 允许循环滚动
    }

    private void initDateViewEnd(final TextView tv)
    {
        // Works like initDateViewStart, but the picker it builds is stored in customDatePickerEnd
        // for the end date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        tv.setText(sdf.format(date));
        /**
         * 选择结束时间
         */
        customDatePickerEnd = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);
        customDatePickerEnd.showSpecificTime(false); // 不显示时和分
        customDatePickerEnd.setIsLoop(true); // 允许循环滚动
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * Binds each TurnLibraryBean to one turnlibrary_item_list row: the load number, total weight
     * and total quantity.
     */
    class GarageLoadAdapter extends CommonAdapter<TurnLibraryBean>
    {

        public GarageLoadAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, TurnLibraryBean turnLibraryBean) {
            holder.setText(R.id.loadno_tv, turnLibraryBean.getLOADNO());
            holder.setText(R.id.weight_tv, turnLibraryBean.getLOADTOTWGT());
            holder.setText(R.id.num_tv, turnLibraryBean.getLOADTOTQTY());
        }
    }

    /**
     * doInBackground does nothing but store its two arguments, page and flag. onPostExecute then
     * calls getCarOutBoundList on the main thread, so the task only delays the request until after
     * the refresh callback returns.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        private Context context;
        private PullToRefreshListView mPullRefreshListView;
        private int pageArg;
        private int flagArg;

        public GetDataTask(Context context, PullToRefreshListView mPullRefreshListView)
        {
            this.context = context;
            this.mPullRefreshListView = mPullRefreshListView;
        }

        @Override
        protected String doInBackground(Integer... param) {
            pageArg = param[0];
            flagArg = param[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            getCarOutBoundList(pageArg, flagArg);
            // Refreshes the list at once; the fetched rows arrive later through dealData, which
            // notifies the adapter again.
            adapter.notifyDataSetChanged();
        }
    }
}
