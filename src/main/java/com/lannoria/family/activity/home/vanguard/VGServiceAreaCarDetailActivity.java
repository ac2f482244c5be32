/*
 * Shows one service-area car record passed in by Intent as title/value rows and lets the user call
 * the owner or driver number. onCreate reads the record, then initView builds nine rows through
 * addItemView, each a cell plus a divider in ll_content. Afterwards it finds the two phone cells
 * by child index, underlines and colors them, and routes taps to showCallDialog, which reuses one
 * dialog and hands the number to callPhone from the base activity.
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
import com.lannoria.family.model.VGServiceAreaCarBean;
import com.lannoria.family.utils.ValidatorUtil;
import com.lannoria.family.view.IOSDialog;

public class VGServiceAreaCarDetailActivity extends VGBaseActivity {

    private static final String TAG = VGServiceAreaCarDetailActivity.class.getSimpleName();

    private TextView tvTitle;

    /**
     * Read once from the "bean" extra; initView dereferences it without a null check, so the
     * caller must supply it.
     */
    private VGServiceAreaCarBean bean;

    /**
     * Created at the start of initView and reused for every call prompt.
     */
    IOSDialog myDialog = null;

    private LinearLayout ll_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vgstaff_basic_info_detail);

        bean = (VGServiceAreaCarBean) this.getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        myDialog = new IOSDialog(this).builder();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("服务区车辆详情");
        ll_content = (LinearLayout) findViewById(R.id.ll_content);

        addItemView("姓名", (null != bean.getC_PersonName()) ? bean.getC_PersonName() : "");
        addItemView("车号", (null != bean.getC_CarsCarNo()) ? bean.getC_CarsCarNo() : "");
        addItemView("车主联系方式", (null != bean.getC_CarsOwnerPhoneNo()) ? bean.getC_CarsOwnerPhoneNo() : "");
        String strIdentityNo = bean.getC_IdCard();
        // Keeps only the characters from index 3 up to length minus 4 between fixed masks, so
        // "abcd1234efgh" becomes "***d1234****". Math.max stops the end from falling before the
        // start, so values of 3 to 7 characters become seven asterisks.
        addItemView("身份证号", (null != strIdentityNo && strIdentityNo.length() != 0) ? "***"
                + strIdentityNo.substring(3, Math.max(3, strIdentityNo.length() - 4)) + "****" : "");
        addItemView("人员编号 ", (null != bean.getC_PersonNo()) ? bean.getC_PersonNo() : "");
        addItemView("所属服务区", (null != bean.getC_ServiceArea()) ? bean.getC_ServiceArea() : "");
        addItemView("所属内部单位", (null != bean.getC_DeptName()) ? bean.getC_DeptName() : "");
        addItemView("车辆类型", (null != bean.getI_CarsType()) ? bean.getI_CarsType() : "");
        addItemView("驾驶员联系方式", (null != bean.getC_PhoneNo()) ? bean.getC_PhoneNo() : "");

        // Each row adds a cell and a divider, so row n is child 2n of ll_content
        if (ValidatorUtil.validTelNumber(bean.getC_CarsOwnerPhoneNo()) || ValidatorUtil.validMobileNumber(bean.getC_CarsOwnerPhoneNo())) {
            // The owner contact is row 2, so it is child 4; the cast chain takes the cell root,
            // its first inner LinearLayout, then that layout's second child, whose text is dialed
            // on tap.
            final TextView tv_C_InWokerPhoneNo = (TextView) ((LinearLayout) ((LinearLayout) ll_content.getChildAt(4)).getChildAt(0)).getChildAt(1);
            tv_C_InWokerPhoneNo.getPaint().setFlags(tv_C_InWokerPhoneNo.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tv_C_InWokerPhoneNo.setTextColor(Color.parseColor("#00a6f7"));
            tv_C_InWokerPhoneNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCallDialog(tv_C_InWokerPhoneNo.getText().toString());
                }
            });
        }
        if (ValidatorUtil.validTelNumber(bean.getC_PhoneNo()) || ValidatorUtil.validMobileNumber(bean.getC_PhoneNo())) {
            // The driver contact is row 8, so it is child 16; inserting or reordering addItemView
            // calls above shifts both indices.
            final TextView tv_C_PhoneNo = (TextView) ((LinearLayout) ((LinearLayout) ll_content.getChildAt(16)).getChildAt(0)).getChildAt(1);
            tv_C_PhoneNo.getPaint().setFlags(tv_C_PhoneNo.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tv_C_PhoneNo.setTextColor(Color.parseColor("#00a6f7"));
            tv_C_PhoneNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCallDialog(tv_C_PhoneNo.getText().toString());
                }
            });
        }
    }

    /**
     * Adds exactly two children per call, the cell and then a divider 2 pixels tall, which the
     * index lookups in initView rely on. Explicit params are set because inflating with a null
     * parent leaves the cell without the layout root's own params.
     */
    private void addItemView(String title, String desc) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.left_15_282828_right_14_00a6f7_item_cell, null);
        ((TextView) view.findViewById(R.id.tv_cell_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_cell_des)).setText(desc);
        view.setLayoutParams(lp);
        View diviver = new View(this);
        diviver.setBackgroundColor(Color.parseColor("#f2f2f2"));
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 2);
        diviver.setLayoutParams(lp1);
        ll_content.addView(view);
        ll_content.addView(diviver);
    }

    /**
     * Sets the number as the dialog title with an empty message; the cancel button has no
     * listener, and the call button passes the number to callPhone.
     */
    private void showCallDialog(final String phoneNo) {
        myDialog.setGone().setTitle(phoneNo).setMsg("").setNegativeButton("取消", null).setPositiveButton("呼叫", new View.OnClickListener() {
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
