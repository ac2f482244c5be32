/*
 * Shows a list of monitoring records fetched from one report endpoint. onCreate binds the views,
 * attaches a MonitorAdapter to the pull-to-refresh list and posts the first load 50 ms later.
 * getEnterogradeList sends the GET request and, on success, hands the body to dealDate, which
 * parses the TableName array into MonitorBean objects and gives them to the adapter. The adapter's
 * convert copies eight fields of each bean into the row layout. With flag 0 the request shows a
 * progress dialog, and the callbacks close it.
 */
package com.lannoria.family.activity.home.ProLetters;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.MonitorBean;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MonitoringActivity extends BaseActivity {

    private static final String TAG = MonitoringActivity.class.getSimpleName();

    private PullToRefreshListView mList;

    private TextView mTitle;

    /**
     * Replaced, not refilled, by each successful parse in dealDate; the adapter receives the new
     * list through setmDatas.
     */
    private List<MonitorBean> datas = new ArrayList<>();

    private MonitorAdapter monitorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitoring);
        initViews();
        initActivity();
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    private void initViews() {
        mTitle = (TextView) findViewById(R.id.title);
        mList = (PullToRefreshListView) findViewById(R.id.list);
    }

    private void initActivity() {
        monitorAdapter = new MonitorAdapter(this,R.layout.monitor_item_layout);
        mList.setAdapter(monitorAdapter);

        // Runs the first load on the main looper 50 ms later, after onCreate has returned; flag 0
        // makes it show the progress dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getEnterogradeList(0, 0);
            }
        }, 50);

    }

    /**
     * 访问接口获取数据
     */
    public void getEnterogradeList(int page, final int flag) {

        // A new DialogUtil per request, captured by the callbacks so that the one that fires
        // closes the dialog this call opened.
        final DialogUtil dialogUtil = new DialogUtil(MonitoringActivity.this);
        if(flag == 0){
            dialogUtil.showProgressDialog("正在加载...");
        }
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "列表接口：http://reports.example/DBServer.asmx/getGLINSQL");
        mHttpHelper.get("http://reports.example/DBServer.asmx/getGLINSQL", new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(MonitoringActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if(flag == 0){
                    dialogUtil.closeProgressDialog();
                }
                dealDate(resString);
                LogUtils.d("111", "审批列表返回的数据：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if(flag == 0){
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(MonitoringActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * 处理列表数据
     * @param resString
     */
    private void dealDate(String resString) {

        // Any failure while parsing, including a missing TableName or a Gson error, lands in the
        // catch and shows the generic data error toast.
        try {
            JSONObject jsonObject = new JSONObject(resString);
            // A missing or null code becomes an empty string, which fails the 200 check and goes
            // to the msg branch; if msg is also absent, getString throws and the catch reports it.
            String code = jsonObject.isNull("code") ? "" : jsonObject.getString("code");
            Log.d("111", "处理后数据："+resString);

            if ("200".equals(code)) {

                datas = new Gson().fromJson(jsonObject.getString("TableName"), new TypeToken<List<MonitorBean>>() {
                }.getType());

                // The new list is handed over first and the redraw requested after, so the rows
                // are rebuilt from the freshly parsed beans.
                monitorAdapter.setmDatas(datas);
                monitorAdapter.notifyDataSetChanged();
            }else{
                CustomToast.showToast(MonitoringActivity.this,jsonObject.getString("msg"),1000);
            }

        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.showToast(MonitoringActivity.this, "服务器数据异常！", 1000);
        }
    }

    /**
     * 实体适配器
     */
    class MonitorAdapter extends CommonAdapter<MonitorBean> {

        public MonitorAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, MonitorBean monitorBean) {
            // Rows map getLX and getData1 through getData7 to eight TextViews in fixed order; a
            // change to the row layout's ids must be matched here.
            holder.setText(R.id.heatno_tv,monitorBean.getLX());
            holder.setText(R.id.order_no_tv,monitorBean.getData1());
            holder.setText(R.id.product_weight_tv,monitorBean.getData2());
            holder.setText(R.id.ticketno_tv,monitorBean.getData3());
            holder.setText(R.id.ticket_data_tv,monitorBean.getData4());
            holder.setText(R.id.order_type_tv,monitorBean.getData5());
            holder.setText(R.id.brand_tv,monitorBean.getData6());
            holder.setText(R.id.guige_tv,monitorBean.getData7());

        }
    }

    /**
     * Takes the string's GBK bytes and decodes them as UTF-8; returns null if a charset is
     * unsupported, and a null argument throws NullPointerException.
     */
    public static String toUtf8(String str) {
        String result = null;
        try {
            result = new String(str.getBytes("GBK"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
