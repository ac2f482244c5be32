/*
 * Lists the meetings the logged-in user has signed in to and lets them sign in to a new one by
 * scanning a QR code. After the stored login check, or a login screen returning OK for request
 * code 31, initActivity wires a pull-to-refresh list whose pulls go through GetDataTask to
 * getMeetingList. That call posts the user number and page to the server and hands the JSON reply
 * to dealData, which replaces or extends the adapter's rows. Tapping the QR image checks camera
 * permission, then opens the scanner with request code 46, and a scanned type "101" code drives
 * signMeeting, which reloads page 1 on success.
 */
package com.lannoria.family.activity.home.vanguard;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.MeetingBean;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.PermissionsChecker;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingSignActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = MeetingSignActivity.class.getSimpleName();
    private static final int SEND_ROOMID_INOF = 0x65;

    private ImageView mQrCodeIv;

    private PullToRefreshListView mPullRefreshListView;
    private MeetingHistoryAdapter adapter;

    /**
     * Read from preferences in initViews and sent as "userid" with every list and sign-in request;
     * it is null if the preference is missing.
     */
    private String userNo;
    //扫描相关
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Only the camera is required, for the QR scanner.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA};
    private PermissionsChecker mPermissionsChecker;

    private SharedPreferences preferences;
    //分页
    private int page =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_sign);
        isLogin();
    }

    private void isLogin() {
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // A missing flag reads as true, so with no stored login state the login screen opens
        // first.
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (!isFirstIn) {
            initViews();
            initActivity();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // Request code 31 must match the case in onActivityResult that builds the screen after
            // login.
            startActivityForResult(intent, 31);
        }
    }

    private void initViews(){
        // Must run before initActivity, since every request it triggers sends userNo.
        userNo = preferences.getString("userNo", null);
        mQrCodeIv=(ImageView) findViewById(R.id.qrcode_iv);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);


        mQrCodeIv.setOnClickListener(this);
    }

    private void initActivity(){
        // onClick relies on this checker; it is created in the same call sequence that registered
        // the QR click listener in initViews.
        mPermissionsChecker = new PermissionsChecker(this);

        // Set the Refreshing listener
        adapter=new MeetingHistoryAdapter(this,R.layout.meeting_sign_item);

        mPullRefreshListView.setAdapter(adapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down always reloads from page 1 with type 1, which replaces the rows.
                page = 1;
                new GetDataTask(MeetingSignActivity.this,mPullRefreshListView).execute(new Integer[]{page,
                        1});
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for page+1 with type 2 and advances page before the reply arrives;
                // e.g. with page at 2 it requests 3 and page becomes 3, and a failed request sets
                // it back to 2.
                new GetDataTask(MeetingSignActivity.this,mPullRefreshListView).execute(new Integer[]{
                        page + 1, 2});
                ++page;
            }
        });

        // The first load runs 50 ms after setup as type 0, the only type that shows the progress
        // dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getMeetingList(1,0);
            }
        }, 50L);
    }

    /**
     * @param page 页数
     * @param type  0:初始化 1:刷新 2:加载更多
     * <p>
     * 获取当前会议列表信息
     * */
    public void getMeetingList(int page, final int type) {
        // A new dialog for each call; only type 0 shows it, so every callback closes it only for
        // type 0.
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (type == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userNo);
        // "start" carries the page number as given, e.g. "1" for the first page.
        params.put("start", String.valueOf(page));

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "列表接口：" + "http://gw.factory.example:8083/ds/do/dsjcForMeetFunc/getMyRecord" + "||" + params.toString());
        mHttpHelper.post("http://gw.factory.example:8083/ds/do/dsjcForMeetFunc/getMyRecord", params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Each outcome ends the pull-to-refresh spinner, whether or not the request came
                // from a pull.
                mPullRefreshListView.onRefreshComplete();
                if (type == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(MeetingSignActivity.this, "连接服务器失败",
                        1000);
                // Undoes the advance made in onPullUpToRefresh so the same page is asked for next
                // time.
                if (type == 2) {
                    MeetingSignActivity.this.page--;
                }
            }

            @Override
            public void onSuccess(Response response, String resString) {
                mPullRefreshListView.onRefreshComplete();
                if (type == 0) {
                    dialogUtil.closeProgressDialog();
                }

                        dealData(resString, type);
                LogUtils.d("111", "审批列表返回的数据：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                if (type == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(MeetingSignActivity.this, "请求数据错误",
                        1000);
                if (type == 2) {
                    MeetingSignActivity.this.page--;
                }
            }
        });
    }

    /**
     * Applies a list reply. Only code "200" counts as success, and its "list" array is parsed into
     * MeetingBean objects. A non-empty page is appended for type 2 and replaces the rows for types
     * 0 and 1. An empty page shows "no more" for type 2, but for the other types it clears the
     * rows and shows "no sign-in records".
     */
    private void dealData(String resString, int type) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            // Stays empty when the key is absent or null, which sends the reply to the error
            // branch.
            String code="";

            if(!jsonObject.isNull("code")){
                code=jsonObject.getString("code");
            }

            if ("200".equals(code)) {
                Gson gson = new Gson();
                List<MeetingBean> meetingBeens = gson.fromJson(jsonObject.getString("list"),
                            new TypeToken<List<MeetingBean>>() {
                            }.getType());

                if(meetingBeens.size()!=0){
                    if(type==2){
                        adapter.addlist(meetingBeens);
                    }else {
                        if(adapter.getmDatas().size()!=0){
                            adapter.clear();
                        }
                        adapter.setmDatas(meetingBeens);
                    }

                    // Needed after both addlist and setmDatas so the list redraws with the new
                    // rows.
                    adapter.notifyDataSetChanged();
                }else{
                    if(type==2){
                        CustomToast.showToast(MeetingSignActivity.this, "暂无更多信息",1000);
                    }else{
                        CustomToast.showToast(MeetingSignActivity.this, "暂无签到信息", 1000);
                        if(adapter.getmDatas().size()!=0){
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

            } else {
                // List replies carry their error text under "message", while sign-in replies use
                // "msg".
                CustomToast.showToast(MeetingSignActivity.this, jsonObject.getString("message"),
                    1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(MeetingSignActivity.this, "服务器异常！",
                    1000);
        }
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.qrcode_iv:
                // Asks for the camera first; the scanner then opens from
                // onRequestPermissionsResult once the permission is granted.
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
                } else {
                    // Request code 46 must match the scan-result case in onActivityResult.
                    startActivityForResult(new Intent(MeetingSignActivity.this, CaptureActivity.class), 46);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 31:
                    initViews();
                    initActivity();
                    break;
                case 46:
                    // The scanner returns its text in "codedContent", and that text must parse as
                    // a JSON object.
                    String qrCodeContent = data.getStringExtra("codedContent");
                    try {
                        JSONObject jsonObject = new JSONObject(qrCodeContent);
                        String type = "";
                        if (!jsonObject.isNull("type")) {
                            type = jsonObject.getString("type");
                        }
                        // Only type "101" is a meeting sign-in code; it must carry "id", "from"
                        // and "to", and a missing key throws JSONException, which shows the same
                        // unusable-code toast.
                        if ("101".equals(type)) {
                            String roomid = jsonObject.getString("id");
                            if (TextUtils.isEmpty(roomid)) {
                                CustomToast.showToast(this, "暂无会议!", 1000);
                                // This break leaves the switch, so no sign-in request is sent for
                                // an empty id.
                                break;
                            }
                            String beginDateTime=jsonObject.getString("from");
                            String endDateTime=jsonObject.getString("to");
                            signMeeting(roomid,beginDateTime,endDateTime);
                        } else {
                            CustomToast.showToast(this, "该功能不能用于此二维码签到", 1000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CustomToast.showToast(this, "该功能不能用于此二维码签到", 1000);
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == 31) {
            finish();
        }
    }

    /**
     * Posts the user number, the meeting id and the scanned start and end times. A "200" reply
     * shows the server's "msg" and reloads page 1 as type 0, so the new sign-in appears behind a
     * progress dialog; any other code only shows "msg".
     */
    public void signMeeting(String meetId,String beginDateTime,String endDateTime) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("签到中...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userNo);
        params.put("meetid", meetId);
        params.put("beginDateTime", beginDateTime);
        params.put("endDateTime", endDateTime);
        LogUtils.d("url", "签到：" + "http://gw.factory.example:8083/ds/do/dsjcForMeetFunc/signOn" + "||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://gw.factory.example:8083/ds/do/dsjcForMeetFunc/signOn", params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(MeetingSignActivity.this, "连接服务器失败",
                        1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "签到：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String code = "";
                    if (!jsonObject.isNull("code")) {
                        code = jsonObject.getString("code");
                    }
                    if ("200".equals(code)) {
                        CustomToast.showToast(MeetingSignActivity.this,jsonObject.getString("msg"), 1000);
                        getMeetingList(1,0);
                    } else {
                        CustomToast.showToast(MeetingSignActivity.this, jsonObject.getString("msg"),
                                1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(MeetingSignActivity.this, "服务器数据异常！",
                            1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(MeetingSignActivity.this, "请求数据错误",
                        1000);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result is checked because only the camera is requested.
                if (grantResults.length > 0&&grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(MeetingSignActivity.this, CaptureActivity.class), 46);
                } else {
                    Toast.makeText(this, "应用没有调用相机的权限，无法扫码！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }


    /**
     * Does no work off the main thread: doInBackground only stores the page and type.
     * onPostExecute, back on the main thread, passes them to getMeetingList, and the rows change
     * later when the HTTP callback reaches dealData.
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
            // params[0] is the page and params[1] the type, as packed by the two pull handlers.
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            getMeetingList(pageArg, flagArg);
            // We need notify the adapter that the data have been changed
            adapter.notifyDataSetChanged();
        }
    }

    class MeetingHistoryAdapter extends CommonAdapter<MeetingBean>{

        public MeetingHistoryAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final MeetingBean meetingBean) {
                holder.setText(R.id.meeting_name_tv,meetingBean.getRoomname());

                // The theme drops the last "(" and everything after it, e.g. "Weekly review(Room
                // 3)" shows "Weekly review"; a name with no "(", or with "(" only at index 0, is
                // shown whole.
                if(!TextUtils.isEmpty(meetingBean.getMeetname())&&meetingBean.getMeetname().lastIndexOf("(")>0){
                    holder.setText(R.id.meeting_theme_tv,meetingBean.getMeetname().substring(0,meetingBean.getMeetname().lastIndexOf("(")));
                }else{
                    holder.setText(R.id.meeting_theme_tv,meetingBean.getMeetname());
                }

                holder.setText(R.id.meeting_time_tv,meetingBean.getSigntime());

            // The last_show view is visible only on the final row, found by comparing the holder's
            // position with the list size minus one.
            if (adapter.getmDatas() != null
                    && (adapter.getmDatas().size() - 1 == holder.getPosition())) {
                holder.setVisible(R.id.last_show,true);
            } else {
                holder.setVisible(R.id.last_show,false);
            }

            // The attendee link shows only when hasAuthroity is "Y", in any letter case.
            if(!TextUtils.isEmpty(meetingBean.getHasAuthroity())&&"Y".equalsIgnoreCase(meetingBean.getHasAuthroity())){
                holder.setVisible(R.id.lookperson_tv,true);
            }else{
                holder.setVisible(R.id.lookperson_tv,false);
            }

            // The listener is set on every bind, even when the link is hidden, and captures this
            // row's bean, so a recycled row opens the meeting it currently shows.
            holder.setOnClickListener(R.id.lookperson_tv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A missing meeting id shows an error toast instead of opening the attendee
                    // screen; otherwise the id, name, user number and sign count go in the bundle.
                    if(TextUtils.isEmpty(meetingBean.getMeetid())){
                        CustomToast.showToast(MeetingHistoryAdapter.this.mContext,"该会议信息不正确！",1000);
                    }else{
                        Bundle bundle=new Bundle();
                        bundle.putString("meetid",meetingBean.getMeetid());
                        bundle.putString("meetname",meetingBean.getMeetname());
                        bundle.putString("userNo",userNo);
                        bundle.putString("signNum",meetingBean.getSignNum());
                        pageJumpResultActivity(MeetingSignActivity.this,MeetingSignPersonActivity.class,bundle);
                    }
                }
            });
        }
    }
}
