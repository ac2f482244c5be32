/*
 * Lets the user look up received bundles by a from/to bundle ID range, a product line and an
 * in-stock flag, and shows the results in a pull-to-refresh list. On creation it loads
 * product-line choices into proLines, which the selection dialog then offers. The host activity's
 * incoming() callback checks the inputs and calls getStockPendingList, and dealData parses the
 * reply into the adapter. A flag travels with every request: 0 is the first query with a progress
 * dialog, 1 is a pull-down refresh that replaces the rows, and 2 is load-more, which appends them.
 * Pull gestures go through GetDataTask, and tapping a row opens a detail screen for that
 * StockPending.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.aceeptIncoming;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.activity.home.specialsteel.AcceptIncomingDetailActivity;
import com.lannoria.family.activity.home.specialsteel.AcceptIncomingItemDetailActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.StockPending;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.CustomDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives host activity callbacks through AcceptIncomingDetailActivity.UpdateUI and handles
 * clicks on the product-line text and the in-stock icon itself.
 */
public class QueryInStorageFragment extends BaseFragment implements AcceptIncomingDetailActivity.UpdateUI, View.OnClickListener {

    private static final String TAG = QueryInStorageFragment.class.getSimpleName();
    private View rootView;
    private LinearLayout mContainerLl;
    private EditText mFromidTv;
    private EditText mEndidTv;
    private TextView mProductLineTv;
    private ImageView mIsinIv;
    private QueryInstoreAdapter adapter;
    private TextView mSeqnoTv;
    private TextView mStatusTv;
    private TextView mCreateDateTv;
    private PullToRefreshListView mPullRefreshListView;

    private SharedPreferences preferences;
    private String userNo;
    /**
     * Set only in incoming() from the two ID fields, so a pull-down refresh reuses the range from
     * the last submitted query.
     */
    private String IDT, IDF;
    /**
     * Page counter for list paging: pull-down resets it to 1 and pull-up raises it by one.
     */
    private int page = 1;
    private Map<String, String> params;
    /**
     * Filled by dealProductLineType; the dialog shows these items, and proLIineIndex indexes into
     * this same list.
     */
    private List<SelectItem> proLines = new ArrayList<>();
    /**
     * Counts handler messages; the result container becomes visible once it is positive.
     */
    private int isShow=0;
    /**
     * -1 means no product line has been chosen yet; incoming() and pull-down both refuse to query
     * while it is -1.
     */
    private int proLIineIndex = -1;
    /**
     * Sent as the isInStock request parameter and switched between "Y" and "N" by the icon click.
     */
    private String isInStock = "Y";

