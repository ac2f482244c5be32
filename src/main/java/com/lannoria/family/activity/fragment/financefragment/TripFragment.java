/*
 * Shows and edits the trip legs of one bill, which the compId and trainNo arguments identify. On
 * creation it starts two POST requests. One loads the saved Travel rows into mDatas, which
 * TravelTripAdapter displays. The other loads the checkout-time choices into checkOutTimes. The
 * handler counts one message from each successful load and shows the container only after both
 * have arrived. The adapter calls back through UpdateUI to pick a checkout time, save all rows or
 * delete one; save and delete first check with isValidate the rows they will send.
 */
package com.lannoria.family.activity.fragment.financefragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.adapter.TravelTripAdapter;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.Travel;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.CustomDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's UpdateUI callback and as the click listener for the add button.
 */
public class TripFragment extends BaseFragment implements TravelTripAdapter.UpdateUI, View.OnClickListener {

    private static final String TAG = TripFragment.class.getSimpleName();
    private View rootView;
    private ListView lv;
    /**
     * Backing list handed to the adapter; the loader, add, save and delete all read or change it
     * in place, so the adapter always sees the same list object.
     */
    private List<Travel> mDatas = new ArrayList<>();
    /**
     * Scratch copy used by delete to validate and send the rows as they would be after removing
     * one, without touching mDatas until the server agrees.
     */
    private List<Travel> mMiddles = new ArrayList<>();
    private TravelTripAdapter adapter;
    /**
     * Reassigned by each request that uses it, so it holds only the parameters of the most recent
     * query, save or delete.
     */
    private Map<String, String> params;
    private Map<String, String> timeParams;
    private Map<String, String> toolsParams;
    /**
     * Checkout-time choices; the first entry is the default for new rows and the whole list feeds
     * the picker dialog.
     */
    private List<SelectItem> checkOutTimes = new ArrayList<>();
    private List<SelectItem> traffics = new ArrayList<>();
    private String compI = "";
    private String billNo = "";
    private LinearLayout containerLl;
    /**
     * Counts handler messages; the container is revealed when it reaches 2.
     */
    private int isShow = 0;
    /**
     * Set to the row count after a non-empty load.
     */
    private int size = 0;
    /**
     * Today's date as yyyy-MM-dd; add() strips the dashes to get the yyyyMMdd form that isValidate
     * parses as an integer.
     */
    private String nowTime;
    /**
     * Chosen by saveInfo from the row status; a status of F leaves whatever an earlier call
     * stored.
     */
    private String updateUrl;
    private TextView mTrip_add_tv;

