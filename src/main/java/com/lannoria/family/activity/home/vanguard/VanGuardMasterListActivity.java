/*
 * Lists emergency or access-control master records page by page in a pull-to-refresh list, with
 * the type extra choosing endpoint, title, hint texts and detail screen. A login flag in shared
 * preferences is checked first; without login, a login screen is started and the views are built
 * only when it returns RESULT_OK. Every load goes through getGuardMasterList, whose flag separates
 * the first or resumed load (0), pull-down refresh (1) and pull-up paging (2). dealData then
 * replaces or appends adapter rows, and the page counter advanced for paging is stepped back when
 * that request fails.
 */
package com.lannoria.family.activity.home.vanguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.NoticeBean;
import com.lannoria.family.model.VanGuardMaster;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 门禁物流主档列表，应急和门禁主档列表共用此布局
 */

public class VanGuardMasterListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = VanGuardMasterListActivity.class.getSimpleName();
    private LinearLayout containerLl;
    private PullToRefreshListView mPullRefreshListView;
    private ImageView rightIv;
    private TextView titleTv;
    private SeqNoAdapter adapter;
    private String type, userNo, url;
    /**
     * Last page requested. Pull-up bumps it before the response arrives, and failures during
     * paging step it back.
     */
    private int page = 1;
    private List<NoticeBean> noticeBeans = new ArrayList<>();
    private DialogAdapter dialogAdapter;
    /**
     * False until the first onStop, so the first onResume does not load; after that, each return
     * to this screen reloads page 1.
     */
    private boolean isonResumeRefresh;
    private SharedPreferences preferences;
    /**
     * Request body of the latest load, rebuilt by each call.
     */
    private Map<String, String> params;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_guard_master);
        isLogin();
    }

    /**
     * 判断用户是否登录
     */
    private void isLogin() {
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // isFirstIn defaults to true, so with no stored value the login screen is started with
        // request code 31 and the views stay unset until onActivityResult.
        boolean isFirst = preferences.getBoolean("isFirstIn", true);
        if (!isFirst) {
            initViews();
            initActivity();
        } else {
            Intent intent2 = new Intent();
            intent2.setClass(this, LoginActivity.class);
            startActivityForResult(intent2, 31);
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
        userNo = getSharedPreferences("loginResult", Context.MODE_PRIVATE).getString("userNo", null);
        // Only "1" (emergency) and "3" (access control) set url and title; any other type leaves
        // url null.
        type = getIntent().getExtras().getString("type");
        if ("1".equals(type)) {
            url = "http://erp.example:81/erp/lm/do?_pageId=lmjjYJCarReqM&_action=queryListApp";
            titleTv.setText(R.string.lannoria_emergency_title);
        } else if ("3".equals(type)) {
            url = "http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqM&_action=queryListApp";
            titleTv.setText(R.string.lannoria_guard);
        }

        adapter = new SeqNoAdapter(this, R.layout.guard_master_list);
        mPullRefreshListView.setAdapter(adapter);
        // BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        dialogAdapter = new DialogAdapter(this, R.layout.dialog_notice_layout);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset first so later pull-ups continue from page 1.
                page = 1;
                // Do work to refresh the list here.
                new GetDataTask(VanGuardMasterListActivity.this, mPullRefreshListView).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                new GetDataTask(VanGuardMasterListActivity.this, mPullRefreshListView).execute(page + 1, 2);
                // Requests page+1, then advances page. At page 3 this fetches 4 and page becomes
                // 4; a failure or JSON error in that request returns it to 3.
                page = page + 1;
            }
        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The pull-to-refresh list counts its header as position 0, so adapter row n
                // arrives as position n+1. Type "1" tells the detail screen to load an existing
                // record by seqNo.
                bundle.putString("seqNo", adapter.getmDatas().get(position - 1).getSEQNO());
                bundle.putString("type", "1");
                if ("1".equals(type)) {
                    pageJumpResultActivity(VanGuardMasterListActivity.this, EmergencyDetailActivity.class, bundle);
                } else if ("3".equals(type)) {
                    pageJumpResultActivity(VanGuardMasterListActivity.this, VanGuardDetailActivity.class, bundle);
                }
            }
        });

        // The initial load is posted 50 ms later on the main thread rather than run inline; flag 0
        // shows the progress dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getGuardMasterList(1, 0);
            }
        }, 50);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result from any request code closes this list, not only the login request.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 31:
                    initViews();
                    initActivity();
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_iv:
                Bundle bundle = new Bundle();
                // "2" makes VanGuardDetailActivity treat the record as new, with an empty seqNo
                // and the delete text hidden.
                bundle.putString("type", "2");
                if ("1".equals(type)) {
                    showDialog(bundle);
                } else if ("3".equals(type)) {
                    showDialog(bundle);
                }
                break;
        }
    }

    /**
     * 显示弹窗
     */
    private void showDialog(final Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.emergency_dialog_hintlayout, null);
        TextView cancelTv, sureTv;
        ListView lv;
        cancelTv = (TextView) v.findViewById(R.id.cancel_tv);
        sureTv = (TextView) v.findViewById(R.id.sure_tv);
        lv = (ListView) v.findViewById(R.id.mylv);
        // The shared list is cleared so each opening shows only the six hints of the current type;
        // any other type shows an empty list.
        noticeBeans.clear();
        if ("1".equals(type)) {
            noticeBeans.add(new NoticeBean(R.string.emergency_hint_one));
            noticeBeans.add(new NoticeBean(R.string.emergency_hint_two));
            noticeBeans.add(new NoticeBean(R.string.emergency_hint_three));
            noticeBeans.add(new NoticeBean(R.string.emergency_hint_four));
            noticeBeans.add(new NoticeBean(R.string.emergency_hint_five));
            noticeBeans.add(new NoticeBean(R.string.emergency_hint_six));
        } else if("3".equals(type)){
            noticeBeans.add(new NoticeBean(R.string.vanguard_hint_one));
            noticeBeans.add(new NoticeBean(R.string.vanguard_hint_two));
            noticeBeans.add(new NoticeBean(R.string.vanguard_hint_three));
            noticeBeans.add(new NoticeBean(R.string.vanguard_hint_four));
            noticeBeans.add(new NoticeBean(R.string.vanguard_hint_five));
            noticeBeans.add(new NoticeBean(R.string.vanguard_hint_six));
        }
        dialogAdapter.setmDatas(noticeBeans);
        lv.setAdapter(dialogAdapter);
        final Dialog dialog = builder.create();
        dialog.show();
        // Content and width are applied after show(), replacing the default alert layout; the
        // width is fixed at 320 dp converted to pixels.
        dialog.setContentView(v);
        dialog.getWindow().setLayout(DipHelper.dip2px(this, 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(type)) {
                    // Confirming opens the same detail screen a row tap opens, but with the "2"
                    // bundle.
                    pageJumpResultActivity(VanGuardMasterListActivity.this, EmergencyDetailActivity.class, bundle);
                } else if ("3".equals(type)) {
                    //门禁新建详情跳转

                    pageJumpResultActivity(VanGuardMasterListActivity.this, VanGuardDetailActivity.class, bundle);
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * 获取门禁物流主档数据
     */
    public void getGuardMasterList(int page, final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        // Only flag 0 shows the progress dialog. Refreshes rely on the list's own indicator, which
        // each callback ends with onRefreshComplete.
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        params = new HashMap<>();
        params.put("userNo", userNo);
        params.put("pageNum", "16");
        params.put("numPerPage", String.valueOf(page));
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "门禁物流主档：" + url + "||" + params.toString());
        mHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(VanGuardMasterListActivity.this, "连接服务器失败", 1000);
                if (flag == 2) {
                    // Rolls back the increment made in onPullUpToRefresh, so the next pull-up
                    // retries the same page.
                    VanGuardMasterListActivity.this.page--;
                }
            }

            @Override
            public void onSuccess(Response response, String resString) {
                LogUtils.d("111", "门禁物流主档：" + resString);
                mPullRefreshListView.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                dealData(resString, flag);
            }

            @Override
            public void onError(Response response, int errorCode, final Exception e) {
                mPullRefreshListView.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(VanGuardMasterListActivity.this, "请求数据错误", 1000);
                if (flag == 2) {
                    VanGuardMasterListActivity.this.page--;
                }
            }
        });
    }

    private void dealData(String resString, int flag) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = "";
            // A missing or null status counts as not "200", so the server's msg is shown.
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }

            if ("200".equals(status)) {
                // backMsg holds a JSON array string of records, which Gson parses into the list.
                List<VanGuardMaster> datas = new Gson().fromJson(jsonObject.getString("backMsg"), new TypeToken<List<VanGuardMaster>>() {
                }.getType());
                // Empty result: on paging (flag 2) only a toast is shown and existing rows stay;
                // on load or refresh the rows are cleared, so the list shows nothing.
                if (datas.size() == 0) {
                    if (flag == 2) {//当上拉加载时为2
                        CustomToast.showToast(VanGuardMasterListActivity.this, "暂无更多信息", 1000);
                    } else {
                        CustomToast.showToast(VanGuardMasterListActivity.this, "暂无该分类信息", 1000);
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Non-empty result: paging appends after the existing rows, while other flags
                    // replace them.
                    if (flag == 2) {//当上拉加载时为2
                        adapter.addlist(datas);
                    } else {
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.setmDatas(datas);
                    }
                    containerLl.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            } else {
                CustomToast.showToast(VanGuardMasterListActivity.this, jsonObject.getString("msg"), 1000);
            }
        } catch (JSONException e) {
            // An unparseable body or a missing key lands here; during paging the page counter is
            // stepped back as in the network callbacks.
            e.printStackTrace();
            CustomToast.showToast(VanGuardMasterListActivity.this, "服务器异常！", 1000);
            if (flag == 2) {
                page--;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isFinishing check skips the reload when the activity is closing.
        if (isonResumeRefresh && !isFinishing()) {
            page = 1;
            getGuardMasterList(1, 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isonResumeRefresh = true;
    }

    class SeqNoAdapter extends CommonAdapter<VanGuardMaster> {

        public SeqNoAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * Maps status codes N, A, E and S to their labels; any other status writes nothing to
         * status_tv.
         */
        @Override
        public void convert(ViewHolder holder, VanGuardMaster guardMaster) {
            holder.setText(R.id.seqno_tv, guardMaster.getSEQNO());
            holder.setText(R.id.create_date_tv, DateUtils.changeDateType(guardMaster.getCREDATE()));
            if ("N".equals(guardMaster.getSTATUS())) {
                holder.setText(R.id.status_tv, "新增");
            } else if ("A".equals(guardMaster.getSTATUS())) {
                holder.setText(R.id.status_tv, "发起流程");
            } else if ("E".equals(guardMaster.getSTATUS())) {
                holder.setText(R.id.status_tv, "审批通过");
            } else if ("S".equals(guardMaster.getSTATUS())) {
                holder.setText(R.id.status_tv, "确认");
            }
        }
    }

    /**
     * Does no background work. doInBackground only records page and flag, and onPostExecute starts
     * the real request on the main thread, so the load begins after the refresh callback has
     * returned.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        private PullToRefreshListView mPullRefreshListView;
        private Context context;
        private int pageArg;
        private int flagArg;

        public GetDataTask(Context context, PullToRefreshListView mPullRefreshListView) {
            this.context = context;
            this.mPullRefreshListView = mPullRefreshListView;
        }

        @Override
        protected String doInBackground(Integer... params) {
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            getGuardMasterList(pageArg, flagArg);
            // Runs right after the request is queued, before any response arrives; the rows are
            // updated again in dealData.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    class DialogAdapter extends CommonAdapter<NoticeBean> {

        public DialogAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, NoticeBean noticeBean) {
            // Each NoticeBean holds a string resource id, resolved here to its text.
            holder.setText(R.id.notice_ino_tv, getResources().getString(noticeBean.getStringId()));
        }
    }
}
