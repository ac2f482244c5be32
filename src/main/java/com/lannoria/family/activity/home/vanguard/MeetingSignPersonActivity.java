/*
 * Shows who signed in to one meeting, as a pull-to-refresh list with a header holding the meeting
 * name and sign count taken from the launching intent. Every load goes through
 * getMeetingPersonList, which posts meetid, userNo and a page number and hands the reply to
 * dealData. The flag argument runs through the whole path: 0 is the first load, with a progress
 * dialog; 1 is a pull-down, which reloads page 1; 2 is a pull-up, which appends the next page. The
 * page field is shared by the refresh listener and the network callbacks, which move it forward
 * and roll it back.
 */
package com.lannoria.family.activity.home.vanguard;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.MeetingBean;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingSignPersonActivity extends BaseActivity {

    private static final String TAG = MeetingSignPersonActivity.class.getSimpleName();
    private MeetingSignPersonAdapter adapter;
    private PullToRefreshListView mPullRefreshListView;
    private View headerView;//listview头部
    private TextView mMeetingNameTv,mSignNumTv;
    /**
     * The highest page asked for so far. A pull-up moves it forward before the reply arrives, and
     * a failed flag 2 request moves it back one.
     */
    private int page = 1;
    private String meetid,meetname,signNum,userNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_sign_person);
        initViews();
        initActivity();
    }


    private void initViews() {
        mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.list);
        headerView = LayoutInflater.from(this).inflate(R.layout.meetingsign_header_layout,null);
        mMeetingNameTv = (TextView)headerView.findViewById(R.id.meeting_name_tv);
        mSignNumTv = (TextView)headerView.findViewById(R.id.signnum_tv);
        // initViews runs before initActivity, so the header is already attached when the adapter
        // is set on the list.
        mPullRefreshListView.getRefreshableView().addHeaderView(headerView);
    }

    private void initActivity(){
        // meetid and userNo are sent with every request; meetname and signNum are only shown in
        // the header and never refreshed from the server.
        meetid = getIntent().getStringExtra("meetid");
        meetname = getIntent().getStringExtra("meetname");
        userNo = getIntent().getStringExtra("userNo");
        signNum = getIntent().getStringExtra("signNum");

        mMeetingNameTv.setText(meetname);
        mSignNumTv.setText(signNum);
        adapter = new  MeetingSignPersonAdapter(this,R.layout.meetingsign_layout_item);
        mPullRefreshListView.setAdapter(adapter);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts again from page 1 with flag 1, so the reply replaces the list
                // and no progress dialog is shown.
                page = 1;
                new GetDataTask(MeetingSignPersonActivity.this,mPullRefreshListView).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The request goes out for page+1 before page is increased; with page 3, start=4
                // is requested and page becomes 4, and the failure callbacks set it back to 3.
                new GetDataTask(MeetingSignPersonActivity.this,mPullRefreshListView).execute(page+1, 2);
                page++;
            }

        });
        // The first load runs about 50 ms later on the main thread with flag 0, the only flag that
        // opens the progress dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getMeetingPersonList(1, 0);
            }
        }, 50);


    }


    /**
     * page is sent as start; flag picks the dialog behaviour here and, in dealData, whether
     * results replace or extend the list.
     */
    public void getMeetingPersonList(int page,final int flag) {
       final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag==0) {

            dialogUtil.showProgressDialog("正在加载...");
        }

        Map<String, String> params = new HashMap<>();
        params.put("meetid", meetid);
        params.put("userNo", userNo);
        // start carries the page number itself, not a row offset.
        params.put("start", String.valueOf(page));
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111","列表接口："+"http://gateway.example:8083/ds/do/dsjcForMeetFunc/getMeetSignLog||"+params.toString());
        mHttpHelper.post("http://gateway.example:8083/ds/do/dsjcForMeetFunc/getMeetSignLog", params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                // This closes the dialog for every flag, while onError closes it only for flag 0.
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(MeetingSignPersonActivity.this,"连接服务器失败",1000);
                // Only a pull-up has moved the page counter forward, so only flag 2 undoes that
                // step.
                if (flag == 2) {
                    MeetingSignPersonActivity.this.page--;
                }
            }

            @Override
            public void onSuccess(Response response, String resString) {

                LogUtils.d("111","签到人员："+resString);
                mPullRefreshListView.onRefreshComplete();
                if (flag==0) {
                    dialogUtil.closeProgressDialog();
                }

                dealData(resString,flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                if (flag==0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(MeetingSignPersonActivity.this,"请求数据错误",1000);
                if (flag == 2) {
                    MeetingSignPersonActivity.this.page--;
                }
            }
        });

    }

    private void dealData(String resString,int flag){
        try {

            JSONObject jsonObject = new JSONObject(resString);
            // A missing or null code becomes the empty string, which fails the "200" check and
            // leads to the message toast.
            String code = jsonObject.isNull("code") ? "" : jsonObject.getString("code");
            if ("200".equals(code)) {
                Gson gson = new Gson();
                List<MeetingBean> datas = gson.fromJson(jsonObject.getString("list"), new TypeToken<List<MeetingBean>>() {
                }.getType());
                // An empty page with flag 2 only reports that there is no more data; with flag 0
                // or 1 it also empties the list.
                if (datas.size() == 0) {
                    if (flag == 2) {
                        CustomToast.showToast(this,"暂无更多信息",1000);
                    } else {
                        CustomToast.showToast(this,"暂无该分类信息",1000);
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();

                    }

                } else {
                    // With flag 2 the rows are added after the existing ones; otherwise the old
                    // rows are cleared and the new list becomes the data.
                    if (flag == 2) {
                        adapter.addlist(datas);

                    } else {
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.setmDatas(datas);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                CustomToast.showToast(this,jsonObject.getString("message"),1000);
            }

         } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this,"服务器异常！",1000);
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    class MeetingSignPersonAdapter extends CommonAdapter<MeetingBean> {

        public MeetingSignPersonAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, MeetingBean meetingBean) {
                holder.setText(R.id.person_tv,meetingBean.getPersonname()+"/"+meetingBean.getUserno());
                holder.setText(R.id.time_tv,meetingBean.getSigntime());
            // The last_show view is visible only on the final row; with 5 rows, only position 4
            // shows it.
            if (adapter.getmDatas()!=null&&adapter.getmDatas().size() - 1 ==
                    holder.getPosition()){
                holder.setVisible(R.id.last_show,true);
            }else{
                holder.setVisible(R.id.last_show,false);
            }
        }
    }


    /**
     * Carries a page and flag through an AsyncTask and then starts the real request from
     * onPostExecute.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        private Context context;
        private PullToRefreshListView mPullRefreshListView;
        private int pageArg;
        private int flagArg;

        public GetDataTask(Context context, PullToRefreshListView mPullRefreshListView) {
            this.context = context;
            this.mPullRefreshListView = mPullRefreshListView;
        }

        @Override
        protected String doInBackground(Integer... params) {
            pageArg = params[0];
            flagArg = params[1];
            // Only stores the two arguments; no work is done off the main thread.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread. getMeetingPersonList only queues the request, so this
            // notifyDataSetChanged runs before any new rows arrive.
            getMeetingPersonList(pageArg, flagArg);
            adapter.notifyDataSetChanged();
        }
    }
}
