/*
 * Drives a screen for a temporary vehicle entry request: it loads, creates, updates and deletes
 * the request through form-encoded posts to the server, then starts its approval. When the view is
 * built, the user's department info is fetched; with argument type "1" the existing request is
 * also loaded by SEQNO and its workflow buttons are checked. A drop-down menu, shown through the
 * host activity's menu callback, sends each position to the matching validation and request. Each
 * response is parsed as JSON and copied into the header views and the shared temporaryCarBasic and
 * SEQNO fields, which later menu actions read. Approval runs in two steps: getJsonString fetches
 * the request data, then submitApproval matches workflows and opens the approval list.
 */
package com.lannoria.family.activity.fragment.logisticsfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.lib_process_approval.activity.ApprovalProcessListActivity;
import com.lannoria.family.activity.home.temporarycar.TemporaryCarMainActivity;
import com.lannoria.family.model.BtnBean;
import com.lannoria.family.model.ProcessEntity;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.TemporaryCarBasic;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TemporaryCarUtil;
import com.lannoria.family.utils.TextUtil;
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
 * Fragment behind the temporary-car request form; the host activity calls menu() to open the
 * action drop-down, so popupWindow must already be built by onCreateView.
 */
public class TemporaryCarMainFragment extends BaseFragment implements TemporaryCarMainActivity.ShowMenu {

    private static final String TAG = TemporaryCarMainFragment.class.getSimpleName();
    private MyPopupWindow popupWindow;
    /**
     * Menu entries in display order; the list index is what onItemClick receives as position, so
     * the branches in initMenu depend on this order.
     */
    private List<SelectItem> selectItemList = new ArrayList<>();
    /**
     * Buttons from the last getBtnList response with status 200; it keeps its old contents when a
     * later response has another status.
     */
    private List<BtnBean> btnBeanList = new ArrayList<>();
    private View rootView;
    /**
     * Current request number: set from the arguments, replaced after a save, and re-read from the
     * number view before update, delete and confirm.
     */
    private String SEQNO;
    /**
     * Last request parsed by dealDate; the menu checks it is non-null and in the "N-新增" status
     * before allowing modify, delete or approval.
     */
    private TemporaryCarBasic temporaryCarBasic;
    private TextView mDept_name_tv;
    private TextView mCreate_time_tv;
    private TextView mUpdate_emp_no_tv;
    private TextView mUpdate_date_tv;
    private TextView mStatus_tv;
    private EditText mEntery_factory_reason_tv;
    private EditText mTelephone_number_tv;
    private TextView mSeq_no_tv;
    private String userNo;
    /**
     * Mode from the arguments: "1" opens an existing request, and any other value, including null,
     * opens a blank form for a new one.
     */
    private String type;
    private SharedPreferences preferences;
    private String url;
    private Map<String, String> params;
    private Map<String, String> creatMainParam;
    private String mEntery_factory_reason_str;
    private String mTelephone_number_str;
    private String time;
    private String time1;
    private String time2;
    private LinearLayout containerLl;
    /**
     * Id of the workflow-start button added to the menu; it is stored here but not read again in
     * this class.
     */
    private String submitId;
    private ProcessEntity processEntity;
    /**
     * Counts the "show" messages handled by the handler; each one makes the form container
     * visible.
     */
    private int isShow = 0;

