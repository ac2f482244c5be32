/*
 * Loads one approval item from the server, shows its fields, detail rows, attachments, form inputs
 * and processing log, and lets the user submit, send back or close the item. onCreateView binds
 * the views, then initActivity reads the arguments and calls requesDeatail, whose success callback
 * stores the parsed ApprovalDetail in approvalDetail and calls filleDate to set which sections and
 * buttons are visible. Submit and send-back go through uploadPic when images are selected, or
 * straight to getInputInfo or getBackInfo, which fill shared string fields that submitInfo or
 * submitBack then post. Every click handler that reads approvalDetail needs the detail request to
 * have succeeded first.
 */
package com.lannoria.family.lib_process_approval.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.PersonBean;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.FileUtils;
import com.lannoria.family.utils.GlideImageLoader;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.OkHttpHelper;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.MyListView;
import com.lannoria.family.view.PersonDialog;
import com.lannoria.family.view.SelectDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.ApprovalDetailInfoActivity;
import com.lannoria.family.lib_process_approval.activity.FileLoadActivity;
import com.lannoria.family.lib_process_approval.adapter.ApprovalImageAdapter;
import com.lannoria.family.lib_process_approval.adapter.InputAdapter;
import com.lannoria.family.lib_process_approval.adapter.LabelAdapter;
import com.lannoria.family.lib_process_approval.model.Approval;
import com.lannoria.family.lib_process_approval.model.ApprovalAttach;
import com.lannoria.family.lib_process_approval.model.ApprovalDetail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, as the image grid's item listener (onItemClick) and as
 * LabelAdapter's UpdateUI callback (deletePerson), so all user actions meet in this one class.
 */
public class ApprovalDetailFragment extends BaseFragment implements View.OnClickListener, ApprovalImageAdapter.OnRecyclerViewItemClickListener, LabelAdapter.UpdateUI {
    /**
     * Returned by getFragmentName.
     */
    private static final String TAG = "ApprovalDetailFragment";
    private View rootView;
    private TitleAdapter titleAdapter;
    private InputAdapter inputAdapter;
    private AttachAdapter attachAdapter;
    /**
     * Four list views that size to their content; titleLv lists fields, inputLv the form inputs,
     * attachLv the incoming attachments and my_attach_lv the user's own attachments on an item
     * already handled.
     */
    private MyListView titleLv, inputLv, attachLv, my_attach_lv;
    /**
     * Holds the add_label_rv list; initActivity gives it labelAdaper with a horizontal layout to
     * show the chosen signers.
     */
    private RecyclerView recyclerView;//已选的加签人员
    private ApprovalImageAdapter adapter;
    private DialogUtil dialogUtil;
    /**
     * Attachment records the upload endpoint returns; cleared and refilled on each successful
     * upload, then copied into submitAttaches.
     */
    private List<ApprovalAttach> approvalAttaches = new ArrayList<>();
    /**
     * Copies of approvalAttaches whose fileSize is rewritten to a readable unit before they are
     * serialised into attachList.
     */
    private List<ApprovalAttach> submitAttaches = new ArrayList<>();
    /**
     * Set to "view" when operateType is "end" and to "check" when it is "over"; for any other
     * operateType it stays null. It is sent only with the handling-view detail request.
     */
    private String op;

    private String workflowLogId;
    private String detailId;
    private String logLevelId;
    /**
     * Request maps, each rebuilt from scratch by the method that sends it, so no value carries
     * over between calls.
     */
    private Map<String, String> params, submitParams, backParams, overParams;
    private String detailUrl;
    private String typeView;
    private String operateType;//判断点击的是处理中的还是已处理的
    private String detailString;

    private String userNo;
    private String customInputData;//审批反馈
    private String attachList;//附件
    private String suggestion;//建议
    private String persons;//（加签人--多个用“,”分隔）
    private String isCountersign;//是否会签 （是：1 否：0）
    private String isAddSign;//是否加签 （是：1 否：0）
    private String person;
    /**
     * filleDate gives it a first value, getInputInfo recomputes it from type and labelPersons just
     * before submitting, and a "transmit" levelType then replaces it with "comment".
     */
    private String action;//动作（submitNormalVerify 提交之后无后续 submitAddSignVerify 加签 pass 正常的流程没有后续的节点 }
    /**
     * "1" when the workflow id is not "universal": several signers may be added. "2" when it is
     * "universal": exactly one next reviewer. Set in filleDate and read by showDialog(String) and
     * getInputInfo.
     */
    private String type = "1";//加签类型

    private LinearLayout containerLl, bottomLl, title_lv_ll;//底部按钮
    private LinearLayout attachLl;//附件
    private LinearLayout bottomLl1, bottomLl2;//批阅完成
    /**
     * 展示  判断是否为"处理待办，"我提交的"
     */
    private TextView mApproval_result_tv;//审批结果
    private LinearLayout mListingLl;//明细
    private MyListView detail_lv;
    private DetailAdaper detailAdaper;
    private View detail_view;
    /**
     * 可以输入的
     */
    private LinearLayout addPicLl, handlebySuggestLl;//添加附件
    private TextView handlebySuggestTv;//上一个节点的建议
    private RelativeLayout add_attachtag_rl;//添加附件按钮
    private LinearLayout line_attachtag_ll;//添加附件
    private ImageView mApprovl_addpic_iv, addLabelIv, signIv;//添加附件按钮、添加加签按钮、是否会签按钮
    private ImageView mAdd_person_iv;//添加加签人
    private EditText mApprovl_suggest_et;//审批意见
    private LinearLayout isaddSinLl, isSignLl, add_sign_ll;//是否加签

    private TextView backTv, sureTv, add_sign_tv;//退回 确定
    private LabelAdapter labelAdaper;//添加加签人员
    /**
     * 显示表单文件的
     */
    private ShowInputAdapter showInputAdapter;
    /**
     * Replaced by the log list of approvalDetail each time showDialogLog opens.
     */
    private List<ApprovalDetail.LogListBean> logListBeans = new ArrayList<>();
    private String levelType;

    private ImageView approvlLogshowIv;//流程图

    private ApprovalDetail approvalDetail;
    /**
     * 添加图片
     */
    private ArrayList<ImageItem> images = null;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    /**
     * Upper bound for selImageList; addPic passes the remaining room to the picker, so 3 chosen
     * images leave a limit of 5.
     */
    private int maxImgCount = 8;               //允许选择图片最大数
    private LinearLayout my_attach_ll;

    private View bottomV;
    /**
     * The same list object backs labelAdaper, so showDialog(String) and deletePerson mutate it and
     * then call notifyDataSetChanged.
     */
    private List<PersonBean> labelPersons = new ArrayList<>();

