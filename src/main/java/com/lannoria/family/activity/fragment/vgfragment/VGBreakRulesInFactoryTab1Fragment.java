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
import com.lannoria.family.activity.home.vanguard.VGBreakRulesInfactoryHoldActivity;
import com.lannoria.family.activity.home.vanguard.VGLimitEnranceDetailActivity;
import com.lannoria.family.adapter.VGLimitEntranceAdapter;
import com.lannoria.family.model.VGLimitEnranceBean;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.MyNestedScrollingListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 厂区违章查询的"黑名单"页：按 VGBreakRulesInfactoryHoldActivity 输入的车号查询黑名单车辆（与限制入场查询同一存储过程），点击一行打开限制入场详情
 */
public class VGBreakRulesInFactoryTab1Fragment extends Fragment implements VGLimitEntranceAdapter.ClickOneListener {

    private DialogUtil dialogUtil;
    private MyNestedScrollingListView lv;
    private List<VGLimitEnranceBean> beans = new ArrayList<>();

    public static VGBreakRulesInFactoryTab1Fragment newInstance(String param) {
        VGBreakRulesInFactoryTab1Fragment fragment = new VGBreakRulesInFactoryTab1Fragment();
        Bundle args = new Bundle();
        args.putString("param", param);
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
        VGBreakRulesInfactoryHoldActivity host = (VGBreakRulesInfactoryHoldActivity) getActivity();
        JSONObject reqJson = new JSONObject();
        try {
            reqJson.put("procedureName", "[dbo].[ps_QueryBlackCars]");
            reqJson.put("Params", new org.json.JSONArray().put(host.carNo));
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
                CustomToast.showToast(getActivity(), "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                initData(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(getActivity(), "请求数据错误", 1000);
            }
        });
    }

    private void initData(String info) {
        com.alibaba.fastjson.JSONObject resobj = JSON.parseObject(info);
        if (resobj.getString("StatueCode").equals("200")) {
            beans = JSON.parseArray(resobj.getJSONArray("result").toJSONString(), VGLimitEnranceBean.class);
            ((VGBreakRulesInfactoryHoldActivity) getActivity()).tab1GotData(beans.size(), 1);
            lv.setAdapter(new VGLimitEntranceAdapter(getActivity(), beans, this));
        } else {
            CustomToast.showToast(getActivity(), resobj.getString("msg"), 1000);
        }
    }

    @Override
    public void ClickOne(View view, int pos) {
        Intent intent = new Intent(getActivity(), VGLimitEnranceDetailActivity.class);
        intent.putExtra("bean", beans.get(pos));
        startActivity(intent);
    }
}
