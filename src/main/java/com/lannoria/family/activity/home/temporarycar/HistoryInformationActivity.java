/*
 * Shows the vehicles recorded for the logged-in user, filtered by plate, driver and phone, and
 * returns the tapped vehicle's details to the caller. The first load starts shortly after creation
 * with a progress dialog, and later loads come from the query button or the pull-to-refresh
 * gestures. Each gesture goes through GetDataTask, which only carries a page and a flag back to
 * the UI thread before calling the request method. The flag decides how dealData applies the
 * response: 2 appends rows and anything else replaces them. After each successful response a
 * handler message makes the result container visible.
 */
package com.lannoria.family.activity.home.temporarycar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.lannoria.family.model.TemporaryCarDetailEntity;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：历史车辆信息页面
 */
public class HistoryInformationActivity extends BaseActivity {
    /**
     * Returned by getActivityName.
     */
    private final String TAG = HistoryInformationActivity.class.getSimpleName();
    /**
     * 车牌号,司机,手机,查询确定
     */
    private EditText mCarNo, mDriver, mTelephone;
    private TextView mQuerySure;
    /**
     * 下拉
     */
    private PullToRefreshListView mPullRefreshListView;
    /**
     * 查询司机姓名和手机字符串
     */
    private String mDriverStr, mTelephoneStr, mCarNoStr;
    /**
     * 当前页数
     */
    private int page;
    /**
     * 网络请求
     */
    private Map<String, String> params;
    /**
     * 下拉适配器
     */
    private HistoryInformationActivityAdapter adapter;
    /**
     * Incremented by each handler message.
     */
    private int ishow = 0;
    private LinearLayout containerLl;
    private SharedPreferences preferences;
    private String userNo;
    private String url;
    /**
     * From the launching intent; "1" limits selection to vehicles whose type code is PK01.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_information);
        type=getIntent().getStringExtra("type");
        initViews();
        initActivity();
    }

    private void initViews() {
        containerLl = (LinearLayout) findViewById(R.id.container_ll);
        mCarNo = (EditText) findViewById(R.id.car_no_et);
        mDriver = (EditText) findViewById(R.id.driver_et);
        mTelephone = (EditText) findViewById(R.id.telephone_et);
        mQuerySure = (TextView) findViewById(R.id.query_sure_tv);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        mQuerySure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plate and driver are URL-encoded before being sent, but the phone number is sent
                // as typed. Flag 1 replaces the list without showing a progress dialog.
                mCarNoStr = TextUtil.toURLEncoded(mCarNo.getText().toString().trim());
                mDriverStr = TextUtil.toURLEncoded(mDriver.getText().toString().trim());
                mTelephoneStr = mTelephone.getText().toString().trim();
                requestHistoryInformation(1, 1);
            }
        });
    }

    private void initActivity() {
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // Read from the "loginResult" preferences and sent as dealNo. It is null when nothing is
        // stored there.
        userNo = preferences.getString("userNo", null);
        adapter = new HistoryInformationActivityAdapter(this, R.layout.list_history_layout);
        mPullRefreshListView.setAdapter(adapter);
        // Only the pull-down gesture is enabled in this mode.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                new GetDataTask(HistoryInformationActivity.this, mPullRefreshListView).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The task gets the next page number before the field is advanced: from page 1 the
                // task receives 2 and page becomes 2.
                new GetDataTask(HistoryInformationActivity.this, mPullRefreshListView).execute(page + 1, 2);
                page = page + 1;
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //判断是 货车 还是私家车
                if("1".equals(type)&&!"PK01".equals(adapter.getmDatas().get(position-1).getCARTYPE().toString())) {
                    CustomToast.showToast(HistoryInformationActivity.this,"请选择货车类型！",1000);
                }else{
                    Intent intent = new Intent();
                    // Returns the plate, type code, driver, phone and ID number of the tapped row.
                    intent.putExtra("carNo", adapter.getmDatas().get(position - 1).getCARNO());
                    intent.putExtra("carType", adapter.getmDatas().get(position - 1).getCARTYPE());
                    intent.putExtra("driver", adapter.getmDatas().get(position - 1).getDRIVER());
                    intent.putExtra("telephone", adapter.getmDatas().get(position - 1).getTELEPHONE());
                    intent.putExtra("idcard", adapter.getmDatas().get(position - 1).getIDENTITYID());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // The first load runs 50 ms after onCreate with flag 0, the only flag that shows the
        // progress dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestHistoryInformation(1, 0);
            }
        }, 50);
    }

    /**
     * 请求历史信息
     *
     * @param page 页数
     */
    private void requestHistoryInformation(final int page, final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0)
            dialogUtil.showProgressDialog("正在加载...");
        params = new HashMap<String, String>();
        params.put("dealNo", userNo);
        if (mDriverStr != null && mDriverStr != "") {
            params.put("driver", mDriverStr);
        } else {
            params.put("driver", "");
        }
        if (mCarNoStr != null && mCarNoStr != "") {
            params.put("carNo", mCarNoStr);
        } else {
            params.put("carNo", "");
        }
        if (mTelephoneStr != null && mTelephoneStr != "") {
            params.put("telephone", mTelephoneStr);
        } else {
            params.put("telephone", "");
        }
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp-server.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=getCarInfosAPP", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // The refresh indicator and the progress dialog are both closed in each outcome,
                // since either one may be showing.
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(HistoryInformationActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "历史信息资料===" + resString);
                dealData(resString, flag);
                // Sent after every successful response, even when it held no rows or had a non-200
                // status.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(HistoryInformationActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Each message makes the container visible, so it stays hidden until the first successful
     * response.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ishow++;
                    if (ishow > 0)
                        containerLl.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * A status of "200" means backMsg holds a JSON list, which Gson converts into entities. Any
     * other status clears the list and shows a toast. Malformed JSON shows a server error toast
     * and leaves the list as it was.
     */
    private void dealData(String resString, int flag) {
        try {
            String status = "";
            JSONObject jsonObject = new JSONObject(resString);
            if (!jsonObject.isNull("status")) {
                status = jsonObject.getString("status");
            }
            String msg = "";
            if (!jsonObject.isNull("msg")) {
                msg = jsonObject.getString("msg");
            }
            if ("200".equals(status)) {
                List<TemporaryCarDetailEntity> datas = new Gson().fromJson(jsonObject.getString("backMsg"),
                        new TypeToken<List<TemporaryCarDetailEntity>>() {
                        }.getType());
                // An empty page on a pull-up keeps the rows already shown. An empty result on any
                // other load clears the list.
                if (datas.size() == 0) {
                    if (flag == 2) {
                        CustomToast.showToast(HistoryInformationActivity.this, "暂无更多信息", 1000);
                    } else {
                        CustomToast.showToast(HistoryInformationActivity.this, "暂无该分类信息", 1000);
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A pull-up adds the new rows after the existing ones; every other load
                    // replaces the list.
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
                adapter.clear();
                adapter.notifyDataSetChanged();
                CustomToast.showToast(HistoryInformationActivity.this, "暂无历史信息记录", 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(HistoryInformationActivity.this, "服务器异常！", 1000);
        }
    }

    /**
     * Binds one vehicle per row, showing the type code and type name joined by a space.
     */
    class HistoryInformationActivityAdapter extends CommonAdapter<TemporaryCarDetailEntity> {
        public HistoryInformationActivityAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, TemporaryCarDetailEntity temporaryCarDetailEntity) {
            holder.setText(R.id.car_no_tv, temporaryCarDetailEntity.getCARNO());
            holder.setText(R.id.driver_tv, temporaryCarDetailEntity.getDRIVER());
            holder.setText(R.id.car_type_tv, temporaryCarDetailEntity.getCARTYPE() + " " + temporaryCarDetailEntity.getCARTYPENAME());
            holder.setText(R.id.telephone_tv, temporaryCarDetailEntity.getTELEPHONE());
            holder.setText(R.id.identify_card_tv, temporaryCarDetailEntity.getIDENTITYID());
        }
    }

    /**
     * Does no background work: doInBackground only stores the page and flag. onPostExecute then
     * runs on the UI thread and starts the request, which itself completes asynchronously.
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
            requestHistoryInformation(pageArg, flagArg);
            // Redraws the current rows right away; the new data is applied later in dealData.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
