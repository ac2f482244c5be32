/*
 * Lists the video channels of one fixed device in a pull-to-refresh grid and starts live or
 * playback streams for them. initActivity reads the account, builds the time bounds for the date
 * pickers, attaches the adapter and refresh listener, then posts the first load 50 ms later.
 * getTemporaryCarMainList posts the channel-list query and hands the reply to dealData, whose flag
 * decides whether the adapter contents are replaced or appended to. Tapping a channel's play icon
 * calls getPath with type "1", while showDialog collects a start and end time and calls getPath
 * with type "2". Either reply's stream address is rewritten to the video server base and opened in
 * VideoPlayActivity.
 */
package com.lannoria.family.lib_process_approval.activity.waterplants;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.OkHttpHelper;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.view.CustomDatePicker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.BaseActivity;
import com.lannoria.family.model.NoticeBean;
import com.lannoria.family.lib_process_approval.model.WaterVideoItem;
import com.lannoria.family.activity.home.VideoPlayActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 环保平台》水厂，视频界面
 */
public class WaterPlantsVideoListActivity extends BaseActivity {

    private LinearLayout mContainerLl;
    private PullToRefreshGridView mList;


    /**
     * Page number that pull-up advances and pull-down resets to 1. It is passed to GetDataTask as
     * the first execute argument.
     */
    private int page = 1;
    private List<NoticeBean> noticeBeans = new ArrayList<>();
    private WaterPlantsVideoListAdapter adapter;
    private SharedPreferences preferences;

    //当前时间
    private String currentTime;

    //开始时间控件
    private CustomDatePicker customDatePickerStart;
    /**
     * Lower and upper bounds handed to both date pickers, both in yyyy-MM-dd HH:mm form. They are
     * set once in initActivity, so the upper bound stays at the moment the screen opened.
     */
    private String originTimeStr;
    private String overTimeStr;

    //结束时间控件
    private CustomDatePicker customDatePickerEnd;
    private TextView titleTv;
    private ImageView rightIv;

    private String userNo;

    @Override
    public String getActivityName() {
        return TAG;
    }

    private static final String TAG = WaterPlantsVideoListActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_plants_video_list);
        initViews();
        initActivity();
    }

    private void initViews() {
        mContainerLl = (LinearLayout) findViewById(R.id.container_ll);
        mList = (PullToRefreshGridView) findViewById(R.id.list);
    }

    private void initActivity() {
        userNo = ((User) SharedPreferenceUtil.get("userinfofilename", "user")).getAccount();
        //获取当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        currentTime = sdf.format(new Date());

        // The lower bound is the date DateUtils.getOldDate(-7) returns, with midnight appended.
        originTimeStr = DateUtils.getOldDate(-7) + " 00:00";
        // Cuts at the last colon to drop the seconds. A currentTime ending 08:30:15 gives a bound
        // ending 08:30, matching the minute form of the lower bound.
        overTimeStr = currentTime.substring(0, currentTime.lastIndexOf(":"));

        //为列表添加适配器
        adapter = new WaterPlantsVideoListAdapter(this, R.layout.water_plants_vedio_item);
        mList.setAdapter(adapter);

        // With only PULL_FROM_START enabled, the library triggers the pull-down callback.
        // onPullUpToRefresh holds the append path that uses flag 2.
        mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Flag 1 makes dealData replace the grid contents without showing the progress
                // dialog.
                page = 1;
                new GetDataTask(WaterPlantsVideoListActivity.this, mList).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Flag 2 makes dealData append. page + 1 is boxed into the execute arguments
                // before page is incremented, so the task and the field agree on the new page.
                new GetDataTask(WaterPlantsVideoListActivity.this, mList).execute(page + 1, 2);
                page++;
            }
        });

        //为列表添加item点击事件
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Posts the first load to the main thread's queue 50 ms after setup. Flag 0 is the only
        // flag that shows the progress dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getTemporaryCarMainList(1, 0);
            }
        }, 50);
    }

    /**
     * Flag 0 is the first load and is the only case that shows the progress dialog. Flags 1 and 2
     * come from pull refreshes. Each call builds its own DialogUtil, so closing it affects only
     * the dialog this call created.
     */
    private void getTemporaryCarMainList(int p, final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }

        //调用后台查询接口，查询设备通道列表
        Map<String, String> params = new HashMap<>();
        //设备编码：34020000001110000002
        params.put("serial", "34020000001110000002");
        params.put("online", "true");

        OkHttpHelper httpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "主档列表查询接口：https://esb.water.example/dmzesb/MOBILE/XBWGSYS/services/DeviceChannelListQuery/mobile/device/channelList" + params.toString());
        // Posts the device serial with online set to true. The failure, success and error
        // callbacks each call onRefreshComplete, so the pull indicator stops whatever the outcome.
        httpHelper.post("https://esb.water.example/dmzesb/MOBILE/XBWGSYS/services/DeviceChannelListQuery/mobile/device/channelList", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }


            @Override
            public void onFailure(Request request, Exception e) {
                mList.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(WaterPlantsVideoListActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String result) {
                LogUtils.d("111", "订单号列表返回的数据：" + result);
                mList.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                dealData(result, flag);

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mList.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(WaterPlantsVideoListActivity.this, "请求数据错误", 1000);
            }


        });

    }

    /**
     * Parses the reply and updates the grid according to flag. With statusCode "200",
     * res.channelList becomes a list of WaterVideoItem. An empty list with flag 2 only toasts that
     * there is nothing more, while with flag 0 or 1 it toasts and empties the grid. A non-empty
     * list is appended for flag 2 and replaces the contents otherwise. Any other statusCode toasts
     * the server's message.
     */
    private void dealData(String response, int flag) {
        try {
            JSONObject json = new JSONObject(response);
            String statusCode = json.isNull("statusCode") ? "" : json.getString("statusCode");
            if ("200".equals(statusCode)) {
                JSONObject jsonRes = json.getJSONObject("res");

                Gson gson = new Gson();
                // channelList is read as a JSON string and mapped by Gson through the TypeToken. A
                // missing res or channelList throws JSONException and lands in the catch.
                List<WaterVideoItem> croadbConditions = gson.fromJson(jsonRes.getString("channelList"), new TypeToken<List<WaterVideoItem>>() {
                }.getType());
                if (croadbConditions.size() == 0) {
                    //展示没有记录的界面
                    if (flag == 2) {
                        CustomToast.showToast(WaterPlantsVideoListActivity.this, "暂无更多信息", 1000);
                    } else {
                        CustomToast.showToast(WaterPlantsVideoListActivity.this, "暂无该分类信息", 1000);
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (flag == 2) {
                        adapter.addlist(croadbConditions);
                    } else {
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.setmDatas(croadbConditions);
                    }
                    // The container is made visible only once at least one channel has arrived.
                    mContainerLl.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            } else {
                CustomToast.showToast(this, json.getString("message"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器异常！", 1000);
        }
    }

    /**
     * Carries the page and flag from the refresh listener. doInBackground only stores the two
     * arguments, and onPostExecute, which runs on the main thread, starts the network query with
     * them.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {
        private Context context;
        private PullToRefreshGridView mPullRefreshListView;
        private int pageArg;
        private int flagArg;


        public GetDataTask(Context mcontext, PullToRefreshGridView mPullRefreshListView) {
            this.context = mcontext;
            this.mPullRefreshListView = mPullRefreshListView;
        }

        @Override
        protected String doInBackground(Integer... params) {
            // params[0] is the page and params[1] the flag, matching the execute(page, flag) calls
            // in the refresh listener.
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String data) {
            getTemporaryCarMainList(pageArg, flagArg);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds the playback time dialog for channel code flvHref. Both fields start at currentTime,
     * and each row opens its picker with the seconds cut off. Confirming sends the two times to
     * getPath as type "2" and then dismisses the dialog.
     */
    private void showDialog(final String flvHref) {
        View view = LayoutInflater.from(this).inflate(R.layout.selectdiaog_time_layout, null);
        LinearLayout mStartTimeLl = (LinearLayout) view.findViewById(R.id.start_time_ll);
        final TextView mStartTimeTv = (TextView) view.findViewById(R.id.start_time_tv);
        LinearLayout mEndTimeLl = (LinearLayout) view.findViewById(R.id.end_time_ll);
        final TextView mEndTimeTv = (TextView) view.findViewById(R.id.end_time_tv);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView sureTv = (TextView) view.findViewById(R.id.sure_tv);

        mStartTimeTv.setText(currentTime);
        mEndTimeTv.setText(currentTime);

        initDateViewStart(mStartTimeTv);
        initDateViewEnd(mEndTimeTv);

        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.custom_dialog_style).setView(view).create();

        mStartTimeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String timeStr = mStartTimeTv.getText().toString().trim();
                // The picker works in minutes, so the trailing :ss is removed before it is shown.
                // The text always carries seconds, because both currentTime and the picker handler
                // supply them.
                customDatePickerStart.show(timeStr.substring(0, timeStr.lastIndexOf(":")));
            }
        });
        mEndTimeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String timeStr = mEndTimeTv.getText().toString().trim();
                customDatePickerEnd.show(timeStr.substring(0, timeStr.lastIndexOf(":")));
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startTime = mStartTimeTv.getText().toString().trim();
                String endTime = mEndTimeTv.getText().toString().trim();

                // 调用后台接口获取视频链接
                getPath("2", flvHref, startTime, endTime);

                dialog.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void initDateViewStart(final TextView mStartTimeTv) {
        // The picker's range is bounded by originTimeStr and overTimeStr, so the start time cannot
        // be set outside that window.
        customDatePickerStart = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Appends :00 so the field keeps the seconds form that the click handler cuts off
                // and that getPath sends.
                mStartTimeTv.setText(time + ":00");
            }
        }, originTimeStr, overTimeStr, 4);

        customDatePickerStart.showSpecificTime(true); // 显示时和分
        customDatePickerStart.setIsLoop(true); // 允许循环滚动
    }

    private void initDateViewEnd(final TextView mEndTimeTv) {
        customDatePickerEnd = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Same :00 suffix as the start field, so the end time sent to getPath has the same
                // form.
                mEndTimeTv.setText(time + ":00");
            }
        }, originTimeStr, overTimeStr, 4);

        customDatePickerEnd.showSpecificTime(true); // 显示时和分
        customDatePickerEnd.setIsLoop(true); // 允许循环滚动
    }

    /**
     * Requests a stream address. Type "1" posts the serial and channel code to the live start
     * endpoint. Type "2" posts to the playback endpoint and adds the start and end times. Only
     * these two types fill in the parameters and URL.
     */
    private void getPath(final String type, String flvHref, String startTime, String endTime) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");

        String serverInterface = "";
        Map<String, String> params = new HashMap<>();
        if ("1".equals(type)) {
            params.put("serial", "34020000001110000002");
            params.put("code", flvHref);
            serverInterface = "http://gw.water.example:8083/mobile/stream/start";
        } else if ("2".equals(type)) {
            params.put("serial", "34020000001110000002");
            params.put("code", flvHref);
            params.put("startTime", startTime);
            params.put("endTime", endTime);
            serverInterface = "https://esb.water.example/dmzesb/MOBILE/XBWGSYS/services/PlaybackStartQuery/mobile/playback/start";
        }

        OkHttpHelper httpHelper = OkHttpHelper.getInstance();

        LogUtils.d("111", "视频URL：" + serverInterface + "||" + params.toString());

        httpHelper.post(serverInterface, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }


            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(WaterPlantsVideoListActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String result) {
                LogUtils.d("111", "获取视频连接：" + result);
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.isNull("statusCode") ? "" : json.getString("statusCode");
                    // Unlike the other replies in these files, this statusCode is compared
                    // ignoring case.
                    if ("200".equalsIgnoreCase(code)) {
                        String flv = json.getString("flv");
                        String videoName = json.getString("channelName");
                        // 将"/sms"之前的地址替换为视频服务器地址
                        String fistVideoUrl = flv.substring(0, flv.indexOf("/sms"));
                        String targetUrl = flv.replace(fistVideoUrl, "http://203.0.113.10:10000");
                        Bundle bundle = new Bundle();
                        bundle.putString("videoPath", targetUrl);
                        bundle.putString("videoName", videoName);
                        pageJumpResultActivity(WaterPlantsVideoListActivity.this, VideoPlayActivity.class, bundle);
                    } else {
                        CustomToast.showToast(WaterPlantsVideoListActivity.this, json.getString("message"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(WaterPlantsVideoListActivity.this, "服务器数据异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(WaterPlantsVideoListActivity.this, "请求数据错误", 1000);
            }


        });
    }


    /**
     * Shows each channel's snapshot, name and state, and wires its play icon to a live stream
     * request.
     */
    class WaterPlantsVideoListAdapter extends CommonAdapter<WaterVideoItem> {

        public WaterPlantsVideoListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final WaterVideoItem waterVideoItem) {

            LogUtils.d("111", "图片地址：http://203.0.113.10:10000" + waterVideoItem.getSnapUrl());
            // The snapshot path is appended to the video server base. Glide falls back to the
            // error drawable and resizes the image to 170 by 110.
            Glide.with(WaterPlantsVideoListActivity.this)
                    .load("http://203.0.113.10:10000" + waterVideoItem.getSnapUrl())
                    .error(R.drawable.video_image_error)
                    .override(170, 110)
                    .into((ImageView) holder.getView(R.id.pic_iv));

            holder.setText(R.id.locate_name_tv, waterVideoItem.getName());

            // Status OFF shows the status icon and hides the play icon, so only channels not
            // marked OFF offer play from the grid.
            if ("OFF".equals(waterVideoItem.getStatus())) {
                holder.setVisible(R.id.status_iv, true);
                holder.setVisible(R.id.play_iv, false);
            } else {
                holder.setVisible(R.id.status_iv, false);
                holder.setVisible(R.id.play_iv, true);
            }

            holder.setOnClickListener(R.id.play_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A live request needs no time range, so both times are passed empty.
                    getPath("1", waterVideoItem.getId(), "", "");
                }
            });
        }
    }

}
