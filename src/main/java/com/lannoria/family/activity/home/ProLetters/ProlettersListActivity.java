/*
 * Shows production figures for one selected date, grouped into four totals with per-unit
 * breakdowns. getProLettersList posts the date as both startdate and enddate, and dealData parses
 * the TableName array. When that array has at least 14 rows, dealData passes it to initDatas,
 * which rebuilds the datas list that ProLettersAdapter draws; each group row hosts a nested list
 * bound to ChildAdapter. The first load is posted from initActivity, a newly picked date triggers
 * another, and pull gestures go through GetDataTask, which waits two seconds before calling
 * getProLettersList. Of the flag values used here, only 0 shows the progress dialog.
 */
package com.lannoria.family.activity.home.ProLetters;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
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
import com.lannoria.family.model.ProLetterItem;
import com.lannoria.family.model.ProLetters;
import com.lannoria.family.utils.Arith;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.view.MyListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProlettersListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ProlettersListActivity.class.getSimpleName();

    private TextView mDateTv;

    private PullToRefreshListView mPullRefreshListView;

    /**
     * Reset to 1 by pull-down and advanced by each pull-up; its value reaches getProLettersList
     * through GetDataTask.
     */
    private int page = 1;

    /**
     * The same list instance is handed to the adapter in initViews and later cleared and refilled
     * by initDatas, not reassigned.
     */
    private List<ProLetters> datas = new ArrayList<>();

    private ProLettersAdapter proLettersAdapter;

    /**
     * Selected date in yyyy-MM-dd form, sent as both ends of the request's range and compared with
     * picker results to skip reloading the same day.
     */
    private String currentTime;

    /**
     * The selected date with 年, 月 and 日 separators, as shown in the date TextView.
     */
    private String showTime;

    /**
     * Running totals for the furnace and sintering groups, reset to zero at the start of each
     * initDatas call so a reload does not add to the previous figures.
     */
    private double steelAll;

    private double sinteringAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proletters_list);
        initViews();
        initActivity();
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * Reads fixed row positions of the response: indices 1 to 5 become the five furnace items, 7
     * to 11 the five sintering items, and 12 and 13 the single values of the other two groups,
     * while 0 and 6 are not read. Index 13 is the highest read, which is why dealData requires
     * more than 13 rows.
     */
    private void initDatas(List<ProLetterItem> beens) {
        datas.clear();
        steelAll = 0.0;
        sinteringAll = 0.0;
        // 铁水
        List<ProLetterItem> v1 = new ArrayList<>();
        v1.add(new ProLetterItem("1#高炉(吨)", beens.get(1).getWEIGHT()));
        v1.add(new ProLetterItem("2#高炉(吨)", beens.get(2).getWEIGHT()));
        v1.add(new ProLetterItem("3#高炉(吨)", beens.get(3).getWEIGHT()));
        v1.add(new ProLetterItem("4#高炉(吨)", beens.get(4).getWEIGHT()));
        v1.add(new ProLetterItem("5#高炉(吨)", beens.get(5).getWEIGHT()));
        // Items whose weight is null or empty are skipped and add nothing; the running total is
        // passed to Arith.add in its string form along with each item's value.
        for(int i = 0;i<v1.size();i++){
            if(v1.get(i).getValue() != null && !TextUtils.isEmpty(v1.get(i).getValue())){
                steelAll = Arith.add(Double.toString(steelAll), v1.get(i).getValue());
            }
        }
        // The header value is the double total concatenated into text, so it shows Java's double
        // format, e.g. "0.0" when every item was skipped.
        ProLetters beanV1 = new ProLetters("铁水产量", steelAll + "", v1);
        // 烧结矿
        List<ProLetterItem> v2 = new ArrayList<>();
        v2.add(new ProLetterItem("1#烧结(吨)", beens.get(7).getWEIGHT()));
        v2.add(new ProLetterItem("2#烧结(吨)", beens.get(8).getWEIGHT()));
        v2.add(new ProLetterItem("3#烧结(吨)", beens.get(9).getWEIGHT()));
        v2.add(new ProLetterItem("4#烧结(吨)", beens.get(10).getWEIGHT()));
        v2.add(new ProLetterItem("5#烧结(吨)", beens.get(11).getWEIGHT()));
        for(int i = 0;i<v2.size();i++){
            if(v2.get(i).getValue() != null && !TextUtils.isEmpty(v2.get(i).getValue())){
                sinteringAll = Arith.add(Double.toString(sinteringAll), v2.get(i).getValue());
            }
        }
        ProLetters beanV2 = new ProLetters("烧结矿产量", sinteringAll + "", v2);
        // 球团矿
        List<ProLetterItem> v3 = new ArrayList<>();
        // Pellet and coke get empty child lists, so their rows show only the header name and the
        // raw weight string from the response.
        ProLetters beanV3 = new ProLetters("球团矿产量(吨)", beens.get(12).getWEIGHT(), v3);
        // 焦炭
        List<ProLetterItem> v4 = new ArrayList<>();
        ProLetters beanV4 = new ProLetters("焦炭产量(吨)", beens.get(13).getWEIGHT(), v4);
        datas.add(beanV1);
        datas.add(beanV2);
        datas.add(beanV3);
        datas.add(beanV4);
        // The list bound to the adapter now holds the four rebuilt groups, and this redraw
        // replaces whatever was shown before.
        proLettersAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        mDateTv = (TextView) findViewById(R.id.date_tv);
        mDateTv.setOnClickListener(this);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        proLettersAdapter = new ProLettersAdapter(this, R.layout.proletters_list_item);
        proLettersAdapter.setmDatas(datas);
        mPullRefreshListView.setAdapter(proLettersAdapter);
        // PULL_FROM_START enables only the pull-down gesture, so the pull-up handler below takes
        // effect only if the mode is widened.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // Flag 1 loads without the progress dialog, and the refresh animation ends when
                // the request finishes.
                new GetDataTask(ProlettersListActivity.this,mPullRefreshListView).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the next page with flag 2, so no dialog is shown, and advances the
                // counter at once, before the delayed load has run.
                new GetDataTask(ProlettersListActivity.this,mPullRefreshListView).execute(page + 1, 2);
                page = page + 1;
            }
        });
    }

    private void initActivity() {
        // The first load runs 50 ms after setup with flag 0, so it shows the progress dialog;
        // currentTime is assigned below before the post fires, which the request needs for its
        // date parameters.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getProLettersList(1, 0);
            }
        }, 50);
        currentTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // Strips the dashes to yyyyMMdd, then joins characters 0–3, 4–5 and the rest with 年, 月 and
        // 日, giving yyyy年MM月dd日.
        showTime = currentTime.replace("-","").substring(0,4) + "年" + currentTime.replace("-","").substring(4,6) + "月" + currentTime.replace("-","").substring(6) + "日";
        mDateTv.setText(showTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_tv:
                initDatePicker(mDateTv, currentTime);
                break;
        }
    }

    /**
     * 访问接口获取数据
     */
    public void getProLettersList(int page, final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(ProlettersListActivity.this);
        // Flag 0 covers the initial load and date changes; pull-triggered loads pass 1 or 2 and
        // show the pull header instead of a dialog.
        if(flag == 0){
            dialogUtil.showProgressDialog("正在加载...");
        }
        Map<String, String> params = new HashMap<>();
        // Both ends of the range are the selected date, so the server is asked for a single day's
        // figures.
        params.put("startdate",currentTime);
        params.put("enddate",currentTime);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "列表接口：http://reports.example/DBServer.asmx/getCL||" + params.toString());
        mHttpHelper.post("http://reports.example/DBServer.asmx/getCL", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                // Every callback ends the pull animation, so the refreshing header is dismissed
                // whatever the outcome.
                mPullRefreshListView.onRefreshComplete();
                CustomToast.showToast(ProlettersListActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                LogUtils.d("111", "生产快报：" + resString);
                if(flag == 0){
                    dialogUtil.closeProgressDialog();
                }
                mPullRefreshListView.onRefreshComplete();
                dealData(resString, flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if(flag == 0){
                    dialogUtil.closeProgressDialog();
                }
                mPullRefreshListView.onRefreshComplete();
                CustomToast.showToast(ProlettersListActivity.this, "请求数据错误", 1000);
            }
        });
    }

    private void dealData(String resString, int flag) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            // A missing or null code becomes empty and fails the 200 check; reading msg then
            // throws JSONException if it is absent, and the catch turns that into the generic
            // toast.
            String code = jsonObject.isNull("code") ? "" : jsonObject.getString("code");

            if ("200".equals(code)) {

                // Rows arrive as a JSON array string under TableName and are later read by
                // position in initDatas.
                List<ProLetterItem> beens = new Gson().fromJson(jsonObject.getString("TableName"), new TypeToken<List<ProLetterItem>>() {
                }.getType());

                // More than 13 rows guarantees index 13 exists; shorter responses show the data
                // error toast and leave the current list unchanged.
                if(beens.size() > 13 ){
                    initDatas(beens);
                }else{
                    CustomToast.showToast(ProlettersListActivity.this, "服务器数据异常！", 1000);
                }
            }else{
                CustomToast.showToast(ProlettersListActivity.this, jsonObject.getString("msg"), 1000);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(ProlettersListActivity.this, "服务器数据异常！", 1000);
        }
    }

    /**
     * 时间选择器
     */
    private void initDatePicker(final TextView tv, String currentTim) {
        // The picker's range runs from the fixed start string to endTime; hours and minutes are
        // hidden below.
        String endTime = "2030-12-30";
        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Picking the already selected day does nothing, so no duplicate request is sent;
                // a new day updates both date fields and the label, then reloads with flag 0.
                if (!time.equals(currentTime)) {
                    showTime = time.replace("-","").substring(0,4) + "年" + time.replace("-","").substring(4,6) + "月" + time.replace("-","").substring(6) + "日";

                    currentTime = time;
                    tv.setText(showTime);
                    getProLettersList(0, 0);
                }
            }
        }, "2010-01-01", endTime, 1);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        // Falls back to the current date and time when no date has been selected yet.
        if (TextUtils.isEmpty(currentTime)) {
            customDatePicker.show(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        } else {
            customDatePicker.show(currentTime);
        }
    }


    /**
     * 生产快报适配器
     */
    class ProLettersAdapter extends CommonAdapter<ProLetters> {

        public ProLettersAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ProLetters proLetters) {
            holder.setText(R.id.title_name_tv, proLetters.getName());
            holder.setText(R.id.title_value_tv, proLetters.getValue());
            // Each bind builds a fresh ChildAdapter over this group's items and sets it on the
            // nested list, so a recycled row shows the current group's children.
            MyListView mlv = holder.getView(R.id.item_gv);
            ChildAdapter childAdapter = new ChildAdapter(ProlettersListActivity.this, R.layout.proletter_childitem_layout);
            childAdapter.setmDatas(proLetters.getItems());
            mlv.setAdapter(childAdapter);
        }

    }

    /**
     * 生产快报子项适配器
     */
    class ChildAdapter extends CommonAdapter<ProLetterItem> {

        public ChildAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ProLetterItem proLetterItem) {
            holder.setText(R.id.child_name_tv, proLetterItem.getName());
            holder.setText(R.id.child_value_tv, proLetterItem.getValue());
        }

    }


    /**
     * description：下拉刷新、上拉加载
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        private Context context;
        private PullToRefreshListView mPullRefreshListView;
        /**
         * Null until doInBackground finishes its sleep; onPostExecute checks it to choose between
         * starting the load and only ending the refresh.
         */
        private Integer[] loadParams;

        public GetDataTask(Context context,PullToRefreshListView mPullRefreshListView) {
            this.context = context;
            this.mPullRefreshListView = mPullRefreshListView;
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                // Sleeps 2 s off the main thread, then keeps the page and flag passed to execute
                // for the load started in onPostExecute. If the sleep is interrupted, the load is
                // skipped.
                Thread.sleep(2000);
                loadParams = params;
            } catch (InterruptedException e) {
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground returns, refreshing the list and starting
         * the load, or ending the pull animation when the load is skipped.
         */
        @Override
        protected void onPostExecute(String result) {
            // 这里要记得更新adapter的数据
            proLettersAdapter.notifyDataSetChanged();
            if (loadParams != null) {
                // Index 0 is the page and index 1 the flag, in the order they were passed to
                // execute.
                getProLettersList(loadParams[0], loadParams[1]);
            } else {
                // 加载更新完后
                mPullRefreshListView.onRefreshComplete();
            }
        }
    }

}
