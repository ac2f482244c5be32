/*
 * Scanned bundle numbers are collected here for inbound inspection, numbered in sequence, and then
 * confirmed together to one storage location. Bundle numbers come from the text field, typed or
 * filled by the camera scanner, or from the host activity through getQRCode. Each is checked for
 * duplicates ignoring case, and the first one also posts an EventBus message. When the host calls
 * queryInfo, a dialog asks for the storage area and location columns, which are written into every
 * row before the whole list is sent as JSON for confirmation. A successful confirmation clears the
 * list and posts another EventBus message.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.aceeptIncoming;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.activity.home.specialsteel.AcceptIncomingDetailActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.EventBusBean;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.StockPendingItem;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.ExtendedEditText;
import com.lannoria.family.view.MyCommonDialog;
import com.telvebex.module.common.widget.SwipeMenuLayout;
import com.lannoria.family.view.VerticalDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yzq.zxinglibrary.android.CaptureActivity;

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
 * 验货入库
 */

public class StockPendingFragment extends BaseFragment implements AcceptIncomingDetailActivity.UpdateUI {
    private static final String TAG = StockPendingFragment.class.getSimpleName();
    private View rootView;
    private LinearLayout containerLl;
    private PullToRefreshListView mPullRefreshListView;

    private SharedPreferences preferences;
    private StockPendingAdapter adapter;
    private int page = 1;
    private String idf;
    /**
     * Rows shown in the list and the payload of the confirmation; each change is followed by
     * notifyDataSetChanged on the adapter, which is handed this list in initFragments.
     */
    private List<StockPendingItem> datas = new ArrayList<>();
    private String userNo;
    /**
     * Last values read from the five location fields when the dialog is confirmed; dealInfo checks
     * them, and only the fifth may be empty.
     */
    private String mColumnStr1, mColumnStr2, mColumnStr3, mColumnStr4, mColumnStr5;
    /**
     * Index into storingLists of the chosen storage area, or -1 for none; reset to -1 each time a
     * successful storage query rebuilds the list.
     */
    private int storingIndex = -1;
    /**
     * Counts storage results handled by the Handler; it is incremented on every message.
     */
    private int isShow = 0;
    /**
     * Storage areas from the last successful query, each holding the display name from NAME and
     * the code from DATACODE as its type.
     */
    private List<SelectItem> storingLists = new ArrayList<>();
    /**
     * Storage code passed in newInstance; the initial storage query preselects the entry whose
     * type equals it.
     */
    private String libcode;
    private EditText mBundleNoEt;
    private ImageView ivQr;
    private Map<String, String> params;

