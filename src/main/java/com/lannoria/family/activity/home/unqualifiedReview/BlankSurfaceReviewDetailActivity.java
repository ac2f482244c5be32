package com.lannoria.family.activity.home.unqualifiedReview;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.UnqualifiedReviewDetailInfo;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.CustomDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handler serves every clickable control, telling them apart by view id, so any new
 * clickable view must be registered in initView and given a case in the switch.
 */
public class BlankSurfaceReviewDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = BlankSurfaceReviewDetailActivity.class.getSimpleName();
    /**
     * Type-specific body inflated in initView and added to mItemLl; which of the detail TextView
     * fields below are non-null depends on which layout this is.
     */
    private View viewInflate;
    /**
     * Bound only for types "1" and "3", and stays null for the other types, so it must only be
     * touched inside the matching type branches.
     */
    private TextView mOrderCountTv;
    private TextView mProductNameTv;
    /**
     * Bound for types "1", "3" and "4"; each of those layouts has a view with the same id, so one
     * field serves all three.
     */
    private TextView mProductSpecificationsTv;
    private TextView mDefect1Tv;
    private TextView mLocation1Tv;
    private TextView mLevel1Tv;
    private TextView mDetail1Tv;
    private TextView mDefect2Tv;
    private TextView mLocation2Tv;
    private TextView mLevel2Tv;
    private TextView mDetail2Tv;
    private TextView mDefect3Tv;
    private TextView mLocation3Tv;
    private TextView mLevel3Tv;
    private TextView mDetail3Tv;
    /**
     * Bound for types "2" and "4" from two different layouts that share the sample_no_tv id.
     */
    private TextView mSampleNoTv;
    private TextView mWeightTv;
    private TextView mBlankSpecificationsTv;
    private TextView mStoveNameTv;
    private TextView mSteelMakeCodeTv;
    private TextView mManageStatusTv;
    private TextView mGeTv;
    private TextView mGkTv;
    private TextView mGaTv;
    private TextView mResponseUnitTv;
    /**
     * Editable opinion text; its trimmed content is sent as Judge_view on submit and is compared
     * with judgeViewStr before a confirm is allowed.
     */
    private TextView mDealWith_Et;
    private TextView mReviewOrderNoTv;
    private TextView mReviewUnitTv;
    private TextView mReviewNameTv;
    private TextView mStoveNoTv;
    private TextView mOrderRemarkTv;
    private TextView mProductDateTv;
    private ImageView mBsrdLockIv;
    private TextView mCommitTv;
    private TextView mConfirmTv;
    private TextView mCancelTv;
    private LinearLayout mItemLl;
    private LinearLayout mResponseUnitLl;
    /**
     * Intent extra "1" to "4"; types "1" and "3" share a layout and the
     * lock/unlock/confirm/cancel/submit endpoints but call different detail endpoints.
     */
    private String type;
    private TextView mHeadTitleTv;
    /**
     * Record key taken from the intent; it is sent as judgeNo in every request and shown in the
     * bracketed toast messages.
     */
    private String judgeNoStr;
    /**
     * TEST_STS of the last fetched row; "C" blocks locking, submitting and confirming, and it is
     * the only non-empty value that lets cancel proceed.
     */
    private String reviewStatusStr;
    /**
     * LOCK_FL of the last fetched row; only the exact value "Y" counts as locked, both in isLocked
     * and in onClick.
     */
    private String lockFlStr;
    /**
     * LOCK_EMP of the last fetched row; when it is non-empty and differs from userNo, the unlock
     * request is refused on the client.
     */
    private String lockEmpStr;
    /**
     * Employee number read from the "loginResult" preferences in initActivity; it is null when
     * nothing is stored there, and it is sent as emplNo in every action request.
     */
    private String userNo;
    /**
     * Written by showDialog with the position of the last picked item; it stays -1 until the user
     * picks something.
     */
    private int statusIndex = -1;
    /**
     * Responsible-unit lookup: it resolves the DUTY_DEPT code from the server into a name and also
     * supplies the choices for the response unit picker.
     */
    private List<SelectItem> statusDatas = new ArrayList<>();
    /**
     * Lookup lists used in dealDetailInfoData to turn the DEFECT, DEGREE, POSITION and PROCESS
     * codes into display names.
     */
    private List<SelectItem> defectDatas = new ArrayList<>();
    private List<SelectItem> degreeDatas = new ArrayList<>();
    private List<SelectItem> positionDatas = new ArrayList<>();
    private List<SelectItem> handleDatas = new ArrayList<>();
    private TextView mUnqualifiedInformationDesTv;
    /**
     * JUDGE_VIEW as last fetched; confirm is refused when it is non-empty and the edited opinion
     * text no longer matches it.
     */
    private String judgeViewStr;
    /**
     * Opinion text captured in onClick just before a submit, because
     * requestConfirmCancelLockUnLock reads it from this field and not from a parameter.
     */
    private String judgeView;
    /**
     * Unit code taken from the response unit view's tag at submit time and sent as Duty_dept.
     */
    private String responseUnitStr;
    // 是否锁定，如果锁定，就禁止掉所有输入框及按钮
    private boolean isLocked = false;

    /**
     * Sets the shared layout first, because initView looks up its common views with findViewById.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_blank_surface_review_detail);
        // initData must fill the lookup lists before any response is parsed, and initView must
        // bind the views before initActivity clears them.
        initData();
        initView();
        initActivity();
    }

    /**
     * 加载基础数据
     */
    private void initData() {
        // Each entry holds a display name and an index, plus the code that dealDetailInfoData
        // compares with getType(); for example a DUTY_DEPT of "C" resolves to the third entry, and
        // that entry's name is then shown.
        statusDatas.add(new SelectItem("小型厂", 0, "A"));
        statusDatas.add(new SelectItem("大棒厂", 1, "B"));
        statusDatas.add(new SelectItem("高线厂", 2, "C"));
        statusDatas.add(new SelectItem("棒材新线", 3, "D"));
        statusDatas.add(new SelectItem("棒材老线", 4, "E"));
        statusDatas.add(new SelectItem("带钢厂", 5, "F"));
        statusDatas.add(new SelectItem("中棒厂", 6, "M"));
        statusDatas.add(new SelectItem("二炼钢", 7, "N"));
        statusDatas.add(new SelectItem("三炼钢", 8, "R"));

        // Defect codes "S00" to "S17"; a DEFECT1 of "S08" shows the name of the entry whose type
        // is "S08".
        defectDatas.add(new SelectItem("表面质量", 0, "S00"));
        defectDatas.add(new SelectItem("划痕", 1, "S01"));
        defectDatas.add(new SelectItem("结疤", 2, "S02"));
        defectDatas.add(new SelectItem("皮下气泡", 3, "S03"));
        defectDatas.add(new SelectItem("重接", 4, "S04"));
        defectDatas.add(new SelectItem("压痕", 5, "S05"));
        defectDatas.add(new SelectItem("擦伤", 6, "S06"));
        defectDatas.add(new SelectItem("夹杂", 7, "S07"));
        defectDatas.add(new SelectItem("裂纹", 8, "S08"));
        defectDatas.add(new SelectItem("气孔", 9, "S09"));
        defectDatas.add(new SelectItem("烂头", 10, "S10"));
        defectDatas.add(new SelectItem("凸块", 11, "S11"));
        defectDatas.add(new SelectItem("凹块", 12, "S12"));
        defectDatas.add(new SelectItem("分层", 13, "S13"));
        defectDatas.add(new SelectItem("冷溅", 14, "S14"));
        defectDatas.add(new SelectItem("割伤", 15, "S15"));
        defectDatas.add(new SelectItem("缩孔", 16, "S16"));
        defectDatas.add(new SelectItem("弯曲度超", 17, "S17"));

        // Position codes "1" to "4" overlap with the degree and handling codes, so each list is
        // searched only for its own field.
        positionDatas.add(new SelectItem("内弧", 0, "1"));
        positionDatas.add(new SelectItem("外弧", 1, "2"));
        positionDatas.add(new SelectItem("端部", 2, "3"));
        positionDatas.add(new SelectItem("侧面", 3, "4"));

        degreeDatas.add(new SelectItem("轻微", 0, "1"));
        degreeDatas.add(new SelectItem("较严重", 1, "2"));
        degreeDatas.add(new SelectItem("严重", 2, "3"));

        // Handling codes for the PROCESS1 to PROCESS3 fields; a code with no entry here leaves its
        // view empty.
        handleDatas.add(new SelectItem("火焰切割", 0, "1"));
        handleDatas.add(new SelectItem("表面修磨", 1, "2"));
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    private void initView() {
        // getExtras() must not be null, because both "type" and "judgeNo" are read from it without
        // a check.
        type = getIntent().getExtras().getString("type");
        judgeNoStr = getIntent().getExtras().getString("judgeNo");

        // Types "1" and "3" get the layout with three rows of defect, location, degree and
        // handling, which are filled from the matching numbered server fields.
        if ("1".equals(type) || "3".equals(type)) {
            viewInflate = View.inflate(BlankSurfaceReviewDetailActivity.this, R.layout.blank_surface_review_detail_1_layout, null);
            mOrderCountTv = (TextView) viewInflate.findViewById(R.id.order_count_tv);
            mProductNameTv = (TextView) viewInflate.findViewById(R.id.product_name_tv);
            mProductSpecificationsTv = (TextView) viewInflate.findViewById(R.id.product_specifications_tv);
            mDefect1Tv = (TextView) viewInflate.findViewById(R.id.defect1_tv);
            mLocation1Tv = (TextView) viewInflate.findViewById(R.id.location1_tv);
            mLevel1Tv = (TextView) viewInflate.findViewById(R.id.level1_tv);
            mDetail1Tv = (TextView) viewInflate.findViewById(R.id.detail1_tv);
            mDefect2Tv = (TextView) viewInflate.findViewById(R.id.defect2_tv);
            mLocation2Tv = (TextView) viewInflate.findViewById(R.id.location2_tv);
            mLevel2Tv = (TextView) viewInflate.findViewById(R.id.level2_tv);
            mDetail2Tv = (TextView) viewInflate.findViewById(R.id.detail2_tv);
            mDefect3Tv = (TextView) viewInflate.findViewById(R.id.defect3_tv);
            mLocation3Tv = (TextView) viewInflate.findViewById(R.id.location3_tv);
            mLevel3Tv = (TextView) viewInflate.findViewById(R.id.level3_tv);
            mDetail3Tv = (TextView) viewInflate.findViewById(R.id.detail3_tv);
        } else if ("2".equals(type)) {
            viewInflate = View.inflate(BlankSurfaceReviewDetailActivity.this, R.layout.blank_surface_review_detail_2_layout, null);
            mSampleNoTv = (TextView) viewInflate.findViewById(R.id.sample_no_tv);
            mStoveNameTv = (TextView) viewInflate.findViewById(R.id.stove_name_tv);
            mSteelMakeCodeTv = (TextView) viewInflate.findViewById(R.id.steel_make_code_tv);
            mManageStatusTv = (TextView) viewInflate.findViewById(R.id.manage_status_tv);
            mGeTv = (TextView) viewInflate.findViewById(R.id.ge_tv);
            mGkTv = (TextView) viewInflate.findViewById(R.id.gk_tv);
            mGaTv = (TextView) viewInflate.findViewById(R.id.ga_tv);
        } else if ("4".equals(type)) {
            viewInflate = View.inflate(BlankSurfaceReviewDetailActivity.this, R.layout.blank_surface_review_detail_3_layout, null);
            mSampleNoTv = (TextView) viewInflate.findViewById(R.id.sample_no_tv);
            mWeightTv = (TextView) viewInflate.findViewById(R.id.weight_tv);
            mProductSpecificationsTv = (TextView) viewInflate.findViewById(R.id.product_specifications_tv);
            mBlankSpecificationsTv = (TextView) viewInflate.findViewById(R.id.blank_specifications_tv);
        }

        // These views belong to the activity's own layout and exist for every type, so clearData
        // and dealDetailInfoData set them without checking the type.
        mBsrdLockIv = (ImageView) findViewById(R.id.bsrd_lock_iv);
        mCommitTv = (TextView) findViewById(R.id.commit_tv);
        mConfirmTv = (TextView) findViewById(R.id.confirm_tv);
        mCancelTv = (TextView) findViewById(R.id.cancel_tv);
        mResponseUnitLl = (LinearLayout) findViewById(R.id.response_unit_ll);
        mResponseUnitTv = (TextView) findViewById(R.id.response_unit_tv);
        mHeadTitleTv = (TextView) findViewById(R.id.head_title_tv);
        mDealWith_Et = (TextView) findViewById(R.id.dealwith_et);
        mReviewOrderNoTv = (TextView) findViewById(R.id.review_order_no_tv);
        mReviewUnitTv = (TextView) findViewById(R.id.review_unit_tv);
        mReviewNameTv = (TextView) findViewById(R.id.review_name_tv);
        mStoveNoTv = (TextView) findViewById(R.id.stove_no_tv);
        mOrderRemarkTv = (TextView) findViewById(R.id.order_remark_tv);
        mProductDateTv = (TextView) findViewById(R.id.product_date_tv);
        mItemLl = (LinearLayout) findViewById(R.id.item_ll);
        // The inflated body is the only child added here; for a type outside "1" to "4",
        // viewInflate stays null.
        mItemLl.addView(viewInflate);
        mItemLl.setBackgroundResource(R.color.white);
        mItemLl.setFocusable(true);
        mItemLl.setClickable(true);
        mUnqualifiedInformationDesTv = (TextView) findViewById(R.id.unqualified_information_des_tv);

        // Clicks from the lock icon, the response unit row and the three action buttons all go to
        // onClick.
        mBsrdLockIv.setOnClickListener(this);
        mResponseUnitLl.setOnClickListener(this);
        mCommitTv.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
    }

    private void initActivity() {
        // userNo is read once per activity, so a later change to the stored login is not seen
        // until the screen is opened again.
        SharedPreferences sp = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = sp.getString("userNo", null);


        // The title follows the same type codes that select the layout and the endpoints.
        if ("1".equals(type)) {
            mHeadTitleTv.setText("坯料表面评审");
        } else if ("2".equals(type)) {
            mHeadTitleTv.setText("冶炼成分评审");
        } else if ("3".equals(type)) {
            mHeadTitleTv.setText("材表面评审");
        } else if ("4".equals(type)) {
            mHeadTitleTv.setText("材质性能评审");
        }

        // Blanks the views and resets the state fields before the first fetch; with lockFlStr
        // empty, the controls start unlocked.
        clearData();
        // flag 0 makes the request show a progress dialog and close it in every callback.
        requestDetailInfoData(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 锁定
            case R.id.bsrd_lock_iv:
                // The lock icon toggles: if the record is locked ("Y") it tries to unlock (action
                // 2), otherwise it tries to lock (action 1). A finished record ("C") is refused
                // either way. The icon itself is never disabled by locked(), so this path stays
                // reachable while the other controls are off.
                if (!TextUtils.isEmpty(lockFlStr) && "Y".equals(lockFlStr)) {
                    if (!TextUtils.isEmpty(reviewStatusStr) && "C".equals(reviewStatusStr)) {
                        // 评审已经完成
                        CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, "【" + judgeNoStr + "】 || '评审已经结束';", 1000);
                        return;
                    } else if (!TextUtils.isEmpty(lockEmpStr) && !userNo.equals(lockEmpStr)) {
                        CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, "【" + judgeNoStr + "】|| '该评审已锁住，请联系【" + lockEmpStr + "】先解锁,您没有权限解锁！！！';", 1000);
                        return;
                    } else {
                        // Unlock; the refetch after a success updates lockFlStr and switches the
                        // controls back on through isLocked.
                        requestConfirmCancelLockUnLock(0, 2);
                    }
                } else {
                    if (!TextUtils.isEmpty(reviewStatusStr) && "C".equals(reviewStatusStr)) {
                        // 评审已经完成
                        CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, "【" + judgeNoStr + "】 || '评审已经结束';", 1000);
                        return;
                    } else {
                        // Lock; the server decides whether it succeeds, and the refetch then
                        // reports the new LOCK_FL and LOCK_EMP.
                        requestConfirmCancelLockUnLock(0, 1);
                    }
                }
                break;
            // 提交
            case R.id.commit_tv:
                // Submit checks run in this order: a responsible unit must be shown, the record
                // must not be finished, and it must not be locked.
                String reviewUnitStr = mResponseUnitTv.getText().toString().trim();
                if (TextUtils.isEmpty(reviewUnitStr)) {
                    CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, "当前【责任单位】不能为空", 1000);
                    return;
                } else if (!TextUtils.isEmpty(reviewStatusStr) && "C".equals(reviewStatusStr)) {
                    // 评审已经完成
                    CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, "【" + judgeNoStr + "】 || '评审已经结束';", 1000);
                    return;
                } else if (!TextUtils.isEmpty(lockFlStr) && "Y".equals(lockFlStr)) {
                    CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, "【" + judgeNoStr + "】 || '评审已经锁定';", 1000);
                    return;
                } else {
                    // The view's text is only set together with its tag, in dealDetailInfoData and
                    // in showDialog, so non-empty text means one of those set the code read here.
                    responseUnitStr = mResponseUnitTv.getTag().toString().trim();
                    // Both values are stored in fields, because the request builder for action 5
                    // reads judgeView and responseUnitStr from there.
                    judgeView = mDealWith_Et.getText().toString().trim();
                    requestConfirmCancelLockUnLock(0, 5);
                }
                break;
            // 确认
            case R.id.confirm_tv:
                // Confirm is refused while the opinion differs from the last fetched JUDGE_VIEW;
                // for example, fetched "ok" and edited "ok2" is refused until a submit and refetch
                // bring judgeViewStr to "ok2". An empty judgeViewStr skips this check.
                String dealwithStr = mDealWith_Et.getText().toString().trim();
                if (!TextUtils.isEmpty(judgeViewStr) && !judgeViewStr.equals(dealwithStr)) {
                    CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, "【" + judgeNoStr + "】 || '评审内容有修改,请先提交评审内容，再结束评审！！！';", 1000);
                    return;
                } else if (!TextUtils.isEmpty(reviewStatusStr) && "C".equals(reviewStatusStr)) {
                    // 评审已经完成
                    CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, "【" + judgeNoStr + "】 || '评审已经结束';", 1000);
                    return;
                } else if (!TextUtils.isEmpty(lockFlStr) && "Y".equals(lockFlStr)) {
                    CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, "【" + judgeNoStr + "】 || '评审已经锁定';", 1000);
                    return;
                } else {
                    requestConfirmCancelLockUnLock(0, 3);
                }
                break;
            // 取消
            case R.id.cancel_tv:
                // Cancel only goes ahead when the status is "C" or empty; any other non-empty
                // status gets a toast.
                if (!TextUtils.isEmpty(reviewStatusStr) && !"C".equals(reviewStatusStr)) {
                    CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, "【" + judgeNoStr + "】 || '评审没有确认';", 1000);
                    return;
                } else {
                    // Only one hard-coded employee number may send the cancel (action 4); every
                    // other user gets a toast.
                    if (!"009100".equals(userNo)) {
                        CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, "'该工号没有权限，请联系【张伟】！！！';", 1000);
                        return;
                    } else {
                        requestConfirmCancelLockUnLock(0, 4);
                    }
                }
                break;
            // 责任单位
            case R.id.response_unit_ll:
                // The picker only changes the text and tag of mResponseUnitTv; nothing is sent
                // until the user submits.
                showDialog(mResponseUnitTv, statusDatas);
                break;
            default:
                break;
        }
    }

    /**
     * Switches off the response unit picker, all three action buttons and opinion editing, and
     * shows the locked icon; the lock icon's own click handling is left as it is.
     */
    private void locked() {
        // 锁定
        mBsrdLockIv.setBackgroundResource(R.drawable.locked_white);
        mResponseUnitLl.setClickable(false);
        mCommitTv.setClickable(false);
        mConfirmTv.setClickable(false);
        mCancelTv.setClickable(false);
        mDealWith_Et.setCursorVisible(false);
        mDealWith_Et.setClickable(false);
        mDealWith_Et.setFocusable(false);
        mDealWith_Et.setFocusableInTouchMode(false);
    }

    /**
     * Reverses every change made by locked(); both are called only from isLocked, so the on-screen
     * state always follows the last lockFlStr.
     */
    private void unlocked() {
        // 解锁
        mBsrdLockIv.setBackgroundResource(R.drawable.unlocked_white);
        mResponseUnitLl.setClickable(true);
        mCommitTv.setClickable(true);
        mConfirmTv.setClickable(true);
        mCancelTv.setClickable(true);
        mDealWith_Et.setCursorVisible(true);
        mDealWith_Et.setClickable(true);
        mDealWith_Et.setFocusable(true);
        mDealWith_Et.setFocusableInTouchMode(true);
    }

    /**
     * 请求【锁定/解锁/确认/取消/提交】接口
     *
     * @param action 操作行为标识: 1-锁定，2-解锁，3-确认，4-取消，5-提交
     */
    private void requestConfirmCancelLockUnLock(int flag, int action) {
        // A new DialogUtil is made for each call, and the callbacks close this same instance;
        // every current caller passes flag 0, so the dialog is always shown.
        DialogUtil dialogUtil = new DialogUtil(BlankSurfaceReviewDetailActivity.this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }

        // url stays empty when type is outside "1" to "4" or action is outside 1 to 5.
        String url = "";
        Map<String, String> params = new HashMap<>();
        // Type "1" and type "3" use the same five endpoints; types "2" and "4" each have their own
        // set.
        if ("1".equals(type)) {
            switch (action) {
                case 1:
                    url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESJNL_A";
                    break;
                case 2:
                    url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESJNUL_A";
                    break;
                case 3:
                    url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESJNRC_A";
                    break;
                case 4:
                    url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESJNUR_A";
                    break;
                case 5:
                    url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESJNRI_A";
                    // Only submit (action 5) sends the opinion, URL-encoded through TextUtil,
                    // together with the unit code; the other actions send only the key and
                    // employee.
                    params.put("Judge_view", TextUtil.toURLEncoded(judgeView));
                    params.put("Duty_dept", responseUnitStr);
                    break;
            }
        } else if ("2".equals(type)) {
            switch (action) {
                case 1:
                    url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESHJNL_A";
                    break;
                case 2:
                    url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESHJNUL_A";
                    break;
                case 3:
                    url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESHJNRC_A";
                    break;
                case 4:
                    url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESHJNUR_A";
                    break;
                case 5:
                    url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESHJNRI_A";
                    params.put("Judge_view", TextUtil.toURLEncoded(judgeView));
                    params.put("Duty_dept", responseUnitStr);
                    break;
            }
        } else if ("3".equals(type)) {
            switch (action) {
                case 1:
                    url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESJNL_A";
                    break;
                case 2:
                    url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESJNUL_A";
                    break;
                case 3:
                    url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESJNRC_A";
                    break;
                case 4:
                    url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESJNUR_A";
                    break;
                case 5:
                    url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESJNRI_A";
                    params.put("Judge_view", TextUtil.toURLEncoded(judgeView));
                    params.put("Duty_dept", responseUnitStr);
                    break;
            }
        } else if ("4".equals(type)) {
            switch (action) {
                case 1:
                    url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESRJNL_A";
                    break;
                case 2:
                    url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESRJNUL_A";
                    break;
                case 3:
                    url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESRJNRC_A";
                    break;
                case 4:
                    url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESRJNUR_A";
                    break;
                case 5:
                    url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESRJNRI_A";
                    params.put("Judge_view", TextUtil.toURLEncoded(judgeView));
                    params.put("Duty_dept", responseUnitStr);
                    break;
            }
        }

        // Every action sends the record key and the current user's employee number.
        params.put("judgeNo", judgeNoStr);
        params.put("emplNo", userNo);

        Log.d(TAG, "url=" + url + "||" + params.toString());
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        // On failure and on error the dialog is closed and a fixed toast is shown; only onSuccess
        // goes on to parse the body.
        okHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                dealConfirmCancelLockUnLockData(flag, action, resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * 解析【确认/取消/锁定/解锁】接口返回的数据
     * @param flag
     * @param action 操作行为标识: 1-锁定，2-解锁，3-确认，4-取消，5-提交
     * @param resString
     */
    private void dealConfirmCancelLockUnLockData(int flag, int action, String resString) {
        // status is compared with "200" ignoring case; a missing or null status becomes "" and
        // takes the failure branch, and msg is shown in both branches.
        Log.d(TAG, "返回的数据：" + resString);
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            String message = jsonObject.isNull("msg") ? "" : jsonObject.getString("msg");
            if ("200".equalsIgnoreCase(status)) {
                CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, message, 1000);

                // Refetching after any successful action reloads the lock flag, lock holder and
                // status from the server, so the next onClick checks and the lock icon match the
                // server.
                requestDetailInfoData(0);

            } else {
                CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, message, 1000);
            }
        } catch (JSONException e) {
            // A body that is not a JSON object, or a value that cannot be read as a string, lands
            // here and gets a generic server-error toast.
            e.printStackTrace();
            CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, "服务器异常！", 1000);
        }
    }

    /**
     * 提交评审内容
     */
    private void requestCommit(int flag, String judgeView, String dutyDept) {
        // Sends a submit the same way as action 5 of requestConfirmCancelLockUnLock, but it takes
        // the opinion and unit code as parameters instead of reading the fields.
        DialogUtil dialogUtil = new DialogUtil(BlankSurfaceReviewDetailActivity.this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }

        String url = "";
        Map<String, String> params = new HashMap<>();
        // These endpoints match the action 5 endpoints for each type, with type "3" again sharing
        // the type "1" endpoint.
        if ("1".equals(type)) {
            url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESJNRI_A";
        } else if ("2".equals(type)) {
            url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESHJNRI_A";
        } else if ("3".equals(type)) {
            url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESJNRI_A";
        } else if ("4".equals(type)) {
            url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESRJNRI_A";
        }

        params.put("judgeNo", judgeNoStr);
        params.put("emplNo", userNo);
        // The opinion is URL-encoded through TextUtil before it is posted, the same as in action
        // 5.
        params.put("Judge_view", TextUtil.toURLEncoded(judgeView));
        params.put("Duty_dept", dutyDept);

        Log.d(TAG, "url=" + url + "||" + params.toString());
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        okHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                // Unlike the action path, a successful result here does not trigger a refetch of
                // the record.
                dealCommitData(flag, resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * 解析提交评审内容接口返回的数据
     * @param flag
     * @param resString
     */
    private void dealCommitData(int flag, String resString) {
        // Shows the server message only when status is not "200"; a successful submit gives no
        // toast and leaves the views as they are.
        Log.d(TAG, "返回的数据：" + resString);
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            String message = jsonObject.isNull("msg") ? "" : jsonObject.getString("msg");
            if (!"200".equalsIgnoreCase(status)) {
                CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, message, 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, "服务器异常！", 1000);
        }
    }

    /**
     * 获取评审详细信息
     */
    private void requestDetailInfoData(int flag) {
        // The detail request sends only judgeNo; here types "1" and "3" call different endpoints
        // even though they share one layout.
        final DialogUtil dialogUtil = new DialogUtil(BlankSurfaceReviewDetailActivity.this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }

        String url = "";
        Map<String, String> params = new HashMap<>();
        if ("1".equals(type)) {
            url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESJD_A";
        } else if ("2".equals(type)) {
            url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESHJD_A";
        } else if ("3".equals(type)) {
            url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESBJD_A";
        } else if ("4".equals(type)) {
            url = "http://gw.erp-host.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESRJD_A";
        }

        params.put("judgeNo", judgeNoStr);

        Log.d(TAG, "url=" + url + "||" + params.toString());
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        okHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                // Passes the activity's type field, so the parser fills the same views that
                // initView bound.
                dealDetailInfoData(type, resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, "请求数据错误", 1000);
            }
        });

    }

    /**
     * 解析评审详细信息接口返回的数据
     * @param resString
     */
    private void dealDetailInfoData(String type, String resString) {
        // Expects "backmsg" to hold a JSON array encoded as a string, which Gson turns into a
        // list; only the first row is shown.
        Log.d(TAG, "返回的数据：" + resString);
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            String message = jsonObject.isNull("msg") ? "" : jsonObject.getString("msg");
            if ("200".equalsIgnoreCase(status)) {

                Gson gson = new Gson();
                // getString throws JSONException when "backmsg" is missing, and that goes to the
                // catch below.
                List<UnqualifiedReviewDetailInfo> datas = gson.fromJson(jsonObject.getString("backmsg"), new TypeToken<List<UnqualifiedReviewDetailInfo>>() {}.getType());

                // Clearing first means a field missing from the new row does not keep the value of
                // an earlier fetch; it also unlocks the controls until isLocked runs with the new
                // flag.
                clearData();

                // An empty array counts as "record not found": the server message is shown and the
                // views stay cleared.
                if (datas.size() != 0) {
                    if ("1".equals(type) || "3".equals(type)) {
                        mOrderCountTv.setText(datas.get(0).getPSPSC());
                        mProductNameTv.setText(datas.get(0).getPRO_NAME());
                        mProductSpecificationsTv.setText(datas.get(0).getPROD_SIZE());

                        // A non-empty code is looked up by getType(), and a match sets both the
                        // name and the tag. A code with no match leaves the text blank after
                        // clearData, and the tag keeps any earlier value. An empty or null code is
                        // written as-is. The same rule holds for the eleven similar blocks below.
                        if (!TextUtils.isEmpty(datas.get(0).getDEFECT1())) {
                            for (SelectItem selectItem : defectDatas) {
                                if (selectItem.getType().equals(datas.get(0).getDEFECT1())) {
                                    mDefect1Tv.setText(selectItem.getName());
                                    mDefect1Tv.setTag(selectItem.getType());
                                }
                            }
                        } else {
                            mDefect1Tv.setText(datas.get(0).getDEFECT1());
                        }

                        if (!TextUtils.isEmpty(datas.get(0).getDEFECT2())) {
                            for (SelectItem selectItem : defectDatas) {
                                if (selectItem.getType().equals(datas.get(0).getDEFECT2())) {
                                    mDefect2Tv.setText(selectItem.getName());
                                    mDefect2Tv.setTag(selectItem.getType());
                                }
                            }
                        } else {
                            mDefect2Tv.setText(datas.get(0).getDEFECT2());
                        }

                        if (!TextUtils.isEmpty(datas.get(0).getDEFECT3())) {
                            for (SelectItem selectItem : defectDatas) {
                                if (selectItem.getType().equals(datas.get(0).getDEFECT3())) {
                                    mDefect3Tv.setText(selectItem.getName());
                                    mDefect3Tv.setTag(selectItem.getType());
                                }
                            }
                        } else {
                            mDefect3Tv.setText(datas.get(0).getDEFECT3());
                        }

                        if (!TextUtils.isEmpty(datas.get(0).getPOSITION1())) {
                            for (SelectItem selectItem : positionDatas) {
                                if (selectItem.getType().equals(datas.get(0).getPOSITION1())) {
                                    mLocation1Tv.setText(selectItem.getName());
                                    mLocation1Tv.setTag(selectItem.getType());
                                }
                            }
                        } else {
                            mLocation1Tv.setText(datas.get(0).getPOSITION1());
                        }

                        if (!TextUtils.isEmpty(datas.get(0).getPOSITION2())) {
                            for (SelectItem selectItem : positionDatas) {
                                if (selectItem.getType().equals(datas.get(0).getPOSITION2())) {
                                    mLocation2Tv.setText(selectItem.getName());
                                    mLocation2Tv.setTag(selectItem.getType());
                                }
                            }
                        } else {
                            mLocation2Tv.setText(datas.get(0).getPOSITION2());
                        }

                        if (!TextUtils.isEmpty(datas.get(0).getPOSITION3())) {
                            for (SelectItem selectItem : positionDatas) {
                                if (selectItem.getType().equals(datas.get(0).getPOSITION3())) {
                                    mLocation3Tv.setText(selectItem.getName());
                                    mLocation3Tv.setTag(selectItem.getType());
                                }
                            }
                        } else {
                            mLocation3Tv.setText(datas.get(0).getPOSITION3());
                        }

                        if (!TextUtils.isEmpty(datas.get(0).getDEGREE1())) {
                            for (SelectItem selectItem : degreeDatas) {
                                if (selectItem.getType().equals(datas.get(0).getDEGREE1())) {
                                    mLevel1Tv.setText(selectItem.getName());
                                    mLevel1Tv.setTag(selectItem.getType());
                                }
                            }
                        } else {
                            mLevel1Tv.setText(datas.get(0).getDEGREE1());
                        }

                        if (!TextUtils.isEmpty(datas.get(0).getDEGREE2())) {
                            for (SelectItem selectItem : degreeDatas) {
                                if (selectItem.getType().equals(datas.get(0).getDEGREE2())) {
                                    mLevel2Tv.setText(selectItem.getName());
                                    mLevel2Tv.setTag(selectItem.getType());
                                }
                            }
                        } else {
                            mLevel2Tv.setText(datas.get(0).getDEGREE2());
                        }

                        if (!TextUtils.isEmpty(datas.get(0).getDEGREE3())) {
                            for (SelectItem selectItem : degreeDatas) {
                                if (selectItem.getType().equals(datas.get(0).getDEGREE3())) {
                                    mLevel3Tv.setText(selectItem.getName());
                                    mLevel3Tv.setTag(selectItem.getType());
                                }
                            }
                        } else {
                            mLevel3Tv.setText(datas.get(0).getDEGREE3());
                        }

                        if (!TextUtils.isEmpty(datas.get(0).getPROCESS1())) {
                            for (SelectItem selectItem : handleDatas) {
                                if (selectItem.getType().equals(datas.get(0).getPROCESS1())) {
                                    mDetail1Tv.setText(selectItem.getName());
                                    mDetail1Tv.setTag(selectItem.getType());
                                }
                            }
                        } else {
                            mDetail1Tv.setText(datas.get(0).getPROCESS1());
                        }

                        if (!TextUtils.isEmpty(datas.get(0).getPROCESS2())) {
                            for (SelectItem selectItem : handleDatas) {
                                if (selectItem.getType().equals(datas.get(0).getPROCESS2())) {
                                    mDetail2Tv.setText(selectItem.getName());
                                    mDetail2Tv.setTag(selectItem.getType());
                                }
                            }
                        } else {
                            mDetail2Tv.setText(datas.get(0).getPROCESS2());
                        }

                        if (!TextUtils.isEmpty(datas.get(0).getPROCESS3())) {
                            for (SelectItem selectItem : handleDatas) {
                                if (selectItem.getType().equals(datas.get(0).getPROCESS3())) {
                                    mDetail3Tv.setText(selectItem.getName());
                                    mDetail3Tv.setTag(selectItem.getType());
                                }
                            }
                        } else {
                            mDetail3Tv.setText(datas.get(0).getPROCESS3());
                        }

                    } else if ("2".equals(type)) {
                        mSampleNoTv.setText(datas.get(0).getSAMPLE_CD());
                        mStoveNameTv.setText(datas.get(0).getHEAT_ORDER());
                        mSteelMakeCodeTv.setText(datas.get(0).getSTEEL_NO());
                        // CHECK_FL values "0", "1", "A" and "N" are shown with a label added after
                        // a dash; any other value is shown unchanged.
                        if ("0".equals(datas.get(0).getCHECK_FL())) {
                            mManageStatusTv.setText(datas.get(0).getCHECK_FL() + "-GE合格");
                        } else if ("1".equals(datas.get(0).getCHECK_FL())) {
                            mManageStatusTv.setText(datas.get(0).getCHECK_FL() + "-GK合格");
                        } else if ("A".equals(datas.get(0).getCHECK_FL())) {
                            mManageStatusTv.setText(datas.get(0).getCHECK_FL() + "-GA合格");
                        } else if ("N".equals(datas.get(0).getCHECK_FL())) {
                            mManageStatusTv.setText(datas.get(0).getCHECK_FL() + "-不合格");
                        } else {
                            mManageStatusTv.setText(datas.get(0).getCHECK_FL());
                        }
                        mGeTv.setText(datas.get(0).getGE_NO());
                        mGkTv.setText(datas.get(0).getGK_NO());
                        mGaTv.setText(datas.get(0).getGA_NO());
                    } else if ("4".equals(type)) {
                        mSampleNoTv.setText(datas.get(0).getSMP_NO());
                        mWeightTv.setText(datas.get(0).getPROD_WEIGHT());
                        mProductSpecificationsTv.setText(datas.get(0).getPROD_SIZE());
                        mBlankSpecificationsTv.setText(datas.get(0).getPROD_SLAB_SIZE());
                    }

                    // DUTY_DEPT is resolved through the unit list; an empty or unknown code leaves
                    // the unit text blank, which blocks submit until the user picks a unit.
                    if (!TextUtils.isEmpty(datas.get(0).getDUTY_DEPT())) {
                        for (SelectItem selectItem : statusDatas) {
                            if (selectItem.getType().equals(datas.get(0).getDUTY_DEPT())) {
                                mResponseUnitTv.setText(selectItem.getName());
                                mResponseUnitTv.setTag(selectItem.getType());
                            }
                        }
                    }
                    mDealWith_Et.setText(datas.get(0).getJUDGE_VIEW());
                    mReviewOrderNoTv.setText(datas.get(0).getJUDGE_NO());
                    mReviewUnitTv.setText(datas.get(0).getJUDGE_NAME());
                    mReviewNameTv.setText(datas.get(0).getJUDGE_EMP_LIST());
                    mStoveNoTv.setText(datas.get(0).getHEAT_NO());
                    mOrderRemarkTv.setText(datas.get(0).getSTDSPEC());
                    mProductDateTv.setText(datas.get(0).getPROD_DATE());
                    mUnqualifiedInformationDesTv.setText(datas.get(0).getUN_VIEW());

                    // 非空检查使用
                    judgeViewStr = datas.get(0).getJUDGE_VIEW();
                    // 评审状态，C-结束
                    reviewStatusStr = datas.get(0).getTEST_STS();
                    // The four state fields are set only after every view is filled, and isLocked
                    // then applies the new lock flag to the controls.
                    lockFlStr = datas.get(0).getLOCK_FL();
                    lockEmpStr = datas.get(0).getLOCK_EMP();

                    isLocked();
                } else {
                    CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, message, 1000);
                }
            } else {
                CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, message, 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(BlankSurfaceReviewDetailActivity.this, "服务器异常！", 1000);
        }

    }

    /**
     * Blanks only the detail views bound for the current type, because the other type-specific
     * fields are null; tags set by earlier lookups are not reset.
     */
    private void clearData() {
        if ("1".equals(type) || "3".equals(type)) {
            mOrderCountTv.setText("");
            mProductNameTv.setText("");
            mProductSpecificationsTv.setText("");
            mDefect1Tv.setText("");
            mLocation1Tv.setText("");
            mLevel1Tv.setText("");
            mDetail1Tv.setText("");
            mDefect2Tv.setText("");
            mLocation2Tv.setText("");
            mLevel2Tv.setText("");
            mDetail2Tv.setText("");
            mDefect3Tv.setText("");
            mLocation3Tv.setText("");
            mLevel3Tv.setText("");
            mDetail3Tv.setText("");
        } else if ("2".equals(type)) {
            mSampleNoTv.setText("");
            mStoveNameTv.setText("");
            mSteelMakeCodeTv.setText("");
            mManageStatusTv.setText("");
            mGeTv.setText("");
            mGkTv.setText("");
            mGaTv.setText("");
        } else if ("4".equals(type)) {
            mSampleNoTv.setText("");
            mWeightTv.setText("");
            mProductSpecificationsTv.setText("");
            mBlankSpecificationsTv.setText("");
        }

        // These views exist for every type and are always cleared.
        mResponseUnitTv.setText("");
        mDealWith_Et.setText("");
        mReviewOrderNoTv.setText("");
        mReviewUnitTv.setText("");
        mReviewNameTv.setText("");
        mStoveNoTv.setText("");
        mOrderRemarkTv.setText("");
        mProductDateTv.setText("");
        mUnqualifiedInformationDesTv.setText("");

        // 非空检查使用
        judgeViewStr = "";
        // 评审状态，C-结束
        reviewStatusStr = "";
        // All four state fields become empty, so the onClick checks behave as if the record is
        // neither finished nor locked until the next successful fetch.
        lockFlStr = "";
        lockEmpStr = "";

        // With lockFlStr now empty, this always takes the unlocked branch.
        isLocked();
    }

    private void isLocked() {
        // Only the exact value "Y" locks; null, empty, lowercase or any other value unlocks.
        if (!TextUtils.isEmpty(lockFlStr) && "Y".equals(lockFlStr)) {
            locked();
        } else {
            unlocked();
        }
    }

    private void showDialog(final TextView tv, final List<SelectItem> datas) {
        // The dialog lists the given items and writes the chosen one into the given view, so the
        // same helper can drive any code/name picker.
        final CustomDialog customDialog = new CustomDialog(BlankSurfaceReviewDetailActivity.this, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The chosen position is saved, and the view gets the entry's name as text and its
                // code as tag, which onClick later reads as the unit code for submit.
                statusIndex = position;
                tv.setText(datas.get(position).getName());
                tv.setTag(datas.get(position).getType());
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

}
