/*
 * Lists temporary-car master records, fetched page by page with a POST request and shown in a
 * pull-to-refresh list. Before building the screen, it checks the stored "isFirstIn" flag and may
 * send the user to log in first. A flag value travels through each load: 0 for the first load and
 * for reloads on resume, which show a progress dialog; 1 for a pull-down refresh; and 2 for
 * pull-up loading, which appends rows. dealData uses this flag to replace or append rows, and the
 * network callbacks use it to roll back the page counter. Tapping a row opens
 * TemporaryCarMainActivity with type "1" and the row's SEQNO. The title button first shows a
 * notice dialog, and on confirm opens the same screen with type "2" and an empty SEQNO.
 */
package com.lannoria.family.activity.home.temporarycar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.NoticeBean;
import com.lannoria.family.model.TemporaryCar;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
  * 临时车主档列表页
  */
public class TemporaryCarMainListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = TemporaryCarMainListActivity.class.getSimpleName();

    private PullToRefreshListView mPullRefreshListView;
    private LinearLayout containerLl;

    private TemporaryCarMainListAdapter adapter;
    private TextView titleTv;
    private ImageView rightIv;
    private SharedPreferences preferences;
    /**
     * 1-based number of the last page requested. Pull-down and the reload in onResume reset it to
     * 1, and pull-up increments it.
     */
    private int page = 1;
    private String url ;
    private Map<String, String> params;
    private String userNo;//通行证

    /**
     * Reused by every notice dialog. showDialog clears it each time before refilling it.
     */
    private List<NoticeBean> noticeBeans = new ArrayList<>();
    private DialogAdapter dialogAdapter;
    /**
     * Stays false until the first onStop. The first load therefore comes only from the delayed
     * call in initActivity, and every later onResume reloads page 1 unless the list is finishing.
     */
    private boolean isonResumeRefresh;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temporary_car_main_list);
        isLogin();
    }


    /**
     * 登陆
     */
    private void isLogin() {
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // A missing value counts as true, so a device with no stored login result always goes
        // through LoginActivity first.
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
        //如果用户不是第一次使用则直接运行主界面
        if (!isFirstIn) {
            initViews();
            initActivity();
        } else {
            Intent intent = new Intent();
            intent.setClass(TemporaryCarMainListActivity.this, LoginActivity.class);
            // Request code 30 is the one onActivityResult checks before building the views.
            startActivityForResult(intent, 30);
        }
    }
    private void initViews() {
        containerLl = (LinearLayout) findViewById(R.id.container_ll);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        titleTv = (TextView) findViewById(R.id.title_tv);

        rightIv = (ImageView) findViewById(R.id.title_right_iv);
        rightIv.setOnClickListener(this);
    }

    private void initActivity() {
       // This is null if no pass number was stored, and it is sent as-is in the request
       // parameters.
       userNo = preferences.getString("userNo", null);
        dialogAdapter = new DialogAdapter(TemporaryCarMainListActivity.this,R.layout.dialog_notice_layout);
        adapter = new TemporaryCarMainListAdapter(TemporaryCarMainListActivity.this,R.layout.list_temporary_car_main);
        mPullRefreshListView.setAdapter(adapter);

        // BOTH turns on the pull-down and pull-up gestures, which map to the two callbacks below.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts from page 1 with flag 1, so the rows are replaced and no
                // progress dialog appears.
                page = 1;
                // Do work to refresh the list here.
                new GetDataTask(TemporaryCarMainListActivity.this,mPullRefreshListView).execute(page, 1);
            }
            //上拉刷新
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                new GetDataTask(TemporaryCarMainListActivity.this,mPullRefreshListView).execute(page + 1, 2);
                // The counter advances as soon as the request is issued; a failed request moves
                // it back.
                page = page + 1;
            }
        });

        /**
         * 列表点击事件
         */
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                // The code treats position as one ahead of the adapter index, so the first record
                // is read at position 1.
                bundle.putString("SEQNO",adapter.getmDatas().get(position - 1).getSEQNO());
                pageJumpResultActivity(TemporaryCarMainListActivity.this,TemporaryCarMainActivity.class,bundle);
            }
        });
        /**刚进来就触发查询*/
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getTemporaryCarMainList(1, 0);
            }
        }, 50);
    }


    /**请求状态码*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK result from the login (request code 30) builds the screen. Any cancelled
        // result closes this list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 30:
                    initViews();
                    initActivity();
                    break;
                default:
                    break;
            }
        } else if(resultCode==RESULT_CANCELED){
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_right_iv://新建按钮
                Bundle bundle = new Bundle();
                // An empty SEQNO with type "2" makes the detail screen start a new record instead
                // of loading one.
                bundle.putString("SEQNO","");
                bundle.putString("type", "2");
                showDialog(bundle);
                break;
            default:
                break;
        }
    }
    private void showDialog(final Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.emergency_dialog_hintlayout,null);
        TextView cancelTv = (TextView) v.findViewById(R.id.cancel_tv);
        TextView sureTv = (TextView) v.findViewById(R.id.sure_tv);
        ListView lv = (ListView) v.findViewById(R.id.mylv);
        // Clearing first keeps repeated opens from piling up copies of the six hint strings.
        noticeBeans.clear();
        noticeBeans.add(new NoticeBean(R.string.temporary_hint_one));
        noticeBeans.add(new NoticeBean(R.string.temporary_hint_two));
        noticeBeans.add(new NoticeBean(R.string.temporary_hint_three));
        noticeBeans.add(new NoticeBean(R.string.temporary_hint_four));
        noticeBeans.add(new NoticeBean(R.string.temporary_hint_five));
        noticeBeans.add(new NoticeBean(R.string.temporary_hint_six));
        dialogAdapter.setmDatas(noticeBeans);
        lv.setAdapter(dialogAdapter);
        // The dialog is shown before setContentView and setLayout, so the custom view and the 320
        // dp width apply to a window that already exists.
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.setContentView(v);
/*
* 请注意在这个setLayout（a,b）中a,b两个参数前面，这里前面那个a希望使用数字来表示每一个像素点的话就必须使用DisplayMetrics
* 这个类来获得当前手机的分辨率来给a一个合理的值
* */
        dialog.getWindow().setLayout(DipHelper.dip2px(this,320),-2);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming the notice opens the record screen for a new entry, then closes the
                // dialog.
                pageJumpResultActivity(TemporaryCarMainListActivity.this,TemporaryCarMainActivity.class,bundle);
                dialog.dismiss();
            }
        });
    }
    /**
     * 获取列表
     */
    private void getTemporaryCarMainList(final int page,final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        // Only flag 0 shows a progress dialog. Pull refreshes rely on the list's own indicator
        // instead.
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }

        // The request carries the user's pass number, the requested page and a fixed value of 16.
        params = new HashMap<String, String>();
        params.put("userNo", userNo);
        params.put("numPerPage", String.valueOf(page));
        params.put("pageNum", "16");

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111","主档列表查询接口："+ url + "||" +params.toString());
        mHttpHelper.post("http://erp-host.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=queryListApp",params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Every callback ends the pull indicator. This failure path closes the progress
                // dialog whatever the flag.
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TemporaryCarMainListActivity.this, "连接服务器失败", 1000);
                // With page 3 loaded, a pull-up sets page to 4. A failure here brings it back to
                // 3, so the next pull-up asks for page 4 again.
                if (flag == 2) {
                    TemporaryCarMainListActivity.this.page--;
                }
            }

            @Override
            public void onSuccess(Response response, String resString) {
                mPullRefreshListView.onRefreshComplete();
                LogUtils.d("111","订单号列表返回的数据："+resString);
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                dealData(resString,flag);

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                // The error path closes the dialog only when flag 0 opened it.
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(TemporaryCarMainListActivity.this, "请求数据错误", 1000);
                if (flag == 2) {
                    TemporaryCarMainListActivity.this.page--;
                }
            }
        });
    }
    private void dealData(String resString,int flag) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status="";
            // A missing or JSON-null status becomes an empty string, which falls to the non-200
            // branch.
            if(jsonObject.isNull("status")){
                 status = "";
            }else{
                 status = jsonObject.getString("status");
            }
            if("200".equals(status)){
                Gson gson = new Gson();
                // Only a "200" status reaches here. The "backMsg" string is parsed as a JSON array
                // of TemporaryCar rows.
                List<TemporaryCar> datas = gson.fromJson(jsonObject.getString("backMsg"),new TypeToken<List<TemporaryCar>>(){}.getType());//把json数据转化未一个对象列表
                // An empty page during a pull-up only shows a toast and keeps the rows already
                // loaded. For flags 0 and 1, the list is emptied. For example,
                // {"status":"200","backMsg":"[]"} on a pull-down clears the list and shows the
                // no-data toast.
                if (datas.size() == 0) {
                    if (flag == 2) {
                        CustomToast.showToast(TemporaryCarMainListActivity.this, "暂无更多信息", 1000);
                    } else {
                        CustomToast.showToast(TemporaryCarMainListActivity.this, "暂无该分类信息", 1000);
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();

                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Flag 2 appends the new page to the existing rows. Any other flag replaces
                    // them with this first page.
                    if(flag == 2) {
                        adapter.addlist(datas);
                    }else{
                        if(adapter.getmDatas().size() != 0){
                            adapter.clear();
                        }
                        adapter.setmDatas(datas);
                    }
                    containerLl.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }else{
                // If "msg" is missing, getString throws, and the catch below shows the generic
                // server error instead.
                CustomToast.showToast(TemporaryCarMainListActivity.this, jsonObject.getString("msg"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(TemporaryCarMainListActivity.this, "服务器异常！", 1000);
            if (flag == 2) {
                page--;
            }
        }
    }

    /**
     * Fills one list row with the SEQNO, a status label and the reformatted creation date.
     */
    class TemporaryCarMainListAdapter extends CommonAdapter<TemporaryCar>{

        public TemporaryCarMainListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, TemporaryCar temporaryCar) {
            holder.setText(R.id.seq_no_tv, temporaryCar.getSEQNO());
            // "N" must match exactly, while "S", "A" and "E" match in either case. Any other
            // status sets no text on status_tv here.
            if("N".equals(temporaryCar.getSTATUS())){
                holder.setText(R.id.status_tv,"新增");
            }else if("S".equalsIgnoreCase(temporaryCar.getSTATUS())){
                holder.setText(R.id.status_tv,"确认");
            }else if("A".equalsIgnoreCase(temporaryCar.getSTATUS())){
                holder.setText(R.id.status_tv,"发起流程");
            }else if("E".equalsIgnoreCase(temporaryCar.getSTATUS())){
                holder.setText(R.id.status_tv,"审批通过");
            }
            holder.setText(R.id.create_date_tv, DateUtils.changeDateType(temporaryCar.getCREDATE()));
        }
    }
    /**
     * doInBackground only stores the two integer arguments. onPostExecute then starts the real
     * request on the main thread, after the calling callback has returned.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {
        private PullToRefreshListView mPullRefreshListView;
        private Context context;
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
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Starts the request, then notifies the adapter right away, before any response
            // arrives. The new rows come later through dealData.
            getTemporaryCarMainList(pageArg, flagArg);
            adapter.notifyDataSetChanged();
        }
    }

    class DialogAdapter extends CommonAdapter<NoticeBean>{
        public DialogAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }
        @Override
        public void convert(ViewHolder holder, NoticeBean noticeBean) {
            // NoticeBean holds a string resource id, which is resolved to text here when the row
            // is bound.
            holder.setText(R.id.notice_ino_tv,getResources().getString(noticeBean.getStringId()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from a screen this activity had stopped for, such as the record screen,
        // reloads page 1 with the progress dialog and replaces the rows.
        if(isonResumeRefresh && !isFinishing()){
            page = 1;
            getTemporaryCarMainList(1,0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isonResumeRefresh = true;
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
