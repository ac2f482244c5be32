package com.lannoria.family.activity.fragment.vgfragment;

import android.os.Bundle;

import com.lannoria.family.activity.home.vanguard.VGBreakRulesInfactoryHoldActivity;

/**
 * 厂区违章查询的"黑名单"页：与违规页相同的列表与详情，查询黑名单
 */
public class VGBreakRulesInFactoryTab1Fragment extends VGBreakRulesInFactoryTabFragment {

    public static VGBreakRulesInFactoryTab1Fragment newInstance(String param) {
        VGBreakRulesInFactoryTab1Fragment fragment = new VGBreakRulesInFactoryTab1Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getProcedureName() {
        return "[dbo].[ps_QueryBlackList_Info]";
    }

    @Override
    protected void reportSize(VGBreakRulesInfactoryHoldActivity host, int size) {
        host.tab1GotData(size, 1);
    }
}
