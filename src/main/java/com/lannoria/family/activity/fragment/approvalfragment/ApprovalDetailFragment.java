/*
 * Shows one workflow approval item and lets the current user pass it, send it back or close it.
 * Arguments from newInstance pick the mode: onCreateView binds the views, requesDeatail fetches
 * the item, and filleDate shapes the screen from the parsed ApprovalDetail. Mode "1" shows a
 * finished result and mode "2" an approval in progress. Submitting and returning share one chain:
 * picked images go first through uploadPic, whose parsed attachments feed getInputInfo or
 * getBackInfo; these gather inputs, suggestion and chosen reviewers into fields and then call
 * submitInfo or submitBack. Chosen reviewers live in labelPersons, which LabelAdapter displays and
 * deletePerson trims, and attachment files are downloaded on a worker thread into the external
 * cache directory.
 */
package com.lannoria.family.activity.fragment.approvalfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.activity.home.approval.ApprovalDetailInfoActivity;
import com.lannoria.family.adapter.ApprovalImageAdapter;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.InputAdapter;
import com.lannoria.family.adapter.LabelAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.Approval;
import com.lannoria.family.model.ApprovalAttach;
import com.lannoria.family.model.ApprovalDetail;
import com.lannoria.family.model.PersonBean;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.FileUtils;
import com.lannoria.family.utils.GlideImageLoader;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.MyListView;
import com.lannoria.family.view.PersonDialog;
import com.lannoria.family.view.SelectDialog;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the toggles and buttons, as the image grid's item listener,
 * and as LabelAdapter's callback when a chosen reviewer is removed.
 */
public class ApprovalDetailFragment extends BaseFragment implements View.OnClickListener, ApprovalImageAdapter.OnRecyclerViewItemClickListener, LabelAdapter.UpdateUI {
    private static final String TAG = ApprovalDetailFragment.class.getSimpleName();

    private LinearLayout containerLl;
    private LinearLayout title_lv_ll;
    private LinearLayout mListingLl;
    private LinearLayout bottomLl, bottomLl1, bottomLl2;
    private LinearLayout attachLl;
    private LinearLayout addPicLl;
    private MyListView titleLv, detail_lv, inputLv;
    private MyListView attachLv;
    private TextView sureTv, backTv;
    private View rootView;
    private TitleAdapter titleAdapter;
    private DetailAdaper detailAdaper;
    private InputAdapter inputAdapter;
    private ShowInputAdapter showInputAdapter;
    private AttachAdapter attachAdapter;
    private LabelAdapter labelAdaper;
    private SharedPreferences preferences;
    private EditText mApprovl_suggest_et;
    private ImageView addLabelIv, signIv, mAdd_person_iv;
    private ImageView mApprovl_addpic_iv;
    private TextView add_sign_tv;
    private TextView mApproval_result_tv;
    private DialogUtil dialogUtil;
    private LinearLayout line_attachtag_ll;
    private LinearLayout add_sign_ll, my_attach_ll;
    private RelativeLayout add_attachtag_rl;
    /**
     * userNo comes from the login preferences. workflowLogId, detailId and logLevelId are copied
     * once from the bean argument and sent with every request. op is "view" or "check" depending
     * on operateType and stays null for any other value.
     */
    private String userNo, workflowLogId, detailId, logLevelId, op;
    private ApprovalDetail approvalDetail;
    private RecyclerView recyclerView;
    private LinearLayout isaddSinLl, isSignLl;
    /**
     * These three are filled by getInputInfo or getBackInfo and then read by submitInfo or
     * submitBack, so the gathering step must always run before the sending step.
     */
    private String attachList, customInputData, suggestion;
    /**
     * Holds the server's answer from the last successful upload. It is only replaced when an
     * upload returns a non-empty array, so a failed upload leaves the earlier entries in place.
     */
    private List<ApprovalAttach> approvalAttaches = new ArrayList<>();
    /**
     * Copies of approvalAttaches with fileSize rewritten into a readable unit. The list is rebuilt
     * on every gather, so the upload results themselves keep their raw byte counts.
     */
    private List<ApprovalAttach> submitAttaches = new ArrayList<>();
    /**
     * "1" for ordinary workflows, where several add-sign reviewers can be chosen, and "2" for the
     * "universal" workflow, which takes one next-level reviewer. filleDate sets it, and
     * getInputInfo and the person dialog both branch on it.
     */
    private String type = "1";
    /**
     * detailUrl is chosen per mode in requesDeatail. detailString keeps the raw JSON text of
     * verifyData.details for the row-click handler.
     */
    private String detailUrl, detailString;
    private Map<String, String> params;
    private ApprovalImageAdapter adapter;
    /**
     * The one list behind the image grid adapter. Picker results append to it, preview results
     * replace it, and uploadPic sends all of it.
     */
    private ArrayList<ImageItem> selImageList;
    /**
     * Holds the last list returned by the picker or the preview; it is only used while merging
     * that result into selImageList.
     */
    private ArrayList<ImageItem> images = null;
    /**
     * Total image cap. Each picker launch in addPic is limited to the slots that are still free.
     */
    private int maxImgCount = 8;
    /**
     * Reviewers chosen in the person dialog. labelAdaper shows them, and deletePerson removes them
     * by index.
     */
    private List<PersonBean> labelPersons = new ArrayList<>();
    /**
     * action is derived in getInputInfo from type and from whether labelPersons is empty, and it
     * is sent as _action by submitInfo.
     */
    private String action, operateType, typeView;
    /**
     * persons is the comma-joined add-sign list and person is the single next-level reviewer.
     * isAddSign and isCountersign are the "0"/"1" flags read from the toggle icons' tags.
     */
    private String persons, isAddSign, isCountersign, person;
    /**
     * These parameter maps are rebuilt on each send, by submitInfo, approvalOver and submitBack
     * respectively.
     */
    private Map<String, String> submitParams, overParams, backParams;
    private MyListView my_attach_lv;
    private View detail_view;

    public ApprovalDetailFragment() {

    }

