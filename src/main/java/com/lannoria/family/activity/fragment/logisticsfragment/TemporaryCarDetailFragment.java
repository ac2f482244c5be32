/*
 * Lists the detail rows of one temporary-car request number (SEQNO) in a pull-to-refresh list, and
 * lets the user open, add and delete rows. The number comes from the fragment arguments when type
 * is "1", or from a TemporaryCarBasic EventBus event when type is "2". That event also supplies
 * the Status that gates the add button and deletion. getTemporaryCarNoList posts the number to the
 * server, and dealData puts the parsed rows into the adapter and posts a tempCarEventBusBean of
 * "1" or "0". delete and deleteDetail remove the selected rows and then reload page 1. The
 * callbacks share the fields SEQNO, Status, page and params, so each request uses whatever number
 * and status were set last.
 */
package com.lannoria.family.activity.fragment.logisticsfragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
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
import com.lannoria.family.activity.home.temporarycar.TemporaryCarAddDetailActivity;
import com.lannoria.family.activity.home.temporarycar.TemporaryCarMainActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.TemporaryCar;
import com.lannoria.family.model.TemporaryCarBasic;
import com.lannoria.family.model.tempCarEventBusBean;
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
 * Implements DeleteDetail so the host activity can trigger deletion of the rows ticked in this
 * list.
 */
public class TemporaryCarDetailFragment extends BaseFragment implements TemporaryCarMainActivity.DeleteDetail {

    private View rootView;
    private final String TAG = TemporaryCarDetailFragment.class.getSimpleName();
    private PullToRefreshListView mPullRefreshListView;

    private LinearLayout containerLl;
    private String type;
    /**
     * Stays null for type "2" until a TemporaryCarBasic event arrives; every list and delete
     * request sends its current value.
     */
    private String SEQNO;
    private TemporaryCarDetailFragmentAdapter adapter;
    /**
     * Last page asked for through the pull listener: set back to 1 on pull-down and raised by one
     * on pull-up.
     */
    private int page = 1;
    private SharedPreferences preferences;

    private String url;
    private ImageView fab_iv;
    /**
     * Each request method rebuilds this map before posting, so it only holds the latest request's
     * parameters.
     */
    private Map<String, String> params;
    /**
     * Comes from the latest TemporaryCarBasic event; only "N-新增" shows the add button and allows
     * deletion.
     */
    private String Status;
    /**
     * Stays false until the first onStop, so the first onResume does not repeat the load started
     * by initActivity.
     */
    private boolean isonResumeRefresh;

    public TemporaryCarDetailFragment() {
        // Required empty public constructor
    }

    /**
     * The bundle starts empty, and initActivity reads "type" (and "SEQNO" for type "1") from it.
     * If the caller adds nothing, type is null, the list is hidden and no load starts.
     */
    public static TemporaryCarDetailFragment newInstance() {
        Bundle args = new Bundle();
        TemporaryCarDetailFragment fragment = new TemporaryCarDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, which spans the whole fragment lifetime
        // rather than the view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_temporary_car_detail, container, false);
        // initViews must run first, because initActivity uses fab_iv and mPullRefreshListView.
        initViews();
        initActivity();
        return rootView;
    }

