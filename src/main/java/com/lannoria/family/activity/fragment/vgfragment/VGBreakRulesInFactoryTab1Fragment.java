package com.lannoria.family.activity.fragment.vgfragment;

import com.alibaba.fastjson.JSON;
import com.lannoria.family.activity.home.vanguard.VGBreakRulesInfactoryHoldActivity;
import com.lannoria.family.activity.home.vanguard.VGLimitEnranceDetailActivity;
import com.lannoria.family.adapter.VGLimitEntranceAdapter;
import com.lannoria.family.model.VGLimitEnranceBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 厂区违章查询的"黑名单"页：按 VGBreakRulesInfactoryHoldActivity 输入的车号查询黑名单车辆（与限制入场查询同一存储过程），点击一行打开限制入场详情
 */
public class VGBreakRulesInFactoryTab1Fragment extends VGInRecordsTabFragment implements VGLimitEntranceAdapter.ClickOneListener {

    public static VGBreakRulesInFactoryTab1Fragment newInstance(String param) {
        return withParam(new VGBreakRulesInFactoryTab1Fragment(), param);
    }

    @Override
    protected void query(JSONObject reqJson) throws JSONException {
        reqJson.put("procedureName", "[dbo].[ps_QueryBlackCars]");
        reqJson.put("Params", new org.json.JSONArray().put(((VGBreakRulesInfactoryHoldActivity) getActivity()).carNo));
    }

    @Override
    protected void show(String result) {
        List<VGLimitEnranceBean> list = JSON.parseArray(result, VGLimitEnranceBean.class);
        beans = list;
        ((VGBreakRulesInfactoryHoldActivity) getActivity()).tab1GotData(list.size(), 1);
        lv.setAdapter(new VGLimitEntranceAdapter(getActivity(), list, this));
    }

    @Override
    protected Class<?> detail() {
        return VGLimitEnranceDetailActivity.class;
    }
}