    /**
     * The values travel in the arguments Bundle so they survive fragment re-creation; initActivity
     * reads all three back.
     */
    public static ApprovalDetailFragment newInstance(Approval.VerifyWorkflowListBean bean, String operateType,String typeView) {
        Bundle args = new Bundle();
        args.putString("typeView", typeView);//1.查看审批结果 2.审批中的详情
        args.putParcelable("VerifyWorkflowListBean", bean);
        args.putString("operateType", operateType);//end 对应 view，over 对应 check
        ApprovalDetailFragment fragment = new ApprovalDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initActivity, because initActivity attaches adapters to the
        // views looked up there and starts the detail request.
        rootView = inflater.inflate(R.layout.fragment_approval_detail, container, false);
        initViews();
        initActivity();
        return rootView;
    }


    /**
     * Only looks up views and wires listeners. Nothing becomes visible until filleDate shows
     * containerLl and bottomLl after the detail has arrived.
     */
    private void initViews() {
        containerLl = (LinearLayout) rootView.findViewById(R.id.container_ll);
        title_lv_ll = (LinearLayout) rootView.findViewById(R.id.title_lv_ll);
        mListingLl = (LinearLayout) rootView.findViewById(R.id.approval_listing_rl);
        bottomLl = (LinearLayout) rootView.findViewById(R.id.bottom_ll);
        attachLl = (LinearLayout) rootView.findViewById(R.id.attach_ll);
        addPicLl = (LinearLayout) rootView.findViewById(R.id.input_addpic_ll);
        my_attach_ll = (LinearLayout) rootView.findViewById(R.id.my_attach_ll);
        add_attachtag_rl = (RelativeLayout) rootView.findViewById(R.id.add_attachtag_rl);
        line_attachtag_ll = (LinearLayout) rootView.findViewById(R.id.line_attachtag_ll);

        titleLv = (MyListView) rootView.findViewById(R.id.title_lv);
        detail_lv = (MyListView) rootView.findViewById(R.id.detail_lv);
        inputLv = (MyListView) rootView.findViewById(R.id.input_lv);
        attachLv = (MyListView) rootView.findViewById(R.id.attach_lv);
        my_attach_lv = (MyListView) rootView.findViewById(R.id.my_attach_lv);
        detail_view = (View) rootView.findViewById(R.id.detail_view);
        add_sign_tv = (TextView) rootView.findViewById(R.id.add_sign_tv);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.add_label_rv);
        mApprovl_suggest_et = (EditText) rootView.findViewById(R.id.approvl_suggest_et);
        isaddSinLl = (LinearLayout) rootView.findViewById(R.id.isaddsign_ll);
        isSignLl = (LinearLayout) rootView.findViewById(R.id.issin_ll);
        add_sign_ll = (LinearLayout) rootView.findViewById(R.id.add_sign_ll);

        mApproval_result_tv = (TextView) rootView.findViewById(R.id.approval_result_tv);
        bottomLl1 = (LinearLayout) rootView.findViewById(R.id.result_bottom_ll1);
        bottomLl2 = (LinearLayout) rootView.findViewById(R.id.result_bottom_ll2);
        addLabelIv = (ImageView) rootView.findViewById(R.id.isaddlabel_iv);
        addLabelIv.setOnClickListener(this);
        // The tags hold toggle state as an Integer, 0 for off and 1 for on. onClick flips them,
        // and getInputInfo sends their string form as isAddSign and isCountersign.
        addLabelIv.setTag(0);
        signIv = (ImageView) rootView.findViewById(R.id.issign_iv);
        signIv.setOnClickListener(this);
        signIv.setTag(0);
        mApprovl_addpic_iv = (ImageView) rootView.findViewById(R.id.approvl_attachment_iv);
        mApprovl_addpic_iv.setOnClickListener(this);

        mAdd_person_iv = (ImageView) rootView.findViewById(R.id.add_person_iv);
        sureTv = (TextView) rootView.findViewById(R.id.sure_tv);
        backTv = (TextView) rootView.findViewById(R.id.back_tv);
        mAdd_person_iv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        backTv.setOnClickListener(this);

        // Four-column image grid. The adapter receives the same selImageList object that
        // onActivityResult and uploadPic later change, together with maxImgCount as its cap.
        RecyclerView recyclerViewPic = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        selImageList = new ArrayList<>();
        adapter = new ApprovalImageAdapter(mContext, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerViewPic.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerViewPic.setHasFixedSize(true);
        recyclerViewPic.setAdapter(adapter);

    }

