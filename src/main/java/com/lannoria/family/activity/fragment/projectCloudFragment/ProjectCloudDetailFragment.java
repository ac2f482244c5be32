/*
 * Shows the detail rows of one project application in a pull-to-refresh XListView whose header row
 * sits in a horizontal scroll view. initActivity reads the application number from the fragment
 * arguments and schedules an automatic refresh. onRefresh and onLoadMore pass a page and a flag
 * through GetDataTask back onto the main thread, where requestListData posts the application
 * number to the server. Each callback stops the list's indicators, and on success dealListData
 * parses the JSON and either replaces the adapter's rows (flag 1) or appends to them (flag 2).
 * Touches on the header and on the list are also fed to the header's horizontal scroll view.
 */
package com.lannoria.family.activity.fragment.projectCloudFragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.adapter.ProjectCloudDetailAdapter;
import com.lannoria.family.model.ProjectCloudDetailInfo;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomHScrollView;
import com.lannoria.family.view.XListView.XListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the XListView's listener in initView, so the list's refresh and load-more
 * callbacks arrive in onRefresh and onLoadMore.
 */
public class ProjectCloudDetailFragment extends BaseFragment implements XListView.IXListViewListener {
    private static final String TAG = "ProjectCloudDetailFragment";
    private View rootView;
    private LinearLayout containerLl;
    private SharedPreferences preferences;
    private String userNo;
    private String projectApplyNo;
    private XListView mListView;
    /**
     * Page counter: onRefresh resets it to 0, and each onLoadMore raises it by one before the
     * request starts.
     */
    private int page = 0;
    private ProjectCloudDetailAdapter mAdapter;
    //滑动未滑动的时候X，Y轴的位置.
    private int leftPos, topPos;
    private LinearLayout mHead;
    private CustomHScrollView mScrollView;

    /**
     * The application number travels in the arguments bundle under "projectApplyNo", which
     * initActivity reads back, so it survives the framework recreating the fragment.
     */
    public static ProjectCloudDetailFragment newInstance(String projectApplyNo) {
        Bundle args = new Bundle();
        args.putString("projectApplyNo", projectApplyNo);
        ProjectCloudDetailFragment fragment = new ProjectCloudDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_project_cloud_detail, container, false);
        // initView must run first because initActivity uses mListView and mHead, which initView
        // looks up.
        initView();
        initActivity();
        return rootView;
    }

    private void initView() {
        containerLl = (LinearLayout) rootView.findViewById(R.id.container);
        mListView = (XListView) rootView.findViewById(R.id.lannoria_xlv);
        mListView.setXListViewListener(this);
        // Load-more starts switched off, so at first the list offers only pull-to-refresh.
        mListView.setPullLoadEnable(false);
        mScrollView = (CustomHScrollView) rootView.findViewById(R.id.h_scrollView);
        mHead = (LinearLayout) rootView.findViewById(R.id.head_layout);
        mHead.setBackgroundResource(R.color.white);
        mHead.setFocusable(true);
        mHead.setClickable(true);
        // The same listener type is on both header and list, so a drag that starts on either one
        // is also delivered to the header's horizontal scroll view.
        mHead.setOnTouchListener(new MyTouchLinstener());
        mListView.setOnTouchListener(new MyTouchLinstener());
    }

    private void initActivity() {
        preferences = mContext.getSharedPreferences("loginResult", mContext.MODE_PRIVATE);
        // Stays null when no login result has been stored.
        userNo = preferences.getString("userNo", null);
        projectApplyNo = getArguments().getString("projectApplyNo");
        // The refresh is posted 10 ms later rather than called now, so the adapter assigned at the
        // end of this method is already on the list when the first load runs.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mListView.autoRefresh();
            }
        }, 10);
        mAdapter = new ProjectCloudDetailAdapter(mContext, R.layout.project_cloud_detail_form_list_item, mHead);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onLoadMore() {
        page++;
        // Flag 2 tells dealListData to append the returned rows to the current ones.
        new GetDataTask(mContext).execute(page, 2);
    }

    @Override
    public void onRefresh() {
        mListView.setRefreshTime(DateUtils.getTimeDescription());
        // Flag 1 makes dealListData replace the rows instead of appending.
        page = 0;
        new GetDataTask(mContext).execute(page, 1);
    }

    /**
     * doInBackground only records the page and flag; onPostExecute then runs on the main thread
     * and starts the request, so the request and its adapter updates begin from the UI thread.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {
        private Context context;
        private int pageArg;
        private int flagArg;

        public GetDataTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Integer... params) {
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            requestListData(pageArg, flagArg);
        }
    }

    /**
     * Flag 0 shows a blocking progress dialog that every callback closes again; flags 1 and 2 rely
     * on the list's own refresh and load-more indicators.
     */
    private void requestListData(int page, final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        String url = "http://gw.example:8083/erp/ke/do/kejjaSelect/kejjaSelect2List";
        Map<String, String> params = new HashMap<String, String>();
        params.put("projApplyNo", projectApplyNo);
        LogUtils.d(TAG, "url=" + url + "||" + params.toString());
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        okHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Both indicators are stopped on every outcome, so neither the pull header nor the
                // footer keeps spinning, whichever one started the request.
                mListView.stopRefresh();
                mListView.stopLoadMore();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                mListView.stopRefresh();
                mListView.stopLoadMore();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                dealListData(flag, resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mListView.stopRefresh();
                mListView.stopLoadMore();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * A missing or null statusCode or message becomes an empty string; only "200" counts as
     * success, and any other status shows the server's message. With flag 1, three returned rows
     * replace whatever was shown; with flag 2 they are appended. An empty list keeps the rows for
     * flag 2 but clears them otherwise.
     */
    private void dealListData(int flag, String resString) {
        LogUtils.d(TAG, "返回的数据：" + resString);
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status;
            if (jsonObject.isNull("statusCode")) {
                status = "";
            } else {
                status = jsonObject.getString("statusCode");
            }
            String message;
            if (jsonObject.isNull("message")) {
                message = "";
            } else {
                message = jsonObject.getString("message");
            }
            if ("200".equals(status)) {
                // A null or empty data field clears the list whatever the flag.
                if (!jsonObject.isNull("data") && !TextUtils.isEmpty(jsonObject.getString("data"))) {
                    // The data value, read as a string, is handed to Gson to build the
                    // ProjectCloudDetailInfo objects.
                    ArrayList<ProjectCloudDetailInfo> datas = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<ProjectCloudDetailInfo>>() {
                    }.getType());
                    if (datas.size() == 0) {
                        if (flag == 2) {
                            CustomToast.showToast(mContext, "暂无更多信息", 1000);
                        } else {
                            CustomToast.showToast(mContext, "暂无该分类信息", 1000);
                            if (mAdapter.getmDatas().size() != 0) {
                                mAdapter.clear();
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (flag == 2) {
                            mAdapter.addlist(datas);
                        } else {
                            if (mAdapter.getmDatas().size() != 0) {
                                mAdapter.clear();
                            }
                            mAdapter.setmDatas(datas);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                } else {
                    CustomToast.showToast(mContext, "查无数据！", 1000);
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                CustomToast.showToast(mContext, message, 1000);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    /**
     * onTouch returns false so the touched view still handles the event after the scroll view has
     * seen it.
     */
    class MyTouchLinstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead.findViewById(R.id.h_scrollView);
            headSrcrollView.onTouchEvent(motionEvent);
            return false;
        }
    }

    /**
     * Only stores the offsets; nothing is scrolled or redrawn here.
     */
    public void setPosData(int l, int t) {
        leftPos = l;
        topPos = t;
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }
}
