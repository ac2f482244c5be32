/*
 * Searches stock stack records by six text filters and lists the results; tapping a row hands that
 * record to the manage screen. Each filter field turns its text to upper case as it is typed. Half
 * a second after the view is built, and on each tap of the confirm view, getInputInfo copies the
 * trimmed filters into string fields and getFurnaceList posts them. dealData then parses the reply
 * with Gson into the adapter. A row tap broadcasts the row's CodeHeap to CodeHeapManageFragment
 * under an action limited to this package.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.codeheap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.CodeHeap;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.MyListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 库存码堆查询界面
 */

public class CodeHeapQueryFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = CodeHeapQueryFragment.class.getSimpleName();
    private View rootView;

    private EditText mRollingEt, mPackageEt, mLibraryEt, mAcrossEt, mAreaEt, mOrderEt;
    /**
     * Trimmed snapshots taken by getInputInfo; getFurnaceList reads these fields, not the
     * EditTexts.
     */
    private String mRollingStr, mPackageStr, mLibraryStr, mAcrossStr, mAreaStr, mOrderStr;
    private TextView mQuerySureTv;
    private MyListView mList;
    /**
     * Holds the current result list; the row click handler indexes into its getmDatas by position.
     */
    private CodeHeapQueryAdapter adapter;

    public static CodeHeapQueryFragment newInstance() {
        Bundle args = new Bundle();
        CodeHeapQueryFragment fragment = new CodeHeapQueryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_code_heap_query, container, false);
        initView();
        initFragment();
        return rootView;
    }

    private void initView() {
        mRollingEt = (EditText) rootView.findViewById(R.id.rolling_et);
        mPackageEt = (EditText) rootView.findViewById(R.id.package_et);
        mLibraryEt = (EditText) rootView.findViewById(R.id.library_et);
        mAcrossEt = (EditText) rootView.findViewById(R.id.across_et);
        mAreaEt = (EditText) rootView.findViewById(R.id.area_et);
        mOrderEt = (EditText) rootView.findViewById(R.id.order_et);
        mQuerySureTv = (TextView) rootView.findViewById(R.id.query_sure_tv);
        mList = (MyListView) rootView.findViewById(R.id.list);

        mQuerySureTv.setOnClickListener(this);
    }

    private void initFragment() {
        // Watchers are attached first, so text typed before the first query is already upper case.
        toUpperCase();
        // The Handler is created on the main thread, so the delayed query runs there 500 ms later,
        // after the adapter below is set. dealData needs that adapter, and the first query sends
        // whatever the fields hold, usually all "".
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getInputInfo();
            }
        }, 500);
        adapter = new CodeHeapQueryAdapter(mContext, R.layout.codeheap_list_item);
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setAction("update.fragment.position.codeheapquery");
                // Limiting the broadcast to this package matches the receiver, which on newer
                // systems is registered as not exported.
                intent.setPackage(mContext.getPackageName());
                // The row's CodeHeap is sent as a Parcelable, so the receiver can read it back
                // with getParcelableExtra under the same "codeheap" key.
                intent.putExtra("codeheap", (Parcelable) adapter.getmDatas().get(position));
                mContext.sendBroadcast(intent);
            }
        });
    }

    /**
     * Adds the same upper-casing watcher to each of the six filter fields; for example, typing
     * "ab12" leaves "AB12" in the field.
     */
    private void toUpperCase() {
        mRollingEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher is removed before setText and added back after it; otherwise setText
                // would call onTextChanged again and loop. The cursor is then placed at the end of
                // the text.
                mRollingEt.removeTextChangedListener(this);
                mRollingEt.setText(s.toString().toUpperCase());
                mRollingEt.setSelection(s.toString().length());
                mRollingEt.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPackageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPackageEt.removeTextChangedListener(this);
                mPackageEt.setText(s.toString().toUpperCase());
                mPackageEt.setSelection(s.toString().length());
                mPackageEt.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mLibraryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mLibraryEt.removeTextChangedListener(this);
                mLibraryEt.setText(s.toString().toUpperCase());
                mLibraryEt.setSelection(s.toString().length());
                mLibraryEt.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mAcrossEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mAcrossEt.removeTextChangedListener(this);
                mAcrossEt.setText(s.toString().toUpperCase());
                mAcrossEt.setSelection(s.toString().length());
                mAcrossEt.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mAreaEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mAreaEt.removeTextChangedListener(this);
                mAreaEt.setText(s.toString().toUpperCase());
                mAreaEt.setSelection(s.toString().length());
                mAreaEt.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mOrderEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mOrderEt.removeTextChangedListener(this);
                mOrderEt.setText(s.toString().toUpperCase());
                mOrderEt.setSelection(s.toString().length());
                mOrderEt.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.query_sure_tv:
                getInputInfo();
                break;
        }
    }

    /**
     * Every filter is sent, even when empty; an empty field goes out as "".
     */
    private void getInputInfo() {
        mRollingStr = mRollingEt.getText().toString().trim();
        mPackageStr = mPackageEt.getText().toString().trim();
        mLibraryStr = mLibraryEt.getText().toString().trim();
        mAcrossStr = mAcrossEt.getText().toString().trim();
        mAreaStr = mAreaEt.getText().toString().trim();
        mOrderStr = mOrderEt.getText().toString().trim();
        getFurnaceList(1, 0);
    }

    /**
     * flag 0 shows a progress dialog and closes it in every callback; any other flag loads without
     * a dialog. The only caller here passes page 1 and flag 0.
     */
    public void getFurnaceList(int page, final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        if (flag == 0) dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("lotno", mRollingStr);
        params.put("id", mPackageStr);
        params.put("Storeid", mLibraryStr);
        params.put("Sortid", mAcrossStr);
        params.put("Areaid", mAreaStr);
        params.put("orderno", mOrderStr);
        Log.d("url", "库存码堆查询：http://mes-server.example:81/TgmesAppdi/service/restService/Storeidlist||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        // Each callback closes the dialog only when flag is 0, mirroring whether it was shown.
        mHttpHelper.post("http://mes-server.example:81/TgmesAppdi/service/restService/Storeidlist", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (flag == 0) dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                Log.d("111", "炉内：" + resString);
                if (flag == 0) dialogUtil.closeProgressDialog();
                dealData(resString, flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * A status equal to "200", ignoring case, leads Gson to read the "response" string as a list
     * of CodeHeap. A non-empty list replaces the adapter's data. An empty list clears the list and
     * shows a no-data toast. A missing status or response key throws JSONException and shows the
     * server-data error toast.
     */
    private void dealData(String resString, int flag) {
        try {
            JSONObject responseObject = new JSONObject(resString);
            if ("200".equalsIgnoreCase(responseObject.getString("status"))) {
                Gson gson = new Gson();
                List<CodeHeap> datas = gson.fromJson(responseObject.getString("response"), new TypeToken<List<CodeHeap>>() {
                }.getType());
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
    public String getFragmentName() {
        return TAG;
    }

    /**
     * Builds each result row. The location is joined as store-sort-area-layer-column, e.g. "A1",
     * "2", "3", "1", "5" gives "A1-2-3-1-5"; a null part appears as "null" through string
     * concatenation.
     */
    class CodeHeapQueryAdapter extends CommonAdapter<CodeHeap> {

        public CodeHeapQueryAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, CodeHeap codeHeap) {
            holder.setText(R.id.orderno_tv, "订单编号：" + codeHeap.getOrderno());
            holder.setText(R.id.date_tv, DateUtils.changeDateType(codeHeap.getRolldate()));
            holder.setText(R.id.rolling_no_tv, codeHeap.getLotno());
            holder.setText(R.id.bundle_tv, codeHeap.getId());
            holder.setText(R.id.place_tv, codeHeap.getStoreid() + "-"
                    + codeHeap.getSortid() + "-" + codeHeap.getAreaid()
                    + "-" + codeHeap.getLayer() + "-" + codeHeap.getLocx());
            holder.setText(R.id.pcs_tv, codeHeap.getPcs());
        }
    }
}
