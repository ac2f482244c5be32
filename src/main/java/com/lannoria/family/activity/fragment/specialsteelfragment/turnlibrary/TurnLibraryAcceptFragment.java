/*
 * Shows the details of one transfer record and lets the user accept or cancel its receipt on the
 * server. initFragment registers an UpdateBroadcast receiver; when the query fragment broadcasts a
 * tapped record, onReceive stores it in turnlibrary and filleDate copies its fields into the
 * views. The accept and cancel buttons each set url and call receiverorcancel, which posts the
 * stored record's location fields and updates the status text when the server replies with status
 * "200". A record must arrive before either button is used, because receiverorcancel reads
 * turnlibrary. The receiver is unregistered in onDestroyView.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.turnlibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.model.TurnLibrary;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转库接收片段
 */
public class TurnLibraryAcceptFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Returned by getFragmentName.
     */
    private static final String TAG = TurnLibraryAcceptFragment.class.getSimpleName();

    private View rootView;

    /**
     * Made visible by filleDate once a record has arrived.
     */
    private LinearLayout mContainterLl;
    private TextView mBundleTv;
    private TextView mDecodeTv;
    private TextView mPicsTv;
    private TextView mWgtTv;
    private TextView mGuigeTv;
    private TextView mTradenoTv;
    private TextView mLibraryEt;
    private TextView mAcrossEt;
    private TextView mAreaEt;
    private TextView mLayerEt;
    private TextView mColumnEt;
    private TextView mPlaceTv;
    private TextView mStatusTv;
    private TextView mCarnoTv;
    private TextView mLicensenoTv;
    private TextView mCreateempnoTv;
    private TextView mTransactorTv;
    private TextView mDateTv;
    private TextView mSureTv;
    private TextView mDeleteTv;

    /**
     * Record from the latest broadcast; it is the source both for the shown fields and for the
     * request parameters. It stays null until the first broadcast.
     */
    private TurnLibrary turnlibrary;
    /**
     * Endpoint chosen by onClick immediately before receiverorcancel runs; the request always uses
     * the value from the most recent click.
     */
    private String url;
    /**
     * Kept so onDestroyView can unregister the same instance that initFragment registered.
     */
    private UpdateBroadcast updateBroadcast;

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static TurnLibraryAcceptFragment newInstance() {
        Bundle args = new Bundle();
        TurnLibraryAcceptFragment fragment = new TurnLibraryAcceptFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_turn_library_accept, container, false);
        // Views must be bound before the receiver is registered, since a broadcast calls
        // filleDate, which writes to them.
        initViews();
        initFragment();
        return rootView;
    }

    private void initViews() {
        mContainterLl = (LinearLayout) rootView.findViewById(R.id.containter_ll);
        mBundleTv = (TextView) rootView.findViewById(R.id.bundle_tv);
        mDecodeTv = (TextView) rootView.findViewById(R.id.decode_tv);
        mPicsTv = (TextView) rootView.findViewById(R.id.pics_tv);
        mWgtTv = (TextView) rootView.findViewById(R.id.wgt_tv);
        mGuigeTv = (TextView) rootView.findViewById(R.id.guige_tv);
        mTradenoTv = (TextView) rootView.findViewById(R.id.tradeno_tv);
        mLibraryEt = (TextView) rootView.findViewById(R.id.library_et);
        mAcrossEt = (TextView) rootView.findViewById(R.id.across_et);
        mAreaEt = (TextView) rootView.findViewById(R.id.area_et);
        mLayerEt = (TextView) rootView.findViewById(R.id.layer_et);
        mColumnEt = (TextView) rootView.findViewById(R.id.column_et);
        mPlaceTv = (TextView) rootView.findViewById(R.id.place_tv);
        mStatusTv = (TextView) rootView.findViewById(R.id.status_tv);
        mCarnoTv = (TextView) rootView.findViewById(R.id.carno_tv);
        mLicensenoTv = (TextView) rootView.findViewById(R.id.licenseno_tv);
        mCreateempnoTv = (TextView) rootView.findViewById(R.id.createempno_tv);
        mTransactorTv = (TextView) rootView.findViewById(R.id.transactor_tv);
        mDateTv = (TextView) rootView.findViewById(R.id.date_tv);
        mSureTv = (TextView) rootView.findViewById(R.id.sure_tv);
        mDeleteTv = (TextView) rootView.findViewById(R.id.delete_tv);

        mSureTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
    }

    private void initFragment() {
        // This action must match the one the query fragment sends on an item click and the one
        // checked again in onReceive.
        IntentFilter intentFilter = new IntentFilter("update.fragment.position.turnlibraryquery");
        updateBroadcast = new UpdateBroadcast();
        // From TIRAMISU on, RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out. The query
        // fragment sets its package on the intent, so its broadcasts still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(updateBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(updateBroadcast, intentFilter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_tv:
                url = "http://mes.example:81/TgmesAppdi/service/restService/inrecivearea";
                // Type "2" selects the cancel progress text and, on success, the not-in-stock
                // status text.
                receiverorcancel("2");
                break;
            case R.id.sure_tv:
                url = "http://mes.example:81/TgmesAppdi/service/restService/recivearea";
                // Type "1" selects the accept progress text and, on success, the in-stock status
                // text.
                receiverorcancel("1");
                break;
        }
    }

    /**
     * Posts the current record to url, which onClick has just set. type chooses the progress
     * message and the status text written on success. Any type other than "1" or "2" still sends
     * the request, but it shows no progress message and leaves the status text unchanged.
     */
    public void receiverorcancel(final String type) {
        // A new dialog is made for each call. Every callback except onRequestBefore closes it.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        if ("1".equals(type)) {
            dialogUtil.showProgressDialog("接受中 ...");
        } else if ("2".equals(type)) {
            dialogUtil.showProgressDialog("取消中 ...");
        }

        // Both endpoints receive the same eight keys, all read from the record that was last
        // received.
        Map<String, String> params = new HashMap<>();
        params.put("lotnoid", turnlibrary.getLotnoid());
        params.put("decode", turnlibrary.getDecode());
        params.put("storeid", turnlibrary.getStoreid());
        params.put("sortid", turnlibrary.getSortid());
        params.put("areaid", turnlibrary.getAreaid());
        params.put("layer", turnlibrary.getLayer());
        params.put("locx", turnlibrary.getLocx());
        params.put("fromarea", turnlibrary.getFromarea());

        Log.d("url", "接受：" + url + "||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(url, params, new BaseCallback<String>() {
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
                Log.d("111", "修改结果：" + resString);

                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = "";
                    // A missing or JSON-null status leaves an empty string, so the check below
                    // falls through to the failure branch.
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }

                    // On success only the status TextView changes; the other fields and
                    // turnlibrary itself are not updated. For example, accepting ("1") sets the
                    // in-stock text, while the stored record keeps its old status name.
                    if ("200".equals(status)) {
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                        if ("1".equals(type)) {
                            mStatusTv.setText("已入库");
                        } else if ("2".equals(type)) {
                            mStatusTv.setText("未入库");
                        }
                    } else {
                        // The server's message is shown. If the message key is absent, getString
                        // throws and the catch below shows a generic toast instead.
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                    }

                } catch (JSONException e) {
                    // Reached when the body is not valid JSON or when the message key is missing.
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // Closes the dialog and shows a generic error toast.
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Copies every shown field of turnlibrary into its view. The date is reformatted by
     * DateUtils.changeDateType.
     */
    private void filleDate() {
        mContainterLl.setVisibility(View.VISIBLE);
        mBundleTv.setText(turnlibrary.getLotnoid());
        mDecodeTv.setText(turnlibrary.getDecode());
        mPicsTv.setText(turnlibrary.getPcs());
        mWgtTv.setText(turnlibrary.getWgt());
        mGuigeTv.setText(turnlibrary.getGuige());
        mTradenoTv.setText(turnlibrary.getTradeno());
        mLibraryEt.setText(turnlibrary.getStoreid());
        mAcrossEt.setText(turnlibrary.getSortid());
        mAreaEt.setText(turnlibrary.getAreaid());
        mLayerEt.setText(turnlibrary.getLayer());
        mColumnEt.setText(turnlibrary.getLocx());
        mPlaceTv.setText(turnlibrary.getFromarea());
        mStatusTv.setText(turnlibrary.getStatusName());

        mCarnoTv.setText(turnlibrary.getCarnumber());
        mLicensenoTv.setText(turnlibrary.getLicenseno());
        mCreateempnoTv.setText(turnlibrary.getCreateempno());
        mTransactorTv.setText(turnlibrary.getTransactor());
        mDateTv.setText(DateUtils.changeDateType(turnlibrary.getCreatedate()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (updateBroadcast != null) {
            // Pairs with the register call in initFragment. Setting the field to null afterwards
            // stops a second call from unregistering the receiver twice, which would throw.
            mContext.unregisterReceiver(updateBroadcast);
            updateBroadcast = null;
        }
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * An inner, non-static class, so that onReceive can write the fragment's turnlibrary field and
     * call filleDate.
     */
    class UpdateBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("update.fragment.position.turnlibraryquery".equals(intent.getAction())) {
                // Replaces the current record; later accept or cancel clicks act on this one.
                turnlibrary = intent.getParcelableExtra("turnlibrary");
                filleDate();
            }
        }
    }
}
