/*
 * Searches the server for files matching a keyword and shows the results page by page in a pull-up
 * list; tapping a row opens that file in MessageDetailActivity. A keyword from the launching
 * intent, or any non-empty text typed into the search box, starts a new search (flag 0) at page 1
 * with a loading dialog. Pulling up at the end of the list fetches the next page (flag 1) until
 * pageNum reaches the totalPage the server last reported. Both kinds of request go through
 * requestSearchList. Its callback drops replies whose keyword no longer equals keyWord and passes
 * the rest to initSearchList, which parses the JSON, updates totalPage and the adapter, and ends
 * the pull indicator.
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
import com.lannoria.family.data.bean.HomeSearchFile;
import com.lannoria.family.data.source.RemoteHomeDataSource;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件列表
 */

public class SearchFileListActivity extends BaseActivity {

    private PullToRefreshListView filesListView;
    private HomeSearchAdapter mAdapter;
    private EditText mSearchKey;
    private TextView mTitle, mCancel;
    /**
     * The current search text. Callbacks compare their own keyword with it to discard replies for
     * an older search. It is null if the intent had no keyword and nothing has been typed, and it
     * is empty after the box is cleared.
     */
    private String keyWord;
    /**
     * Each parsed page replaces this list rather than being appended to it, so item clicks index
     * into the last page only.
     */
    private List<HomeSearchFile> mFiles = new ArrayList<>();
    /**
     * Dialog of the latest new search. A newer search overwrites this field, so each request keeps
     * its own reference for dismissing.
     */
    private LoadingDailog dailog;
    private HomeDataSource homeDataSource;
    /**
     * 1-based page sent with each request. It is raised before a next-page request, lowered again
     * if that request fails, and reset to 1 for a new search.
     */
    private int pageNum = 1;
    private int numPerPage = 10;
    /**
     * Page count from the last successful reply. It is 0 until then, so a pull-up before any
     * result only shows the done toast.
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
        mTitle.setText("文件列表");
        mCancel = findViewById(R.id.cancel);
        mCancel.setOnClickListener(this);
        mSearchKey = findViewById(R.id.et_search);
        filesListView = findViewById(R.id.list_view);
        // PULL_FROM_END enables only pulling up at the bottom, which is what drives paging; the
        // pull-down callback is left empty.
        filesListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        filesListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            // Example: with totalPage 3 and pageNum 2, a pull raises pageNum to 3 and fetches page
            // 3. The next pull finds 3 >= 3, shows the done toast and only ends the indicator.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //开始上拉加载时间
                // 加载下一页数据
                if (pageNum >= totalPage) {
                    ToastUtils.showShort("加载完成！");
                    refreshComplete(filesListView);
                } else {
                    pageNum++;
                    requestSearchList(1, keyWord);
                }
            }
        });
        filesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's first row is the pull-to-refresh header, so position 1 is mFiles' first
                // item; mFiles holds the items of the page parsed last.
                HomeSearchFile homeSearchFile = mFiles.get(position - 1);

                // Passes the file's fields to MessageDetailActivity under fixed keys; the file's
                // URL travels under content and its description under summary.
                Bundle bundle = new Bundle();
                bundle.putString("title", homeSearchFile.getName());
                bundle.putString("summary", homeSearchFile.getStrDesc());
                bundle.putString("publishTime", homeSearchFile.getCreateDateTime());
                bundle.putString("docType", homeSearchFile.getDocType());
                bundle.putString("content", homeSearchFile.getUrl());
                pageJumpResultActivity(SearchFileListActivity.this, MessageDetailActivity.class, bundle);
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
                // keyWord is updated before the empty check. Clearing the box therefore leaves it
                // empty, and in-flight replies for the old text then fail the keyword match.
                keyWord = mSearchKey.getText().toString();
                if (StringUtils.isEmpty(keyWord)) {
                    return;
                }
                //联网请求获取数据
                pageNum = 1;
                // pageNum is reset here rather than in requestSearchList, so a typed search always
                // asks for page 1 even after paging. The list is shown again in case cancel hid
                // it.
                filesListView.setVisibility(View.VISIBLE);
                requestSearchList(0, keyWord);
            }
        });
    }

    private void initActivity(){
        Intent intent = getIntent();
        // getStringExtra gives null when the intent carries no keyword; no search runs then until
        // the user types.
        keyWord = intent.getStringExtra("keyword");
        if(!StringUtils.isEmpty(keyWord)){
            //联网请求获取数据
            requestSearchList(0, keyWord);
        }
    }


    // flag 0: 新的搜索（显示加载框）, 1: 加载下一页
    private void requestSearchList(final int flag, final String keyword) {
        if(flag == 0) {
            //创建自定义样式Dialog
            dailog =
                    new LoadingDailog
                            .Builder(SearchFileListActivity.this)
                            .setMessage("加载中...")
                            .create();
            dailog.show();
        }
        // Captured so the callback dismisses the dialog this request showed, even if a newer
        // search has replaced dailog meanwhile; for flag 1 it goes unused.
        final LoadingDailog loadingDialog = dailog;
        homeDataSource = new RemoteHomeDataSource();
        // Page number and size are sent as strings, for example "2" and "10" for the second page.
        homeDataSource.requestSearchList(keyword, Url.POST_SEARCH_FILE_LIST, ""+pageNum, ""+numPerPage, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if(flag == 0) {
                    loadingDialog.dismiss();
                }
                // A reply whose keyword differs from keyWord belongs to an earlier search and is
                // dropped. A next-page request must still end its pull indicator, or the indicator
                // would keep spinning.
                if (!keyword.equals(keyWord)) {
                    if (flag == 1) {
                        refreshComplete(filesListView);
                    }
                    return;
                }
                initSearchList(flag, data);
            }

            @Override
            public void onError(int error, String errorMsg) {
                if(flag == 0) {
                    loadingDialog.dismiss();
                } else {
                    if (keyword.equals(keyWord)) {
                        // Undoes the pageNum++ from the pull, so the next pull asks for the same
                        // page again. This is skipped when a newer search has already reset
                        // pageNum.
                        pageNum--;
                    }
                    refreshComplete(filesListView);
                }
                // On failure a toast is shown, and the list is left as it was.
                ToastUtils.showShort("请求出错");
            }
        });
    }

    /**
     * Expects {code, data:{fileList, filePage:{totalPage}}}. Code "200" updates totalPage and the
     * list, "501" sends the user to login, and other codes or a JSONException leave the list as it
     * is.
     */
    private void initSearchList(int flag, String data){
        try {
            //解析
            JSONObject jo = new JSONObject(data);
            String code = jo.getString("code");
            if("200".equalsIgnoreCase(code)){
                JSONObject data2 = jo.getJSONObject("data");
                JSONArray fileList = data2.getJSONArray("fileList");

                JSONObject filePage = data2.getJSONObject("filePage");
                // totalPage is stored before the empty check, so even an empty page sets the limit
                // for the next pull.
                totalPage = filePage.getInt("totalPage");

                // An empty first page clears old results by attaching an adapter over an empty
                // list. An empty next page changes nothing but the indicator.
                if(fileList.length() == 0){
                    if(flag == 0){
                        mFiles = new ArrayList<>();
                        mAdapter = new HomeSearchAdapter(SearchFileListActivity.this, mFiles, 1);
                        filesListView.setAdapter(mAdapter);
                    }else{
                        refreshComplete(filesListView);
                    }
                    return;
                }
                Type listType = new TypeToken<List<HomeSearchFile>>() {
                }.getType();
                Gson gson = new Gson();
                List<HomeSearchFile> files = gson.fromJson(fileList.toString(), listType);
                mFiles = files;

                // A new search attaches a fresh adapter, dropping earlier rows; a next page is
                // handed to the adapter that an earlier new search set up.
                if(flag == 0){
                    mAdapter = new HomeSearchAdapter(SearchFileListActivity.this, mFiles, 1);
                    filesListView.setAdapter(mAdapter);
                }else{
                    mAdapter.updateView(files, 1);
                    refreshComplete(filesListView);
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
                // Clearing the box fires afterTextChanged, which empties keyWord without starting
                // a search. The list then stays hidden until the next search shows it.
                mSearchKey.setText(null);
                filesListView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Ends the pull indicator one second later by posting to the view's queue rather than at once,
     * so the indicator stays visible for at least that long.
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
