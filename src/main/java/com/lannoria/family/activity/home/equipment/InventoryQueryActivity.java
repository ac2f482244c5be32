/*
 * Searches stock records page by page and shows them in a pull-to-refresh list that carries a
 * search form as its header, with material fields and a storage-location picker. Every list load
 * goes through getInventoryQueryList, whose flag selects the mode: 0 shows a progress dialog and
 * replaces the rows, 1 replaces them quietly, and 2 appends the next page. dealData then applies
 * the response to the adapter. Pull-up loads pass through GetDataTask, so the request starts from
 * onPostExecute. The location picker fills libraryList from a second request and stores the chosen
 * ID in key, which later list requests send. Tapping a row opens InventoryQueryDetailActivity with
 * that row's bean.
 */
package com.lannoria.family.activity.home.equipment;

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
import android.widget.EditText;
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
import com.lannoria.family.model.EquipmentBean;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.MyCommonDialog;
import com.lannoria.family.view.VerticalDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryQueryActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = InventoryQueryActivity.class.getSimpleName();
    private PullToRefreshListView mPullRefreshListView;
    private LinearLayout mTopTitleLl;
    private View headerView;
    private EditText mMaterialCodeEt;
    private EditText mMaterialNoEt;
    private EditText mMaterialNameEt;
    private TextView mMaterialHouseTv;
    private TextView mQueryTv;
    /**
     * Current 1-based page of the list. It is reset to 1 on a new query and raised as soon as a
     * pull-up starts. The callbacks lower it again when that flag-2 request fails or its response
     * cannot be parsed.
     */
    private int page = 1;
    private SharedPreferences preferences;
    private String userNo;
    /**
     * Storage-location ID chosen in the picker, sent unencoded as the key parameter. It stays
     * empty until a location is picked, and a new query does not clear it.
     */
    private String key = "";
    /**
     * These three filters are captured only when the query button is tapped. Pull-up pages
     * therefore reuse the last submitted values, even if the fields were edited since.
     */
    private String cNmDesc = "";
    private String nmSpec = "";
    private String matrlNo = "";
    private InventoryAdapter adapter;//库存列表Adapter
    /**
     * Storage locations from the last non-empty lookup. This same list object is handed to the
     * picker dialog and refilled in place, so positions clicked in the dialog index into it.
     */
    private List<SelectItem> libraryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_query);
        initViews();
        initActivity();
    }

    private void initViews() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        mTopTitleLl = (LinearLayout) findViewById(R.id.top_title_ll);
        headerView = LayoutInflater.from(this).inflate(R.layout.inventory_header_layout, null);
        // Adding the search form as a list header makes it scroll with the results. This is why
        // the item-click and scroll listeners below skip the leading positions.
        mPullRefreshListView.getRefreshableView().addHeaderView(headerView);
        mMaterialCodeEt = (EditText) headerView.findViewById(R.id.material_code_et);
        mMaterialNoEt = (EditText) headerView.findViewById(R.id.material_no_et);
        mMaterialNameEt = (EditText) headerView.findViewById(R.id.material_name_et);
        mMaterialHouseTv = (TextView) headerView.findViewById(R.id.material_house_tv);
        headerView.requestFocus();
        headerView.requestFocusFromTouch();
        mQueryTv = (TextView) headerView.findViewById(R.id.query_tv);

        findViewById(R.id.material_house_ll).setOnClickListener(this);
        mTopTitleLl.setOnClickListener(this);
        mQueryTv.setOnClickListener(this);
    }

    private void initActivity() {
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        // Only pulling from the end is enabled, so gestures only reach onPullUpToRefresh in this
        // mode.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Restarts at page 1 with flag 1, which replaces the rows without a progress
                // dialog.
                page = 1;
                new GetDataTask(InventoryQueryActivity.this, mPullRefreshListView).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Requests the next page with flag 2 (append), then raises page at once. If the
                // request fails, the callbacks lower page again: a failed load started from page 3
                // leaves page at 3, not 4.
                new GetDataTask(InventoryQueryActivity.this, mPullRefreshListView).execute(page + 1, 2);
                page = page + 1;
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Positions 0 and 1 come before the data rows, and the search header is one of
                // them. The data index is position minus 2, so position 2 opens the first stock
                // record.
                if (position < 2) {
                    return;
                }
                bundle.putParcelable("equipmentBean", adapter.getmDatas().get(position - 2));
                pageJumpResultActivity(InventoryQueryActivity.this, InventoryQueryDetailActivity.class, bundle);
            }
        });
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the back-to-top bar once the first visible position is 2 or more, that is,
                // once the rows ahead of the data have scrolled off. Positions 0 and 1 hide it.
                if ((1 != firstVisibleItem) && (firstVisibleItem != 0)) {
                    mTopTitleLl.setVisibility(View.VISIBLE);
                } else {
                    mTopTitleLl.setVisibility(View.GONE);
                }
            }
        });

        // The first load is posted with a 50 ms delay, so it starts after initActivity has also
        // set up the adapter below. It sends page 1 with empty filters and shows the progress
        // dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getInventoryQueryList(1, 0);
            }
        }, 50);

        adapter = new InventoryAdapter(this, R.layout.inventory_query_list_item);
        mPullRefreshListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.material_house_ll:
                // Opens the picker over libraryList, which stays empty until a keyword search
                // inside the dialog fills it.
                showDialog(mMaterialHouseTv, libraryList);
                break;
            case R.id.query_tv:
                page = 1;
                cNmDesc = mMaterialCodeEt.getText().toString().trim();
                nmSpec = mMaterialNameEt.getText().toString().trim();
                matrlNo = mMaterialNoEt.getText().toString().trim();
                // A query needs at least one of the three text filters; a chosen location alone is
                // not enough. page and the filter fields have already been overwritten by the time
                // this check rejects a query.
                if (TextUtils.isEmpty(matrlNo) && TextUtils.isEmpty(cNmDesc) && TextUtils.isEmpty(nmSpec)) {
                    CustomToast.showToast(this, "请至少输入一个查询条件!", 1000);
                    return;
                }
                getInventoryQueryList(1, 0);
                break;
            case R.id.top_title_ll:
                // Jumps to position 0, the very top of the list including the search form.
                mPullRefreshListView.getRefreshableView().setSelection(0);
                break;
        }
    }

    /**
     * Posts one page request. page is the page to fetch, and flag picks how the result is shown: 0
     * shows a progress dialog and replaces rows, 1 replaces rows quietly, and 2 appends. On a
     * failed flag-2 request the callbacks decrement the activity's page field, which this
     * parameter shadows.
     */
    public void getInventoryQueryList(final int page, final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        // Only the two description filters are URL-encoded through TextUtil; key and matrlNo are
        // sent as they are.
        params.put("cNmDesc", TextUtil.toURLEncoded(cNmDesc));
        params.put("nmSpec", TextUtil.toURLEncoded(nmSpec));
        params.put("matrlNo", matrlNo);
        //分页
        params.put("numPerPage", String.valueOf(page));
        //每页显示记录数
        params.put("pageNum", "16");
        // The requested page number travels under numPerPage, and the fixed size 16 travels under
        // pageNum.
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "列表接口：http://erp.example:81/erp/in/do?_pageId=injj002Edit&_action=getERPSTOCKAPP||" + params.toString());
        mHttpHelper.post("http://erp.example:81/erp/in/do?_pageId=injj002Edit&_action=getERPSTOCKAPP", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Each outcome ends the pull indicator so that the list can be pulled again.
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(InventoryQueryActivity.this, "连接服务器失败", 1000);
                // Undoes the increment made in onPullUpToRefresh. The qualified field name is
                // needed because the page parameter shadows it.
                if (flag == 2) {
                    InventoryQueryActivity.this.page--;
                }
            }

            @Override
            public void onSuccess(Response response, String resString) {
                mPullRefreshListView.onRefreshComplete();
                LogUtils.d("111", "审批列表返回的数据：" + resString);
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                // dealData handles parsing, adapter updates and non-200 statuses.
                dealData(resString, flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(InventoryQueryActivity.this, "请求数据错误", 1000);
                if (flag == 2) {
                    InventoryQueryActivity.this.page--;
                }
            }
        });
    }

    /**
     * Status 200 parses backMsg with Gson into EquipmentBean objects. Flag 2 appends them and the
     * other flags replace the adapter's rows. An empty page only toasts when appending; otherwise
     * it clears the list. A missing status counts as empty and so falls to the msg branch. Any
     * JSONException, such as a missing msg or backMsg, shows a generic server error and undoes a
     * flag-2 increment.
     */
    private void dealData(String resString, int flag) {
        try {
            String status;
            JSONObject jsonObject = new JSONObject(resString);
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            if ("200".equals(status)) {
                Gson gson = new Gson();
                List<EquipmentBean> datas = gson.fromJson(jsonObject.getString("backMsg"), new TypeToken<List<EquipmentBean>>(){}.getType());
                if (datas.size() == 0) {
                    if (flag == 2) {
                        CustomToast.showToast(this, "暂无更多信息", 1000);
                    } else {
                        CustomToast.showToast(this, "暂无库存", 1000);
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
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
                CustomToast.showToast(this, jsonObject.getString("msg"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器异常！", 1000);
            if (flag == 2) {
                page--;
            }
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * Row adapter for stock records; each row shows the MATRLNO and CNMDESC values of one
     * EquipmentBean.
     */
    class InventoryAdapter extends CommonAdapter<EquipmentBean> {

        public InventoryAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, EquipmentBean equipmentBean) {
            holder.setText(R.id.logisc_code_tv, equipmentBean.getMATRLNO());
            holder.setText(R.id.logisc_name_tv, equipmentBean.getCNMDESC());
        }
    }

    /**
     * Keeps the page (params[0]) and the flag (params[1]) for the request that onPostExecute
     * starts.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {
        private Context context;
        private PullToRefreshListView mPullRefreshListView;
        /**
         * Copied from execute's two arguments in doInBackground and read in onPostExecute, which
         * runs after it.
         */
        private int pageArg;
        private int flagArg;

        public GetDataTask(Context context, PullToRefreshListView mPullRefreshListView) {
            this.context = context;
            this.mPullRefreshListView = mPullRefreshListView;
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Does no background work; it only records page and flag so that the request itself is
            // issued from onPostExecute.
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread once doInBackground returns; the request's callbacks end the
            // pull indicator.
            getInventoryQueryList(pageArg, flagArg);
            // Redraws the current rows at once. The rows from this request arrive later through
            // dealData, which notifies the adapter again.
            adapter.notifyDataSetChanged();
        }
    }

    //显示库位编号弹框
    private void showDialog(final TextView tv, final List<SelectItem> selectItems) {
        // Picking an item writes "type name" into tv and stores the type in key. Typing a keyword
        // in the dialog runs requestLibs, which refills the list shown here.
        final MyCommonDialog commonDialog = new MyCommonDialog(this, selectItems, "选择库位");
        commonDialog.setOnItemclickListener(new MyCommonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The type comes from libraryList and the name from selectItems; both are the same
                // list when called from onClick.
                tv.setText(libraryList.get(position).getType() + " " + selectItems.get(position).getName());
                key = libraryList.get(position).getType();
                commonDialog.dismiss();
            }

            @Override
            public void onQuery(String keyWord, MyCommonDialog.ListAdapter dialogAdapter) {
                requestLibs(keyWord, 1, dialogAdapter);
            }
        });
        commonDialog.show();
    }

    //请求库存接口
    private void requestLibs(String keyWord, final int flag, final MyCommonDialog.ListAdapter dialogAdapter) {
        // Looks up storage locations matching the URL-encoded keyWord. With flag 1, the only value
        // passed here, a VerticalDialog shows while the request runs. The server's msg is toasted
        // on a non-200 status.
        final VerticalDialog dialogUtil = new VerticalDialog(this);
        if (1 == flag) {
            dialogUtil.show();
        }
        Map<String, String> libsparams = new HashMap<>();
        libsparams.put("key", TextUtil.toURLEncoded(keyWord));
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "部门编号：http://erp.example:81/erp/in/do?_pageId=injj002Edit&_action=getSTOCKAPP");
        mHttpHelper.post("http://erp.example:81/erp/in/do?_pageId=injj002Edit&_action=getSTOCKAPP", libsparams, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (1 == flag) {
                    dialogUtil.dismiss();
                }
                CustomToast.showToast(InventoryQueryActivity.this, "连接服务器失败", 1000);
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
                CustomToast.showToast(InventoryQueryActivity.this, "请求数据错误", 1000);
            }
        });
    }

    //处理库位信息
    private void dealInventoryData(String resString, int flag, MyCommonDialog.ListAdapter dialogAdapter) {
        // A status of 200, compared ignoring case, means backMsg is parsed as a JSON array of
        // objects with LAYERID and LAYERDESC. An empty array clears the dialog adapter and shows a
        // no-data toast; libraryList keeps its old entries. A JSONException is only printed.
        String status;
        try {
            JSONObject jsonObject = new JSONObject(resString);
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0) {
                    // Cleared only once the response has rows, so a failed or empty lookup leaves
                    // the previous locations selectable.
                    libraryList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // The trimmed LAYERID becomes the item type, which is later sent as key,
                        // and LAYERDESC becomes the displayed name.
                        item.setType(obj.getString("LAYERID").toString().trim());
                        item.setName(obj.getString("LAYERDESC").toString().trim());
                        libraryList.add(item);
                    }
                    if (dialogAdapter != null) {
                        dialogAdapter.notifyDataSetChanged();
                    }
                } else {
                    dialogAdapter.clear();
                    dialogAdapter.notifyDataSetChanged();
                    CustomToast.showToast(this, "查无数据!", 1000);
                }

            } else {
                if (1 == flag) {
                    CustomToast.showToast(this, jsonObject.getString("msg"), 1000);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
