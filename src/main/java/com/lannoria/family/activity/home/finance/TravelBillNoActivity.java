/*
 * Shows a paged, pull-to-refresh list of travel bills of one of two kinds, chosen by the "type"
 * extra ("1" or "2"). That type picks the endpoint, title, request keys, item fields and the
 * detail and add screens. Nothing is built until the stored login flag shows an earlier login;
 * otherwise LoginActivity runs first and initialization waits for its result. Every load goes
 * through getBillNoList, whose callback hands the response to dealData. The flag argument (0 for a
 * first or resumed load with a progress dialog, 1 for pull-down, 2 for pull-up) decides whether
 * rows replace or extend the list, and whether page is rolled back on failure.
 */
package com.lannoria.family.activity.home.finance;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.home.submitfinance.TravelSubAddActivity;
import com.lannoria.family.activity.home.submitfinance.TravelSubDetailActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.Travel;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示单据号列表
 */
public class TravelBillNoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = TravelBillNoActivity.class.getSimpleName();
    /**
     * Login store opened in isLogin and read again in initActivity for userNo, so isLogin must run
     * before initActivity.
     */
    private SharedPreferences preferences;

    private ImageView rightIv;
    private TextView titleTv;

    /**
     * Rebuilt from scratch on every request, so parameters from an earlier type or page never
     * carry over.
     */
    private Map<String, String> params;

    private PullToRefreshListView mPullRefreshListView;
    private BillNoAdapter adapter;

    private LinearLayout containerLl;
    /**
     * Page number of the last requested page, starting at 1. Pull-up raises it before the response
     * arrives, and failure paths with flag 2 lower it again, so it ends up tracking the last page
     * that loaded.
     */
    private int page = 1;

    private String userNo;
    private String url;

    /**
     * Either "1" or "2" as passed by the caller; every type-dependent branch in this class checks
     * only these two values.
     */
    private String type;
    /**
     * Stays false until the first onStop, so the first onResume does not repeat the initial load.
     * After that, every return to this screen reloads page 1.
     */
    private boolean isonResumeRefresh;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_bill_no);

        isLogin();
    }

    /**
     * 判断用户是否登录
     */
    private void isLogin() {
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        // isFirstIn defaults to true when the key is absent, so a device with no saved login goes
        // to the login screen.
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (!isFirstIn) {
            initViews();
            initActivity();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // Request code 30 is matched in onActivityResult, which runs the same two init calls
            // once login returns RESULT_OK.
            startActivityForResult(intent, 30);
        }
    }

    private void initViews() {
        containerLl = (LinearLayout) findViewById(R.id.container_ll);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        titleTv = (TextView) findViewById(R.id.title_tv);
        rightIv = (ImageView) findViewById(R.id.title_right_iv);

        rightIv.setOnClickListener(this);
    }

    private void initActivity() {
        // May be null if no userNo was saved; it is then sent as-is in the request map.
        userNo = preferences.getString("userNo", null);

        // TravelListActivity passes a Bundle holding "type"; if an Intent arrives without extras,
        // this call throws.
        type = getIntent().getExtras().getString("type");
        if ("1".equals(type)) {
            url = "http://erp.example:81/erp/ap/do?_pageId=apjj0520A&_action=queryListApp";
            titleTv.setText(getResources().getString(R.string.lannoria_travel));
        } else if ("2".equals(type)) {
            url = "http://erp.example:81/erp/ap/do?_pageId=apjj0311A&_action=queryLstForApp";
            titleTv.setText(getResources().getString(R.string.lannoria_travel_sub));
        }

        adapter = new BillNoAdapter(this, R.layout.list_billno_layout);
        mPullRefreshListView.setAdapter(adapter);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                new GetDataTask(TravelBillNoActivity.this, mPullRefreshListView)
                        .execute(page, 1); // 刷新第一页
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The task is given page + 1 before page advances. For example, with page 3 it
                // requests page 4 and page becomes 4, dropping back to 3 if the request fails.
                new GetDataTask(TravelBillNoActivity.this, mPullRefreshListView)
                        .execute(page + 1, 2);
                page = page + 1;// 加载下一页的内容
            }
        });


        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                if ("1".equals(type)) {
                    // The position counts the header row that PullToRefreshListView puts above the
                    // adapter rows, so subtracting one gives the adapter index.
                    bundle.putString("compId", adapter.getmDatas().get(position - 1).getCOMPID());
                    bundle.putString("trainNo", adapter.getmDatas().get(position - 1).getTRAINNO());

                    pageJumpResultActivity(TravelBillNoActivity.this, TravelDetailActivity.class, bundle);
                } else if ("2".equals(type)) {
                    bundle.putString("compId", adapter.getmDatas().get(position - 1).getCompId());
                    bundle.putString("billNo", adapter.getmDatas().get(position - 1).getBillNo());

                    pageJumpResultActivity(TravelBillNoActivity.this, TravelSubDetailActivity.class, bundle);
                }
            }
        });

        // The first load uses flag 0, so it shows the blocking progress dialog; it is posted to
        // the main thread 50 ms later rather than run inline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getBillNoList(1, 0);
            }
        }, 50);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 30:
                    initViews();
                    initActivity();
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_iv:
                if ("1".equals(type)) {
                    pageJumpResultActivity(TravelBillNoActivity.this, TravelAddActivity.class, null);
                } else if ("2".equals(type)) {
                    pageJumpResultActivity(TravelBillNoActivity.this, TravelSubAddActivity.class, null);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Binds one Travel per row, reading the getter set that matches the current type.
     */
    class BillNoAdapter extends CommonAdapter<Travel> {
        public BillNoAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Travel travel) {
            // The same Travel model carries two naming styles: upper-case getters for type 1 and
            // camel-case getters for type 2.
            if ("1".equals(type)) {
                holder.setText(R.id.compI_tv, travel.getCOMPID());
                holder.setText(R.id.billno_tv, travel.getTRAINNO());
                holder.setText(R.id.create_time_tv, DateUtils.changeDateType(travel.getPROCESSDATE()));
            } else if ("2".equals(type)) {
                holder.setText(R.id.compI_tv, travel.getCompId());
                holder.setText(R.id.billno_tv, travel.getBillNo());
                holder.setText(R.id.create_time_tv, DateUtils.changeDateType(travel.getProcessDate()));
            }

        }
    }

    /**
     * 获取单号列表
     */
    public void getBillNoList(int page, final int flag) {
        // A new dialog helper per request; only flag 0 shows the dialog, and the success and error
        // paths close it only for flag 0.
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        params = new HashMap<String, String>();
        params.put("userNo", userNo);
        // The two endpoints take the page number and the fixed size 16 under opposite keys: type 1
        // puts the page in numPerPage, and type 2 puts it in pageNum.
        if ("1".equals(type)) {
            params.put("pageNum", "16");
            params.put("numPerPage", String.valueOf(page));
        } else if ("2".equals(type)) {
            params.put("pageNum", String.valueOf(page));
            params.put("numPerPage", "16");
        }

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "单号列表接口：" + url + "||" + params.toString());
        mHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Every outcome calls onRefreshComplete; otherwise the pull indicator would stay
                // spinning.
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelBillNoActivity.this, "连接服务器失败", 1000);
                // Only a pull-up has advanced page, so only flag 2 rolls it back.
                if (flag == 2) {
                    TravelBillNoActivity.this.page--;
                }
            }

            @Override
            public void onSuccess(Response response, String resString) {
                mPullRefreshListView.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                dealData(resString, flag);
                LogUtils.d("111", "订单号列表返回的数据：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(TravelBillNoActivity.this, "请求数据错误", 1000);
                if (flag == 2) {
                    TravelBillNoActivity.this.page--;
                }
            }
        });
    }

    /**
     * 处理网络数据
     *
     * @param resString
     * @param flag
     */
    private void dealData(String resString, int flag) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status;
            // A missing or null status becomes "", which fails the "Y" check and falls through to
            // showing the server's msg field.
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            // 判断返回状态是否成功
            if ("Y".equals(status)) {
                // 解析返回的JSON字符串
                List<Travel> datas = new Gson().fromJson(jsonObject.getString("backMsg"), new TypeToken<List<Travel>>() {
                }.getType());

                // An empty page leaves the list unchanged on pull-up. On a refresh it empties the
                // list, so stale rows from an earlier load are not left showing.
                if (datas.size() == 0) {
                    if (flag == 2) {
                        CustomToast.showToast(TravelBillNoActivity.this, "暂无更多信息", 1000);
                    } else {
                        CustomToast.showToast(TravelBillNoActivity.this, "暂无该分类信息", 1000);
                        if(adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Pull-up appends the new rows after the current ones; any other flag replaces
                    // the whole list with this page.
                    if (flag == 2) {
                        adapter.addlist(datas);
                    } else {
                        if(adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.setmDatas(datas);
                    }
                    adapter.notifyDataSetChanged();
                    // The container is made visible only once some rows have arrived.
                    containerLl.setVisibility(View.VISIBLE);
                }
            } else {
                // getString throws if msg is absent; the catch below then shows the generic server
                // error instead.
                CustomToast.showToast(TravelBillNoActivity.this, jsonObject.getString("msg"), 1000);
            }
        } catch (JSONException e) {
            // Malformed JSON, or a missing backMsg or msg field, lands here; a pull-up's page
            // advance is undone as on network failure.
            e.printStackTrace();
            CustomToast.showToast(TravelBillNoActivity.this, "服务器异常！", 1000);
            if (flag == 2) {
                page--;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after an onStop, e.g. on returning from a detail or add screen, and reloads
        // page 1 with the dialog so new or changed bills appear.
        if (isonResumeRefresh && !isFinishing()) {
            page = 1;
            getBillNoList(1, 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isonResumeRefresh = true;
    }

    /**
     * Does no background work: doInBackground only records the page and flag arguments.
     * onPostExecute then starts the real request through getBillNoList on the main thread.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        private Context context;
        private PullToRefreshListView mPullRefreshListView;
        private int pageArg;
        private int flagArg;

        public GetDataTask(Context context,
                           PullToRefreshListView mPullRefreshListView) {
            this.context = context;
            this.mPullRefreshListView = mPullRefreshListView;
        }

        @Override
        protected String doInBackground(Integer... params) {
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        // 根据AsyncTask的原理，onPostExecute里的result的值就是doInBackground()的返回值
        @Override
        protected void onPostExecute(String result) {

            // The network call itself is asynchronous inside OkHttpHelper, so this returns at once
            // and onRefreshComplete happens in the request callback.
            getBillNoList(pageArg, flagArg);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
