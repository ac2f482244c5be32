/*
 * Lists the people attached to one SEQNO/SEQITEM request line, and lets the user add, edit or
 * delete them. The list loads shortly after start, again on pull-down (through GetDataTask), after
 * a delete succeeds, and whenever the detail screen returns result 52. All of these paths go
 * through getList and dealData. A tap on a row opens TemporaryCarAddPeopleDetailActivity in edit
 * mode, and the floating button opens it in create mode, both with request code 0. Selection lives
 * in each item's isSelect flag, which the adapter toggles. The delete button gathers the selected
 * PERSONNO values into one quoted, comma-separated string for requestDelete.
 */
package com.lannoria.family.activity.home.temporarycar;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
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
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.TemporaryCarAddPeopleDetailInfo;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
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
 * 临时车辆随车人员列表
 */
public class TemporaryCarAddPeopleListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = TemporaryCarAddPeopleListActivity.class.getSimpleName();

    private TextView mDeleteTv;
    private LinearLayout mContainerLl;
    private TextView mPeopleOrderNoTv;
    private TextView mPeopleNameTv;
    private TextView mPeopleIdCardNoTv;
    private PullToRefreshListView mList;
    private ImageView mFabIv;

    /**
     * Holds the rows on screen. The isSelect flags on its items are the only record of which rows
     * are selected.
     */
    private MyAdapter adapter;
    /**
     * Reset to 1 on each pull-down and passed through GetDataTask to getList.
     */
    private int page = 1;

    private String SEQNO;
    private String SEQITEM;
    /**
     * Rebuilt on every delete tap and sent as personNo by requestDelete.
     */
    private String personnoStr = "";
    /**
     * Collects the PERSONNO of each selected row before they are joined into personnoStr.
     */
    List<String> personList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temporary_car_add_people_list);
        initView();
        initActivity();
    }

    private void initView() {
        // SEQNO and SEQITEM come from the intent. They are forwarded to the detail screen and sent
        // with every query and delete.
        Intent intent = getIntent();
        SEQNO = intent.getStringExtra("SEQNO");
        SEQITEM = intent.getStringExtra("SEQITEM");

        mDeleteTv = (TextView) findViewById(R.id.delete_tv);
        mContainerLl = (LinearLayout) findViewById(R.id.container_ll);
        mPeopleOrderNoTv = (TextView) findViewById(R.id.people_order_no_tv);
        mPeopleNameTv = (TextView) findViewById(R.id.people_name_tv);
        mPeopleIdCardNoTv = (TextView) findViewById(R.id.people_id_card_no_tv);
        mList = (PullToRefreshListView) findViewById(R.id.list);
        mFabIv = (ImageView) findViewById(R.id.fab_iv);
        // The floating button is shown here and opens the create form through onClick.
        mFabIv.setVisibility(View.VISIBLE);
        mFabIv.setOnClickListener(this);

        mDeleteTv.setOnClickListener(this);
    }


    private void initActivity() {
        adapter = new MyAdapter(this, R.layout.list_temporarycaraddpeopledetail_layout);
        mList.setAdapter(adapter);

        // Only pull-down is enabled, so only onPullDownToRefresh has work to do.
        mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // Flag 1 means getList shows no progress dialog, and dealData replaces the list
                // rather than appending to it.
                new GetDataTask(TemporaryCarAddPeopleListActivity.this, mList).execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        //Item监听
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                bundle.putString("SEQNO", SEQNO);
                bundle.putString("SEQITEM", SEQITEM);
                // The pull-to-refresh list counts its header row as position 0, so one is
                // subtracted to index the adapter's data. For example, the first data row arrives
                // as position 1 and maps to index 0.
                bundle.putParcelable("data", adapter.getmDatas().get(position - 1));
                Intent intent = new Intent(TemporaryCarAddPeopleListActivity.this, TemporaryCarAddPeopleDetailActivity.class);
                intent.putExtras(bundle);
                // Request code 0 is matched in onActivityResult.
                startActivityForResult(intent, 0);
            }
        });

        // The first load is posted 50 ms later on the main thread. Flag 0 shows the progress
        // dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getList(1, 0);
            }
        }, 50);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // 52 is returned by the detail screen only after a successful create or update.
                // Cancelling with back leaves the list as it is.
                if (52 == resultCode) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getList(1, 0);
                        }
                    }, 50);
                }
                break;
        }
    }

    /**
     * Queries every person on the line: seqNo and seqItem are sent with an empty personNo. Each
     * callback ends the pull-to-refresh animation, so the spinner stops whatever the outcome. With
     * flag 0 a progress dialog is shown and closed.
     */
    private void getList(int page, final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("seqNo", SEQNO);
        params.put("seqItem", SEQITEM);
        params.put("personNo", "");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "列表查询接口：http://erp-server.example:81/erp/lm/do?_pageId=lmjjLSCarReqP&_action=queryForAPP||" + params.toString());
        mHttpHelper.post("http://erp-server.example:81/erp/lm/do?_pageId=lmjjLSCarReqP&_action=queryForAPP", params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                mList.onRefreshComplete();
                // This path closes the dialog without checking flag, unlike onSuccess and onError.
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TemporaryCarAddPeopleListActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                mList.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                dealData(resString, flag);
                LogUtils.d("111", "订单号列表返回的数据：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                mList.onRefreshComplete();
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(TemporaryCarAddPeopleListActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Here status must equal "200" exactly, with case mattering. backMsg holds a JSON array of
     * records that Gson turns into a list. Flag 2 means append: an empty result only shows
     * "暂无更多信息" (no more information), and a non-empty one is added to the rows. Any other flag
     * means replace: an empty result clears the rows and shows "暂无该分类信息" (no information in this
     * category), and a non-empty one replaces them. For example, a pull-down (flag 1) that returns
     * 3 records discards the old rows and shows exactly those 3. An empty backMsg or a non-200
     * status only shows msg.
     */
    private void dealData(String resString, int flag) {
        LogUtils.d("111", resString);
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            String msg = jsonObject.isNull("msg") ? "" : jsonObject.getString("msg");
            if ("200".equals(status)) {
                String backMsg = jsonObject.isNull("backMsg") ? "" : jsonObject.getString("backMsg");
                if (!TextUtils.isEmpty(backMsg)) {
                    List<TemporaryCarAddPeopleDetailInfo> datas = new Gson().fromJson(backMsg, new TypeToken<List<TemporaryCarAddPeopleDetailInfo>>() {
                    }.getType());
                    if (datas.size() == 0) {
                        if (flag == 2) {
                            CustomToast.showToast(TemporaryCarAddPeopleListActivity.this, "暂无更多信息", 1000);
                        } else {
                            CustomToast.showToast(TemporaryCarAddPeopleListActivity.this, "暂无该分类信息", 1000);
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
                            adapter.setmDatas(datas);
                        }
                        // The container is made visible only when rows arrive. An empty result
                        // leaves its visibility unchanged.
                        mContainerLl.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    CustomToast.showToast(TemporaryCarAddPeopleListActivity.this, msg, 1000);
                }
            } else {
                CustomToast.showToast(TemporaryCarAddPeopleListActivity.this, msg, 1000);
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
            case R.id.delete_tv:
                personList.clear();
                personnoStr = "";
                // Scans every row and keeps those whose isSelect is exactly "1".
                for (int i = 0; i < adapter.getmDatas().size(); i++) {
                    if ("1".equals(adapter.getmDatas().get(i).getIsSelect())) {
                        personList.add(adapter.getmDatas().get(i).getPERSONNO());
                    }
                }
                if (personList.size() != 0) {
                    // Each number is quoted and followed by a comma. For selections P1 and P2 this
                    // gives "'P1','P2',", and the next step trims it to "'P1','P2'".
                    for (String temp : personList) {
                        personnoStr = personnoStr + "'" + temp + "',";
                    }
                    // Cutting one character is safe here, because a non-empty list always leaves a
                    // trailing comma.
                    personnoStr = personnoStr.substring(0, personnoStr.length() - 1);
                    requestDelete(0);
                } else {
                    CustomToast.showToast(TemporaryCarAddPeopleListActivity.this, "请选择要删除的明细！", 1000);
                }
                break;
            case R.id.fab_iv:
                //新增
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                bundle.putString("SEQNO", SEQNO);
                bundle.putString("SEQITEM", SEQITEM);
                Intent intent = new Intent(this, TemporaryCarAddPeopleDetailActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }

    }


    /**
     * Posts the delete action with seqNo, seqItem and the joined personNo string built in onClick.
     * With flag 0 a progress dialog is shown and then closed by each callback.
     */
    private void requestDelete(final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        String url = "http://erp-server.example:81/erp/lm/do?_pageId=lmjjLSCarReqP&_action=deleteForAPP";
        Map<String, String> params = new HashMap<>();
        params.put("seqNo", SEQNO);
        params.put("seqItem", SEQITEM);
        params.put("personNo", personnoStr);

        Log.d(TAG, "url=" + url + "||" + params.toString());
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        okHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(TemporaryCarAddPeopleListActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                dealDeleteData(flag, resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(TemporaryCarAddPeopleListActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Status "200" (case ignored) shows the message, clears personList and reloads through
     * getList(1, 0). The reload replaces the adapter's items, so the old selections go away with
     * them. Otherwise only the message is shown and the list is redrawn, so the selected rows stay
     * marked for another try.
     */
    private void dealDeleteData(int flag, String resString) {
        Log.d(TAG, "返回的数据：" + resString);
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            String message = jsonObject.isNull("msg") ? "" : jsonObject.getString("msg");
            if ("200".equalsIgnoreCase(status)) {
                CustomToast.showToast(this, message, 1000);
                personList.clear();
                getList(1, 0);
            } else {
                CustomToast.showToast(this, message, 1000);

                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器异常！", 1000);
        }
    }


    /**
     * Binds the number, name and ID card of each row, and shows the selected or unselected icon
     * according to isSelect. A tap on the icon flips the flag on the item object itself and
     * redraws the whole list through the outer adapter field.
     */
    class MyAdapter extends CommonAdapter<TemporaryCarAddPeopleDetailInfo> {

        public MyAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final TemporaryCarAddPeopleDetailInfo item) {
            holder.setText(R.id.people_order_no_tv, item.getPERSONNO());
            holder.setText(R.id.people_name_tv, item.getNAME());
            holder.setText(R.id.people_id_card_no_tv, item.getIDENTITYID());
            if ("1".equals(item.getIsSelect())) {
                holder.setImageResource(R.id.detail_select_iv, R.mipmap.vanguard_select);
            } else {
                holder.setImageResource(R.id.detail_select_iv, R.mipmap.vanguard_noselect);
            }
            holder.setOnClickListener(R.id.detail_select_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any value other than "1", null included, counts as unselected, so a tap sets
                    // it to "1".
                    if ("1".equals(item.getIsSelect())) {
                        item.setIsSelect("0");
                    } else {
                        item.setIsSelect("1");
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }


    }


    /**
     * doInBackground only saves the page and flag and returns null. onPostExecute then runs on the
     * UI thread, calls getList with those values and redraws the adapter. The network request is
     * therefore started from the UI thread after a pass through the background executor.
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
            getList(pageArg, flagArg);
            adapter.notifyDataSetChanged();
        }
    }
}