    public static QueryInStorageFragment newInstance(String idf) {
        Bundle args = new Bundle();
        args.putString("idf", idf);
        QueryInStorageFragment fragment = new QueryInStorageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_query_in_storage, container, false);
        // initViews must run first because initFragment uses mPullRefreshListView and
        // mContext-bound views found there.
        initViews();
        initFragment();
        return rootView;
    }

    private void initViews() {
        mContainerLl = (LinearLayout) rootView.findViewById(R.id.container_ll);
        mFromidTv = (EditText) rootView.findViewById(R.id.fromid_tv);
        mEndidTv = (EditText) rootView.findViewById(R.id.endid_tv);
        mProductLineTv = (TextView) rootView.findViewById(R.id.product_line_tv);
        mIsinIv = (ImageView) rootView.findViewById(R.id.isin_iv);
        mSeqnoTv = (TextView) rootView.findViewById(R.id.seqno_tv);
        mStatusTv = (TextView) rootView.findViewById(R.id.status_tv);
        mCreateDateTv = (TextView) rootView.findViewById(R.id.create_date_tv);
        mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);

        TextUtil.toUpperCase(mFromidTv);
        TextUtil.toUpperCase(mEndidTv);
        mProductLineTv.setOnClickListener(this);
        mIsinIv.setOnClickListener(this);
    }

    private void initFragment() {
        preferences = mContext.getSharedPreferences("loginResult", mContext.MODE_PRIVATE);
        // Null if no login result is stored; that null is then sent as the userId parameter.
        userNo = preferences.getString("userNo", null);

        // Issued before any query, so the product-line dialog has items by the time the user opens
        // it.
        requestProductLine();

        adapter = new QueryInstoreAdapter(mContext, R.layout.stockpending_layout_item);
        mPullRefreshListView.setAdapter(adapter);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 监听事件
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新操作
                if (TextUtils.isEmpty(IDT) || TextUtils.isEmpty(IDF) || -1 == proLIineIndex) {
                    CustomToast.showToast(mContext, "请先选择查询条件！", 1000);
                    // No task is started on this branch, so the refresh spinner has to be ended
                    // here.
                    mPullRefreshListView.onRefreshComplete();
                } else {
                    page = 1;
                    // Flag 1 replaces the list contents without showing the progress dialog.
                    new GetDataTask(mContext, mPullRefreshListView).execute(page, 1);
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多操作
                // 请求数据
                new GetDataTask(mContext, mPullRefreshListView).execute(page + 1, 2);
                page = page + 1;
            }

        });
        // 给listView条目设置点击事件
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "3");
                // The offset of one accounts for the list's header row, so tapping the first data
                // row (position 1) opens item 0.
                bundle.putParcelable("stockPending", adapter.getmDatas().get(position - 1));
                pageJumpResultActivity(mContext, AcceptIncomingItemDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_line_tv:
                showDialog(mProductLineTv, proLines);
                break;
            case R.id.isin_iv:
                // Each tap flips the value and swaps the icon: the gray icon means "N", the blue
                // one means "Y".
                if ("Y".equals(isInStock)) {
                    isInStock = "N";
                    mIsinIv.setImageResource(R.mipmap.gray_select_icon);
                } else if ("N".equals(isInStock)) {
                    isInStock = "Y";
                    mIsinIv.setImageResource(R.mipmap.blue_select_icon);
                }
                break;
        }
    }

    /**
     * Precondition: proLIineIndex must be a valid index into proLines, or the get call below
     * throws. Only flag 0 opens and closes the progress dialog, so background refreshes run
     * without one.
     */
    public void getStockPendingList(int page, final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        params = new HashMap<String, String>();
        // The product line is sent by its type code (DATACODE), not by its display name.
        params.put("prodLine", proLines.get(proLIineIndex).getType());
        params.put("isInStock",isInStock);
        params.put("idf", IDF);
        params.put("idt", IDT);
        params.put("userId", userNo);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "http://api.example:8083/id/idReceive/query||" + params.toString());
        mHttpHelper.post("http://api.example:8083/id/idReceive/query", params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                LogUtils.d("111", "门禁物流明细：" + resString);
                // Only the flag-0 call opened the dialog, so only that call closes it here.
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                dealData(resString, flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * A missing status counts as "", which fails the "Y" check and leads to the server's msg
     * toast. Any JSONException, including a missing backMsg or msg, ends in a server-error toast.
     */
    private void dealData(String resString, int flag) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status;
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            if ("Y".equalsIgnoreCase(status)) {
                List<StockPending> datas = new Gson().fromJson(jsonObject.getString("backMsg"), new TypeToken<List<StockPending>>() {
                }.getType());
                if (datas == null || datas.size() == 0) {
                    // On load-more an empty page keeps the existing rows and only reports that
                    // nothing more exists.
                    if (flag == 2) {
                        CustomToast.showToast(mContext, "暂无更多信息", 1000);
                    } else {
                        CustomToast.showToast(mContext, "暂无该分类信息", 1000);
                        // For flags 0 and 1 an empty result clears the list so stale rows from an
                        // earlier query are not shown.
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Example: with 10 rows shown, a flag-2 reply of 5 rows gives 15 rows, while a
                    // flag-1 reply of 5 rows leaves exactly 5.
                    if (flag == 2) {
                        adapter.addlist(datas);
                    } else {
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.setmDatas(datas);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void incoming() {
        IDF = mFromidTv.getText().toString().trim();
        IDT = mEndidTv.getText().toString().trim();
        if (TextUtils.isEmpty(IDF) || TextUtils.isEmpty(IDT)) {
            CustomToast.showToast(mContext, "请输入捆号！", 1000);
        } else {
            if (-1 == proLIineIndex) {
                CustomToast.showToast(mContext, "请选择产线！", 1000);
            } else {
                // Flag 0 marks a fresh query with a progress dialog; the adapter contents are
                // replaced.
                getStockPendingList(1, 0);
            }
        }
    }

    @Override
    public void queryInfo() {

    }

    @Override
    public void getQRCode(String codeString) {

    }

    /**
     * Row adapter for StockPending results; the data list is managed through CommonAdapter's
     * getmDatas, setmDatas, addlist and clear.
     */
    class QueryInstoreAdapter extends CommonAdapter<StockPending> {

        public QueryInstoreAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, StockPending stockPending) {
            // Each row hides stockpending_iv and shows ID, order number and item joined by a dash
            // (order "A1", item "2" gives "A1-2"), and the trade number.
            holder.setVisible(R.id.stockpending_iv, false);
            holder.setText(R.id.bundle_tv, stockPending.getID());
            holder.setText(R.id.items_tv, stockPending.getORDERNO() + "-" + stockPending.getORDERITEM());
            holder.setText(R.id.steel_tv, stockPending.getTRADENO());
        }
    }

    /**
     * Message 0 is sent by dealProductLineType after at least one product line loads, and it
     * reveals the container layout.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isShow++;
                    if (isShow>0) {
                        mContainerLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * params[0] is the page and params[1] is the flag passed on to getStockPendingList.
     * doInBackground runs off the UI thread and onPostExecute runs on it.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {
        private PullToRefreshListView mPullRefreshListView;
        private Context context;

        // 数据的构造器
        public GetDataTask(Context context, PullToRefreshListView mPullRefreshListView) {
            this.context = context;
            this.mPullRefreshListView = mPullRefreshListView;
        }

        // 后台处理部分
        @Override
        protected String doInBackground(Integer... params) {
            // 延迟2秒后请求数据
            try {
                // If the sleep is interrupted, the request is skipped, but onPostExecute still
                // runs and ends the refresh.
                Thread.sleep(2 * 1000);
                getStockPendingList(params[0], params[1]);
            } catch (InterruptedException e) {
            }
            return null;
        }

        // 刷新列表并结束刷新状态
        @Override
        protected void onPostExecute(String result) {
            adapter.notifyDataSetChanged();
            // This ends the pull-to-refresh spinner that the gesture started.
            mPullRefreshListView.onRefreshComplete();
        }
    }

    // 产线选择
    private void showDialog(final TextView tv, final List<SelectItem> datas) {
        final CustomDialog customDialog = new CustomDialog(mContext, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                proLIineIndex = position;
                tv.setText(datas.get(position).getName());
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * Relies on userNo already being read from preferences, which initFragment does before calling
     * this.
     */
    public void requestProductLine() {
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Map<String, String> toolsParams = new HashMap<String, String>();
        toolsParams.put("userId", userNo);
        LogUtils.d("url", "产线：http://api.example:8083/id/idReceive/qryProdline||" + toolsParams.toString());
        mHttpHelper.post("http://api.example:8083/id/idReceive/qryProdline", toolsParams, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dealProductLineType(resString);
                LogUtils.d("111", "仓库：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * proLines is cleared only when status is "Y", so a failed reply keeps any earlier choices.
     * Other statuses are ignored without a message, and JSON errors are only logged.
     */
    private void dealProductLineType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status;
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            if ("Y".equalsIgnoreCase(status)) {
                proLines.clear();
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        // Each array element is parsed as an object. For example,
                        // {"NAME":"L1","DATACODE":"01"} becomes an item named L1 with type 01.
                        item.setName(new JSONObject(jsonArray.getString(i)).getString("NAME"));
                        item.setType(new JSONObject(jsonArray.getString(i)).getString("DATACODE"));
                        proLines.add(item);
                    }
                    // Sent only when the array is non-empty, so the container stays hidden when no
                    // product lines come back.
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
