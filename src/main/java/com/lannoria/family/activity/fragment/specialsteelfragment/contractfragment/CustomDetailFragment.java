/*
 * Shows a paged list of detail rows for one comment number, fetched by posting the user number,
 * page index, page size and comment number to the server. Pull-to-refresh and load-more on the
 * XListView each start a GetDataTask, which waits two seconds and then calls getCustomODetailList;
 * the response is parsed in dealData into the shared adapter. The shared page field tracks the
 * last page requested and is rolled back when a load-more request fails. Touches on the header and
 * on the list are both forwarded to the header's horizontal scroll view.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.contractfragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.adapter.CustomDetailAdapter;
import com.lannoria.family.model.CustomDetail;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomHScrollView;
import com.lannoria.family.view.XListView.XListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomDetailFragment extends BaseFragment implements XListView.IXListViewListener {

    private static final String TAG = "CustomDetailFragment";

    private View rootView;
    private XListView mListView;
    private LinearLayout mHead;
    private CustomHScrollView mScrollView;
    private CustomDetailAdapter mAdapter;
    private LinearLayout containerLl;

    private SharedPreferences preferences;
    private String userNo;

    private Map<String, String> params;

    private String commentNo;

    private int leftPos;
    private int topPos;

    private int page = 0;

    /**
     * The comment number is passed through the arguments Bundle so that initActivity can read it
     * back with getArguments().
     */
    public static CustomDetailFragment newInstance(String commentNo) {
        Bundle args = new Bundle();
        args.putString("commentNo", commentNo);
        CustomDetailFragment fragment = new CustomDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_custom_detail, container, false);
        // initView must run before initActivity, which uses mListView and mHead.
        initView();
        initActivity();
        return rootView;
    }

    private void initView() {
        containerLl = (LinearLayout) rootView.findViewById(R.id.container);
        mListView = (XListView) rootView.findViewById(R.id.lannoria_xlv);
        // This fragment is the listener, so pull gestures call onRefresh and onLoadMore below.
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mScrollView = (CustomHScrollView) rootView.findViewById(R.id.h_scrollView);

        mHead = (LinearLayout) rootView.findViewById(R.id.head_layout);
        mHead.setBackgroundResource(R.color.white);
        mHead.setFocusable(true);
        mHead.setClickable(true);
        // The same listener class is attached to the header and the list, so horizontal drags on
        // either move the header's scroll view.
        mHead.setOnTouchListener(new MyTouchLinstener());
        mListView.setOnTouchListener(new MyTouchLinstener());
    }

    private void initActivity() {
        preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // userNo is null when no login result has been saved, and that null is then sent as the
        // userId parameter.
        userNo = preferences.getString("userNo", null);

        commentNo = getArguments().getString("commentNo");

        // The 10 ms delay lets the adapter below be attached before autoRefresh triggers onRefresh
        // and the first request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.autoRefresh();
            }
        }, 10);
        // The adapter gets mHead, the same header that the touch listener scrolls.
        mAdapter = new CustomDetailAdapter(mContext, R.layout.customdetails_list_item, mHead);
        mListView.setAdapter(mAdapter);
    }


    @Override
    public void onLoadMore() {
        // The page number is raised before the request, and onFailure or onError with flag 2
        // lowers it again. For example, after a refresh page is 0, a load-more asks for 1, and if
        // it fails page goes back to 0, so the next load-more asks for 1 again.
        page ++;
        new GetDataTask(mContext).execute(page,2);
    }

    @Override
    public void onRefresh() {
        mListView.setRefreshTime(DateUtils.getTimeDescription());
        // A refresh always restarts from page 0, and flag 1 makes dealData replace the list
        // instead of appending to it.
        page = 0;
        new GetDataTask(mContext).execute(page,1);
    }

    // flag: 0 shows a progress dialog, 1 refreshes the list, 2 appends the next page
    public void getCustomODetailList(int page,final int flag){
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        if(flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        // The params field is replaced on every call, and the page size is fixed at 16 rows.
        params = new HashMap<>();
        params.put("userId", userNo);
        params.put("pageIndex", String.valueOf(page));
        params.put("pageSize", "16");
        params.put("commentNo", commentNo);
        Log.d("url","http://erp.example:81/erp/so/soContract?opt=findByDetail||"+params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/so/soContract?opt=findByDetail", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if(flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
                if(flag == 2) {
                    // Only a load-more (flag 2) raised the page, so only that case takes it back.
                    CustomDetailFragment.this.page--;
                }
            }

            @Override
            public void onSuccess(Response response, String resString) {
                Log.d("111", "请求详情成功结果："+resString);
                if(flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                dealData(resString,flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if(flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "请求数据错误", 1000);
                if(flag == 2) {
                    CustomDetailFragment.this.page--;
                }
            }
        });
    }
    private void dealData(String resString, int flag) {
        try {
            JSONObject object = new JSONObject(resString);
            // When status is anything other than Y, compared case-insensitively, nothing changes
            // in the list.
            if("Y".equalsIgnoreCase(object.getString("status"))) {
                List<CustomDetail.BackMsgBean> datas = new Gson().fromJson(resString, CustomDetail.class).getBackMsg();
                // An empty page turns load-more off until a later non-empty result turns it back
                // on.
                if(datas.size() == 0) {
                    mListView.setPullLoadEnable(false);
                    if(flag == 2)
                        CustomToast.showToast(mContext,"暂无更多信息",1000);
                    else
                        CustomToast.showToast(mContext,"暂无该分类信息",1000);
                }else {
                    if(flag ==2){
                        mAdapter.addlist(datas);
                    }else {
                        // On refresh the old rows are cleared and then replaced with the new list,
                        // so rows are not repeated.
                        if(mAdapter.getmDatas().size() != 0) {
                            mAdapter.getmDatas().clear();
                        }
                        mAdapter.setmDatas(datas);
                    }
                    mListView.setPullLoadEnable(true);
                    mAdapter.notifyDataSetChanged();
                }
                containerLl.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器数据异常！", 1000);
        }
    }


    /**
     * Stores a left and top position in leftPos and topPos.
     */
    public void setPosData(int left, int top){
        leftPos = left;
        topPos = top;
    }
    @Override
    public String getFragmentName() {
        return TAG;
    }

    private class GetDataTask extends AsyncTask<Integer, Void, String> {
        private Context context;

        public GetDataTask(Context context){
            this.context = context;
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                // The two-second sleep runs on the background thread, and an interrupt skips the
                // request entirely.
                Thread.sleep(2000);
                getCustomODetailList(params[0],params[1]);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Both indicators are stopped once doInBackground returns; the response itself is not
            // checked here.
            mListView.stopRefresh();
            mListView.stopLoadMore();
        }
    }
    class MyTouchLinstener implements View.OnTouchListener{

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The scroll view is looked up inside mHead on every touch. Returning false leaves the
            // event for the touched view, so list scrolling and clicks still work.
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead.findViewById(R.id.h_scrollView);
            headSrcrollView.onTouchEvent(event);
            return false;
        }
    }
}
