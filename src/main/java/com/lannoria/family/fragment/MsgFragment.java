/*
 * Shows a pull-to-refresh, paged list of notice items inside the host MainActivity. The list is
 * first filled from the GreenDao cache and then from the remote data source. getList is the
 * central path: pull-down, becoming visible, refreshData and each successful follow or batch
 * action set page to 1 and replace the list, while pull-up raises page and appends. After each
 * parsed reply the adapter's whole list overwrites the cache. A long press or a row's edit button
 * puts every row into edit mode and shows the operation bar, whose buttons send the selected ids,
 * or an empty string meaning all, to batch delete or mark-read calls; every server reply is JSON
 * where code 200 means success and 501 opens the login screen.
 */
package com.lannoria.family.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.tu.loadingdialog.LoadingDailog;
import com.android.tu.loadingdialog.LoadingDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.telvebex.module.common.base.BaseFragment;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.model.User;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.telvebex.module.common.widget.SwipeMenuLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.MainActivity;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.home.InformAgentDetailActivity;
import com.lannoria.family.data.bean.InformAgent;
import com.lannoria.family.data.bean.InformSubmit;
import com.lannoria.family.data.source.RemoteLoginDataSource;
import com.lannoria.family.utils.GreenDaoUtils;
import com.lannoria.greenDao.bean.InformAgentBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */
public class MsgFragment extends BaseFragment {
    /**
     * Bundle keys under which newInstance stores its two strings; onCreate reads them back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Both params are sent with every list request; mParam1 also picks the cache query value ("3"
     * maps to "1", anything else to "0") and is saved as the flag of each cached row, while
     * mParam2 is the second cache query argument.
     */
    private String mParam1;
    private String mParam2;

    private View rootView;
    private PullToRefreshListView mListView;
    private InformAgentkAdapter adapter;
    /**
     * Loading dialog for single-item and batch actions; each action builds a new one into this
     * field, and its callbacks dismiss whichever dialog the field holds at that moment.
     */
    private LoadingDailog dailog;
    /**
     * Shown only while a page-1 list request is in flight.
     */
    private LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingDialogBuilder;
    private RemoteLoginDataSource mDataSource;
    /**
     * Extra filter sent with list requests; refreshData sets it when given a non-empty id,
     * pull-down clears it to empty, and the visibility reload keeps it.
     */
    private String systemId = "";
    /**
     * Number of the last requested page, starting at 1; pull-up raises it before the request and a
     * failed append lowers it again.
     */
    private int page = 1;
    /**
     * Sent with every list request and not changed anywhere in this class.
     */
    private String keyword = "";
    private GreenDaoUtils greenDaoUtils;

    private LinearLayout mOpreateLl;
    private TextView mSelectdeleteTv;
    private TextView mAlldeleteTv;
    private TextView mSelectreadTv;
    private TextView mAllreadTv;
    private TextView mCancelbtnTv;
    private User user;

    public MsgFragment() {

    }

    /**
     * Puts both arguments in a Bundle so they are restored with the fragment and read back in
     * onCreate.
     */
    public static MsgFragment newInstance(String param1, String param2) {
        MsgFragment fragment = new MsgFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both params stay null; the list request then sends null, and the cache
        // query uses "0" because null is not equal to "3".
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view must be inflated before initViews and initActivity, since both look up views
        // inside rootView.
        rootView =  inflater.inflate(R.layout.fragment_msg, container, false);
        Log.d("111", "onCreateView: view=" + rootView);

        initViews();
        initActivity();
        return rootView;
    }

    private void initViews() {
        mListView = rootView.findViewById(R.id.list_view);
        mOpreateLl = rootView.findViewById(R.id.opreate_ll);
        mSelectdeleteTv = rootView.findViewById(R.id.selectdelete_tv);
        mAlldeleteTv = rootView.findViewById(R.id.alldelete_tv);
        mSelectreadTv = rootView.findViewById(R.id.selectread_tv);
        mAllreadTv = rootView.findViewById(R.id.allread_tv);
        mCancelbtnTv = rootView.findViewById(R.id.cancelbtn_tv);

        // The fragment itself receives clicks from the five operation-bar buttons and handles them
        // in onClick.
        mSelectdeleteTv.setOnClickListener(this);
        mAlldeleteTv.setOnClickListener(this);
        mSelectreadTv.setOnClickListener(this);
        mAllreadTv.setOnClickListener(this);
        mCancelbtnTv.setOnClickListener(this);
    }

