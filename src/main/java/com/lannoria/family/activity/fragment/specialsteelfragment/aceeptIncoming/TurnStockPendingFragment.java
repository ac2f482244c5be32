/*
 * Lists bundles waiting to be stored after a move, lets the operator select them by typing or
 * scanning a bundle number, and submits the selected ones with a chosen store and storage
 * position. List loads run from the pull-to-refresh gestures through GetDataTask to
 * getStockPendingList and dealData, which then points datas at the adapter's own list, so scanning
 * marks the same objects the list draws. Each scan sets isSelect and a running MOVELOCY number
 * chained through preID. The host activity calls queryInfo to gather the selected items and open
 * the location dialog, and dealInfo writes the location onto them and posts them for confirmation.
 * A successful confirm posts an EventBus event that this fragment receives to reload the list, and
 * the store list from requestStoring feeds the dialog, with the store matching libcode preselected
 * on the first load.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.activity.home.specialsteel.MoveIncomingDetailActivity;
import com.lannoria.family.activity.home.specialsteel.TurnIncomingItemActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.EventBusBean;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.StockPending;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.ExtendedEditText;
import com.lannoria.family.view.MyCommonDialog;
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
 * @description 待入库 Fragment
 */
public class TurnStockPendingFragment extends BaseFragment implements MoveIncomingDetailActivity.UpdateUI {
    /**
     * Returned by getFragmentName as this fragment's name.
     */
    private static final String TAG = TurnStockPendingFragment.class.getSimpleName();

    private View rootView;

    private EditText mBundleNoEt;
    private ImageView mIvQr; //qr二维码

    private PullToRefreshListView mPullRefreshListView;
    /**
     * Reset to 1 on pull-down and increased by one after each pull-up request.
     */
    private int page = 1;

    private StockPendingAdapter adapter;
    /**
     * Rebuilt on every getStockPendingList call with loadTailing and userId.
     */
    private Map<String, String> params;

    /**
     * Tag read from the arguments and sent as loadTailing in the list request.
     */
    private String idf;
    /**
     * Read from the "loginResult" preferences and sent as userId in the list, confirm and store
     * requests; null if no value was stored.
     */
    private String userNo;
    private SharedPreferences preferences;
    /**
     * ID of the most recently selected item; the next selected item gets its MOVELOCY plus one.
     * Empty means the next one gets "1", and it is cleared whenever the list is replaced.
     */
    private String preID = "";  //上一次选中的捆号

    /**
     * Filled from the five column fields when the confirm button is tapped; dealInfo requires the
     * first four to be non-empty.
     */
    private String mColumnStr1, mColumnStr2, mColumnStr3, mColumnStr4, mColumnStr5; //库位栏一~库位栏五
    /**
     * Index into storingLists of the chosen store, or -1 when none is chosen, in which case
     * dealInfo refuses to submit. Reset to -1 every time the store list is reloaded.
     */
    private int storingIndex = -1;
    /**
     * Number of leading characters that form a bundle number: shorter scans or typed text are
     * ignored and longer ones are cut to this length.
     */
    private static final int SUBLENGHT=13;
    /**
     * Made visible by the handler whenever a non-empty store list arrives.
     */
    private LinearLayout containerLl;
    /**
     * Store code from the arguments: on the first store load the store whose DATACODE equals it is
     * preselected, and it is also passed to the item detail screen.
     */
    private String libcode;
    /**
     * Incremented before it is tested, so starting from 0 the test in the handler passes on every
     * message.
     */
    private int isShow = 0;

    /**
     * After each successful load this is pointed at the adapter's own list, so changing an element
     * here changes the row that is drawn.
     */
    private List<StockPending> datas = new ArrayList<>(); //待入库的数据集
    /**
     * Holds the same objects as datas, so location fields set on them also show up on the listed
     * items.
     */
    private List<StockPending> submitDatas = new ArrayList<>(); //筛选后需要上传的数据集
    /**
     * Cleared and refilled in place, never reassigned, so the store dialog built over it sees each
     * reload.
     */
    private List<SelectItem> storingLists = new ArrayList<>(); //库别的数据集

