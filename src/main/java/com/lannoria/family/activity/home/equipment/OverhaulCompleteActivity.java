/*
 * Shows the logged-in user's pending overhaul jobs in a pull-to-refresh list and lets the user
 * tick rows, enter a result per row and submit them together as complete. The first load starts
 * shortly after onCreate; getOverhaulCompleteList posts the user number, and dealData either
 * replaces or appends the adapter's rows. Row ticks, the select-all icon and typed text are all
 * written into the OverhaulCompleteModal objects held by the adapter. getInfomation reads those
 * models, builds a JSON payload in the data field and calls getOverhaulCompleteConfirm. A
 * successful confirm reloads the list, which also resets the select-all state.
 */
package com.lannoria.family.activity.home.equipment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.OverhaulCompleteModal;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.ExtendedEditText;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OverhaulCompleteActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = OverhaulCompleteActivity.class.getSimpleName();
    private TextView mRightTv;
    private ImageView mSelectAllIv;
    private LinearLayout mContainerLl;
    /**
     * Holds the "loginResult" preferences; only "userNo" is read from it.
     */
    private SharedPreferences sharedPreferences;
    /**
     * The logged-in user's number: sent as repairDirecNo when loading and copied into every
     * submitted item as userNo.
     */
    private String finConUserNo;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Seeded in initActivity and handed to the adapter; after a replacing load the adapter holds
     * the list parsed from the response instead, so this field no longer refers to the displayed
     * rows.
     */
    public List<OverhaulCompleteModal> mdatas;
    private HashMap<String, String> params;
    /**
     * Current page counter: set to 1 on pull-down and incremented after each pull-up.
     */
    private int page;
    private ListViewTestAdapter adapter;
    private String mJobTaskNo_str, mJobRes_str, mFinConUserNo;
    private String mJobRes1_str;
    /**
     * Rebuilt on each submit from the selected rows, then serialized into data.
     */
    private List<OverhaulCompleteModal> overhaulCompleteUtilList = new ArrayList<>();
    private OverhaulCompleteModal overhaulCompleteUtil;
    /**
     * Select-all state: "1" after the header icon selected every row, "0" otherwise, including
     * after any row is unticked or a list response is handled.
     */
    private String myflag = "0";
    /**
     * JSON payload built by getInfomation; getOverhaulCompleteConfirm sends it, so it must be set
     * before that call.
     */
    private String data;
    private String userNo;
    private int ishow = 0;

    /**
     * Runs on the main thread and reveals the container once a load has returned rows.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // ishow starts at 0 and is only incremented, so the check below passes on
                    // every message.
                    ishow++;
                    if (ishow > 0) {
                        mContainerLl.setVisibility(View.VISIBLE);
                    }

                    break;
                default:
                    break;
            }


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overhaul_complete);

        initViews();
        initActivity();
    }

    private void initViews() {
        mRightTv = (TextView) findViewById(R.id.right_tv);
        mSelectAllIv = (ImageView) findViewById(R.id.overhaul_select_all_iv);
        mContainerLl = (LinearLayout) findViewById(R.id.container_ll);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
    }

    private void initActivity() {
        // The preferences file and key must match whatever stored the login result; a missing key
        // leaves finConUserNo null.
        sharedPreferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        finConUserNo = sharedPreferences.getString("userNo", null);

        mRightTv.setOnClickListener(this);
        mSelectAllIv.setOnClickListener(this);

        // Seeds the adapter with one empty model; the first load with rows clears it and puts the
        // parsed list in its place.
        mdatas = new ArrayList<>();
        mdatas.add(new OverhaulCompleteModal());


        adapter = new ListViewTestAdapter(this, mdatas);
        mPullRefreshListView.setAdapter(adapter);
        // Only pull-down is enabled, so the pull-up callback below runs only if this mode is
        // changed.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts paging and uses flag 1, which replaces the rows without a
                // progress dialog.
                page = 1; //刷新赋值page
                new GetDataTask(OverhaulCompleteActivity.this, mPullRefreshListView).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Flag 2 appends the response to the current rows; execute receives page + 1
                // before the counter itself is advanced.
                new GetDataTask(OverhaulCompleteActivity.this, mPullRefreshListView).execute((page + 1), 2);
                page = page + 1;
            }

        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // The first load runs 50 ms after setup with flag 0, the only case that shows the progress
        // dialog.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getOverhaulCompleteList(1, 0);//初始化并传值page
            }
        }, 50);

    }

    /**
     * Flag 0 is the initial load (dialog shown, rows replaced), 1 a silent replace, 2 an append;
     * page is accepted but only the user number goes into the request.
     */
    private void getOverhaulCompleteList(final int page, final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        params = new HashMap<>();
        params.put("repairDirecNo", finConUserNo);

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();

        LogUtils.d("111", "完工查询：http://erp-server.example:81/erp/msb/do?_pageId=planChkMobile&_action=getPlanChkList||" + params.toString());
        mHttpHelper.post("http://erp-server.example:81/erp/msb/do?_pageId=planChkMobile&_action=getPlanChkList", params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // The refresh spinner must be stopped on every outcome, otherwise the list stays
                // in its refreshing state.
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(OverhaulCompleteActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                mPullRefreshListView.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }

                // Parsing and adapter updates happen in dealData; the callback only ends the
                // refresh UI first.
                dealData(resString, flag);
                LogUtils.d("111", "订单号列表返回的数据：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(OverhaulCompleteActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Handles a list response of the form {statusCode, message, data}; only statusCode "200"
     * touches the list, otherwise the server message is shown.
     */
    private void dealData(String resString, int flag) {
        try {
            String statusCode, message, data;
            JSONObject jsonObject = new JSONObject(resString);
            // Missing or JSON-null fields become "", so a response without statusCode falls
            // through to the message toast.
            if (jsonObject.isNull("statusCode")) {
                statusCode = "";
            } else {
                statusCode = jsonObject.getString("statusCode");
            }
            if (jsonObject.isNull("message")) {
                message = "";
            } else {
                message = jsonObject.getString("message");
            }
            if ("200".equals(statusCode)) {

                if (jsonObject.isNull("data")) {
                    data = "";
                } else {
                    data = jsonObject.getString("data");
                }

                // data is a JSON array string of models; Gson maps each object's fields onto
                // OverhaulCompleteModal.
                List<OverhaulCompleteModal> datas = new Gson().fromJson(data, new TypeToken<List<OverhaulCompleteModal>>() {
                }.getType());

                // Any successful response resets the select-all icon and state, since the rows may
                // have changed.
                mSelectAllIv.setImageResource(R.mipmap.no_select_white2);
                myflag = "0";
                // The empty-string test comes first, so datas.size() is only reached when data had
                // content.
                if ("".equals(data) || datas.size() == 0) {
                    // An empty append only reports there is no more; an empty replace also clears
                    // the current rows so stale jobs vanish.
                    if (flag == 2) {
                        CustomToast.showToast(this, "暂无更多信息", 1000);
                    } else {
                        CustomToast.showToast(this, "暂无该分类信息", 1000);
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (flag == 2) {
                        adapter.addlist(datas);
                    } else {
                        if (adapter.getmDatas().size() != 0) {
                            adapter.clear();
                        }
                        // Replaces the adapter's list reference; the clear above empties the
                        // previous list object, which is the seeded mdatas list on the first load.
                        adapter.setmDatas(datas);
                    }
                    // Message 0 makes the container visible, so it appears only after a load that
                    // returned rows.
                    handler.sendEmptyMessage(0);
                    adapter.notifyDataSetChanged();
                }

            } else {
                CustomToast.showToast(this, message, 1000);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器异常！", 1000);
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.overhaul_select_all_iv:
                /*判断列表状态切换到全选或全不选*/
                overhaulCompleteUtilList.clear();
                // Toggle: from "1" every row is unticked and its text cleared, otherwise every row
                // is ticked and given the qualified string from resources.
                if ("1".equals(myflag)) {
                    mSelectAllIv.setImageResource(R.mipmap.no_select_white2);
                    myflag = "0";
                    for (int i = 0; i < adapter.getmDatas().size(); i++) {
                        adapter.getmDatas().get(i).setIsSelect("0");
                        adapter.getmDatas().get(i).setInputContent("");
                    }
                } else {
                    mSelectAllIv.setImageResource(R.mipmap.select_white2);
                    myflag = "1";
                    for (int i = 0; i < adapter.getmDatas().size(); i++) {
                        adapter.getmDatas().get(i).setIsSelect("1");
                        adapter.getmDatas().get(i).setInputContent(getResources().getString(R.string.qualified));
                    }
                }

                // Redraws every visible row so getView applies the new tick and text state.
                adapter.notifyDataSetChanged();
                break;
            case R.id.right_tv:
                getInfomation();
                break;
        }
    }

    /**
     * Collects every ticked row that has a JobTaskNo into overhaulCompleteUtilList; a ticked row
     * without one only triggers a toast and the rest are still submitted.
     */
    private void getInfomation() {
        overhaulCompleteUtilList.clear();
        for (int i = 0; i < adapter.getmDatas().size(); i++) {
            if ("1".equals(adapter.getmDatas().get(i).getIsSelect())) {
                if (!TextUtils.isEmpty(adapter.getmDatas().get(i).getJobTaskNo())) {
                    mJobTaskNo_str = adapter.getmDatas().get(i).getJobTaskNo();
                    // Each row's result text is URL-encoded before being placed in the JSON
                    // payload.
                    mJobRes_str = TextUtil.toURLEncoded(adapter.getmDatas().get(i).getInputContent());
                    mFinConUserNo = adapter.getmDatas().get(i).getFinConUserNo();
                    userNo = finConUserNo;
                    // The four-argument model carries task number, encoded result, the row's
                    // FinConUserNo and the logged-in user number.
                    overhaulCompleteUtil = new OverhaulCompleteModal(mJobTaskNo_str, mJobRes_str, mFinConUserNo, userNo);
                    overhaulCompleteUtilList.add(overhaulCompleteUtil);
                } else {
                    CustomToast.showToast(this, "JobTaskNo为空！", 1000);
                }

            }
        }

        // Nothing is sent when no row qualifies; the user is asked to select items instead.
        if (overhaulCompleteUtilList.size() != 0) {
            data = new Gson().toJson(overhaulCompleteUtilList);

            getOverhaulCompleteConfirm(1, 0);
        } else {
            CustomToast.showToast(this, "请选择要检修完工的条目！", 1000);
        }


    }

    /**
     * Posts the data payload in one request; flag 0 shows the progress dialog, and page is not
     * used in the request.
     */
    private void getOverhaulCompleteConfirm(final int page, final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        params = new HashMap<>();
        params.put("data", data);

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();

        LogUtils.d("111", "确认：http://erp-server.example:81/erp/msb/do?_pageId=planChkMobile&_action=batchCompletion||" + params.toString());
        mHttpHelper.post("http://erp-server.example:81/erp/msb/do?_pageId=planChkMobile&_action=batchCompletion", params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // The dialog is closed unconditionally here, while the other callbacks close it
                // only for flag 0.
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(OverhaulCompleteActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }

                dealConfirmData(resString, flag);
                LogUtils.d("111", "订单号列表返回的数据：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(OverhaulCompleteActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Parses the confirm response; only statusCode "200" triggers a reload, and the server message
     * is shown in both branches.
     */
    private void dealConfirmData(String resString, int flag) {
        try {
            String statusCode, message;
            JSONObject jsonObject = new JSONObject(resString);
            if (jsonObject.isNull("statusCode")) {
                statusCode = "";
            } else {
                statusCode = jsonObject.getString("statusCode");
            }
            if (jsonObject.isNull("message")) {
                message = "";
            } else {
                message = jsonObject.getString("message");
            }
            if ("200".equals(statusCode)) {

                CustomToast.showToast(this, message, 1000);
                // Reloads with flag 1: rows are replaced without a dialog, so completed jobs drop
                // out and select-all is reset.
                getOverhaulCompleteList(1, 1);//重新加载页面
            } else {
                CustomToast.showToast(this, message, 1000);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器异常！", 1000);
        }
    }

    /**
     * Binds each model to a row; the models are edited in place by row clicks, the select-all
     * button and text input, and getInfomation reads them back.
     */
    public class ListViewTestAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        private List<OverhaulCompleteModal> mDatas;
        /**
         * Position of the row whose input was last touched, or -1; used to restore focus after a
         * rebuild.
         */
        private int index = -1;

        public ListViewTestAdapter(Context context, List<OverhaulCompleteModal> data) {
            mContext = context;
            mDatas = data;
            mInflater = LayoutInflater.from(mContext);
        }

        public List<OverhaulCompleteModal> getmDatas() {
            return mDatas;
        }

        public void setmDatas(List<OverhaulCompleteModal> mDatas) {
            this.mDatas = mDatas;
        }

        /**
         * Appends to the current list object, which after a replacing load is the list parsed from
         * that response.
         */
        public void addlist(List<OverhaulCompleteModal> mDatas) {
            this.mDatas.addAll(mDatas);
        }

        public void clear() {
            mDatas.clear();
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Views are recycled through ViewHolder, so every listener is reassigned here for the
         * current position's model.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.list_overhaulcomplete_layout, null);
                holder = new ViewHolder();
                holder.Select = (ImageView) convertView.findViewById(R.id.overhaul_select_iv);
                holder.EqName = (TextView) convertView.findViewById(R.id.overhaul_equipment_tv);
                holder.JobCont = (TextView) convertView.findViewById(R.id.overhaul_content_tv);
                holder.ActFinConUserNo = (TextView) convertView.findViewById(R.id.overhaul_name_tv);
                holder.OverhaulDate = (TextView) convertView.findViewById(R.id.overhaul_time_tv);
                holder.JobRes1 = (ExtendedEditText) convertView.findViewById(R.id.overhaul_complete_opinion_ev);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final OverhaulCompleteModal overhaulCompleteUtil = mDatas.get(position);

            holder.EqName.setText(overhaulCompleteUtil.getEqName());
            holder.JobCont.setText(overhaulCompleteUtil.getJobCont());
            holder.ActFinConUserNo.setText(overhaulCompleteUtil.getRepairDirecName());
            // Shows the start date and time, "~", then the end date and time; both dates go
            // through DateUtils.changeDateType3.
            holder.OverhaulDate.setText(DateUtils.changeDateType3(overhaulCompleteUtil.getTaskStarDate()) + " " + overhaulCompleteUtil.getTaskStartime() + "~"
                    + DateUtils.changeDateType3(overhaulCompleteUtil.getTaskEndDate()) + " " + overhaulCompleteUtil.getTaskEndtime());

            // A ticked row with empty text gets the default "合格" text, which is also stored in the
            // model so submission includes it.
            if ("1".equals(overhaulCompleteUtil.getIsSelect())) {
                holder.Select.setImageResource(R.mipmap.select_white2);
                if (TextUtils.isEmpty(overhaulCompleteUtil.getInputContent())) {
                    holder.JobRes1.setText("合格");
                    /*将合格存入@param InputContent*/
                    overhaulCompleteUtil.setInputContent(holder.JobRes1.getText().toString().trim());
                } else {
                    holder.JobRes1.setText(overhaulCompleteUtil.getInputContent());
                }
            } else {
                holder.Select.setImageResource(R.mipmap.no_select_white2);
                // An unticked row drops the default text but keeps anything else the user typed;
                // the cleared value is stored back in the model.
                if (TextUtils.isEmpty(overhaulCompleteUtil.getInputContent()) || "合格".equals(overhaulCompleteUtil.getInputContent())) {
                    holder.JobRes1.setText("");
                    overhaulCompleteUtil.setInputContent(holder.JobRes1.getText().toString().trim());
                } else {
                    holder.JobRes1.setText(overhaulCompleteUtil.getInputContent());
                }
            }
            holder.Select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Unticking a row also resets select-all, because not all rows are ticked
                    // anymore; ticking a row never sets select-all back to "1".
                    if (!TextUtils.isEmpty(overhaulCompleteUtil.getIsSelect()) && "1".equals(overhaulCompleteUtil.getIsSelect())) {
                        overhaulCompleteUtil.setIsSelect("0");
                        /*选中时，全选完成位置切换为没全选*/
                        mSelectAllIv.setImageResource(R.mipmap.no_select_white2);
                        myflag = "0";
                    } else {
                        overhaulCompleteUtil.setIsSelect("1");
                    }
                    // Redrawing applies the default-text rules above to the toggled row.
                    notifyDataSetChanged();

                }
            });

            holder.JobRes1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Remembers which row's input was tapped; returning false lets the
                        // EditText still handle the touch normally.
                        index = position;

                    }
                    return false;
                }
            });

            final ViewHolder holderRef = holder;   //获取view holder对象引用
            // The holderRef copy lets the listener reach this holder's input field.
            holder.JobRes1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (holderRef.JobRes1.hasFocus()) {
                        // While focused, every edit is trimmed and written into the model bound at
                        // focus time, so typed text survives redraws and reaches getInfomation.
                        holderRef.JobRes1.addTextChangedListener(new TextWatcher() {
                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                            }

                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {
                            }

                            public void afterTextChanged(Editable s) {
                                String protagString = s.toString().trim();
                                /*将输入框的值存入@param InputContent*/
                                overhaulCompleteUtil.setInputContent(protagString);
                            }
                        });
                    } else {
                        // Removing watchers on blur keeps them from piling up on a recycled field
                        // across focus changes.
                        holderRef.JobRes1.clearTextChangedListeners();
                    }
                }
            });

            // notifyDataSetChanged rebuilds rows and can drop focus; the tapped row gets it back
            // with the cursor at the end, and index is reset so this happens once.
            if (index != -1) {
                if (index == position) {
                    holder.JobRes1.requestFocus();
                    holder.JobRes1.setSelection(holder.JobRes1.getText().length());
                    index = -1;
                }
            }


            return convertView;

        }

        /**
         * getviewholder（实体）
         */
        public class ViewHolder {
            public ImageView Select;
            public TextView EqName;
            public TextView JobCont;
            public TextView ActFinConUserNo;
            public TextView OverhaulDate;
            public ExtendedEditText JobRes1;
        }
    }

    /**
     * Receives (page, flag) through execute; doInBackground only stores them, and onPostExecute
     * starts the request on the main thread.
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

            // The result is always null; onPostExecute ignores it.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            getOverhaulCompleteList(pageArg, flagArg);//刷新或加载操作
            // Only redraws the rows already present; the new rows arrive later through the request
            // callback.
            adapter.notifyDataSetChanged();
        }
    }
}
