package com.lannoria.family.activity.fragment.vgfragment;

import com.alibaba.fastjson.JSON;
import com.lannoria.family.activity.home.vanguard.VGBreakRulesInFactoryDetailActivity;
import com.lannoria.family.activity.home.vanguard.VGBreakRulesInfactoryHoldActivity;
import com.lannoria.family.adapter.VGBreakRulesInFactoryAdapter;
import com.lannoria.family.model.VGBreakRulesInFactoryBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 厂区违章查询的"违规"页：按 VGBreakRulesInfactoryHoldActivity 输入的车号查询，点击一行打开详情
 */
public class VGBreakRulesInFactoryTabFragment extends VGInRecordsTabFragment implements VGBreakRulesInFactoryAdapter.ClickOneListener {

    public static VGBreakRulesInFactoryTabFragment newInstance(String param) {
        return withParam(new VGBreakRulesInFactoryTabFragment(), param);
    }

    @Override
    protected void query(JSONObject reqJson) throws JSONException {
        VGBreakRulesInfactoryHoldActivity host = (VGBreakRulesInfactoryHoldActivity) getActivity();
        reqJson.put("procedureName", "[dbo].[ps_QueryViolateRule_Info]");
        reqJson.put("Params", new org.json.JSONArray().put(host.carNo).put(host.name));
    }

    @Override
    protected void show(String result) {
        List<VGBreakRulesInFactoryBean> list = JSON.parseArray(result, VGBreakRulesInFactoryBean.class);
        beans = list;
        ((VGBreakRulesInfactoryHoldActivity) getActivity()).tabGotData(list.size(), 0);
        lv.setAdapter(new VGBreakRulesInFactoryAdapter(getActivity(), list, this));
    }

    @Override
    protected Class<?> detail() {
        return VGBreakRulesInFactoryDetailActivity.class;
    }
}