    /**
     * 工厂方法
     * @param idf
     * @param libcode
     * @return
     */
    public static TurnStockPendingFragment newInstance(String idf,String libcode) {
        // The arguments are read back in initFragments; passing them through setArguments keeps
        // them available when the system recreates the fragment.
        Bundle args = new Bundle();
        args.putString("idf", idf);//标签
        args.putString("libcode", libcode);//标签
        TurnStockPendingFragment fragment = new TurnStockPendingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_turn_stock_pending, container, false);
        // Paired with the unregister in onDestroy; without it onMessageEvent would not receive the
        // reload event posted after a confirm.
        EventBus.getDefault().register(this);
        // initViews must run first because initFragments sets the adapter and listeners on the
        // list view found there.
        initViews();
        initFragments();
        return rootView;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        containerLl= (LinearLayout) rootView.findViewById(R.id.container_ll);
        mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        mBundleNoEt = (EditText) rootView.findViewById(R.id.bundle_no_et);
        mIvQr = (ImageView) rootView.findViewById(R.id.iv_qr);

        //qr
        mIvQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only starts the scanner when the camera permission is already granted.
                qrScan();
            }
        });

        //qr 输入事件
        mBundleNoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {


                // Read from the field rather than from s; both hold the same text here.
                String bundleString = mBundleNoEt.getText().toString().trim();

                // Acts only once at least SUBLENGHT characters are present, so a partly typed
                // number stays in the field. Clearing the field at the end fires this watcher
                // again with empty text, and this check stops that second pass.
                if (!TextUtils.isEmpty(bundleString) && bundleString.length()>=SUBLENGHT) {
                    for (int i = 0; i < datas.size(); i++) {
                        // Only the first SUBLENGHT characters are compared with each ID, ignoring
                        // case; with 16 characters typed, characters 14 to 16 are ignored.
                        if (bundleString.substring(0,SUBLENGHT).equalsIgnoreCase(datas.get(i).getID())) {
                            // A second selection of the same item shows a toast and returns before
                            // the refresh and the clearing, so the typed text stays in the field.
                            if (!TextUtils.isEmpty(datas.get(i).getIsSelect()) && "1".equals(datas.get(i).getIsSelect())) {
                                CustomToast.showToast(mContext, "该单号已选中，请勿重复添加", 1000);
                                return;
                            }
                            datas.get(i).setIsSelect("1");

                            // Numbers selections in order: with no previous selection the item
                            // gets "1"; otherwise the item whose ID equals preID is found and the
                            // new item gets its number plus one. For example the first scan gets 1
                            // and the second gets 2, and if the operator changed the first row to
                            // 5 the next scan gets 6. An empty previous number leaves the new one
                            // unchanged, and a non-numeric one is caught.
                            for (int j = 0; j < datas.size(); j++) {
                                if (TextUtils.isEmpty(preID)) {
                                    datas.get(i).setMOVELOCY("1");
                                } else if (preID.equalsIgnoreCase(datas.get(j).getID())) {
                                    if (!TextUtils.isEmpty(datas.get(j).getMOVELOCY())) {
                                        try {
                                            datas.get(i).setMOVELOCY((Integer.parseInt(datas.get(j).getMOVELOCY()) + 1) + "");
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            // This item becomes the base for the next selection's number.
                            preID = datas.get(i).getID();
                        }
                    }
                    // The list is refreshed and the field cleared even when no ID matched.
                    adapter.notifyDataSetChanged();
                    mBundleNoEt.setText("");
                }
            }
        });
    }

    /**
     * 初始化 Fragment
     */
    private void initFragments() {
        idf = getArguments().getString("idf");
        libcode = getArguments().getString("libcode");
        // Preferences written elsewhere at login; userNo is null when the key is absent.
        preferences = mContext.getSharedPreferences("loginResult", mContext.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);


        //获取库别信息
        requestStoring("",0,null);

        //listview
        adapter = new StockPendingAdapter(mContext, R.layout.turn_instore_item);
        mPullRefreshListView.setAdapter(adapter);

        // Only the pull-down gesture is enabled in this mode, so the pull-up handler below is
        // reached only if the mode is widened.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Flag 1 replaces the whole list without a progress dialog.
                page = 1;
                new GetDataTask(mContext, mPullRefreshListView).execute(page,1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Flag 2 appends to the list; page + 1 is passed before page itself is increased.
                new GetDataTask(mContext, mPullRefreshListView).execute(page + 1,2);
                page = page + 1;
            }
        });

        // Row taps are handled by the item_ll click listener set in the adapter.
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

        // Posting puts the first load, with its progress dialog (flag 0), on the main queue after
        // onCreateView has returned and the view is attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getStockPendingList(1, 0);
            }
        }, 50);
    }

    /**
     * 调用摄像头
     */
    private void qrScan() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Requests the permission with code 1 and does not scan; the operator has to tap the
            // icon again once it is granted.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            Intent intent = new Intent(mContext, CaptureActivity.class);
            // Request code 41 is matched in onActivityResult.
            startActivityForResult(intent,41);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 41:
                    // Setting the field fires its text watcher, which does the actual selection;
                    // codes shorter than SUBLENGHT are dropped here.
                    String qrCode = data.getStringExtra("codedContent");
                    if (qrCode.length()>=SUBLENGHT) {
                        mBundleNoEt.setText(qrCode.substring(0,SUBLENGHT));
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode != 41) {
            getActivity().finish();
        }
    }

    @Override
    public void incoming() {
        //不需要做操作
    }

    /**
     * 筛选已选中的数据并显示储位对话框
     */
    @Override
    public void queryInfo() {
        // Rebuilt on each call, so items deselected by a reload are not carried over.
        submitDatas.clear();
        for (int i = 0; i < datas.size(); i++) {
            if ("1".equals(datas.get(i).getIsSelect())) {
                submitDatas.add(datas.get(i));
            }
        }

        // Nothing is selected until a bundle number has been scanned or typed.
        if (submitDatas.size() == 0) {
            CustomToast.showToast(mContext, "请先扫描捆号！", 1000);
        } else {
            showDialog();
        }
    }

    /**
     * 传递过来的二维码
     *
     * @param codeString
     */
    @Override
    public void getQRCode(String codeString) {
        // The whole code is compared with each ID, not cut to SUBLENGHT, and the field is left
        // untouched. Numbering follows the text watcher, except that an empty previous number
        // reaches parseInt, whose NumberFormatException is caught, so the new item keeps its old
        // number.
        for (int i = 0; i < datas.size(); i++) {
            if (codeString.equalsIgnoreCase(datas.get(i).getID())) {
                if (!TextUtils.isEmpty(datas.get(i).getIsSelect()) && "1".equals(datas.get(i).getIsSelect())) {
                    CustomToast.showToast(mContext, "该单号已扫描，请勿重复扫描", 1000);
                    return;
                }
                datas.get(i).setIsSelect("1");

                for (int j = 0; j < datas.size(); j++) {
                    if (TextUtils.isEmpty(preID)) {
                        datas.get(i).setMOVELOCY("1");
                    } else if (preID.equalsIgnoreCase(datas.get(j).getID())) {
                        try {
                            datas.get(i).setMOVELOCY((Integer.parseInt(datas.get(j).getMOVELOCY()) + 1) + "");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // This item becomes the base for the next selection's number.
                preID = datas.get(i).getID();
            }
        }
        adapter.notifyDataSetChanged();
    }

    //*****************************************commit数据*********************************************

    /**
     * 获取 待入库列表
     *
     * @param flag 0:表示 显示 Dialog
     */
    public void getStockPendingList(final int page, final int flag) {
        // Flag 0 is the first load and the only one with a progress dialog, which is why each
        // callback closes it only for that flag; flag 1 reloads and replaces the list, and flag 2
        // appends.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }

        params = new HashMap<>();
        // The list is filtered on the server by the tag and the user.
        params.put("loadTailing", idf);
        params.put("userId", userNo);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "http://gw.example:8083/id/idMoveReceive/dquery" + params.toString());
        mHttpHelper.post("http://gw.example:8083/id/idMoveReceive/dquery", params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Ends the pull-to-refresh animation in every outcome, including success and
                // error.
                mPullRefreshListView.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                mPullRefreshListView.onRefreshComplete();
                LogUtils.d("111", "移库查询待入库：" + resString);
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                // The reply is only applied after the dialog is closed, so a parse failure still
                // leaves no dialog open.
                dealData(resString, flag);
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
     * Applies a list reply: status "Y" means backMsg holds a JSON array of StockPending. Flag 2
     * appends; any other flag replaces the adapter's rows.
     */
    private void dealData(String resString, int flag) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("Y".equalsIgnoreCase(status)) {
                // New objects from the server, so any earlier selection and numbering are lost on
                // a replace.
                datas = new Gson().fromJson(jsonObject.getString("backMsg"), new TypeToken<List<StockPending>>() {
                }.getType());

                if (datas.size() == 0) {
                    // An empty reply to a pull-up keeps the current rows and only shows a toast;
                    // an empty reply to any other load empties the list.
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
                    if (flag == 2) {
                        // Appends after the rows already shown; preID is kept, so numbering
                        // continues across pages.
                        adapter.addlist(datas);
                    } else {
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.setmDatas(datas);
                        preID = ""; //重新加载的数据都未选中，序号从1开始
                    }

                    adapter.notifyDataSetChanged();
                }
                // Needed because datas was just pointed at the fetched batch only; after an append
                // it would otherwise miss the earlier pages.
                datas = adapter.getmDatas(); //扫描和提交用列表中的全部数据

            } else {
                // On any other status the server's msg is shown, and both the rows and datas stay
                // as they were.
                CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Also covers a reply that is not JSON or lacks backMsg.
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    /**
     * 显示Dialog
     */
    private void showDialog() {
        // Builds the target-location dialog over the items already gathered into submitDatas.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View v = LayoutInflater.from(mContext).inflate(R.layout.accept_location_layout, null);
        LinearLayout mLocationLl = (LinearLayout) v.findViewById(R.id.location_ll);
        final TextView mStoreTv = (TextView) v.findViewById(R.id.store_tv);
        EditText mColumnEt1 = (EditText) v.findViewById(R.id.column_et1);
        final EditText mColumnEt2 = (EditText) v.findViewById(R.id.column_et2);
        EditText mColumnEt3 = (EditText) v.findViewById(R.id.column_et3);
        EditText mColumnEt4 = (EditText) v.findViewById(R.id.column_et4);
        EditText mColumnEt5 = (EditText) v.findViewById(R.id.column_et5);

        //显示库位
        if (-1 != storingIndex) {
            mStoreTv.setText(storingLists.get(storingIndex).getName());
        }

        //栏一输入后自动切换焦点到栏二
        mColumnEt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The first column takes one character, so focus moves on to column two as soon as
                // one character is entered.
                if (1 == mColumnEt1.getText().toString().trim().length()) {
                    mColumnEt2.findFocus();
                    mColumnEt2.requestFocus();
                }
            }
        });

        //小写变大写
        TextUtil.toUpperCase(mColumnEt1);
        TextUtil.toUpperCase(mColumnEt2);
        TextUtil.toUpperCase(mColumnEt3);
        TextUtil.toUpperCase(mColumnEt4);
        TextUtil.toUpperCase(mColumnEt5);

        TextView mCancelTv = (TextView) v.findViewById(R.id.cancel_tv);
        TextView mSureTv = (TextView) v.findViewById(R.id.sure_tv);

        final Dialog dialog = builder.create();
        // The dialog is shown first so that AlertDialog has installed its own layout, which the
        // custom view then replaces.
        dialog.show();
        dialog.getWindow().setContentView(v);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // AlertDialog's window keeps this flag when its own content has no editable view, which
        // would block the soft keyboard; clearing it lets the column fields bring up the keyboard,
        // and the next line keeps it visible.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mLocationLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is empty when the store request failed or returned nothing, so there is
                // nothing to choose from.
                if (storingLists.size() != 0) {
                    showDialogStore(mStoreTv, storingLists);
                } else {
                    CustomToast.showToast(mContext, "获取库别失败！", 1000);
                }

            }
        });

        mSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values are kept in fields so that dealInfo can read them without access to
                // the dialog views.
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
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Checks the store and the storage position, writes them onto every selected item and submits
     * the items. On a failed check the dialog stays open with what was entered.
     */
    private void dealInfo(Dialog dialog) {
        if (-1 == storingIndex) {
            CustomToast.showToast(mContext, "请选择库别！", 1000);
        } else {

            // Column five is optional and may be submitted empty.
            if (TextUtils.isEmpty(mColumnStr1)
                    || TextUtils.isEmpty(mColumnStr2)
                    || TextUtils.isEmpty(mColumnStr3)
                    || TextUtils.isEmpty(mColumnStr4)) {
                CustomToast.showToast(mContext, "请输入目标储位！", 1000);
            } else {
                dialog.dismiss();

                // All selected items get the same location, and MOVESTOREID is taken from the
                // chosen store's DATACODE.
                for (int i = 0; i < submitDatas.size(); i++) {
                    submitDatas.get(i).setMOVESTORESORT(mColumnStr1);
                    submitDatas.get(i).setMOVEACROSSID(mColumnStr2);
                    submitDatas.get(i).setMOVEAREAID(mColumnStr3);
                    submitDatas.get(i).setMOVELOCX(mColumnStr4);
                    submitDatas.get(i).setMOVELAYERID(mColumnStr5);
                    submitDatas.get(i).setMOVESTOREID(storingLists.get(storingIndex).getType());
                }

                // The items are sent as a JSON array in a form field, each one carrying its
                // MOVELOCY number and location.
                acceptAtoring(new Gson().toJson(submitDatas));

            }

        }
    }

    /**
     * The chooser is built over the list passed in, which at its only call site is storingLists.
     */
    private void showDialogStore(final TextView tv, final List<SelectItem> datas) {
        final MyCommonDialog commonDialog = new MyCommonDialog(mContext, datas, "选择库位");
        commonDialog.setOnItemclickListener(new MyCommonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes storingLists as it is now; after a search it has been refilled
                // with the matching stores only.
                storingIndex = position;
                tv.setText(datas.get(position).getName());
                commonDialog.dismiss();
            }

            @Override
            public void onQuery(String keyWord, final MyCommonDialog.ListAdapter dialogAdapter) {
                // Flag 1 shows a progress dialog and the server's failure messages; the handler
                // does not preselect a store, and storingIndex is reset, so a store has to be
                // picked from the results.
                requestStoring(keyWord, 1,dialogAdapter);
            }
        });
        commonDialog.show();
    }

    /**
     * 入库
     */
    public void acceptAtoring(String jsonStr) {

        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("确认中...");

        Map<String, String> params = new HashMap<>();
        params.put("userId", userNo);
        // userId is sent alongside the JSON list of selected items.
        params.put("json", jsonStr);

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "确认：http://gw.example:8083/id/idMoveReceive/confirm||" + params.toString());
        mHttpHelper.post("http://gw.example:8083/id/idMoveReceive/confirm", params, new BaseCallback<String>() {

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
                LogUtils.d("111", "移动库：" + resString);
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    // On success this fragment's own subscriber reloads the list with flag 1,
                    // which drops all selections and numbering.
                    if ("Y".equalsIgnoreCase(status)) {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                        EventBusBean eventBusBean = new EventBusBean();
                        eventBusBean.setMoveIncoming("1");
                        EventBus.getDefault().post(eventBusBean);
                    } else {
                        // On failure the rows keep their selection and location, so the operator
                        // can open the dialog again.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean eventBusBean) {
        // Only events marked "1", as posted after a successful confirm, trigger a reload.
        if ("1".equals(eventBusBean.getMoveIncoming())) {
            // Page 1 with flag 1 replaces the rows without a progress dialog.
            getStockPendingList(1, 1);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    //************************************获取库别信息*******************************************

    public void requestStoring(final String keyWord,final int flag, final MyCommonDialog.ListAdapter dialogAdapter) {

        // Only searches from the store chooser (flag 1) show this progress dialog.
        final VerticalDialog dialogUtil = new VerticalDialog(mContext);
        if (1==flag){
            dialogUtil.show();
        }

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Map<String, String> toolsParams = new HashMap<>();
        toolsParams.put("userId", userNo);
        // The keyword filters the stores by type; the first load sends it empty.
        toolsParams.put("storetype", keyWord);

        LogUtils.d("url", "库位：http://gw.example:8083/id/idReceive/qryStoreId||" + toolsParams.toString());
        mHttpHelper.post("http://gw.example:8083/id/idReceive/qryStoreId", toolsParams, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (1==flag){
                    dialogUtil.dismiss();
                }
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if (1==flag){
                    dialogUtil.dismiss();
                }
                // Parsing happens after the progress dialog is closed, so a parse failure still
                // leaves no dialog open.
                dealStoringType(resString,flag,dialogAdapter);
                LogUtils.d("111", "仓库：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (1==flag){
                    dialogUtil.dismiss();
                }
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Turns a store reply into SelectItem entries, with NAME as the label and DATACODE as the
     * type. The store dialog's adapter is refreshed when one is given.
     */
    private void dealStoringType(String resString,int flag,MyCommonDialog.ListAdapter dialogAdapter) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("Y".equalsIgnoreCase(status)) {

                // Clearing before parsing means a failed parse further down leaves the list partly
                // filled or empty, and any earlier pick is dropped.
                storingLists.clear();
                storingIndex = -1;
                // backMsg is itself a JSON array in string form; each element must have NAME and
                // DATACODE, or a JSONException ends the loop.
                JSONArray jsonArray=new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length()!=0){
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item=new SelectItem();
                        item.setName(new JSONObject(jsonArray.getString(i)).getString("NAME"));
                        item.setType(new JSONObject(jsonArray.getString(i)).getString("DATACODE"));
                        storingLists.add(item);
                    }

                    // arg1 carries the flag, so the handler can tell the first load (0) from a
                    // search (1).
                    handler.obtainMessage(0, flag, 0).sendToTarget();
                }else {
                    // With no results the handler is not notified, so the container's visibility
                    // stays as it was and no store is chosen.
                    if (dialogAdapter!=null) {
                        dialogAdapter.clear();
                    }
                    CustomToast.showToast(mContext, "查无数据!", 1000);
                }

                if (dialogAdapter!=null) {
                    dialogAdapter.notifyDataSetChanged();
                }
            } else {
                // Failures on the first load are silent; only searches show the server's msg.
                if (1==flag){
                    CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the thread that builds the fragment, so handleMessage runs there and can touch
     * the views.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    isShow++;
                    if (isShow>0) {
                        for (int i = 0; i < storingLists.size(); i++) {
                            // Only the first load (arg1 0) preselects; if several stores share
                            // libcode, the last one wins. If none matches, storingIndex stays -1.
                            if (0 == msg.arg1 && libcode.equals(storingLists.get(i).getType())) {
                                storingIndex = i;
                            }
                        }
                        containerLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    public String getFragmentName() {
        return TAG;
    }

    //************************************ listview adapter *******************************************

    class StockPendingAdapter extends CommonAdapter<StockPending> {

        /**
         * Rows come from setmDatas and addlist in dealData; convert binds one StockPending to a
         * recycled row.
         */
        public StockPendingAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(final ViewHolder holder, final StockPending stockPending) {
            holder.setText(R.id.bundle_tv, stockPending.getID());
            holder.setText(R.id.items_tv, stockPending.getORDERITEM());
            // The steel field shows the selection number, which the operator can edit.
            holder.setText(R.id.steel_et, stockPending.getMOVELOCY());

            // Selected rows are drawn orange with white text, and all others white with
            // title-colored text.
            if (!TextUtils.isEmpty(stockPending.getIsSelect()) && "1".equals(stockPending.getIsSelect())) {
                holder.getView(R.id.item_ll).setBackgroundColor(getResources().getColor(R.color.orange));
                holder.setTextColor(R.id.bundle_tv, R.color.white);
                holder.setTextColor(R.id.items_tv, R.color.white);
            } else {
                holder.getView(R.id.item_ll).setBackgroundColor(getResources().getColor(R.color.white));
                holder.setTextColor(R.id.bundle_tv, R.color.title_color);
                holder.setTextColor(R.id.items_tv, R.color.title_color);
            }



            // The watcher is only attached while the field has focus, so the setText during
            // binding does not write into the item. While focused, typed text is stored as the
            // item's MOVELOCY and becomes the base for the next scan's number.
            final ExtendedEditText extendedEditText = holder.getView(R.id.steel_et);
            extendedEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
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
                                String protagString = extendedEditText.getText().toString().trim();
                                stockPending.setMOVELOCY(protagString);
                            }
                        });
                    } else {
                        // Removing the watchers on focus loss keeps a recycled row from writing
                        // into the item it showed before.
                        extendedEditText.clearTextChangedListeners();
                    }
                }
            });

            holder.setOnClickListener(R.id.item_ll, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle = new Bundle();
                    bundle.putString("type","1");
                    // The item is looked up by the holder's current position in the adapter's list
                    // and sent with type "1" and libcode to the detail screen.
                    bundle.putParcelable("stockPending",adapter.getmDatas().get(holder.getPosition()));
                    bundle.putString("libcode",libcode);
                    pageJumpResultActivity(mContext, TurnIncomingItemActivity.class, bundle);
                }
            });

        }
    }

    /**
     * The background step only records the page and flag; onPostExecute runs on the main thread,
     * where the network request and the list updates happen.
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
            // params[0] is the page and params[1] the flag (1 replace, 2 append).
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Starts the request; the rows change later, in dealData.
            getStockPendingList(pageArg, flagArg);
            adapter.notifyDataSetChanged();
        }
    }
}
