/*
 * Lists contracts for the logged-in user, filtered by a contract number, name and status entered
 * in a header above the list, and loads further pages when the list is pulled up. Every load goes
 * through getContractQueryList, which builds a path-style GET URL from the submitted filters, the
 * saved userNo and a page number, then passes the JSON reply to dealData, which replaces or
 * appends rows in ContractStampedAdapter. A flag argument picks the mode: 0 shows a progress
 * dialog and replaces the rows, and 2 appends the next page and rolls the shared page field back
 * on failure. Reloads from page 1 also follow a Query click, a matching EventBus event and any
 * resume after a pause.
 */
package com.lannoria.family.activity.home.electricity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.lannoria.family.model.ContractStamped;
import com.lannoria.family.model.EventBusBean;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.MyCommonDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ContractStampedQueryActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ContractStampedQueryActivity.class.getSimpleName();

    private PullToRefreshListView mList;
    private View headerView;
    private EditText mContractNoEt;
    private EditText mContractNameEt;
    private LinearLayout mContractStatusLl;
    private TextView mStatusTv;
    private TextView mQueryTv;

    private ContractStampedAdapter adapter;

    private SharedPreferences preferences;
    private String userNo;
    private MyCommonDialog commonDialog;
    /**
     * Filled by initDatas after the dialog is built. The dialog gets this same list instance, and
     * showDialog reads the picked item's type from it.
     */
    private List<SelectItem> statusList = new ArrayList<>();

    /**
     * The filter values are captured only when Query is clicked. Paging and event reloads reuse
     * the last submitted values, not text typed since then.
     */
    private String contractNo;
    private String contractName;
    private String status;
    /**
     * The last page requested. Pull-up moves it forward before the reply arrives, and failures on
     * flag-2 loads move it back.
     */
    private int page = 1;

    /**
     * Set by every onPause and never cleared. The first onResume after onCreate sees false, and
     * every later resume reloads.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_stamped_query);
        // Pairs with the unregister in onDestroy, so events arrive only while the activity exists.
        EventBus.getDefault().register(this);
        // Must run before initActivity, which sets the mode, listener and adapter on mList.
        initViews();
        initActivity();
        initDatas();
    }

    private void initViews() {

        mList = (PullToRefreshListView) findViewById(R.id.list);
        headerView = LayoutInflater.from(this).inflate(R.layout.contract_stamped_header_layout, null);
        // The header is added before setAdapter at the end of initActivity, the order older
        // ListView versions require. Being a header, it scrolls away with the rows.
        mList.getRefreshableView().addHeaderView(headerView);

        mContractNoEt = (EditText) headerView.findViewById(R.id.contract_no_et);
        mContractNameEt = (EditText) headerView.findViewById(R.id.contract_name_et);
        mContractStatusLl = (LinearLayout) headerView.findViewById(R.id.contract_status_ll);
        mStatusTv = (TextView) headerView.findViewById(R.id.status_tv);
        mQueryTv = (TextView) headerView.findViewById(R.id.query_tv);

        headerView.requestFocus();
        headerView.requestFocusFromTouch();

        mContractStatusLl.setOnClickListener(this);
        mQueryTv.setOnClickListener(this);
    }

    private void initActivity() {
        commonDialog = new MyCommonDialog(this, statusList, "选择状态");
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);

        // With only PULL_FROM_END, user gestures reach onPullUpToRefresh. The pull-down handler
        // uses flag 1, which replaces the rows without a progress dialog.
        mList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//只支持上拉加载
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                new GetDataTask(ContractStampedQueryActivity.this, mList).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests page + 1 and then advances the field before the reply. For example,
                // with page 3 this fetches page 4 and sets page to 4, and a failure sets it back
                // to 3.
                new GetDataTask(ContractStampedQueryActivity.this, mList).execute((page + 1), 2);
                page = page + 1;
            }
        });


        // Runs on the main thread after onCreate returns. By then the adapter below is set, which
        // dealData needs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getContractQueryList(1, 0);
            }
        }, 50);

        adapter = new ContractStampedAdapter(this,R.layout.contract_stamped_query_item);
        mList.setAdapter(adapter);

    }

    // 初始化界面数据
    private void initDatas() {
        // Whatever getType returns for the picked item becomes mStatusTv's tag, and the query
        // sends it as the status segment.
        statusList.add(new SelectItem("待盖章", 0, "1"));
        statusList.add(new SelectItem("已盖章", 1, "2"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contract_status_ll:
                showDialog(mStatusTv, statusList);
                break;
            case R.id.query_tv:
                contractNo = mContractNoEt.getText().toString().trim();
                contractName = mContractNameEt.getText().toString().trim();
                // The tag stays null until a status is picked, and the URL then sends "1".
                status = (String) mStatusTv.getTag();
                page = 1;
                getContractQueryList(page, 0);
                break;

        }
    }

    /**
     * 查询合同盖章列表
     */
    public void getContractQueryList(int page, final int flag) {
        // The page parameter shadows the field, so the rollbacks below name
        // ContractStampedQueryActivity.this.page. Only flag 0 shows the progress dialog, while
        // flags 1 and 2 rely on the pull indicator.
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("查询中...");
        }
        Map<String, String> maps = new HashMap<>();
        // Path segments are contractNo/contractName/status/userNo/page, status "1" when none is
        // picked. Empty filters become the literal "empty" so the segment count never changes.
        // With no filters, userNo "A1" and page 2, the URL ends in /empty/empty/1/A1/2. Only the
        // name is URL-encoded. A missing userNo appends the text "null".
        StringBuffer sb = new StringBuffer("http://api.company.example:8083/ec/interMobile/getSealContract");

        sb.append("/");
        if (TextUtils.isEmpty(contractNo)) {
            sb.append("empty");
        } else {
            sb.append(contractNo);
        }
        sb.append("/");
        if (TextUtils.isEmpty(contractName)) {
            sb.append("empty");
        } else {
            sb.append(TextUtil.toURLEncoded(contractName));
        }
        sb.append("/");
        sb.append(TextUtils.isEmpty(status) ? "1" : status);
        sb.append("/");
        sb.append(userNo);
        sb.append("/");
        sb.append(page);

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111","接口："+sb.toString());
        mHttpHelper.get(sb.toString() , new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Every callback ends the pull indicator, whatever the flag, so it never stays
                // spinning after a reply or error.
                mList.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ContractStampedQueryActivity.this, "连接服务器失败", 1000);
                // Undoes the advance made in onPullUpToRefresh, so the next pull asks for the same
                // page again.
                if (flag == 2) {
                    ContractStampedQueryActivity.this.page--;
                }
            }

            @Override
            public void onSuccess(Response response, String resString) {
                mList.onRefreshComplete();
                LogUtils.d("111","审批列表返回的数据：" + resString);
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                dealData(resString, flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mList.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(ContractStampedQueryActivity.this, "请求数据错误", 1000);
                if (flag == 2) {
                    ContractStampedQueryActivity.this.page--;
                }
            }
        });
    }


    /**
     * Only a status of "Y", in any case, counts as success. backMsg must then hold a JSON array
     * that Gson turns into ContractStamped rows. Any other status shows the server's msg text, and
     * the page field is left as it is.
     */
    private void dealData(String resString, int flag) {
        try {
            // This local shadows the status filter field, so the filter is not touched here.
            String status;
            JSONObject jsonObject = new JSONObject(resString);
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            if ("Y".equalsIgnoreCase(status)) {
                List<ContractStamped> datas = new Gson().fromJson(jsonObject.getString("backMsg"),
                        new TypeToken<List<ContractStamped>>() {
                        }.getType());

                if (datas.size() == 0) {
                    // An empty next page keeps the rows already shown. An empty reply to flag 0 or
                    // 1 clears the list, so stale rows from an earlier filter disappear.
                    if (flag == 2) {
                        CustomToast.showToast(this, "暂无更多信息", 1000);
                    } else {
                        CustomToast.showToast(this, "未找到相关信息", 1000);
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (flag == 2) {
                        // Flag 2 appends after the existing rows, while flags 0 and 1 replace the
                        // whole list with page 1.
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
     * Binds one contract per row. The status colour and text come from the pair signType (1, 2 or
     * 3) and signStatus (1 or 2).
     */
    class ContractStampedAdapter extends CommonAdapter<ContractStamped> {

        public ContractStampedAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final ContractStamped contractStamped) {

            // The number, version and name come straight from the row object.
            holder.setText(R.id.order_no_tv, contractStamped.getContractNo());
            holder.setText(R.id.contract_version_tv, contractStamped.getContractVersion());
            holder.setText(R.id.contract_name_tv, contractStamped.getContractName());
            TextView fileLinkBtn = (TextView) holder.getView(R.id.file_look_tv);
            // Adds the underline flag to the existing paint flags.
            fileLinkBtn.getPaint().setFlags(fileLinkBtn.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
            //signType为1显示签字，2显示盖章，3显示签字盖章
            if ("1".equals(contractStamped.getSignType())) {
                //未签字
                if ("1".equals(contractStamped.getSignStatus())) {
                    // For each sign type, signStatus 1 shows the file-link row so the document can
                    // be opened, and signStatus 2 hides it. select_person_tv is hidden in every
                    // one of these branches. Any other pair of values changes none of these views.
                    holder.setTextColor(R.id.contract_status_tv, R.color.contract_nosigin_color);
                    holder.setText(R.id.contract_status_tv, "未签字");
                    holder.setVisible(R.id.select_person_tv, false);
                    holder.setVisible(R.id.file_link_line, true);
                    holder.setVisible(R.id.file_link_ll, true);
                }
                //已签字
                else if ("2".equals(contractStamped.getSignStatus())) {
                    holder.setTextColor(R.id.contract_status_tv, R.color.contract_sigin_color);
                    holder.setText(R.id.contract_status_tv, "已签字");
                    holder.setVisible(R.id.select_person_tv, false);
                    holder.setVisible(R.id.file_link_line, false);
                    holder.setVisible(R.id.file_link_ll, false);
                }
            } else if ("2".equals(contractStamped.getSignType())) {
                //未盖章
                if ("1".equals(contractStamped.getSignStatus())) {
                    holder.setTextColor(R.id.contract_status_tv, R.color.contract_nosigin_color);
                    holder.setText(R.id.contract_status_tv, "未盖章");
                    holder.setVisible(R.id.select_person_tv, false);
                    holder.setVisible(R.id.file_link_line, true);
                    holder.setVisible(R.id.file_link_ll, true);
                }
                //已盖章
                else if ("2".equals(contractStamped.getSignStatus())) {
                    holder.setTextColor(R.id.contract_status_tv, R.color.contract_sigin_color);
                    holder.setText(R.id.contract_status_tv, "已盖章");
                    holder.setVisible(R.id.select_person_tv, false);
                    holder.setVisible(R.id.file_link_line, false);
                    holder.setVisible(R.id.file_link_ll, false);
                }
            } else if ("3".equals(contractStamped.getSignType())) {
                //未签字盖章
                if ("1".equals(contractStamped.getSignStatus())) {
                    holder.setTextColor(R.id.contract_status_tv, R.color.contract_nosigin_color);
                    holder.setText(R.id.contract_status_tv, "未签字盖章");
                    holder.setVisible(R.id.select_person_tv, false);
                    holder.setVisible(R.id.file_link_line, true);
                    holder.setVisible(R.id.file_link_ll, true);
                }
                //已签字盖章
                else if ("2".equals(contractStamped.getSignStatus())) {
                    holder.setTextColor(R.id.contract_status_tv, R.color.contract_sigin_color);
                    holder.setText(R.id.contract_status_tv, "已签字盖章");
                    holder.setVisible(R.id.select_person_tv, false);
                    holder.setVisible(R.id.file_link_line, false);
                    holder.setVisible(R.id.file_link_ll, false);
                }
            }
            // The listener is set on every bind, even though the branches above hide the view.
            holder.setOnClickListener(R.id.select_person_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到选择签字人界面
                    Bundle bundle = new Bundle();
                    // These keys carry the contract's identity to ContractSelectPerosnActivity.
                    bundle.putString("contractNo", contractStamped.getContractNo());
                    bundle.putString("signUserNo", contractStamped.getSignUserNo());
                    bundle.putString("contractVersion", contractStamped.getContractVersion());
                    bundle.putString("aSignUserNo", contractStamped.getaSignUserNo());
                    bundle.putString("id", contractStamped.getId());
                    pageJumpResultActivity(ContractStampedQueryActivity.this, ContractSelectPerosnActivity.class, bundle);
                }
            });

            //查看签字文件链接
            holder.setOnClickListener(R.id.file_look_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The key "url" matches the extra that ContractWebActivity reads before
                    // loading the page.
                    bundle.putString("url", contractStamped.getUserSignLink());
                    pageJumpResultActivity(ContractStampedQueryActivity.this, ContractWebActivity.class, bundle);
                }
            });
        }
    }

    /**
     * Reloads from page 1 with flag 0, replacing the list and restarting paging.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean eventBusBean) {
        // Events whose isContractStamped field is not "1" are ignored.
        if ("1".equals(eventBusBean.getIsContractStamped())) {
            page = 1;
            getContractQueryList(page, 0);
        }
    }

    private void showDialog(final TextView tv, final List<SelectItem> selectItems) {
        // The dialog's query box is hidden, so onQuery below does nothing. The item listener is
        // replaced on each call.
        commonDialog.setQueryGone();
        commonDialog
                .setOnItemclickListener(new MyCommonDialog.OnItemclickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        tv.setText(selectItems.get(position).getName());
                        // The tag is read from statusList, the same list passed as selectItems at
                        // the only call site.
                        tv.setTag(statusList.get(position).getType());
                        commonDialog.dismiss();
                    }

                    @Override
                    public void onQuery(String trim, MyCommonDialog.ListAdapter dialogAdapter) {

                    }
                });
        commonDialog.show();
    }


    /**
     * Takes page and flag as params[0] and params[1]. onPostExecute runs on the UI thread and starts
     * the request, whose callbacks end the pull indicator.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        private Context context;
        private PullToRefreshListView mPullRefreshListView;
        private int pageArg;
        private int flagArg;

        public GetDataTask(Context context, PullToRefreshListView mPullRefreshListView) {
            this.context = context;
            this.mPullRefreshListView = mPullRefreshListView;
        }

        @Override
        protected String doInBackground(Integer... params) {
            // The values are stored on the worker thread. AsyncTask makes them visible to
            // onPostExecute on the UI thread.
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            getContractQueryList(pageArg, flagArg);
            // This redraws the current rows right away, and the new data arrives later through
            // dealData.
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        isRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 with the progress dialog, for example after returning from
        // ContractWebActivity.
        if (isRefresh) {
            page = 1;
            getContractQueryList(page, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
