/*
 * Shows one factory violation record, taken from the launching Intent's "bean" extra, as a column
 * of labelled rows, each followed by a thin divider. A null field is shown as an empty value. When
 * the driver's phone number passes ValidatorUtil's landline or mobile check, that row's value is
 * underlined and coloured. Tapping it opens an IOSDialog that dials the number through callPhone.
 */
package com.lannoria.family.activity.home.vanguard;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.VGBreakRulesInFactoryBean;
import com.lannoria.family.utils.ValidatorUtil;
import com.lannoria.family.view.IOSDialog;

/**
 * 卫士：厂区违章查询明细
 *
 */
public class VGBreakRulesInFactoryDetailActivity extends VGBaseActivity{
    private static final String TAG = VGBreakRulesInFactoryDetailActivity.class.getSimpleName();
	private TextView tvTitle;
	private VGBreakRulesInFactoryBean bean;
	private LinearLayout ll_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vgbreak_rules_in_factory_detail);
		// initView reads this bean's fields without a null check, so this screen must be started
		// with a bean under the "bean" key.
		bean = (VGBreakRulesInFactoryBean) this.getIntent().getSerializableExtra("bean");
		initView();
    }
    /**
     * Built once in initView and reused for each tap on the phone number.
     */
    IOSDialog myDialog = null;
    private void initView() {
    	myDialog = new IOSDialog(this).builder();
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("厂区违章详情");
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
//车号：	 
//姓名：	 
//联系方式：	 
//违章时间：
//违章地点：	 
//违章原因：	 
//记录状态：	 
//处理结果：	 
//处理时间：
		addItemView("车号", bean.getC_CarNo() != null ? bean.getC_CarNo() : "");
		// Rows are always added, even for empty values, so their order fixes the child indexes
		// used below.
		addItemView("姓名", bean.getC_DriverName()!= null ? bean.getC_DriverName() : "");
		addItemView("联系方式", bean.getC_DriverPhoneNo() != null ? bean.getC_DriverPhoneNo() : "");
		addItemView("违章时间", bean.getD_ViolateTime() != null ? bean.getD_ViolateTime() : "");
		addItemView("违章地点", bean.getC_ViolateAddress() != null ? bean.getC_ViolateAddress() : "");
		addItemView("违章原因", bean.getC_ViolateReason() != null ? bean.getC_ViolateReason() : "");
		addItemView("记录状态", bean.getI_ViolateStatus() != null ? bean.getI_ViolateStatus() : "");
		addItemView("处理结果", bean.getI_ViolateResult() != null ? bean.getI_ViolateResult() : "");
		addItemView("处理时间", bean.getD_AcceptanceUserTime() != null ? bean.getD_AcceptanceUserTime() : "");
		
		if (ValidatorUtil.validTelNumber(bean.getC_DriverPhoneNo()) || ValidatorUtil.validMobileNumber(bean.getC_DriverPhoneNo())) {

			// Each addItemView call adds two children, a cell and a divider, so index 4 is the
			// third cell, the contact number: 0 and 1 are the car number, 2 and 3 the name. The
			// two inner getChildAt calls rely on the cell layout's nesting, so reordering rows or
			// changing that layout breaks these casts.
			final TextView tv_C_InWokerPhoneNo = (TextView) ((LinearLayout) ((LinearLayout) ll_content.getChildAt(4)).getChildAt(0)).getChildAt(1);
			tv_C_InWokerPhoneNo.getPaint().setFlags(tv_C_InWokerPhoneNo.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
			tv_C_InWokerPhoneNo.setTextColor(Color.parseColor("#00a6f7"));
			tv_C_InWokerPhoneNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialed number is read back from the view's text, which holds the driver
					// phone value that passed validation.
					showCallDialog(tv_C_InWokerPhoneNo.getText().toString());
				}
			});
		}
    }
    /**
     * Adds exactly two children per call, which the index arithmetic in initView depends on; the
     * divider height of 2 is in pixels, because LayoutParams takes raw sizes.
     */
    private void addItemView(String title, String desc) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View view = LayoutInflater.from(this).inflate(R.layout.left_15_282828_right_14_00a6f7_item_cell, null);
		TextView tv_cell_title = (TextView) view.findViewById(R.id.tv_cell_title);
		tv_cell_title.setText(title);
		TextView tv_cell_des = (TextView) view.findViewById(R.id.tv_cell_des);
		tv_cell_des.setText(desc);
		view.setLayoutParams(lp);
		View diviver = new View(this);
		diviver.setBackgroundColor(Color.parseColor("#f2f2f2"));
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,2);
		diviver.setLayoutParams(lp1);
		ll_content.addView(view);
		ll_content.addView(diviver);
	}
    private void showCallDialog(final String phoneNo) {
    	// The dialog title shows the number; only the positive button dials, passing the same
    	// number to callPhone.
    	myDialog.setGone().setTitle(phoneNo)
        	    .setMsg("")
        		.setNegativeButton("取消", null)
        		.setPositiveButton("呼叫", new View.OnClickListener() {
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
