/*
 * Shows a paged list of questions fetched for the logged-in user, loads further pages on pull-up,
 * and opens an audit or send-back screen for a tapped row. getQuestionList posts the request and
 * passes the JSON to initData, which parses items into the given list and binds or updates the
 * adapter. A flag carried through both tells the callers apart: 0 is the reload from onResume with
 * a progress dialog, 1 the silent timer reload, 2 a load-more append. The pull-up listener and the
 * response callbacks share the page and totalPage fields, and the callbacks step page back when a
 * load-more fails.
 */
package com.lannoria.family.activity.home.ponline;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.UnAuditQuestionsAdapter;
import com.lannoria.family.model.POnline;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnAuditQuestionsActivity extends BaseActivity {
    private static final  String TAG=UnAuditQuestionsActivity.class.getSimpleName();
    private UnAuditQuestionsAdapter mAdapter;
    /**
     * Backing list the adapter shows; each full reload swaps in a new instance, and load-more
     * appends to whichever instance is current when the pull starts.
     */
    private ArrayList<POnline> auditQuestions;
    private SharedPreferences preferences;
    /**
     * Highest page requested so far, 1-based; the pull-up listener raises it before the request
     * completes.
     */
    private int page=1;
    private  PullToRefreshListView mAuditList;
    /**
     * Read once from the launching intent's "isAuthorized" extra; it turns on the periodic reload
     * and the broadcast sent after a non-empty load.
     */
    private boolean isAuthorized;//是否认证
    private final Timer timer = new Timer();
    /**
     * Stays 1 until a response reports more than 10 in "pageSize".
     */
    private int totalPage=1;//分页加载中获取总页数变量
    /**
     * Runs on the timer's background thread, so it only posts a message and leaves the reload to
     * the handler.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };
    /**
     * Created on the main thread while the activity is built, so handleMessage runs there and may
     * touch views; it restarts at page 1 with a new list and flag 1, which skips the progress
     * dialog.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            page=1;
            auditQuestions=new ArrayList<>();
            getQuestionList(auditQuestions,page,1);
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unaudit_questions);
        initView();
    }
    /**
     * Sets up the list for pull-up paging and starts the timer when authorized; the first load
     * itself happens in onResume.
     */
    private void initView() {
        auditQuestions=new ArrayList<POnline>();
        preferences=getSharedPreferences("loginResult",MODE_PRIVATE);
        mAuditList=(PullToRefreshListView)findViewById(R.id.audit_question_list);
        // Only the end-pull gesture is enabled; the list is rebuilt from the top by onResume and
        // the timer instead.
        mAuditList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mAuditList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            // With totalPage 2 and page 1, the first pull loads page 2, the second loads page 3,
            // and the third finds 3 > 2 and shows the all-loaded toast. page is raised right after
            // the task starts, so a failed load-more lowers it again in the callbacks.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //已加载全部数据
                if(page>totalPage){
                    CustomToast.showToast(UnAuditQuestionsActivity.this,"已加载全部数据",500);
                    mAuditList.onRefreshComplete();
                }else{
                    new GetDataTask(auditQuestions).execute(page+1,2);//2加载更多数据
                    page=page+1;
                }


            }
        });
        isAuthorized =getIntent().getBooleanExtra("isAuthorized",false);
        if(isAuthorized){
            // First reload after 5 seconds, then every 5 minutes (60 * 1000 * 5 ms), until
            // onDestroy cancels the timer.
            timer.schedule(task, 5000, 60 * 1000 * 5);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including back from the audit and send-back screens,
        // so the list is rebuilt from page 1.
        page=1;
        auditQuestions=new ArrayList<>();
        getQuestionList(auditQuestions,page,0);
    }

    /**
     * The page parameter hides the field; the callbacks reach the field through
     * UnAuditQuestionsActivity.this.page.
     */
    private void getQuestionList(final ArrayList<POnline> pOnlines,final int page,final int flag){
        final DialogUtil dialogUtil=new DialogUtil(this);
        // Only the onResume load shows a dialog, so each callback closes it only for flag 0.
        if(flag==0)
            dialogUtil.showProgressDialog("正在加载....");

        // userNo is read from the "loginResult" preferences and is empty if absent; typeId is sent
        // empty and page fills currentPage.
        String userNo = preferences.getString("userNo", "");
        String url = String.format("http://ilife.example/POApi/GetQuestionList?userNo=%s&typeId=%s&currentPage=%s&flag=3",userNo,"",page);
        final OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(url, null, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Ends the pull-to-refresh spinner for every flag, since a pending load-more
                // leaves it running.
                mAuditList.onRefreshComplete();
                if(flag==0)
                    dialogUtil.closeProgressDialog();
                if(flag==2)
                    UnAuditQuestionsActivity.this.page--;
                CustomToast.showToast(UnAuditQuestionsActivity.this,"加载失败",500);
            }

            @Override
            public void onSuccess(Response response, String jsonAuth) {
                mAuditList.onRefreshComplete();

                if(flag==0)
                    dialogUtil.closeProgressDialog();
                initData(jsonAuth,pOnlines,flag);
            }



            @Override
            public void onError(Response response, int code, Exception e) {
                mAuditList.onRefreshComplete();
                if(flag==0)
                    dialogUtil.closeProgressDialog();
                if(flag==2)
                    UnAuditQuestionsActivity.this.page--;
                CustomToast.showToast(UnAuditQuestionsActivity.this,"加载失败",500);
            }
        });
    }

    /**
     * Parses the response into pOnlines and refreshes the view; on a JSONException it shows a
     * toast and, for a load-more, steps page back.
     */
    private void initData(String jsonAuth,ArrayList<POnline> pOnlines,int flag) {
        try{
            JSONObject jsonObject1 = new JSONObject(jsonAuth);
            int pageSize;
            if (jsonObject1.isNull("pageSize")){
                pageSize=1;
            }else {
                pageSize=jsonObject1.getInt("pageSize");
            }
            //计算加载总页数
            if(pageSize>10){
                // Integer division of "pageSize" by 10: 35 gives 3 and 20 gives 2; values of 10 or
                // less leave totalPage unchanged, and a null value counts as 1.
                totalPage=pageSize/10;
            }
            JSONArray jsonArray=null;
            if(jsonObject1.isNull("POnlineQuestionList")){
                jsonArray=null;
            }else {
                jsonArray=jsonObject1.getJSONArray("POnlineQuestionList");
            }
            // A missing or null list is handled the same as an empty one.
            int len=jsonArray==null?0:jsonArray.length();
            if(jsonArray!=null&&len!=0) {
                // Sends the "com.app.isauthorized" broadcast only when authorized and at least one
                // item came back.
                if (isAuthorized){
                    Intent intent=new Intent();
                    intent.setAction("com.app.isauthorized");
                    sendBroadcast(intent);
                }
                for (int i = 0; i <len; i++) {
                    // Each entry nests its fields under Data and then POC; the auditor's real name
                    // is read from Data, all other fields from POC, and any null field becomes an
                    // empty string.
                    JSONObject jsonObjectPOC = jsonArray.getJSONObject(i).getJSONObject("Data");
                    JSONObject jsonObjectNeed = jsonObjectPOC.getJSONObject("POC");
                    POnline pOnline = new POnline();
                    String AskUserName = jsonObjectNeed.isNull("AskUserName") ? "" : jsonObjectNeed.getString("AskUserName");
                    String AskTime = jsonObjectNeed.isNull("CreateTime") ? "" : jsonObjectNeed.getString("CreateTime");
                    String AskTitle = jsonObjectNeed.isNull("AskTitle") ? "" : jsonObjectNeed.getString("AskTitle");
                    String AskContent = jsonObjectNeed.isNull("AskContent") ? "" : jsonObjectNeed.getString("AskContent");
                    String ApplyDeptId = jsonObjectNeed.isNull("ApplyDeptId") ? "" : jsonObjectNeed.getString("ApplyDeptId");
                    String AuditRealName=jsonObjectPOC.isNull("AuditUserRealName") ? "" : jsonObjectPOC.getString("AuditUserRealName");
                    String AuditContent=jsonObjectNeed.isNull("AuditContent") ? "" : jsonObjectNeed.getString("AuditContent");
                    String IsCoordination=jsonObjectNeed.isNull("IsCoordination") ? "" : jsonObjectNeed.getString("IsCoordination");
                    String TypeId=jsonObjectNeed.isNull("TypeId") ? "" : jsonObjectNeed.getString("TypeId");
                    String Id=jsonObjectNeed.isNull("Id") ? "" : jsonObjectNeed.getString("Id");
                    pOnline.setAskUserName(AskUserName);
                    // Every hyphen in the creation time is turned into a slash.
                    pOnline.setAskTime(AskTime.replace("-", "/"));
                    pOnline.setAskTitle(AskTitle);
                    pOnline.setAskContent(AskContent);
                    pOnline.setApplyDeptId(ApplyDeptId);
                    pOnline.setAuditUserName(AuditRealName);
                    pOnline.setAuditContent(AuditContent);
                    pOnline.setIsCoordination(IsCoordination);
                    pOnline.setTypeId(TypeId);
                    pOnline.setId(Id);
                    pOnlines.add(pOnline);
                }
                // A load-more with an existing adapter hands it the same, now longer list; any
                // other flag builds a new adapter and sets it on the list.
                if(flag==2&&mAdapter!=null){
                    mAdapter.updateView(pOnlines, 0);
                }else {
                    mAdapter = new UnAuditQuestionsAdapter(UnAuditQuestionsActivity.this, pOnlines, mListener, 0);
                    mAuditList.setAdapter(mAdapter);
                }
            }else {
                // With no items, a full or timer reload still passes the new empty list to the
                // adapter so old rows disappear; a load-more leaves the shown rows as they are.
                if(flag!=2&&mAdapter!=null)
                    mAdapter.updateView(pOnlines, 0);
                CustomToast.showToast(UnAuditQuestionsActivity.this,"暂无更多数据",500);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(UnAuditQuestionsActivity.this,"暂无数据",500);
            if(flag==2)
                page--;
        }
    }
    /**
     * doInBackground only stores the page and flag, and onPostExecute starts the request on the
     * main thread. Its notifyDataSetChanged runs before the response arrives; the rows are added
     * later in initData.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {
        private ArrayList<POnline> pOnlines;
        private int pageArg;
        private int flagArg;
        public GetDataTask(ArrayList<POnline> pOnlines){
            this.pOnlines=pOnlines;
        }
        @Override
        protected String doInBackground(Integer... params) {
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            getQuestionList(pOnlines,pageArg,flagArg);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles the two buttons inside each row by view id; the cast needs the adapter's item to
     * implement Serializable, or it throws ClassCastException.
     */
    private UnAuditQuestionsAdapter.MyClickListener mListener=new UnAuditQuestionsAdapter.MyClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            Intent intent=new Intent();
            switch (v.getId()){
                case R.id.audit_layout:
                    // Both target screens receive the tapped item under the "data" extra.
                    intent.putExtra("data", (Serializable) mAdapter.getItem(position));
                    intent.setClass(UnAuditQuestionsActivity.this, AuditQuestionActivity.class);
                    startActivity(intent);
                    break;
                case R.id.back_layout:
                    intent.putExtra("data", (Serializable) mAdapter.getItem(position));
                    intent.setClass(UnAuditQuestionsActivity.this, BackQuestionActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further tasks, and clearing the handler drops any message
        // already queued, so no reload starts after destroy.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
