/*
 * Shows a paged, pull-to-refresh list of order process traces for the logged-in account, today's
 * date, a chosen month and an optional search term, where each order carries its own list of
 * process steps. Start-up, the search button, the month picker and pull-down set pageIndex to 1,
 * clear the shared list and call getOrdProcessList, while pull-up requests the next page. initData
 * turns each reply into OrdProcessModal rows with nested ItemVal steps, appends them and binds or
 * updates the adapter. listGeneration drops replies to requests made before the latest page-1
 * request. Flag 0 or -1 picks between the progress dialog and the pull header.
 */
package com.lannoria.family.lib_process_approval.activity.planks;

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

import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.telvebex.module.common.utils.OkHttpHelper;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.view.CustomDatePicker;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.BaseActivity;
import com.lannoria.family.lib_process_approval.adapter.OrdProcessAdapter;
import com.lannoria.family.lib_process_approval.model.OrdProcessModal;
import com.lannoria.family.lib_process_approval.view.SearchEditTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdProcessActivity extends BaseActivity {
    private TextView tv_date;
    private SearchEditTextView et_search;
    private Button btn_search;
    private PullToRefreshListView mPullToRefreshListView;

    private Context mContext;
    private OrdProcessAdapter ordProcessAdapter;
    /**
     * Shared by the UI handlers and initData: cleared on every reload and appended to page by
     * page, so it holds all pages since the last reload.
     */
    private List<OrdProcessModal> ordProcessModals;
    /**
     * 1 after any reload, raised by pull-up, set to -1 after a page shorter than 10 rows, and
     * lowered when a request fails, the reply reports a "pagesize" of "0", or parsing throws.
     */
    private int pageIndex = 1;
    private SharedPreferences preferences;
    private DialogUtil dialogUtil;
    private String userNo = "";
    private CustomDatePicker customDatePicker;
    /**
     * Today's date as yyyyMMdd, computed once in initViews. It is sent with every request and does
     * not change when another month is picked.
     */
    private String editdate;
    private static final String TAG = "OrdProcessActivity";
    // Bumped whenever page 1 is requested; responses to requests made before then are not shown.
    private int listGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ord_process);
        // getAccount is called with no null check, so a User must already be stored here. The
        // account is the first path segment of every request.
        userNo = ((User) SharedPreferenceUtil.get("userinfofilename", "user")).getAccount();
        mContext = OrdProcessActivity.this;

        initViews();
        // Flag 0 makes the first load show the progress dialog rather than the pull header.
        getOrdProcessList(pageIndex, 0);
    }

    private void initViews() {
        tv_date = (TextView) findViewById(R.id.tv_date);
        et_search = (SearchEditTextView) findViewById(R.id.et_search);
        btn_search = (Button) findViewById(R.id.btn_search);
        LinearLayout llDate = (LinearLayout) findViewById(R.id.tv_date_layout);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_ship3);


        dialogUtil = new DialogUtil(this);
        ordProcessModals = new ArrayList<>();
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        editdate = sdf.format(date);
        initDateView();
        initList();

        llDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is given a full day by appending "-01" to the shown month, and the
                // handler cuts its result back to the month.
                customDatePicker.show(tv_date.getText().toString()+"-01");
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search restarts from page 1. Clearing and notifying first empties the visible
                // list while the request runs.
                pageIndex = 1;
                ordProcessModals.clear();
                if (ordProcessAdapter != null)
                    ordProcessAdapter.notifyDataSetChanged();
                getOrdProcessList(pageIndex, 0);
            }
        });
    }

    private void initDateView() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        tv_date.setText(sdf.format(date));
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Keeping the first seven characters holds the label in the yyyy-MM shape that
                // dateFormate needs, then page 1 is reloaded.
                tv_date.setText(time.substring(0, 7));
                pageIndex = 1;
                ordProcessModals.clear();
                if (ordProcessAdapter != null)
                    ordProcessAdapter.notifyDataSetChanged();
                getOrdProcessList(pageIndex, 0);
            }
        }, "2000-01", "2030-12", 2);
        customDatePicker.setIsLoop(false); // 不允许循环滚动
    }

    // "yyyy-MM" -> "yyyyMM"
    private String dateFormate(String date) {
        // Takes characters 0-3 and 5-6, so the text must be at least seven characters with the
        // separator at index 4. Otherwise substring throws.
        return date.substring(0, 4) + date.substring(5, 7);
    }

    private void initList() {
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");
        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新   " + label);
                // Pull-down reloads with flag -1, so progress shows in the header and is ended by
                // refreshComplete instead of a dialog.
                pageIndex = 1;
                ordProcessModals.clear();
                if (ordProcessAdapter != null)
                    ordProcessAdapter.notifyDataSetChanged();
                getOrdProcessList(pageIndex, -1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // pageIndex is -1 once the last page has been loaded
                if (pageIndex != -1) {
                    pageIndex++;
                    getOrdProcessList(pageIndex, -1);
                } else {
                    // Past the last page no request is sent, but the pull-up spinner still has to
                    // be closed.
                    refreshComplete();
                }
            }
        });
    }

    /**
     * The pageIndex parameter shadows the field. It is only the page put in the URL, while the
     * callbacks and initData work on the field.
     */
    private void getOrdProcessList(int pageIndex, int flag) {
        // A blank search box becomes the literal segment "empty" so the path keeps its shape.
        // Other text is percent-encoded so slashes or spaces cannot add segments.
        String ordstatus = et_search.getText().toString().equals("") ? "empty" : Uri.encode(et_search.getText().toString());
        // Only page-1 requests open a new generation. Later pages keep the generation of the
        // reload they extend, so their replies are accepted.
        if (pageIndex == 1) {
            listGeneration++;
        }
        final int gen = listGeneration;
        String date = dateFormate(tv_date.getText().toString());
        String token = preferences.getString("ERP_tk", "");
        // The path holds, in order, the account, today's date, the search segment, the month and
        // the page, with the token as a query parameter.
        String url = String.format("https://mobile.erp.example/rest/service/ad/ordtrack/ordprocess/%s/%s/%s/%s/%s?_tk=%s", userNo, editdate, ordstatus, date, pageIndex, token);
        OkHttpHelper.getInstance().get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
                if (flag == 0)
                    dialogUtil.showProgressDialog("正在加载数据...");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (flag == 0)
                    dialogUtil.closeProgressDialog();
                else
                    refreshComplete();

                CustomToast.showToast(mContext, "连接服务器失败", 1000);
                // Lowering the field undoes the pull-up increment. A failed page 3 leaves
                // pageIndex at 2, so the next pull-up repeats page 3.
                OrdProcessActivity.this.pageIndex--;
            }

            @Override
            public void onSuccess(Response response, String responseData) {
                if (flag == 0)
                    dialogUtil.closeProgressDialog();
                else
                    refreshComplete();

                // A reply to a request made before the latest page-1 request is dropped only after
                // the dialog or header is closed, so its rows never reach the new list.
                if (gen != listGeneration) {
                    return;
                }
                initData(responseData);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                if (flag == 0)
                    dialogUtil.closeProgressDialog();
                else
                    refreshComplete();

                CustomToast.showToast(mContext, "请求数据错误", 1000);
                OrdProcessActivity.this.pageIndex--;
            }
        });
    }

    private void initData(String responseData) {
        try {
            JSONObject jsonObject0 = new JSONObject(responseData);
            // The "pagesize" string is compared as text. When it is "0" there are no rows: the
            // toast wording depends on whether this was page 1, and lowering pageIndex lets
            // pull-up retry the page (page 1 falls to 0, so pull-up then asks for page 1).
            if (jsonObject0.getString("pagesize").equals("0")) {
                if (pageIndex == 1)
                    CustomToast.showToast(mContext, "没有数据", 1000);
                else
                    CustomToast.showToast(mContext, "没有更多数据", 1000);
                pageIndex--;
            } else {
                JSONArray jsonArray = jsonObject0.getJSONArray("mesOrdProcessTracelis");
                int length = jsonArray.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        OrdProcessModal ordProcessModal = new OrdProcessModal();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Nullable text fields become empty strings through isNull. getInt on
                        // "visibity" and getJSONArray on the step list still throw when the key is
                        // missing or mistyped, which sends the whole page to the catch.
                        ordProcessModal.setCust_no(jsonObject.isNull("cust_no")?"":jsonObject.getString("cust_no"));
                        ordProcessModal.setIns_date(jsonObject.isNull("ins_date")?"":jsonObject.getString("ins_date"));
                        ordProcessModal.setOrd_item(jsonObject.isNull("ord_item")?"":jsonObject.getString("ord_item"));
                        ordProcessModal.setOrd_no(jsonObject.isNull("ord_no")?"":jsonObject.getString("ord_no"));
                        ordProcessModal.setOrd_size(jsonObject.isNull("ord_size")?"":jsonObject.getString("ord_size"));
                        ordProcessModal.setOrd_wgt(jsonObject.isNull("ord_wgt")?"":jsonObject.getString("ord_wgt"));
                        ordProcessModal.setStdspec(jsonObject.isNull("stdspec")?"":jsonObject.getString("stdspec"));
                        ordProcessModal.setVisibity(jsonObject.getInt("visibity"));

                        // Each order's own step list is copied into ItemVal objects in reply
                        // order, with the same null-to-empty rule for every field.
                        JSONArray jsonArray2 = jsonObject.getJSONArray("mesOrdProcessTraceItemlis");
                        int length2 = jsonArray2.length();
                        List<OrdProcessModal.ItemVal> itemVals = new ArrayList<>();
                        for (int k=0; k<length2; k++) {
                            OrdProcessModal.ItemVal itemVal = new OrdProcessModal.ItemVal();
                            JSONObject jsonObject3 = jsonArray2.getJSONObject(k);
                            itemVal.setPro_name(jsonObject3.isNull("pro_name")?"":jsonObject3.getString("pro_name"));
                            itemVal.setAft_weight(jsonObject3.isNull("aft_weight")?"":jsonObject3.getString("aft_weight"));
                            itemVal.setBef_weight(jsonObject3.isNull("bef_weight")?"":jsonObject3.getString("bef_weight"));
                            itemVal.setEnd_date(jsonObject3.isNull("end_date")?"":jsonObject3.getString("end_date"));
                            itemVal.setFin_weight(jsonObject3.isNull("fin_weight")?"":jsonObject3.getString("fin_weight"));
                            itemVals.add(itemVal);
                        }

                        ordProcessModal.setItemVals(itemVals);
                        ordProcessModals.add(ordProcessModal);
                    }

                    // Fewer than 10 rows loaded so far binds a fresh adapter. A page of fewer than
                    // 10 rows sets pageIndex to -1 below, so pull-up stops fetching.
                    if (ordProcessModals.size() < 10) {
                        ordProcessAdapter = new OrdProcessAdapter(mContext, ordProcessModals);
                        mPullToRefreshListView.setAdapter(ordProcessAdapter);
                    } else if (pageIndex == 1) {
                        ordProcessAdapter = new OrdProcessAdapter(mContext, ordProcessModals);
                        mPullToRefreshListView.setAdapter(ordProcessAdapter);
                    } else {
                        // Past page 1 with 10 or more rows, the adapter bound earlier is given the
                        // grown list rather than a new adapter being bound.
                        ordProcessAdapter.updateView(ordProcessModals);
                    }
                    // Example: page 1 returns 10 orders, so a new adapter is bound and pageIndex
                    // stays 1. Pull-up fetches page 2 with 3 orders, the list grows to 13, and
                    // updateView is used. A length of 3 sets pageIndex to -1, so further pull-ups
                    // only close the spinner.
                    if (length < 10)
                        pageIndex = -1;
                } else {
                    // An empty array with a non-zero "pagesize" only shows a toast. pageIndex is
                    // not lowered here, unlike in the "0" branch.
                    CustomToast.showToast(mContext, "没有更多数据", 1000);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error shows no toast but lowers pageIndex so the next pull-up repeats the
            // page. Orders appended before the error stay in the list.
            pageIndex--;
        }
    }

    private void refreshComplete() {
        // onRefreshComplete is posted one second later on the list view, so the header stays
        // visible briefly even for fast replies.
        mPullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
