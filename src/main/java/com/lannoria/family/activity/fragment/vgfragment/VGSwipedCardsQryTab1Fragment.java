/*
 * Lists values for each area in three row containers, one each for the DBan, BBan and XBan in/out
 * pairs of every entry. The owner calls fillView with a fastjson array once onCreateView has run.
 * fillView clears the three containers and, for each entry, uses addItemView to append one
 * three-column row to each of them.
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

public class VGSwipedCardsQryTab1Fragment extends Fragment {

    /**
     * Bundle key under which newInstance stores its argument; nothing in this class reads it back.
     */
    private static final String ARG_TITLE = "param";

    /**
     * llBox gets the DBan values, llBox1 the BBan values and llBox2 the XBan values. All three are
     * null until initView runs from onCreateView.
     */
    private LinearLayout llBox, llBox1, llBox2;

    public VGSwipedCardsQryTab1Fragment() {
    }

    public static VGSwipedCardsQryTab1Fragment newInstance(String param) {
        VGSwipedCardsQryTab1Fragment fragment = new VGSwipedCardsQryTab1Fragment();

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
        View view = inflater.inflate(R.layout.fragment_vgswiped_cards_qry_tab1, container, false);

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
        // Clearing first means every call replaces the rows instead of adding to them. With 3
        // entries in arr, each container ends up with exactly 3 rows, 9 in all.
        llBox.removeAllViews();
        llBox1.removeAllViews();
        llBox2.removeAllViews();
        for (int i = 0; i < arr.size(); i++) {
            JSONObject obj = arr.getJSONObject(i);
            // AreaInfo is repeated in all three rows of an entry, so each container labels its own
            // rows.
            addItemView(llBox, obj.getString("AreaInfo"), obj.getString("DBanIn"), obj.getString("DBanOut"));
            addItemView(llBox1, obj.getString("AreaInfo"), obj.getString("BBanIn"), obj.getString("BBanOut"));
            addItemView(llBox2, obj.getString("AreaInfo"), obj.getString("XBanIn"), obj.getString("XBanOut"));
        }
    }


    /**
     * Fills the cell's three text views in the order des, des1, des2 and appends the cell to
     * ll_content. It needs an attached activity to get the inflater.
     */
    private void addItemView(LinearLayout ll_content, String des, String des1, String des2) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Inflating with no parent drops the cell's own root layout parameters. The MATCH_PARENT
        // width and WRAP_CONTENT height set below replace them.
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
