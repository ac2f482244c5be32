/*
 * Shows a paged, pull-to-refresh list of order products for the month in tv_date and the text in
 * et_search, fetched over HTTP with the userNo and ERP_tk values stored in the loginResult
 * preferences. Every reload (start, search button, month pick, pull down) resets pageIndex to 1,
 * clears ordProductModals and calls getOrdProductList, while pull up asks for the next page.
 * getOrdProductList builds the URL and bumps listGeneration for page 1, and its callback hands the
 * body to initData, which appends rows and sets pageIndex to -1 once a page comes back short. The
 * field pageIndex is shared state: initData and the error callbacks adjust it, and pull-up reads
 * it to decide whether to fetch.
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
import com.lannoria.family.adapter.OrdProductAdapter;
import com.lannoria.family.model.OrdProductModal;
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

public class OrdProductActivity extends BaseActivity {

    private Context mContext;
    private static final String TAG = OrdProductActivity.class
            .getSimpleName();
    private PullToRefreshListView mPullToRefreshListView;
    private TextView tv_date;//日期选择
    private SearchEditTextView et_search;//输入框
    private Button btn_search;//查询按钮
    /**
     * Backing list shared with the adapter; reloads clear it in place and initData appends to it,
     * so every adapter is handed this same instance.
     */
    private ArrayList<OrdProductModal> ordProductModals;//订单集合
    private OrdProductAdapter ordProductAdapter;
    private DialogUtil dialogUtil;
    // Bumped whenever page 1 is requested; responses to requests made before then are not shown.
    private int listGeneration = 0;
    private SharedPreferences preferences;//存储
    /**
     * 默认pageIndex
     */
    private int pageIndex = 1;
    /**
     * Created in initDateView; the tv_date_layout click handler shows it, so initDateView must run
     * before that click can happen.
     */
    private CustomDatePicker customDatePicker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ord_product);
        mContext = this;
        initViews();
        //请求服务器获取订单产品列表
        getOrdProductList(pageIndex,0);
    }
    /**
     * Looks up views and creates the dialog helper, list and preferences before initDateView and
     * initList, since both use these fields; onCreate then sends the first request, which reads
     * tv_date and preferences.
     */
    private void initViews() {
        tv_date = (TextView) findViewById(R.id.tv_date);
        et_search = (SearchEditTextView) findViewById(R.id.et_search);
        btn_search = (Button) findViewById(R.id.btn_search);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_ship2);
        LinearLayout tv_date_layout = (LinearLayout) findViewById(R.id.tv_date_layout);
        dialogUtil = new DialogUtil(mContext);
        ordProductModals =new ArrayList<OrdProductModal>();
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);

        initDateView();
        initList();
        //日期点击响应事件
        tv_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is given the shown yyyy-MM text with a day of 01 appended, so it
                // opens on the first day of the selected month.
                customDatePicker.show(tv_date.getText().toString()+"-01");
            }
        });
        //查询点击响应事件
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search restarts from page 1; clearing and notifying first empties the screen
                // while the request runs, and page 1 bumps listGeneration so older responses are
                // dropped.
                pageIndex = 1;
                ordProductModals.clear();
                if (ordProductAdapter != null) {
                    ordProductAdapter.notifyDataSetChanged();
                }
                //请求服务器获取订单产品列表
                getOrdProductList(pageIndex,0);
            }
        });



    }
    /**
     * 初始化日期控件
     *
     */
    private void initDateView() {
        // The fixed locale keeps the yyyy-MM layout that dateFormate and the picker's substring
        // rely on.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        tv_date.setText(sdf.format(date));
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Keeps only the first seven characters, the yyyy-MM part of the picked time, so
                // dateFormate can cut it at fixed positions.
                tv_date.setText(time.substring(0, 7));
                pageIndex = 1;
                ordProductModals.clear();
                if (ordProductAdapter != null) {
                    ordProductAdapter.notifyDataSetChanged();
                }
                //请求服务器获取订单产品列表
                getOrdProductList(pageIndex,0);
            }
        },"2000-01", "2030-12",2);

        customDatePicker.setIsLoop(false);
    }

    private void initList() {
        // getLoadingLayoutProxy(true, false) targets only the pull-down header and (false, true)
        // only the pull-up footer, so each gets its own labels.
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");
        // 设置上拉刷新文本
        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");
        // BOTH enables pull down, which reloads from page 1, and pull up, which loads the next
        // page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(
                                getApplicationContext(), System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);

                        // 更新下拉刷新label
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                "上次刷新   " + label);
                        //重置请求页数
                        pageIndex = 1 ;
                        //清除原有数据
                        ordProductModals.clear();
                        if (ordProductAdapter != null) {
                            ordProductAdapter.notifyDataSetChanged();
                        }
                        //请求服务器数据
                        getOrdProductList(pageIndex, -1);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(
                                getApplicationContext(), System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);

                        // 更新上拉刷新label
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                        // A pageIndex of -1 marks that the last page came back short, so no
                        // request is sent and the indicator is just closed; e.g. pages 1 and 2
                        // with 10 rows each and page 3 with 4 rows leave pageIndex at -1.
                        if (pageIndex != -1){
                            pageIndex = pageIndex + 1;
                            getOrdProductList(pageIndex,-1);
                        }else {
                            refreshComplete();
                        }
                    }

                });

    }
    /**
     * 请求服务器获取订单产品列表
     */

    private void getOrdProductList(int pageIndex,final int flag) {

        // The parameter pageIndex shadows the field here; the callbacks reach the field through
        // OrdProductActivity.this.
        String userNo = preferences.getString("userNo", "");
        String mDate = dateFormate(tv_date.getText().toString());
        // An empty search box is sent as the literal path segment empty; other text is URL-encoded
        // so it stays within one path segment.
        String mSearch = et_search.getText().toString().equals("")?"empty":Uri.encode(et_search.getText().toString());
        // Only page-1 requests start a new generation, so a page-2 response is still accepted as
        // long as no reload happened after it was sent.
        if (pageIndex == 1) {
            listGeneration++;
        }
        final int gen = listGeneration;
        String erp_tk = preferences.getString("ERP_tk", "");

        String url = String.format("https://mobile.company.example/rest/service/ad/ordtrack/ordproduct/%s/%s/%s/%s?_tk=%s",userNo,mDate,mSearch,pageIndex,erp_tk);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
                // Flag 0 (start, search, month pick) uses the blocking progress dialog; -1 relies
                // on the pull-to-refresh indicator.
                if (flag == 0){
                    dialogUtil.showProgressDialog("正在加载数据...");
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (flag == 0){
                    dialogUtil.closeProgressDialog();
                }else {
                    refreshComplete();
                    // Undoes the increment from onPullUpToRefresh so the next pull-up asks for the
                    // same page again; page 1 and the -1 marker are left as they are.
                    if (OrdProductActivity.this.pageIndex > 1) {
                        OrdProductActivity.this.pageIndex--;
                    }
                }
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if (flag == 0){
                    dialogUtil.closeProgressDialog();
                }else {
                    // The indicator is closed before the generation check, so a stale response
                    // still ends the refresh animation even though its rows are dropped.
                    refreshComplete();
                }
                // A reload happened after this request was sent, so its rows belong to an older
                // list and are not added.
                if (gen != listGeneration) {
                    return;
                }
                initData(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0){
                    dialogUtil.closeProgressDialog();
                }else {
                    refreshComplete();
                    if (OrdProductActivity.this.pageIndex > 1) {
                        OrdProductActivity.this.pageIndex--;
                    }
                }
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * 解析订单产品列表数据,遍历集合
     * @param resString
     */
    private void initData(String resString) {

        try {
            JSONObject resObj = new JSONObject(resString);
            // pageSize is read as a string, and a value of 0 is treated as an empty result.
            String pageSize = resObj.getString("pageSize");
            if (pageSize.equals("0")){
                if (pageIndex == 1){
                    CustomToast.showToast(mContext, "没有数据", 1000);
                }else {
                    CustomToast.showToast(mContext, "没有更多数据", 1000);
                }
                // Rolls back the page that came back empty, e.g. an empty page 3 leaves pageIndex
                // at 2 so the next pull-up asks for page 3 again.
                pageIndex--;
            }else {
                JSONArray resArr = resObj.getJSONArray("erpOrderProductlis");
                int arrLen = resArr.length();
                if (arrLen > 0){
                    JSONObject jsonObject;
                    for (int i = 0;i<arrLen;i++){
                        OrdProductModal ordProductModal =new OrdProductModal();
                        jsonObject = resArr.getJSONObject(i);
                        ordProductModal.setCusdeldate(jsonObject.getString("cusdeldate"));
                        ordProductModal.setCusname(jsonObject.getString("cusname"));
                        ordProductModal.setCusno(jsonObject.getString("cusno"));
                        ordProductModal.setFinishdeliver(jsonObject.getDouble("finishdeliver"));
                        ordProductModal.setFinishing(jsonObject.getDouble("finishing"));
                        ordProductModal.setCusname(jsonObject.getString("cusname"));
                        ordProductModal.setFinishpercent(jsonObject.getDouble("finishpercent"));
                        ordProductModal.setInstorage(jsonObject.getDouble("instorage"));
                        // jit_stringa may be JSON null and then becomes an empty string; every
                        // other field is required, and a missing one throws JSONException, which
                        // ends parsing at that row.
                        ordProductModal.setJit_stringa(jsonObject.isNull("jit_stringa")?"":jsonObject.getString("jit_stringa"));
                        ordProductModal.setLastdec(jsonObject.getDouble("lastdec"));
                        ordProductModal.setOnway(jsonObject.getDouble("onway"));
                        ordProductModal.setOrderown(jsonObject.getDouble("orderown"));
                        ordProductModal.setOrdertotal(jsonObject.getDouble("ordertotal"));
                        ordProductModal.setSteelmaking(jsonObject.getDouble("steelmaking"));
                        ordProductModal.setSteelrolling(jsonObject.getDouble("steelrolling"));
                        ordProductModal.setUnstorage(jsonObject.getDouble("unstorage"));
                        ordProductModal.setWaitdeliver(jsonObject.getDouble("waitdeliver"));
                        ordProductModals.add(ordProductModal);
                    }
                    //解析数据完成相应时间进行显示
                    if (ordProductModals.size() < 10){
                        // With fewer than 10 rows in total a new adapter is always set; from 10
                        // rows on, page 1 or a missing adapter gets a new one, and later pages
                        // call updateView with the grown list.
                        ordProductAdapter = new OrdProductAdapter(mContext,ordProductModals);
                        mPullToRefreshListView.setAdapter(ordProductAdapter);
                    }else {
                        if (pageIndex == 1 || ordProductAdapter == null){
                            ordProductAdapter = new OrdProductAdapter(mContext,ordProductModals);
                            mPullToRefreshListView.setAdapter(ordProductAdapter);
                        }else {
                            ordProductAdapter.updateView(ordProductModals);
                        }
                    }
                    // A page with fewer than 10 rows is taken as the last one; pageIndex -1 then
                    // stops further pull-up requests until a reload resets it to 1.
                    if (arrLen < 10){
                        pageIndex = -1;
                    }
                }else {
                    CustomToast.showToast(mContext, "没有更多数据", 1000);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "请求出错", 1000);
        }

    }


    private void refreshComplete() {
        // onRefreshComplete runs 1000 ms after this call, so the indicator stays visible at least
        // that long after the response arrives.
        mPullToRefreshListView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshListView.onRefreshComplete();
            }
        }, 1000);
    }
    /**
     * 转换时间格式
     * @param time
     * @return
     */
    private String dateFormate(String time){
        StringBuilder sb = new StringBuilder(time);

        // Cuts at fixed positions, taking characters 0-3 and 5-6 of a yyyy-MM text and dropping
        // the dash at index 4, so the input needs at least seven characters or substring throws.
        return sb.substring(0,4)+sb.substring(5,7);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
