/*
 * Shows the details of one entry record received as the serializable extra "bean". It builds label
 * and value rows in ll_content in a fixed order, showing null fields as empty. When the owner's
 * phone number passes the landline or mobile check, that row's value is underlined, colored blue
 * and made clickable. A tap opens a confirm dialog whose positive button calls the number.
 */
package com.lannoria.family.activity.home.vanguard;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.VGInRecordBean;
import com.lannoria.family.utils.ValidatorUtil;
import com.lannoria.family.view.IOSDialog;

public class VGInRecordDetailActivity extends VGBaseActivity {
    private static final String TAG = VGInRecordDetailActivity.class.getSimpleName();
    private TextView tvTitle;
    private LinearLayout ll_content;
    private VGInRecordBean bean;
    /**
     * Built once in initView and reused by every showCallDialog call.
     */
    IOSDialog myDialog=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgbreak_rules_in_factory_detail);
        bean = (VGInRecordBean)getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        myDialog = new IOSDialog(this).builder();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("入场记录详情");
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        // Each null field is shown as an empty string so no row displays "null".
        addItemView("车号",bean.getCarsNo()!=null?bean.getCarsNo():"");
        addItemView("识别车号",bean.getOutInCarsNo()!=null?bean.getOutInCarsNo():"");
        addItemView("入厂门岗",bean.getPastName()!=null?bean.getPastName():"");
        addItemView("权限规则",bean.getRulesName()!=null?bean.getRulesName():"");
        addItemView("入厂时间",bean.getOutInTime()!=null?bean.getOutInTime():"");
        addItemView("部门",bean.getOutInDept()!=null?bean.getOutInDept():"");
        addItemView("编号",bean.getICCard()!=null?bean.getICCard():"");
        addItemView("入厂区域",bean.getAreaName()!=null?bean.getAreaName():"");
        addItemView("车辆车主",bean.getC_CarsOwner()!=null?bean.getC_CarsOwner():"");
        addItemView("车主电话",bean.getC_CarsOwnerPhoneNo()!=null?bean.getC_CarsOwnerPhoneNo():"");
        // The value row is found by child index and by the cell layout's nesting (LinearLayout,
        // then its first LinearLayout child, then that child's second child), so adding, removing
        // or reordering rows above it, or changing the cell layout, breaks the lookup.
        if(ValidatorUtil.validTelNumber(bean.getC_CarsOwnerPhoneNo()) || ValidatorUtil.validMobileNumber(bean.getC_CarsOwnerPhoneNo())){
            // the phone row is the 10th item; each item adds a cell and a divider
            final TextView tv_C_InWokerPhoneNo = (TextView)((LinearLayout)((LinearLayout)ll_content.getChildAt(18)).getChildAt(0)).getChildAt(1);
            // Adds the underline flag to the existing paint flags.
            tv_C_InWokerPhoneNo.getPaint().setFlags(tv_C_InWokerPhoneNo.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tv_C_InWokerPhoneNo.setTextColor(Color.parseColor("#00a6f7"));
            tv_C_InWokerPhoneNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the text shown in the row, which is the same phone value added above.
                    showCallDialog(tv_C_InWokerPhoneNo.getText().toString());
                }
            });
        }
    }

    /**
     * Same row builder as the daily detail screen: a cell and then a 2 px divider per call, which
     * the phone-row index in initView depends on.
     */
    private void addItemView(String title, String desc){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.left_15_282828_right_14_00a6f7_item_cell,null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_cell_title);
        tv_title.setText(title);
        TextView tv_des = (TextView) view.findViewById(R.id.tv_cell_des);
        tv_des.setText(desc);
        view.setLayoutParams(lp);
        View diviver = new View(this);
        diviver.setBackgroundColor(Color.parseColor("#f2f2f2"));
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,2);
        diviver.setLayoutParams(lp1);
        ll_content.addView(view);
        ll_content.addView(diviver);
    }

    /**
     * Uses the number as the dialog title with an empty message; cancel has no listener of its
     * own, and the positive button passes the number to callPhone inherited from VGBaseActivity.
     */
    private void showCallDialog(final String phoneNo) {
        myDialog.setGone().setTitle(phoneNo).setMsg("").setNegativeButton("取消",null).setPositiveButton("呼叫",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             callPhone(phoneNo);
            }
        }).show();
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
