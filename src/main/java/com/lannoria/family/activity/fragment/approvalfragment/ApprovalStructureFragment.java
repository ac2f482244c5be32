/*
 * Shows the approval log of one workflow item as a timeline list, where each log entry can show
 * custom input fields, a suggestion and attachments. newInstance packs the arguments, onCreateView
 * registers with EventBus and reads them, and the list is built only when an ApprovalDetail event
 * reaches onMessageEvent on the main thread. requesDeatail can post to the server for a detail,
 * chosen by typeView, and parses it into the same approvalDetail field. Attachments are cached in
 * the external cache directory under their id plus file suffix. Tapping an attachment icon opens
 * the cached file, or starts a background download that marks the icon selected on success.
 */
package com.lannoria.family.activity.fragment.approvalfragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.Approval;
import com.lannoria.family.model.ApprovalDetail;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.FileUtils;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.MyListView;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审批意见
 */
public class ApprovalStructureFragment extends BaseFragment {

    /**
     * Returned by getFragmentName.
     */
    private static final String TAG = ApprovalStructureFragment.class.getSimpleName();
    private View rootView;
    private MyListView lv;
    private StructureAdapter structureAdapter;
    private SharedPreferences preferences;
    private String workflowLogId;
    private ApprovalDetail approvalDetail;
    /**
     * Replaced in filleDate by the log list of the received detail.
     */
    private List<ApprovalDetail.LogListBean> logListBeans = new ArrayList<>();
    private Map<String, String> params;
    /**
     * Set only for operateType "end" (becomes "view") or "over" (becomes "check"); for any other
     * operateType it stays null.
     */
    private String op;
    private String detailId;
    private String logLevelId;
    private String userNo;
    private String detailUrl;
    private String operateType;
    private String typeView;

