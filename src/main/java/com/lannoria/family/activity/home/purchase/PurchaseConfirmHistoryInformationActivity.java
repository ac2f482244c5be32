/*
 * Lets the user look up earlier vehicle applications by employee number, optionally narrowed by
 * car number, driver name, driver phone and ID card number, and pick one to return to the caller.
 * The query button stores the encoded inputs in fields and fetches page 1. Pull-down and pull-up
 * gestures reuse those stored fields through GetDataTask to refetch page 1 or fetch the next page.
 * Each request goes through requestHistoryInformation, whose OkHttpHelper callback hands the body
 * to dealData, which replaces or appends adapter rows depending on a flag. Tapping a row returns
 * its five fields as result extras and closes the screen.
 */
package com.lannoria.family.activity.home.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.lannoria.family.model.PurchaseHistory;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseConfirmHistoryInformationActivity extends BaseActivity {

    private static final String TAG = PurchaseConfirmHistoryInformationActivity.class.getSimpleName();

    private LinearLayout mContainerLl;
    private EditText mUserNoEt;
    private EditText mCarNoEt;
    private EditText mDirverNameEt;
    private EditText mDriverTelEt;
    private EditText mIdCardEt;
    private TextView mQuerySureTv;
    private PullToRefreshListView mPullRefreshListView;
    private HistoryInformationActivityAdapter adapter;
    /**
     * Encoded filter values stored by the last query-button press that had an employee number.
     * Pull gestures reuse them, so refreshes keep the same filters until the button is pressed
     * again.
     */
    private String mUserNoStr;
    private String mCarNoStr;
    private String mDirverNameStr;
    private String mDriverTelStr;
    private String mIdCardStr;
    /**
     * Page number last requested by a pull gesture. Pull-down resets it to 1 and pull-up advances
     * it by one.
     */
    private int page;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the views, and initViews must run
        // before initActivity attaches the adapter to the list it found.
        setContentView(R.layout.activity_purchase_confirm_history_information);
        initViews();
        initActivity();
    }

    private void initViews() {
        mContainerLl = (LinearLayout) findViewById(R.id.container_ll);
        mUserNoEt = (EditText) findViewById(R.id.user_no_et);
        mCarNoEt = (EditText) findViewById(R.id.car_no_et);
        mDirverNameEt = (EditText) findViewById(R.id.dirver_name_et);
        mDriverTelEt = (EditText) findViewById(R.id.driver_tel_et);
        mIdCardEt = (EditText) findViewById(R.id.id_card_et);
        mQuerySureTv = (TextView) findViewById(R.id.query_sure_tv);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        mQuerySureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is trimmed and URL-encoded before it is stored. Only the employee
                // number is required.
                mUserNoStr = TextUtil.toURLEncoded(mUserNoEt.getText().toString().trim());
                mCarNoStr = TextUtil.toURLEncoded(mCarNoEt.getText().toString().trim());
                mDirverNameStr = TextUtil.toURLEncoded(mDirverNameEt.getText().toString().trim());
                mDriverTelStr = TextUtil.toURLEncoded(mDriverTelEt.getText().toString().trim());
                mIdCardStr = TextUtil.toURLEncoded(mIdCardEt.getText().toString().trim());
                // Without an employee number no request is sent, and the other stored filters keep
                // their previous values.
                if (TextUtils.isEmpty(mUserNoStr)) {
                    CustomToast.showToast(PurchaseConfirmHistoryInformationActivity.this, "请输入用户工号", 1000);
                } else {
                    if (TextUtils.isEmpty(mCarNoStr)) {
                        mCarNoStr = "";
                    }
                    if (TextUtils.isEmpty(mDirverNameStr)) {
                        mDirverNameStr = "";
                    }
                    if (TextUtils.isEmpty(mDriverTelStr)) {
                        mDriverTelStr = "";
                    }
                    if (TextUtils.isEmpty(mIdCardStr)) {
                        mIdCardStr = "";
                    }
                    // Flag 1 means replace the list without showing the progress dialog, starting
                    // from page 1.
                    requestHistoryInformation(1, 1);
                }
            }
        });
    }

    private void initActivity() {
        adapter = new HistoryInformationActivityAdapter(this, R.layout.list_purchase_history_layout);
        mPullRefreshListView.setAdapter(adapter);
        // BOTH enables pull-down and pull-up, which drive the two callbacks below.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // Flag 1 makes dealData replace the rows rather than append to them.
                new GetDataTask(PurchaseConfirmHistoryInformationActivity.this, mPullRefreshListView).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page number is computed before page is incremented. With page at 1,
                // this requests page 2 with flag 2 (append) and leaves page at 2. page advances
                // even if that request fails or returns nothing.
                new GetDataTask(PurchaseConfirmHistoryInformationActivity.this, mPullRefreshListView).execute(page + 1, 2);
                page = page + 1;
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The list position runs one ahead of the adapter index, so position 1 reads the
                // first record. The five extras go back to the starting activity with RESULT_OK.
                intent.putExtra("CarNo", adapter.getmDatas().get(position - 1).getCARNO());
                intent.putExtra("ApplyEmpNo", adapter.getmDatas().get(position - 1).getAPPLYEMPNO());
                intent.putExtra("Driver", adapter.getmDatas().get(position - 1).getDRIVER());
                intent.putExtra("DriverTEL", adapter.getmDatas().get(position - 1).getDRIVERTEL());
                intent.putExtra("IdCardNo", adapter.getmDatas().get(position - 1).getIDCARDNO());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Carries the page and flag from a pull gesture. doInBackground only stores them, and
     * onPostExecute, which runs on the main thread, starts the HTTP request through OkHttpHelper.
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
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            requestHistoryInformation(pageArg, flagArg);
            // This refresh runs right after the request is started, before its response arrives.
            // The rows actually change later, in dealData.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Flag 0 shows a progress dialog, 1 replaces the list and 2 appends to it. The flag is passed
     * unchanged to dealData.
     */
    private void requestHistoryInformation(final int page, final int flag) {
        final DialogUtil dialogUtil=new DialogUtil(this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        // The stored filter strings pass through TextUtil.toURLEncoded before formatting. The page
        // number fills the final numPerPage placeholder, while pageNum is fixed at 16.
        url = String.format("http://gw.purchase-portal.example:8083/mpv/do/mpvjCarApplySList/queryForNamePhoneID?" +
                        "UserNo=%s&CarNo=%s&Driver=%s&DriverTel=%s&IdCardNo=%s&pageNum=16&numPerPage=%s",
                TextUtil.toURLEncoded(mUserNoStr), TextUtil.toURLEncoded(mCarNoStr),
                TextUtil.toURLEncoded(mDirverNameStr), TextUtil.toURLEncoded(mDriverTelStr),
                TextUtil.toURLEncoded(mIdCardStr), String.valueOf(page));
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Log.d(TAG, "requestHistoryInformation: " + url);

        mHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Each of the three outcomes ends the pull-refresh animation and closes the
                // dialog. Closing is called even when the flag was not 0 and no dialog was shown.
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(PurchaseConfirmHistoryInformationActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                LogUtils.d(TAG, "历史信息资料===" + resString);
                // Only the success path reaches dealData. Failures and HTTP errors leave the
                // current rows as they are.
                dealData(resString, flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(PurchaseConfirmHistoryInformationActivity.this, "请求数据错误", 1000);
            }
        });
    }

    //处理请求过来的数据
    private void dealData(String resString, final int flag) {
        // A missing or null status or msg is read as an empty string, so a body without a status
        // falls to the non-200 branch.
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status;
            String msg;
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            if (jsonObject.isNull("msg")) {
                msg = "";
            } else {
                msg = jsonObject.getString("msg");
            }
            // Only the string "200" counts as success. backMsg must then be present, or getString
            // throws and the catch below shows the server-error toast.
            if ("200".equals(status)) {
                Gson gson = new Gson();
                List<PurchaseHistory> datas = gson.fromJson(jsonObject.getString("backMsg"), new TypeToken<List<PurchaseHistory>>() {
                }.getType());
                // An empty page on a pull-up keeps the rows already shown. For any other flag the
                // list is emptied, so results from an earlier query disappear.
                if (datas.size() == 0) {
                    if (flag == 2) {
                        CustomToast.showToast(PurchaseConfirmHistoryInformationActivity.this, "暂无更多信息", 1000);
                    } else {
                        CustomToast.showToast(PurchaseConfirmHistoryInformationActivity.this, "暂无该分类信息", 1000);
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    // Example: after page 1 shows rows, a pull-up returning three records appends
                    // them below. A pull-down or new query instead clears the adapter and sets the
                    // new list.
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
                // Any non-200 status clears the list whatever the flag, so even a pull-up that
                // gets such a reply empties the screen.
                adapter.clear();
                adapter.notifyDataSetChanged();
                CustomToast.showToast(PurchaseConfirmHistoryInformationActivity.this, "暂无历史信息记录", 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(PurchaseConfirmHistoryInformationActivity.this, "服务器异常！", 1000);
        }
    }

    @Override
    public String getActivityName() {
        // Returns the simple class name to BaseActivity, the same value used as the log tag.
        return TAG;
    }

    /**
     * Binds each PurchaseHistory record to one row of list_purchase_history_layout. The same five
     * getters feed both the row texts and the result extras sent back on tap.
     */
    class HistoryInformationActivityAdapter extends CommonAdapter<PurchaseHistory> {

        public HistoryInformationActivityAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, PurchaseHistory purchaseHistory) {
            holder.setText(R.id.car_no_tv, purchaseHistory.getCARNO());
            holder.setText(R.id.apply_empno_tv, purchaseHistory.getAPPLYEMPNO());
            holder.setText(R.id.driver_tv, purchaseHistory.getDRIVER());
            holder.setText(R.id.telephone_tv, purchaseHistory.getDRIVERTEL());
            holder.setText(R.id.identify_card_tv, purchaseHistory.getIDCARDNO());
        }
    }

}
