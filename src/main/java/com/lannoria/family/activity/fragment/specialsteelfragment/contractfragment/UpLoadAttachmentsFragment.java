/*
 * Shows a contract's attachments in a pull-to-refresh list and downloads them into the hosting
 * activity's external cache. Setup reads the user number from saved login preferences and the
 * contract number from the arguments, then starts a refresh. Each refresh runs a GetDataTask whose
 * completion posts userId and commentNo to the server, and dealData replaces or appends the parsed
 * Attach list in the adapter. Each row marks its icon selected when the attachment's cached file
 * exists; tapping opens it or downloads it on a worker thread. The context must be a
 * CustomOrderDetailActivity, because cache paths and UI posts cast to it.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.contractfragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.activity.home.specialsteel.CustomOrderDetailActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.Attach;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.FileUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadAttachmentsFragment extends BaseFragment {

    private static final String TAG = "UpLoadAttachmentsFragme";
    private View rootView;
    private SharedPreferences preferences;
    private PullToRefreshListView mPullToRefreshListView;
    private AttachListAdapter adapter;
    private String url;
    private Map<String, String> params;
    /**
     * Zero-based index of the last requested page; pull-down resets it to 0 and pull-up advances
     * it by one.
     */
    private int page=0;
    private String userNo;
    private String commentNo;

    /**
     * The contract number travels in the arguments bundle, so it is still available when the
     * system recreates the fragment; initActivity reads it back.
     */
    public static UpLoadAttachmentsFragment newInstance(String commentNo) {

        Bundle args = new Bundle();
        args.putString("commentNo",commentNo);
        UpLoadAttachmentsFragment fragment = new UpLoadAttachmentsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_up_load_attachments, container, false);

        // Views must be found before initActivity, which attaches the adapter and listener to
        // mPullToRefreshListView.
        initViews();
        initActivity();
        return rootView;
    }

    private void initViews() {
        mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        //在下拉刷新
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private void initActivity() {
        // userNo is null when no login result was saved, and it is then sent as the userId
        // parameter unchanged.
        preferences = mContext.getSharedPreferences("loginResult",mContext.MODE_PRIVATE);
        userNo=preferences.getString("userNo",null);
        url = "http://contract-server.example:81/erp/so/soContract?opt=findByFile";
        commentNo=getArguments().getString("commentNo");
        //进来自动刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms after setup, by which time the adapter and refresh listener set
                // below are already attached.
                mPullToRefreshListView.setRefreshing();
            }
        }, 300);
        adapter = new AttachListAdapter(mContext,R.layout.attachments_list_item);
        mPullToRefreshListView.setAdapter(adapter);
        // Set a listener to be invoked when the list should be refreshed.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                // Flag 1 marks a full reload: dealData clears the adapter and fills it with the
                // returned list.
                new GetDataTask(mContext, mPullToRefreshListView).execute(page,1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests page+1 with flag 2 so results are appended; page advances right after
                // the task starts, whatever the outcome.
                new GetDataTask(mContext, mPullToRefreshListView).execute(page+1,2);
                page++;
            }

        });
    }

    /**
     * Binds one Attach per row and decides from the cache whether tapping opens or downloads the
     * file.
     */
    class AttachListAdapter extends CommonAdapter<Attach> {

        public AttachListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }
        @Override
        public void convert(final ViewHolder holder, final Attach attach) {
            String fileName = attach.getUPLOADFILENAME();
            // Expects the stored name to contain "(", since it cuts from the last "(" to the end;
            // e.g. "dir/plan.pdf(123).txt" yields "(123).txt" to remove.
            String redundantStr = fileName.substring(fileName.lastIndexOf("("));//去掉文件名后面多余部分"(13323213).txt"
            // Continuing the example, removal leaves "dir/plan.pdf" and getName keeps "plan.pdf"
            // for display.
            String realfileName = new File(fileName.replace(redundantStr, "")).getName();
            holder.setText(R.id.attachments_name_tv, realfileName);
            holder.setText(R.id.upload_person_tv, attach.getUPLOADEMPNO()+"-"+attach.getCNAME());
            holder.setText(R.id.upload_date_tv, DateUtils.changeDateType(attach.getUPLOADDATE()));
            // Text after the last dot, e.g. "pdf"; with no dot, lastIndexOf is -1 and the whole
            // name is kept.
            final String suffix = realfileName.substring(realfileName.lastIndexOf(".") + 1).trim();
            // The cached copy is keyed by the handle id, not the display name, so two attachments
            // with the same name cannot collide.
            final String storageName = attach.getFILEHANDLEID()+"."+suffix;
            final File file = new File(((CustomOrderDetailActivity) mContext).
                    getExternalCacheDir() + "/" + storageName);
            // The selected state doubles as the "already downloaded" marker the click handler
            // reads below.
            if (file.exists() && isInCacheDir(file)) {
                holder.getView(R.id.attach_iv).setSelected(true);
            } else {
                holder.getView(R.id.attach_iv).setSelected(false);
            }
            holder.setOnClickListener(R.id.attach_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selected means the file is in the cache, so it is opened locally instead of
                    // fetched again.
                    if (v.isSelected()) {
                        FileUtils.openFile(mContext, file);
                    } else {
                        fileDownload(v, "http://contract-server.example:81/erp/ub/ubjsAdService?Code=" +
                                        attach.getFILEHANDLEID(),
                                (ProgressBar) holder.getView(R.id.download_pb), storageName);
                        // The bar is shown here on the UI thread; the download thread hides it
                        // when it finishes or fails.
                        holder.setVisible(R.id.download_pb, true);
                    }
                }
            });
        }
    }

    /**
     * Its background step only records the page and flag; the request itself starts from
     * onPostExecute on the UI thread, and OkHttpHelper delivers the result asynchronously.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {
        private Context context;
        private PullToRefreshListView mPullRefreshListView;
        private int pageArg;
        private int flagArg;

        public GetDataTask(Context context,
                           PullToRefreshListView mPullRefreshListView) {
            this.context = context;
            this.mPullRefreshListView = mPullRefreshListView;
        }

        @Override
        protected String doInBackground(Integer... params) {
            pageArg = params[0];
            flagArg = params[1];

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            getAttachList(pageArg, flagArg);
            // Runs before the asynchronous request returns, so it only redraws the current data;
            // dealData notifies again once results arrive.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取附件列表
     */
    public void getAttachList(int page,final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        // The progress dialog only appears for flag 0; the refresh listener passes 1 or 2.
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        params = new HashMap<String, String>();
        params.put("userId", userNo);
        params.put("commentNo", commentNo);

        Log.d("url",url+"||"+params.toString());

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        // Every callback ends the refresh animation first, so the list header never stays spinning
        // after success, failure or error.
        mHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                mPullToRefreshListView.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext,"连接服务器失败",1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                mPullToRefreshListView.onRefreshComplete();
                Log.d("111","附件列表："+resString);
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                // flag is passed on so dealData knows whether to append or replace.
                dealData(resString,flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mPullToRefreshListView.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext,"请求数据错误",1000);
            }
        });
    }

    /** 处理附件列表请求返回的数据 */
    private void dealData(String resString, int flag) {
        try {
            JSONObject responseObject = new JSONObject(resString);
            // Only status "Y", in any case, is handled; any other status leaves the list unchanged
            // with no message.
            if ("Y".equalsIgnoreCase(responseObject.getString("status"))) {
                Gson gson = new Gson();
                // backMsg holds a JSON array string that Gson maps to Attach objects through the
                // TypeToken's generic type.
                List<Attach> datas = gson.fromJson(responseObject.getString("backMsg"),
                        new TypeToken<List<Attach>>() {
                        }.getType());

                if (datas.size() == 0) {
                    // An empty page on pull-up only reports there is no more; on reload the old
                    // rows are cleared so stale data is not shown.
                    if (flag == 2) {
                        CustomToast.showToast(mContext,"暂无更多信息", 1000);
                    } else {
                        CustomToast.showToast(mContext,"暂无该分类信息", 1000);
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (flag == 2) {
                        // Appends the new page to the rows already shown.
                        adapter.addlist(datas);
                    } else {
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        // A reload replaces the whole list with this response.
                        adapter.setmDatas(datas);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Also reached when status or backMsg is missing, since getString throws JSONException
            // for absent keys.
            CustomToast.showToast(mContext,"服务器数据异常！", 1000);
        }
    }


    /**
     * 附件下载
     */
    public void fileDownload(final View v, final String url, final ProgressBar progressBar, final String fileName) {
        // Network and file I/O run off the UI thread; every view change except the progress bar is
        // posted back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RandomAccessFile saveFile = null;
                InputStream is = null;
                File file = new File(((CustomOrderDetailActivity) mContext).
                        getExternalCacheDir() + "/" + fileName);
                try {
                    // A separate request just to read the length; OkHttp reports -1 when the
                    // length is unknown, which disables progress updates below.
                    long fileLength = getFileLength(url);
                    long downloadLength = 0;
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder().url(OkHttpHelper.redirect(url)).build();
                    Response response = client.newCall(request).execute();
                    // Writing happens only for a successful response whose target resolves inside
                    // the cache directory.
                    if (response != null && response.isSuccessful() && isInCacheDir(file)) {
                        saveFile = new RandomAccessFile(file, "rw");
                        is = response.body().byteStream();
                        byte[] bytes = new byte[1024];
                        int len;
                        int total = 0;
                        while ((len = is.read(bytes)) != -1) {
                            saveFile.write(bytes, 0, len);
                            total += len;
                            if (fileLength > 0) {
                                // downloadLength stays 0, so progress is total*100/fileLength;
                                // e.g. 512 of 2048 bytes gives 25.
                                int progress = (int) ((total + downloadLength) * 100 / fileLength);
                                progressBar.setProgress(progress);
                            }
                        }
                        response.body().close();
                        ((CustomOrderDetailActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomToast.showToast(mContext,"下载成功", 1000);
                                // Marking the icon selected makes the next tap open the file
                                // instead of downloading it again.
                                v.setSelected(true);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        });
                    } else {
                        response.body().close();
                        ((CustomOrderDetailActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomToast.showToast(mContext,"下载失败",1000);
                                v.setSelected(false);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (saveFile != null) {
                        // Removes a partly written file only if writing began, so convert does not
                        // later treat a half file as cached.
                        file.delete();
                    }
                    ((CustomOrderDetailActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomToast.showToast(mContext,"下载失败",1000);
                            v.setSelected(false);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                } finally {
                    // Both streams are closed on every path, each in its own try so one failure
                    // does not skip the other.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (saveFile != null) {
                        try {
                            saveFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Resolves both paths canonically so ".." segments are collapsed first; e.g. a name "../x"
     * under "/c/cache" resolves to "/c/x" and is rejected.
     */
    private boolean isInCacheDir(File file) {
        try {
            String base = new File(((CustomOrderDetailActivity) mContext).
                    getExternalCacheDir() + "/").getCanonicalPath();
            // Appending the separator stops a sibling such as "/c/cache2/f" from matching the
            // prefix "/c/cache".
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the cache, so neither download nor
            // open proceeds.
            return false;
        }
    }

    /**
     * 获取文件长度
     * */
    private long getFileLength(String url) throws IOException {
        // Stays 0 when the response fails, which also leaves progress updates off.
        long contentLength = 0;
        OkHttpClient client = new OkHttpClient();
        // The same redirected URL as the download, so the length matches the body fetched
        // afterwards.
        Request request = new Request.Builder().url(OkHttpHelper.redirect(url)).build();
        Response response = client.newCall(request).execute();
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

}
