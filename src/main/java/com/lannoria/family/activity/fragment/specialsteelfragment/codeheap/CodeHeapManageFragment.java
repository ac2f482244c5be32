/*
 * Shows one stock stack record picked on the query screen and lets the user change its location
 * and send the change to the server. The record arrives as a broadcast that CodeHeapQueryFragment
 * sends on a list tap. UpdateBroadcast stores it in codeHeap and filleDate copies it onto the
 * screen. Tapping the confirm view makes getInputInfo copy the four edited location fields into
 * shared string fields, and modifyInfo then posts them with the record's lot, id, store and the
 * logged-in user number. The receiver is registered when the view is created and unregistered when
 * the view is destroyed.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.codeheap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.model.CodeHeap;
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
 * 库存码堆界面
 */

public class CodeHeapManageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Returned by getFragmentName as this fragment's name.
     */
    private static final String TAG = CodeHeapManageFragment.class.getSimpleName();
    private View rootView;

    /**
     * Made visible by filleDate, so it only appears once a record has been received.
     */
    private LinearLayout mContainer;
    private TextView mOrderNoTv, mRollingNoTv, mBundleTv, mLibraryTv,
            mLineTv, mCountTv, mSteelTypeTv, mFurnaceTv, mDateTv, mSureTv;
    /**
     * Editable location fields; their trimmed text, not the record's original values, is what
     * modifyInfo sends.
     */
    private EditText mAcrossEt, mAreaEt, mLayerEt, mColumnEt;

    /**
     * Record from the latest broadcast. It is null until one arrives, and modifyInfo reads it, so
     * a record must have been received before confirming.
     */
    private CodeHeap codeHeap;
    /**
     * Trimmed snapshots taken by getInputInfo and read by modifyInfo, sent under request keys of
     * the same names.
     */
    private String Sortid, Areaid, Layer, Locx; // 跨、库区号、层、列

    private SharedPreferences preferences;
    private String userNo;
    /**
     * Kept so onDestroyView can unregister it; set to null afterwards so a repeated call skips the
     * unregister.
     */
    private UpdateBroadcast updateBroadcast;

    /**
     * The arguments bundle is empty, and nothing reads it back.
     */
    public static CodeHeapManageFragment newInstance() {
        Bundle args = new Bundle();
        CodeHeapManageFragment fragment = new CodeHeapManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound in initView before initFragment registers the receiver, so filleDate
        // always finds its views when a broadcast arrives.
        rootView = inflater.inflate(R.layout.fragment_code_heap_manage, container, false);
        initView();
        initFragment();
        return rootView;
    }

    private void initView() {
        mContainer = (LinearLayout) rootView.findViewById(R.id.containter_ll);
        mOrderNoTv = (TextView) rootView.findViewById(R.id.order_no_tv);
        mRollingNoTv = (TextView) rootView.findViewById(R.id.rolling_no_tv);
        mBundleTv = (TextView) rootView.findViewById(R.id.bundle_tv);
        mLibraryTv = (TextView) rootView.findViewById(R.id.library_tv);
        mAcrossEt = (EditText) rootView.findViewById(R.id.across_et);
        mAreaEt = (EditText) rootView.findViewById(R.id.area_et);
        mLayerEt = (EditText) rootView.findViewById(R.id.layer_et);
        mColumnEt = (EditText) rootView.findViewById(R.id.column_et);
        mLineTv = (TextView) rootView.findViewById(R.id.line_tv);
        mCountTv = (TextView) rootView.findViewById(R.id.count_tv);
        mSteelTypeTv = (TextView) rootView.findViewById(R.id.steel_type_tv);
        mFurnaceTv = (TextView) rootView.findViewById(R.id.furnace_tv);
        mDateTv = (TextView) rootView.findViewById(R.id.date_tv);
        mSureTv = (TextView) rootView.findViewById(R.id.sure_tv);

        mSureTv.setOnClickListener(this);
    }

    private void initFragment() {
        // userNo comes from the "loginResult" preferences; it is null when no login was stored,
        // and that null is passed on as updateempno.
        preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);

        IntentFilter intentFilter = new IntentFilter("update.fragment.position.codeheapquery");
        updateBroadcast = new UpdateBroadcast();
        // From API 33 the receiver is registered as not exported, so only this app's broadcasts
        // reach it; the sender sets its package to match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(updateBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(updateBroadcast, intentFilter);
        }
    }

    /**
     * Reads the inputs and sends them at once with no checks; an empty field is sent as "".
     */
    private void getInputInfo() {
        Sortid = mAcrossEt.getText().toString().trim();
        Areaid = mAreaEt.getText().toString().trim();
        Layer = mLayerEt.getText().toString().trim();
        Locx = mColumnEt.getText().toString().trim();
        modifyInfo();
    }

    /**
     * Shows a progress dialog, builds form parameters from the record and the edited fields, and
     * posts them. Every callback closes the dialog before showing its toast.
     */
    public void modifyInfo() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("修改中 ...");
        Map<String, String> params = new HashMap<>();
        params.put("lotno", codeHeap.getLotno());
        params.put("id", codeHeap.getId());
        // Keeps the Storeid key always present: a null or empty store id from the record is sent
        // as "".
        if (!TextUtils.isEmpty(codeHeap.getStoreid())) {
            params.put("Storeid", codeHeap.getStoreid());
        } else {
            params.put("Storeid", "");
        }
        params.put("Sortid", Sortid);
        params.put("Areaid", Areaid);
        params.put("Layer", Layer);
        params.put("Locx", Locx);
        params.put("updateempno", userNo);
        Log.d("url", "库存修改：http://mes-server.example:81/TgmesAppdi/service/restService/area||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes-server.example:81/TgmesAppdi/service/restService/area", params, new BaseCallback<String>() {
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
                // A missing or JSON-null status becomes "". For any status the server's "message"
                // is shown; if "message" is absent, getString throws and the server-error toast is
                // shown instead.
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status;
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    if ("200".equals(status)) {
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                    } else {
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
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
    public void onClick(View v) {
        // Only the confirm view is handled; other clicks do nothing.
        switch (v.getId()) {
            case R.id.sure_tv:
                getInputInfo();
                break;
        }
    }

    /**
     * Copies every field of codeHeap onto the screen. The location values go into the EditTexts,
     * so the user's edits start from the stored location, and the roll date is reformatted by
     * DateUtils.changeDateType.
     */
    private void filleDate() {
        mContainer.setVisibility(View.VISIBLE);
        mOrderNoTv.setText(codeHeap.getOrderno());
        mRollingNoTv.setText(codeHeap.getLotno());
        mBundleTv.setText(codeHeap.getId());
        mLibraryTv.setText(codeHeap.getStoreid());
        mAcrossEt.setText(codeHeap.getSortid());
        mAreaEt.setText(codeHeap.getAreaid());
        mLayerEt.setText(codeHeap.getLayer());
        mColumnEt.setText(codeHeap.getLocx());
        mLineTv.setText(codeHeap.getLineno());
        mCountTv.setText(codeHeap.getPcs());
        mSteelTypeTv.setText(codeHeap.getTradeno());
        mFurnaceTv.setText(codeHeap.getHeatno());
        mDateTv.setText(DateUtils.changeDateType(codeHeap.getRolldate()));
    }

    /**
     * Matches the registration done in onCreateView, so each new view registers exactly one fresh
     * receiver.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (updateBroadcast != null) {
            mContext.unregisterReceiver(updateBroadcast);
            updateBroadcast = null;
        }
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * 注册广播
     * 通知fragment
     */
    class UpdateBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again, then replaces codeHeap with the "codeheap" parcelable extra
            // and refreshes the screen from it.
            if ("update.fragment.position.codeheapquery".equals(intent.getAction())) {
                codeHeap = intent.getParcelableExtra("codeheap");
                filleDate();
            }
        }
    }
}