    /**
     * Both values go into the argument bundle so initFragments can read them with getArguments,
     * which also survives the system recreating the fragment.
     */
    public static StockPendingFragment newInstance(String idf, String libcode) {
        Bundle args = new Bundle();
        args.putString("idf", idf);
        args.putString("libcode", libcode);
        StockPendingFragment fragment = new StockPendingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stock_pending, container, false);
        // Registered here and unregistered in onDestroy; the fragment also receives the
        // EventBusBean messages it posts itself, through onMessageEvent.
        EventBus.getDefault().register(this);
        // Views must be looked up before initFragments, which attaches the adapter and the text
        // watcher to them.
        initViews();
        initFragments();
        return rootView;
    }

    private void initViews() {
        containerLl = (LinearLayout) rootView.findViewById(R.id.container_ll);
        mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        mBundleNoEt = (EditText) rootView.findViewById(R.id.bundle_no_et);
        ivQr = (ImageView) rootView.findViewById(R.id.iv_qr);
        // Opens the camera scanner; its result comes back in onActivityResult with request code
        // 39.
        ivQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qrScan();
            }
        });
    }

    private void initFragments() {
        idf = getArguments().getString("idf");
        libcode = getArguments().getString("libcode");
        // The user number stored under the loginResult preferences is sent as userId with both
        // server requests; it is null if none is stored.
        preferences = mContext.getSharedPreferences("loginResult", mContext.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        // Initial storage query: flag 0 shows no progress dialog and no server message and passes
        // a null adapter. The result only fills storingLists and, through the Handler, preselects
        // libcode.
        requestStoring("", 0, null);
        adapter = new StockPendingAdapter(mContext, R.layout.accept_instore_item);
        adapter.setmDatas(datas);
        mPullRefreshListView.setAdapter(adapter);
        // Pull to refresh is turned off; the list only changes through scanning, deleting and
        // confirming.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mBundleNoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String bundleString = mBundleNoEt.getText().toString().trim();
                // Acts only once the trimmed text has at least 13 characters; the first 13 are the
                // bundle number and the rest is dropped. Clearing the field below re-enters this
                // watcher with empty text, which this check ignores.
                if (!TextUtils.isEmpty(bundleString) && bundleString.length() >= 13) {
                    //去重
                    for (int i = 0; i < datas.size(); i++) {
                        // The comparison ignores case, matching the upper-cased IDs stored below,
                        // so lower- and upper-case forms of a bundle count as the same bundle.
                        if (bundleString.substring(0, 13).equalsIgnoreCase(datas.get(i).getID())) {
                            CustomToast.showToast(mContext, "已扫描，请勿重复扫描！", 1000);
                            mBundleNoEt.setText("");
                            return;
                        }
                    }
                    StockPendingItem item = new StockPendingItem();
                    item.setID(bundleString.substring(0, 13).toUpperCase());
                    // The first bundle is numbered 1 and announced to the parent with the full
                    // scanned text, not only its first 13 characters.
                    if (datas.size() == 0) {
                        item.setALOCY("1");
                        //第一次发送消息给父页面
                        EventBusBean eventBusBean = new EventBusBean();
                        eventBusBean.setBundleNo(bundleString);
                        EventBus.getDefault().post(eventBusBean);
                    } else {
                        // Each later bundle takes the previous row's number plus one, e.g. a
                        // previous "4" gives "5". If the previous number is empty or not an
                        // integer, which can happen because it is editable in the row, the new row
                        // gets no number.
                        if (!TextUtils.isEmpty(datas.get(datas.size() - 1).getALOCY())) {
                            try {
                                int number = Integer.parseInt(datas.get(datas.size() - 1).getALOCY());
                                item.setALOCY(number + 1 + "");
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    datas.add(item);
                    adapter.notifyDataSetChanged();
                    // Clearing the field readies it for the next scan.
                    mBundleNoEt.setText("");
                }
            }
        });
    }

    /**
     * Without camera permission this only requests it, with request code 1, and opens nothing;
     * once permission is granted, a later tap starts the scanner for request code 39.
     */
    private void qrScan() {
        // 进入相机 扫描页面
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA}, 1);

        } else {

            Intent intent = new Intent(mContext, CaptureActivity.class);
            startActivityForResult(intent, 39);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code first, then on the request code.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 39:
                        String qrCode = data.getStringExtra("codedContent");
                        // The scanned content is cut to 13 characters and written into the field,
                        // which hands it to the text watcher. A code shorter than 13 characters
                        // stays in the field and adds no row.
                        mBundleNoEt.setText(qrCode.length() >= 13 ? qrCode.substring(0, 13) : qrCode);
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                // A cancel from any request other than the scanner closes the host activity;
                // cancelling the scan just returns.
                if (requestCode != 39) {
                    getActivity().finish();
                }
                break;
        }
    }

    /**
     * Required by the UpdateUI interface; does nothing here.
     */
    @Override
    public void incoming() {

    }

    /**
     * 选择目标储位的对话框
     */

    private void showDialog() {
        // Builds the storage-location dialog from a custom layout; the storage area chosen earlier
        // is shown again whenever the dialog is reopened.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final View v = LayoutInflater.from(mContext).inflate(R.layout.accept_location_layout, null);
        final LinearLayout mLocationLl = (LinearLayout) v.findViewById(R.id.location_ll);
        final TextView mStoreTv = (TextView) v.findViewById(R.id.store_tv);
        final EditText mColumnEt1 = (EditText) v.findViewById(R.id.column_et1);
        final EditText mColumnEt2 = (EditText) v.findViewById(R.id.column_et2);
        final EditText mColumnEt3 = (EditText) v.findViewById(R.id.column_et3);
        final EditText mColumnEt4 = (EditText) v.findViewById(R.id.column_et4);
        final EditText mColumnEt5 = (EditText) v.findViewById(R.id.column_et5);
        // Shows the storage area already chosen, e.g. the one preselected from libcode on the
        // first load.
        if (-1 != storingIndex) {
            mStoreTv.setText(storingLists.get(storingIndex).getName());
        }
        mColumnEt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After one character in the first column, focus moves to the second so entry can
                // continue without tapping.
                if (1 == mColumnEt1.getText().toString().trim().length()) {
                    mColumnEt2.findFocus();
                    mColumnEt2.requestFocus();
                }
            }
        });
        TextUtil.toUpperCase(mColumnEt1);
        TextUtil.toUpperCase(mColumnEt2);
        TextUtil.toUpperCase(mColumnEt3);
        TextUtil.toUpperCase(mColumnEt4);
        TextUtil.toUpperCase(mColumnEt5);
        final TextView mCancelTv = (TextView) v.findViewById(R.id.cancel_tv);
        final TextView mSureTv = (TextView) v.findViewById(R.id.sure_tv);
        final Dialog dialog = builder.create();
        // The dialog must be shown before its window content is replaced with the custom view.
        dialog.show();
        dialog.getWindow().setContentView(v);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // An AlertDialog window by default keeps the soft keyboard from appearing for its fields;
        // clearing this flag and forcing the keyboard visible lets the location fields be typed
        // into at once.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mLocationLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the list needs loaded storage areas; if the initial query failed or
                // returned nothing, a toast is shown instead.
                if (storingLists.size() != 0) {
                    showDialogStore(mStoreTv, storingLists);
                } else {
                    CustomToast.showToast(mContext, "获取库别失败！", 1000);
                }
            }
        });
        mSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed inputs are copied into fields so dealInfo can check them; the dialog
                // stays open until they pass.
                mColumnStr1 = mColumnEt1.getText().toString().trim();
                mColumnStr2 = mColumnEt2.getText().toString().trim();
                mColumnStr3 = mColumnEt3.getText().toString().trim();
                mColumnStr4 = mColumnEt4.getText().toString().trim();
                mColumnStr5 = mColumnEt5.getText().toString().trim();
                dealInfo(dialog);
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Checks run in order: a storage area must be chosen, then columns one to four must be
     * non-empty. The fifth may be empty and is still written. Only on success is the dialog closed
     * and the list sent.
     */
    private void dealInfo(Dialog dialog) {
        if (-1 == storingIndex) {
            CustomToast.showToast(mContext, "请选择库别！", 1000);
        } else if (!TextUtils.isEmpty(mColumnStr1) && !TextUtils.isEmpty(mColumnStr2) && !TextUtils.isEmpty(mColumnStr3) && !TextUtils.isEmpty(mColumnStr4)) {
            dialog.dismiss();
            // Every scanned row gets the same location and the code of the chosen storage area
            // before the whole list is serialised.
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).setASTORESORT(mColumnStr1);
                datas.get(i).setAACROSSID(mColumnStr2);
                datas.get(i).setAAREAID(mColumnStr3);
                datas.get(i).setALOCX(mColumnStr4);
                datas.get(i).setALAYERID(mColumnStr5);
                datas.get(i).setASTOREID(storingLists.get(storingIndex).getType());
            }
            acceptAtoring(new Gson().toJson(datas));
        } else {
            CustomToast.showToast(mContext, "请输入目标储位！", 1000);
        }
    }

    @Override
    public void queryInfo() {
        // Called through the UpdateUI interface; the location dialog is offered only when at least
        // one bundle has been scanned.
        if (datas.size() == 0) {
            CustomToast.showToast(mContext, "请先扫描捆号！", 1000);
        } else {
            showDialog();
        }
    }

    @Override
    public void getQRCode(String codeString) {
        //去重
        for (int i = 0; i < datas.size(); i++) {
            if (codeString.equalsIgnoreCase(datas.get(i).getID())) {
                CustomToast.showToast(mContext, "已扫描，请勿重复扫描！", 1000);
                return;
            }
        }
        StockPendingItem item = new StockPendingItem();
        item.setID(codeString);
        if (datas.size() == 0) {
            item.setALOCY("1");
            //第一次发送消息给父页面
            EventBusBean eventBusBean = new EventBusBean();
            eventBusBean.setBundleNo(codeString);
            EventBus.getDefault().post(eventBusBean);
        } else {
            try {
                // There is no empty check here: a missing previous number makes parseInt throw
                // NumberFormatException, which is caught, leaving the new row unnumbered.
                int number = Integer.parseInt(datas.get(datas.size() - 1).getALOCY());
                item.setALOCY(number + 1 + "");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        datas.add(item);
        adapter.notifyDataSetChanged();
    }


    /**
     * Sends the user number and the JSON list as a form post, with a progress dialog that is
     * closed on every outcome.
     */
    public void acceptAtoring(String json) {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("确认中...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userNo);
        params.put("json", json);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Log.d("url", "确认：http://gw.factory.example:8083/id/idReceive/confirmEnterCode/C||" + params.toString());
        mHttpHelper.post("http://gw.factory.example:8083/id/idReceive/confirmEnterCode/C", params, new BaseCallback<String>() {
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
                Log.d("111", "移动库：" + resString);
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = "";
                    // A missing or null status counts as failure.
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }

                    // On status Y the parent is told through EventBus, the server message is shown
                    // and the scanned list is emptied for the next batch; any other status only
                    // shows the message.
                    if ("Y".equalsIgnoreCase(status)) {
                        //发送消息给父页面
                        EventBusBean eventBusBean = new EventBusBean();
                        eventBusBean.setAcceptIncoming("1");
                        EventBus.getDefault().post(eventBusBean);
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                        datas.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the reply is not valid JSON or has no msg key.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean eventBusBean) {
        // Receives every EventBusBean on the main thread, including those this fragment posts
        // itself; a confirmed-acceptance message triggers nothing here.
        if ("1".equals(eventBusBean.getAcceptIncoming())) {

        }
    }

    /**
     * The parameter datas shadows the scanned-row field of the same name; here it is the storage
     * list. A pick stores its position in storingIndex, and the dialog's search calls
     * requestStoring with flag 1, which rebuilds storingLists.
     */
    private void showDialogStore(final TextView tv, final List<SelectItem> datas) {
        final MyCommonDialog commonDialog = new MyCommonDialog(mContext, datas, "选择库位");
        commonDialog.setOnItemclickListener(new MyCommonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                storingIndex = position;
                tv.setText(datas.get(position).getName());
                commonDialog.dismiss();
            }

            @Override
            public void onQuery(String keyWord, MyCommonDialog.ListAdapter dialogAdapter) {
                requestStoring(keyWord, 1, dialogAdapter);
            }
        });
        commonDialog.show();
    }


    /**
     * Flag 1 marks a search from the storage dialog: it shows a loading dialog and lets server
     * error messages be shown. Flag 0 is the silent initial load. keyWord is sent as storetype,
     * and the initial load sends it empty.
     */
    public void requestStoring(String keyWord, final int flag, final MyCommonDialog.ListAdapter dialogAdapter) {
        final VerticalDialog dialogUtil = new VerticalDialog(mContext);
        if (1 == flag) {
            dialogUtil.show();
        }
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        // 组装基本参数
        final Map<String, String> toolsParams = new HashMap<String, String>();
        toolsParams.put("userId", userNo);
        toolsParams.put("storetype", keyWord);
        LogUtils.d("url", "库位：http://gw.factory.example:8083/id/idReceive/qryStoreId||" + toolsParams.toString());
        mHttpHelper.post("http://gw.factory.example:8083/id/idReceive/qryStoreId",
                toolsParams, new BaseCallback<String>() {

                    @Override
                    public void onRequestBefore() {

                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        if (1 == flag) {
                            dialogUtil.dismiss();
                        }
                        CustomToast.showToast(mContext, "连接服务器失败", 1000);
                    }

                    @Override
                    public void onSuccess(Response response, String resString) {
                        if (1 == flag) {
                            dialogUtil.dismiss();
                        }
                        dealStoringType(resString, flag, dialogAdapter);
                        LogUtils.d("111", "仓库：" + resString);
                    }

                    @Override
                    public void onError(Response response, int errorCode,
                                        Exception e) {
                        if (1 == flag) {
                            dialogUtil.dismiss();
                        }
                        CustomToast.showToast(mContext, "请求数据错误", 1000);
                    }
                });
    }

    /**
     * On status Y the old list and selection are dropped before the new items are added, so every
     * successful search clears the chosen storage area.
     */
    private void dealStoringType(String resString, int flag, MyCommonDialog.ListAdapter dialogAdapter) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = "";
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            if ("Y".equalsIgnoreCase(status)) {
                storingLists.clear();
                storingIndex = -1;
                // backMsg is read with getString and parsed again as an array.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        // Each element is parsed from its string form to read NAME as the shown
                        // name and DATACODE as the code later sent as ASTOREID.
                        item.setName(new JSONObject(jsonArray.getString(i)).getString("NAME"));
                        item.setType(new JSONObject(jsonArray.getString(i)).getString("DATACODE"));
                        storingLists.add(item);
                    }
                    // The flag travels as arg1 so the Handler knows whether to preselect libcode.
                    handler.obtainMessage(0, flag, 0).sendToTarget();
                } else {
                    // An empty result also empties the search list and, since storingLists was
                    // already cleared, leaves no storage area to choose.
                    if (dialogAdapter != null) {
                        dialogAdapter.clear();
                    }
                    CustomToast.showToast(mContext, "查无数据!", 1000);
                }
                if (dialogAdapter != null) {
                    dialogAdapter.notifyDataSetChanged();
                }
            } else {
                // Server messages for a failed status are shown only for searches, so the initial
                // load stays silent.
                if (1 == flag) {
                    CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment,
     * which is where the view change below runs.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isShow++;
                    if (isShow > 0) {
                        for (int i = 0; i < storingLists.size(); i++) {
                            // Only for the initial load, where arg1 is 0, is the entry whose type
                            // equals libcode selected; with several matches the last one wins.
                            if (0 == msg.arg1 && libcode.equals(storingLists.get(i).getType())) {
                                storingIndex = i;
                            }
                        }
                        // The container stays hidden until the first storage list arrives.
                        containerLl.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView so the bus stops delivering to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * 列表适配器
     */
    class StockPendingAdapter extends CommonAdapter<StockPendingItem> {
        public StockPendingAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(final ViewHolder holder, final StockPendingItem stockPending) {
            holder.setText(R.id.bundle_tv, stockPending.getID());
            holder.setText(R.id.items_tv, stockPending.getORDERITEM());
            holder.setText(R.id.steel_et, stockPending.getALOCY());
            holder.setOnClickListener(R.id.delete_bt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SwipeMenuLayout) holder.getView(R.id.sml)).quickClose();
                    // The row position is read when the button is clicked, not when the row was
                    // bound, so the right row is removed after earlier deletions. The swipe menu
                    // is closed first so the reused view does not stay open.
                    datas.remove(holder.getPosition());
                    notifyDataSetChanged();
                }
            });
            final ExtendedEditText extendedEditText = (ExtendedEditText) holder.getView(R.id.steel_et);
            // Rows are reused, and each watcher writes into the item bound when it was added. So a
            // watcher is added only while this field has focus and all are removed when it loses
            // focus, which keeps text set during binding from being written back into another
            // item.
            extendedEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (extendedEditText.hasFocus()) {
                        extendedEditText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // The trimmed text replaces the row's number, so the next scanned
                                // bundle counts on from it.
                                String protagString = extendedEditText.getText().toString().trim();
                                stockPending.setALOCY(protagString);
                            }
                        });
                    } else {
                        extendedEditText.clearTextChangedListeners();
                    }
                }
            });
        }
    }
}
