/*
 * Shows and edits one guard request master record, whose status and actions come from a remote
 * server. onCreateView reads the "type" and "seqNo" arguments, loads the current user's info and,
 * when type is "1", loads the existing record. It then builds a popup menu whose positions map to
 * create, modify, delete and confirm. Create and modify validate the input fields and post them;
 * query, confirm, create and modify responses all go through dealDate. dealDate fills the views,
 * stores the record in vanGuardMaster, locks the inputs unless the status is "N-新增", and posts the
 * record's seqNo and status to EventBus. vanGuardMaster is shared state that decides whether
 * modify, delete and confirm may run.
 */
package com.lannoria.family.activity.fragment.logisticsfragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.activity.home.vanguard.VanGuardDetailActivity;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.VanGuardMaster;
import com.lannoria.family.model.VanGuardUserInfo;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.utils.ValidatorUtil;
import com.lannoria.family.view.MyPopupWindow;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：物流保安主档
 */
public class VanGuardMasterFragment extends BaseFragment implements VanGuardDetailActivity.ShowMenu {
    /**
     * Returned by getFragmentName as this fragment's name.
     */
    private static final String TAG = VanGuardMasterFragment.class.getSimpleName();
    /**
     * Root view inflated in onCreateView; every findViewById in initViews goes through it.
     */
    private View roorView;
    private TextView mGuardTabunitTv;
    private TextView mGuardTabpersonTv;
    private TextView mGuardTabtimeTv;
    private TextView mGuardApplynoTv;
    private EditText mGuardReasonEt;
    private EditText mGuardPhoneEt;
    private EditText mGuardOrdernoEt;
    private TextView mGuardStatusTv;
    /**
     * Read from the "loginResult" preferences with a null default, then sent with the user-info
     * request and with every create or modify.
     */
    private String userNo;
    private SharedPreferences preferences;
    /**
     * "1" means an existing record is opened, so its detail is loaded and the menu has three
     * entries; any other value means a new record, with a four-entry menu that starts with create.
     */
    private String type;
    /**
     * Set from the arguments only when type is "1", and used solely by requestDetail("1").
     */
    private String seqNo;
    private LinearLayout mContainerLl;
    private MyPopupWindow popupWindow;
    /**
     * Menu entries; each entry's index is the position that onItemClick receives, so order here
     * fixes which action a tap runs.
     */
    private List<SelectItem> selectItemList = new ArrayList<>();
    /****
     * 新增主档需要的数据
     ***/
    private String guardReason;
    private String guarPhone;
    /**
     * Last record parsed by dealDate; null until a server response succeeds, and every modify,
     * delete or confirm checks it first.
     */
    private VanGuardMaster vanGuardMaster;
    private String guardOrderNo;
    private TextView mGuardUpdatepersonTv;
    private TextView mGuardUpdatedateTv;
    /**
     * Counter raised by each message 0 on handler; the container is shown once it is above zero.
     */
    private int isShow = 0;

    /**
     * Both values go into the arguments bundle; seqNo is ignored unless type is "1".
     */
    public static VanGuardMasterFragment newInstance(String type, String seqNo) {
        Bundle args = new Bundle();
        args.putString("seqNo", seqNo);
        args.putString("type", type);
        VanGuardMasterFragment fragment = new VanGuardMasterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment framework,
        // not here.
        roorView = inflater.inflate(R.layout.fragment_van_guard_master, container, false);
        // initViews must run before initFragment, since the network callbacks started there write
        // into these views.
        initViews();
        initFragment();
        return roorView;
    }

    /**
     * 加载控件
     */
    private void initViews() {
        mContainerLl = (LinearLayout) roorView.findViewById(R.id.container_ll);
        mGuardReasonEt = (EditText) roorView.findViewById(R.id.guard_reason_et);
        mGuardPhoneEt = (EditText) roorView.findViewById(R.id.guard_phone_et);
        mGuardOrdernoEt = (EditText) roorView.findViewById(R.id.guard_orderno_et);

        mGuardTabunitTv = (TextView) roorView.findViewById(R.id.guard_tabunit_tv);
        mGuardTabpersonTv = (TextView) roorView.findViewById(R.id.guard_tabperson_tv);
        mGuardTabtimeTv = (TextView) roorView.findViewById(R.id.guard_tabtime_tv);
        mGuardApplynoTv = (TextView) roorView.findViewById(R.id.guard_applyno_tv);
        mGuardUpdatepersonTv = (TextView) roorView.findViewById(R.id.guard_updateperson_tv);
        mGuardUpdatedateTv = (TextView) roorView.findViewById(R.id.guard_updatedate_tv);
        mGuardStatusTv = (TextView) roorView.findViewById(R.id.guard_status_tv);
    }