    /**
     * Stores the ids under the keys compId and trainNo, which initFragment reads back, so these
     * key strings must match in both places.
     */
    public static TripFragment newInstance(String compI, String billNo) {
        Bundle args = new Bundle();
        args.putString("compId", compI);
        args.putString("trainNo", billNo);
        TripFragment fragment = new TripFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_trip, container, false);
        // initViews must run first because initFragment's adapter setup and the request callbacks
        // use lv and mTrip_add_tv.
        initViews();
        initFragment();
        return rootView;
    }

    private void initViews() {
        containerLl = rootView.findViewById(R.id.container_ll);
        lv = rootView.findViewById(R.id.trip_lv);
        mTrip_add_tv = rootView.findViewById(R.id.trip_add_tv);
        mTrip_add_tv.setOnClickListener(this);
    }

    private void initFragment() {
        compI = getArguments().getString("compId");
        billNo = getArguments().getString("trainNo");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        nowTime = sdf.format(new Date());
        // Both loads start before the adapter is built; their success paths call
        // adapter.notifyDataSetChanged and add rows to the mDatas list that the adapter is given
        // below.
        request();
        requestTimeType();
        adapter = new TravelTripAdapter(mContext);
        adapter.setUpdateUI(this);
        adapter.setmDatas(mDatas);
        lv.setAdapter(adapter);
    }

    /**
     * Loads the saved legs for this compId and trainNo. On status Y each backMsg element becomes a
     * Travel row and the handler is told the load succeeded. On status N the server message is
     * shown instead.
     */
    public void request() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        params = new HashMap<>();
        params.put("compId", compI);
        params.put("trainNo", billNo);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "查询行程资料" + "http://erp.example:81/erp/ap/do?_pageId=apjj0520B&_action=queryAPP" + "|||" + params.toString());
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0520B&_action=queryAPP", params, new BaseCallback<String>() {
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
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "查询行程资料===" + resString);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(resString);
                    String status;
                    // A missing or null status becomes an empty string, which matches neither
                    // branch below, so nothing is shown and the handler is not told.
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    if ("Y".equalsIgnoreCase(status)) {
                        // backMsg is read as a string holding a JSON array, not as a nested array.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                        // An empty result still allows adding and still sends the handler
                        // message, so the content can be shown.
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Travel travel = new Gson().fromJson(jsonArray.getString(i), Travel.class);
                                mDatas.add(travel);
                            }
                            size = mDatas.size();
                            // The status name of the first row alone decides whether new legs may
                            // be added: N or T shows the add button, anything else hides it.
                            if ("N".equals(mDatas.get(0).getStusName()) || "T".equals(mDatas.get(0).getStusName())) {
                                mTrip_add_tv.setVisibility(View.VISIBLE);
                            } else {
                                mTrip_add_tv.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                            handler.sendEmptyMessage(0);
                        } else {
                            mTrip_add_tv.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessage(0);
                        }
                    } else if ("N".equalsIgnoreCase(status)) {
                        // No handler message is sent here, so the container stays hidden even
                        // though the add button appears.
                        mTrip_add_tv.setVisibility(View.VISIBLE);
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    // 行程数据和退房时间都加载完成后才显示内容
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The trip loader sends message 0 whenever its query succeeds, the checkout-time
            // loader only when it got a non-empty list, so the content stays hidden if either
            // query fails or the checkout-time query returns nothing.
            isShow++;
            // Each successful load adds 1, in either order: the trip load brings the count to 1
            // and the checkout load to 2, or the other way round, and at 2 the container appears.
            if (2 == isShow) {
                containerLl.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Shows the choices in datas and writes the picked name into row pos; only type 1 (checkout
     * time) changes a field, and other types just refresh the list and close.
     */
    private void showDialog(final List<SelectItem> datas, final int pos, final String type) {

        final CustomDialog customDialog = new CustomDialog(mContext, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // For example, picking the third entry sets mDatas.get(pos).toTime to
                // datas.get(2).getName().
                if ("1".equals(type)) {
                    mDatas.get(pos).setToTime(datas.get(position).getName());
                }
                adapter.notifyDataSetChanged();
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * Fetches the checkout-time choices with an empty parameter map and passes the body to
     * dealTimeType.
     */
    public void requestTimeType() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        timeParams = new HashMap<>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "退房时间：" + "http://erp.example:81/erp/ap/do?_pageId=apjj0520B&_action=getTimeInfo");
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0520B&_action=getTimeInfo", timeParams, new BaseCallback<String>() {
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
                dialogUtil.closeProgressDialog();
                dealTimeType(resString);
                LogUtils.d("111", "退房时间：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Turns each element of the backMsg array into a SelectItem whose name is the element's string
     * form, then tells the handler.
     */
    private void dealTimeType(String resString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(resString);
            String status;
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            if ("Y".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        item.setName(jsonArray.get(i).toString());
                        checkOutTimes.add(item);
                    }
                    // Only a non-empty list counts as loaded, so an empty list keeps isShow below
                    // 2.
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    @Override
    public void updateTime(int pos) {
        showDialog(checkOutTimes, pos, "1");
    }

    @Override
    public void update(int pos,String statusName) {
        if (isValidate(mDatas)) {
            saveInfo(statusName);
        }
    }

    @Override
    public void delete(int pos) {
        mMiddles.clear();
        mMiddles.addAll(mDatas);
        // remove(int) removes by index, so pos must be a valid index into mDatas.
        mMiddles.remove(pos);

        if (isValidate(mMiddles)) {
            submitDeleteDetail(pos);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trip_add_tv:
                add();
                break;
        }
    }

    /**
     * Appends a new leg that continues from the last one and refreshes the list; nothing is sent
     * to the server until a save.
     */
    private void add() {
        if (mDatas != null) {
            Travel travel = null;
            // Without loaded checkout times the new row's time is empty; otherwise it is the first
            // choice.
            if (checkOutTimes.size() == 0) {
                if (mDatas.size() == 0) {
                    travel = new Travel(compI, billNo, "南京市", "上海市", nowTime.replace("-", ""), nowTime.replace("-", ""), "");
                } else {
                    // The new leg starts where the last one ended: fromPlace is the last toPlace
                    // and fromDate the last toDate, while toDate is today. If the last toDate is
                    // already today, both dates are equal and isValidate rejects the row until it
                    // is edited.
                    travel = new Travel(compI, billNo, mDatas.get(mDatas.size() - 1).getToPlace(), "上海市", mDatas.get(mDatas.size() - 1).getToDate(), nowTime.replace("-", ""), "");
                }
            } else {
                if (mDatas.size() == 0) {
                    travel = new Travel(compI, billNo, "南京市", "上海市", nowTime.replace("-", ""), nowTime.replace("-", ""), checkOutTimes.get(0).getName());
                } else {
                    travel = new Travel(compI, billNo, mDatas.get(mDatas.size() - 1).getToPlace(), "上海市", mDatas.get(mDatas.size() - 1).getToDate(), nowTime.replace("-", ""), checkOutTimes.get(0).getName());
                }
            }
            mDatas.add(travel);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends all rows as one URL-encoded JSON string to the create or update action chosen from
     * statusName, then reports the server message.
     */
    public void saveInfo(String statusName) {
        // 状态为空、N 或 T 时新增，F 时保留原地址，其余为修改
        if(statusName != null && !"N".equals(statusName) && !"T".equals(statusName)){
            if(!"F".equals(statusName)){
                updateUrl = "http://erp.example:81/erp/ap/do?_pageId=apjj0520B&_action=updateForAPP";
            }
        }else{
            updateUrl = "http://erp.example:81/erp/ap/do?_pageId=apjj0520B&_action=createForAPP";
        }

        // Gson serializes the whole list, so the new rows and the changed rows go out together.
        String jsonStr = new Gson().toJson(mDatas);

        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        params = new HashMap<>();
        params.put("data", TextUtil.toURLEncoded(jsonStr));

        LogUtils.d("url", updateUrl + "|||" + params.toString());

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(updateUrl, params, new BaseCallback<String>() {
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
                dialogUtil.closeProgressDialog();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(resString);
                    String status;
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    // Unlike the loaders, this check is case-sensitive, so a lowercase y counts as
                    // failure.
                    if ("Y".equals(status)) {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"),1000);
                        // Posts the Integer 0 on the default EventBus after a successful save.
                        EventBus.getDefault().post(0);
                    } else {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"),1000);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！",1000);
                }
                LogUtils.d("111", "保存返回的结果：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误",1000);
            }
        });
    }

    /**
     * Sends the rows without the deleted one, along with compId and trainNo, to the same create
     * action used for new rows.
     */
    public void submitDeleteDetail(final int pos) {
        String jsonStr = new Gson().toJson(mMiddles);

        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        params = new HashMap<>();
        params.put("compId", compI);
        params.put("trainNo", billNo);
        params.put("data", TextUtil.toURLEncoded(jsonStr));

        LogUtils.d("url", "http://erp.example:81/erp/ap/do?_pageId=apjj0520B&_action=createForAPP" + "|||" + params.toString());

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0520B&_action=createForAPP", params, new BaseCallback<String>() {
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
                dialogUtil.closeProgressDialog();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(resString);
                    String status;
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    if ("Y".equals(status)) {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"),1000);
                        // The local row is removed only after the server answers Y; pos is the
                        // index captured when delete was called.
                        mDatas.remove(pos);
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(0);
                    } else {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"),1000);
                    }

                } catch (JSONException e) {
                    // A parse failure here is only printed; unlike the other handlers it shows no
                    // toast.
                    e.printStackTrace();
                }
                LogUtils.d("111", "保存返回的结果：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误",1000);
            }
        });
    }

    /**
     * Stops at the first bad row, shows one toast and returns false; an empty list passes.
     */
    private boolean isValidate(List<Travel> travels) {
        for (int i = 0; i < travels.size(); i++) {
            // A leg whose start and end place are the same string is rejected.
            if(travels.get(i).getFromPlace().equals(travels.get(i).getToPlace())){
                CustomToast.showToast(mContext, "起始点选择有误！",1000);
                return false;
            }
            // Dates are compared as yyyyMMdd integers: equal values give 0 and are rejected, so
            // every leg must end on a later day than it starts.
            if(Integer.parseInt(travels.get(i).getFromDate()) - Integer.parseInt(travels.get(i).getToDate()) >= 0){
                CustomToast.showToast(mContext, "日期选择有误！",1000);
                return false;
            }
        }
        return true;
    }
}
