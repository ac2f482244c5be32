/*
 * Searches the server for messages matching a keyword and lists the results page by page, opening
 * a tapped message in MessageDetailActivity. A keyword from the launching intent or typed text
 * starts a new search (flag 0). Pulling up at the list's end fetches the next page (flag 1) while
 * pageNum is below the server's totalPage. requestSearchList itself resets pageNum, shows the list
 * and opens a loading dialog for a new search. Its callback ignores replies whose keyword is no
 * longer current and hands the rest to initSearchList, which parses newsList and newsPage and
 * feeds the adapter.
 */
package com.lannoria.family.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.lannoria.family.data.bean.HomeSearchMessage;
import com.lannoria.family.data.source.RemoteHomeDataSource;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表
 */

public class SearchMessageListActivity extends BaseActivity {

    private PullToRefreshListView messageListView;
    private HomeSearchAdapter mAdapter;
    private EditText mSearchKey;
    private TextView mTitle, mCancel;
    /**
     * Current search text, compared against each callback's keyword to spot stale replies. It is
     * null when the intent has no keyword and nothing was typed.
     */
    private String keyWord;
    /**
     * Each parsed page replaces this list, so item clicks read only the last page's messages.
     */
    private List<HomeSearchMessage> mMessages = new ArrayList<>();
    /**
     * Dialog of the newest search. Each request captures its own dialog before the callback runs,
     * since a later search overwrites this field.
     */
    private LoadingDailog dailog;
    private HomeDataSource homeDataSource;
    /**
     * Page to fetch next, starting at 1. A pull raises it before requesting, and a failed pull
     * lowers it again.
     */
    private int pageNum = 1;
    private int numPerPage = 10;
    /**
     * Set from each successful reply and 0 before the first one, so an early pull only shows the
     * done toast.
     */
    private int totalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        initView();
        initActivity();
    }

    private void initView(){
        mTitle = findViewById(R.id.title);
        mTitle.setText("消息列表");
        mCancel = findViewById(R.id.cancel);
        mCancel.setOnClickListener(this);
        mSearchKey = findViewById(R.id.et_search);
        messageListView = findViewById(R.id.list_view);
        // Only pulling up at the bottom is enabled, and that gesture drives paging.
        messageListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        messageListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            // Example: totalPage 2, pageNum 1. The first pull raises pageNum to 2 and loads page
            // 2; the second finds 2 >= 2 and just shows the done toast.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //开始上拉加载时间
                //加载下一页数据
                if (pageNum >= totalPage) {
                    ToastUtils.showShort("加载完成！");
                    refreshComplete(messageListView);

                } else {
                    pageNum++;
                    requestSearchList(1, keyWord);
                }
            }
        });
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's first row is the pull-to-refresh header, so position 1 is mMessages'
                // first item; mMessages holds the items of the page parsed last.
                HomeSearchMessage homeSearchMessage = mMessages.get(position - 1);

                // Hands the message's title, summary, cover URL, author, publish time and content
                // to MessageDetailActivity under fixed keys.
                Bundle bundle = new Bundle();
                bundle.putString("title", homeSearchMessage.getTitle());
                bundle.putString("summary", homeSearchMessage.getSummary());
                bundle.putString("coverUrl", homeSearchMessage.getCoverUrl());
                bundle.putString("author", homeSearchMessage.getAuthor());
                bundle.putString("publishTime", homeSearchMessage.getPublishTime());
                bundle.putString("content", homeSearchMessage.getContent());
                pageJumpResultActivity(SearchMessageListActivity.this, MessageDetailActivity.class, bundle);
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
                // keyWord changes before the empty check, so clearing the box leaves it empty, and
                // replies for the old text then fail the keyword match.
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
        // getStringExtra returns null when no keyword was passed, and then nothing is fetched
        // until the user types.
        keyWord = intent.getStringExtra("keyword");
        if(!StringUtils.isEmpty(keyWord)){
            //联网请求获取数据
            requestSearchList(0, keyWord);
        }
    }


    // flag 0: 新的搜索（显示加载框）, 1: 加载下一页
    private void requestSearchList(final int flag, String keyword) {
        //创建自定义样式Dialog
        if(flag == 0) {
            // Resetting here covers typed and intent-started searches alike, and re-shows a list
            // that cancel hid.
            pageNum = 1;
            messageListView.setVisibility(View.VISIBLE);
            dailog =
                    new LoadingDailog
                            .Builder(SearchMessageListActivity.this)
                            .setMessage("加载中...")
                            .create();
            dailog.show();
        }
        // The callback dismisses this captured dialog, not whatever dailog holds when the reply
        // arrives; for flag 1 it is unused.
        final LoadingDailog loading = dailog;
        homeDataSource = new RemoteHomeDataSource();
        // pageNum and numPerPage go out as strings, for example "3" and "10" for the third page.
        homeDataSource.requestSearchList(keyword, Url.POST_SEARCH_MESSAGE_LIST,  ""+pageNum, ""+numPerPage, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if(flag == 0){
                    loading.dismiss();
                }
                // A reply for a keyword other than the current one is dropped. Next-page requests
                // still end the pull indicator so it does not stay open.
                if (!keyword.equals(keyWord)) {
                    if (flag == 1) {
                        refreshComplete(messageListView);
                    }
                    return;
                }
                initSearchList(flag, data);
            }

            @Override
            public void onError(int error, String errorMsg) {
                if(flag == 0){
                    loading.dismiss();
                }else{
                    if (keyword.equals(keyWord)) {
                        // Restores the page that failed, so the next pull retries it. This is
                        // skipped if a newer search has already reset pageNum to 1.
                        pageNum--;
                    }
                    refreshComplete(messageListView);
                }
                // Shown for both kinds of failure, after the dialog or the pull indicator has been
                // dealt with.
                ToastUtils.showShort("请求出错");
            }
        });
    }

    /**
     * Expects {code, data:{newsList, newsPage:{totalPage}}}. Code "200" updates the list and
     * totalPage, "501" opens login, and other codes or a JSONException change nothing.
     */
    private void initSearchList(int flag, String data){
        try {
            //解析
            JSONObject jo = new JSONObject(data);
            String code = jo.getString("code");

            if("200".equalsIgnoreCase(code)){
                JSONObject data2 = jo.getJSONObject("data");
                JSONArray fileList = data2.getJSONArray("newsList");

                JSONObject newsPage = data2.getJSONObject("newsPage");
                // Stored before the empty check, so an empty page still updates the limit used by
                // the next pull.
                totalPage = newsPage.getInt("totalPage");

                // An empty first page replaces old rows with an empty adapter; an empty next page
                // only ends the indicator.
                if(fileList.length() == 0){
                    if(flag == 0){
                        mMessages = new ArrayList<>();
                        mAdapter = new HomeSearchAdapter(SearchMessageListActivity.this, mMessages);
                        messageListView.setAdapter(mAdapter);
                    }else{
                        refreshComplete(messageListView);
                    }
                    return;
                }
                Type listType = new TypeToken<List<HomeSearchMessage>>() {
                }.getType();
                Gson gson = new Gson();
                List<HomeSearchMessage> messages = gson.fromJson(fileList.toString(), listType);
                mMessages = messages;
                // A new search attaches a fresh two-argument adapter. A next page goes through
                // updateView on the adapter from an earlier new search, then the indicator is
                // closed.
                if(flag == 0){
                    mAdapter = new HomeSearchAdapter(SearchMessageListActivity.this, mMessages);
                    messageListView.setAdapter(mAdapter);
                }else{
                    mAdapter.updateView(messages);
                    refreshComplete(messageListView);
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
                // Emptying the box fires afterTextChanged, which clears keyWord but starts no
                // request. The list stays hidden until a new search makes it visible.
                mSearchKey.setText(null);
                messageListView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Closes the pull indicator after a one-second delay posted on the view, keeping it visible
     * for at least that long.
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
