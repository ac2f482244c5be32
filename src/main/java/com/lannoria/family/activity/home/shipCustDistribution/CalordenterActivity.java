/*
 * Shows a month's order-entry totals per company as a paged pull-to-refresh list. onCreate builds
 * the views and requests page 1. The date picker, the search button and pull-down each reset
 * pageIndex to 1, clear the shared list and request page 1 again, while pull-up asks for the next
 * page. getCalordenterList builds the request from the saved login preferences, the month and the
 * search text, and its callback hands the body to initData, which appends rows, binds or updates
 * the adapter and sets pageIndex to -1 once a short page arrives. pageIndex and listGeneration are
 * the state shared by the listeners, the callbacks and initData.
 */
package com.lannoria.family.activity.home.shipCustDistribution;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.CalordenterAdapter;
import com.lannoria.family.model.CalordenterModal;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.view.SearchEditTextView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalordenterActivity extends BaseActivity {

    private static final String TAG = CalordenterActivity.class.getSimpleName();
    private Context mContext;
    private PullToRefreshListView mPullToRefreshListView;
    private TextView tv_date, tv_enternoSum;
    private SearchEditTextView et_search;
    private Button btn_search;
    private CustomDatePicker customDatePicker;
    /**
     * Next page to request, counting from 1; -1 means the last page has arrived, and 0 is reached
     * when page 1 comes back empty.
     */
    private int pageIndex = 1;
    /**
     * Login result store, read for userNo and ERP_tk on every request.
     */
    private SharedPreferences preferences;
    /**
     * Rows of all pages loaded since the last reset, in the order the server sent them.
     */
    private ArrayList<CalordenterModal> calordenterModals;
    private CalordenterAdapter calordenterAdapter;
    private DialogUtil dialogUtil;
    // Bumped whenever page 1 is requested; responses to requests made before then are not shown.
    private int listGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calordenter);
        mContext = this;
        // Views, picker and list listeners must exist before the first request, since
        // getCalordenterList reads tv_date and et_search.
        initViews();
        // flag 0 makes the first load show the progress dialog rather than the pull indicator.
        getCalordenterList(pageIndex, 0);
    }

    private void initViews(){
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_enternoSum = (TextView) findViewById(R.id.tv_enternoSum);
        et_search = (SearchEditTextView) findViewById(R.id.et_search);
        btn_search = (Button) findViewById(R.id.btn_search);
        LinearLayout tv_date_layout = (LinearLayout) findViewById(R.id.tv_date_layout);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_ship1);
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        dialogUtil = new DialogUtil(mContext);
        calordenterModals = new ArrayList<>();
        initDateView();
        initList();

        tv_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on day 01 of the month shown in tv_date, so a label of the form
                // YYYY-MM is passed as YYYY-MM-01.
                customDatePicker.show(tv_date.getText().toString() + "-01");
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search starts over: page 1, an emptied list and a dialog-style load (flag
                // 0).
                pageIndex = 1;
                calordenterModals.clear();
                if (calordenterAdapter != null) {
                    calordenterAdapter.notifyDataSetChanged();
                }
                getCalordenterList(pageIndex,0);
            }
        });
    }

    private void initDateView(){
        // tv_date starts as the current month in yyyy-MM form; dateFormate relies on the dash at
        // index 4.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        tv_date.setText(sdf.format(date));
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Only the first seven characters of the picked time, the year and month, are kept
                // before the list restarts at page 1.
                tv_date.setText(time.substring(0, 7));
                pageIndex = 1;
                calordenterModals.clear();
                if (calordenterAdapter != null) {
                    calordenterAdapter.notifyDataSetChanged();
                }
                getCalordenterList(pageIndex,0);
            }
        }, "2000-01", "2030-12",2);
        customDatePicker.setIsLoop(false);
    }

    /**
     * Turns yyyy-MM into yyyyMM by joining characters 0-3 and 5-6 and skipping the dash; text
     * shorter than seven characters throws StringIndexOutOfBoundsException.
     */
    private String dateFormate(String time){
        return time.substring(0,4)+time.substring(5,7);
    }

    private void initList(){
        ILoadingLayout startLabels = mPullToRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");

        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入..." );
        endLabels.setReleaseLabel("放开刷新...");
        // BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE |
                                DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新   " + label);

                pageIndex = 1;
                calordenterModals.clear();
                if (calordenterAdapter != null) {
                    calordenterAdapter.notifyDataSetChanged();
                }
                // flag -1 routes progress through the pull indicator, so the callbacks end it with
                // refreshComplete instead of closing a dialog.
                getCalordenterList(pageIndex,-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE |
                                DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // pageIndex -1 means the last page is already shown, so the indicator is just
                // closed with no request.
                if (pageIndex!=-1){
                    // The field is advanced before the request; the failure and error callbacks
                    // step it back so the same page is asked for on the next pull-up.
                    pageIndex+=1;
                    getCalordenterList(pageIndex,-1);
                }else {
                    refreshComplete();
                }

            }
        });
    }

    /**
     * Requests one page for the current user, month and search text; the pageIndex parameter
     * shadows the field, so the callbacks reach the field through CalordenterActivity.this.
     */
    private void getCalordenterList(final int pageIndex, final int flag){
        String userNo = preferences.getString("userNo","");
        String mDate = dateFormate(tv_date.getText().toString());
        // An empty search box is sent as the word empty so the path segment is never blank; other
        // text is URL-encoded.
        String s = et_search.getText().toString().equals("")?"empty":et_search.getText().toString();
        // Only page-1 requests start a new generation, so a reload makes every response still in
        // flight stale, while pull-up pages share the current generation.
        if (pageIndex == 1) {
            listGeneration++;
        }
        final int gen = listGeneration;
        String erp_tk = preferences.getString("ERP_tk","");

        String url = String.format("https://api.example/rest/service/ad/ordtrack/calordenter/%s/%s/%s/%s?_tk=%s",
                userNo,mDate,Uri.encode(s),pageIndex,erp_tk);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
                if (flag == 0){
                    dialogUtil.showProgressDialog("正在加载数据...");
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                } else {
                    refreshComplete();
                    // A page number above 1 is stepped back so the next pull-up retries the failed
                    // page; 1 and -1 are left alone.
                    if (CalordenterActivity.this.pageIndex > 1) {
                        CalordenterActivity.this.pageIndex--;
                    }
                }
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                // The dialog or indicator is closed even for a stale response, since it was opened
                // for this request.
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                } else {
                    refreshComplete();
                }
                // A stale response, for example page 2 arriving after a search has already asked
                // for page 1, is dropped so its rows don't mix into the new list.
                if (gen != listGeneration) {
                    return;
                }
                initData(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                } else {
                    refreshComplete();
                    if (CalordenterActivity.this.pageIndex > 1) {
                        CalordenterActivity.this.pageIndex--;
                    }
                }
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Parses one page body: ordEnters rows are appended, the adapter is bound or updated, and
     * orderentersum goes into the total label. A missing key raises JSONException, which ends in a
     * toast.
     */
    private void initData(String resString){
        try {
            JSONObject resObj = new JSONObject(resString);
            JSONArray resArr = resObj.getJSONArray("ordEnters");
            int arrLen = resArr.length();
            if (arrLen > 0) {
                for (int i=0;i<arrLen;i++){
                    CalordenterModal calordenterModal = new CalordenterModal();
                    JSONObject jsonObject = resArr.getJSONObject(i);
                    calordenterModal.setConpanyid(jsonObject.getString("conpanyid"));
                    calordenterModal.setConpanyname(jsonObject.getString("conpanyname"));
                    calordenterModal.setEnterno(jsonObject.getString("enterno"));

                    calordenterModals.add(calordenterModal);
                }
                // Fewer than 10 rows in the accumulated list binds a fresh adapter.
                if (calordenterModals.size() < 10){
                    calordenterAdapter = new CalordenterAdapter(mContext,calordenterModals);
                    mPullToRefreshListView.setAdapter(calordenterAdapter);
                }else {
                    // Page 1, or a page with no adapter yet, gets a new adapter; later pages
                    // pass the whole accumulated list to updateView.
                    if (pageIndex == 1 || calordenterAdapter == null){
                        calordenterAdapter = new CalordenterAdapter(mContext,calordenterModals);
                        mPullToRefreshListView.setAdapter(calordenterAdapter);
                    }else {
                        calordenterAdapter.updateView(calordenterModals);
                    }
                }
                // A page of fewer than 10 rows marks the end. For example, a page of 7 rows sets
                // pageIndex to -1, so later pull-ups fetch nothing.
                if (arrLen < 10){
                    this.pageIndex = -1;
                }
            }else {
                // pageIndex here is the field, which still holds the page just requested unless
                // another callback has changed it since.
                if (pageIndex == 1){
                    CustomToast.showToast(mContext, "没有数据", 1000);
                }else {
                    CustomToast.showToast(mContext, "没有更多数据", 1000);
                }
                // Stepping back undoes the pull-up increment, e.g. an empty page 3 leaves 2; an
                // empty page 1 leaves 0.
                this.pageIndex--;
            }
            // The total label is only touched when pageSize is nonzero; a JSON null total clears
            // it.
            if (resObj.getInt("pageSize") != 0) {
                tv_enternoSum.setText(resObj.isNull("orderentersum") ? "" : resObj.getString("orderentersum"));
            }

        }catch (JSONException e){
            e.printStackTrace();
            CustomToast.showToast(mContext, "请求出错", 1000);
        }
    }

    private void refreshComplete(){
        // The indicator is closed one second after the call rather than at once.
        mPullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 刷新完成
                mPullToRefreshListView.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
