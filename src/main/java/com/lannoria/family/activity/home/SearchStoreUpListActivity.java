/*
 * Searches the user's collection entries by keyword and shows the matches page by page, opening a
 * tapped entry in MessageDetailActivity. Typed text or an intent keyword starts a new search (flag
 * 0), and pulling up at the list's end loads further pages (flag 1) up to totalPage. Stale replies
 * are detected with the searchSeq counter rather than by comparing keywords: each new search takes
 * a fresh number, and a reply is judged by whether its number is still current. initSearchList
 * logs the reply, parses storeUpList and storeUpPage, and feeds the adapter.
 */
package com.lannoria.family.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.adapter.HomeSearchAdapter;
import com.lannoria.family.contant.Url;
import com.lannoria.family.data.HomeDataSource;
import com.lannoria.family.data.bean.HomeSearchStoreUp;
import com.lannoria.family.data.source.RemoteHomeDataSource;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏列表
 */

public class SearchStoreUpListActivity extends BaseActivity{

    private PullToRefreshListView storeUpListView;
    private HomeSearchAdapter mAdapter;
    private EditText mSearchKey;
    private TextView mTitle, mCancel;
    /**
     * Search text sent with new searches and with pulls for further pages. It is null if the
     * intent carried no keyword and nothing was typed.
     */
    private String keyWord;
    /**
     * Replaced by each parsed page, so clicks index into the last page only.
     */
    private List<HomeSearchStoreUp> mStoreUps = new ArrayList<>();
    /**
     * Dialog of the newest search; a new search closes the old one before replacing it.
     */
    private LoadingDailog dailog;
    private HomeDataSource homeDataSource;
    /**
     * Next page to request, starting at 1. It is raised by a pull and restored if that pull's
     * request fails.
     */
    private int pageNum = 1;
    private int numPerPage = 10;
    /**
     * Page count from the last successful reply; while it is 0, a pull only shows the done toast.
     */
    private int totalPage;
    /**
     * Counts new searches. Example: typing "a" then "ab" gives seq 1 and 2, so when the reply for
     * 1 arrives searchSeq is already 2 and that reply is dropped.
     */
    private int searchSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        initView();
        initActivity();
    }

    private void initView(){
        mTitle = findViewById(R.id.title);
        mTitle.setText("文件列表");
        mCancel = findViewById(R.id.cancel);
        mCancel.setOnClickListener(this);
        mSearchKey = findViewById(R.id.et_search);
        storeUpListView = findViewById(R.id.list_view);
        storeUpListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        storeUpListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            // Example: totalPage 4, pageNum 4. The pull finds 4 >= 4, shows the done toast and
            // ends the indicator without a request.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //开始上拉加载时间
                // 加载下一页数据
                if (pageNum >= totalPage) {
                    ToastUtils.showShort("加载完成！");
                    refreshComplete(storeUpListView);
                } else {
                    pageNum++;
                    requestSearchList(1, keyWord);
                }
            }
        });
        storeUpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's first row is the pull-to-refresh header, so position 1 is mStoreUps'
                // first item; mStoreUps holds the items of the page parsed last.
                HomeSearchStoreUp storeUp = mStoreUps.get(position - 1);

                // Passes the entry's title, summary, creation time and URL to
                // MessageDetailActivity; the URL travels under content.
                Bundle bundle = new Bundle();
                bundle.putString("title", storeUp.getTitle());
                bundle.putString("summary", storeUp.getSummary());
                bundle.putString("publishTime", storeUp.getCreateDateTime());
                bundle.putString("content", storeUp.getUrl());
                pageJumpResultActivity(SearchStoreUpListActivity.this, MessageDetailActivity.class, bundle);
            }
        });
        mSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The empty check stops any request when the box is cleared, including by the
                // cancel button.
                keyWord = mSearchKey.getText().toString();
                if (StringUtils.isEmpty(keyWord)) {
                    return;
                }
                //联网请求获取数据
                requestSearchList(0, keyWord);
            }
        });
    }

    private void initActivity(){
        Intent intent = getIntent();
        keyWord = intent.getStringExtra("keyword");
        // getStringExtra gives null without a keyword extra, and then no search runs until the
        // user types.
        if(!StringUtils.isEmpty(keyWord)){
            //联网请求获取数据
            requestSearchList(0, keyWord);
        }
    }


    // flag 0: 新的搜索（显示加载框）, 1: 加载下一页
    private void requestSearchList(final int flag, String keyword) {
        //创建自定义样式Dialog
        if(flag == 0) {
            // Closes a dialog left by an earlier search, so only the newest search's dialog shows.
            // The older request's callback later dismisses that same dialog again.
            if(dailog != null) {
                dailog.dismiss();
            }
            // Every new search restarts at page 1 and re-shows a list that cancel may have hidden.
            pageNum = 1;
            storeUpListView.setVisibility(View.VISIBLE);
            dailog =
                    new LoadingDailog
                            .Builder(SearchStoreUpListActivity.this)
                            .setMessage("加载中...")
                            .create();
            dailog.show();
        }
        homeDataSource = new RemoteHomeDataSource();
        // Captured so this request's callback closes its own dialog even after a newer search
        // replaces dailog.
        final LoadingDailog requestDialog = dailog;
        // A new search takes the next number; a next-page request shares the number of the search
        // it extends.
        final int seq = flag == 0 ? ++searchSeq : searchSeq;
        homeDataSource.requestSearchList(keyword, Url.POST_SEARCH_COLLECTION_LIST, ""+pageNum, ""+numPerPage, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Only new-search replies are checked against searchSeq; a next-page reply is
                // parsed whatever its number.
                if(flag == 0) {
                    requestDialog.dismiss();
                    if(seq != searchSeq) {
                        return;
                    }
                }
                initSearchList(flag, data);
            }

            @Override
            public void onError(int error, String errorMsg) {
                if(flag == 0) {
                    requestDialog.dismiss();
                } else {
                    // Restores the failed page so the next pull retries it, unless a newer search
                    // has already reset pageNum.
                    if(seq == searchSeq) {
                        pageNum--;
                    }
                    refreshComplete(storeUpListView);
                }
                ToastUtils.showShort("请求出错");
            }
        });
    }

    private void initSearchList(int flag, String data){
        try {
            //解析
            JSONObject jo = new JSONObject(data);
            String code = jo.getString("code");
            // Logs the whole reply at error level under the tag TAG, before the code is checked.
            Log.e("TAG", jo.toString());
            if("200".equalsIgnoreCase(code)){
                JSONObject data2 = jo.getJSONObject("data");
                // Expects data.storeUpList and data.storeUpPage.totalPage. Code "501" opens login
                // instead, and other codes or a JSONException change nothing.
                JSONArray fileList = data2.getJSONArray("storeUpList");

                JSONObject filePage = data2.getJSONObject("storeUpPage");
                // Stored before the empty check, so even an empty page updates the limit for the
                // next pull.
                totalPage = filePage.getInt("totalPage");

                // An empty first page replaces old rows with an empty adapter; an empty next page
                // only ends the indicator.
                if(fileList.length() == 0){
                    if(flag == 0) {
                        mStoreUps = new ArrayList<>();
                        mAdapter = new HomeSearchAdapter(SearchStoreUpListActivity.this, mStoreUps, true);
                        storeUpListView.setAdapter(mAdapter);
                    } else {
                        refreshComplete(storeUpListView);
                    }
                    return;
                }
                Type listType = new TypeToken<List<HomeSearchStoreUp>>() {
                }.getType();
                Gson gson = new Gson();
                List<HomeSearchStoreUp> storeUps = gson.fromJson(fileList.toString(), listType);
                mStoreUps = storeUps;

                // A new search builds a fresh adapter over this page. A next page goes through
                // updateView with the same true flag, then the indicator closes.
                if(flag == 0) {
                    mAdapter = new HomeSearchAdapter(SearchStoreUpListActivity.this, mStoreUps, true);
                    storeUpListView.setAdapter(mAdapter);
                }else{
                    mAdapter.updateView(storeUps, true);
                    refreshComplete(storeUpListView);
                }
            }else if("501".equalsIgnoreCase(code)){
                ToastUtils.showShort("登录过期，请重新登录！");
                pageJumpResultActivity(this, LoginActivity.class, null);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.cancel:
                // Clearing fires afterTextChanged, which empties keyWord and returns without a
                // request. The list stays hidden until the next search.
                mSearchKey.setText(null);
                storeUpListView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Ends the pull indicator one second later via a post on the view, so it stays visible for at
     * least that long.
     */
    private void refreshComplete(final PullToRefreshListView mPullToRefreshListView) {
        //万一 1秒刷新不完成呢？？
        mPullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.onRefreshComplete();
            }
        }, 1000); //1000ms = 1s
    }
}