    /**
     * The Bundle starts empty, so initFragment finds type null and runs the new-request path
     * unless the caller adds "type" (and "SEQNO") first.
     */
    public static TemporaryCarMainFragment newInstance() {
        Bundle args = new Bundle();
        TemporaryCarMainFragment fragment = new TemporaryCarMainFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_temporary_car_main,
                container, false);
        // Views must be bound before initFragment, because its requests write into these views
        // when they return.
        initViews();
        initFragment();
        return rootView;
    }


    private void initViews() {
        containerLl = (LinearLayout) rootView.findViewById(R.id.container_ll);
        mEntery_factory_reason_tv = (EditText) rootView.findViewById(R.id.entery_factory_reason_tv);
        mTelephone_number_tv = (EditText) rootView.findViewById(R.id.telephone_number_tv);
        mSeq_no_tv = (TextView) rootView.findViewById(R.id.seq_no_tv);
        mDept_name_tv = (TextView) rootView.findViewById(R.id.dept_name_tv);
        mCreate_time_tv = (TextView) rootView.findViewById(R.id.create_time_tv);
        mUpdate_emp_no_tv = (TextView) rootView.findViewById(R.id.update_emp_no_tv);
        mUpdate_date_tv = (TextView) rootView.findViewById(R.id.update_date_tv);
        mStatus_tv = (TextView) rootView.findViewById(R.id.status_tv);

    }

    private void initFragment() {
        // Reads the logged-in user number saved under "loginResult"; if it is missing, userNo is
        // null and goes into every request that sends it.
        preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        // getArguments() must be non-null here; newInstance always sets a Bundle.
        type = getArguments().getString("type");
        // The user-info request runs in every mode, so the department and creation date are filled
        // in even before a request exists.
        getUserInfo();
        // Existing request: its data and workflow buttons load at the same time, and the menu
        // starts with modify and delete at positions 0 and 1.
        if ("1".equals(type)) {
            SEQNO = getArguments().getString("SEQNO");
            request();
            requestBtnList(SEQNO);
            selectItemList.add(0, new SelectItem("修改", 0));
            selectItemList.add(1, new SelectItem("删除", 1));

        } else {
            // New request: add, modify and delete sit at positions 0 to 2; an approval entry can
            // appear at 3 only once requestBtnList adds it after a create.
            selectItemList.add(0, new SelectItem("新增", 0));
            selectItemList.add(1, new SelectItem("修改", 1));
            selectItemList.add(2, new SelectItem("删除", 2));

        }
        // Builds the popup from the current list; requestBtnList calls initMenu again after it
        // appends an item, so the new entry shows up.
        initMenu();
    }

    //初始化下拉菜单
    private void initMenu() {
        // Each call replaces popupWindow with a new window over selectItemList, and the listener
        // branches on position and type.
        popupWindow = new MyPopupWindow(getActivity(), selectItemList, new MyPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // In existing-request mode positions are 0 modify, 1 delete and 2 approval; the
                // approval item exists only after requestBtnList appended it.
                if ("1".equals(type)) {
                    if (0 == position) {

                        // Modify and delete both need a loaded request with a number and the
                        // "N-新增" status; otherwise a toast explains why and nothing is sent.
                        if (temporaryCarBasic == null || TextUtils.isEmpty(temporaryCarBasic.getSeqNo())) {
                            CustomToast.showToast(mContext, "没有选中的单号、不能修改！", 1000);
                        } else {
                            if (!"N-新增".equals(temporaryCarBasic.getStatus())) {
                                CustomToast.showToast(mContext, "不是N-新增状态、不能修改！", 1000);
                            } else {
                                getInputInfo(2);
                            }
                        }
                    } else if (1 == position) {
                        if (temporaryCarBasic == null || TextUtils.isEmpty(temporaryCarBasic.getSeqNo())) {
                            CustomToast.showToast(mContext, "没有选中的单号、不能删除！", 1000);
                        } else {
                            if (!"N-新增".equals(temporaryCarBasic.getStatus())) {
                                CustomToast.showToast(mContext, "不是N-新增状态、不能删除！", 1000);
                            } else {
                                delete();
                            }
                        }
                    } else if (2 == position) {
                        // Approval checks SEQNO rather than the loaded object, then needs the
                        // "N-新增" status before getJsonString starts the two-step submit.
                        if (TextUtils.isEmpty(SEQNO)) {
                            CustomToast.showToast(mContext, "不存在要呈核的单号！", 1000);
                        } else {
                            if (temporaryCarBasic == null || !"N-新增".equals(temporaryCarBasic.getStatus())) {
                                CustomToast.showToast(mContext, "不是N-新增状态、不能呈核！", 1000);
                            } else {
                                getJsonString();
                            }
                        }
                    }
                } else {
                    // New-request mode shifts every action down one place: 0 create, 1 modify, 2
                    // delete and 3 approval once that item exists.
                    if (0 == position) {
                        getInputInfo(1);

                    } else if (1 == position) {

                        if (temporaryCarBasic == null || TextUtils.isEmpty(temporaryCarBasic.getSeqNo())) {
                            CustomToast.showToast(mContext, "没有选中的单号、不能修改！", 1000);
                        } else {
                            if (!"N-新增".equals(temporaryCarBasic.getStatus())) {
                                CustomToast.showToast(mContext, "不是N-新增状态、不能修改！", 1000);
                            } else {
                                getInputInfo(2);
                            }
                        }
                    } else if (2 == position) {
                        if (temporaryCarBasic == null || TextUtils.isEmpty(temporaryCarBasic.getSeqNo())) {
                            CustomToast.showToast(mContext, "没有选中的单号、不能删除！", 1000);
                        } else {
                            if (!"N-新增".equals(temporaryCarBasic.getStatus())) {
                                CustomToast.showToast(mContext, "不是N-新增状态、不能删除！", 1000);
                            } else {
                                delete();
                            }
                        }

                    } else if (3 == position) {
                        if (TextUtils.isEmpty(SEQNO)) {
                            CustomToast.showToast(mContext, "不存在要呈核的单号！", 1000);
                        } else {
                            if (temporaryCarBasic == null || !"N-新增".equals(temporaryCarBasic.getStatus())) {
                                CustomToast.showToast(mContext, "不是N-新增状态、不能呈核！", 1000);
                            } else {
                                getJsonString();
                            }
                        }
                    }
                }
            }
        });
    }


    //获取输入的信息 form:1:新增、2:修改
    private void getInputInfo(int form) {
        // The reason is URL-encoded before it is stored and checked, and that encoded text is what
        // saveInfo sends as "title"; the phone number is only trimmed.
        mEntery_factory_reason_str = TextUtil.toURLEncoded(mEntery_factory_reason_tv.getText().toString().trim());
        mTelephone_number_str = mTelephone_number_tv.getText().toString().trim();


        // The checks run in order and stop at the first failure: reason, then phone present, then
        // phone format via TemporaryCarUtil; only input that passes all of them reaches saveInfo.
        if (TextUtils.isEmpty(mEntery_factory_reason_str)) {
            CustomToast.showToast(getContext(), "请输入事由！", 1000);

        } else if (TextUtils.isEmpty(mTelephone_number_str)) {
            CustomToast.showToast(getContext(), "请输入电话号码！", 1000);

        } else if (!TemporaryCarUtil.tempCarMobileNumber(mTelephone_number_str)) {
            CustomToast.showToast(getContext(), "请输入正确的手机号！", 1000);

        } else {
            saveInfo(form);
        }
    }

    //获取申请单资料
    public void request() {
        // Loads one request by SEQNO; the dialog closes on every callback path before the result
        // is handled.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        params = new HashMap<>();
        params.put("seqNo", SEQNO);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=queryAPP", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                Log.d("111", "失败");
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                Log.d("111", "成功" + resString);
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "申请细项资料===" + resString);
                // Type "1" tells dealDate to fill the editable fields as well; form 0 is not used
                // on this path.
                dealDate(resString, "1",0);

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                Log.d("111", "错误");
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    //新增 或者修改
    private void saveInfo(final int form) {
        final DialogUtil dialogUtil = new DialogUtil(getContext());
        dialogUtil.showProgressDialog("正在加载...");
        // Callers pass only form 1 (create) or 2 (update), so submitUrl is always set before the
        // post.
        String submitUrl = null;
        if (1 == form) {
            submitUrl = "http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=createForAPP";
            // The dialog is shown again with a message for the action being taken.
            dialogUtil.showProgressDialog("提交中...");
        } else if (2 == form) {
            submitUrl = "http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=updateForAPP";
            dialogUtil.showProgressDialog("修改中...");
        }

        // A new map is built on each save, so keys from an earlier update do not carry over into a
        // create.
        creatMainParam = new HashMap<>();

        if (2 == form) {
            // An update takes the request number from the number view, which dealDate filled after
            // the last load or create.
            SEQNO = mSeq_no_tv.getText().toString();
            creatMainParam.put("seqNo", SEQNO);
        }
        creatMainParam.put("title", mEntery_factory_reason_str);
        creatMainParam.put("telephone", mTelephone_number_str);
        creatMainParam.put("userNo", userNo);
        LogUtils.d("url", "新增主档/修改主档：" + submitUrl + "||" + creatMainParam.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(submitUrl, creatMainParam, new BaseCallback<String>() {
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
                // Type "2" with the form lets dealDate show the server message and, after a create
                // only, look up workflow buttons for the new number.
                dealDate(resString, "2",form);


            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });

    }


    /**
     * Parses a request response: type "1" is a load and "2" a create or update; the type parameter
     * hides the field of the same name, and form matters only for type "2".
     */
    private void dealDate(String resString, String type,int form) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(resString);
            // A missing or null "status" becomes "" and fails the "200" check, so the server's
            // "msg" is shown instead.
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equalsIgnoreCase(status)) {
                Gson gson = new Gson();
                // backMsg holds the request as JSON text and is parsed into temporaryCarBasic,
                // replacing whatever the menu checks read before.
                temporaryCarBasic = gson.fromJson(jsonObject.getString("backMsg"), TemporaryCarBasic.class);
                mDept_name_tv.setText(temporaryCarBasic.getDeptName());
                // Creation is shown as the formatted date, a space and the formatted time; the
                // update field gets only the date.
                mCreate_time_tv.setText(DateUtils.changeDateType(temporaryCarBasic.getCreDate()) + " " + DateUtils.changeTimeType(temporaryCarBasic.getCreTime()));
                mUpdate_emp_no_tv.setText(temporaryCarBasic.getUpdEmpNo());
                mUpdate_date_tv.setText(DateUtils.changeDateType(temporaryCarBasic.getUpdDate()));
                mStatus_tv.setText(temporaryCarBasic.getStatus());

                // Only a load fills the editable fields; after a save they keep what the user
                // typed.
                if ("1".equals(type)) {
                    mEntery_factory_reason_tv.setText(temporaryCarBasic.getTitle());
                    mTelephone_number_tv.setText(temporaryCarBasic.getTelephone());
                    mSeq_no_tv.setText(temporaryCarBasic.getSeqNo());
                    mStatus_tv.setText(temporaryCarBasic.getStatus());
                    // A request past the "N-新增" status is made read-only by removing cursor and
                    // focus from both inputs.
                    if (!"N-新增".equals(temporaryCarBasic.getStatus())) {
                        mEntery_factory_reason_tv.setCursorVisible(false);
                        mEntery_factory_reason_tv.setFocusable(false);
                        mEntery_factory_reason_tv.setFocusableInTouchMode(false);
                        mTelephone_number_tv.setCursorVisible(false);
                        mTelephone_number_tv.setFocusable(false);
                        mTelephone_number_tv.setFocusableInTouchMode(false);
                    }

                } else if ("2".equals(type)) {
                    // A save adopts the number the server returned; for example, a create with no
                    // earlier SEQNO leaves the number view and SEQNO holding the new number.
                    CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                    mSeq_no_tv.setText(temporaryCarBasic.getSeqNo());
                    SEQNO = temporaryCarBasic.getSeqNo();
                    // Only a create looks up workflow buttons; for an update SEQNO is the same and
                    // the approval entry may already be there.
                    if(1==form){
                        requestBtnList(SEQNO);
                    }

                }
                // Sends the number and status to EventBus subscribers after every successful load
                // or save.
                EventBus.getDefault().post(new TemporaryCarBasic(temporaryCarBasic.getSeqNo(), temporaryCarBasic.getStatus()));

            } else {

                // getString throws when "msg" is absent; the catch below then shows the generic
                // data-error toast.
                CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器数据异常！", 1000);
        }
    }

    /**
     * Deletes the request whose number is shown in the view; the menu allows this only for
     * requests in the "N-新增" status.
     */
    public void delete() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("删除中...");
        Map<String, String> params = new HashMap();
        // The number is taken from the view and trimmed, which also updates SEQNO for later
        // actions.
        SEQNO = mSeq_no_tv.getText().toString().trim();

        params.put("seqNo", SEQNO);
        LogUtils.d("url", "主档删除：" + "http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=deleteForAPP" + "||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=deleteForAPP", params, new BaseCallback<String>() {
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
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equals(status)) {
                        // On success the server message is shown and the host activity is
                        // finished; mContext must be a TemporaryCarMainActivity or the cast fails.
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                        ((TemporaryCarMainActivity) mContext).finish();

                    } else {

                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                    }


                } catch (JSONException e) {
                    // A body that is not JSON is logged and shown as a generic error.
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

    //获取用户信息
    public void getUserInfo() {

        // Loads the user's department by userNo; a successful reply is the only path that makes
        // the form container visible.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("userNo", userNo);
        url = "http://172.18.199.11/erp/lm/do?_pageId=lmjjLSCarReqM&_action=queryUserInfo";
        LogUtils.d("url", "新增主档：" + url + "||" + params.toString());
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
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equals(status)) {
                        Gson gson = new Gson();
                        TemporaryCarBasic temporaryCarBasicInfo = gson.fromJson(jsonObject.getString("backMsg"), TemporaryCarBasic.class);
                        // The header shows the department name and full name joined with no
                        // separator, plus the current creation date.
                        mDept_name_tv.setText(temporaryCarBasicInfo.getDeptName() + temporaryCarBasicInfo.getDeptFullName());
                        mCreate_time_tv.setText(DateUtils.changeDateType(temporaryCarBasicInfo.getCreDate()));
                        // The show message goes through the handler, so the visibility change runs
                        // on that handler's looper.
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

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * The type argument is ignored; the drop-down opens under the anchor the activity passes in.
     */
    @Override
    public void menu(String type, View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * The handler is created with the fragment and bound to the looper of the thread that
     * constructs it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The counter only increases, so the check passes for every message 0, each of
                    // which shows the container.
                    isShow++;
                    if (isShow > 0) {
                        containerLl.setVisibility(View.VISIBLE);
                    }
                    break;

            }
        }
    };

    /**
     * Confirms the request shown in the number view; no menu entry in this class calls it.
     */
    private void confirmAPP() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("呈核中...");
        Map<String, String> params = new HashMap();
        // Like delete, it reads and trims the number from the view and stores it in SEQNO.
        SEQNO = mSeq_no_tv.getText().toString().trim();
        params.put("seqNo", SEQNO);
        LogUtils.d("url", "主档确认：" + "http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=confirmAPP" + "||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=confirmAPP", params, new BaseCallback<String>() {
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
                LogUtils.d("111", "呈核：" + resString);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equals(status)) {
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                        ((TemporaryCarMainActivity) mContext).finish();

                    } else {

                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged here, with no toast.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    //获取按钮列表，有发起流程按钮时加入菜单
    public void requestBtnList(String workflowLogId) {


        // Asks for the workflow buttons this user may use on the given record; SEQNO is sent as
        // workflowLogId.
        Map<String, String> btnListParam = new HashMap<>();
        btnListParam.put("userNo", userNo);
        btnListParam.put("workflowLogId", workflowLogId);

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "按钮列表：" + "http://erp.example:81/erp/wf/do?_pageId=clientOperateMobile&_action=getBtnList" + "||" + btnListParam.toString());

        mHttpHelper.post("http://erp.example:81/erp/wf/do?_pageId=clientOperateMobile&_action=getBtnList", btnListParam, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            // Failure and error callbacks do nothing, so the menu simply keeps its current items.
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, String resString) {
                LogUtils.d("111", "btn列表===" + resString);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(resString);
                    // This service reports "statusCode" and wraps its list in "data", unlike the
                    // request pages, which use "status" and "backMsg".
                    String status = jsonObject.isNull("statusCode") ? "" : jsonObject.getString("statusCode");
                    if ("200".equalsIgnoreCase(status)) {

                        Gson gson = new Gson();

                        btnBeanList = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<BtnBean>>() {
                        }.getType());
                    }


                    // Runs on whatever btnBeanList holds, including the list from an earlier
                    // successful reply when this one is not 200.
                    if (btnBeanList.size() != 0) {
                        for (int i = 0; i < btnBeanList.size(); i++) {
                            if ("btnStartWorkflow".equals(btnBeanList.get(i).getId())) {
                                // If an item of type "btnStartWorkflow" is already in the menu,
                                // the whole callback returns, so repeat calls never add a second
                                // approval entry.
                                for (int j = 0; j < selectItemList.size(); j++) {
                                    if (!TextUtils.isEmpty(selectItemList.get(j).getType()) && "btnStartWorkflow".equals(selectItemList.get(j).getType())) {
                                        return;
                                    }
                                }

                                submitId = btnBeanList.get(i).getId();
                                // The item's index is the current list size, so it lands at the
                                // end: position 2 in existing-request mode and 3 in new-request
                                // mode, which matches the approval branches.
                                SelectItem selectItem = new SelectItem(btnBeanList.get(i).getBtnName(), selectItemList.size());
                                selectItem.setType(btnBeanList.get(i).getId());
                                selectItemList.add(selectItemList.size(), selectItem);
                                // Rebuilds the popup so the appended item is shown.
                                initMenu();
                            }
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });


    }


    /**
     * First approval step: fetches the request data for SEQNO and, when it succeeds, passes the
     * whole response text to submitApproval.
     */
    public void getJsonString() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("呈核中...");

        Map<String, String> jsonParam = new HashMap();
        jsonParam.put("seqNo", SEQNO);
        LogUtils.d("url", "http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=sentapp" + "|||" + jsonParam.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=sentapp", jsonParam, new BaseCallback<String>() {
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
                LogUtils.d("111", "获取json：" + resString);
                dialogUtil.closeProgressDialog();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    // This page marks success with status "Y" (case ignored) and puts its error
                    // text under "message" rather than "msg".
                    if ("Y".equalsIgnoreCase(status)) {
                        submitApproval(resString);

                    } else {
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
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
     * Second approval step: sends the step-one response to get the matching workflows, then opens
     * the approval list.
     */
    public void submitApproval(String verifyData) {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("呈核中...");

        Map<String, String> sendParam = new HashMap();
        // The whole step-one JSON text is URL-encoded and sent as the single "data" parameter.
        sendParam.put("data", TextUtil.toURLEncoded(verifyData));
        LogUtils.d("url", "http://erp.example:81/erp/wf/do?_pageId=clientOperateMobile&_action=getMatchedWorkflowList" + "|||" + sendParam.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/wf/do?_pageId=clientOperateMobile&_action=getMatchedWorkflowList", sendParam, new BaseCallback<String>() {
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
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("statusCode") ? "" : jsonObject.getString("statusCode");
                    if ("200".equalsIgnoreCase(status)) {
                        Gson gson = new Gson();
                        // The matched workflow in "data" becomes a ProcessEntity and goes into the
                        // Bundle as a Serializable under "data".
                        processEntity = gson.fromJson(jsonObject.getString("data"), ProcessEntity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", processEntity);
                        // Calls pageJumpResultActivity with ApprovalProcessListActivity and the
                        // bundle, then finishes the host activity, which must be an Activity.
                        pageJumpResultActivity(mContext, ApprovalProcessListActivity.class, bundle);
                        ((Activity) mContext).finish();
                    } else {
                        CustomToast.showToast(mContext, "匹配审核流程失败！", 1000);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
                // The raw response is logged after handling, whether the match succeeded or not.
                LogUtils.d("111", "呈核返回的结果：" + resString);

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });


    }


}
