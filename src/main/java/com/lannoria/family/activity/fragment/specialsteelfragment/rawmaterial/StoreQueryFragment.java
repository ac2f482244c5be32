/*
 * Lets the user choose a warehouse, filter by location and heat number, and list matching stock
 * records; tapping a row hands that record to the adjustment screen. On creation it loads the
 * warehouse list once, filling storeList in place and signalling the handler to reveal the form. A
 * query reads the three filters, requires a chosen warehouse (stored as the view tag of the
 * warehouse text view), posts them, and replaces the adapter's rows with the decoded list. The
 * default EventBus links it to the adjustment fragment: row taps post a record tagged "1", and a
 * record tagged "2" from a successful save runs the same query again with the current inputs.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.rawmaterial;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.activity.home.specialsteel.StoreQueryActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.StoreAdjust;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.MyCommonDialog;
import com.lannoria.family.view.MyListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 库存调整--库位查询界面
 */
public class StoreQueryFragment extends BaseFragment implements View.OnClickListener, StoreQueryActivity.UpHeatno {
    private static final String TAG = StoreQueryFragment.class.getSimpleName();
    private View rootView;
    private EditText mHeatnoEt;
    private EditText mLocEt;
    private TextView mHousenoTv;
    private TextView mQueryTv;
    private MyListView mList;
    private LinearLayout mContainerLl;
    private LinearLayout mHeatnoLl;

    /**
     * Filter values captured by getInputInfo and read by getStoreQueryList when it builds the
     * request.
     */
    private String mLocStr;
    /**
     * Warehouse code taken from the view tag, not the displayed name; null until a dialog item is
     * picked.
     */
    private String mHousenoStr;
    private String mHeatnoStr;

    private MyCommonDialog commonDialog;
    /**
     * Warehouse choices; dealStoringType fills this list in place, so the same instance handed to
     * the dialog and to showDialogStore receives the entries.
     */
    private List<SelectItem> storeList = new ArrayList<>();//库位

    private StoreQueryAdapter adapter;
    /**
     * Counts reveal messages; it only grows, so the check after each increment always passes.
     */
    private int isShow = 0;

    /**
     * Handler() binds to the looper of the thread that constructs the fragment; message 0 is sent
     * by dealStoringType once a non-empty warehouse list has been stored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Starting from 0, the first message makes it 1 and shows the form; later
                    // messages raise it further and show it again.
                    isShow++;
                    if (isShow > 0) {
                        mContainerLl.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public StoreQueryFragment() {
    }

    public static StoreQueryFragment newInstance() {
        Bundle args = new Bundle();
        StoreQueryFragment fragment = new StoreQueryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_store_query, container, false);
        EventBus.getDefault().register(this);
        initView();
        initFragment();
        return rootView;
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    private void initView() {
        mContainerLl = (LinearLayout) rootView.findViewById(R.id.container_ll);
        mHeatnoEt = (EditText) rootView.findViewById(R.id.heatno_et);
        mLocEt = (EditText) rootView.findViewById(R.id.loc_et);
        mHousenoTv = (TextView) rootView.findViewById(R.id.houseno_tv);
        mQueryTv = (TextView) rootView.findViewById(R.id.query_tv);
        mList = (MyListView) rootView.findViewById(R.id.list);
        mHeatnoLl = (LinearLayout) rootView.findViewById(R.id.heatno_ll);
        mQueryTv.setOnClickListener(this);
        mHousenoTv.setOnClickListener(this);
    }

    private void initFragment() {
        // The warehouse request goes out before the dialog and adapter exist; its callback touches
        // only storeList and the handler, not the dialog or the adapter.
        requestStoring();
        commonDialog = new MyCommonDialog(mContext, storeList, "选择库位");
        adapter = new StoreQueryAdapter(mContext, R.layout.storing_query_layout);
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's record is tagged and posted directly; this fragment's own
                // subscriber ignores tag "1", so only the adjustment fragment reacts.
                StoreAdjust storeAdjust = adapter.getmDatas().get(position);
                storeAdjust.setEventBusLogo("1");
                EventBus.getDefault().post(storeAdjust);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.houseno_tv:
                showDialogStore(mHousenoTv, storeList);
                break;
            case R.id.query_tv:
                getInputInfo();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StoreAdjust storeAdjust) {
        // Fires after a successful save; getInputInfo re-reads the current inputs, so the list
        // refreshes with whatever filters are typed now.
        if ("2".equals(storeAdjust.getEventBusLogo())) {
            getInputInfo();
        }
    }

    /**
     * 读取查询条件，校验库别后查询
     */
    private void getInputInfo() {
        mLocStr = mLocEt.getText().toString().trim();
        mHeatnoStr = mHeatnoEt.getText().toString().trim();
        // The tag holds the houseValue set in showDialogStore; the visible text is only the label.
        mHousenoStr = (String) mHousenoTv.getTag();
        // Location and heat number may be empty and are sent as empty strings; only the warehouse
        // is required.
        if (TextUtils.isEmpty(mHousenoStr)) {
            CustomToast.showToast(mContext, "请先选择库别！", 1000);
        } else {
            getStoreQueryList(1, 0);
        }

    }

