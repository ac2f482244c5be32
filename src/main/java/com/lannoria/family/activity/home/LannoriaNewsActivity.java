/*
 * Shows a paged news list for one fixed category, fetched by POST into a pull-to-refresh list that
 * can be pulled from either end. getNewsList sends each request, and its success callback records
 * the page. formatData then parses the reply into the shared contents list, and initData binds or
 * refreshes the adapter. Pull gestures go through GetDataTask, which waits and then calls
 * getNewsList. The success, failure and error callbacks each end the refresh indicator, so a pull
 * settles whatever the outcome.
 */
package com.lannoria.family.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.category.CategoryDetailActivity;
import com.lannoria.family.adapter.NewsAdapter;
import com.lannoria.family.model.Content;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LannoriaNewsActivity extends BaseActivity {

    private static final String TAG = LannoriaNewsActivity.class.getSimpleName();
    private PullToRefreshListView mPullRefreshListView;
    private NewsAdapter mAdapter;
    private Map<String,String> params;
    /**
     * The same list instance is shared with the adapter and every GetDataTask. Results are
     * appended to it; a page 1 reply replaces its items.
     */
    private LinkedList<Content> contents;
    /**
     * The last page loaded successfully. It starts at 1 to match the first request in onCreate.
     */
    private int page =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_news);
        initView();
        getNewsList(1);
    }

    private void initView() {
        contents = new LinkedList<>();
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which asks for the next
        // page; the listener below handles both.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The click position runs one ahead of the contents index, so position 1 opens
                // contents.get(0); the item's id goes to the detail screen under the "id" extra.
                intent.putExtra("id", contents.get(position-1).getId());
                intent.setClass(LannoriaNewsActivity.this, CategoryDetailActivity.class);
                startActivity(intent);
            }
        });
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down always asks for page 1; on success page is reset to 1 and formatData
                // clears the list before adding the reply.
                new GetDataTask(LannoriaNewsActivity.this,mPullRefreshListView,contents).execute(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the page after the last one loaded; page advances when that reply
                // succeeds.
                new GetDataTask(LannoriaNewsActivity.this,mPullRefreshListView,contents).execute(page+1);
            }
        });
    }

    /**
     * The page argument shadows the page field, and the field changes only in onSuccess, so a
     * failed or errored request leaves the next pull-up aiming at the same page. Each call
     * replaces params with a fresh map asking for 16 items of the given page.
     */
    public void getNewsList(final int page) {
        params = new HashMap<>();
        params.put("categoryId","42de20f2-03e2-4741-9652-58fea041b3da");
        params.put("currentPage", String.valueOf(page));
        params.put("pageSize","16");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://portal.example/MobileAPI/GetContentsList", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast(LannoriaNewsActivity.this, "连接服务器失败", 1000);
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(Response response, String resString) {
                // Must run before initData, because formatData reads the field to decide whether
                // to clear the list. Example: with page at 3, a pull-up requests 4, this sets page
                // to 4, and the reply is appended.
                LannoriaNewsActivity.this.page = page;
                initData(resString);
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast(LannoriaNewsActivity.this, "请求数据错误", 1000);
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    private void initData(String resString) {
        formatData(resString);
        // The adapter is bound once; later replies refresh it. It wraps the same contents list.
        if (mAdapter == null) {
            mAdapter = new NewsAdapter(this, contents);
            mPullRefreshListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only a reply whose STATUS.status is "true", ignoring case, changes contents; a null status
     * becomes an empty string and the reply is dropped without a message. A JSONException is
     * printed and swallowed, so initData still refreshes the adapter and onSuccess still ends the
     * indicator.
     */
    private void formatData(String resString) {
        try {
            JSONObject responseObject = new JSONObject(resString);
            JSONObject statusObject = responseObject.getJSONObject("STATUS");
            String status;
            if (statusObject.isNull("status")) {
                status = "";
            } else {
                status = statusObject.getString("status");
            }
            if ("true".equalsIgnoreCase(status)) {
                //解析Json数据
                Type listType = new TypeToken<LinkedList<Content>>() {
                }.getType();
                Gson gson = new Gson();
                String responseString = responseObject.getJSONArray("DATA").toString();
                // A page 1 reply clears the list even when DATA is empty, so a refresh with no
                // results leaves the list empty and shows the notice below.
                if (page == 1) {
                    contents.clear();
                }
                // Gson builds the Content objects from the DATA array's JSON text; an empty array
                // skips parsing and only shows a notice.
                if (responseObject.getJSONArray("DATA").length() > 0) {
                    LinkedList<Content> resultContents = gson.fromJson(responseString, listType);
                    contents.addAll(resultContents);
                } else {
                    CustomToast.showToast(this, "暂无该分类信息", 1000);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Pull-refresh worker. It delays and starts a request; the request callbacks end the refresh
     * indicator. It carries no result of its own.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        private LinkedList<Content> contents;
        private PullToRefreshListView mPullRefreshListView;
        private Context context;

        /**
         * Holds the activity's own list and view; doInBackground goes through the outer
         * getNewsList rather than these fields.
         */
        public GetDataTask(Context context,PullToRefreshListView mPullRefreshListView,LinkedList<Content> contents) {
            this.context = context;
            this.mPullRefreshListView = mPullRefreshListView;
            this.contents = contents;
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Waits briefly, then requests the given page.
            try {
                // The two-second pause runs on the task's worker thread; an interrupt skips the
                // request, because getNewsList sits inside the try.
                Thread.sleep(2000);
                getNewsList(params[0]);

            } catch (InterruptedException e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The adapter and the refresh indicator are updated by the request callbacks in
            // getNewsList once the reply arrives.
        }
    }


    @Override
    public String getActivityName() {
        return TAG;
    }
}
