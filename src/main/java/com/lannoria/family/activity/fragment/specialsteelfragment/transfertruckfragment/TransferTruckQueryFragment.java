/*
 * Runs a query screen for transfer-and-load records. On view creation it fetches the list of
 * storage areas from a remote service, builds a pick dialog from it, and reveals the input
 * container once that list arrives. The user picks an area and fills at least one of heat number,
 * location or spec; a second service is then queried and its records fill the list through the
 * inner adapter. Tapping a row posts that record on the EventBus with position 1. Any
 * TransferTruck event with position 0, received on the main thread, reruns the last query. The
 * host activity can push a heat number into the input through upDate.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.transfertruckfragment;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.lannoria.family.activity.home.specialsteel.TransferTruckActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.TransferTruck;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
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
 * Implements the activity's UpHeatno callback so the activity can write a heat number into this
 * fragment's input field.
 */
public class TransferTruckQueryFragment extends BaseFragment implements View.OnClickListener, TransferTruckActivity.UpHeatno{
    private static final String TAG = TransferTruckQueryFragment.class.getSimpleName();
    private View rootView;
    private SharedPreferences preferences;
    private String userNo;//用户名
    private String url;
    private HashMap<String, String> creatMainParam;
    private EditText mHeatnoEt;
    private EditText mLocEt;
    private LinearLayout mSpecLl;
    private EditText mSpecEt;
    private TextView mQueryTv;
    private TextView mOrderNoTitleTv;
    private TextView mItemNoTitleTv;
    private TextView mHeatnoTitleTv;
    private HashMap<String, String> params;
    private LinearLayout mFragmentMainLl;
    private LinearLayout mContainterLl;
    private long isShow = 0;
    private MyListView mList;
    private String mHeatnoStr;
    private String mLocStr;
    private String mSpecStr;
    private TransferTruckQueryAdapter adapter;
    private TextView mHousenoTv;
    private String mHousenoStr;
    /**
     * Filled by dealLibraryData and shared with the pick dialog; entries are appended on each
     * successful response and never cleared in this class.
     */
    private List<SelectItem> storeList = new ArrayList<>();

    private TextView mHousenoTitleTv;

    /**
     * Stays null until a library response with status "200" has been handled; showDialogStore
     * returns early while it is null, so tapping the area field before then does nothing.
     */
    private MyCommonDialog commonDialog;

    private List<TransferTruck> testData = new ArrayList<>();
    /**
     * Counter for handler message 0; it starts at 0 and is incremented before the check, so the
     * first message already makes the container visible.
     */
    private int ishow = 0;

    public static TransferTruckQueryFragment newInstance() {
        Bundle args = new Bundle();
        TransferTruckQueryFragment fragment = new TransferTruckQueryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_transfertruck_query, container, false);
        // Registration here is paired with unregister in onDestroy; while registered, this
        // fragment also receives the TransferTruck events it posts itself.
        EventBus.getDefault().register(this);
        // Starts the area fetch with a progress dialog before the views are bound. The response
        // only touches mContainterLl through the handler message, which the looper handles after
        // this method returns.
        getLibraryData(0);
        initViews();
        initFragment();
        return rootView;
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    private void initViews() {
        mFragmentMainLl = (LinearLayout) rootView.findViewById(R.id.fragment_main_ll);
        mContainterLl = (LinearLayout) rootView.findViewById(R.id.containter_ll);
        mHeatnoEt = (EditText) rootView.findViewById(R.id.heatno_et);
        mLocEt = (EditText) rootView.findViewById(R.id.loc_et);
        mSpecLl = (LinearLayout) rootView.findViewById(R.id.spec_ll);
        mSpecEt = (EditText) rootView.findViewById(R.id.spec_et);
        mHousenoTitleTv = (TextView) rootView.findViewById(R.id.houseno_title_tv);
        mHousenoTv = (TextView) rootView.findViewById(R.id.houseno_tv);
        mQueryTv = (TextView) rootView.findViewById(R.id.query_tv);
        mOrderNoTitleTv = (TextView) rootView.findViewById(R.id.order_no_title_tv);
        mItemNoTitleTv = (TextView) rootView.findViewById(R.id.item_no_title_tv);
        mHeatnoTitleTv = (TextView) rootView.findViewById(R.id.heatno_title_tv);
        mList = (MyListView) rootView.findViewById(R.id.list);
        mQueryTv.setOnClickListener(this);
        mHousenoTv.setOnClickListener(this);
    }

