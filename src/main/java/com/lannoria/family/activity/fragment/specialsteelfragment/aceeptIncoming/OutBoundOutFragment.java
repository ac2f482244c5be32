/*
 * Lists the bundle labels waiting to leave for one load number and confirms their outbound when
 * every row is marked. getInformationList fetches the rows, and dealData puts them into
 * StockPendingAdapter and points datas at the adapter's list. A row is marked when a typed or
 * scanned code matches its label number, either through the bundle EditText watcher or through
 * getQRCode. The host activity calls incoming through the UpdateUI interface, and incoming posts
 * every row as JSON. On success, an EventBus event goes out and the local list is cleared.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.aceeptIncoming;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.activity.home.specialsteel.OutboundDetailActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.EventBusBean;
import com.lannoria.family.model.OutBoundModel;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待出库
 *
 */
public class OutBoundOutFragment extends BaseFragment implements OutboundDetailActivity.UpdateUI{
    private View rootView;// 缓存Fragment view
    private static final String TAG = OutBoundOutFragment.class.getSimpleName();
    /**
     * Length of the label-number prefix. Typed text and scan results are cut to this many
     * characters before they are compared.
     */
    private static final int SUBLENGHT = 13;
    private String userNo;
    private SharedPreferences preferences;
    /**
     * Page counter: pull-down resets it to 1 and pull-up increments it after starting the task.
     */
    private int page = 1;
    private PullToRefreshListView mPullRefreshListView;
    private StockPendingAdapter adapter;
    private EditText mBundleNoEt;
    /**
     * After each successful load this holds the adapter's full row list, so marking a row here is
     * what the adapter draws.
     */
    private List<OutBoundModel> datas;
    private String loadNo;
    private ImageView ivQr;
    private LinearLayout containerLl;
    /**
     * Rebuilt on every list request, so it only ever holds the parameters of the latest
     * getInformationList call.
     */
    private Map<String, String> params;
    private int isShow = 0;// 判断是否显示确认交互

    /**
     * On message 0, isShow is incremented from its starting 0, so after the first such message it
     * is at least 1 and the confirm container becomes visible.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isShow++;
                    if (isShow > 0) {
                        containerLl.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stores the load number in the fragment arguments, where initFragments reads it back, so it
     * survives recreation by the framework.
     */
    public static OutBoundOutFragment newInstance(String loadNo) {

        Bundle args = new Bundle();
        args.putString("loadNo",loadNo);
        OutBoundOutFragment fragment = new OutBoundOutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated fresh on every call, and initViews must run before initFragments
        // because the latter wires listeners onto the views found here.
        rootView = inflater.inflate(R.layout.fragment_out_bound_out, container,
                false);
        initViews();
        initFragments();
        return rootView;
    }

