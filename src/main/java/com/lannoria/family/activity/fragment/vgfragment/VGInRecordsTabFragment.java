package com.lannoria.family.activity.fragment.vgfragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.lannoria.family.R;
import com.lannoria.family.activity.home.vanguard.VGInRecordDetailActivity;
import com.lannoria.family.activity.home.vanguard.VGOutAndInRecordsHoldActivity;
import com.lannoria.family.adapter.VGInRecordAdapter;
import com.lannoria.family.model.VGInRecordBean;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.MyNestedScrollingListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 入厂记录：按 VGOutAndInRecordsHoldActivity 输入的车号查询，点击一行打开详情。
 * 厂区违章查询的两页继承它，只换查询（query）、结果列表（show）和详情页（detail）。
 */
public class VGInRecordsTabFragment extends Fragment implements VGInRecordAdapter.ClickOneListener {

    private static final String ARG_TITLE = "param";

    private DialogUtil dialogUtil;
    protected MyNestedScrollingListView lv;
    protected List<? extends Serializable> beans = new ArrayList<>();

    public static VGInRecordsTabFragment newInstance(String param) {
        return withParam(new VGInRecordsTabFragment(), param);
    }

    static <T extends Fragment> T withParam(T fragment, String param) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vgout_records_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dialogUtil = new DialogUtil(getActivity());
        lv = (MyNestedScrollingListView) view.findViewById(R.id.lv);
    }

    public void getSearchList(int flag) {
        JSONObject reqJson = new JSONObject();
        try {
            query(reqJson);
        } catch (JSONException e1) {
        }
        dialogUtil.showProgressDialog("查询中...");
        OkHttpHelper.getInstance().videoPost("http://gateway.example:8083/JH4NCS/APP_Comm_Contracts/CommQuery", reqJson, new BaseCallback<String>() {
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

    /** 存储过程名和参数 */
    protected void query(JSONObject reqJson) throws JSONException {
        reqJson.put("procedureName", "[dbo].[ps_QueryCars_InHistoryByCarNo]");
        reqJson.put("Params", new org.json.JSONArray().put(String.valueOf(((VGOutAndInRecordsHoldActivity) getActivity()).carNo)));
    }

    private void initData(String info) {
        com.alibaba.fastjson.JSONObject resobj = JSON.parseObject(info);
        if (resobj.getString("StatueCode").equals("200")) {
            show(resobj.getJSONArray("result").toJSONString());
        } else {
            CustomToast.showToast(getActivity(), resobj.getString("msg"), 1000);
        }
    }

    /** 解析结果行，告诉宿主行数，并填入列表 */
    protected void show(String result) {
        List<VGInRecordBean> list = JSON.parseArray(result, VGInRecordBean.class);
        beans = list;
        ((VGOutAndInRecordsHoldActivity) getActivity()).tabGotData(list.size(), 0);
        lv.setAdapter(new VGInRecordAdapter(getActivity(), list, this));
    }

    protected Class<?> detail() {
        return VGInRecordDetailActivity.class;
    }

    @Override
    public void ClickOne(View view, int pos) {
        Intent intent = new Intent(getActivity(), detail());
        intent.putExtra("bean", beans.get(pos));
        startActivity(intent);
    }
}
