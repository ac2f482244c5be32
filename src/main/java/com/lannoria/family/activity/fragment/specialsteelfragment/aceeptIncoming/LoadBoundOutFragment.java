/*
 * Loads the bundle labels that belong to one load number, lets the operator confirm each label by
 * typing, camera scan or a code pushed in by the host activity, and then submits the whole list as
 * confirmed outbound. The list is fetched shortly after the view is built and again on
 * pull-to-refresh through GetDataTask, and dealData puts the rows into the adapter and into datas.
 * Confirming a label sets its isSelect to "1", and the adapter paints that row orange. incoming
 * sends the list as JSON only when every row is marked. On success it clears the list and posts an
 * EventBus event.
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
import com.lannoria.family.activity.home.specialsteel.GarageLoadOperationActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.EventBusBean;
import com.lannoria.family.model.TurnLibraryBean;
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
 * Implements the host activity's UpdateUI callbacks, so the activity can ask this fragment to
 * submit (incoming), query (queryInfo) or handle a scanned code (getQRCode).
 */
public class LoadBoundOutFragment extends BaseFragment implements GarageLoadOperationActivity.UpdateUI {

    private static final String TAG = LoadBoundOutFragment.class.getSimpleName();
    private View rootView;
    private PullToRefreshListView mPullRefreshListView;
    private LinearLayout containerLl;
    private TurnLibraryAdapter adapter;
    private SharedPreferences preferences;
    /**
     * Rows currently in the list. Text-field matching, camera-scan gating and submission all read
     * it, and dealData resets it to the adapter's full list after each load.
     */
    private List<TurnLibraryBean> datas;
    private Map<String, String> params;
    private String userNo;
    /**
     * Last page number requested. Pull-down resets it to 1 and pull-up advances it.
     */
    private int page = 1;
    private EditText mBundleNoEt;
    private ImageView ivQr;
    /**
     * A bundle number is the first 13 characters of a scanned or typed code. Shorter input is
     * ignored.
     */
    private static final int SUBLENGHT = 13;
    private String loadNo;

