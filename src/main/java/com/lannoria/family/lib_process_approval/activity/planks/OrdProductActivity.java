/*
 * Shows a paged, pull-to-refresh list of in-production order records for the logged-in account,
 * filtered by a month and a search text. Every load goes through getOrdProductList, which builds a
 * GET URL from the account, the month in tv_date, the search key, the page number and the token
 * kept in the loginResult preferences, then passes the JSON to initData. The search button, the
 * month picker and pull-down reset pageIndex to 1 and clear ordProductModals before asking for
 * page 1. Pull-up asks for the next page and appends it, and listGeneration drops responses to
 * requests sent before the latest reset.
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
import com.lannoria.family.lib_process_approval.adapter.OrdProductAdapter;
import com.lannoria.family.lib_process_approval.model.OrdProductModal;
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

/**
 * ------ 在制生产信息 ------
 */

public class OrdProductActivity extends BaseActivity {
    private static final String TAG = OrdProductActivity.class.getSimpleName();
    private Context mContext;

    /**
     * 1-based number of the last page requested. It is set to -1 once a page returns fewer than 10
     * rows, which stops pull-up from fetching. It is stepped back when a request fails so the same
     * page is asked for again.
     */
    private int pageIndex = 1;
    private DialogUtil dialogUtil;

    private SearchEditTextView et_search;
    private Button btn_search;
    private SharedPreferences preferences;
    private PullToRefreshListView mPullToRefreshListView;
    private OrdProductAdapter ordProductAdapter;
    /**
     * Rows from every page loaded since the last reset, in arrival order. Adapters are built on
     * this same list, so clearing it and calling notifyDataSetChanged empties the screen at once.
     */
    private ArrayList<OrdProductModal> ordProductModals;

