/*
 * Shows a paged list of messages with pull-to-refresh. onCreate builds the list and requests page
 * 1, pull-down resets to page 1, and pull-up asks for the next page until totalPage is reached.
 * requestMessageList sends the page request through RemoteHomeDataSource and hands the JSON to
 * initData, which parses it, builds or updates the adapter, and opens the login screen on the
 * expired-session code. The flag argument (0 for a fresh load, 1 for loading more) decides whether
 * a loading dialog is shown and whether pageNum is rolled back on failure. Tapping a row copies
 * that message's fields into a Bundle for MessageDetailActivity.
 */
package com.lannoria.family.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.adapter.MessagesAdapter;
import com.lannoria.family.data.HomeDataSource;
import com.lannoria.family.data.source.RemoteHomeDataSource;
import com.lannoria.greenDao.bean.LastMessageBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends BaseActivity {

    private PullToRefreshListView messageList;
    private List<LastMessageBean> messages = new ArrayList<>();
    private MessagesAdapter messagesAdapter;

    /**
     * 1-based page index sent to the server as a string; pull-up raises it before the request, and
     * errors lower it again.
     */
    private int pageNum = 1;
    private int numPerPage = 5;
    /**
     * Page count from the last successful response. It stays 0 until then, so a pull-up before any
     * data arrives sees 1 >= 0 and only shows the done toast.
     */
    private int totalPage;
    private LoadingDailog dailog;
    private HomeDataSource homeDataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        initView();

        requestMessageList(0);
    }

    private void initView() {
        messageList = (PullToRefreshListView)  findViewById(R.id.message_list);
        messageList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                requestMessageList(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with totalPage 3 and pageNum 3, no request is sent, and the refresh
                // indicator has to be released here instead of in a callback.
                if (pageNum >= totalPage) {
                    ToastUtils.showShort("加载完成！");
                    refreshComplete(messageList);
                    return;
                }
                pageNum++;
                requestMessageList(1);
            }
        });

        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Subtracts one because position 0 belongs to the pull-to-refresh header row, so
                // position 1 maps to the first bean. It reads from messages, which initData
                // replaces with the latest parsed page.
                LastMessageBean bean = messages.get(position - 1);

                Bundle bundle = new Bundle();
                bundle.putString("title", bean.getTitle());
                bundle.putString("summary", bean.getSummary());
                bundle.putString("coverUrl", bean.getCoverUrl());
                bundle.putString("author", bean.getAuthor());
                bundle.putString("publishTime", bean.getPublishTime());
                bundle.putString("content", bean.getContent());
                MessageListActivity.this.pageJumpResultActivity(MessageListActivity.this, MessageDetailActivity.class,
                        bundle);
            }
        });
    }

    /**
     * flag 0 is a first load or pull-down refresh and shows a blocking dialog; flag 1 is a pull-up
     * that relies on the list's own indicator. The dialog is dismissed only in the flag 0 branches
     * below, matching where it is created.
     */
    public void requestMessageList(final int flag) {
        if (flag == 0) {
            dailog = new LoadingDailog.Builder(this)
                    .setMessage("加载中...")
                    .create();
            dailog.show();
        }

        homeDataSource = new RemoteHomeDataSource();
        homeDataSource.requestMessageList(pageNum + "", numPerPage + "", new InfoCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (flag == 0) {
                    dailog.dismiss();
                }

                initData(flag, result);
            }

            @Override
            public void onError(int i, String result) {
                if (flag == 0) {
                    dailog.dismiss();
                } else {
                    // Undoes the increment made in onPullUpToRefresh. For example, a failed
                    // request for page 3 leaves pageNum at 2, so the next pull-up asks for page 3
                    // again.
                    pageNum--;
                }
                ToastUtils.showShort("请求出错");
                refreshComplete(messageList);
            }
        });
    }

    /**
     * Expects {code, data:{list, page:{totalPage}}}. Code "200" carries data and "501" means the
     * login has expired. A missing key throws JSONException, which is handled like a request
     * error.
     */
    private void initData(int flag, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("code");

            if ("200".equalsIgnoreCase(code)) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray jsonArray = data.getJSONArray("list");
                JSONObject page = data.getJSONObject("page");
                totalPage = page.getInt("totalPage");

                // An empty list leaves the current adapter and rows untouched.
                if (jsonArray.length() != 0) {
                    Type listType = new TypeToken<List<LastMessageBean>>(){}.getType();
                    Gson gson = new Gson();
                    List<LastMessageBean> messages2 = gson.fromJson(jsonArray.toString(), listType);
                    messages = messages2;

                    // A fresh load replaces the adapter. Loading more hands only the new page to
                    // the existing adapter, which has to exist already from a flag 0 load.
                    if (flag == 0) {
                        messagesAdapter = new MessagesAdapter(this, messages);
                        messageList.setAdapter(messagesAdapter);
                    } else {
                        messagesAdapter.updateView(messages2);
                    }
                }

                refreshComplete(messageList);
            } else if ("501".equalsIgnoreCase(code)) {
                ToastUtils.showShort("登录过期，请重新登录！");
                pageJumpResultActivity(this, LoginActivity.class, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (flag == 1) {
                pageNum--;
            }
            ToastUtils.showShort("请求出错");
            refreshComplete(messageList);
        }
    }

    /**
     * Delays releasing the pull-to-refresh indicator by one second.
     */
    private void refreshComplete(final PullToRefreshListView mPullToRefreshListView) {
        mPullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Call onRefreshComplete when the list has been refreshed.
                mPullToRefreshListView.onRefreshComplete();
            }
        }, 1000);
    }
}