    private void initFragment() {
        preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        adapter = new TransferTruckQueryAdapter(mContext, R.layout.transfertrunk_query_layout);
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the clicked record from the adapter's current data by list position, so it
                // reflects the last successful query.
                TransferTruck transferTruck = adapter.getmDatas().get(position);
                // Marking the record with 1 keeps onMessageEvent in this same fragment from
                // treating the click as a refresh request, since it reacts only to position 0.
                transferTruck.setPosition(1);
                EventBus.getDefault().post(transferTruck);
            }
        });
    }

    //获取库别列表
    private void getLibraryData(final int flag) {//0启动加载框，1不加载
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }

        //Post方式添加请求参数
        Map<String, String> params = new HashMap<>();
        Log.d("url", "转库装车库别查询：http://gw.steel.example:8083/TgmesHouseManagementdi/service/restService/HouseListService||" + params.toString());

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://gw.steel.example:8083/TgmesHouseManagementdi/service/restService/HouseListService", params, new BaseCallback<String>() {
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
                dealLibraryData(resString, flag);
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

    //库别列表数据处理
    private void dealLibraryData(String resString, int flag) {
        try {
            JSONObject responseObject = new JSONObject(resString);
            if ("200".equalsIgnoreCase(responseObject.getString("status"))) {
                JSONArray jsonArray = responseObject.getJSONArray("response");
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        SelectItem item = new SelectItem();
                        // getString throws JSONException when "houseName" is absent, and
                        // dealLibraryData turns that into the server-data error toast.
                        String houseName = TextUtils.isEmpty(jsonObject.getString("houseName")) ? "" : jsonObject.getString("houseName");
                        if (!houseName.isEmpty()) {
                            // When the name has a space, the second space-separated part is shown:
                            // "01 North" gives "North". A name with no space is kept whole.
                            if (houseName.contains(" ")){
                                String[] nameParts = houseName.split(" ");
                                item.setName(nameParts.length > 1 ? nameParts[1] : houseName);
                            }else{
                                item.setName(houseName);
                            }
                        }else{
                            item.setName(houseName);
                        }
                        // The index in the response array becomes the item's position.
                        item.setPosition(i);
                        // The houseValue becomes the item's type; showDialogStore later stores it
                        // as the area field's tag, and that tag is sent as "houseno".
                        item.setType(TextUtils.isEmpty(jsonObject.getString("houseValue")) ? "" : jsonObject.getString("houseValue"));
                        storeList.add(item);
                    }
                } else {
                    // An empty array only triggers a toast. The dialog is still built and the
                    // container is still shown, with whatever storeList already holds.
                    CustomToast.showToast(mContext, "查无数据", 1000);
                }

                // A new dialog is built on each successful response and replaces any earlier one.
                commonDialog = new MyCommonDialog(mContext, storeList, "选择库位");
                if (!storeList.isEmpty()) {
                    Log.d(TAG, "dealLibraryData: 数组"+storeList.get(0).getName());
                }
                // Asks the handler to make the input container visible.
                handler.sendEmptyMessage(0);

            } else {
                CustomToast.showToast(mContext, "查询失败！", 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器数据异常！", 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.houseno_tv:
                showDialogStore(mHousenoTv, storeList);
                break;
            case R.id.query_tv:
                getInputInformation();
                break;
        }
    }

    private void showDialogStore(final TextView tv, final List<SelectItem> datas) {
        // 库别列表尚未加载成功时不弹出
        if (commonDialog == null) {
            return;
        }
        commonDialog.setQueryGone();
        // The listener is set again each time the dialog opens, so it always writes into the text
        // view and list passed to this call.
        commonDialog.setOnItemclickListener(new MyCommonDialog.OnItemclickListener() {
            @Override
            public void onQuery(String string, MyCommonDialog.ListAdapter adapter) {
            }

            @Override
            public void onItemClick(View view, int position) {
                // The visible name goes into the text and the houseValue into the tag;
                // getInputInformation reads the tag, not the text.
                tv.setText(datas.get(position).getName());
                tv.setTag(datas.get(position).getType());
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    private void getInputInformation() {
        mHeatnoStr = mHeatnoEt.getText().toString().trim();
        mLocStr = mLocEt.getText().toString().trim();
        mSpecStr = mSpecEt.getText().toString().trim();
        // A non-empty area label is the sign that an area was picked; its tag then holds the value
        // that is sent.
        if (!TextUtils.isEmpty(mHousenoTv.getText().toString().trim())) {
            mHousenoStr = mHousenoTv.getTag().toString().trim();
            // At least one of heat number, location or spec must be filled; the area alone is not
            // enough to query.
            if (TextUtils.isEmpty(mHeatnoStr) && TextUtils.isEmpty(mLocStr) && TextUtils.isEmpty(mSpecStr)) {
                CustomToast.showToast(mContext, "请输入炉号、储位或钢种", 1000);
            } else {
                // Runs the query with the progress dialog shown.
                getOrderList(1, 0);
            }
        } else {
            CustomToast.showToast(mContext, "请选择库别", 1000);
        }
    }

    //查询转库装车信息
    private void getOrderList(final int page, final int flag) {//是否显示加载条
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }

        // Each of these keys is always sent, as an empty string when its input is blank.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mHeatnoStr)) {
            params.put("heatno", mHeatnoStr);
        } else {
            params.put("heatno", "");
        }
        if (!TextUtils.isEmpty(mLocStr)) {
            params.put("loc", mLocStr);
        } else {
            params.put("loc", "");
        }
        if (!TextUtils.isEmpty(mSpecStr)) {
            params.put("spec", mSpecStr);
        } else {
            params.put("spec", "");
        }
        // Without an area value, no request is sent and the user is prompted to pick one.
        if (!TextUtils.isEmpty(mHousenoStr)) {
            params.put("houseno", mHousenoStr);

            Log.d("url", "转库装车查询：http://gw.steel.example:8083/TgmesHouseManagementdi/service/restService/TransferHouseServiceRefer||" + params.toString());

            OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
            mHttpHelper.post("http://gw.steel.example:8083/TgmesHouseManagementdi/service/restService/TransferHouseServiceRefer", params, new BaseCallback<String>() {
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
        } else {
            CustomToast.showToast(mContext, "请选择库别", 1000);
        }

    }

    //信息处理
    private void dealData(String resString, int flag) {
        try {
            JSONObject responseObject = new JSONObject(resString);
            if ("200".equalsIgnoreCase(responseObject.getString("status"))) {
                // The "response" value is read as a string and parsed by Gson into TransferTruck
                // objects.
                List<TransferTruck> datas = new Gson().fromJson(responseObject.getString("response"), new TypeToken<List<TransferTruck>>() {
                }.getType());
                if (datas.size() != 0) {
                    // A non-empty result replaces the adapter's data as a whole rather than adding
                    // to it.
                    adapter.setmDatas(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty result clears the list so rows from an earlier query do not stay on
                    // screen.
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

    /**
     * Delivered on the main thread, so the query and its toasts can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TransferTruck transferTruck) {//收到通知后重新查询
        Log.d("111", "收到更新fragment通知");
        // Only position 0 triggers a refresh; rows clicked here are posted with 1. The rerun uses
        // the field values saved by the last getInputInformation, not the current text in the
        // inputs.
        if (transferTruck.getPosition() == 0) {
            getOrderList(1, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer delivers events to this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds one TransferTruck to a row of the transfertrunk_query_layout.
     */
    class TransferTruckQueryAdapter extends CommonAdapter<TransferTruck> {

        public TransferTruckQueryAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, TransferTruck transferTruck) {
            holder.setText(R.id.loc_tv, transferTruck.getLoc());
            holder.setText(R.id.heatno_tv, transferTruck.getHeatno());
            // Dimensions are joined with "*", so thick 20, width 1500 and length 6000 show as
            // "20*1500*6000".
            holder.setText(R.id.thick_width_length_tv, transferTruck.getThick() + "*" + transferTruck.getWidth() + "*" + transferTruck.getLength());
            holder.setText(R.id.spec_tv, transferTruck.getSpec());
            holder.setText(R.id.orapcs_tv, transferTruck.getOrapcs());
        }
    }

    @Override
    public void upDate(String heateno) {
        mHeatnoEt.setText(heateno);
    }

    /**
     * Handles message 0 from dealLibraryData by making the input container visible; other message
     * codes are ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    ishow++;
                    if (ishow > 0){
                        mContainterLl.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
