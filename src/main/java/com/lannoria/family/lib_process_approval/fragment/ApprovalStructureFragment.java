/*
 * Shows the steps of one approval as a list, each with its time, user and operation, optional
 * input values, a suggestion and attachments that can be downloaded. The fragment reads the
 * workflow ids and mode from its arguments and the account from shared preferences, then waits for
 * an ApprovalDetail on the EventBus; when one arrives it is stored and its log list is bound to
 * the outer adapter. Each row builds nested adapters for input fields and attachments. Attachments
 * are cached in the external cache directory as "<id>.<extension>"; the download icon's selected
 * state records whether that file exists, so a tap either opens it or starts a background
 * download. requesDeatail posts a detail query whose parameters depend on typeView and keeps the
 * parsed result in approvalDetail.
 */
package com.lannoria.family.lib_process_approval.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.FileUtils;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.OkHttpHelper;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.view.MyListView;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.model.Approval;
import com.lannoria.family.lib_process_approval.model.ApprovalDetail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审批步骤
 */

public class ApprovalStructureFragment extends BaseFragment {
    private View rootView;
    private static final String TAG = "ApprovalStructureFragment";
    private MyListView lv;
    /**
     * Copied from the VerifyWorkflowListBean argument in initFragment and sent as request
     * parameters by requesDeatail.
     */
    private String workflowLogId;
    private String detailId;
    private String detailUrl;
    /**
     * "1" or "2" selects which detail query and parameter set requesDeatail uses; any other value
     * adds no parameters.
     */
    private String typeView;
    private StructureAdapter structureAdapter;
    /**
     * Replaced wholesale by the detail's log list in filleDate.
     */
    private  List<ApprovalDetail.LogListBean> logListBeans = new ArrayList<>();
    private String userNo;
    private String logLevelId;
    /**
     * Read from the "operateType" argument, which newInstance fills from its detailUrl parameter;
     * only "end" and "over" are mapped to op.
     */
    private String operateType;
    private String op;
    private ApprovalDetail approvalDetail;
    /**
     * Rebuilt on every requesDeatail call, so parameters from an earlier call never carry over.
     */
    private Map<String,String> params;
    /**
     * The three argument keys written here must match the ones initFragment reads back; the bean
     * travels as a Parcelable.
     */
    public static ApprovalStructureFragment newInstance(Approval.VerifyWorkflowListBean verifyWorkflowListBean,
                                                        String detailUrl,String typeView){
        Bundle args = new Bundle();
        args.putString("typeView",typeView);
        args.putParcelable("VerifyWorkflowListBean",verifyWorkflowListBean);
        args.putString("operateType",detailUrl);
        ApprovalStructureFragment fragment = new ApprovalStructureFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_approval_structure, container, false);
        // Events are delivered on the main thread, which is busy in this method, so lv is assigned
        // before any event can reach filleDate; onDestroy undoes this registration.
        EventBus.getDefault().register(this);
        initViews();
        initFragment();
        return rootView;
    }

    private void initViews(){
        lv = rootView.findViewById(R.id.approval_lv);
    }

    private void initFragment() {
        // Expects a User already stored under these keys; with none, user is null and getAccount
        // throws.
        User user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        userNo = user.getAccount();
        Approval.VerifyWorkflowListBean verifyWorkflowListBean = getArguments().getParcelable("VerifyWorkflowListBean");
        operateType = getArguments().getString("operateType");
        typeView = getArguments().getString("typeView");
        Log.d("111","获取的数据：："+operateType+"||"+typeView+"||"+verifyWorkflowListBean.toString());
        workflowLogId = verifyWorkflowListBean.getWorkflowLogId();
        detailId = verifyWorkflowListBean.getId();
        logLevelId = verifyWorkflowListBean.getWorkflowLogLevelId();
        // "end" becomes op "view" and "over" becomes "check"; for any other operateType op stays
        // null.
        if ("end".equals(operateType)){
            op = "view";
        }else if ("over".equals(operateType)){
            op = "check";
        }
    }

    /**
     * Shows a progress dialog, posts the query for the current typeView and closes the dialog in
     * each of the failure, success and error callbacks.
     */
    public void requesDeatail(){
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        params = new HashMap<>();
        // Mode "1" sends only workflowLogId and userNo; mode "2" also sends logLevelId, detailId
        // and op.
        if("1".equals(typeView)){
            detailUrl = "https://gateway.example/dmzesb/MOBILE/XBWGSYS/services/ApproveResultQuery?_pageId=verifyMobile&_action=viewResult";
            params.put("workflowLogId",workflowLogId);
            params.put("userNo",userNo);
        }else if("2".equals(typeView)){
            detailUrl = "https://gateway.example/dmzesb/MOBILE/XBWGSYS/services/ApproveStreamDetailQuery?_pageId=verifyMobile&_action=preVerify";
            params.put("workflowLogId",workflowLogId);
            params.put("userNo",userNo);
            params.put("logLevelId",logLevelId);
            params.put("detailId",detailId);
            params.put("op",op);
        }
        LogUtils.d("url","详情接口："+detailUrl+"||"+params.toString());
        OkHttpHelper.getInstance().post(detailUrl, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext,"连接服务器失败",1000);
            }

            @Override
            public void onSuccess(Response response, String result) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111","获取的详情数据："+result);
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    // A missing or null statusCode becomes "", which falls through to the message
                    // branch.
                    String statusCode = object.isNull("statusCode") ? "" : object.getString("statusCode");
                    if("200".equals(statusCode)){
                        Gson gson = new Gson();
                        // The parsed detail is only stored here; the list itself is filled when an
                        // ApprovalDetail event reaches onMessageEvent.
                        approvalDetail = gson.fromJson(object.getString("data"),ApprovalDetail.class);
                    }else{
                        // If the body has no "message", getString throws and the catch below shows
                        // the generic server error instead.
                        CustomToast.showToast(mContext, object.getString("message"),1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！",1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext,"请求数据错误",1000);
            }
        });
    }

    /**
     * Always installs a fresh adapter; the list is made visible only when there is at least one
     * log entry, otherwise its visibility is left as the layout set it.
     */
    private void filleDate(){
        logListBeans = approvalDetail.getLogList();
        structureAdapter = new StructureAdapter(mContext,R.layout.approval_structure_list);
        if(approvalDetail.getLogList() != null && approvalDetail.getLogList().size() != 0){
            structureAdapter.setmDatas(logListBeans);
            lv.setVisibility(View.VISIBLE);
        }
        lv.setAdapter(structureAdapter);
    }

    /**
     * Runs on a new thread: fetches the length, streams the body into the cache file, then reports
     * success or failure on the UI thread by toggling the icon's selected state and hiding the
     * progress bar.
     */
    public void fileDownload(final View view, final String url, final ProgressBar progressBar, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RandomAccessFile file = null;
                Response response = null;
                try {
                    // A separate request made only to learn the body size; 0 or a negative value
                    // disables progress updates below.
                    long length = getFileLength(url);
                    OkHttpClient okHttpClient = new OkHttpClient();
                    // Both this request and the length request pass the URL through the utils
                    // OkHttpHelper.redirect helper, a different class from the imported
                    // OkHttpHelper.
                    Request request = new Request.Builder().url(com.lannoria.family.utils.OkHttpHelper.redirect(url)).build();
                    response = okHttpClient.newCall(request).execute();
                    if (response != null && response.isSuccessful()) {
                        // Same directory and name that AttachAdapter checks with exists(), so a
                        // finished file flips that row to the open action.
                        File file2 = new File(((Activity) mContext).getExternalCacheDir() + "/" + fileName);
                        file = new RandomAccessFile(file2, "rw");
                        int len = 0;
                        int countLength = 0;
                        byte[] bytes = new byte[1024];
                        InputStream inputStream = response.body().byteStream();
                        while ((len = inputStream.read(bytes)) != -1) {
                            file.write(bytes, 0, len);
                            countLength += len;
                            // Progress uses long math so countLength * 100 cannot overflow an int;
                            // for example 1024 bytes of a 2048-byte file gives 1024 * 100 / 2048 =
                            // 50.
                            if (length > 0) {
                                int i = (int) (countLength * 100L / length);
                                progressBar.setProgress(i);
                            }
                        }
                        response.body().close();
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomToast.showToast(mContext, "下载成功", 1000);
                                // Selected now means the file is present, so the next tap on this
                                // icon opens it instead of downloading again.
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
                    // Runs on every path, releasing the connection and the file handle even when
                    // the copy failed.
                    if (response != null) {
                        response.close();
                    }
                    try {
                        if (file != null) {
                            file.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }
    /**
     * 获取文件总大小
     */
    private long getFileLength(String url) throws IOException {
        // Performs a full GET and reads contentLength from it; OkHttp reports -1 when the server
        // gives no length, and 0 is returned for an unsuccessful response.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(com.lannoria.family.utils.OkHttpHelper.redirect(url)).build();
        Response response = okHttpClient.newCall(request).execute();
        long length = 0;
        if (response != null && response.isSuccessful()) {
            length = response.body().contentLength();
        }
        response.close();
        return length;
    }



    @Override
    public String getFragmentName() {
        return TAG;
    }
    /**
     * Main-thread delivery lets filleDate touch the list views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ApprovalDetail approvalDetail) {
        this.approvalDetail = approvalDetail;
        filleDate();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds one log entry per row, nesting an input-value list and an attachment list inside it.
     */
    class StructureAdapter extends CommonAdapter<ApprovalDetail.LogListBean>{
        public StructureAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ApprovalDetail.LogListBean item) {
            LinearLayout topLl = (LinearLayout) holder.getView(R.id.top_ll);
            LinearLayout bottomLl = (LinearLayout) holder.getView(R.id.bottom_ll);
            // Time, user name and operation name are joined with fixed spacing into a single title
            // line.
            holder.setText(R.id.title_tv,item.getCreateDateTime()+"      "+item.getUserName()+"-"+item.getOperationName());
            //显示内容
            MyListView inputRv = (MyListView) holder.getView(R.id.input_rv);
            ApprovalStructureAdapter approvalStructureAdapter = new ApprovalStructureAdapter(mContext,R.layout.approval_input_item);
            // Input values are shown only when present and the step's operation is neither "view"
            // nor "release"; the same rule governs attachments below.
            if(item.getCustomInputList() != null && item.getCustomInputList().size() != 0
                    && !"view".equals(item.getOperation()) && !"release".equals(item.getOperation())){
                approvalStructureAdapter.setmDatas(item.getCustomInputList());
                inputRv.setVisibility(View.VISIBLE);
            }else{
                inputRv.setVisibility(View.GONE);
            }
            inputRv.setAdapter(approvalStructureAdapter);
            //显示建议
            LinearLayout suggestLl = (LinearLayout) holder.getView(R.id.suggest_ll);
            if (!TextUtils.isEmpty(item.getSuggestion())){
                holder.setText(R.id.suggest_tv,item.getSuggestion());
                suggestLl.setVisibility(View.VISIBLE);
            }else{
                suggestLl.setVisibility(View.GONE);
            }
            //显示附件
            MyListView attachRv = (MyListView) holder.getView(R.id.attach_lv);
            // The whole log entry is passed in because AttachAdapter reads attachments back by
            // position from it.
            AttachAdapter attachAdapter = new AttachAdapter(mContext,R.layout.approval_structure_attachilist,item);
            if(item.getAttachList() != null&& item.getAttachList().size() != 0
                    && !"view".equals(item.getOperation()) && !"release".equals(item.getOperation())){
                attachAdapter.setmDatas(item.getAttachList());
                holder.setVisible(R.id.attach_ll,true);
            }else{
                holder.setVisible(R.id.attach_ll,false);
            }
            attachRv.setAdapter(attachAdapter);
            // Hides the connector above the first row and below the last; with a single row the
            // first branch wins, so its bottom connector stays visible.
            if(holder.getPosition() == 0){
                topLl.setVisibility(View.INVISIBLE);
                bottomLl.setVisibility(View.VISIBLE);
            }else if(holder.getPosition() == getmDatas().size()-1){
                topLl.setVisibility(View.VISIBLE);
                bottomLl.setVisibility(View.INVISIBLE);
            }else{
                topLl.setVisibility(View.VISIBLE);
                bottomLl.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * One row per attachment, with a download-or-open icon, a progress bar and the file name.
     */
    class AttachAdapter extends CommonAdapter<ApprovalDetail.LogListBean.AttachListBean> {
        private  ApprovalDetail.LogListBean logListBean;
        public AttachAdapter(Context context, int layoutId,ApprovalDetail.LogListBean logListBean) {
            super(context, layoutId);
            this.logListBean = logListBean;
        }

        @Override
        public void convert(final ViewHolder holder, final ApprovalDetail.LogListBean.AttachListBean item) {
            // The name is taken by position from the log entry's attachment list, which setmDatas
            // filled with that same list, so it matches item.
            String name = logListBean.getAttachList().get(holder.getPosition()).getFileName();
            File file2 = new File(name);
            String mName = file2.getName();
            // The extension is whatever follows the last dot, e.g. "/x/report.pdf" with id 42
            // gives "42.pdf"; a name without a dot keeps the whole name, so "report" gives
            // "42.report".
            String type = mName.substring(mName.lastIndexOf(".") + 1);
            final String downLoadName = logListBean.getAttachList().get(holder.getPosition()).getId()+"."+type;
            final File file = new File(((Activity)mContext).getExternalCacheDir() + "/" +downLoadName);
            // Keys the icon's selected state to the cached file, so rows reflect earlier downloads
            // each time they are bound.
            if (file.exists()){
                holder.getView(R.id.approvl_download_iv).setSelected(true);
            }else{
                holder.getView(R.id.approvl_download_iv).setSelected(false);
            }
            Log.d("111","存储的文件名：" + downLoadName+"||"+holder.getPosition());
            holder.setOnClickListener(R.id.approvl_download_iv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selected opens the cached file; otherwise the attachment path is appended to
                    // the gateway host and downloaded under downLoadName.
                    if (view.isSelected()){
                        FileUtils.openFile(mContext, file);
                    }else{
                        Log.d("111","下载地址：" + "https://gateway.example"+ logListBean.getAttachList().get(holder.getPosition()).getPath());
                        fileDownload(view,
                                "https://gateway.example"+ logListBean.getAttachList().get(holder.getPosition()).getPath(),
                                (ProgressBar) holder.getView(R.id.download_pb),downLoadName);
                        // Made visible after the thread starts; the download hides it again when
                        // it ends.
                        holder.setVisible(R.id.download_pb,true);
                    }
                }
            });
            holder.setVisible(R.id.approvl_download_iv,true);
            holder.setText(R.id.approvl_name_tv,item.getFileName());
        }
    }

    /**
     * Shows each custom input as a description label with its value.
     */
    class ApprovalStructureAdapter extends CommonAdapter<ApprovalDetail.LogListBean.CustomInputListBean>{
        public ApprovalStructureAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ApprovalDetail.LogListBean.CustomInputListBean item) {
            holder.setText(R.id.title_tv,item.getDesc());
            holder.setText(R.id.value_tv,item.getValue());
        }

    }
}