    /**
     * These arguments are read back in initActivity. typeView is "1" for the result view and "2"
     * for the handling view. levelType "transmit" switches to comment-only submit.
     */
    public static ApprovalDetailFragment newInstance(Approval.VerifyWorkflowListBean verifyWorkflowListBeans, String operateType, String typeView, String levelType) {

        // Bundle that initActivity reads back; the bean is stored as a Parcelable under
        // "VerifyWorkflowListBean".
        Bundle args = new Bundle();
        args.putString("typeView", typeView);
        args.putParcelable("VerifyWorkflowListBean", verifyWorkflowListBeans);
        args.putString("operateType", operateType);
        args.putString("levelType", levelType);
        ApprovalDetailFragment fragment = new ApprovalDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * initViews must run before initActivity, because initActivity sets adapters on the views
     * found here and starts the detail request, whose callback changes their visibility.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_approval_detail, container, false);
        initViews();
        initActivity();
        return rootView;
    }

    /**
     * Binds every view and click listener. The add-sign and countersign icons start with tag 0
     * (off); onClick flips each between 0 and 1, and getInputInfo sends the tag value as isAddSign
     * and isCountersign.
     */
    private void initViews() {
        containerLl = rootView.findViewById(R.id.container_ll);
        title_lv_ll = rootView.findViewById(R.id.title_lv_ll);
        mListingLl = rootView.findViewById(R.id.approval_listing_rl);
        bottomLl = rootView.findViewById(R.id.bottom_ll);
        attachLl = rootView.findViewById(R.id.attach_ll);
        addPicLl = rootView.findViewById(R.id.input_addpic_ll);
        my_attach_ll = rootView.findViewById(R.id.my_attach_ll);
        add_attachtag_rl = rootView.findViewById(R.id.add_attachtag_rl);

        line_attachtag_ll = rootView.findViewById(R.id.line_attachtag_ll);

        titleLv = rootView.findViewById(R.id.title_lv);
        detail_lv = rootView.findViewById(R.id.detail_lv);
        inputLv = rootView.findViewById(R.id.input_lv);
        attachLv = rootView.findViewById(R.id.attach_lv);
        my_attach_lv = rootView.findViewById(R.id.my_attach_lv);
        detail_view = rootView.findViewById(R.id.detail_view);
        add_sign_tv = rootView.findViewById(R.id.add_sign_tv);
        bottomLl1 = rootView.findViewById(R.id.result_bottom_ll1);
        bottomV = rootView.findViewById(R.id.bottom_v);
        bottomLl2 = rootView.findViewById(R.id.result_bottom_ll2);
        recyclerView = rootView.findViewById(R.id.add_label_rv);
        addLabelIv = rootView.findViewById(R.id.isaddlabel_iv);
        approvlLogshowIv = rootView.findViewById(R.id.approvl_logshow_iv);
        handlebySuggestLl = rootView.findViewById(R.id.handleby_suggest_ll);
        handlebySuggestTv = rootView.findViewById(R.id.handleby_suggest_tv);
        mApprovl_suggest_et = rootView.findViewById(R.id.approvl_suggest_et);
        isaddSinLl = rootView.findViewById(R.id.isaddsign_ll);
        isSignLl = rootView.findViewById(R.id.issin_ll);
        add_sign_ll = rootView.findViewById(R.id.add_sign_ll);
        mApproval_result_tv = rootView.findViewById(R.id.approval_result_tv);
        addLabelIv.setOnClickListener(this);
        // The integer tag is the toggle state, read back with an int cast, so it must always be an
        // Integer.
        addLabelIv.setTag(0);
        signIv = rootView.findViewById(R.id.issign_iv);
        signIv.setOnClickListener(this);
        signIv.setTag(0);
        mApprovl_addpic_iv = rootView.findViewById(R.id.approvl_attachment_iv);
        mApprovl_addpic_iv.setOnClickListener(this);
        mAdd_person_iv = rootView.findViewById(R.id.add_person_iv);
        sureTv = rootView.findViewById(R.id.sure_tv);
        backTv = rootView.findViewById(R.id.back_tv);
        mAdd_person_iv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        backTv.setOnClickListener(this);
        approvlLogshowIv.setOnClickListener(this);
        // This local variable hides the field of the same name; it is the image grid, while the
        // field keeps the signer list found above.
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);

        // selImageList is one shared list: the grid adapter shows it, onActivityResult adds to or
        // replaces it, and uploadPic sends it.
        selImageList = new ArrayList<ImageItem>();
        adapter = new ApprovalImageAdapter(mContext, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        // Four thumbnails per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Reads the logged-in account and the item's ids, builds the adapters, then starts the detail
     * request. The "VerifyWorkflowListBean" argument must be present, because the log statement
     * calls toString on it before any id is read.
     */
    private void initActivity() {
        // The stored User object supplies the account that is sent as userNo with every request.
        userNo = ((User) SharedPreferenceUtil.get("userinfofilename", "user")).getAccount();

        dialogUtil = new DialogUtil(mContext);
        initImagePicker();
        Approval.VerifyWorkflowListBean verifyWorkflowListBeans = getArguments().getParcelable("VerifyWorkflowListBean");
        operateType = getArguments().getString("operateType");
        levelType = getArguments().getString("levelType");
        typeView = getArguments().getString("typeView");
        Log.d("111", "获取的数据：：" + operateType + "||" + getArguments().getString("typeView") + "||" + verifyWorkflowListBeans.toString() + "||" + levelType);
        workflowLogId = verifyWorkflowListBeans.getWorkflowLogId();
        detailId = verifyWorkflowListBeans.getId();
        logLevelId = verifyWorkflowListBeans.getWorkflowLogLevelId();

        // Maps the list the user came from to the op value sent with the handling-view detail
        // request.
        if ("end".equals(operateType)) {
            op = "view";
        } else if ("over".equals(operateType)) {
            op = "check";
        }
        // labelAdaper holds a reference to labelPersons instead of a copy, and reports removals
        // back through deletePerson because of setUpdateUI(this).
        labelAdaper = new LabelAdapter(mContext, R.layout.select_person_layout);
        labelAdaper.setmDatas(labelPersons);
        labelAdaper.setUpdateUI(this);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);//设置布局管理器
        recyclerView.setAdapter(labelAdaper);//设置Adapter
        // All four adapters get their data later, from filleDate, once the detail response
        // arrives.
        titleAdapter = new TitleAdapter(mContext, R.layout.approval_title_layout);
        titleLv.setAdapter(titleAdapter);

        detailAdaper = new DetailAdaper(mContext, R.layout.approval_title_layout);
        detail_lv.setAdapter(detailAdaper);

        attachAdapter = new AttachAdapter(mContext, R.layout.approval_attach_layout);
        attachLv.setAdapter(attachAdapter);

        // Sent before the row listeners are set; the listeners only fire on a tap, and by then the
        // response has normally filled the lists.
        requesDeatail();
        //响应点击事件
        attachLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        /**
         * 外层明细
         */
        detail_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Opens the detail page for one row and passes two forms of it: "detailData" is the
            // raw JSON element at the same index of detailString, and "details" is the parsed bean
            // serialised again with Gson. If the raw array cannot be parsed, the exception is
            // printed and only "details" is sent.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                try {
                    JSONArray jsonArray = new JSONArray(detailString);
                    String detailData = jsonArray.getString(position);
                    bundle.putString("detailData", detailData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                String str = gson.toJson(approvalDetail.getVerifyData().getDetails().get(position));
                bundle.putString("details", str);
                pageJumpResultActivity(mContext, ApprovalDetailInfoActivity.class, bundle);

            }
        });
    }

    /**
     * Picks the endpoint and parameters from typeView. "1" (result view) sends workflowLogId and
     * userNo. "2" (handling view) also sends logLevelId, detailId and op. The progress dialog is
     * closed in every callback except onRequestBefore.
     */
    public void requesDeatail() {
        // This local DialogUtil hides the field, so the callbacks below close the dialog this
        // method opened.
        DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        params = new HashMap<>();
        if ("1".equals(typeView)) {
            detailUrl = "https://gateway.example/dmzesb/MOBILE/XBWGSYS/services/ApproveResultQuery?_pageId=verifyMobile&_action=viewResult";
            params.put("workflowLogId", workflowLogId);
            params.put("userNo", userNo);
        } else if ("2".equals(typeView)) {
            detailUrl = "https://gateway.example/dmzesb/MOBILE/XBWGSYS/services/ApproveStreamDetailQuery?_pageId=verifyMobile&_action=preVerify";
            params.put("workflowLogId", workflowLogId);
            params.put("userNo", userNo);
            params.put("logLevelId", logLevelId);
            params.put("detailId", detailId);
            params.put("op", op);
        }
        LogUtils.d("url", "详情接口：" + detailUrl + "||" + params.toString());
        OkHttpHelper.getInstance().post(detailUrl, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String t) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "获取的详情数据：" + t);

                try {
                    JSONObject joTotal = new JSONObject(t);

                    // A missing statusCode becomes an empty string, which falls into the else
                    // branch and shows the server's message.
                    String statusCode = joTotal.isNull("statusCode") ? "" : joTotal.getString("statusCode");
                    if ("200".equals(statusCode)) {
                        Gson gson = new Gson();
                        // approvalDetail is the model that filleDate, the click handlers,
                        // showDialogLog and the submit methods all read; posting it on EventBus
                        // lets other subscribers receive the same object.
                        approvalDetail = gson.fromJson(joTotal.getString("data"), ApprovalDetail.class);
                        EventBus.getDefault().post(approvalDetail);

                        // The data is parsed a second time to keep the raw "details" array as
                        // text, so the detail row listener can pass each element exactly as the
                        // server sent it.
                        JSONObject jdData = new JSONObject(new JSONObject(joTotal.getString("data")).getString("verifyData"));
                        if (!jdData.isNull("details")) {
                            detailString = jdData.getString("details");
                        }

                        // Runs only after approvalDetail is assigned; a JSONException before this
                        // point shows the server-error toast and leaves the layout as it was.
                        filleDate();

                    } else {
                        CustomToast.showToast(mContext, joTotal.getString("message"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);

            }
        });
    }

    /**
     * 填充数据
     */
    private void filleDate() {
        /**
         * 展示数据
         *
         */
        containerLl.setVisibility(View.VISIBLE);
        // The result view shows the second button row with the close-workflow label; the handling
        // view shows the first row with the confirm label.
        bottomLl.setVisibility(View.VISIBLE);
        if ("1".equals(typeView)) {
            bottomLl1.setVisibility(View.GONE);
            bottomLl2.setVisibility(View.VISIBLE);
            backTv.setVisibility(View.VISIBLE);
            sureTv.setVisibility(View.VISIBLE);
            sureTv.setText(getResources().getString(R.string.approval_over));
        } else if ("2".equals(typeView)) {
            bottomLl1.setVisibility(View.VISIBLE);
            bottomLl2.setVisibility(View.GONE);
            backTv.setVisibility(View.VISIBLE);
            sureTv.setVisibility(View.VISIBLE);
            sureTv.setText(getResources().getString(R.string.approval_sure));
        }
        // In the result view the outcome text depends only on whether the previous level's status
        // equals "success"; any other status, including null, shows the failure text.
        if ("1".equals(typeView)) {
            if ("success".equals(approvalDetail.getPrevLogLevel().getLevelStatus())) {
                mApproval_result_tv.setText(getResources().getString(R.string.approval_success));
            } else {
                mApproval_result_tv.setText(getResources().getString(R.string.approval_fail));
            }
        } else if ("2".equals(typeView)) {
            // Incoming attachments are listed only in the handling view, and only when the list is
            // not empty.
            if (approvalDetail.getAttachList() != null && approvalDetail.getAttachList().size() != 0) {
                attachLl.setVisibility(View.VISIBLE);
                attachAdapter.setmDatas(approvalDetail.getAttachList());
                titleAdapter.notifyDataSetChanged();
            }
        }
        // A field with key "memoDetail" is not shown as a row; its value goes into the
        // previous-suggestion area and it is removed from the list before the list is handed to
        // titleAdapter.
        if (approvalDetail.getVerifyData().getFields() != null && approvalDetail.getVerifyData().getFields().size() != 0) {
            title_lv_ll.setVisibility(View.VISIBLE);
            List<ApprovalDetail.VerifyDataBean.FieldsBean> fieldsBeans = approvalDetail.getVerifyData().getFields();
            for (int i = 0; i < fieldsBeans.size(); i++) {
                if ("memoDetail".equals(fieldsBeans.get(i).getKey())) {
                    handlebySuggestLl.setVisibility(View.VISIBLE);
                    handlebySuggestTv.setText(fieldsBeans.get(i).getValue());
                    fieldsBeans.remove(i);
                }
            }
            titleAdapter.setmDatas(fieldsBeans);
        }
        /**
         * 外层明细
         */
        List<ApprovalDetail.VerifyDataBean.DetailsBean> detailsBeans = approvalDetail.getVerifyData().getDetails();
        if (detailsBeans == null || detailsBeans.size() == 0) {
            mListingLl.setVisibility(View.GONE);
            detail_view.setVisibility(View.GONE);
        } else {
            mListingLl.setVisibility(View.VISIBLE);
            detail_view.setVisibility(View.VISIBLE);
            detailAdaper.setmDatas(detailsBeans);
            detailAdaper.notifyDataSetChanged();
        }
        // Workflow id "universal" selects type "2" (one next reviewer, action "pass"); any other
        // id selects type "1" (add signers, action "submitNormalVerify"), and the add-sign row
        // then depends on canAddSign being 1.
        if (!"universal".equals(approvalDetail.getWorkflowLog().getWorkflowId())) {
            type = "1";
            add_sign_tv.setText("加签");
            action = "submitNormalVerify";
            isaddSinLl.setVisibility(View.VISIBLE);
            isSignLl.setVisibility(View.GONE);
            if (1 == approvalDetail.getDetail().getCanAddSign()) {
                add_sign_ll.setVisibility(View.VISIBLE);
            } else {
                add_sign_ll.setVisibility(View.GONE);
            }
        } else {
            type = "2";
            add_sign_tv.setText("添加下一层审核");
            action = "pass";
            isaddSinLl.setVisibility(View.GONE);
            isSignLl.setVisibility(View.GONE);
            add_sign_ll.setVisibility(View.VISIBLE);
        }
        // In the handling view this overrides the choice above: the add-sign row is shown when the
        // server sets showAddSignBtn or when type is "2".
        if ("2".equals(typeView)) {
            if (approvalDetail.isShowAddSignBtn()||"2".equals(type)) {
                add_sign_ll.setVisibility(View.VISIBLE);
            } else {
                add_sign_ll.setVisibility(View.GONE);
            }
            // An operateType of "passed" or "noPassed" means the item was already handled. The
            // screen becomes read-only: the saved suggestion is shown in a disabled field, saved
            // input values are merged into the input beans by index, all action controls are
            // hidden and the user's own attachments are listed.
            if (!TextUtils.isEmpty(approvalDetail.getDetail().getOperateType())) {
                if ("passed".equals(approvalDetail.getDetail().getOperateType()) || "noPassed".equals(approvalDetail.getDetail().getOperateType())) {
                    if (!TextUtils.isEmpty(approvalDetail.getDetail().getSuggestion())) {
                        mApprovl_suggest_et.setText(approvalDetail.getDetail().getSuggestion());
                    } else {
                        mApprovl_suggest_et.setText("建议");
                    }
                    mApprovl_suggest_et.setEnabled(false);
                    if (approvalDetail.getVerifyData().getInputs() != null && approvalDetail.getVerifyData().getInputs().size() != 0) {
                        List<ApprovalDetail.VerifyDataBean.InputsBean> inputsBeans = approvalDetail.getVerifyData().getInputs();
                        String customInputData = approvalDetail.getDetail().getCustomInputData();
                        if (!TextUtils.isEmpty(customInputData)) {
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic element type, so Gson builds
                            // InputsBean objects instead of maps.
                            List<ApprovalDetail.VerifyDataBean.InputsBean> customInputList = gson.fromJson(customInputData, new TypeToken<List<ApprovalDetail.VerifyDataBean.InputsBean>>() {
                            }.getType());
                            for (int i = 0; i < customInputList.size(); i++) {
                                inputsBeans.get(i).setValue(customInputList.get(i).getValue());
                            }
                        }
                        showInputAdapter = new ShowInputAdapter(mContext, R.layout.approval_title_layout);
                        showInputAdapter.setmDatas(inputsBeans);
                        inputLv.setAdapter(showInputAdapter);
                        inputLv.setVisibility(View.VISIBLE);
                    }
                    bottomLl2.setVisibility(View.GONE);
                    bottomLl.setVisibility(View.GONE);
                    add_sign_ll.setVisibility(View.GONE);
                    line_attachtag_ll.setVisibility(View.GONE);
                    add_attachtag_rl.setVisibility(View.GONE);
                    if (approvalDetail.getUserAttachList() != null && approvalDetail.getUserAttachList().size() != 0) {
                        my_attach_ll.setVisibility(View.VISIBLE);
                        AttachAdapter attachAdaper = new AttachAdapter(mContext, R.layout.approval_attach_layout);
                        attachAdaper.setmDatas(approvalDetail.getUserAttachList());
                        my_attach_lv.setAdapter(attachAdaper);
                    }
                } else {
                    // Not yet handled: the inputs are shown through the editable InputAdapter, and
                    // getInputInfo later serialises the same list of beans.
                    if (approvalDetail.getVerifyData().getInputs() != null && approvalDetail.getVerifyData().getInputs().size() != 0) {
                        List<ApprovalDetail.VerifyDataBean.InputsBean> inputsBeans = approvalDetail.getVerifyData().getInputs();
                        inputAdapter = new InputAdapter(mContext);
                        inputAdapter.setmDatas(inputsBeans);
                        inputLv.setAdapter(inputAdapter);
                        inputLv.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (approvalDetail.getVerifyData().getInputs() != null && approvalDetail.getVerifyData().getInputs().size() != 0) {
                    List<ApprovalDetail.VerifyDataBean.InputsBean> inputsBeans = approvalDetail.getVerifyData().getInputs();
                    inputAdapter = new InputAdapter(mContext);
                    inputAdapter.setmDatas(inputsBeans);
                    inputLv.setAdapter(inputAdapter);
                    inputLv.setVisibility(View.VISIBLE);
                }
            }
        }

        // Checked after all the branches above, so for a "transmit" level these button settings
        // are the final ones: send-back is hidden and the confirm button becomes a submit button.
        if (!TextUtils.isEmpty(levelType) && "transmit".equalsIgnoreCase(levelType)) {
            backTv.setVisibility(View.GONE);
            sureTv.setVisibility(View.VISIBLE);
            bottomV.setVisibility(View.VISIBLE);
            sureTv.setText(getResources().getString(R.string.approval_submit));
        } else {
            bottomV.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the picker-source dialog only while the host activity is not finishing; the dialog is
     * returned in either case.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(getActivity(), R.style.transparentFrameWindowStyle, listener, names);
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 照片预览
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        //打开预览
        if (position != -1) {
            Intent intentPreview = new Intent(mContext, ImagePreviewDelActivity.class);
            intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
            intentPreview.putExtra("selected_image_position", position);
            intentPreview.putExtra("extra_from_items", true);
            startActivityForResult(intentPreview, 101);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS arrives from the picker (request 100) and adds to the current
        // selection. RESULT_CODE_BACK arrives from the preview (request 101), where items may have
        // been removed, so the list is replaced.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 100) {
                // Picker results are appended to selImageList; addPic set the picker limit to the
                // remaining room, which keeps the total at maxImgCount or fewer.
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == 101) {
                // The preview may have deleted images, so its list replaces the selection instead
                // of being added to it.
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    /**
     * 图片选择器
     */
    private void initImagePicker() {
        // ImagePicker is a shared instance, so these settings apply to every later pick; addPic
        // overrides only the selection limit, before each pick.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    /**
     * 提交时，添加附件
     */
    private void uploadPic(String type) {
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        for (int i = 0; i < selImageList.size(); i++) {
            // An image without a name takes the last 23 characters of its path as its name before
            // the upload.
            if (TextUtils.isEmpty(selImageList.get(i).name)) {
                selImageList.get(i).name = selImageList.get(i).path.substring(selImageList.get(i).path.length() - 23);
            }
        }
        Log.d("111", "下载地址：http://portal.example/mobile/v1/api/erp/wf/do");
        okHttpHelper.picApprovalPost("http://portal.example/mobile/v1/api/erp/wf/do", selImageList, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
                // Uses the field dialogUtil, created in initActivity, so the dialog opened here is
                // the one each callback closes.
                dialogUtil.showProgressDialog("图片上传中...");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String t) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "上传图片返回的结果！" + t);
                JSONObject joTotal = null;
                try {
                    joTotal = new JSONObject(t);
                    String code = joTotal.isNull("code") ? "" : joTotal.getString("code");
                    String message = joTotal.isNull("message") ? "" : joTotal.getString("message");

                    // Success needs two levels: an outer code of "1000" and a nested statusCode of
                    // "200". The nested data array becomes the new contents of approvalAttaches;
                    // an empty array shows an upload-failed toast and stops without submitting.
                    if (code.equals("1000")) {
                        JSONObject jdData = new JSONObject(joTotal.getString("data"));
                        String statusCode = jdData.isNull("statusCode") ? "" : jdData.getString("statusCode");
                        if ("200".equals(statusCode)) {
                            JSONArray data = jdData.getJSONArray("data");
                            if (data.length() != 0) {
                                approvalAttaches.clear();
                                for (int i = 0; i < data.length(); i++) {
                                    ApprovalAttach approvalAttach = new Gson().fromJson(data.getString(i), ApprovalAttach.class);
                                    approvalAttaches.add(approvalAttach);
                                }
                                // Continues the flow only after approvalAttaches holds the
                                // uploaded records, because the next step copies them into
                                // attachList.
                                if ("1".equals(type)) {
                                    getInputInfo();
                                } else if ("2".equals(type)) {
                                    getBackInfo();
                                }
                            } else {
                                CustomToast.showToast(mContext, "上传附件失败！", 1000);
                            }
                        }
                    } else {
                        CustomToast.showToast(mContext, message, 1000);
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.approvl_logshow_iv) {//弹出流程图
            showDialogLog();
        } else if (id == R.id.add_person_iv) {//加签人
            showDialog(type);
        } else if (id == R.id.isaddlabel_iv) {
            // The add-sign toggle can only be changed after at least one person has been chosen.
            if(labelPersons.size()==0){
                CustomToast.showToast(mContext,"请先添加审核人员！",1000);
                return;
            }
            // Flips the tag between 0 and 1 and swaps the icon to match; the tag value itself is
            // what gets submitted.
            int tag = (int) addLabelIv.getTag();
            if (0 == tag) {
                addLabelIv.setTag(1);
                addLabelIv.setImageResource(R.drawable.approval_open_icon);
            } else if (1 == tag) {
                addLabelIv.setTag(0);
                addLabelIv.setImageResource(R.drawable.approval_close_icon);
            }
        } else if (id == R.id.issign_iv) {
            int tag1 = (int) signIv.getTag();
            if (0 == tag1) {
                signIv.setTag(1);
                signIv.setImageResource(R.drawable.approval_open_icon);
            } else if (1 == tag1) {
                signIv.setTag(0);
                signIv.setImageResource(R.drawable.approval_close_icon);
            }
        } else if (id == R.id.approvl_attachment_iv) {//添加图片
            addPic();
        } else if (id == R.id.sure_tv) {//确定
            // In the result view the confirm button closes the workflow. In the handling view,
            // images are uploaded first when any are selected, and the input data is gathered
            // after the upload succeeds.
            if ("1".equals(typeView)) {
                approvalOver();
            } else if ("2".equals(typeView)) {
                if (selImageList.size() != 0) {
                    uploadPic("1");
                } else {
                    getInputInfo();
                }
            }
        } else if (id == R.id.back_tv) {//退回
            // Send-back follows the same rule: upload the images first if there are any, otherwise
            // gather the send-back data at once.
            if (selImageList.size() != 0) {
                uploadPic("2");
            } else {
                getBackInfo();
            }
        }

    }

    /**
     * Both choices open the picker grid with request code 100 and limit it to the room left, for
     * example 8 - 6 = 2. The "TAKE" extra set to true asks the grid to open the camera directly.
     */
    private void addPic() {
        List<String> names = new ArrayList<>();
        names.add("拍照");
        names.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: // 直接调起相机
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent = new Intent(mContext, ImageGridActivity.class);
                        intent.putExtra("TAKE", true); // 是否是直接打开相机
                        startActivityForResult(intent, 100);
                        break;
                    case 1:
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent1 = new Intent(mContext, ImageGridActivity.class);
                        startActivityForResult(intent1, 100);
                        break;
                    default:
                        break;
                }
            }
        }, names);
    }

    /**
     * 获取提交时，反馈框里面的信息
     */
    private void getInputInfo() {
        if ("1".equals(type)) {
            if (labelPersons.size() == 0) {
                action = "submitNormalVerify";
            } else {
                action = "submitAddSignVerify";
            }
        } else if ("2".equals(type)) {
            if (labelPersons.size() == 0) {
                action = "pass";
            } else {
                action = "readyPass";
            }
        }
        StringBuffer stringBuffer;
        Gson gson = new Gson();
        /**
         * 保存反馈的信息
         */
        customInputData = gson.toJson(approvalDetail.getVerifyData().getInputs());
        /**
         * 保存附件的信息
         * attachList
         */
        submitAttaches.clear();
        // Copies only ext, fileName, fileSize and path into new objects, so approvalAttaches keeps
        // its raw byte counts and a later retry formats them again from the original values.
        for (int i = 0; i < approvalAttaches.size(); i++) {
            ApprovalAttach approvalAttach = new ApprovalAttach();
            approvalAttach.setExt(approvalAttaches.get(i).getExt());
            approvalAttach.setFileName(approvalAttaches.get(i).getFileName());
            approvalAttach.setFileSize(approvalAttaches.get(i).getFileSize());
            approvalAttach.setPath(approvalAttaches.get(i).getPath());
            submitAttaches.add(approvalAttach);
        }
        if (submitAttaches.size() != 0) {
            for (int i = 0; i < submitAttaches.size(); i++) {
                // Turns a byte count into a unit by integer division. 800 gives "800B", 1500 gives
                // 1500/1024 = 1, so "1KB", and 3000000 gives 2929 (not below 1024), then 2, so
                // "2MB". A size of 1024 MB or more keeps its raw byte string.
                int size = Integer.parseInt(submitAttaches.get(i).getFileSize());
                if (size < 1024) {
                    submitAttaches.get(i).setFileSize(size + "B");
                } else {
                    size = size / 1024;
                    if (size < 1024) {
                        submitAttaches.get(i).setFileSize(size + "KB");
                    } else {
                        size = size / 1024;
                        if (size < 1024) {
                            submitAttaches.get(i).setFileSize(size + "MB");
                        }
                    }
                }
            }
            attachList = gson.toJson(submitAttaches);
        } else {
            // No attachments are sent as an empty string, not as an empty JSON array.
            attachList = "";
        }
        /**
         * 填写建议信息
         */
        suggestion = mApprovl_suggest_et.getText().toString().trim();
        // For a sysId of "ke" a suggestion is required; an empty one shows a toast and stops
        // before anything is sent.
        if (approvalDetail.getVerifyData() != null&&!TextUtils.isEmpty(approvalDetail.getVerifyData().getSysId())&&"ke".equals(approvalDetail.getVerifyData().getSysId())) {
            if (TextUtils.isEmpty(suggestion)){
                CustomToast.showToast(mContext, "请输入审批意见", 1000);
                return;
            }
        }
        /**
         * 进行加签但不包含会签///加签并且有多个人///确定下一层固定一个人
         */
        if (action.equals("submitNormalVerify")) {
            persons = "";
            isAddSign = "0";
            isCountersign = "0";
            person = "";
        } else if (action.equals("submitAddSignVerify")) {
            person = "";
            stringBuffer = new StringBuffer();
            for (int i = 0; i < labelPersons.size(); i++) {
                if (i == 0) {
                    stringBuffer.append(labelPersons.get(i).getUserNo());
                } else {
                    stringBuffer.append(",");
                    stringBuffer.append(labelPersons.get(i).getUserNo());
                }
            }
            persons = stringBuffer.toString();
            if (TextUtils.isEmpty(persons)) {
                CustomToast.showToast(mContext, "请输入加签人员！", 1000);
                return;
            }
            // With two or more signers both toggles are sent; with a single signer countersigning
            // is forced to "0", whatever the countersign toggle shows.
            int i = persons.split(",").length;
            if (1 != i) {
                isAddSign = ((int) addLabelIv.getTag()) + "";
                isCountersign = ((int) signIv.getTag()) + "";
            } else {
                isAddSign = ((int) addLabelIv.getTag()) + "";
                isCountersign = "0";
            }
        } else if (action.equals("readyPass")) {
            if (labelPersons.size() != 0) {
                person = labelPersons.get(0).getUserNo();
            }
            if (TextUtils.isEmpty(person)) {
                CustomToast.showToast(mContext, "请输入审批人！", 1000);
                return;
            }
            isAddSign = "0";
            isCountersign = "0";
            persons = "";
        } else if (action.equals("pass")) {
            isAddSign = "0";
            isCountersign = "0";
            persons = "";
            person = "";
        }

        // A "transmit" level replaces the action with "comment" after the person fields have been
        // filled, so those fields are still sent.
        if (!TextUtils.isEmpty(levelType) && "transmit".equalsIgnoreCase(levelType)) {
            action = "comment";
        }
        submitInfo();
    }

    /**
     * Posts the gathered fields. customInputData and suggestion go through TextUtil.toURLEncoded,
     * while attachList and the person fields are sent as they are. A statusCode of "200" shows the
     * server message and finishes the host activity, which requires mContext to be that Activity.
     */
    public void submitInfo() {
        DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("提交中...");
        submitParams = new HashMap<>();
        submitParams.put("_action", action);
        submitParams.put("userNo", userNo);
        submitParams.put("workflowLogId", workflowLogId);
        submitParams.put("logLevelId", logLevelId);
        submitParams.put("detailId", detailId);
        submitParams.put("customInputData", TextUtil.toURLEncoded(customInputData));
        submitParams.put("attachList", attachList);
        submitParams.put("suggestion", TextUtil.toURLEncoded(suggestion));
        submitParams.put("persons", persons);
        submitParams.put("isAddSign", isAddSign);
        submitParams.put("isCountersign", isCountersign);
        submitParams.put("person", person);

        LogUtils.d("url", "提交审核结果接口：https://gateway.example/dmzesb/MOBILE/XBWGSYS/services/VerifyMobileAdd?_pageId=verifyMobile" + "||" + submitParams.toString());
        OkHttpHelper.getInstance().post("https://gateway.example/dmzesb/MOBILE/XBWGSYS/services/VerifyMobileAdd?_pageId=verifyMobile", submitParams, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String t) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "获取的详情数据：" + t);
                try {
                    JSONObject joTotal = new JSONObject(t);
                    String statusCode = joTotal.isNull("statusCode") ? "" : joTotal.getString("statusCode");
                    if ("200".equals(statusCode)) {
                        CustomToast.showToast(mContext, joTotal.getString("message"), 1000);
                        ((Activity) mContext).finish();
                    } else {
                        CustomToast.showToast(mContext, joTotal.getString("message"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "返回的数据错误：" + e);
                CustomToast.showToast(mContext, "请求数据错误", 1000);

            }
        });
    }

    /**
     * Prepares a send-back the same way getInputInfo prepares a submit, covering inputs,
     * reformatted attachments and the required suggestion for sysId "ke", but without an action or
     * person fields.
     */
    private void getBackInfo() {
        Gson gson = new Gson();
        customInputData = gson.toJson(approvalDetail.getVerifyData().getInputs());
        /**
         * 保存附件的信息
         * attachList
         */
        submitAttaches.clear();
        for (int i = 0; i < approvalAttaches.size(); i++) {
            ApprovalAttach approvalAttach = new ApprovalAttach();
            approvalAttach.setExt(approvalAttaches.get(i).getExt());
            approvalAttach.setFileName(approvalAttaches.get(i).getFileName());
            approvalAttach.setFileSize(approvalAttaches.get(i).getFileSize());
            approvalAttach.setPath(approvalAttaches.get(i).getPath());
            submitAttaches.add(approvalAttach);
        }

        if (submitAttaches.size() != 0) {
            for (int i = 0; i < submitAttaches.size(); i++) {
                // Same byte-count formatting as in getInputInfo: for example 2048 becomes
                // 2048/1024 = 2, so "2KB".
                int size = Integer.parseInt(submitAttaches.get(i).getFileSize());
                if (size < 1024) {
                    submitAttaches.get(i).setFileSize(size + "B");
                } else {
                    size = size / 1024;
                    if (size < 1024) {
                        submitAttaches.get(i).setFileSize(size + "KB");
                    } else {
                        size = size / 1024;
                        if (size < 1024) {
                            submitAttaches.get(i).setFileSize(size + "MB");
                        }
                    }
                }
            }

            attachList = gson.toJson(submitAttaches);
        } else {
            attachList = "";
        }
        /**
         * 填写建议信息
         */
        suggestion = mApprovl_suggest_et.getText().toString().trim();
        if (approvalDetail.getVerifyData() != null&&!TextUtils.isEmpty(approvalDetail.getVerifyData().getSysId())&&"ke".equals(approvalDetail.getVerifyData().getSysId())) {
            if (TextUtils.isEmpty(suggestion)){
                CustomToast.showToast(mContext, "请输入审批意见", 1000);
                return;
            }
        }
        submitBack();
    }

    /**
     * 退回
     */
    public void submitBack() {
        DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("提交中...");
        backParams = new HashMap<>();
        backParams.put("workflowLogId", workflowLogId);
        backParams.put("logLevelId", logLevelId);
        backParams.put("detailId", detailId);
        backParams.put("userNo", userNo);
        backParams.put("customInputData", TextUtil.toURLEncoded(customInputData));
        backParams.put("attachList", attachList);
        backParams.put("suggestion", TextUtil.toURLEncoded(suggestion));
        LogUtils.d("url", "退回审核结果接口：https://gateway.example/dmzesb/MOBILE/XBWGSYS/services/SendBackCancel?_pageId=verifyMobile&_action=sendBack" + "||" + backParams.toString());
        OkHttpHelper.getInstance().post("https://gateway.example/dmzesb/MOBILE/XBWGSYS/services/SendBackCancel?_pageId=verifyMobile&_action=sendBack", backParams, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String t) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "退回审核：" + t);
                try {
                    JSONObject joTotal = new JSONObject(t);
                    String statusCode = joTotal.isNull("statusCode") ? "" : joTotal.getString("statusCode");
                    if ("200".equals(statusCode)) {
                        CustomToast.showToast(mContext, joTotal.getString("message"), 1000);
                        ((Activity) mContext).finish();
                    } else {
                        CustomToast.showToast(mContext, joTotal.getString("message"), 1000);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "返回的数据错误：" + e);
                CustomToast.showToast(mContext, "请求数据错误", 1000);

            }
        });
    }

    /**
     * 结束审核
     */
    public void approvalOver() {
        DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("结束中...");
        overParams = new HashMap<>();
        overParams.put("userNo", userNo);
        overParams.put("workflowLogId", workflowLogId);
        overParams.put("logLevelId", logLevelId);
        overParams.put("detailId", detailId);
        LogUtils.d("url", "结束审核：https://gateway.example/dmzesb/MOBILE/XBWGSYS/services/VerifyMobileAdd?_pageId=verifyMobile" + "||" + overParams.toString());
        OkHttpHelper.getInstance().post("https://gateway.example/dmzesb/MOBILE/XBWGSYS/services/CloseWorkflow?_pageId=verifyMobile&_action=closeWorkflowLog", overParams, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String t) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "获取的详情数据：" + t);
                try {
                    JSONObject joTotal = new JSONObject(t);
                    String statusCode = joTotal.isNull("statusCode") ? "" : joTotal.getString("statusCode");
                    if ("200".equals(statusCode)) {
                        CustomToast.showToast(mContext, joTotal.getString("message"), 1000);
                        ((Activity) mContext).finish();

                    } else {
                        CustomToast.showToast(mContext, joTotal.getString("message"), 1000);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);

            }
        });
    }

    /**
     * 减签
     *
     * @param position
     */
    @Override
    public void deletePerson(int position) {
        labelPersons.remove(position);
        if (labelPersons.size() < 2) {
            isSignLl.setVisibility(View.GONE);
            signIv.setTag(0);
            signIv.setImageResource(R.drawable.approval_close_icon);
        }
        if(labelPersons.size()==0){
            addLabelIv.setTag(0);
            addLabelIv.setImageResource(R.drawable.approval_close_icon);
        }
        labelAdaper.notifyDataSetChanged();
    }

    /**
     * Form-encodes the string as UTF-8, then turns "+" back into "%20" and un-escapes ! ' ( ) and
     * ~. For example "a b(c)" becomes "a+b%28c%29", then "a%20b(c)". If encoding throws, the input
     * is returned unchanged.
     */
    public static String encodeURIComponent(String s) {
        String result = null;

        try {
            result = URLEncoder.encode(s, "UTF-8")
                    .replaceAll("\\+", "%20")
                    .replaceAll("\\%21", "!")
                    .replaceAll("\\%27", "'")
                    .replaceAll("\\%28", "(")
                    .replaceAll("\\%29", ")")
                    .replaceAll("\\%7E", "~");
        } catch (Exception e) {
            result = s;
        }

        return result;
    }

    /**
     * The type parameter hides the field of the same name. For "2" the tapped person replaces any
     * earlier choice, so at most one is kept. For "1" a duplicate userNo is rejected with a toast
     * and the dialog stays open; otherwise the person is added and the countersign row appears
     * once there are two or more.
     */
    private void showDialog(String type) {
        PersonDialog personDialog = new PersonDialog(mContext, "选择人员");
        personDialog.setOnItemclickListener(new PersonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position, PersonBean person) {
                if ("2".equals(type)) {
                    labelPersons.clear();
                    labelPersons.add(person);
                } else if ("1".equals(type)) {
                    for (int i = 0; i < labelPersons.size(); i++) {
                        if (person.getUserNo().equals(labelPersons.get(i).getUserNo())) {
                            CustomToast.showToast(mContext, "该用户已添加！", 1000);
                            return;
                        }
                    }
                    labelPersons.add(person);
                    if (labelPersons.size() > 1) {
                        isSignLl.setVisibility(View.VISIBLE);
                    } else {
                        isSignLl.setVisibility(View.GONE);
                    }
                }
                labelAdaper.notifyDataSetChanged();
                personDialog.dismiss();
            }
        });
        personDialog.show();
    }

    /**
     * 下载------下载文件
     *
     * @param url
     */
    public void fileDownload(final View view, final String url, final ProgressBar progressBar, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                RandomAccessFile randomAccessFile = null;
                Response response = null;
                long downloadSize = 0;
                try {
                    final long totalSize = getFileLength(url);
                    response = new OkHttpClient().newCall(new Request.Builder().url(com.lannoria.family.utils.OkHttpHelper.redirect(url)).build()).execute();
                    if (response != null && response.isSuccessful()) {
                        // The file name is the id-plus-extension name the adapters also check for,
                        // which keeps the cached state shown in the list consistent with the file
                        // on disk.
                        File file = new File(((Activity) mContext).getExternalCacheDir() + "/" + fileName);
                        randomAccessFile = new RandomAccessFile(file, "rw");
                        inputStream = response.body().byteStream();
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = inputStream.read(buffer)) != -1) {
                            randomAccessFile.write(buffer, 0, len);
                            downloadSize += len;
                            if (totalSize > 0) {
                                int percent = (int) ((downloadSize + 0) * 100 / totalSize);
                                progressBar.setProgress(percent);
                            }
                        }
                        response.body().close();
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomToast.showToast(mContext, "下载成功", 1000);
                                view.setSelected(true);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        });
                    } else {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomToast.showToast(mContext, "下载失败", 1000);
                                view.setSelected(false);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partial file would later be taken for a finished download.
                    new File(((Activity) mContext).getExternalCacheDir() + "/" + fileName).delete();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomToast.showToast(mContext, "下载失败", 1000);
                            view.setSelected(false);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                } finally {
                    // Closes the response and the file on every path, including a failed download.
                    if (response != null) {
                        response.close();
                    }
                    if (randomAccessFile != null) {
                        try {
                            randomAccessFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    //获取文件长度
    private long getFileLength(String url) throws IOException {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(com.lannoria.family.utils.OkHttpHelper.redirect(url)).build()).execute();
        long contentLength = 0;
        if (response != null && response.isSuccessful()) {
            contentLength = response.body().contentLength();
        }
        response.close();
        return contentLength;
    }

    /**
     * 全角转化为半角
     *
     * @param input
     * @return
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 去掉特殊符号
     *
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        // 全角标点替换为半角
        str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("（", "(");
        str = str.replaceAll("）", ")").replaceAll("：", ":").replaceAll("；", ";").replaceAll("，", ",");
        str = str.replaceAll("”", "\"").replaceAll("。", ".").replaceAll("“", "\"").replaceAll("‘", "'");
        str = str.replaceAll("’", "'");
        String regEx = "[『』]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 显示流程
     */
    public void showDialogLog() {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        // 将自定义的布局文件设置给dialog
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.approval_structure_dialog_layout, null);
        dialog.setContentView(inflate);
        MyListView listView = inflate.findViewById(R.id.approval_lv);
        logListBeans = approvalDetail.getLogList();
        StructureAdapter adapter = new StructureAdapter(mContext, R.layout.approval_structure_list);
        if (approvalDetail.getLogList() != null && approvalDetail.getLogList().size() != 0) {
            adapter.setmDatas(logListBeans);
            listView.setVisibility(View.VISIBLE);
        }
        listView.setAdapter(adapter);
        dialog.show(); //显示对话框
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * 审批标题内容
     */
    class TitleAdapter extends CommonAdapter<ApprovalDetail.VerifyDataBean.FieldsBean> {

        public TitleAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ApprovalDetail.VerifyDataBean.FieldsBean fieldsBean) {
            if (holder.getPosition() == (getmDatas().size() - 1)) {
                holder.setVisible(R.id.line_ll, false);
            } else {
                holder.setVisible(R.id.line_ll, true);
            }
            holder.setText(R.id.approvl_name_tv, fieldsBean.getDesc());

            String s = StringFilter(fieldsBean.getValue());
            String value = ToDBC(s);
            holder.setText(R.id.approvl_value_tv, value);
            holder.setVisible(R.id.approvl_icon_iv, false);
            holder.setVisible(R.id.approvl_value_tv, true);
        }
    }

    /**
     * 审批明细内容
     */
    class DetailAdaper extends CommonAdapter<ApprovalDetail.VerifyDataBean.DetailsBean> {

        public DetailAdaper(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ApprovalDetail.VerifyDataBean.DetailsBean detailsBean) {
            if (holder.getPosition() == (getmDatas().size() - 1)) {
                holder.setVisible(R.id.line_ll, false);
            } else {
                holder.setVisible(R.id.line_ll, true);
            }
            holder.setText(R.id.approvl_name_tv, detailsBean.getTitle());
            holder.setVisible(R.id.approvl_icon_iv, true);
            holder.setVisible(R.id.approvl_value_tv, false);
        }
    }

    /**
     * 审批附件
     */
    class AttachAdapter extends CommonAdapter<ApprovalDetail.AttachListBean> {

        public AttachAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ApprovalDetail.AttachListBean attachListBean) {

            if (holder.getPosition() == (getmDatas().size() - 1)) {
                holder.setVisible(R.id.line_ll, false);
            } else {
                holder.setVisible(R.id.line_ll, true);
            }
            String fileName = getmDatas().get(holder.getPosition()).getFileName();
            File file1 = new File(fileName);
            String name = file1.getName();
            String substring = name.substring(name.lastIndexOf(".") + 1);

            // 本地缓存文件名为附件id加原扩展名
            String fileNamefinal = getmDatas().get(holder.getPosition()).getId() + "." + substring;
            final File file = new File(((Activity) mContext).getExternalCacheDir() + "/" + fileNamefinal);
            if (file.exists()) {
                holder.getView(R.id.approvl_download_iv).setSelected(true);
            } else {
                holder.getView(R.id.approvl_download_iv).setSelected(false);
            }
            holder.setOnClickListener(R.id.approvl_look_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The preview page gets a viewer address whose parameter is the full
                    // attachment URL, encoded with TextUtil.toURLEncoded.
                    bundle.putString("fileUrl", "http://viewer.example/view/url?url=" + TextUtil.toURLEncoded("https://gateway.example" + getmDatas().get(holder.getPosition()).getPath()));
                    Log.d("111", "预览：" + getmDatas().get(holder.getPosition()).getPath());

                    pageJumpResultActivity(mContext, FileLoadActivity.class, bundle);
                }
            });
            holder.setOnClickListener(R.id.approvl_download_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isSelected()) {
                        FileUtils.openFile(mContext, file);
                    } else {
                        fileDownload(v, "https://gateway.example" + getmDatas().get(holder.getPosition()).getPath(), (ProgressBar) holder.getView(R.id.download_pb), fileNamefinal);
                        holder.setVisible(R.id.download_pb, true);
                    }
                }
            });
            holder.setVisible(R.id.approvl_download_iv, true);
            holder.setText(R.id.approvl_name_tv, attachListBean.getFileName());
        }
    }

    /**
     * 审批表单
     */
    class ShowInputAdapter extends CommonAdapter<ApprovalDetail.VerifyDataBean.InputsBean> {

        public ShowInputAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ApprovalDetail.VerifyDataBean.InputsBean inputsBean) {
            holder.setText(R.id.approvl_name_tv, inputsBean.getDesc());
            holder.setText(R.id.approvl_value_tv, inputsBean.getValue());
            holder.setVisible(R.id.approvl_icon_iv, false);
            holder.setVisible(R.id.approvl_value_tv, true);
        }
    }


    /**
     * 流程图内容
     */
    class StructureAdapter extends CommonAdapter<ApprovalDetail.LogListBean> {

        public StructureAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ApprovalDetail.LogListBean logListBean) {
            LinearLayout top_ll = (LinearLayout) holder.getView(R.id.top_ll);
            LinearLayout bottom_ll = (LinearLayout) holder.getView(R.id.bottom_ll);
            holder.setText(R.id.title_tv, logListBean.getCreateDateTime() + "      " + logListBean.getUserName() + "-" + logListBean.getOperationName());
            /**
             * 判断是否显示表单
             */
            MyListView input_rv = (MyListView) holder.getView(R.id.input_rv);
            // A new nested adapter is built for every bound row, so a recycled row never shows an
            // earlier entry's inputs.
            ApprovalStructureAdapter inputAdapter = new ApprovalStructureAdapter(mContext, R.layout.approval_input_item);
            if (logListBean.getCustomInputList() == null || logListBean.getCustomInputList().size() == 0 || "view".equals(logListBean.getOperation()) || "release".equals(logListBean.getOperation())) {
                input_rv.setVisibility(View.GONE);
            } else {
                inputAdapter.setmDatas(logListBean.getCustomInputList());
                input_rv.setVisibility(View.VISIBLE);
            }
            input_rv.setAdapter(inputAdapter);
            /**
             * 判断是否显示建议
             */
            LinearLayout suggest_ll = (LinearLayout) holder.getView(R.id.suggest_ll);
            if (TextUtils.isEmpty(logListBean.getSuggestion())) {
                suggest_ll.setVisibility(View.GONE);
            } else {
                holder.setText(R.id.suggest_tv, logListBean.getSuggestion());
                suggest_ll.setVisibility(View.VISIBLE);
            }
            /**
             * 判断是否显示附件
             */
            MyListView attach_rv = (MyListView) holder.getView(R.id.attach_lv);
            AttachStructureAdapter attachitemAdaper = new AttachStructureAdapter(mContext, R.layout.approval_structure_attachilist, logListBean);
            if (logListBean.getAttachList() == null || logListBean.getAttachList().size() == 0 || "view".equals(logListBean.getOperation()) || "release".equals(logListBean.getOperation())) {
                holder.setVisible(R.id.attach_ll, false);
            } else {
                attachitemAdaper.setmDatas(logListBean.getAttachList());
                holder.setVisible(R.id.attach_ll, true);
            }
            attach_rv.setAdapter(attachitemAdaper);

            if (holder.getPosition() == 0) {
                top_ll.setVisibility(View.INVISIBLE);
                bottom_ll.setVisibility(View.VISIBLE);
            } else if (holder.getPosition() == getmDatas().size() - 1) {
                top_ll.setVisibility(View.VISIBLE);
                bottom_ll.setVisibility(View.INVISIBLE);
            } else {
                top_ll.setVisibility(View.VISIBLE);
                bottom_ll.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 流程图-----------审批表单
     */
    class ApprovalStructureAdapter extends CommonAdapter<ApprovalDetail.LogListBean.CustomInputListBean> {

        public ApprovalStructureAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ApprovalDetail.LogListBean.CustomInputListBean customInputListBean) {
            holder.setText(R.id.title_tv, customInputListBean.getDesc());
            holder.setText(R.id.value_tv, customInputListBean.getValue());
        }
    }

    /**
     * 流程图-----------附件的adapter
     */
    class AttachStructureAdapter extends CommonAdapter<ApprovalDetail.LogListBean.AttachListBean> {
        private ApprovalDetail.LogListBean logListBean;

        public AttachStructureAdapter(Context context, int layoutId, ApprovalDetail.LogListBean logListBean) {
            super(context, layoutId);
            this.logListBean = logListBean;
        }

        @Override
        public void convert(ViewHolder holder, ApprovalDetail.LogListBean.AttachListBean attachListBean) {
            // The entry passed to the constructor is the source of the data; the attachListBean
            // parameter is used only for the displayed name.
            String fileName = logListBean.getAttachList().get(holder.getPosition()).getFileName();
            File file1 = new File(fileName);
            String name = file1.getName();
            String substring = name.substring(name.lastIndexOf(".") + 1);

            String fileNamefinal = logListBean.getAttachList().get(holder.getPosition()).getId() + "." + substring;
            final File file = new File(((Activity) mContext).getExternalCacheDir() + "/" + fileNamefinal);
            if (file.exists()) {
                holder.getView(R.id.approvl_download_iv).setSelected(true);
            } else {
                holder.getView(R.id.approvl_download_iv).setSelected(false);
            }
            holder.setOnClickListener(R.id.approvl_download_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isSelected()) {
                        FileUtils.openFile(mContext, file);
                    } else {
                        Log.d("111", "下载地址：" + logListBean.getAttachList().get(holder.getPosition()).getPath());
                        fileDownload(v, "https://gateway.example" + logListBean.getAttachList().get(holder.getPosition()).getPath(), (ProgressBar) holder.getView(R.id.download_pb), fileNamefinal);
                        holder.setVisible(R.id.download_pb, true);
                    }
                }
            });
            holder.setVisible(R.id.approvl_download_iv, true);
            holder.setText(R.id.approvl_name_tv, attachListBean.getFileName());
        }
    }


}
