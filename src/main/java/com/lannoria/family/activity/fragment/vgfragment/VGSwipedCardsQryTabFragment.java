/*
 * Shows values for each area in three row containers, one for each of the DBan, BBan and XBan
 * in/out pairs that every array entry carries. The owner passes a fastjson array to fillView after
 * onCreateView has set up the containers. fillView empties all three and then, for each entry,
 * lets addItemView inflate one three-column row into each container.
 */
package com.lannoria.family.activity.fragment.vgfragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lannoria.family.R;

public class VGSwipedCardsQryTabFragment extends Fragment {

    /**
     * Bundle key that newInstance puts its argument under; this class never reads it back.
     */
    private static final String ARG_TITLE = "param";

    private String mParam1;

    /**
     * Row containers for the DBan, BBan and XBan pairs in that order; initView sets them, so they
     * stay null before onCreateView.
     */
    private LinearLayout llBox, llBox1, llBox2;

    public VGSwipedCardsQryTabFragment() {
    }


    /**
     * Use this rather than the bare constructor, so the argument in the Bundle is kept when the
     * system recreates the fragment.
     */
    public static VGSwipedCardsQryTabFragment newInstance(String param) {
        VGSwipedCardsQryTabFragment fragment = new VGSwipedCardsQryTabFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vgswiped_cards_qry_tab, container, false);

        initView(view);
        return view;
    }

    private void initView(View view) {

        llBox = (LinearLayout) view.findViewById(R.id.ll_box);
        llBox1 = (LinearLayout) view.findViewById(R.id.ll_box1);
        llBox2 = (LinearLayout) view.findViewById(R.id.ll_box2);

    }


    /**
     * 填充试图
     */
    public void fillView(JSONArray arr) {
        // Emptying the containers first makes every call a full replacement. An array of 2 entries
        // leaves 2 rows in each container, 6 in total.
        llBox.removeAllViews();
        llBox1.removeAllViews();
        llBox2.removeAllViews();
        for (int i = 0; i < arr.size(); i++) {
            JSONObject obj = arr.getJSONObject(i);
            // Every entry's AreaInfo goes into all three of its rows, so each container names the
            // area on its own rows.
            addItemView(llBox, obj.getString("AreaInfo"), obj.getString("DBanIn"), obj.getString("DBanOut"));
            addItemView(llBox1, obj.getString("AreaInfo"), obj.getString("BBanIn"), obj.getString("BBanOut"));
            addItemView(llBox2, obj.getString("AreaInfo"), obj.getString("XBanIn"), obj.getString("XBanOut"));
        }
    }


    /**
     * Puts des, des1 and des2 into the cell's three text views in that order and appends the cell
     * to ll_content. The fragment must be attached for getActivity to supply the inflater.
     */
    private void addItemView(LinearLayout ll_content, String des, String des1, String des2) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // With no parent given, the root layout parameters from the cell layout are dropped. The
        // explicit full-width, wrap-height parameters set below stand in for them.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.h44_bgfff_des3_cell, null);
        TextView tv_des = (TextView) view.findViewById(R.id.tv_des);
        tv_des.setText(des);
        TextView tv_des1 = (TextView) view.findViewById(R.id.tv_des1);
        tv_des1.setText(des1);
        TextView tv_des2 = (TextView) view.findViewById(R.id.tv_des2);
        tv_des2.setText(des2);

        view.setLayoutParams(lp);
        ll_content.addView(view);
    }
}
