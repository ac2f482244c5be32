/*
 * Lists the current user's requirements ten per page in a pull-to-refresh list, and opens a detail
 * or satisfaction screen from a row. onResume reloads page 1 with a progress dialog (flag 0).
 * Pulling down reloads page 1 (flag 1) and pulling up asks for the next page (flag 2); both go
 * through GetDataTask to getUserRequires. initData parses each response, rebuilds satisfactions,
 * and either replaces or appends to mRequirements before setting or updating the adapter. On a
 * flag-2 load, the shared page counter is stepped back after a request error or a parse error.
 */
package com.lannoria.family.activity.home.requirement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.MyRequireAdapter;
import com.lannoria.family.model.Requirement;
import com.lannoria.family.model.Satisfaction;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRequireListActivity extends BaseActivity {

    private static final String TAG = MyRequireListActivity.class.getSimpleName();
    private TextView mTitle;
    private PullToRefreshListView mPullRefreshListView;
    private DialogUtil dialogUtil;
    /**
     * url is rebuilt on every request; userNo comes from the "loginResult" preferences and
     * defaults to "".
     */
    private String url, userNo;
    private SharedPreferences preferences;
    /**
     * Backing list for the adapter and the list that row clicks index into; a fresh load replaces
     * it, and a load-more appends to it.
     */
    private ArrayList<Requirement> mRequirements;
    private ArrayList<Satisfaction> satisfactions;
    /**
     * Raw array from the last successful response, passed as a string to SatisfactionActivity;
     * null when the response had none.
     */
    private JSONArray allSatisfaction;
    private MyRequireAdapter myRequireAdapter;
    /**
     * Example: after two successful pull-ups page is 3; a failed pull-up then moves it to 4 and
     * back to 3.
     */
    private int page = 1;
    private Requirement requirement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_require_list);

        initView();
    }

    private void initView() {
        dialogUtil = new DialogUtil(this);
        mRequirements = new ArrayList<>();
        satisfactions = new ArrayList<>();
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", "");

        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.my_require_list);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        // BOTH enables pull-down refresh and pull-up loading on the same list.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // Flag 1 reloads and replaces the rows like flag 0 but shows no progress dialog.
                new GetDataTask().execute(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request, so the request asks for the next page; the
                // failure paths undo this.
                page++;
                new GetDataTask().execute(page, 2);
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(MyRequireListActivity.this, MyRequireDetailActivity.class);
                // position - 1 skips the header row that the pull-to-refresh list puts at position
                // 0, so the first data row maps to index 0.
                intent.putExtra("data", (Serializable) mRequirements.get(position - 1));
                intent.putExtra("flag", 0);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and on every return from a detail or satisfaction screen,
        // so the list always reloads from page 1.
        page = 1;
        getUserRequires(1, 0);
    }

    /**
     * The page parameter hides the field, so the callbacks use MyRequireListActivity.this.page to
     * roll back the field itself; flag 0 controls the dialog and flag 2 controls the rollback.
     */
    private void getUserRequires(final int page, final int flag) {
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }
        // The page size is fixed at 10 rows per request.
        url = String.format("http://twp.example/systemMobile/projectReport/getUserApplyTasks?" +
                "pageNum=%s&numPerPage=10&userId=%s", String.valueOf(page), userNo);

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.get(url,
                new BaseCallback<String>() {

                    @Override
                    public void onRequestBefore() {

                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        // Each outcome ends the pull indicator first, so the list never stays in
                        // its refreshing state.
                        mPullRefreshListView.onRefreshComplete();
                        if (flag == 0) {
                            dialogUtil.closeProgressDialog();
                        }
                        CustomToast.showToast(MyRequireListActivity.this, "请求出错", 1000);
                        if (flag == 2) {
                            MyRequireListActivity.this.page--;
                        }
                    }

                    @Override
                    public void onSuccess(Response response, String resString) {
                        mPullRefreshListView.onRefreshComplete();
                        if (flag == 0) {
                            dialogUtil.closeProgressDialog();
                        }
                        initData(resString, flag);
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        mPullRefreshListView.onRefreshComplete();
                        if (flag == 0) {
                            dialogUtil.closeProgressDialog();
                        }
                        CustomToast.showToast(MyRequireListActivity.this, "请求出错", 1000);
                        if (flag == 2) {
                            MyRequireListActivity.this.page--;
                        }
                    }
                });
    }

    private void initData(String resString, int flag) {
        try {
            JSONObject object = new JSONObject(resString);
            String result = object.getString("result");
            if (result.equals("true")) {
                // JSON null values for "data" or "allSatisfaction" are treated the same as missing
                // keys.
                JSONArray dataArray = object.isNull("data") ? null : object.getJSONArray("data");
                allSatisfaction = object.isNull("allSatisfaction") ? null : object.getJSONArray("allSatisfaction");
                if (dataArray != null && dataArray.length() != 0) {
                    initSatisfaction(allSatisfaction);
                    Type listType = new TypeToken<ArrayList<Requirement>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ArrayList<Requirement> requirements = gson.fromJson(dataArray.toString(), listType);
                    // Rows are appended only when an adapter already exists; a flag-2 load before
                    // any adapter takes the replace path instead.
                    if (flag == 2 && myRequireAdapter != null) {
                        mRequirements.addAll(requirements);
                        myRequireAdapter.updateView(mRequirements, 0);
                    } else {
                        // The new list object becomes mRequirements and is also given to the new
                        // adapter, so later appends show up through that adapter.
                        mRequirements = requirements;
                        myRequireAdapter = new MyRequireAdapter(MyRequireListActivity.this, requirements, satisfactions, myClickListener);
                        mPullRefreshListView.setAdapter(myRequireAdapter);
                    }
                } else {
                    // An empty load-more keeps the rows already shown and creates an adapter only
                    // when there are none.
                    if (flag == 2) {
                        if (mRequirements.size() == 0) {
                            myRequireAdapter = new MyRequireAdapter(MyRequireListActivity.this, mRequirements, satisfactions, myClickListener);
                            mPullRefreshListView.setAdapter(myRequireAdapter);
                        }
                    } else {
                        // An empty fresh load clears both lists and sets a new adapter so that old
                        // rows disappear.
                        mRequirements.clear();
                        satisfactions.clear();
                        myRequireAdapter = new MyRequireAdapter(MyRequireListActivity.this, mRequirements, satisfactions, myClickListener);
                        mPullRefreshListView.setAdapter(myRequireAdapter);
                    }
                    CustomToast.showToast(MyRequireListActivity.this, "暂无更多数据", 1000);
                }
            } else {
                CustomToast.showToast(MyRequireListActivity.this, "请求出错", 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(MyRequireListActivity.this, "请求出错", 1000);
            // Here page is the field; only a parse error during load-more steps it back.
            if (flag == 2) {
                page--;
            }
        }
    }

    /**
     * Each entry is a comma-separated string whose first two parts become a Satisfaction, e.g.
     * "a,b" gives Satisfaction("a", "b"); a JSONException stops the loop and keeps the entries
     * already read.
     */
    private void initSatisfaction(JSONArray jsonArray) {
        satisfactions.clear();
        if (jsonArray == null) {
            return;
        }
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                String[] ss = jsonArray.getString(i).split(",");
                Satisfaction satisfaction = new Satisfaction(ss[0], ss[1]);
                satisfactions.add(satisfaction);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Does no background work: doInBackground only stores the page and flag, and onPostExecute
     * starts the request on the main thread.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {
        private int pageArg;
        private int flagArg;

        @Override
        protected String doInBackground(Integer... integer) {
            pageArg = integer[0];
            flagArg = integer[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            getUserRequires(pageArg, flagArg);
            if (myRequireAdapter != null) {
                // Runs right after the request starts, before its response arrives, so it redraws
                // the current rows.
                myRequireAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The adapter passes the row index directly, so it indexes mRequirements without the header
     * offset that onItemClick applies.
     */
    private MyRequireAdapter.MyClickListener myClickListener = new MyRequireAdapter.MyClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            requirement = mRequirements.get(position);
            Intent intent = new Intent(MyRequireListActivity.this, SatisfactionActivity.class);
            intent.putExtra("data", requirement);
            // "[]" is sent when the last response had no satisfaction array.
            intent.putExtra("satisfaction", allSatisfaction == null ? "[]" : allSatisfaction.toString());
            startActivity(intent);
        }
    };

    @Override
    public String getActivityName() {
        // Returns TAG, the simple class name.
        return TAG;
    }
}
