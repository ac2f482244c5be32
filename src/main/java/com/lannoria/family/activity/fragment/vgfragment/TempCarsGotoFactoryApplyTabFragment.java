package com.lannoria.family.activity.fragment.vgfragment;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lannoria.family.R;

import java.util.Map;

/**
 * 出门证详情的"主档"页：逐项列出主档字段
 */
public class TempCarsGotoFactoryApplyTabFragment extends Fragment {

    private static final String ARG_TITLE = "param";

    private LinearLayout ll_content;

    public static TempCarsGotoFactoryApplyTabFragment newInstance(String param) {
        TempCarsGotoFactoryApplyTabFragment fragment = new TempCarsGotoFactoryApplyTabFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_temp_cars_goto_factory_apply_tab, container, false);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        return view;
    }

    /** 用主档的每个字段填一行，重复调用时先清空 */
    public void fillView(JSONObject obj) {
        ll_content.removeAllViews();
        if (obj == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : obj.entrySet()) {
            addItemView(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
    }

    private void addItemView(String title, String desc) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.left_15_282828_right_14_00a6f7_item_cell, null);
        ((TextView) view.findViewById(R.id.tv_cell_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_cell_des)).setText(desc);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View divider = new View(getActivity());
        divider.setBackgroundColor(Color.parseColor("#f2f2f2"));
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        ll_content.addView(view);
        ll_content.addView(divider);
    }
}