    private TextView tv_date;
    private CustomDatePicker customDatePicker;
    /**
     * Account of the stored user, sent unencoded as the first path segment of the list URL.
     */
    private String userNo = "";
    // Bumped whenever page 1 is requested; responses to requests made before then are not shown.
    private int listGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ord_product);

        // Reads the user saved at login; its account decides whose orders are fetched.
        User userinfo = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        userNo = userinfo.getAccount();

        mContext = OrdProductActivity.this;
        initViews();

        // The first load uses flag 0, so a progress dialog shows instead of the pull-to-refresh
        // indicator.
        getOrdProductList(pageIndex, 0);
    }

    private void initViews() {
        tv_date = (TextView) findViewById(R.id.tv_date);
        et_search = (SearchEditTextView) findViewById(R.id.et_search);
        btn_search = (Button) findViewById(R.id.btn_search);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_ship2);
        LinearLayout tv_date_layout = (LinearLayout) findViewById(R.id.tv_date_layout);
        dialogUtil = new DialogUtil(mContext);
        ordProductModals = new ArrayList< >();
        // The token read on every request is stored in this file under ERP_tk.
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        initDateView();
        initList();

        //  时间选择器
        tv_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label holds only year and month, so a day is appended to give the picker a
                // full date to start from.
                customDatePicker.show(tv_date.getText().toString() + "-01");
            }
        });

        //  搜索
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request for page 1 bumps listGeneration, so any older response still in flight
                // is dropped. Notifying the adapter removes the old rows before the new ones
                // arrive.
                pageIndex = 1;
                ordProductModals.clear();
                if (ordProductAdapter != null) {
                    ordProductAdapter.notifyDataSetChanged();
                }
                getOrdProductList(pageIndex, 0);
            }
        });
    }

    //  日期初始化
    private void initDateView() {
        // The current month in yyyy-MM form is the initial filter; dateFormate depends on this
        // layout.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        Date now = new Date(System.currentTimeMillis());
        tv_date.setText(format.format(now));
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Keeps the first seven characters (year-month) of the picked value, then reloads
                // from page 1 for that month.
                tv_date.setText(time.substring(0, 7));
                pageIndex = 1;
                ordProductModals.clear();
                if (ordProductAdapter != null) {
                    ordProductAdapter.notifyDataSetChanged();
                }
                getOrdProductList(pageIndex, 0);
            }
        }, "2000-01", "2030-12", 2);
        customDatePicker.setIsLoop(false);
    }

    //  列表下拉/上拉刷新设置
    private void initList() {
        ILoadingLayout start = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
        start.setPullLabel("下拉刷新...");
        start.setRefreshingLabel("正在载入...");
        start.setReleaseLabel("放开刷新...");

        ILoadingLayout end = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        end.setPullLabel("上拉刷新...");
        end.setRefreshingLabel("正在载入...");
        end.setReleaseLabel("放开刷新...");

        // BOTH turns on pull-down (reload) and pull-up (next page).
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2< ListView >() {
            //  下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase< ListView > refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新   " + label);
                // Pull-down reload uses flag -1: no dialog is shown, and the indicator is closed
                // through refreshComplete when the request ends.
                pageIndex = 1;
                ordProductModals.clear();
                if (ordProductAdapter != null) {
                    ordProductAdapter.notifyDataSetChanged();
                }
                getOrdProductList(pageIndex, -1);
            }

            //  上拉刷新
            @Override
            public void onPullUpToRefresh(PullToRefreshBase< ListView > refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // -1 means the last page was already reached, so the gesture only closes the
                // indicator. Example: page 1 returns 10 rows and pull-up asks for page 2. If page
                // 2 returns 4 rows, pageIndex becomes -1 and later pull-ups send nothing until a
                // reset.
                if (pageIndex != -1) {
                    pageIndex++;
                    getOrdProductList(pageIndex, -1);
                } else {
                    refreshComplete();
                }
            }
        });
    }

    //  数据请求
    private void getOrdProductList(final int pageIndex, final int flag) {
        // The parameter pageIndex shadows the field, so the callbacks change the field through
        // OrdProductActivity.this. Flag 0 means a blocking progress dialog; any other value means
        // a gesture whose indicator must be closed. This line turns the shown yyyy-MM into yyyyMM.
        String date = dateFormate(tv_date.getText().toString());
        // A blank search is sent as the literal "empty" so the path keeps all its segments; any
        // other text is percent-encoded.
        String searchKey = et_search.getText().toString().equals("") ? "empty" : Uri.encode(et_search.getText().toString());
        // Only page-1 requests start a new generation. Later pages share the generation of the
        // reset before them, so their responses are still accepted.
        if (pageIndex == 1) {
            listGeneration++;
        }
        final int gen = listGeneration;
        String token = preferences.getString("ERP_tk", "");
        // The path segments are, in order, the account, the month, the search key and the page
        // number; the token goes in the _tk query parameter.
        String userOrd = String.format("https://mobile.erp.example/rest/service/ad/ordtrack/ordproduct/%s/%s/%s/%s?_tk=%s", userNo, date, searchKey, pageIndex, token);

        OkHttpHelper.getInstance().get(userOrd, new BaseCallback< String >() {
            @Override
            public void onRequestBefore() {
                if (flag == 0) {
                    dialogUtil.showProgressDialog("正在加载数据...");
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                } else {
                    refreshComplete();
                }
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
                // Rolls the page counter back so the next pull-up asks for the same page again;
                // for example, a failed page 3 leaves pageIndex at 2.
                OrdProductActivity.this.pageIndex--;
            }

            @Override
            public void onSuccess(Response response, String json) {
                // The dialog or indicator is closed before the generation check, so it does not
                // stay open when a response is dropped.
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                } else {
                    refreshComplete();
                }
                // A reset happened after this request was sent. Its rows belong to the old filter
                // or month, so they are ignored.
                if (gen != listGeneration) {
                    return;
                }
                initData(json);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                } else {
                    refreshComplete();
                }
                CustomToast.showToast(mContext, "请求数据错误", 1000);
                OrdProductActivity.this.pageIndex--;
            }
        });
    }


    /**
     * Parses one page and appends it to ordProductModals. It reads and updates the field
     * pageIndex, which at this point holds the page just requested.
     */
    private void initData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String pageSize = jsonObject.getString("pageSize");
            // pageSize is compared as text, and "0" means no rows. The toast differs for page 1
            // and later pages, and the counter is stepped back; for example, an empty page 3
            // leaves pageIndex at 2.
            if (pageSize.equals("0")) {
                if (pageIndex == 1) {
                    CustomToast.showToast(mContext, "没有数据", 1000);
                } else {
                    CustomToast.showToast(mContext, "没有更多数据", 1000);
                }
                pageIndex--;
                return;
            }

            // Each field except jit_stringa is read with getString or getDouble. These throw
            // JSONException when a key is missing or cannot be converted, which jumps to the catch
            // below. Rows parsed before the failing one stay in the list.
            JSONArray jsonArray = jsonObject.getJSONArray("erpOrderProductlis");
            int leng = jsonArray.length();

            if (leng > 0) {
                for (int i = 0; i < leng; i++) {
                    OrdProductModal ordProductModal = new OrdProductModal();
                    JSONObject arrayJSONObject = jsonArray.getJSONObject(i);
                    ordProductModal.setCusdeldate(arrayJSONObject.getString("cusdeldate"));
                    ordProductModal.setCusname(arrayJSONObject.getString("cusname"));
                    ordProductModal.setCusno(arrayJSONObject.getString("cusno"));
                    ordProductModal.setFinishdeliver(arrayJSONObject.getDouble("finishdeliver"));
                    ordProductModal.setFinishing(arrayJSONObject.getDouble("finishing"));
                    ordProductModal.setCusname(arrayJSONObject.getString("cusname"));
                    ordProductModal.setFinishpercent(arrayJSONObject.getDouble("finishpercent"));
                    ordProductModal.setInstorage(arrayJSONObject.getDouble("instorage"));
                    // jit_stringa may be JSON null, and then it is stored as an empty string.
                    ordProductModal.setJit_stringa(arrayJSONObject.isNull("jit_stringa") ? "" : arrayJSONObject.getString("jit_stringa"));
                    ordProductModal.setLastdec(arrayJSONObject.getDouble("lastdec"));
                    ordProductModal.setOnway(arrayJSONObject.getDouble("onway"));
                    ordProductModal.setOrderown(arrayJSONObject.getDouble("orderown"));
                    ordProductModal.setOrdertotal(arrayJSONObject.getDouble("ordertotal"));
                    ordProductModal.setSteelmaking(arrayJSONObject.getDouble("steelmaking"));
                    ordProductModal.setSteelrolling(arrayJSONObject.getDouble("steelrolling"));
                    ordProductModal.setUnstorage(arrayJSONObject.getDouble("unstorage"));
                    ordProductModal.setWaitdeliver(arrayJSONObject.getDouble("waitdeliver"));
                    ordProductModals.add(ordProductModal);
                }

                // A new adapter is set when the whole list is still short or this is page 1;
                // otherwise the existing adapter is updated in place. Example: page 1 with 10 rows
                // sets a new adapter. Page 2 with 10 more gives 20 rows with pageIndex 2, so
                // updateView is used.
                if (ordProductModals.size() < 10) {
                    ordProductAdapter = new OrdProductAdapter(mContext, ordProductModals);
                    mPullToRefreshListView.setAdapter(ordProductAdapter);
                } else if (pageIndex == 1) {
                    ordProductAdapter = new OrdProductAdapter(mContext, ordProductModals);
                    mPullToRefreshListView.setAdapter(ordProductAdapter);
                } else {
                    ordProductAdapter.updateView(ordProductModals);
                }
                // A page with fewer than 10 rows is treated as the last one: pageIndex becomes -1
                // and pull-up stops sending requests.
                if (leng < 10) {
                    this.pageIndex = -1;
                }

            } else {
                // An empty array while pageSize is not "0" only shows a toast; pageIndex is left
                // unchanged.
                CustomToast.showToast(mContext, "没有更多数据", 1000);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON steps the page counter back, the same way a failed request does.
            CustomToast.showToast(mContext, "请求出错", 1000);
            pageIndex--;
        }
    }

    //  停止刷新
    private void refreshComplete() {
        // The indicator is closed after a 1000 ms delay. The close is posted on the list view, so
        // it runs on the UI thread.
        mPullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.onRefreshComplete();
            }
        }, 1000);
    }

    //  日期格式转换
    private String dateFormate(String str) {
        // Drops the dash at index 4, so yyyy-MM becomes yyyyMM. The input must have at least seven
        // characters, or substring throws StringIndexOutOfBoundsException.
        String newStr = str.substring(0, 4) + str.substring(5, 7);
        return newStr;
    }

    @Override
    public String getActivityName() {
        // The simple class name serves as the screen name BaseActivity asks for.
        return TAG;
    }
}