    /**
     * 加载布局后的逻辑
     */
    private void initFragment() {
        // Assumes the arguments bundle exists, as it does when the fragment comes from
        // newInstance.
        type = getArguments().getString("type");
        preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        // The user-info request starts first; in type "1" the detail request starts right after,
        // and the two responses may arrive in either order.
        getUserInfo();
        // For type "1", positions 0, 1 and 2 are modify, delete and confirm; otherwise create
        // takes 0 and the same three shift to 1, 2 and 3.
        if ("1".equals(type)) {//1：修改
            seqNo = getArguments().getString("seqNo");
            requestDetail("1");
            selectItemList.add(0, new SelectItem("修改", 0));
            selectItemList.add(1, new SelectItem("删除", 1));
            selectItemList.add(2, new SelectItem("确认", 2));
        } else {//新增
            selectItemList.add(0, new SelectItem("新增", 0));
            selectItemList.add(1, new SelectItem("修改", 1));
            selectItemList.add(2, new SelectItem("删除", 2));
            selectItemList.add(3, new SelectItem("确认", 3));
        }
        // onItemClick branches on type first, because the same position means a different action
        // in each menu layout.
        popupWindow = new MyPopupWindow(getActivity(), selectItemList, new MyPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if ("1".equals(type)) {
                    if (position == 0) {//修改
                        // Modify, delete and confirm all need a loaded record with a non-empty
                        // seqNo whose status is exactly "N-新增"; otherwise a toast explains which
                        // check failed.
                        if (vanGuardMaster != null && !TextUtils.isEmpty(vanGuardMaster.getSeqNo())) {
                            if (!"N-新增".equals(vanGuardMaster.getStatus())) {
                                CustomToast.showToast(mContext, "非N-新增状态不能修改！", 1000);
                            } else {
                                // Form 2 makes submitData send an update with the displayed
                                // application number.
                                getInputInfo(2);
                            }
                        } else {
                            CustomToast.showToast(mContext, "没有选中的单号、不能修改！", 1000);
                        }
                    } else if (1 == position) {//删除
                        if (vanGuardMaster != null && !TextUtils.isEmpty(vanGuardMaster.getSeqNo())) {
                            if (!"N-新增".equals(vanGuardMaster.getStatus())) {
                                CustomToast.showToast(mContext, "非N-新增状态不能删除！", 1000);
                            } else {
                                delete();
                            }
                        } else {
                            CustomToast.showToast(mContext, "没有选中的单号、不能删除！", 1000);
                        }
                    } else if (2 == position) {//确认
                        if (vanGuardMaster != null && !TextUtils.isEmpty(vanGuardMaster.getSeqNo())) {
                            if (!"N-新增".equals(vanGuardMaster.getStatus())) {
                                CustomToast.showToast(mContext, "非N-新增状态不能确认！", 1000);
                            } else {
                                // Confirm reuses requestDetail with "3", which posts the loaded
                                // record's seqNo to the confirm action.
                                requestDetail("3");
                            }
                        } else {
                            CustomToast.showToast(mContext, "没有选中的单号、不能确认！", 1000);
                        }
                    }
                } else {
                    if (position == 0) {//新增
                        // Create checks only the input fields, not vanGuardMaster, before posting.
                        getInputInfo(1);
                    } else if (1 == position) {//修改
                        if (vanGuardMaster != null && !TextUtils.isEmpty(vanGuardMaster.getSeqNo())) {
                            if (!"N-新增".equals(vanGuardMaster.getStatus())) {
                                CustomToast.showToast(mContext, "非N-新增状态不能修改！", 1000);
                            } else {
                                getInputInfo(2);
                            }
                        } else {
                            CustomToast.showToast(mContext, "没有选中的单号、不能修改！", 1000);
                        }
                    } else if (2 == position) {//删除
                        if (vanGuardMaster != null && !TextUtils.isEmpty(vanGuardMaster.getSeqNo())) {
                            if (!"N-新增".equals(vanGuardMaster.getStatus())) {
                                CustomToast.showToast(mContext, "非N-新增状态不能删除！", 1000);
                            } else {
                                delete();
                            }
                        } else {
                            CustomToast.showToast(mContext, "没有选中的单号、不能删除！", 1000);
                        }
                    } else if (3 == position) {//确认
                        if (vanGuardMaster != null && !TextUtils.isEmpty(vanGuardMaster.getSeqNo())) {
                            if (!"N-新增".equals(vanGuardMaster.getStatus())) {
                                CustomToast.showToast(mContext, "非N-新增状态不能确认！", 1000);
                            } else {
                                requestDetail("3");
                            }
                        } else {
                            CustomToast.showToast(mContext, "没有选中的单号、不能确认！", 1000);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取输入框信息
     */
    private void getInputInfo(int form) {
        // Values are trimmed, so input of only spaces counts as empty; for example a reason of "
        // " becomes "" and stops at the first check.
        guardReason = mGuardReasonEt.getText().toString().trim();
        guarPhone = mGuardPhoneEt.getText().toString().trim();
        guardOrderNo = mGuardOrdernoEt.getText().toString().trim();
        // Checks run in order (reason, phone present, phone format) and the first failure shows
        // its toast and ends the call; only input passing all three reaches submitData.
        if (TextUtils.isEmpty(guardReason)) {
            CustomToast.showToast(mContext, "请输入进厂事由！", 1000);
        } else if (TextUtils.isEmpty(guarPhone)) {
            CustomToast.showToast(mContext, "请输入手机号！", 1000);
        } else if (!ValidatorUtil.validMobileNumber(guarPhone)) {
            CustomToast.showToast(mContext, "请输入正确的手机号！", 1000);
        } else {
            submitData(form);
        }
    }

    /**
     * 获取进厂申请单信息
     *
     * @param type 1-查询 3-确认
     */
    public void requestDetail(final String type) {
        // Callers pass only "1" or "3"; any other type leaves url null.
        String url = null;
        if ("1".equals(type)) {
            url = "http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqM&_action=queryAPP";
        } else if ("3".equals(type)) {
            url = "http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqM&_action=confirmAPP";
        }
        // One progress dialog per request, closed in each of the failure, success and error
        // callbacks.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("加载中...");
        Map<String, String> params = new HashMap<>();
        // Query uses the seqNo from the arguments; confirm uses the loaded record's seqNo, so it
        // relies on vanGuardMaster being non-null, which the menu checks guarantee.
        if ("1".equals(type)) {
            params.put("seqNo", seqNo);
        } else {
            params.put("seqNo", vanGuardMaster.getSeqNo());
        }
        LogUtils.d("url", "主档查询：" + url + "||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "主档查询：" + resString);
                // The original type is passed on so dealDate shows the server message for confirm
                // but stays silent for a plain query.
                dealDate(resString, type);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * 新增、修改主档
     *
     * @param form 1--新增、2--修改
     */
    public void submitData(int form) {
        // Form 1 posts to the create action and form 2 to the update action; any other form leaves
        // submitUrl null and shows no dialog.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        String submitUrl = null;
        if (1 == form) {
            submitUrl = "http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqM&_action=createForAPP";
            dialogUtil.showProgressDialog("提交中...");
        } else if (2 == form) {
            submitUrl = "http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqM&_action=updateForAPP";
            dialogUtil.showProgressDialog("修改中...");
        }
        Map<String, String> params = new HashMap<>();
        // The update's seqNo comes from the application number view, which dealDate fills from the
        // loaded record.
        if (2 == form) {
            params.put("seqNo", mGuardApplynoTv.getText().toString().trim());
        }
        // Only the reason is URL-encoded through TextUtil; phone, user number and order number are
        // sent as typed.
        params.put("title", TextUtil.toURLEncoded(guardReason));
        params.put("telephone", guarPhone);
        params.put("userNo", userNo);
        params.put("displistNo", guardOrderNo);
        LogUtils.d("url", "新增主档：" + submitUrl + "||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(submitUrl, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "添加主档：" + resString);
                // Type "2" is passed for both create and modify, so either one shows the server's
                // message after success.
                dealDate(resString, "2");
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * 处理返回数据
     */
    private void dealDate(String resString, String type) {
        // A missing or null status becomes "", which falls to the else branch; a missing "msg" or
        // "backMsg" throws JSONException, caught below.
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            // Only the status string "200" counts as success; any other value shows the server's
            // "msg".
            if ("200".equalsIgnoreCase(status)) {
                Gson gson = new Gson();
                // The parsed record replaces any earlier one, so later menu checks and requests
                // use this response's seqNo and status.
                vanGuardMaster = gson.fromJson(jsonObject.getString("backMsg"), VanGuardMaster.class);
                mGuardTabunitTv.setText(vanGuardMaster.getDeptName());
                // Number and name are joined without a separator, so "E01" and "Name" display as
                // "E01Name".
                mGuardTabpersonTv.setText(vanGuardMaster.getCreEmpNo() + vanGuardMaster.getCreEmpName());
                mGuardOrdernoEt.setText(vanGuardMaster.getDisplistNo());
                // Date and time are formatted separately by DateUtils and joined with one space.
                mGuardTabtimeTv.setText(DateUtils.changeDateType(vanGuardMaster.getCreDate()) + " " + DateUtils.changeTimeType(vanGuardMaster.getCreTime()));
                mGuardApplynoTv.setText(vanGuardMaster.getSeqNo());
                mGuardStatusTv.setText(vanGuardMaster.getStatus());
                mGuardReasonEt.setText(vanGuardMaster.getTitle());
                mGuardPhoneEt.setText(vanGuardMaster.getTelephone());
                mGuardUpdatepersonTv.setText(vanGuardMaster.getUpdEmpNo());
                mGuardUpdatedateTv.setText(DateUtils.changeDateType(vanGuardMaster.getUpdDate()));
                // Any status other than "N-新增" turns off cursor and focus on the three inputs;
                // nothing here turns them back on for a later editable status.
                if (!"N-新增".equals(vanGuardMaster.getStatus())) {
                    mGuardReasonEt.setCursorVisible(false);
                    mGuardReasonEt.setFocusable(false);
                    mGuardReasonEt.setFocusableInTouchMode(false);
                    mGuardPhoneEt.setCursorVisible(false);
                    mGuardPhoneEt.setFocusable(false);
                    mGuardPhoneEt.setFocusableInTouchMode(false);
                    mGuardOrdernoEt.setCursorVisible(false);
                    mGuardOrdernoEt.setFocusable(false);
                    mGuardOrdernoEt.setFocusableInTouchMode(false);
                }
                // Query ("1") updates silently; submit ("2") and confirm ("3") also show the
                // server's message.
                if ("2".equals(type) || "3".equals(type)) {
                    CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                }
                // A new VanGuardMaster with only seqNo and status goes to the default EventBus
                // after every successful response, query included.
                EventBus.getDefault().post(new VanGuardMaster(vanGuardMaster.getSeqNo(), vanGuardMaster.getStatus()));
            } else {
                CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
            }
        } catch (JSONException e) {
            // Reached when the body is not JSON or a needed key is absent; the views keep their
            // previous contents.
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器数据异常！", 1000);
        }
    }

    /**
     * 删除
     */
    public void delete() {
        // Reads seqNo from vanGuardMaster, so the menu's non-null and status checks must pass
        // before this runs.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("删除中...");
        Map<String, String> params = new HashMap<>();
        params.put("seqNo", vanGuardMaster.getSeqNo());
        LogUtils.d("url", "主档删除：http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqM&_action=deleteForAPP||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/lm/do?_pageId=lmjjTKCarReqM&_action=deleteForAPP", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "删除查询：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    // On success the host activity is closed; the cast means this fragment must be
                    // hosted by VanGuardDetailActivity.
                    if ("200".equals(status)) {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                        ((VanGuardDetailActivity) mContext).finish();
                    } else {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器数据异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // Runs on every onCreateView; its success is the only thing that reveals the form
        // container.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("userNo", userNo);
        LogUtils.d("url", "新增主档：http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=queryUserInfo||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=queryUserInfo", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "获取用户信息：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equals(status)) {
                        Gson gson = new Gson();
                        VanGuardUserInfo vanGuardUserInfo = gson.fromJson(jsonObject.getString("backMsg"), VanGuardUserInfo.class);
                        // Header fields are filled from the user only when no record has arrived
                        // yet, so a detail response that came first is not overwritten.
                        if (vanGuardMaster == null) {
                            mGuardTabpersonTv.setText(vanGuardUserInfo.getCreEmpNo() + vanGuardUserInfo.getCreEmpNoName());
                            // The unit here is department name plus full name, while dealDate
                            // shows only the record's department name.
                            mGuardTabunitTv.setText(vanGuardUserInfo.getDeptName() + vanGuardUserInfo.getDeptFullName());
                            mGuardUpdatepersonTv.setText(vanGuardUserInfo.getCreEmpNo() + vanGuardUserInfo.getCreEmpNoName());
                            // For a new record the update person and dates show the user's
                            // creation info as defaults.
                            mGuardUpdatedateTv.setText(DateUtils.changeDateType(vanGuardUserInfo.getCreDate()));
                            mGuardTabtimeTv.setText(DateUtils.changeDateType(vanGuardUserInfo.getCreDate()));
                        }
                        // Message 0 goes to handler to reveal the container, only after a
                        // successful user-info response.
                        handler.sendEmptyMessage(0);
                    } else {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器数据异常", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // isShow starts at 0, so the first message already makes it positive and shows
                    // the container; later messages keep it visible.
                    isShow++;
                    if (isShow > 0) {
                        mContainerLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void menu(String type, View anchor) {
        // The type argument is unused; popupWindow is built in initFragment, so this works only
        // after onCreateView has run.
        popupWindow.showAsDropDown(anchor);
    }
}
