/*
 * Shows the detail rows of one access-control logistics master record in a pull-to-refresh list,
 * loads them from the ERP server page by page, and lets the user open, add or batch-delete rows.
 * The master number and its status come either from the fragment arguments (type "1") or from a
 * VanGuardMaster EventBus event (type "2"), and they decide whether loading happens, whether the
 * add button shows and whether deletion is allowed. Every load goes through getGuardDetailList,
 * whose response dealData parses to replace or append adapter rows and to post an EventBusBean
 * saying whether rows exist. The host activity starts deletion through delete(), which collects
 * the rows ticked in the adapter, and a successful delete reloads page one.
 */
package com.lannoria.family.activity.fragment.logisticsfragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.activity.home.vanguard.VanGuardDetailActivity;
import com.lannoria.family.activity.home.vanguard.VanGuardMasterFileDetailActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.EventBusBean;
import com.lannoria.family.model.VanGuardDetail;
import com.lannoria.family.model.VanGuardMaster;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des 门禁物流-门禁明细
 */

public class VanGuardDetailFragment extends BaseFragment implements View.OnClickListener, VanGuardDetailActivity.DeleteDetail {

    private static final String TAG = VanGuardDetailFragment.class.getSimpleName();

    private View rootView;
    private LinearLayout containerLl;
    private ImageView mAddIv;//新增明细按钮

    private GuardDetailAdapter adapter;//适配器
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Rebuilt from scratch by each request, so a later request replaces the map used by an earlier
     * one.
     */
    private Map<String, String> params;

    /**
     * Last page asked for by the pull gestures: pull-down resets it to 1, and pull-up advances it
     * as soon as the task is started, whatever the response.
     */
    private int page = 1;//默认是第一页
    /**
     * While empty, no list is loaded and onResume skips its reload.
     */
    private String seqNo;//主档编号
    /**
     * "1" reads seqNo from the arguments at start; "2" waits for the master event to supply it.
     */
    private String type;
    /**
     * Set only by onMessageEvent; delete() allows removal only for "N-新增", and the value is
     * forwarded to the detail screen.
     */
    private String status;//状态
    private String url;
    /**
     * Set in onStop and never cleared, so the first onResume skips the reload because initActivity
     * already loads, but every resume after the fragment was stopped reloads.
     */
    private boolean isonResumeRefresh;//onStop之后再次显示时刷新的标志

    /**
     * The argument keys are read back in initActivity; the seqNo argument is used only when type
     * is "1".
     */
    public static VanGuardDetailFragment newInstance(String type,String seqNo){

        Bundle bundle=new Bundle();
        bundle.putString("seqNo",seqNo);
        bundle.putString("type",type);
        VanGuardDetailFragment fragment=new VanGuardDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so master events are received for the
        // whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_van_guard_detail,container,false);

        // Must follow initViews, because initActivity uses mAddIv and the list view found there.
        initViews();
        initActivity();

        return rootView;
    }

    //初始化控件
    private void initViews() {

        containerLl=(LinearLayout)rootView.findViewById(R.id.container_ll);
        mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        mAddIv=(ImageView)rootView.findViewById(R.id.vanguard_add_iv);
        mAddIv.setOnClickListener(this);
    }