    private void initActivity() {
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        greenDaoUtils = GreenDaoUtils.getInstance();

        mDataSource = new RemoteLoginDataSource();
        // One non-cancelable loading dialog is built here and reused by every page-1 list request.
        loadingDialogBuilder = new LoadingDialog.Builder(getContext()).setMessage("正在查询中").setCancelable(false).setCancelOutside(false);
        loadingDialog = loadingDialogBuilder.create();
        adapter = new InformAgentkAdapter(mActivity, R.layout.inform_agent_item);
        // BOTH enables pull-down refresh and pull-up load-more, handled by the listener set below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(adapter);

        // Fills the list from the local cache before any network request, so saved rows show at
        // once; a null or empty result leaves the adapter empty. For example mParam1 "3" queries
        // cached rows with "1", any other value with "0".
        List<InformAgentBean> list = greenDaoUtils.queryAllInformAgentBeanByActivity(Objects.equals(mParam1, "3")?"1":"0", mParam2);
        if(list != null && list.size() != 0){
            // Each cached bean is copied field by field into an InformAgent, with the bean's idStr
            // becoming the item id.
            List informAgents = new ArrayList();
            for(int i = 0;i<list.size();i++){
                InformAgent agent = new InformAgent();
                agent.setUrl(list.get(i).getUrl());
                agent.setStatus(list.get(i).getStatus());
                agent.setSource(list.get(i).getSource());
                agent.setContent(list.get(i).getContent());
                agent.setCreateDateTime(list.get(i).getCreateDateTime());
                agent.setId(list.get(i).getIdStr());
                agent.setTicker(list.get(i).getTicker());
                agent.setTopStatus(list.get(i).getTopStatus());
                informAgents.add(agent);
            }
            adapter.setmDatas(informAgents);
            adapter.notifyDataSetChanged();
        }

        // Pull-down resets the filter and the page and replaces the list (flag 1); pull-up asks
        // for the next page and appends it (flag 2).
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                systemId = "";
                page = 1;
                getList(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getList(page, 2);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // Each time the fragment becomes visible, it reloads from page 1 after 500 ms and
            // replaces the list, so the next pull-up continues from page 2.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    page = 1;
                    getList(page, 1);
                }
            }, 500);//延迟500毫秒
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.selectdelete_tv:
                //删除选中
                if(adapter == null) return;
                // Collects the ids of the selected rows; for example two selected rows out of five
                // give a two-entry list that Gson serializes as the request body. With nothing
                // selected a toast is shown and no dialog opens.
                List<InformSubmit.ListDTO> deleteIds = new ArrayList<>();
                boolean anyToDelete = false;
                for(int i = 0;i<adapter.getmDatas().size();i++){
                    if(adapter.getmDatas().get(i).isSelect()){
                        deleteIds.add(new InformSubmit.ListDTO(adapter.getmDatas().get(i).getId()));
                        anyToDelete = true;
                    }
                }

                InformSubmit informSubmit = new InformSubmit(deleteIds);
                if(!anyToDelete){
                    ToastUtils.showShort("请先选中再删除！");
                    return;
                }
                // Deleting needs confirmation: the dialog's confirm button passes this JSON to
                // deleteAll.
                showDialogNotice("您确定要删除选中吗？", new Gson().toJson(informSubmit));
                break;
            case R.id.alldelete_tv:
                //清除全部
                showDialogNotice("您确定要全部删除吗？", "");
                break;
            case R.id.selectread_tv:
                //标记已读
                if(adapter == null) return;
                // Unlike deleting, marking read skips the confirmation dialog and calls readAll
                // directly with the selected ids.
                List<InformSubmit.ListDTO> readIds = new ArrayList<>();
                boolean anyToRead = false;
                for(int i = 0;i<adapter.getmDatas().size();i++){
                    if(adapter.getmDatas().get(i).isSelect()){
                        readIds.add(new InformSubmit.ListDTO(adapter.getmDatas().get(i).getId()));
                        anyToRead = true;
                    }
                }
                if(!anyToRead){
                    ToastUtils.showShort("请先选中再操作！");
                    return;
                }
                InformSubmit informSubmit1 = new InformSubmit(readIds);
                Log.d("zzz", "onClick: "+new Gson().toJson(informSubmit1) );
                readAll(new Gson().toJson(informSubmit1));
                break;
            case R.id.allread_tv:
                //全部已读
                readAll("");
                break;
            case R.id.cancelbtn_tv:
                //取消编辑状态
                if(adapter == null) return;
                // Only the edit flags are cleared here; the select flags keep their values,
                // whereas resetAgent clears both.
                for(int i = 0;i<adapter.getmDatas().size();i++){
                    adapter.getmDatas().get(i).setEdit(false);
                }
                adapter.notifyDataSetChanged();
                mOpreateLl.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Requests one page and merges it into the adapter: flag 1 replaces the list, flag 2 appends.
     * The parameter page hides the field, so the callbacks test the requested page, while
     * MsgFragment.this.page is the field that a failed append rolls back. The loading dialog
     * appears only for page 1, so load-more shows just the pull-to-refresh footer.
     */
    private void getList(int page, int flag) {
        if(page == 1){
            loadingDialog.show();
        }
        mDataSource.informAgentList(page + "", mParam1, mParam2, keyword, systemId, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if(page == 1 && loadingDialog != null){
                    loadingDialog.dismiss();
                }
                // Ends the pull animation on every reply, including code 501 and replies that fail
                // to parse.
                mListView.onRefreshComplete();
                LogUtils.d("111", "代办列表：" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String status = "";
                    if (!jsonObject.isNull("code")) {
                        status = jsonObject.getString("code");
                    }
                    if ("200".equals(status)) {
                        // Items come from data.list, parsed by Gson into InformAgent objects.
                        String dept = jsonObject.getJSONObject("data").getString("list");
                        List<InformAgent> list = new Gson().fromJson(dept, new TypeToken<List<InformAgent>>() {
                        }.getType());
                        // data.top must exist: getString throws JSONException when it is absent,
                        // and the reply is then handled as a format error before the list is
                        // applied.
                        jsonObject.getJSONObject("data").getString("top");
                        // An empty page on load-more only reports that nothing more exists; on a
                        // refresh it also clears the list.
                        if (list.size() == 0) {
                            if(flag==2){
                                ToastUtils.showShort("暂无更多!");
                            }else {
                                ToastUtils.showShort("暂无数据！");
                                if (adapter.getmDatas().size() != 0) {
                                    adapter.clear();
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if(flag == 2){
                                adapter.addlist(list);
                            }else {
                                if (adapter.getmDatas().size() != 0) {
                                    adapter.clear();
                                }
                                // On refresh the old rows are dropped and the parsed ones replace
                                // them; for example 10 loaded rows and a 5-row page 1 leave 5
                                // rows.
                                adapter.setmDatas(list);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Every code-200 reply hides the operation bar.
                        mOpreateLl.setVisibility(View.GONE);
                    } else if ("501".equals(status)) {
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mActivity, LoginActivity.class, null);
                    } else {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }
                    // Rebuilds the cache from the adapter's whole list after every parsed reply,
                    // whatever its code: all stored rows are deleted, then the current rows are
                    // inserted, each tagged with mParam1. After an append the cache holds all
                    // loaded pages, for example pages 1 and 2.
                    List<InformAgentBean> beanList = new ArrayList<>();
                    for(int i = 0;i<adapter.getmDatas().size();i++){
                        InformAgentBean bean = new InformAgentBean();
                        bean.setIdStr(adapter.getmDatas().get(i).getId());
                        bean.setContent(adapter.getmDatas().get(i).getContent());
                        bean.setCreateDateTime(adapter.getmDatas().get(i).getCreateDateTime());
                        bean.setSource(adapter.getmDatas().get(i).getSource());
                        bean.setStatus(adapter.getmDatas().get(i).getStatus());
                        bean.setTopStatus(adapter.getmDatas().get(i).getTopStatus());
                        bean.setTicker(adapter.getmDatas().get(i).getTicker());
                        bean.setUrl(adapter.getmDatas().get(i).getUrl());
                        bean.setActivity(adapter.getmDatas().get(i).getActivity());
                        bean.setFlag(mParam1);
                        beanList.add(bean);
                    }
                    greenDaoUtils.deleteInformAgent();
                    greenDaoUtils.insertInformAgent(beanList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                    // A failed append undoes the pull-up increment, so the next pull-up asks for
                    // the same page: page goes from 2 to 3 on pull-up and back to 2 on failure.
                    if(flag == 2){
                        MsgFragment.this.page--;
                    }
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                mListView.onRefreshComplete();
                ToastUtils.showShort("请求出错！");
                // Same page rollback as the parse-failure path.
                if(flag == 2){
                    MsgFragment.this.page--;
                }
                if(page == 1 && loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Marks one item read on the server. On code 200 the same InformAgent object held by the
     * adapter gets status "1", which hides its unread label when the row is redrawn, and the host
     * refreshes its counts. The host context must be a MainActivity because of the cast. Request
     * errors are ignored and the item stays unread.
     */
    private void readInform(String id, InformAgent informAgent) {
        mDataSource.informAgentRead(id, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("111", "标记已读：" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String status = "";
                    if (!jsonObject.isNull("code")) {
                        status = jsonObject.getString("code");
                    }
                    if ("200".equals(status)) {
                        informAgent.setStatus("1");
                        adapter.notifyDataSetChanged();
                        ((MainActivity) getContext()).getAllNum();
                    } else if ("501".equals(status)) {
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mActivity, LoginActivity.class, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
            }
        });
    }

    /**
     * Deletes one item without confirmation. On code 200 the row at position is removed locally
     * with no reload, so the result depends on the list keeping the same order between the tap and
     * the reply.
     */
    private void delete(String id, int position) {
        dailog = new LoadingDailog.Builder(mActivity).setMessage("删除中...").create();
        dailog.show();
        mDataSource.deleteInformAgent(id, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                dailog.dismiss();
                LogUtils.d("111", "删除：" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String status = "";
                    if (!jsonObject.isNull("code")) {
                        status = jsonObject.getString("code");
                    }
                    if ("200".equals(status)) {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                        adapter.getmDatas().remove(position);
                        adapter.notifyDataSetChanged();
                        ((MainActivity) getContext()).getAllNum();
                    } else if ("501".equals(status)) {
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mActivity, LoginActivity.class, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    /**
     * Follows the item; on code 200 the list reloads from page 1 so the new topStatus is shown.
     */
    private void marketTop(String id) {
        dailog = new LoadingDailog.Builder(mActivity).setMessage("加载中...").create();
        dailog.show();
        mDataSource.marketTop(id, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                dailog.dismiss();
                LogUtils.d("111", "置顶：" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String status = "";
                    if (!jsonObject.isNull("code")) {
                        status = jsonObject.getString("code");
                    }
                    if ("200".equals(status)) {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                        page = 1;
                        getList(page, 1);
                    } else if ("501".equals(status)) {
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mActivity, LoginActivity.class, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    /**
     * Counterpart of marketTop through cancelTop, with the same page-1 reload on success.
     */
    private void unMarketTop(String id) {
        dailog = new LoadingDailog.Builder(mActivity).setMessage("加载中...").create();
        dailog.show();
        mDataSource.cancelTop(id, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                dailog.dismiss();
                LogUtils.d("111", "置顶：" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String status = "";
                    if (!jsonObject.isNull("code")) {
                        status = jsonObject.getString("code");
                    }
                    if ("200".equals(status)) {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                        page = 1;
                        getList(page, 1);
                    } else if ("501".equals(status)) {
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mActivity, LoginActivity.class, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    /**
     * 删除选中或全部（ids为空时）
     * ids为选中项的JSON
     * */
    private void deleteAll(String ids) {
        dailog = new LoadingDailog.Builder(mActivity).setMessage("删除中...").create();
        Log.d("111", "清除："+ids );
        dailog.show();
        // Both callbacks call resetAgent first, so edit mode and all selections end whether the
        // request succeeds or fails.
        mDataSource.deleteAllInformAgent(ids, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                //清除标记
                resetAgent();
                dailog.dismiss();
                LogUtils.d("111", "删除所有：" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String status = "";
                    if (!jsonObject.isNull("code")) {
                        status = jsonObject.getString("code");
                    }
                    if ("200".equals(status)) {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                        // After a successful delete the list restarts from page 1 and the host
                        // refreshes its counts.
                        page = 1;
                        getList(page, 1);
                        ((MainActivity)getContext()).getAllNum();
                    } else if ("501".equals(status)) {
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mActivity, LoginActivity.class, null);
                    } else {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("服务器数据格式错误！");
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                //清除标记
                resetAgent();
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    /**
     * 选中或全部（ids为空时）标记已读
     * ids为选中项的JSON
     * */
    private void readAll(String ids) {
        // Same flow as deleteAll but through deleteAllReadAgent, and it is reached without a
        // confirmation dialog.
        dailog = new LoadingDailog.Builder(mActivity).setMessage("加载中...").create();
        dailog.show();
        mDataSource.deleteAllReadAgent(ids, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                resetAgent();
                dailog.dismiss();
                LogUtils.d("111", "删除所有：" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String status = "";
                    if (!jsonObject.isNull("code")) {
                        status = jsonObject.getString("code");
                    }
                    if ("200".equals(status)) {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                        page = 1;
                        getList(page, 1);
                        ((MainActivity)getContext()).getAllNum();
                    } else if ("501".equals(status)) {
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mActivity, LoginActivity.class, null);
                    } else {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("服务器数据格式错误！");
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                resetAgent();
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    /**
     * Builds a confirmation dialog from notice_dialog_layout that shows only the given message.
     * Its confirm button always calls deleteAll(ids), so this dialog serves only deletes.
     */
    private void showDialogNotice(String text, String ids){
        //提示对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.dialog);
        View contentView = getLayoutInflater().inflate(R.layout.notice_dialog_layout, null);
        TextView title_tv = contentView.findViewById(R.id.title_tv);
        TextView content_tv = contentView.findViewById(R.id.content_tv);
        TextView cancel_tv = contentView.findViewById(R.id.cancel_tv);
        TextView sure_tv = contentView.findViewById(R.id.sure_tv);
        content_tv.setText(text);
        builder.setView(contentView);
        final AlertDialog dialog = builder.create();
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAll(ids);
                dialog.dismiss();
            }
        });
        // Color 0 is fully transparent, which removes the default window background so only the
        // custom layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    /**
     * Binds each InformAgent to an inform_agent_item row and wires its swipe-menu buttons and tap
     * handlers. Edit and select state live on the items, so convert redraws both on each bind.
     */
    private class InformAgentkAdapter extends CommonAdapter<InformAgent> {

        public InformAgentkAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, InformAgent informAgent) {
            holder.setText(R.id.class_tv, informAgent.getSource());
            holder.setText(R.id.title_tv, informAgent.getTicker());
            holder.setText(R.id.time_tv, informAgent.getCreateDateTime());
            TextView contentTv = (TextView) holder.getView(R.id.content_tv);
            // Content is parsed as HTML, so markup in the server text becomes styled text.
            contentTv.setText(Html.fromHtml(informAgent.getContent()));

            //是否选中
            if(informAgent.isSelect()){
                //选中
                holder.setImageResource(R.id.select_iv, R.mipmap.agent_select_icon);
            }else {
                //unselect
                holder.setImageResource(R.id.select_iv, R.mipmap.agent_noselect_icon);
            }

            //编辑状态
            if(informAgent.isEdit()){
                //编辑状态
                holder.setVisible(R.id.select_rl, true);
            }else {
                holder.setVisible(R.id.select_rl, false);
            }

            // The row's swipe menu, closed after each menu action.
            SwipeMenuLayout swml = (SwipeMenuLayout) holder.getView(R.id.swml);
            // The edit button switches every row into edit mode, not just this one, and shows the
            // operation bar.
            holder.setOnClickListener(R.id.edit_bt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //编辑
                    for(int i = 0;i<getmDatas().size();i++){
                        getmDatas().get(i).setEdit(true);
                    }
                    InformAgentkAdapter.this.notifyDataSetChanged();
                    mOpreateLl.setVisibility(View.VISIBLE);
                    swml.smoothClose();
                }
            });
            //未读标记
            if(TextUtils.isEmpty(informAgent.getStatus()) || "0".equals(informAgent.getStatus())){
                // An empty or "0" status shows the unread label and "1" hides it; any other value
                // leaves the label as the recycled view last had it.
                holder.setVisible(R.id.read_label_v, true);
            }else if("1".equals(informAgent.getStatus())){
                holder.setVisible(R.id.read_label_v, false);
            }
            //删除
            holder.setOnClickListener(R.id.delete_bt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row position is read at tap time and passed to delete, which removes
                    // that index on success.
                    delete(informAgent.getId(), holder.getPosition());
                    swml.smoothClose();
                }
            });
            //置顶
            if(!TextUtils.isEmpty(informAgent.getTopStatus()) && "1".equals(informAgent.getTopStatus())){
                // topStatus "1" means followed, so the button offers to cancel; the click handler
                // repeats the same test to choose cancelTop or marketTop.
                holder.setText(R.id.follow_bt, "取消关注");
            }else {
                holder.setText(R.id.follow_bt, "关注");
            }
            holder.setOnClickListener(R.id.follow_bt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(informAgent.getTopStatus()) && "1".equals(informAgent.getTopStatus())){
                        //取消关注
                        unMarketTop(informAgent.getId());
                    }else {
                        //关注
                        marketTop(informAgent.getId());
                    }
                    swml.smoothClose();
                }
            });
            //点击
            holder.setOnClickListener(R.id.item_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap toggles this row's selection and updates only its icon,
                    // without notifying the adapter. Otherwise an unread item is first marked read
                    // on the server, and the detail screen opens at once with the item serialized
                    // under "item", without waiting for that reply.
                    if(informAgent.isEdit()){
                        //编辑状态
                        if(informAgent.isSelect()){
                            //选中状态
                            informAgent.setSelect(false);
                            holder.setImageResource(R.id.select_iv, R.mipmap.agent_noselect_icon);
                        }else {
                            informAgent.setSelect(true);
                            holder.setImageResource(R.id.select_iv, R.mipmap.agent_select_icon);
                        }
                    }else {
                        if(TextUtils.isEmpty(informAgent.getStatus()) || "0".equals(informAgent.getStatus())){
                            readInform(informAgent.getId(), informAgent);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("item", informAgent);
                        pageJumpResultActivity(getContext(), InformAgentDetailActivity.class, bundle);
                    }
                }
            });
            holder.setOnLongClickListener(R.id.item_ll, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //编辑
                    for(int i = 0;i<getmDatas().size();i++){
                        getmDatas().get(i).setEdit(true);
                    }
                    InformAgentkAdapter.this.notifyDataSetChanged();
                    mOpreateLl.setVisibility(View.VISIBLE);
                    // Returning false leaves the long press unconsumed, so the framework may still
                    // deliver a click on release, which in edit mode toggles this row's selection.
                    return false;
                }
            });
        }
    }

    /**
     * Leaves edit mode by clearing the edit and select flags on all rows and hiding the operation
     * bar; both batch actions call it on success and on failure.
     */
    private void resetAgent(){
        if(adapter != null){
            for(int j = 0;j<adapter.getmDatas().size();j++){
                adapter.getmDatas().get(j).setEdit(false);
                adapter.getmDatas().get(j).setSelect(false);
            }
            adapter.notifyDataSetChanged();
        }
        mOpreateLl.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Public entry that reloads from page 1, optionally with a new systemId; a null or empty id
     * keeps the current filter rather than clearing it.
     */
    public void refreshData(String mSystemId){
        Log.d("111", "refreshData" );
        if(!TextUtils.isEmpty(mSystemId)){
            systemId = mSystemId;
        }
        page = 1;
        getList(1, 1);
    }
}
