/*
 * Shows a paged, pull-to-refresh list of order-entry rows for the logged-in account, one chosen
 * month and an optional search term. Start-up, the search button, the month picker and pull-down
 * all set pageIndex to 1, clear the shared list and call getCalordenterList, while pull-up asks
 * for the next page. getCalordenterList builds the request from the month label, the search text,
 * the page and the stored token. initData appends each page's rows, then binds or updates the
 * adapter and marks the last page. Flag 0 pairs a request with the progress dialog, and -1 pairs
 * it with closing the pull header.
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
import com.lannoria.family.lib_process_approval.adapter.CalordenterAdapter;
import com.lannoria.family.lib_process_approval.model.CalordenterModal;
import com.lannoria.family.lib_process_approval.view.SearchEditTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalordenterActivity extends BaseActivity {

    private TextView tv_date;
    private TextView tv_enternoSum;
    private SearchEditTextView et_search;
    private Button btn_search;
    private PullToRefreshListView mPullToRefreshListView;

    private Context mContext;
    private CalordenterAdapter calordenterAdapter;
    /**
     * Rows shown by the adapter. Every reload clears it before its page-1 request, and initData
     * appends each page, so it holds all pages loaded since the last reload.
     */
    private ArrayList<CalordenterModal> calordenterModals;
    /**
     * Page state: 1 after any reload, raised by pull-up, set to -1 once a page returns fewer than
     * 10 rows, and lowered by one when a request fails or a page comes back empty, so the next
     * pull-up repeats that page.
     */
    private int pageIndex = 1;
    private SharedPreferences preferences;
    private DialogUtil dialogUtil;
    private CustomDatePicker customDatePicker;
    private String userNo;
    private static final String TAG = "CalordenterActivity";
    // Bumped whenever page 1 is requested; responses to requests made before then are not shown.
    private int listGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calordenter);
        // getAccount is called with no null check, so a User must already be stored under this
        // entry before the screen opens. The account becomes the first path segment of every
        // request.
        userNo = ((User) SharedPreferenceUtil.get("userinfofilename", "user")).getAccount();
        mContext = CalordenterActivity.this;

        initViews();
        // Flag 0 makes the first load show the blocking progress dialog rather than the pull
        // header.
        getCalordenterList(pageIndex, 0);
    }

    private void initViews() {
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_enternoSum = (TextView) findViewById(R.id.tv_enternoSum);
        et_search = (SearchEditTextView) findViewById(R.id.et_search);
        btn_search = (Button) findViewById(R.id.btn_search);
        LinearLayout llDate = (LinearLayout) findViewById(R.id.tv_date_layout);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_ship1);

        // The ERP_tk token is read from these preferences on each request, so a token written
        // after start-up is still used.
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        dialogUtil = new DialogUtil(mContext);
        calordenterModals = new ArrayList<>();
        initDateView();
        initList();

        llDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is given a full day by appending "-01" to the shown month, and the
                // handler below cuts its result back to the month.
                customDatePicker.show(tv_date.getText().toString() + "-01");
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing and notifying first empties the visible list while the new request
                // runs, and flag 0 shows the progress dialog.
                pageIndex = 1;
                calordenterModals.clear();
                if (calordenterAdapter != null)
                    calordenterAdapter.notifyDataSetChanged();
                getCalordenterList(pageIndex, 0);
            }
        });
    }

    private void initDateView() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        tv_date.setText(sdf.format(date));
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Keeping the first seven characters holds the label in the yyyy-MM shape that
                // dateFormate expects, then page 1 is reloaded for the new month.
                tv_date.setText(time.substring(0, 7));
                pageIndex = 1;
                calordenterModals.clear();
                if (calordenterAdapter != null)
                    calordenterAdapter.notifyDataSetChanged();
                getCalordenterList(pageIndex, 0);
            }
        }, "2000-01", "2030-12", 2);
        customDatePicker.setIsLoop(false); // 不允许循环滚动
    }

    // "yyyy-MM" -> "yyyyMM"
    private String dateFormate(String date) {
        // Takes characters 0-3 and 5-6, so the text must be at least seven characters with the
        // separator at index 4. Shorter text throws StringIndexOutOfBoundsException.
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
                // Pull-down reloads with flag -1, so the header shows progress and is ended
                // through refreshComplete instead of a dialog.
                pageIndex = 1;
                calordenterModals.clear();
                if (calordenterAdapter != null)
                    calordenterAdapter.notifyDataSetChanged();
                getCalordenterList(pageIndex, -1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // pageIndex is -1 once the last page has been loaded
                if (pageIndex != -1) {
                    pageIndex++;
                    getCalordenterList(pageIndex, -1);
                } else {
                    // No request is made past the last page, but the pull-up spinner still has to
                    // be ended.
                    refreshComplete();
                }
            }
        });
    }

    /**
     * The pageIndex parameter shadows the field. It is only the page sent in the URL, while the
     * callbacks and initData read and change the field.
     */
    private void getCalordenterList(int pageIndex, int flag) {
        String date = dateFormate(tv_date.getText().toString());
        // A blank search box is sent as the literal segment "empty" so the path keeps its segment
        // count. Other text is percent-encoded by Uri.encode so slashes or spaces cannot split the
        // path.
        String ordstatus = et_search.getText().toString().equals("") ? "empty" : Uri.encode(et_search.getText().toString());
        // Only page-1 requests start a new generation. Later pages share the generation of the
        // reload they extend, so their replies are still accepted.
        if (pageIndex == 1) {
            listGeneration++;
        }
        final int gen = listGeneration;
        String token = preferences.getString("ERP_tk", "");
        String url = String.format("https://mobile.erp.example/rest/service/ad/ordtrack/calordenter/%s/%s/%s/%s?_tk=%s", userNo, date, ordstatus, pageIndex, token);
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
                // Lowering the field undoes the pull-up increment. For example, a failed page 3
                // leaves pageIndex at 2, so the next pull-up asks for page 3 again.
                CalordenterActivity.this.pageIndex--;
            }

            @Override
            public void onSuccess(Response response, String responseData) {
                if (flag == 0)
                    dialogUtil.closeProgressDialog();
                else
                    refreshComplete();

                // A reply from an earlier generation, such as a page-2 reply arriving after a
                // pull-down reload began, is dropped only after the dialog or header is closed.
                // This keeps its rows out of the new list.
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
                CalordenterActivity.this.pageIndex--;
            }
        });
    }

    private void initData(String responseData) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            // getString below throws JSONException when a row lacks any of its three keys. The
            // catch then shows a toast without changing pageIndex, and rows already added stay in
            // the list.
            JSONArray array = jsonObject.getJSONArray("ordEnters");
            int length = array.length();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    CalordenterModal modal = new CalordenterModal();
                    JSONObject object = array.getJSONObject(i);
                    modal.setConpanyid(object.getString("conpanyid"));
                    modal.setConpanyname(object.getString("conpanyname"));
                    modal.setEnterno(object.getString("enterno"));
                    calordenterModals.add(modal);
                }

                // Fewer than 10 rows loaded so far binds a fresh adapter. A page of fewer than 10
                // rows sets pageIndex to -1 below, so pull-up stops fetching.
                if (calordenterModals.size() < 10) {
                    calordenterAdapter = new CalordenterAdapter(mContext, calordenterModals);
                    mPullToRefreshListView.setAdapter(calordenterAdapter);
                } else if (pageIndex == 1) {
                    calordenterAdapter = new CalordenterAdapter(mContext, calordenterModals);
                    mPullToRefreshListView.setAdapter(calordenterAdapter);
                } else {
                    calordenterAdapter.updateView(calordenterModals);
                }
                // Example: page 1 returns 10 rows, so a new adapter is bound and pageIndex stays
                // 1. Pull-up fetches page 2 with 4 rows, the list reaches 14, and updateView
                // refreshes the existing adapter. A length of 4 then sets pageIndex to -1.
                if (length < 10)
                    pageIndex = -1;
            } else {
                if (pageIndex == 1)
                    CustomToast.showToast(mContext, "没有数据", 1000);
                else
                    CustomToast.showToast(mContext, "没有更多数据", 1000);
                // An empty page lowers the field so pull-up retries it. On page 1 it falls to 0,
                // and the next pull-up requests page 1 again.
                pageIndex--;
            }

            // The total label changes only when "pageSize" is non-zero, and a null "orderentersum"
            // blanks it. A missing "pageSize" throws JSONException after the rows were already
            // added.
            if (jsonObject.getInt("pageSize") != 0) {
                tv_enternoSum.setText(jsonObject.isNull("orderentersum") ? "" : jsonObject.getString("orderentersum"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "请求出错", 1000);
        }
    }

    private void refreshComplete() {
        // onRefreshComplete runs one second later via postDelayed on the list view, so the header
        // stays visible briefly even for fast replies.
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