    //初始化数据
    private void initActivity() {

        type=getArguments().getString("type");
        if("1".equals(type)){

            seqNo=getArguments().getString("seqNo");
            mAddIv.setVisibility(View.VISIBLE);
        }
        url = "http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqD&_action=queryListApp";
        adapter = new GuardDetailAdapter(mContext, R.layout.guard_detail_list);

        mPullRefreshListView.setAdapter(adapter);
        // A pull-down reloads page one with flag 1, which replaces the rows without a progress
        // dialog.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                page = 1;
                new GetDataTask(mContext, mPullRefreshListView).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Flag 2 appends rows; for example, with page at 1 this requests page 2 and then
                // sets page to 2.
                new GetDataTask(mContext, mPullRefreshListView).execute(page + 1, 2);
                page++;
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                bundle.putString("status", status);
                // The position is shifted by one because the pull-to-refresh list puts its loading
                // header at position 0.
                bundle.putString("seqNo", adapter.getmDatas().get(position - 1).getSEQNO());
                bundle.putString("seqItem", adapter.getmDatas().get(position - 1).getSEQITEM());
                pageJumpResultActivity(mContext, VanGuardMasterFileDetailActivity.class, bundle);
            }
        });

        // The first load is posted 50 ms later, so it runs after onCreateView has returned.
        if(!TextUtils.isEmpty(seqNo)){

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getGuardDetailList(1, 0);
                }
            }, 50);

        }else{

            // With no master yet, the list is hidden and "0" tells listeners there are no rows;
            // for type "2", the master event shows the list again.
            mPullRefreshListView.setVisibility(View.GONE);
            EventBus.getDefault().post(new EventBusBean("0"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.vanguard_add_iv:

                Bundle bundle=new Bundle();
                bundle.putString("seqNo",seqNo);
                // Type "2" opens the detail screen to add a new row under this master, while a row
                // click passes "1" with that row's keys.
                bundle.putString("type","2");
                bundle.putString("status",status);
                pageJumpResultActivity(mContext,VanGuardMasterFileDetailActivity.class,bundle);
                break;
        }
    }

    //删除选中的明细
    @Override
    public void delete() {

        //状态为新增可以删除
        if (!"N-新增".equals(status)) {

            // delete() is called by the host activity; in any status other than new, it only shows
            // this toast.
            CustomToast.showToast(mContext, "该状态下不能删除", 1000);
        } else {

            // Joins the SEQITEM of each ticked row with semicolons; for example, ticked items 3
            // and 7 give "3;7". The separator is added only once sb holds text, so there is no
            // leading semicolon.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < adapter.getmDatas().size(); i++) {

                if ("1".equals(adapter.getmDatas().get(i).getIsSelect())) {

                    if (!TextUtils.isEmpty(sb.toString())) {

                        sb.append(";");
                    }
                    sb.append(adapter.getmDatas().get(i).getSEQITEM());
                }
            }

            //如果删除项不为空
            String seqItems = sb.toString();
            if (!TextUtils.isEmpty(seqItems)) {

                deleteDetail(seqItems);
            } else {

                // Nothing is ticked, so no request is sent.
                CustomToast.showToast(mContext, "请选择要删除的明细！", 1000);
            }
        }
    }

    //明细删除
    public void deleteDetail(String seqItem) {

        // Kept in a final local, so the callbacks close the same dialog they opened.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("删除中...");

        params = new HashMap<>();
        params.put("seqNo", seqNo);
        params.put("seqItemS", seqItem);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "明细删除：http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqD&_action=deleteDSForAPP||" + params.toString());
        mHttpHelper.post("http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqD&_action=deleteDSForAPP", params, new BaseCallback<String>() {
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

                LogUtils.d("111", "明细删除：" + resString);
                dialogUtil.closeProgressDialog();
                try {

                    JSONObject jsonObject = new JSONObject(resString);
                    // A missing status becomes "" and goes to the else branch; a missing msg makes
                    // getString throw, which the catch below turns into a toast.
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equals(status)) {

                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                        // Reloads page one with a progress dialog, so the removed rows disappear
                        // from the list.
                        getGuardDetailList(1,0);
                    } else {

                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器数据异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    //门禁物流明细
    public void getGuardDetailList(final int page, final int flag) {

        final DialogUtil dialogUtil = new DialogUtil(mContext);
        // Flag 0 is a full load with a dialog, 1 is a pull-down refresh and 2 appends a page; the
        // dialog is shown, and closed in onSuccess and onError, only for flag 0.
        if (flag == 0) {

            dialogUtil.showProgressDialog("正在加载...");
        }

        params = new HashMap<>();
        params.put("seqNo", seqNo);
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
                // Each callback ends the pull-to-refresh state, so the spinner stops whether or
                // not the request succeeded.
                mPullRefreshListView.onRefreshComplete();

                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                mPullRefreshListView.onRefreshComplete();

                LogUtils.d("111", "门禁物流明细：" + resString);
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                dealData(resString,flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mPullRefreshListView.onRefreshComplete();

                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    //处理门禁物流明细数据
    private void dealData(String resString,int flag) {

        try {

            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equals(status)) {

                // backMsg holds a JSON array as a string, which Gson turns into the row list.
                List<VanGuardDetail> datas = new Gson().fromJson(jsonObject.getString("backMsg"), new TypeToken<List<VanGuardDetail>>() {
                }.getType());

                if (datas.size() == 0) {

                    // An empty appended page leaves the existing rows untouched.
                    if (flag == 2) {

                        CustomToast.showToast(mContext, "暂无更多信息", 1000);
                    }else{

                        CustomToast.showToast(mContext, "暂无该分类信息", 1000);
                        // An empty full load empties the list, and notify runs either way so the
                        // list is redrawn.
                        if(adapter.getmDatas().size()!=0){

                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {

                    if (flag == 2) {

                        // Appends after the rows already shown.
                        adapter.addlist(datas);
                    } else {

                        if(adapter.getmDatas().size()!=0){

                            adapter.clear();
                        }
                        // Full loads and refreshes replace the rows wholesale.
                        adapter.setmDatas(datas);
                    }
                    containerLl.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }

                //通知是否有明细数据
                if(2 != flag && datas.size()!=0){

                    // "1" is posted only for a non-append load that returned rows; every append,
                    // even a non-empty one, and every empty load post "0".
                    EventBus.getDefault().post(new EventBusBean("1"));
                }else{

                    EventBus.getDefault().post(new EventBusBean("0"));
                }

            } else {

                // With a non-200 status, the server message is shown and the adapter is left as it
                // was.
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

    //EventBus实现fragment之间的通信
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VanGuardMaster event) {

        // For type "2", the master number arrives only here, which is why the list was hidden
        // until now.
        if("2".equals(type)){

            mAddIv.setVisibility(View.VISIBLE);
            seqNo=event.getSeqNo();
            mPullRefreshListView.setVisibility(View.VISIBLE);
        }

        status=event.getStatus();
        // Visibility follows the status: the add button is shown only for "N-新增", whatever was set
        // just above or in initActivity.
        if(!"N-新增".equals(status)){

            mAddIv.setVisibility(View.GONE);
        }else{

            mAddIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        //onStop之后再次显示时刷新明细
        if(isonResumeRefresh && !TextUtils.isEmpty(seqNo)){

            // Reloads page one with a dialog when coming back, for example from the detail screen
            // after adding or editing a row.
            getGuardDetailList(1,0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isonResumeRefresh=true;
    }

    /**
     * Binds VanGuardDetail rows to guard_detail_list items and keeps each row's tick state on the
     * model object itself.
     */
    class GuardDetailAdapter extends CommonAdapter<VanGuardDetail> {

        public GuardDetailAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final VanGuardDetail vanGuardDetail) {

            // The plate number, car type name and gate name fill the three text views.
            holder.setText(R.id.seqno_tv, vanGuardDetail.getPLATENO());
            holder.setText(R.id.status_tv, vanGuardDetail.getCARTYPENAME());
            holder.setText(R.id.create_date_tv, vanGuardDetail.getGATENAME());
            // The icon mirrors isSelect, so recycled views show the right state after each notify.
            if("1".equals(vanGuardDetail.getIsSelect())){

                holder.setImageResource(R.id.detail_select_iv,R.mipmap.vanguard_select);
            }else{

                holder.setImageResource(R.id.detail_select_iv,R.mipmap.vanguard_noselect);
            }

            holder.setOnClickListener(R.id.detail_select_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Toggling changes the model, which delete() later reads, and notify redraws
                    // the icon.
                    if("1".equals(vanGuardDetail.getIsSelect())){

                        vanGuardDetail.setIsSelect("0");
                    }else{

                        vanGuardDetail.setIsSelect("1");
                    }
                    GuardDetailAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Carries the page and flag of a pull gesture to a main-thread callback that starts the real
     * request.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        private Context context;
        private PullToRefreshListView mPullRefreshListView;
        private int pageArg;
        private int flagArg;

        public GetDataTask(Context context, PullToRefreshListView PullToRefreshScrollView) {

            this.context = context;
            this.mPullRefreshListView = PullToRefreshScrollView;
        }

        @Override
        protected String doInBackground(Integer... params) {
            // No background work is done here; the two arguments are only stored for
            // onPostExecute.
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread; the notify right after comes before the response, and the
            // rows change later in dealData.
            getGuardDetailList(pageArg, flagArg);
            adapter.notifyDataSetChanged();
        }
    }
}