    private void initViews() {
        containerLl = (LinearLayout) rootView.findViewById(R.id.container_ll);
        mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        fab_iv = (ImageView) rootView.findViewById(R.id.fab_iv);
        // Starts hidden; initActivity shows it for type "1", and onMessageEvent toggles it by
        // status.
        fab_iv.setVisibility(View.GONE);
        fab_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen as type "2" with an empty SEQITEM for the current SEQNO.
                // A row click instead passes type "1" and that row's own SEQITEM.
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                bundle.putString("SEQNO", SEQNO);
                bundle.putString("SEQITEM", "");
                bundle.putString("Status", Status);
                Intent intent = new Intent(getActivity().getApplicationContext(), TemporaryCarAddDetailActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });

    }

    private void initActivity() {
            type = getArguments().getString("type");
            // Only type "1" takes its number from the arguments; for type "2" it arrives later
            // through onMessageEvent.
            if ("1".equals(type)) {
                SEQNO = getArguments().getString("SEQNO");
                fab_iv.setVisibility(View.VISIBLE);
            }

            adapter = new TemporaryCarDetailFragmentAdapter(getContext(), R.layout.list_temporarycardetail_layout);
            mPullRefreshListView.setAdapter(adapter);

            // Only the pull-from-start gesture is enabled on this list.
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Flag 1 marks a pull-down refresh: dealData replaces the rows, and no
                    // progress dialog is shown because onRefreshComplete closes the pull header
                    // instead.
                    page = 1;
                    new GetDataTask(getContext(), mPullRefreshListView).execute(page,1);

                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Flag 2 appends the next page. The task receives page + 1 before page is
                    // incremented, so from page 3 the request asks for 4 and page becomes 4, even
                    // if that request later fails.
                    new GetDataTask(getContext(), mPullRefreshListView).execute(page + 1,2);
                    page++;
                }
            });

            mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    // position is reduced by one to index the adapter data, because the
                    // refreshable list counts one leading row before the items.
                    bundle.putString("SEQNO", adapter.getmDatas().get(position - 1).getSEQNO());
                    bundle.putString("SEQITEM", adapter.getmDatas().get(position - 1).getSEQITEM());
                    bundle.putString("Status", Status);
                    Intent intent = new Intent(getActivity().getApplicationContext(), TemporaryCarAddDetailActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            });


            // With a number, page 1 is loaded with a dialog, deferred by 50 ms through a handler
            // on the current looper. Without one, the list is hidden and "0" is posted.
            if (!TextUtils.isEmpty(SEQNO)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getTemporaryCarNoList(1, 0);
                    }
                }, 50);
            } else {
                mPullRefreshListView.setVisibility(View.GONE);
                EventBus.getDefault().post(new tempCarEventBusBean(("0")));
            }
    }
    @Override
    public void pageJumpResultActivity(Context packageContext, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(packageContext, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void delete() {
        int flagd=1;
        // Rows can only be deleted while the request status is exactly "N-新增".
        if ("N-新增".equals(Status)) {
            for (int i = 0; i < adapter.getmDatas().size(); i++) {
                if ("1".equals(adapter.getmDatas().get(i).getIsSelect())) {
                    // Each selected row with a SEQITEM gets its own request, so two such rows mean
                    // two requests and two reloads of page 1. A selected row without one shows the
                    // prompt during the loop.
                    if(!TextUtils.isEmpty(adapter.getmDatas().get(i).getSEQITEM())){
                        flagd=0;
                        deleteDetail(adapter.getmDatas().get(i).getSEQITEM());
                    }else{
                        CustomToast.showToast(mContext,"请选择要删除的明细！",1000);
                    }

                }
            }
            if(flagd==1){
                CustomToast.showToast(mContext,"请选择要删除的明细！",1000);
            }
        }else{
            CustomToast.showToast(mContext,"该状态下不能删除",1000);
        }
    }

    /**
     * Posts the current SEQNO with one SEQITEM. On status "200" it shows the server msg and
     * reloads page 1 with a dialog, which also drops the old selection flags.
     */
    public void deleteDetail(String SEQITEM){
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("删除中...");
        params = new HashMap<>();
        params.put("seqNo", SEQNO);
        params.put("seqItem", SEQITEM);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "明细删除：http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqD&_action=deleteForAPP||" + params.toString());
        mHttpHelper.post("http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqD&_action=deleteForAPP", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext,"连接服务器失败",1000);
            }

            @Override
            public void onSuccess(Response response, String res) {
                LogUtils.d("111", "明细删除：" + res);
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // A missing or null status becomes "", which fails the "200" check. A reply
                    // without msg throws and ends in the data-error toast.
                    String code = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equals(code)) {
                        CustomToast.showToast(mContext,jsonObject.getString("msg"),1000);
                        getTemporaryCarNoList(1,0);
                    }else{
                        CustomToast.showToast(mContext,jsonObject.getString("msg"),1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext,"服务器数据异常！",1000);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext,"请求数据错误",1000);
            }
        });
    }

    /**
     * flag 0 means a first load with a progress dialog, 1 a pull-down refresh and 2 an appended
     * page. Flags 1 and 2 close the pull header rather than a dialog.
     */
    private void getTemporaryCarNoList(final int page, final int flag) {

        final DialogUtil dialogUtil = new DialogUtil(getContext());
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        params = new HashMap<>();
        params.put("seqNo", SEQNO);
        // The key "pageNum" always carries 16, while "numPerPage" carries the page argument.
        params.put("pageNum", "16");
        params.put("numPerPage", String.valueOf(page));

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "单号列表接口：http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqD&_action=queryListApp||" + params.toString());
        mHttpHelper.post("http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqD&_action=queryListApp", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Closes the dialog whatever the flag, and also releases the pull header for flags
                // 1 and 2.
                dialogUtil.closeProgressDialog();
                if (flag != 0) {
                    mPullRefreshListView.onRefreshComplete();
                }
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String s) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                } else {
                    mPullRefreshListView.onRefreshComplete();
                }
                // The spinner is closed before parsing, so the header is released even when the
                // reply cannot be parsed.
                dealData(s, flag);
                LogUtils.d("111", "订单号列表返回的数据：" + s);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                } else {
                    mPullRefreshListView.onRefreshComplete();
                }
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Applies one list reply. Status "200" fills the adapter according to flag, any other status
     * shows msg, and unparsable JSON shows a server-error toast.
     */
    private void dealData(String s, int flag) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String code=jsonObject.isNull("status")?"":jsonObject.getString("status");
            String msg=jsonObject.isNull("msg")?"":jsonObject.getString("msg");
            if("200".equals(code)){
                Gson gson = new Gson();
                // backMsg holds a JSON array of rows, read by Gson into TemporaryCar objects.
                List<TemporaryCar> datas = gson.fromJson(jsonObject.getString("backMsg"), new TypeToken<List<TemporaryCar>>() {
                }.getType());
                // An empty page with flag 2 keeps the rows already shown. With flags 0 or 1 it
                // empties the list, because the request number now has no rows.
                if (datas.size() == 0) {
                    if (flag == 2) {
                        CustomToast.showToast(mContext, "暂无更多信息", 1000);
                    } else {
                        CustomToast.showToast(mContext, "暂无该分类信息", 1000);
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Flag 2 appends to the current rows; flags 0 and 1 replace them.
                    if (flag == 2) {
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
                // Posts "1" only when a first load or refresh returned rows. Appended pages and
                // empty results post "0", as does a missing number in initActivity.
                if(2==flag||datas.size()==0){
                    EventBus.getDefault().post(new tempCarEventBusBean(("0")));
                }else {
                    EventBus.getDefault().post(new tempCarEventBusBean(("1")));
                }
            }else{
                CustomToast.showToast(mContext, msg, 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }

    }

    /**
     * Delivered on the main thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TemporaryCarBasic event) {
        Log.d("111","收到seqnO");
        // Only a type "2" fragment takes its number from the event and makes the list visible, but
        // no load starts here. The list is filled when the fragment later resumes after an onStop.
        if ("2".equals(type)) {
            SEQNO = event.getSeqNo();
            fab_iv.setVisibility(View.VISIBLE);
            mPullRefreshListView.setVisibility(View.VISIBLE);
        }
        Status = event.getStatus();
        // Any status other than "N-新增" hides the add button, and this overrides the type "2"
        // branch above.
        if(!"N-新增".equals(Status)){
            fab_iv.setVisibility(View.GONE);
        }else{
            fab_iv.setVisibility(View.VISIBLE);
        }
        Log.d("111","明细状态"+Status);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isonResumeRefresh)
            if (!TextUtils.isEmpty(SEQNO))
                getTemporaryCarNoList(1, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        isonResumeRefresh = true;
    }

    /**
     * doInBackground only stores the page and flag. onPostExecute then starts the real request on
     * the main thread through getTemporaryCarNoList, whose callbacks fill the list.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {
        private Context context;
        private PullToRefreshListView mPullRefreshListView;
        private int pageArg;
        private int flagArg;

        public GetDataTask(Context context,
                           PullToRefreshListView mPullRefreshListView) {
            super();
            this.context = context;
            this.mPullRefreshListView = mPullRefreshListView;
        }

        protected String doInBackground(Integer... params) {
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            getTemporaryCarNoList(pageArg, flagArg);
            // Redraws the current rows immediately; the new rows are applied later, when the HTTP
            // callback runs dealData.
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Binds plate, car type and gate to each row, and keeps the tick state on the TemporaryCar
     * object, where delete reads it.
     */
    class TemporaryCarDetailFragmentAdapter extends CommonAdapter<TemporaryCar> {

        public TemporaryCarDetailFragmentAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final TemporaryCar temporaryCar) {
            holder.setText(R.id.plate_no_tv, temporaryCar.getPLATENO());
            holder.setText(R.id.car_type_tv, temporaryCar.getCARTYPENAME());
            holder.setText(R.id.enter_gate_tv, temporaryCar.getGATENAME());
            // The tick shows only for "1"; null or any other value draws the unselected image.
            if ("1".equals(temporaryCar.getIsSelect())) {
                holder.setImageResource(R.id.detail_select_iv, R.mipmap.vanguard_select);
            } else {
                holder.setImageResource(R.id.detail_select_iv, R.mipmap.vanguard_noselect);
            }
            holder.setOnClickListener(R.id.detail_select_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles between "1" and "0" and redraws. The state lives on the row object,
                    // so it lasts until a reload replaces the rows.
                    if ("1".equals(temporaryCar.getIsSelect())) {
                        temporaryCar.setIsSelect("0");
                    } else {
                        temporaryCar.setIsSelect("1");
                    }
                    notifyDataSetChanged();
                }
            });

        }
    }
}