    /**
     * flag 0 shows a progress dialog and later closes it; any other value runs with no dialog.
     * Results go to dealData with the same flag.
     */
    public void getStoreQueryList(int page, final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        Map<String, String> params = new HashMap<>();
        params.put("loc", mLocStr);
        params.put("houseno", mHousenoStr);
        params.put("heatno", mHeatnoStr);
        Log.d("url", "储位查询：http://gw.plant.example:8083/TgmesHouseManagementdi/service/restService/LocAdjustServiceRefer||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://gw.plant.example:8083/TgmesHouseManagementdi/service/restService/LocAdjustServiceRefer", params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
            CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                Log.d("111", "查询：" + resString);
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                // Parsing and the list update happen in dealData; this callback only handles the
                // dialog.
                dealData(resString, flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }

        });
    }

    /**
     * 处理数据
     *
     * @param resString
     * @param flag
     */
    private void dealData(String resString, int flag) {
        try {
            JSONObject responseObject = new JSONObject(resString);
            // Status is read with getString, so a missing field throws and ends in the data-error
            // toast; a status other than "200" shows the failure toast and leaves the current rows
            // as they are.
            if ("200".equalsIgnoreCase(responseObject.getString("status"))) {
                Gson gson = new Gson();
                // "response" must be a JSON array string of records, which Gson decodes into
                // StoreAdjust objects by field name.
                List<StoreAdjust> datas = gson.fromJson(responseObject.getString("response")
                        , new TypeToken<List<StoreAdjust>>() {
                        }.getType());
                // A non-empty result replaces all rows; an empty one clears the list, so rows from
                // an earlier query do not stay on screen.
                if (datas.size() != 0) {
                    adapter.setmDatas(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    CustomToast.showToast(mContext, "查无数据！", 1000);
                }
            } else {
                CustomToast.showToast(mContext, "查询失败！", 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器数据异常！", 1000);
        }
    }

    @Override
    public void upDate(String heateNo) {
        // Called by the hosting activity to fill the heat-number filter; no query is started here.
        mHeatnoEt.setText(heateNo);
    }

    /**
     * 库位
     *
     * @param tv
     * @param datas
     */
    private void showDialogStore(final TextView tv, final List<SelectItem> datas) {
        // The dialog's search row is hidden, and the onQuery hook below does nothing.
        commonDialog.setQueryGone();
        commonDialog.setOnItemclickListener(new MyCommonDialog.OnItemclickListener() {

            @Override
            public void onQuery(String keyWord, MyCommonDialog.ListAdapter dialogAdapter) {

            }

            @Override
            public void onItemClick(View view, int position) {
                // The name is shown as the label; the type, which is the houseValue, is kept as
                // the tag that getInputInfo sends as houseno.
                tv.setText(datas.get(position).getName());
                tv.setTag(datas.get(position).getType());
                commonDialog.dismiss();

            }
        });
        commonDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends an empty parameter map and passes any response body to dealStoringType.
     */
    public void requestStoring() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Map<String, String> toolsParams = new HashMap<String, String>();
        LogUtils.d("url", "库位：http://gw.plant.example:8083/TgmesHouseManagementdi/service/restService/HouseListService||" + toolsParams.toString());
        mHttpHelper.post("http://gw.plant.example:8083/TgmesHouseManagementdi/service/restService/HouseListService", toolsParams, new BaseCallback<String>() {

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
                dealStoringType(resString);
                LogUtils.d("111", "仓库：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }

        });
    }

    /**
     * 处理仓库名称
     *
     * @param resString
     */
    private void dealStoringType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = null;
            // A missing or null status becomes "" and skips the update without a toast.
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            if ("200".equalsIgnoreCase(status)) {
                // Clearing before adding keeps one copy of each entry when the list is loaded
                // again.
                storeList.clear();
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        // Each element is re-parsed from its string form; houseName and houseValue
                        // are both required, and a missing one throws out of the loop, leaving
                        // only the entries added so far and skipping the handler message, so the
                        // form stays hidden.
                        String houseName = new JSONObject(jsonArray.getString(i)).getString("houseName");
                        // The label is the second space-separated part only when there are exactly
                        // two: "A B" gives "B", while a name with no space or with two spaces
                        // leaves the label unset.
                        if (2 == houseName.split(" ").length) {
                            item.setName(houseName.split(" ")[1]);
                        }
                        item.setType(new JSONObject(jsonArray.getString(i)).getString("houseValue"));
                        storeList.add(item);
                    }
                    // Sent only for a non-empty array, so an empty warehouse list never reveals
                    // the query form.
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Row binding for the query results; dealData replaces its rows through setmDatas and empties
     * them through clear.
     */
    class StoreQueryAdapter extends CommonAdapter<StoreAdjust> {

        public StoreQueryAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, StoreAdjust storeAdjust) {
            // Each row shows the prefixed order number, heat number, location, spec and piece
            // count; thick 12, width 1500 and length 8000 give a spec of "12*1500*8000".
            holder.setText(R.id.orderno_tv, "订单号：" + storeAdjust.getOrderno());
            holder.setText(R.id.rolling_no_tv, storeAdjust.getHeatno());
            holder.setText(R.id.bundle_tv, storeAdjust.getLoc());
            holder.setText(R.id.place_tv, storeAdjust.getThick() + "*" + storeAdjust.getWidth() + "*" + storeAdjust.getLength());
            holder.setText(R.id.pcs_tv, storeAdjust.getOripsc());
        }

    }

}