    private void initViews() {
        containerLl = (LinearLayout) rootView.findViewById(R.id.container_ll);
        mPullRefreshListView = (PullToRefreshListView) rootView
                .findViewById(R.id.list);
        mBundleNoEt = (EditText) rootView.findViewById(R.id.bundle_no_et);
        ivQr = (ImageView) rootView.findViewById(R.id.iv_qr);
        ivQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qrScan();
            }
        });
    }

    private void initFragments() {
        // The load number is the only filter sent when the list is requested, so a fragment built
        // without newInstance has no loadNo argument.
        loadNo = getArguments().getString("loadNo");
        preferences = mContext.getSharedPreferences("loginResult", mContext.MODE_PRIVATE);
        // Stays null if nothing was saved under this key; it is sent as userId when confirming.
        userNo =  preferences.getString("userNo",null);
        adapter = new StockPendingAdapter(mContext,R.layout.list_outboundinfragment_layout);
        mPullRefreshListView.setAdapter(adapter);//给listView设置adapter
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Pull-down reloads with flag 1: the list is replaced, but no progress
                        // dialog is shown, because the pull indicator already shows activity.
                        page = 1;
                        new GetDataTask(getContext(), mPullRefreshListView).
                                execute(page,1);

                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Flag 2 means append: dealData adds the rows to the adapter instead of
                        // replacing them.
                        new GetDataTask(getContext(), mPullRefreshListView).
                                execute(page+1,2);// 加载更多数据
                        page = page + 1;
                    }
                });
        mBundleNoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String bundleString = mBundleNoEt.getText().toString().trim();
                // Text shorter than 13 characters is left in place, so the user can keep typing
                // until a full label prefix is present.
                if (TextUtils.isEmpty(bundleString) || bundleString.length() < SUBLENGHT){
                    return;
                }else {
                    // Only the first 13 characters are compared, ignoring case, so for input
                    // "ABCD123456789XY" the prefix "ABCD123456789" is checked against each label
                    // number, and the first match ends the search.
                    for (int i = 0; datas != null && i < datas.size(); i++) {
                        if (bundleString.substring(0,SUBLENGHT).
                            equalsIgnoreCase(datas.get(i).getLabelNo())){

                        // An already marked row only gets a warning and the text is kept, while a
                        // newly marked row is redrawn and the field is cleared.
                        if (!TextUtils.isEmpty(datas.get(i).getIsSelect()) && "1".equals(datas.get(i).getIsSelect())){
                            CustomToast.showToast(mContext,"已选择，请勿重复选择",1000);
                        }else {
                            datas.get(i).setIsSelect("1");
                            adapter.notifyDataSetChanged();
                            // Clearing the text runs this watcher again, but the empty string
                            // returns at once, so there is no loop.
                            mBundleNoEt.setText("");
                        }
                        return;
                        }
                    }
                    // Reached when no row matched, so an unknown code is discarded rather than
                    // left for more typing.
                    mBundleNoEt.setText("");
                }
            }
        });

        // The first load runs 50 ms later with flag 0, the only case that shows the blocking
        // progress dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getInformationList(1,0);
            }
        },50);
    }

    /**
     * 扫描
     */
    private void qrScan() {
        // Scanning is refused while there are no rows, since a result could never match anything.
        if (datas == null || datas.size() == 0){
            CustomToast.showToast(mContext,"没有待出库单号！",1000);
            return;
        }
        int hasCameraPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
        // When permission is missing, the request is made and the method stops, so the user must
        // tap the scan icon again after granting it.
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED){  //没有权限
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
            return ;
        }
        Intent qr_requst = new Intent(mContext, CaptureActivity.class);
        // Request code 40 is the one onActivityResult handles for the scanner result.
        startActivityForResult(qr_requst, 40);
    }

    /*
* 扫描二维码回掉结果
* */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case 40:
                    // The scanner returns its text under the codedContent extra.
                    String qrCode = data.getStringExtra("codedContent");
                    // Codes shorter than 13 characters are ignored. Longer ones are cut to the
                    // prefix and written into the bundle field, which runs the same matching as
                    // typed input.
                    if (qrCode.length() >= SUBLENGHT){
                        mBundleNoEt.setText(qrCode.substring(0,SUBLENGHT));
                    }
                    break;
            }
        } else if (resultCode == getActivity().RESULT_CANCELED && requestCode != 40) {
            // Cancelling the scanner leaves the screen open; any other cancelled request closes
            // the whole host activity.
            getActivity().finish();
        }
    }

    /**
     * 确认出库
     */
    @Override
    public void incoming(){
        // The check below only rejects rows whose flag is empty, then the whole list, selection
        // flags included, is serialized and sent.
        if (datas != null && datas.size()!= 0){
            for (int i = 0; i < datas.size(); i++) {
                if (TextUtils.isEmpty(datas.get(i).getIsSelect())){
                    CustomToast.showToast(mContext,"请先扫描所有的捆号！",1000);
                    return;
                }
            }
            acceptAtoring(new Gson().toJson(datas));
        }else {
            CustomToast.showToast(mContext,"没有待出库单号！",1000);
        }
    }

    /**
     * 查询详情
     */
    @Override
    public void queryInfo(){

    }

    @Override
    public void getQRCode(String codeString) {
        // Unlike the text field, this matches the whole label number exactly and with case, and it
        // marks every matching row until it meets one that is already marked.
        for (int i = 0; i < datas.size(); i++) {

            if (codeString.equals(datas.get(i).getLabelNo())){

                if (!TextUtils.isEmpty(datas.get(i).getIsSelect()) && "1".equals(datas.get(i).getIsSelect())){
                    CustomToast.showToast(mContext,"已扫描，请勿重复扫描",1000);
                    return;
                }else {
                    datas.get(i).setIsSelect("1");
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 确认上传
     *
     * @param json
     */
    public void acceptAtoring(String json) {
        // The dialog is closed in the failure, success and error callbacks, so it never stays up
        // after the request ends.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("确认中...");
        Map<String, String> params = new HashMap<>();
        // The server receives the logged-in user number together with the JSON of every row.
        params.put("userId", userNo);
        params.put("json", json);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Log.d("url","确认：" + "http://api.example:8083/il/do/iljcNJGetLoadNoApi/updateOutStatus" + "||" + params.toString());
        mHttpHelper.post("http://api.example:8083/il/do/iljcNJGetLoadNoApi/updateOutStatus", params,
                new BaseCallback<String>() {
                    @Override
                    public void onRequestBefore() {
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        dialogUtil.closeProgressDialog();
                        CustomToast.showToast(mContext, "连接服务器失败",1000);
                    }

                    @Override
                    public void onSuccess(Response response, String resString) {
                        Log.d("111", "确认：" + resString);
                        dialogUtil.closeProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(resString);
                            String status;
                            // A missing status becomes an empty string, which falls into the
                            // failure branch and shows the server's msg.
                            if (jsonObject.isNull("status")) {
                                status = "";
                            } else {
                                status = jsonObject.getString("status");
                            }
                            if ("200".equalsIgnoreCase(status)) {
                                //出库成功，通知列表，刷新待出库列表
                                EventBusBean eventBusBean = new EventBusBean();
                                eventBusBean.setIsOutBound("1");
                                // Other subscribers learn through the isOutBound flag that an
                                // outbound completed, so they can refresh their own lists.
                                EventBus.getDefault().post(eventBusBean);

                                CustomToast.showToast(mContext, jsonObject.getString("msg"),1000);
                                // Because datas was set from adapter.getmDatas() in dealData,
                                // clearing it and notifying empties the visible list.
                                datas.clear();
                                adapter.notifyDataSetChanged();
                            } else {
                                CustomToast.showToast(mContext, jsonObject.getString("msg"),1000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Reached for unparsable bodies and also when msg is absent, since
                            // getString throws for a missing key.
                            CustomToast.showToast(mContext, "服务器数据异常！",1000);
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode,
                                        Exception e) {
                        dialogUtil.closeProgressDialog();
                        CustomToast.showToast(mContext, "请求数据错误",1000);
                    }
                });
    }

    /**
     * Events are delivered on the main thread, so a handler here may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean eventBusBean) {
        if ("1".equals(eventBusBean.getAcceptIncoming())){

        }
    }

    /**
     * 异步请求数据
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        /**
         * Copies of the fragment's context and list view, kept for the task's lifetime.
         */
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
            // The background step only records the page and flag arguments. The request itself
            // starts on the main thread in onPostExecute, after this returns.
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            getInformationList(pageArg, flagArg);
            adapter.notifyDataSetChanged();
        }
    }


    private void getInformationList(int page, final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(getContext());
        // Flag 0 (first load) shows a dialog; flags 1 and 2 come from pull gestures and rely on
        // the pull indicator instead.
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        params = new HashMap<>();
        params.put("loadNo",loadNo);
        // Only the load number and an empty outStatus go into the request body.
        params.put("outStatus", "");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "单号列表接口：" + "http://api.example:8083/il/do/iljcNJGetLoadNoApi/getLabelNo" + "||" + params.toString());
        mHttpHelper.post("http://api.example:8083/il/do/iljcNJGetLoadNoApi/getLabelNo", params,
                new BaseCallback<String>() {
                    @Override
                    public void onRequestBefore() {
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        // Every callback calls onRefreshComplete so the pull indicator stops
                        // whether the request succeeded or not.
                        mPullRefreshListView.onRefreshComplete();
                        dialogUtil.closeProgressDialog();
                        CustomToast.showToast(mContext, "连接服务器失败", 1000);
                    }

                    @Override
                    public void onSuccess(Response response, String resString) {
                        mPullRefreshListView.onRefreshComplete();
                        if (flag == 0) {
                            dialogUtil.closeProgressDialog();
                        }
                        // Parsing and list updates happen in dealData with the same flag, which
                        // decides replace or append.
                        dealData(resString, flag);
                        LogUtils.d("111", "订单号列表返回的数据：" + resString);
                    }

                    @Override
                    public void onError(Response response, int errorCode,
                                        Exception e) {
                        mPullRefreshListView.onRefreshComplete();
                        if (flag == 0) {
                            dialogUtil.closeProgressDialog();
                        }
                        CustomToast.showToast(mContext, "请求数据错误", 1000);
                    }
                });
    }


    private void dealData(String resString, int flag) {
        try {
            // A missing status or msg is read as an empty string, so only a literal "200" status
            // counts as success.
            JSONObject jsonObject = new JSONObject(resString);
            String status;
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            String msg;
            if (jsonObject.isNull("msg")) {
                msg = "";
            } else {
                msg = jsonObject.getString("msg");
            }

            if ("200".equals(status)){
                Gson gson = new Gson();
                // datas first holds this response's backMsg list. With flag 2 the rows are
                // appended to the adapter; afterwards datas is the adapter's whole list, which
                // scan matching and confirmation use.
                datas = gson.fromJson(jsonObject.getString("backMsg"), new TypeToken<List<OutBoundModel>>() {
                }.getType());
                if (datas == null || datas.size() == 0) {
                    // An empty page while appending only reports that there is nothing more,
                    // keeping the rows already shown. An empty first load or refresh clears the
                    // adapter.
                    if (flag == 2) {
                        CustomToast.showToast(mContext, "暂无更多信息", 1000);
                    }else {
                        CustomToast.showToast(mContext,"暂无该分类信息",1000);
                        if (adapter.getmDatas().size() != 0){
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Flag 2 appends the new rows. Flags 0 and 1 clear the adapter and install the
                    // new list, so a refresh drops rows marked earlier.
                    if (flag == 2){
                        adapter.addlist(datas);
                    }else {
                        if (adapter.getmDatas().size() != 0){
                            adapter.clear();
                        }
                        adapter.setmDatas(datas);
                    }
                    // The confirm container is shown whenever at least one row has loaded, and it
                    // is not hidden again by an empty result.
                    containerLl.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
                datas = adapter.getmDatas(); //扫描和提交用列表中的全部数据
            } else {
                // Non-200 responses only show the server message, and datas and the adapter keep
                // their previous contents.
                CustomToast.showToast(mContext, msg, 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Also reached when backMsg is missing, because getString throws for an absent key.
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from the default EventBus so the onMessageEvent subscriber stops
        // receiving events after destruction.
        EventBus.getDefault().unregister(OutBoundOutFragment.this);
    }

    /**
     * Draws one row per label. Marked rows are highlighted so the user can see which bundles are
     * still unscanned.
     */
    class StockPendingAdapter extends CommonAdapter<OutBoundModel> {

        public StockPendingAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, OutBoundModel outBoundModel) {
            holder.setText(R.id.orderNo_tv,outBoundModel.getOrderNo());
            holder.setText(R.id.shipOrderNo_tv,outBoundModel.getLabelNo());
            holder.setText(R.id.orderItem_tv,outBoundModel.getOrderItem());
            // Both branches set the background and all three text colours, so a reused row view
            // never keeps the previous row's highlight.
            if (!TextUtils.isEmpty(outBoundModel.getIsSelect()) && "1".equals(outBoundModel.getIsSelect())){
                holder.getView(R.id.item_ll).setBackgroundColor(getResources().getColor(R.color.orange));
                holder.setTextColor(R.id.orderNo_tv,R.color.white);
                holder.setTextColor(R.id.shipOrderNo_tv,R.color.white);
                holder.setTextColor(R.id.orderItem_tv,R.color.white);
            }else{
                holder.getView(R.id.item_ll).setBackgroundColor(getResources().getColor(R.color.white));
                holder.setTextColor(R.id.orderNo_tv,R.color.title_color);
                holder.setTextColor(R.id.shipOrderNo_tv,R.color.title_color);
                holder.setTextColor(R.id.orderItem_tv,R.color.title_color);
            }

        }
    }
    @Override
    public String getFragmentName() {
        // The simple class name, also used as the log tag.
        return TAG;
    }
}