    /**
     * Stores loadNo in the fragment arguments, where initFragments reads it back. Arguments are
     * kept when Android re-creates the fragment.
     */
    public static LoadBoundOutFragment newInstance(String loadNo) {
        Bundle bundle = new Bundle();
        bundle.putString("loadNo", loadNo);
        LoadBoundOutFragment fragment = new LoadBoundOutFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_out_bound_out, container, false);
        // Views must be bound first, because initFragments attaches the adapter and listeners to
        // them.
        initViews();
        initFragments();
        return rootView;
    }

    private void initViews() {
        containerLl = (LinearLayout) rootView.findViewById(R.id.container_ll);
        mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        mBundleNoEt = (EditText) rootView.findViewById(R.id.bundle_no_et);
        ivQr = (ImageView) rootView.findViewById(R.id.iv_qr);
        ivQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进行扫描
                qrScan();
            }
        });
    }

    /**
     * userNo comes from the "loginResult" preferences and stays null if no login stored it. It is
     * later sent as the userId when submitting.
     */
    private void initFragments() {
        loadNo = getArguments().getString("loadNo");
        preferences = mContext.getSharedPreferences("loginResult", mContext.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        adapter = new TurnLibraryAdapter(mContext, R.layout.list_outboundinfragment_layout);
        mPullRefreshListView.setAdapter(adapter);
        // With this mode the list offers only the pull-down gesture.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // Flag 1 marks a refresh: dealData then replaces the adapter contents instead of
                // appending.
                new GetDataTask(getContext(), mPullRefreshListView).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The task gets the next page before the field is updated. For example, with page
                // 1 the task receives 2 and flag 2 (append), and page becomes 2.
                new GetDataTask(getContext(), mPullRefreshListView).execute(page + 1, 2);
                page = page + 1;
            }
        });
        mBundleNoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the clears below. An empty field returns at once,
                // so clearing does not loop.
                String bundleString = mBundleNoEt.getText().toString().trim();
                if (TextUtils.isEmpty(bundleString) || bundleString.length() < SUBLENGHT || datas == null)
                    return;
                for (int i = 0; i < datas.size(); i++) {
                    // Only the first 13 characters are compared, ignoring case. For example,
                    // typing "ABCDEFGHIJKLM99" matches a row whose labelNo is "abcdefghijklm".
                    // Every matching row is marked.
                    if (bundleString.substring(0, SUBLENGHT).equalsIgnoreCase(datas.get(i).getLabelNo())) {
                        if (!TextUtils.isEmpty(datas.get(i).getIsSelect()) && "1".equals(datas.get(i).getIsSelect())) {
                            // An already marked row stops the scan here and leaves the typed text
                            // in the field.
                            CustomToast.showToast(mContext, "已选择，请勿重复选择", 1000);
                            return;
                        }
                        datas.get(i).setIsSelect("1");
                        adapter.notifyDataSetChanged();
                        mBundleNoEt.setText("");
                    }
                }
                // Clears the field whether or not a row matched, so the next scan starts empty.
                mBundleNoEt.setText("");
            }
        });
        // Defers the first load by 50 ms and uses flag 0, the only flag that shows a progress
        // dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getInformationList(1, 0);
            }
        }, 50);
    }

    private void qrScan() {
        // Scanning is offered only after a list has loaded. Without camera permission it asks for
        // it with request code 1 and does not open the scanner.
        if (datas == null || datas.size() == 0) {
            CustomToast.showToast(mContext, "没有待出库单号！", 1000);
        } else {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // 进行权限请求
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                        1);
            } else {
                // Request code 40 is the one onActivityResult treats as a scan result.
                startActivityForResult(new Intent(mContext, CaptureActivity.class), 40);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果回调
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case 40:
                    // 处理扫描结果（在界面上显示）
                    String qrCode = data.getStringExtra("codedContent");
                    // 完整二维码信息的前13位为捆号
                    if (qrCode.length() >= SUBLENGHT) {
                        // Setting the text fires the TextWatcher, which marks the matching row and
                        // clears the field again.
                        mBundleNoEt.setText(qrCode.substring(0, SUBLENGHT));
                    }
                    break;
            }
        } else if (resultCode == getActivity().RESULT_CANCELED && requestCode != 40) {
            // A cancelled result for any request other than the scan closes the host activity.
            getActivity().finish();
        }
    }

    @Override
    public void incoming() {
        // Submission is blocked while any row has an empty isSelect. The rows are checked in list
        // order, and the first unmarked row shows the toast and ends the call.
        if (datas != null && datas.size() != 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (TextUtils.isEmpty(datas.get(i).getIsSelect())) {
                    CustomToast.showToast(mContext, "请先扫描所有的捆号！", 1000);
                    return;
                }
            }
            // Sends the whole row list, including each row's isSelect, as one JSON array.
            acceptAtoring(new Gson().toJson(datas));
        } else {
            CustomToast.showToast(mContext, "没有待出库单号！", 1000);
        }
    }

    @Override
    public void queryInfo() {

    }

    @Override
    public void getQRCode(String codeString) {
        // Unlike the text field, this compares the full code with labelNo exactly and with case. A
        // repeated code shows a toast and stops.
        for (int i = 0; i < datas.size(); i++) {
            if (codeString.equals(datas.get(i).getLabelNo())) {
                if (!TextUtils.isEmpty(datas.get(i).getIsSelect()) && "1".equals(datas.get(i).getIsSelect())) {
                    CustomToast.showToast(mContext, "已扫描，请勿重复扫描", 1000);
                    return;
                }
                datas.get(i).setIsSelect("1");
                adapter.notifyDataSetChanged();
            }

        }
    }

    public void acceptAtoring(String json) {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("确认中...");
        Map<String, String> params = new HashMap<String, String>();
        // The server receives the logged-in user number as userId and the serialized rows as json.
        params.put("userId", userNo);
        params.put("json", json);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Log.d("url", "确认：http://gw.example:8083/il/do/iljcNJGetLoadNoApi/updateOutStatusZ||" + params.toString());
        mHttpHelper.post("http://gw.example:8083/il/do/iljcNJGetLoadNoApi/updateOutStatusZ", params, new BaseCallback<String>() {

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
                Log.d("111", "确认：" + resString);
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = "";
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    // Only a status of "200" counts as success. A missing status becomes "" and
                    // takes the else branch, which shows the server's msg.
                    if ("200".equalsIgnoreCase(status)) {
                        EventBusBean eventBusBean = new EventBusBean();
                        // 1 在发送通知告诉列表数据刷新
                        eventBusBean.setIsTurnLibrary("1");
                        // Subscribers that check isTurnLibrary "1" learn that their list data
                        // should be refreshed.
                        EventBus.getDefault().post(eventBusBean);
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                        // Empties the local rows after a successful submit, so qrScan and incoming
                        // then report that there is nothing left to ship.
                        datas.clear();
                        adapter.notifyDataSetChanged();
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

    /**
     * 订单号列表
     *
     * @param page
     */
    private void getInformationList(int page, final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(getContext());
        // Flag 0 is the initial load and shows a dialog. Flag 1 is pull-down and flag 2 is
        // pull-up, and both show only the list's own refresh indicator.
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        // The request carries loadNo and an empty outStatus. The page argument is not added to it.
        params = new HashMap<String, String>();
        params.put("loadNo", loadNo);
        params.put("outStatus", "");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "单号列表接口：http://gw.example:8083/il/do/iljcNJGetLoadNoApi/getLabelNo||" + params.toString());
        mHttpHelper.post("http://gw.example:8083/il/do/iljcNJGetLoadNoApi/getLabelNoZ", params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                // Ends the pull-to-refresh animation before the response is handled, so the list
                // leaves its refreshing state.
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
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * whichRequest is the flag from getInformationList and decides between appending (2) and
     * replacing (0 or 1). A status other than "200" only shows msg, which may be "" when the
     * server omits it.
     */
    private void dealData(String resString, int whichRequest) {
        try {
            String status = "";
            String msg = "";
            JSONObject jsonObject = new JSONObject(resString);
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }

            if (jsonObject.isNull("msg")) {
                msg = "";
            } else {
                msg = jsonObject.getString("msg");
            }

            if ("200".equals(status)) {
                Gson gson = new Gson();
                // backMsg is read with getString, so a success reply without it throws
                // JSONException and lands in the "服务器异常！" toast.
                datas = gson.fromJson(jsonObject.getString("backMsg"),
                        new TypeToken<List<TurnLibraryBean>>() {
                        }.getType());
                if (datas == null || datas.size() == 0) {
                    // An empty page on pull-up just reports there is nothing more and keeps the
                    // rows already shown.
                    if (whichRequest == 2) {
                        CustomToast.showToast(mContext, "暂无更多信息", 1000);
                    } else {
                        CustomToast.showToast(mContext, "暂无该分类信息", 1000);
                        // An empty first load or refresh clears any old rows, so a stale list is
                        // not shown.
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Pull-up appends the page. Other flags replace the adapter contents.
                    if (whichRequest == 2) {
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
                // After every successful load, datas is taken from the adapter, not from the page
                // just parsed. After an append it therefore covers all loaded pages.
                datas = adapter.getmDatas(); //扫描和提交用列表中的全部数据
            } else {
                CustomToast.showToast(mContext, msg, 1000);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    /**
     * The background step only records the page and flag. onPostExecute runs on the main thread
     * and starts the request there.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {
        private Context context;
        private PullToRefreshListView mPullRefreshListView;
        private int pageArg;
        private int flagArg;

        public GetDataTask(Context context, PullToRefreshListView pullToRefreshListView) {
            this.context = context;
            this.mPullRefreshListView = pullToRefreshListView;
        }

        @Override
        protected String doInBackground(Integer... params) {
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // getInformationList posts asynchronously, so the rows it loads are applied later in
            // dealData. This notify repaints the current rows.
            getInformationList(pageArg, flagArg);
            // 异步刷新listview控件
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds one TurnLibraryBean per row, showing orderNo, labelNo and orderItem.
     */
    class TurnLibraryAdapter extends CommonAdapter<TurnLibraryBean> {

        public TurnLibraryAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, TurnLibraryBean turnLibraryBean) {
            holder.setText(R.id.orderNo_tv, turnLibraryBean.getOrderNo());
            holder.setText(R.id.shipOrderNo_tv, turnLibraryBean.getLabelNo());
            holder.setText(R.id.orderItem_tv, turnLibraryBean.getOrderItem());
            // Rows marked "1" get an orange background with white text, and all others get a white
            // background with title_color text. Both branches set every color because list rows
            // are reused.
            if (!TextUtils.isEmpty(turnLibraryBean.getIsSelect()) && "1".equals(turnLibraryBean.getIsSelect())) {
                holder.getView(R.id.item_ll).setBackgroundColor(getResources().getColor(R.color.orange));
                holder.setTextColor(R.id.orderNo_tv, R.color.white);
                holder.setTextColor(R.id.shipOrderNo_tv, R.color.white);
                holder.setTextColor(R.id.orderItem_tv, R.color.white);
            } else {
                holder.getView(R.id.item_ll).setBackgroundColor(getResources().getColor(R.color.white));
                holder.setTextColor(R.id.orderNo_tv, R.color.title_color);
                holder.setTextColor(R.id.shipOrderNo_tv, R.color.title_color);
                holder.setTextColor(R.id.orderItem_tv, R.color.title_color);
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean eventBusBean) {
        if ("1".equals(eventBusBean.getAcceptIncoming())) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from the default EventBus so no event reaches it after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    private int isShow = 0;
    /**
     * On message 0 it increments isShow and makes the list container visible.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isShow += 1;
                    if (isShow > 0) {
                        containerLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

}