    private void initActivity() {
        // userNo was stored at login. If it is absent the value is null, and that null is still
        // put into each request map.
        preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        dialogUtil = new DialogUtil(mContext);
        initImagePicker();//初始化相机的东东。
        // The arguments must hold the bean passed to newInstance. The three IDs below are taken
        // from it once and reused by every request.
        Approval.VerifyWorkflowListBean verifyWorkflowsBean = getArguments().getParcelable("VerifyWorkflowListBean");
        operateType = getArguments().getString("operateType");//end 对应 view，over 对应 check
        typeView = getArguments().getString("typeView");//1.查看审批结果 2.审批中的详情
        Log.d("111", "获取的数据：：" + operateType + "||" + typeView + "||" + verifyWorkflowsBean.toString());
        workflowLogId = verifyWorkflowsBean.getWorkflowLogId();//请求详情接口时所需参数
        detailId = verifyWorkflowsBean.getId();
        logLevelId = verifyWorkflowsBean.getWorkflowLogLevelId();
        // op is only sent by the in-progress detail request. For example, operateType "over" gives
        // op "check".
        if ("end".equals(operateType)) {
            op = "view";
        } else if ("over".equals(operateType)) {
            op = "check";
        }

        //选择的审核人
        labelAdaper = new LabelAdapter(mContext, R.layout.select_person_layout);
        // labelPersons is handed to the reviewer strip here. The person dialog and deletePerson
        // change labelPersons and then call notifyDataSetChanged on this adapter.
        labelAdaper.setmDatas(labelPersons);
        labelAdaper.setUpdateUI(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(labelAdaper);

        //审批详情
        titleAdapter = new TitleAdapter(mContext, R.layout.approval_title_layout);
        // All list adapters start empty. filleDate fills them with setmDatas once the detail
        // response has been parsed.
        titleLv.setAdapter(titleAdapter);

        //审批条目详情
        detailAdaper = new DetailAdaper(mContext, R.layout.approval_title_layout);
        detail_lv.setAdapter(detailAdaper);
        attachAdapter = new AttachAdapter(mContext, R.layout.approval_attach_layout);
        attachLv.setAdapter(attachAdapter);

        // Starts the detail request; the lists are filled only in its success callback, through
        // filleDate.
        requesDeatail();

        attachLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        detail_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hands the detail screen two views of the same row: the raw JSON element at this
                // position from detailString, and the parsed bean re-serialized by Gson. If the
                // raw element cannot be read, only "details" is put.
                Bundle bundle = new Bundle();
                try {
                    bundle.putString("detailData", new JSONArray(detailString).getString(position));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The row position serves as an index into verifyData.details. This matches
                // because detailAdaper was filled from that same list.
                bundle.putString("details", new Gson().toJson(approvalDetail.getVerifyData().getDetails().get(position)));
                pageJumpResultActivity(mContext, ApprovalDetailInfoActivity.class, bundle);
            }
        });
    }

    /**
     * Mode "1" asks for the finished result with two parameters, while mode "2" asks for the
     * pre-verify data with five. Any other typeView leaves detailUrl as it was.
     */
    public void requesDeatail() {
        // The callbacks close this local dialog, not the dialogUtil field, because the local name
        // shadows the field inside this method.
        DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        params = new HashMap<>();
        if ("1".equals(typeView)) {
            detailUrl = "http://erp.example:81/erp/wf/do?_pageId=verifyMobile&_action=viewResult";
            params.put("workflowLogId", workflowLogId);//所需参数（详情接口的工作流Id）
            params.put("userNo", userNo);//所需参数（当前登录人的userNo）
        } else if ("2".equals(typeView)) {
            detailUrl = "http://erp.example:81/erp/wf/do?_pageId=verifyMobile&_action=preVerify";
            params.put("workflowLogId", workflowLogId);//所需参数（详情接口的工作流Id）
            params.put("userNo", userNo);//所需参数（当前登录人的userNo）
            params.put("logLevelId", logLevelId);
            params.put("detailId", detailId);
            params.put("op", op);
        }

        LogUtils.d("url", "详情接口：" + detailUrl + "||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(detailUrl, params, new BaseCallback<String>() {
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
                // The progress dialog is closed before parsing, so it goes away even when the body
                // turns out to be malformed.
                dialogUtil.closeProgressDialog();
                LogUtils.length("111", "获取的详情数据：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    // statusCode defaults to an empty string, so a missing or null field falls to
                    // the message branch. If "message" is also missing, the JSONException path
                    // shows the server-error toast instead.
                    String statusCode = "";
                    if (!jsonObject.isNull("statusCode")) {
                        statusCode = jsonObject.getString("statusCode");
                    }
                    if ("200".equals(statusCode)) {
                        // The whole data object goes to Gson for the typed model and is posted on
                        // EventBus for other subscribers. The raw details text is kept separately
                        // for the row-click handler.
                        approvalDetail = new Gson().fromJson(jsonObject.getString("data"), ApprovalDetail.class);
                        EventBus.getDefault().post(approvalDetail);
                        // data is parsed a second time with org.json only to pull the details
                        // array out as text. If details is null, detailString keeps whatever value
                        // it had before.
                        JSONObject jsonObjectInfo = new JSONObject(new JSONObject(jsonObject.getString("data")).getString("verifyData"));
                        if (!jsonObjectInfo.isNull("details")) {
                            detailString = jsonObjectInfo.getString("details");
                        }
                        // filleDate reads approvalDetail directly, so it must run after the
                        // assignment above.
                        filleDate();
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
     * Builds the screen in layers where later writes win. First come the bottom bars by mode, then
     * the result text or the attachments, the header fields and the item list. Next the workflow
     * kind sets type, action and add-sign visibility. Finally mode "2" decides add_sign_ll again
     * and may switch to a read-only view that hides it.
     */
    private void filleDate() {
        containerLl.setVisibility(View.VISIBLE);
        bottomLl.setVisibility(View.VISIBLE);

        //结束底部的布局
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

        if ("1".equals(typeView)) {//查看审批。
            // In result mode the text depends only on prevLogLevel. Any levelStatus other than
            // "success", including null, shows the failure text.
            if ("success".equals(approvalDetail.getPrevLogLevel().getLevelStatus())) {
                mApproval_result_tv.setText(getResources().getString(R.string.approval_success));
            } else {
                mApproval_result_tv.setText(getResources().getString(R.string.approval_fail));
            }

        } else if ("2".equals(typeView)) {//审批中的情况.

            //附件
            if (approvalDetail.getAttachList() != null && (approvalDetail.getAttachList().size() != 0)) {
                // Server attachments are shown only in mode "2" and only when the list is
                // non-empty. Otherwise attachLl keeps its layout default.
                attachLl.setVisibility(View.VISIBLE);
                attachAdapter.setmDatas(approvalDetail.getAttachList());
                titleAdapter.notifyDataSetChanged();
            }

        }

        //填充信息的头部
        if (approvalDetail.getVerifyData().getFields() != null && (approvalDetail.getVerifyData().getFields().size() != 0)) {
            // The header block is shown only when verifyData has at least one field, and
            // getVerifyData must be non-null at this point.
            title_lv_ll.setVisibility(View.VISIBLE);
            titleAdapter.setmDatas(approvalDetail.getVerifyData().getFields());
        }

        //审批条目详情
        List<ApprovalDetail.VerifyDataBean.DetailsBean> detailList = approvalDetail.getVerifyData().getDetails();
        // Unlike the sections above, the item list is explicitly hidden when it is empty, together
        // with its divider view.
        if (detailList != null && (detailList.size() != 0)) {
            mListingLl.setVisibility(View.VISIBLE);
            detail_view.setVisibility(View.VISIBLE);
            detailAdaper.setmDatas(detailList);
            detailAdaper.notifyDataSetChanged();
        } else {//如果条目信息为空就不用显示
            mListingLl.setVisibility(View.GONE);
            detail_view.setVisibility(View.GONE);
        }

        //如果返回的类型是通用的信息
        if ("universal".equals(approvalDetail.getWorkflowLog().getWorkflowId())) {
            // A "universal" workflow id switches to next-level mode. type becomes "2", the label
            // changes to adding the next reviewer, the add-sign and countersign toggles are
            // hidden, and the person area is shown.
            type = "2";
            add_sign_tv.setText("添加下一层审核");
            action = "pass";
            isaddSinLl.setVisibility(View.GONE);//是否加签
            isSignLl.setVisibility(View.GONE);//是否会签
            add_sign_ll.setVisibility(View.VISIBLE);
        } else {
            // Every other workflow uses add-sign mode. Here the person area depends on
            // detail.canAddSign being 1, and the countersign row stays hidden until showDialog
            // adds a second reviewer.
            type = "1";
            add_sign_tv.setText("加签");
            action = "submitNormalVerify";
            isaddSinLl.setVisibility(View.VISIBLE);//是否加签
            isSignLl.setVisibility(View.GONE);//是否会签
            if (1==approvalDetail.getDetail().getCanAddSign()) {//如果是加签
                add_sign_ll.setVisibility(View.VISIBLE);
            } else {
                add_sign_ll.setVisibility(View.GONE);
            }
        }

        // Mode "2" overrides the choice just made. The person area shows when the server sets
        // showAddSignBtn or the workflow is universal, so canAddSign alone no longer decides it.
        if ("2".equals(typeView)) {
            if (approvalDetail.isShowAddSignBtn() || "2".equals(type)) {//显示加签部分或添加下次审核
                add_sign_ll.setVisibility(View.VISIBLE);
            } else {
                add_sign_ll.setVisibility(View.GONE);
            }

            //消息类型
            if (!TextUtils.isEmpty(approvalDetail.getDetail().getOperateType())) {
                // "passed" or "noPassed" means this user has already decided. The screen then
                // becomes read-only and shows the stored suggestion and input values.
                if ("passed".equals(approvalDetail.getDetail().getOperateType()) || "noPassed".equals(approvalDetail.getDetail().getOperateType())) {
                    //如果已(不)通过就锁定通过不通过。
                    if (!TextUtils.isEmpty(approvalDetail.getDetail().getSuggestion())) {
                        mApprovl_suggest_et.setText(approvalDetail.getDetail().getSuggestion());
                    } else {
                        // With no saved suggestion, fixed placeholder text fills the disabled
                        // field.
                        mApprovl_suggest_et.setText("建议");
                    }
                    //（只读）
                    mApprovl_suggest_et.setEnabled(false);

                    //输入款（只读）
                    if (approvalDetail.getVerifyData().getInputs() != null && (approvalDetail.getVerifyData().getInputs().size() != 0)) {
                        // Saved input values come back as a JSON list in customInputData and are
                        // copied onto the input beans by index, so item i of the saved list fills
                        // input i. The saved list must not be longer than the inputs list.
                        List<ApprovalDetail.VerifyDataBean.InputsBean> inputsBeans = approvalDetail.getVerifyData().getInputs();

                        String customInputData = approvalDetail.getDetail().getCustomInputData();
                        if (!TextUtils.isEmpty(customInputData)) {
                            List<ApprovalDetail.VerifyDataBean.InputsBean> inputsBean = new Gson().fromJson(customInputData, new TypeToken<List<ApprovalDetail.VerifyDataBean.InputsBean>>() {
                            }.getType());
                            for (int i = 0; i < inputsBean.size(); i++) {
                                inputsBeans.get(i).setValue(inputsBean.get(i).getValue());
                            }
                        }

                        // The read-only adapter shows each description next to its value. The
                        // editable InputAdapter is used in the other branches.
                        showInputAdapter = new ShowInputAdapter(mContext, R.layout.approval_title_layout);
                        showInputAdapter.setmDatas(inputsBeans);
                        inputLv.setAdapter(showInputAdapter);
                        inputLv.setVisibility(View.VISIBLE);
                    }

                    //附件（只读）
                    bottomLl2.setVisibility(View.GONE);
                    // In read-only mode every action control is hidden: the bottom bars, the
                    // person area and the attachment-adding row.
                    bottomLl.setVisibility(View.GONE);
                    add_sign_ll.setVisibility(View.GONE);
                    line_attachtag_ll.setVisibility(View.GONE);
                    add_attachtag_rl.setVisibility(View.GONE);

                    //我的上传，没有数据不显示
                    if (approvalDetail.getUserAttachList() != null && (approvalDetail.getUserAttachList().size() != 0)) {
                        // The user's own earlier uploads get a separate AttachAdapter instance, so
                        // they do not replace the server attachment list held by attachAdapter.
                        my_attach_ll.setVisibility(View.VISIBLE);
                        AttachAdapter myattachAdapter = new AttachAdapter(mContext, R.layout.approval_attach_layout);
                        myattachAdapter.setmDatas(approvalDetail.getUserAttachList());
                        my_attach_lv.setAdapter(myattachAdapter);
                    }
                } else {
                    //输入款
                    if (approvalDetail.getVerifyData().getInputs() != null && (approvalDetail.getVerifyData().getInputs().size() != 0)) {
                        // For an item not yet decided, the inputs are bound to the editable
                        // InputAdapter. The same bean list is later serialized by getInputInfo and
                        // getBackInfo.
                        List<ApprovalDetail.VerifyDataBean.InputsBean> inputsBeans = approvalDetail.getVerifyData().getInputs();
                        inputAdapter = new InputAdapter(mContext);
                        inputAdapter.setmDatas(inputsBeans);
                        inputLv.setAdapter(inputAdapter);
                        inputLv.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                //输入款
                if (approvalDetail.getVerifyData().getInputs() != null && (approvalDetail.getVerifyData().getInputs().size() != 0)) {
                    // An empty operateType is handled the same way as an undecided item.
                    List<ApprovalDetail.VerifyDataBean.InputsBean> inputsBeans = approvalDetail.getVerifyData().getInputs();
                    inputAdapter = new InputAdapter(mContext);
                    inputAdapter.setmDatas(inputsBeans);
                    inputLv.setAdapter(inputAdapter);
                    inputLv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //选择相机还是相册的对话框。
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        // The dialog is only shown while the host activity is not finishing, but it is returned in
        // either case.
        SelectDialog dialog = new SelectDialog(getActivity(), R.style.transparentFrameWindowStyle, listener, names);
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Position -1 is ignored. Any other position opens the preview on the current images with
     * request code 101, and onActivityResult uses that result to replace selImageList.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case -1:

                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(mContext, ImagePreviewDelActivity.class);
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, 101);
                break;
        }

    }

    /**
     * The picker's result code separates the cases. A pick from request 100 appends the new
     * images, while a return from preview request 101 replaces the list with what the preview
     * kept. For example, 3 selected plus 2 picked gives 5, and previewing those 5 and deleting one
     * leaves 4.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == 101) {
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
     * Configures the shared ImagePicker instance: camera tile, rectangular crop with an 800 by 800
     * focus area, and 1000 by 1000 output. The select limit set here is overwritten in addPic with
     * the number of free slots.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);//裁剪
        imagePicker.setSaveRectangle(true); //保存裁剪的矩形图片
        imagePicker.setSelectLimit(maxImgCount);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    //上传文件
    private void uploadPic(String typeString) {
        // Every image needs a name for the upload. Unnamed ones get the last 23 characters of
        // their path, so that path must be at least 23 characters long. typeString picks the next
        // step: "1" continues to getInputInfo and "2" to getBackInfo.
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        for (int i = 0; i < selImageList.size(); i++) {
            if (TextUtils.isEmpty(selImageList.get(i).getName())) {
                selImageList.get(i).setName(selImageList.get(i).getPath().substring(selImageList.get(i).getPath().length() - 23));
            }
        }

        // The response is read as a bare JSON array of attachment objects. An empty array counts
        // as a failed upload and stops the chain.
        mHttpHelper.picPost("http://erp.example:81/erp/wf/jsp/wfjjFileUpload.jsp", selImageList, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
                dialogUtil.showProgressDialog("图片上传中...");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "上传图片返回的结果！" + resString);
                try {
                    JSONArray jsonArray = new JSONArray(resString);
                    if (jsonArray.length() != 0) {
                        // The previous entries are dropped only here, after a non-empty answer has
                        // arrived.
                        approvalAttaches.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ApprovalAttach approvalAttach = new Gson().fromJson(jsonArray.getString(i), ApprovalAttach.class);
                            approvalAttaches.add(approvalAttach);
                        }
                        if ("1".equals(typeString)) {
                            getInputInfo();
                        } else if ("2".equals(typeString)) {
                            getBackInfo();
                        }
                    } else {
                        CustomToast.showToast(mContext, "上传附件失败！", 1000);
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
        switch (v.getId()) {
            case R.id.approvl_attachment_iv:
                addPic();
                break;
            case R.id.sure_tv:
                // In result mode the confirm button closes the workflow. In progress mode it
                // submits, uploading any selected images first so their server paths can be
                // attached.
                if ("1".equals(typeView)) {
                    //结束审核
                    approvalOver();
                } else if ("2".equals(typeView)) {
                    if (selImageList.size() != 0) {
                        uploadPic("1");//图片上传后的标识以下一步
                    } else {
                        getInputInfo();
                    }
                }
                break;
            case R.id.isaddlabel_iv://是否加签
                // The add-sign toggle only flips once at least one reviewer is chosen. The tag
                // goes 0 to 1 or 1 to 0, each with its matching icon.
                if (labelPersons.size() == 0) {
                    CustomToast.showToast(mContext, "请先添加审核人员！", 1000);
                } else {
                    int isaddlabel = Integer.valueOf(addLabelIv.getTag() + "").intValue();
                    if (isaddlabel == 0) {
                        addLabelIv.setTag(1);
                        addLabelIv.setImageResource(R.drawable.approval_open_icon);
                    } else if (1 == isaddlabel) {
                        addLabelIv.setTag(0);
                        addLabelIv.setImageResource(R.drawable.approval_close_icon);
                    }
                }
                break;
            case R.id.issign_iv://是否会签
                // The countersign toggle has no guard of its own. Its row is only visible with two
                // or more reviewers, as managed by showDialog and deletePerson.
                int issign = Integer.valueOf(signIv.getTag() + "").intValue();
                if (issign == 0) {
                    signIv.setTag(1);
                    signIv.setImageResource(R.drawable.approval_open_icon);
                } else if (1 == issign) {
                    signIv.setTag(0);
                    signIv.setImageResource(R.drawable.approval_close_icon);
                }
                break;
            case R.id.add_person_iv://添加人员
                // Opens the person picker with the current type, which decides whether a pick
                // replaces the list or adds to it.
                showDialog(type);
                break;
            case R.id.back_tv://退回
                // Sending back follows the same upload-first order as submitting, but ends in
                // submitBack instead of submitInfo.
                if (selImageList.size() != 0) {
                    uploadPic("2");
                } else {
                    getBackInfo();
                }

                break;
        }
    }

    //添加图片
    private void addPic() {
        // Both choices open the picker with request code 100 and a limit equal to the free slots.
        // For example, with 3 images already chosen the limit is 8 - 3 = 5. The "TAKE" extra asks
        // the picker to open the camera directly.
        List<String> names = new ArrayList<>();
        names.add("拍照");
        names.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0://拍照
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent = new Intent(mContext, ImageGridActivity.class);
                        intent.putExtra("TAKE", true); // 是否是直接打开相机
                        startActivityForResult(intent, 100);
                        break;
                    case 1://相册
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent1 = new Intent(mContext, ImageGridActivity.class);
                        startActivityForResult(intent1, 100);
                        break;
                }
            }
        }, names);

    }

    //收集审核提交的数据
    private void getInputInfo() {
        // action comes from type and from whether reviewers were chosen. Type "1" gives
        // submitNormalVerify with none and submitAddSignVerify with some; type "2" gives pass with
        // none and readyPass with one.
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
        Gson gson = new Gson();
        //输入框的实体的集合。
        customInputData = gson.toJson(approvalDetail.getVerifyData().getInputs());

        // Only ext, fileName, fileSize and path are copied from each uploaded attachment.
        // Reformatting fileSize below therefore leaves approvalAttaches untouched for a retry.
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
                // fileSize must be a whole byte count, and integer division picks the unit. 800
                // gives "800B"; 1536 gives 1536/1024 = "1KB"; 5000000 gives 4882 KB and then
                // "4MB". 1 GiB or more matches no branch and keeps the plain number.
                int s = Integer.parseInt(submitAttaches.get(i).getFileSize());
                if (s < 1024) {
                    submitAttaches.get(i).setFileSize(s + "B");
                } else if (s / 1024 < 1024) {
                    submitAttaches.get(i).setFileSize(s / 1024 + "KB");
                } else if (s / 1024 / 1024 < 1024) {
                    submitAttaches.get(i).setFileSize(s / 1024 / 1024 + "MB");
                }
            }
            attachList = gson.toJson(submitAttaches);
        } else {
            // With no attachments, an empty string is sent rather than an empty JSON array.
            attachList = "";
        }


        // When verifyData.sysId is "ke", a blank suggestion stops here with a toast and nothing is
        // sent.
        suggestion = mApprovl_suggest_et.getText().toString().trim();

        if (approvalDetail.getVerifyData() != null && !TextUtils.isEmpty(approvalDetail.getVerifyData().getSysId()) && "ke".equals(approvalDetail.getVerifyData().getSysId())) {
            if (TextUtils.isEmpty(suggestion)) {
                CustomToast.showToast(mContext, "请输入审批意见", 1000);
                return;
            }
        }


        //加签，加签时有几个人就加签几个人……
        if (action.equals("submitNormalVerify")) {
            // Each action branch sets person, persons, isAddSign and isCountersign before
            // submitInfo reads them.
            person = "";
            isAddSign = "0";
            isCountersign = "0";
            persons = "";
        } else if (action.equals("submitAddSignVerify")) {//多个加签人员
            person = "";
            // Joins the chosen userNo values with commas. For example, reviewers with userNo A and
            // B give "A,B".
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < labelPersons.size(); i++) {
                if (i == 0) {
                    sb.append(labelPersons.get(i).getUserNo());
                } else {
                    sb.append(",");
                    sb.append(labelPersons.get(i).getUserNo());
                }
            }
            persons = sb.toString();
            if (TextUtils.isEmpty(persons)) {
                CustomToast.showToast(mContext, "请输入加签人员！", 1000);
                return;
            }

            // With two or more reviewers both toggle tags are sent, so countersign can be "1". A
            // single reviewer sends isCountersign "0" whatever the toggle shows. Because the tags
            // are Integers, the strings are "0" or "1".
            if (1 != persons.split(",").length) {//是否会签
                isAddSign = addLabelIv.getTag() + "";
                isCountersign = signIv.getTag() + "";
            } else {//是否加签
                isAddSign = addLabelIv.getTag() + "";
                isCountersign = "0";
            }
        } else if (action.equals("readyPass")) {//选择添加下一层审核
            // readyPass takes only the first chosen reviewer; in type "2" showDialog keeps at most
            // one.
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
            person = "";
            isAddSign = "0";
            isCountersign = "0";
            persons = "";
        }
        submitInfo();
    }

    //提交审核
    public void submitInfo() {
        // Sends the values gathered by getInputInfo as form parameters, with customInputData and
        // suggestion URL-encoded by TextUtil first. On status "200" the server message is shown
        // and the host activity is finished, which requires mContext to be an Activity. On any
        // other status only the message is shown.
        DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("提交中...");
        submitParams = new HashMap<>();
        submitParams.put("_action", action);
        submitParams.put("userNo", userNo);//所需参数（当前登录人的userNo）
        submitParams.put("workflowLogId", workflowLogId);//所需参数（详情接口的工作流Id）
        submitParams.put("logLevelId", logLevelId);//所需参数日志Id
        submitParams.put("detailId", detailId);//所需参数详情Id
        submitParams.put("customInputData", TextUtil.toURLEncoded(customInputData));//所需参数自定义参数
        submitParams.put("attachList", attachList);//所需参数附件
        submitParams.put("suggestion", TextUtil.toURLEncoded(suggestion));//所需参数意见
        submitParams.put("persons", persons);
        submitParams.put("isAddSign", isAddSign);
        submitParams.put("isCountersign", isCountersign);
        submitParams.put("person", person);
        LogUtils.d("url", "提交审核结果接口：http://erp.example:81/erp/wf/do?_pageId=verifyMobile||" + submitParams.toString());

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/wf/do?_pageId=verifyMobile", submitParams, new BaseCallback<String>() {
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
                LogUtils.d("111", "获取的详情数据：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String statusCode = "";
                    if (!jsonObject.isNull("statusCode")) {
                        statusCode = jsonObject.getString("statusCode");
                    }
                    if ("200".equals(statusCode)) {
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                        ((Activity) mContext).finish();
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
                LogUtils.d("111", "返回的数据错误：" + e);
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    //退回审批结果
    private void getBackInfo() {
        // Gathers the same way as getInputInfo, without the action and reviewer fields, which
        // sending back does not use. The same sysId "ke" rule for a required suggestion applies.
        Gson gson = new Gson();
        customInputData = gson.toJson(approvalDetail.getVerifyData().getInputs());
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
                int s = Integer.parseInt(submitAttaches.get(i).getFileSize());
                if (s < 1024) {
                    submitAttaches.get(i).setFileSize(s + "B");
                } else if (s / 1024 < 1024) {
                    submitAttaches.get(i).setFileSize(s / 1024 + "KB");
                } else if (s / 1024 / 1024 < 1024) {
                    submitAttaches.get(i).setFileSize(s / 1024 / 1024 + "MB");
                }
            }
            attachList = gson.toJson(submitAttaches);
        } else {
            attachList = "";
        }
        suggestion = mApprovl_suggest_et.getText().toString().trim();

        if (approvalDetail.getVerifyData() != null && !TextUtils.isEmpty(approvalDetail.getVerifyData().getSysId()) && "ke".equals(approvalDetail.getVerifyData().getSysId())) {
            if (TextUtils.isEmpty(suggestion)) {
                CustomToast.showToast(mContext, "请输入审批意见", 1000);
                return;
            }
        }
        submitBack();
    }

    //退回审批
    public void submitBack() {
        // Posts to the sendBack action with the IDs, inputs, attachments and suggestion. The
        // response is handled the same way as in submitInfo, finishing the activity on status
        // "200".
        DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("提交中...");
        backParams = new HashMap<>();
        backParams.put("workflowLogId", workflowLogId);//所需参数（详情接口的工作流Id）
        backParams.put("logLevelId", logLevelId);//所需参数日志Id
        backParams.put("detailId", detailId);//所需参数详情Id
        backParams.put("userNo", userNo);//所需参数（当前登录人的userNo）
        backParams.put("customInputData", TextUtil.toURLEncoded(customInputData));//所需参数自定义参数
        backParams.put("attachList", attachList);//所需参数附件
        backParams.put("suggestion", TextUtil.toURLEncoded(suggestion));//所需参数意见
        LogUtils.d("url", "退回审核结果接口：http://erp.example:81/erp/wf/do?_pageId=verifyMobile&_action=sendBack||" + backParams.toString());

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/wf/do?_pageId=verifyMobile&_action=sendBack", backParams, new BaseCallback<String>() {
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
                LogUtils.d("111", "退回审核：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String statusCode = "";
                    if (!jsonObject.isNull("statusCode")) {
                        statusCode = jsonObject.getString("statusCode");
                    }
                    if ("200".equals(statusCode)) {
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                        ((Activity) mContext).finish();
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
                LogUtils.d("111", "返回的数据错误：" + e);
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    //结束审核
    public void approvalOver() {
        // Closes the workflow log using only the user and the three IDs. No inputs, attachments or
        // suggestion are sent, and images picked on screen are not uploaded.
        DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("结束中...");
        overParams = new HashMap<>();
        overParams.put("userNo", userNo);//所需参数（当前登录人的userNo）
        overParams.put("workflowLogId", workflowLogId);//所需参数（详情接口的工作流Id）
        overParams.put("logLevelId", logLevelId);//所需参数日志Id
        overParams.put("detailId", detailId);//所需参数详情Id
        LogUtils.d("url", "结束审核：http://erp.example:81/erp/wf/do?_pageId=verifyMobile||" + overParams.toString());

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/wf/do?_pageId=verifyMobile&_action=closeWorkflowLog", overParams, new BaseCallback<String>() {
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
                LogUtils.d("111", "获取的详情数据：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String statusCode = "";
                    if (!jsonObject.isNull("statusCode")) {
                        statusCode = jsonObject.getString("statusCode");
                    }
                    if ("200".equals(statusCode)) {
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                        ((Activity) mContext).finish();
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

    //删除添加的人员信息
    @Override
    public void deletePerson(int pos) {
        // LabelAdapter calls this with the row index, so pos must be a valid index into
        // labelPersons. Below two reviewers the countersign row is hidden and its toggle reset to
        // 0. With none left, the add-sign toggle is reset as well.
        labelPersons.remove(pos);
        if (labelPersons.size() < 2) {
            isSignLl.setVisibility(View.GONE);
            signIv.setTag(0);
            signIv.setImageResource(R.drawable.approval_close_icon);
        }
        if ( labelPersons.size() == 0) {
            addLabelIv.setTag(0);
            addLabelIv.setImageResource(R.drawable.approval_close_icon);
        }
        labelAdaper.notifyDataSetChanged();
    }

    //审批流所有的人员信息。
    private void showDialog(final String type) {
        // Picks reviewers from PersonDialog. Type "2" replaces the list with the single pick. Type
        // "1" adds the pick unless the same userNo is already present, and shows the countersign
        // row from the second reviewer on. A duplicate pick returns early and leaves the dialog
        // open.
        final PersonDialog personDialog = new PersonDialog(mContext, "选择人员");
        personDialog.setOnItemclickListener(new PersonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position, PersonBean personBean) {
                if ("2".equals(type)) {//只保留一个下一层审核人
                    labelPersons.clear();
                    labelPersons.add(personBean);
                } else if ("1".equals(type)) {

                    for (int i = 0; i < labelPersons.size(); i++) {//如果相同的人不添加。
                        if (personBean.getUserNo().equals(labelPersons.get(i).getUserNo())) {
                            CustomToast.showToast(mContext, "该用户已添加！", 1000);
                            return;
                        }
                    }
                    labelPersons.add(personBean);//满足条件添加

                    if (labelPersons.size() > 1) {//是否显示会签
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

    /*
     *附件的文件下载功能
     */
    public void fileDownload(final View v, final String url, final ProgressBar progressBar, final String fileName) {
        // Runs the whole download on a new thread. getFileLength first makes a separate GET only
        // to learn the size, then a second GET streams the body into the external cache directory
        // under fileName. UI feedback is posted with runOnUiThread. On success the button becomes
        // selected, which AttachAdapter reads as already downloaded, so the next tap opens the
        // file.
        new Thread(new Runnable() {
            @Override
            public void run() {

                RandomAccessFile savedFile = null;
                Response response = null;
                try {

                    long fileLength = getFileLength(url);
                    long downLoadLength = 0;

                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder().url(url).build();
                    response = client.newCall(request).execute();
                    // An unsuccessful response resets the button and hides the bar before any file
                    // is created.
                    if (response == null || !response.isSuccessful()) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomToast.showToast(mContext, "下载失败", 1000);
                                v.setSelected(false);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        });
                        return;
                    }
                    // Writes to the same cache path that AttachAdapter checks with file.exists(),
                    // so a finished download is found again the next time the row is bound.
                    File file = new File(((Activity) mContext).getExternalCacheDir() + "/" + fileName);
                    savedFile = new RandomAccessFile(file, "rw");
                    InputStream is = response.body().byteStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    int total = 0;
                    while ((len = is.read(buffer)) != -1) {
                        savedFile.write(buffer, 0, len);
                        total += len;
                        // A size of 0 or less means unknown, and progress is then skipped.
                        // Otherwise progress is a percentage; for example, 512 of 2048 bytes read
                        // gives 512 * 100 / 2048 = 25. downLoadLength stays 0 in this method.
                        if (fileLength > 0) {
                            int progress = (int) ((total + downLoadLength) * 100 / fileLength);
                            progressBar.setProgress(progress);
                        }
                    }
                    response.body().close();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomToast.showToast(mContext, "下载成功", 1000);
                            v.setSelected(true);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partial file would later be taken for a finished download.
                    new File(((Activity) mContext).getExternalCacheDir() + "/" + fileName).delete();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomToast.showToast(mContext, "下载失败", 1000);
                            v.setSelected(false);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                } finally {
                    // The finally block closes the response body and the file on every path,
                    // including the early return after a failed response.
                    try {
                        if (response != null && response.body() != null) {
                            response.body().close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (savedFile != null) {
                            savedFile.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    /**
     * Returns the Content-Length of a full GET. It returns 0 when the response is not successful,
     * and OkHttp reports -1 when the length is unknown; fileDownload shows no progress in either
     * case.
     */
    private long getFileLength(String address) throws IOException {
        long length = 0;

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(address).build();
        Response response = client.newCall(request).execute();
        if (response != null && response.isSuccessful()) {
            length = response.body().contentLength();
        }
        response.body().close();
        return length;
    }

    //审批条目
    class DetailAdaper extends CommonAdapter<ApprovalDetail.VerifyDataBean.DetailsBean> {
        public DetailAdaper(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ApprovalDetail.VerifyDataBean.DetailsBean list) {
            // Hides the divider under the last row only. Item rows show the title with the icon
            // and no value, and tapping a row opens the detail screen through detail_lv's
            // listener.
            if (holder.getPosition() == getmDatas().size() - 1) {//分割线隐藏
                holder.setVisible(R.id.line_ll, false);
            } else {
                holder.setVisible(R.id.line_ll, true);
            }
            holder.setText(R.id.approvl_name_tv, list.getTitle());
            holder.setVisible(R.id.approvl_icon_iv, true);
            holder.setVisible(R.id.approvl_value_tv, false);

        }
    }

    //附件
    class AttachAdapter extends CommonAdapter<ApprovalDetail.AttachListBean> {

        public AttachAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(final ViewHolder holder, final ApprovalDetail.AttachListBean list) {
            if (holder.getPosition() == getmDatas().size() - 1) {//分割线隐藏
                holder.setVisible(R.id.line_ll, false);
            } else {
                holder.setVisible(R.id.line_ll, true);
            }

            // Cached files are named after the attachment id plus the original extension, so two
            // attachments with equal names stay apart. For example, id 42 with file name
            // docs/report.pdf gives 42.pdf. A name without a dot uses the whole name as the
            // extension, so readme gives 42.readme.
            final String fileName = getmDatas().get(holder.getPosition()).getFileName();
            File f = new File(fileName);
            String realfileName = f.getName();
            String suffix = realfileName.substring(realfileName.lastIndexOf(".") + 1);
             final String storageName = getmDatas().get(holder.getPosition()).getId() + "." + suffix;

            final File file = new File(((Activity) mContext).getExternalCacheDir() + "/" + storageName);
            // The download icon's selected state marks a cached copy. The click handler opens the
            // file when selected and downloads it otherwise.
            if (file.exists()) {
                holder.getView(R.id.approvl_download_iv).setSelected(true);
            } else {
                holder.getView(R.id.approvl_download_iv).setSelected(false);
            }

            holder.setOnClickListener(R.id.approvl_download_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isSelected()) {//查看
                        FileUtils.openFile(mContext, file);
                    } else {//下载
                        // The download URL is the server base plus the attachment path. The
                        // progress bar is made visible right after the download thread is started.
                        fileDownload(v, "http://erp.example:81/erp" + getmDatas().get(holder.getPosition()).getPath(), (ProgressBar) holder.getView(R.id.download_pb),storageName);
                        holder.setVisible(R.id.download_pb, true);
                    }
                }
            });
            holder.setVisible(R.id.approvl_download_iv, true);
            holder.setText(R.id.approvl_name_tv, list.getFileName());
        }
    }

    //输入框展示
    class ShowInputAdapter extends CommonAdapter<ApprovalDetail.VerifyDataBean.InputsBean> {
        public ShowInputAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ApprovalDetail.VerifyDataBean.InputsBean list) {
            // Shows each input's description with its stored value. Unlike the other adapters, it
            // does not manage the divider row.
            holder.setText(R.id.approvl_name_tv, list.getDesc());
            holder.setText(R.id.approvl_value_tv, list.getValue());
            holder.setVisible(R.id.approvl_icon_iv, false);
            holder.setVisible(R.id.approvl_value_tv, true);

        }
    }

    //详情Header
    class TitleAdapter extends CommonAdapter<ApprovalDetail.VerifyDataBean.FieldsBean> {

        public TitleAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ApprovalDetail.VerifyDataBean.FieldsBean list) {
            if (holder.getPosition() == getmDatas().size() - 1) {//分割线隐藏
                holder.setVisible(R.id.line_ll, false);
            } else {
                holder.setVisible(R.id.line_ll, true);
            }
            holder.setText(R.id.approvl_name_tv, list.getDesc());

            // Field values are normalized for display. StringFilter swaps Chinese punctuation and
            // removes 『』, then ToDBC turns remaining full-width characters into half-width ones;
            // both need a non-null value.
            String valusStr = StringFilter(list.getValue());
            holder.setText(R.id.approvl_value_tv, ToDBC(valusStr));
            holder.setVisible(R.id.approvl_icon_iv, false);
            holder.setVisible(R.id.approvl_value_tv, true);
        }
    }

    /**
     * 全角转换为半角
     */
    public static String ToDBC(String input) {
        // 12288 is the ideographic space and becomes a normal space. Characters 65281 to 65374 are
        // the full-width forms of ASCII 33 to 126 and are shifted down by 65248, so full-width "！"
        // (65281) becomes "!" (33). Everything else is kept.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    //把中文标点替换为英文标点，并去掉『』
    public static String StringFilter(String str) throws PatternSyntaxException {
        // Each replaceAll treats its first argument as a regular expression. None of these
        // characters is special in that syntax, so each is replaced literally; for example,
        // "【A】：B" becomes "[A]:B". Afterwards 『 and 』 are removed and the result is trimmed.
        String regEx = "[\u300e\u300f]";
        str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("（", "(").replaceAll("）", ")")
                .replaceAll("：", ":").replaceAll("；", ";").replaceAll("，", ",").replaceAll("”", "\"").replaceAll("。", ".").replaceAll("“", "\"").replaceAll("‘", "'").replaceAll("’", "'");
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    @Override
    public String getFragmentName() {
        // Returns the simple class name held in TAG.
        return TAG;
    }
}
