package com.lannoria.family.activity.fragment.vgfragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lannoria.family.R;
import com.lannoria.family.adapter.TempCarsGotoFactoryApplyTab1Adaper;
import com.lannoria.family.model.TempCarsGotoFactoryApplyTab1;

/**
 * 出门证详情的"出门物资"页：物资列表
 */
public class TempCarsGotoFactoryApplyTab1Fragment extends Fragment {

    private static final String ARG_TITLE = "param";

    private ListView lv;

    public static TempCarsGotoFactoryApplyTab1Fragment newInstance(String param) {
        TempCarsGotoFactoryApplyTab1Fragment fragment = new TempCarsGotoFactoryApplyTab1Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vgout_records_tab, container, false);
        lv = (ListView) view.findViewById(R.id.lv);
        return view;
    }

    public void initTabData(JSONArray arr) {
        lv.setAdapter(new TempCarsGotoFactoryApplyTab1Adaper(getActivity(),
                JSON.parseArray(arr.toJSONString(), TempCarsGotoFactoryApplyTab1.class)));
    }
}
