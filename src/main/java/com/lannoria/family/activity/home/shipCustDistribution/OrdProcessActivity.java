/*
 * Lists order process-tracking records, each with its nested process steps, as a paged
 * pull-to-refresh list filtered by search text and a chosen month. Reloads from the date picker,
 * the search button and pull-down all reset pageIndex to 1, clear ordProcessModals and request
 * page 1, while pull-up requests the next page. getOrdProcessList sends the user number, the day
 * the screen was opened, the search text, the month and the page; its callback passes the body to
 * initData, which uses pagesize to tell an empty result from a page of rows. pageIndex and
 * listGeneration are shared by the listeners, callbacks and initData to track the next page and to
 * drop stale responses.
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
import com.lannoria.family.adapter.OrdProcessAdapter;
import com.lannoria.family.model.OrdProcessModal;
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
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdProcessActivity extends BaseActivity {

    private static final String TAG = OrdProcessActivity.class.getSimpleName();
    private Context mContext;
    private PullToRefreshListView mPullToRefreshListView;
    private TextView tv_date;
    /**
     * Today's date as yyyyMMdd, fixed when the views are built and sent with every request
     * whichever month is picked.
     */
    private String editdate;
    private SearchEditTextView et_search;
    private Button btn_search;
    private CustomDatePicker customDatePicker;
    /**
     * Next page to request; -1 after a short page marks the end, and a pagesize of 0 steps it back
     * by one.
     */
    private int pageIndex = 1;
    private SharedPreferences preferences;
    /**
     * Rows of all pages loaded since the last reset, each carrying its own step list.
     */
    private List<OrdProcessModal> ordProcessModals;
    private OrdProcessAdapter ordProcessAdapter;
    private DialogUtil dialogUtil;
    // Bumped whenever page 1 is requested; responses to requests made before then are not shown.
    private int listGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ord_process);
        mContext = this;
        initViews();
        // The initial load uses flag 0, so progress shows as a dialog.
        getOrdProcessList(pageIndex, 0);
    }

    private void initViews(){
        tv_date = (TextView) findViewById(R.id.tv_date);
        et_search = (SearchEditTextView) findViewById(R.id.et_search);
        btn_search = (Button) findViewById(R.id.btn_search);
        LinearLayout tv_date_layout = (LinearLayout) findViewById(R.id.tv_date_layout);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_ship3);
        dialogUtil = new DialogUtil(this);
        ordProcessModals = new ArrayList<>();
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        editdate = sdf.format(date);
        initDateView();
        initList();

        tv_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on day 01 of the month shown in tv_date.
                customDatePicker.show(tv_date.getText().toString() + "-01");
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search restarts from page 1 with an empty list and a dialog-style load.
                pageIndex = 1;
                ordProcessModals.clear();
                if (ordProcessAdapter != null) {
                    ordProcessAdapter.notifyDataSetChanged();
                }
                getOrdProcessList(pageIndex,0);
            }
        });
    }

    private void initDateView(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        tv_date.setText(sdf.format(date));
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Keeps the year and month of the picked time, then reloads from page 1.
                tv_date.setText(time.substring(0, 7));
                pageIndex = 1;
                ordProcessModals.clear();
                if (ordProcessAdapter != null) {
                    ordProcessAdapter.notifyDataSetChanged();
                }
                getOrdProcessList(pageIndex,0);
            }
        }, "2000-01", "2030-12",2);
        customDatePicker.setIsLoop(false);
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
                ordProcessModals.clear();
                if (ordProcessAdapter != null) {
                    ordProcessAdapter.notifyDataSetChanged();
                }
                // A pull-down reload uses flag -1, so the pull indicator, not a dialog, shows
                // progress.
                getOrdProcessList(pageIndex,-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE |
                                DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // -1 means the final page is loaded; the indicator is closed with no request.
                if (pageIndex!=-1){
                    // Advanced before the request; the failure and error callbacks step it back
                    // when it is above 1 so the page is retried.
                    pageIndex+=1;
                    getOrdProcessList(pageIndex,-1);
                }else {
                    refreshComplete();
                }

            }
        });
    }

    /**
     * Requests one page of tracking records; the pageIndex parameter shadows the field, which the
     * callbacks change through OrdProcessActivity.this.
     */
    private void getOrdProcessList(final int pageIndex, final int flag){
        String userNo = preferences.getString("userNo","");
        // Blank search text becomes the literal empty; any other text is URL-encoded here, before
        // the URL is formatted.
        String s = et_search.getText().toString().equals("")?"empty":Uri.encode(et_search.getText().toString());
        // Only page-1 requests start a new generation, so responses to earlier reloads and their
        // pull-ups become stale.
        if (pageIndex == 1) {
            listGeneration++;
        }
        final int gen = listGeneration;
        String erp_tk = preferences.getString("ERP_tk","");

        // Path segments in order: user number, today's date, search text, month as yyyyMM, page
        // number; the ERP_tk preference goes in the _tk query parameter.
        String url = String.format("https://api.example/rest/service/ad/ordtrack/ordprocess/%s/%s/%s/%s/%s?_tk=%s",
                userNo,editdate,s,dateFormate(tv_date.getText().toString()),pageIndex,erp_tk);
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
                    // Pages above 1 are stepped back so the next pull-up retries the failed page;
                    // 1 and -1 are left as they are.
                    if (OrdProcessActivity.this.pageIndex > 1) {
                        OrdProcessActivity.this.pageIndex--;
                    }
                }
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                // Closed before the staleness check, so a dropped response still ends its own
                // dialog or indicator.
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                } else {
                    refreshComplete();
                }

                // A response from before the latest page-1 request is dropped so its rows don't
                // join the new list.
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
                    if (OrdProcessActivity.this.pageIndex > 1) {
                        OrdProcessActivity.this.pageIndex--;
                    }
                }
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Parses one page. A pagesize of 0 means no rows; otherwise each mesOrdProcessTracelis entry
     * becomes an OrdProcessModal with its mesOrdProcessTraceItemlis steps as ItemVal objects. If
     * JSONException is raised partway, rows parsed before the bad entry stay in the list, but the
     * adapter is not bound or updated.
     */
    private void initData(String resString){
        try {
            JSONObject resObj = new JSONObject(resString);
            if (resObj.getString("pagesize").equals("0")){
                if (pageIndex == 1){
                    CustomToast.showToast(mContext, "没有数据", 1000);
                }else {
                    CustomToast.showToast(mContext, "没有更多数据", 1000);
                }
                // Undoes the pull-up increment, e.g. page 4 with pagesize 0 leaves 3; on page 1 it
                // leaves 0.
                this.pageIndex--;
            }else {
                JSONArray resArr = resObj.getJSONArray("mesOrdProcessTracelis");
                int arrLen = resArr.length();
                if (arrLen > 0) {
                    for (int i=0;i<arrLen;i++){
                        OrdProcessModal ordProcessModal = new OrdProcessModal();
                        JSONObject jsonObject = resArr.getJSONObject(i);
                        // isNull is true for a missing key or a JSON null, so absent text fields
                        // become empty strings instead of throwing.
                        ordProcessModal.setCust_no(jsonObject.isNull("cust_no")?"":jsonObject.getString("cust_no"));
                        ordProcessModal.setIns_date(jsonObject.isNull("ins_date")?"":jsonObject.getString("ins_date"));
                        ordProcessModal.setOrd_item(jsonObject.isNull("ord_item")?"":jsonObject.getString("ord_item"));
                        ordProcessModal.setOrd_no(jsonObject.isNull("ord_no")?"":jsonObject.getString("ord_no"));
                        ordProcessModal.setOrd_size(jsonObject.isNull("ord_size")?"":jsonObject.getString("ord_size"));
                        ordProcessModal.setOrd_wgt(jsonObject.isNull("ord_wgt")?"":jsonObject.getString("ord_wgt"));
                        ordProcessModal.setStdspec(jsonObject.isNull("stdspec")?"":jsonObject.getString("stdspec"));
                        // visibity has no null guard; a missing or null value throws and stops the
                        // rest of the page.
                        ordProcessModal.setVisibity(jsonObject.getInt("visibity"));
                        // Each record needs a mesOrdProcessTraceItemlis array; an empty array
                        // gives the record an empty step list.
                        JSONArray resItemArr = jsonObject.getJSONArray("mesOrdProcessTraceItemlis");
                        int resItemArrLen = resItemArr.length();
                        List<OrdProcessModal.ItemVal>  itemVals = new ArrayList<>();
                        for (int j = 0;j<resItemArrLen;j++){
                            OrdProcessModal.ItemVal itemVal = new OrdProcessModal.ItemVal();
                            JSONObject jsonObject1 = resItemArr.getJSONObject(j);
                            itemVal.setPro_name(jsonObject1.isNull("pro_name")?"":jsonObject1.getString("pro_name"));
                            itemVal.setAft_weight(jsonObject1.isNull("aft_weight")?"":jsonObject1.getString("aft_weight"));
                            itemVal.setBef_weight(jsonObject1.isNull("bef_weight")?"":jsonObject1.getString("bef_weight"));
                            itemVal.setEnd_date(jsonObject1.isNull("end_date")?"":jsonObject1.getString("end_date"));
                            itemVal.setFin_weight(jsonObject1.isNull("fin_weight")?"":jsonObject1.getString("fin_weight"));
                            itemVals.add(itemVal);
                        }
                        ordProcessModal.setItemVals(itemVals);
                        ordProcessModals.add(ordProcessModal);
                    }
                    // Fewer than 10 rows in the accumulated list binds a fresh adapter.
                    if (ordProcessModals.size() < 10){
                        ordProcessAdapter = new OrdProcessAdapter(mContext,ordProcessModals);
                        mPullToRefreshListView.setAdapter(ordProcessAdapter);
                    }else {
                        // Page 1, or a page with no adapter yet, gets a new adapter; later pages
                        // pass the whole accumulated list to updateView.
                        if (pageIndex == 1 || ordProcessAdapter == null){
                            ordProcessAdapter = new OrdProcessAdapter(mContext,ordProcessModals);
                            mPullToRefreshListView.setAdapter(ordProcessAdapter);
                        }else {
                            ordProcessAdapter.updateView(ordProcessModals);
                        }
                    }
                    // A page of fewer than 10 rows marks the end. For example, a page of 7 rows
                    // sets pageIndex to -1, so later pull-ups fetch nothing.
                    if (arrLen < 10){
                        this.pageIndex = -1;
                    }
                }else {
                    // An empty array with a nonzero pagesize only shows the toast; pageIndex keeps
                    // the page that was requested.
                    CustomToast.showToast(mContext, "没有更多数据", 1000);
                }
            }
        }catch (JSONException e){
            // Parse errors are only printed here, with no toast.
            e.printStackTrace();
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

    /**
     * Turns yyyy-MM into yyyyMM by joining characters 0-3 and 5-6 and skipping the dash; text
     * shorter than seven characters throws StringIndexOutOfBoundsException.
     */
    private String dateFormate(String time){
        return time.substring(0,4)+time.substring(5,7);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
