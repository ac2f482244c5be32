/*
 * Shows the out-record history for one car as a list. getSearchList reads carNo from the host
 * VGOutAndInRecordsHoldActivity, posts a stored-procedure query through OkHttpHelper, and initData
 * turns the reply into VGOutRecordBean items for a new VGOutRecordAdapter. The host is told how
 * many rows came back through tab1GotData. A tapped row comes back through ClickOne and opens
 * VGOutRecordDetailActivity with that item. The list is only found in onViewCreated, so
 * getSearchList has to be called after that, while the fragment is attached to that host.
 */
package com.lannoria.family.activity.fragment.vgfragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lannoria.family.R;
import com.lannoria.family.activity.home.vanguard.VGOutAndInRecordsHoldActivity;
import com.lannoria.family.activity.home.vanguard.VGOutRecordDetailActivity;
import com.lannoria.family.adapter.VGOutRecordAdapter;
import com.lannoria.family.model.VGOutRecordBean;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.DragView;
import com.lannoria.family.view.MyNestedScrollingListView;
import com.lannoria.family.view.SignViewPager;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VGOutRecordsTabFragment extends Fragment implements VGOutRecordAdapter.ClickOneListener {


    /**
     * Bundle key under which newInstance stores its argument; nothing in this class reads it back.
     */
    private static final String ARG_TITLE = "param";
    private View view;

    private Button btn_qry;//查询按钮

    /**
     * Built when the fragment object is created, before it has an activity; initView replaces it
     * with a helper made from the attached activity.
     */
    private DialogUtil dialogUtil = new DialogUtil(getActivity());

    private MyNestedScrollingListView lv;

    /**
     * Kept for outside callers through its getter and setter; no method in this class reads it.
     */
    private int fragment_ID;

    private DragView mDragView;
    /**
     * Like fragment_ID, this is only stored and handed back through getVp and setVp.
     */
    private SignViewPager vp;

    private VGOutRecordAdapter mAdapter = null;
    /**
     * Rows shown in the list. ClickOne indexes into it by row position, so it must stay the same
     * list the current adapter was built from.
     */
    private List<VGOutRecordBean> beans = new ArrayList<>();

    public VGOutRecordsTabFragment() {
    }


    /**
     * Use this rather than the bare constructor, so the argument stored in the Bundle is kept when
     * the system recreates the fragment.
     */
    public static VGOutRecordsTabFragment newInstance(String param) {
        VGOutRecordsTabFragment fragment = new VGOutRecordsTabFragment();

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, param);
        fragment.setArguments(args);
        return fragment;
    }

    public SignViewPager getVp() {
        return vp;
    }

    public void setVp(SignViewPager vp) {
        this.vp = vp;
    }

    public int getFragment_ID() {
        return fragment_ID;
    }

    public void setFragment_ID(int fragment_ID) {
        this.fragment_ID = fragment_ID;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_vgout_records_tab, container, false);

        return inflater.inflate(R.layout.fragment_vgout_records_tab, container, false);

    }

    /**
     * Runs after onCreateView, so initView can find the list and rebuild dialogUtil before
     * getSearchList or initData use them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initList();

    }

    /**
     * Sends the stored-procedure name with the host's car number as its single parameter. A
     * progress dialog stays up until a callback closes it. Each callback closes it first and then
     * returns without touching the UI if the fragment has meanwhile been detached.
     */
    public void getSearchList(int flag) {
        JSONObject reqJson = null;
        try {
            reqJson = new JSONObject();
            reqJson.put("procedureName", "[dbo].[ps_QueryCars_OutHistoryByCarNo]");
            org.json.JSONArray params = new org.json.JSONArray();
            // This cast only works when the host activity is a VGOutAndInRecordsHoldActivity.
            params.put(String.valueOf(((VGOutAndInRecordsHoldActivity) getActivity()).carNo));
            reqJson.put("Params", params);
        } catch (JSONException e1) {
        }

        dialogUtil.showProgressDialog("查询中...");

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.videoPost("http://gateway.example:8083/JH4NCS/APP_Comm_Contracts/CommQuery", reqJson, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                if (getActivity() == null) {
                    return;
                }
                CustomToast.showToast(getActivity(), "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                if (getActivity() == null) {
                    return;
                }

                // Only a successful response reaches initData, which rebuilds the list.
                initData(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                if (getActivity() == null) {
                    return;
                }
                CustomToast.showToast(getActivity(), "请求数据错误", 1000);
            }
        });

    }

    /**
     * A reply whose StatueCode is "200" carries its rows in result. Any other code shows the
     * reply's msg as a toast and leaves the current list unchanged.
     */
    private void initData(String info) {
        com.alibaba.fastjson.JSONObject resobj = JSON.parseObject(info);
        if (resobj.getString("StatueCode").equals("200")) {

            String resArrStr = resobj.getString("result");
            JSONArray resArr = JSON.parseArray(resArrStr);
            // Turns result back into JSON text so fastjson can map each element to a
            // VGOutRecordBean; an empty array gives zero rows and a count of 0 sent to the host.
            beans = JSON.parseArray(resArr.toJSONString(), VGOutRecordBean.class);

            ((VGOutAndInRecordsHoldActivity) getActivity()).tab1GotData(beans.size(), 1);

            // A new adapter is built for every reply, so beans and the adapter always share one
            // list and ClickOne positions stay in step.
            mAdapter = new VGOutRecordAdapter(getActivity(), beans, this);
            lv.setAdapter(mAdapter);
        } else {
            CustomToast.showToast(getActivity(), resobj.getString("msg"), 1000);
        }
    }

    private void initView(View view) {

        dialogUtil = new DialogUtil(getActivity());

        lv = (MyNestedScrollingListView) view.findViewById(R.id.lv);
        // Clearing the adapter keeps the list empty until initData sets one.
        lv.setAdapter(null);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    private void initList() {

    }

    /**
     * VGOutRecordAdapter calls this when a row is tapped. pos is the index into beans: pos 2 sends
     * the third record to VGOutRecordDetailActivity under the extra key "bean".
     */
    @Override
    public void ClickOne(View view, int pos) {

        Intent intent = new Intent(getActivity(), VGOutRecordDetailActivity.class);
        intent.putExtra("bean", beans.get(pos));
        startActivity(intent);

    }

}