    /**
     * The argument keys used here must match the ones initFragment reads back.
     */
    public static ApprovalStructureFragment newInstance(Approval.VerifyWorkflowListBean verifyWorkflowListBean, String operateType, String typeView) {
        Bundle args = new Bundle();
        args.putString("typeView", typeView);
        args.putParcelable("VerifyWorkflowListBean", verifyWorkflowListBean);
        args.putString("operateType", operateType);
        ApprovalStructureFragment fragment = new ApprovalStructureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_approval_structure, container, false);
        // Paired with the unregister in onDestroy; without this registration onMessageEvent never
        // receives a detail and the list stays empty.
        EventBus.getDefault().register(this);
        initViews();
        initFragment();
        return rootView;
    }

    private void initViews() {
        lv = (MyListView) rootView.findViewById(R.id.approval_lv);
    }

    private void initFragment() {
        // userNo is null if the login preferences never stored it, and it is then sent as null in
        // the request params.
        preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        // The parcelable argument must be present, since its toString and getters below are called
        // without a null check.
        Approval.VerifyWorkflowListBean verifyWorkflowListBean = getArguments().getParcelable("VerifyWorkflowListBean");
        operateType = getArguments().getString("operateType");
        typeView = getArguments().getString("typeView");
        Log.d("111", "获取的数据：：" + operateType + "||" + typeView + "||" + verifyWorkflowListBean.toString());
        workflowLogId = verifyWorkflowListBean.getWorkflowLogId();//日志id 流程实例
        detailId = verifyWorkflowListBean.getId();//明细id 审批信息
        logLevelId = verifyWorkflowListBean.getWorkflowLogLevelId();//审核级别 步骤id
        // Maps the caller's operateType to the op value sent with a typeView "2" request.
        if ("end".equals(operateType)) {
            op = "view";
        } else if ("over".equals(operateType)) {
            op = "check";
        }
    }

    /**
     * Shows a progress dialog, builds the URL and params from typeView and posts them; each of the
     * failure, success and error callbacks closes the dialog first.
     */
    public void requesDeatail() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        params = new HashMap<>();
        // typeView "1" sends only workflowLogId and userNo, while "2" also sends logLevelId,
        // detailId and op; any other value leaves detailUrl unchanged and params empty.
        if ("1".equals(typeView)) {//总体查看
            detailUrl = "http://approval-server.example:81/erp/wf/do?_pageId=verifyMobile&_action=viewResult";
            params.put("workflowLogId", workflowLogId);
            params.put("userNo", userNo);
        } else if ("2".equals(typeView)) {//审批内容
            detailUrl = "http://approval-server.example:81/erp/wf/do?_pageId=verifyMobile&_action=preVerify";
            params.put("workflowLogId", workflowLogId);
            params.put("userNo", userNo);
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
                dialogUtil.closeProgressDialog();
                LogUtils.length("111", "获取的详情数据：" + resString);

                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String statusCode;
                    // A missing or JSON-null statusCode becomes "", which fails the "200" check
                    // and falls through to showing the server message.
                    if (jsonObject.isNull("statusCode")) {
                        statusCode = "";
                    } else {
                        statusCode = jsonObject.getString("statusCode");
                    }
                    if ("200".equals(statusCode)) {//请求成功
                        // Only the field is set here; the list itself is built in filleDate, which
                        // is called from onMessageEvent.
                        approvalDetail = new Gson().fromJson(jsonObject.getString("data"), ApprovalDetail.class);
                    } else {
                        // If the body has no "message" key, getString throws and the catch below
                        // shows the generic server error toast instead.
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
     * Builds a fresh adapter on each call; the list is made visible only when the log list is
     * non-null and non-empty, and otherwise the adapter is attached without data.
     */
    private void filleDate() {
        logListBeans = approvalDetail.getLogList();
        structureAdapter = new StructureAdapter(mContext, R.layout.approval_structure_list);

        if (approvalDetail.getLogList() != null && approvalDetail.getLogList().size() != 0) {
            structureAdapter.setmDatas(logListBeans);
            lv.setVisibility(View.VISIBLE);
        }
        lv.setAdapter(structureAdapter);
    }

    /**
     * 下载文件
     */
    public void fileDownload(final View v, final String url,
                             final ProgressBar progressBar, final String fileName) {
        // Runs on a new thread because both OkHttp calls use the blocking execute. The file length
        // comes from a first GET in getFileLength, and a second GET then streams the body.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Never changes, so the progress is simply total * 100 / fileLength; for example,
                // with fileLength 2048, the first 1024-byte read gives 50.
                long downloadedLength = 0;
                RandomAccessFile savedFile = null;
                try {
                    long fileLength;
                    try {
                        fileLength = getFileLength(url);

                        OkHttpClient okHttpClient = new OkHttpClient();
                        Request request = new Request.Builder()
                                .url(url)
                                .build();
                        Response response = okHttpClient.newCall(request).execute();
                        if (response != null && response.isSuccessful()) {
                            // mContext must be an Activity, since it is cast to reach the external
                            // cache directory, and the file is named by the caller's storageName.
                            File file = new File(((Activity) mContext).getExternalCacheDir() + "/" + fileName);
                            // Opened at offset 0, so bytes are written from the start of the file.
                            savedFile = new RandomAccessFile(file, "rw");
                            InputStream is = response.body().byteStream();
                            try {

                            byte[] b = new byte[1024];
                            int total = 0;
                            int len;

                            while ((len = is.read(b)) != -1) {

                                savedFile.write(b, 0, len);
                                total += len;
                                // A length of 0 or -1 from getFileLength skips the progress
                                // updates, which also avoids dividing by zero.
                                if (fileLength > 0) {
                                    int progerss = (int) ((total + downloadedLength) * 100 / fileLength);
                                    progressBar.setProgress(progerss);
                                }
                            }
                            } finally {
                                // Closes the body even when a read throws; the IOException then
                                // reaches the outer catch, which deletes the partial file.
                                response.body().close();
                            }
                            ((Activity) mContext).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    CustomToast.showToast(mContext, "下载成功", 1000);
                                    v.setSelected(true);
                                    progressBar.setVisibility(View.INVISIBLE);
                                }
                            });

                        } else {
                            // A non-successful response writes no file and leaves the icon
                            // unselected, so the next tap retries the download.
                            response.body().close();
                            ((Activity) mContext).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    CustomToast.showToast(mContext, "下载失败", 1000);
                                    v.setSelected(false);
                                    progressBar.setVisibility(View.INVISIBLE);
                                }
                            });

                        }
                    } catch (IOException e) {
                        // Deletes the partly written file so that AttachAdapter's exists check
                        // does not treat it as downloaded.
                        e.printStackTrace();
                        new File(((Activity) mContext).getExternalCacheDir() + "/" + fileName).delete();
                        ((Activity) mContext).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                CustomToast.showToast(mContext, "下载失败", 1000);
                                v.setSelected(false);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                } finally {
                    // Closes the RandomAccessFile on every path, including after an IOException.
                    if (savedFile != null) {
                        try {
                            savedFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    //获取文件大小
    private long getFileLength(String url) throws IOException {
        // Stays 0 when the response is not successful. OkHttp reports -1 when the length is
        // unknown, and both cases skip the progress updates in fileDownload.
        long contentLength = 0;
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = okHttpClient.newCall(request).execute();
        if (response != null && response.isSuccessful()) {
            contentLength = response.body().contentLength();
        }
        response.body().close();
        return contentLength;
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * MAIN thread mode makes filleDate run on the main thread, where views can be changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ApprovalDetail approvalDetail) {
        this.approvalDetail = approvalDetail;
        filleDate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateView so the fragment no longer receives events once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * One row per log entry, drawn as a timeline whose top and bottom connector lines depend on
     * the row's position.
     */
    class StructureAdapter extends CommonAdapter<ApprovalDetail.LogListBean> {

        public StructureAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final ApprovalDetail.LogListBean logListBean) {
            LinearLayout topLl = holder.getView(R.id.top_ll);
            LinearLayout bottomLl = holder.getView(R.id.bottom_ll);
            // Title format is creation time, six spaces, then "user-operation".
            holder.setText(R.id.title_tv, logListBean.getCreateDateTime() + "      " + logListBean.getUserName() + "-" + logListBean.getOperationName());

            MyListView inputMlv = holder.getView(R.id.input_rv);
            // A new nested adapter is created on every bind, so a recycled row never keeps the
            // inputs of the previous entry.
            ApprovalStructureAdapter approvalStructureAdapter = new ApprovalStructureAdapter(mContext, R.layout.approval_input_item);
            // Custom inputs are shown only when the list is non-empty and the operation is neither
            // "view" nor "release"; attachments below follow the same rule.
            if (logListBean.getCustomInputList() != null && logListBean.getCustomInputList().size() != 0 && (!"view".equals(logListBean.getOperation()) && !"release".equals(logListBean.getOperation()))) {
                approvalStructureAdapter.setmDatas(logListBean.getCustomInputList());
                inputMlv.setVisibility(View.VISIBLE);
            } else {
                inputMlv.setVisibility(View.GONE);
            }
            inputMlv.setAdapter(approvalStructureAdapter);

            LinearLayout suggestLl = holder.getView(R.id.suggest_ll);
            // The suggestion block is hidden when the suggestion is null or empty.
            if (!TextUtils.isEmpty(logListBean.getSuggestion())) {
                holder.setText(R.id.suggest_tv, logListBean.getSuggestion());
                suggestLl.setVisibility(View.VISIBLE);
            } else {
                suggestLl.setVisibility(View.GONE);
            }

            MyListView attachLv = holder.getView(R.id.attach_lv);
            AttachAdapter attachAdapter = new AttachAdapter(mContext, R.layout.approval_structure_attachilist, logListBean);
            if (logListBean.getAttachList() != null && logListBean.getAttachList().size() != 0 && (!"view".equals(logListBean.getOperation()) && !"release".equals(logListBean.getOperation()))) {
                attachAdapter.setmDatas(logListBean.getAttachList());
                holder.setVisible(R.id.attach_ll, true);
            } else {
                holder.setVisible(R.id.attach_ll, false);
            }

            attachLv.setAdapter(attachAdapter);

            // The first row hides its top connector, the last hides its bottom one, and middle
            // rows show both. A single row matches position 0 first, so its bottom connector stays
            // visible.
            if (holder.getPosition() == 0) {
                topLl.setVisibility(View.INVISIBLE);
                bottomLl.setVisibility(View.VISIBLE);
            } else if (holder.getPosition() == getmDatas().size() - 1) {
                topLl.setVisibility(View.VISIBLE);
                bottomLl.setVisibility(View.INVISIBLE);
            } else {
                topLl.setVisibility(View.VISIBLE);
                bottomLl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows each custom input as a description and value pair.
     */
    class ApprovalStructureAdapter extends CommonAdapter<ApprovalDetail.LogListBean.CustomInputListBean> {

        public ApprovalStructureAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final ApprovalDetail.LogListBean.CustomInputListBean customInputListBean) {
            holder.setText(R.id.title_tv, customInputListBean.getDesc());
            holder.setText(R.id.value_tv, customInputListBean.getValue());
        }
    }

    /**
     * Keeps the parent log entry so that attachments can be looked up by row position.
     */
    class AttachAdapter extends CommonAdapter<ApprovalDetail.LogListBean.AttachListBean> {
        private ApprovalDetail.LogListBean logListBean;

        public AttachAdapter(Context context, int layoutId, ApprovalDetail.LogListBean logListBean) {
            super(context, layoutId);
            this.logListBean = logListBean;
        }

        @Override
        public void convert(final ViewHolder holder, ApprovalDetail.LogListBean.AttachListBean attachListBean) {
            // Reads the name by position from the parent's attachment list, which is the same list
            // convert binds once setmDatas has received it.
            final String fileName = logListBean.getAttachList().get(holder.getPosition()).getFileName();
            String realfileName = new File(fileName).getName();
            // Takes the text after the last dot: "report.pdf" gives "pdf". A name with no dot
            // gives index -1 and so the whole name.
            final String suffix = realfileName.substring(realfileName.lastIndexOf(".") + 1);
            // For example, attachment id "42" with "report.pdf" is stored as "42.pdf", so files
            // with the same name from different attachments do not collide.
            final String storageName = logListBean.getAttachList().get(holder.getPosition()).getId() + "." + suffix;
            final File file = new File(((Activity) mContext).getExternalCacheDir() + "/" + storageName);

            // The selected state records whether the attachment is already cached, and onClick
            // reads it back from the view.
            if (file.exists()) {
                holder.getView(R.id.approvl_download_iv).setSelected(true);
            } else {
                holder.getView(R.id.approvl_download_iv).setSelected(false);
            }
            Log.d("111", "存储的文件名：" + storageName + "||" + holder.getPosition());
            //设置监听器
            holder.setOnClickListener(R.id.approvl_download_iv, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A selected icon opens the cached file. Otherwise the server base path plus
                    // the attachment's path is downloaded into storageName, and the progress bar
                    // is shown.
                    if (v.isSelected()) {//直接打开
                        FileUtils.openFile(mContext, file);
                    } else {
                        Log.d("111", "下载地址：http://approval-server.example:81/erp" + logListBean.getAttachList().get(holder.getPosition()).getPath());
                        fileDownload(v, "http://approval-server.example:81/erp" + logListBean.getAttachList().get(holder.getPosition()).getPath(), (ProgressBar) holder.getView(R.id.download_pb), storageName);
                        holder.setVisible(R.id.download_pb, true);
                    }
                }
            });

            holder.setVisible(R.id.approvl_download_iv, true);
            // Displays the raw fileName as stored, including any directory part, while the storage
            // name uses only the suffix of its last segment.
            holder.setText(R.id.approvl_name_tv, attachListBean.getFileName());
        }
    }
}
