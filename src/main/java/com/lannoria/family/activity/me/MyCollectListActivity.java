/*
 * Shows the user's saved items as a paged list with pull-to-refresh. Each requestCollectionList
 * call carries a flag: 0 for the first load, 1 for pull-down, 2 for pull-up. The flag decides
 * whether a loading dialog appears and whether the parsed page builds a new adapter or goes to
 * updateView. The listeners and the response handler share pageNum, totalPage and mStoreUps;
 * pull-up advances pageNum before it requests, and undoLoadMore moves it back when that load
 * fails. Tapping an entry opens the article screen or the video screen, depending on its type.
 */
package com.lannoria.family.activity.me;

import android.os.Bundle;
import android.util.Log;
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
import com.lannoria.family.activity.home.NewCategoryGZHDetailActivity;
import com.lannoria.family.activity.home.VideoPlayActivity;
import com.lannoria.family.adapter.MyCollectionAdapter;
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
 * 我的收藏列表
 */

public class MyCollectListActivity extends BaseActivity {

    private HomeDataSource homeDataSource;
    private PullToRefreshListView storeUpListView;
    private MyCollectionAdapter mAdapter;
    private LoadingDailog dailog;

    /**
     * Holds the items of the most recently parsed page; item clicks index into this list.
     */
    private List<HomeSearchStoreUp> mStoreUps = new ArrayList<>();
    /**
     * Taken from the last successful reply. It is 0 until then, so a pull-up before any data only
     * reports that there is nothing more.
     */
    private int totalPage;
    private int pageNum = 1;
    /**
     * Page size sent to the server with each request.
     */
    private int numPerPage = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect_list);

        initView();
    }

    @Override
    protected  void onResume(){
        super.onResume();

        // 刷新数据
        mStoreUps = new ArrayList<>();
        // onResume also runs right after onCreate, so this is the first load and also the reload
        // each time the screen comes back into view.
        pageNum = 1;
        Log.e("TAG", "请求");
        requestCollectionList(0);
    }



    private void initView(){
        storeUpListView = findViewById(R.id.list_view);
        // BOTH turns on the pull-down and pull-up gestures handled below.
        storeUpListView.setMode(PullToRefreshBase.Mode.BOTH);
        storeUpListView.setOnRefreshListener (new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                requestCollectionList(1);
                // The refresh indicator ends one second later, whether or not the reply has
                // arrived by then.
                refreshComplete(storeUpListView);

            }
            //上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with totalPage 3, two pulls take pageNum from 1 to 2 to 3. On the third
                // pull 3 >= 3, so only the toast appears.
                if (pageNum >= totalPage) {
                    ToastUtils.showShort("加载完成，暂无更多数据！");
                    refreshComplete(storeUpListView);
                } else {
                    // Advanced before the request. A failed or empty load steps it back.
                    pageNum++;

                    requestCollectionList(2);
                }
            }
        });

        storeUpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Click positions run one ahead of the list indexes, so position 1 maps to
                // mStoreUps index 0.
                HomeSearchStoreUp storeUp = mStoreUps.get(position - 1);
                // Type "1" opens the article detail with its id and title. Type "2" opens the
                // video player with its url, title and id. Any other type does nothing.
                if(storeUp.getType().equalsIgnoreCase("1")){
                    Bundle bundle = new Bundle();
                    bundle.putString("id",storeUp.getId());
                    bundle.putString("title",storeUp.getTitle());
                    pageJumpResultActivity(MyCollectListActivity.this, NewCategoryGZHDetailActivity.class,bundle);
                }else if(storeUp.getType().equalsIgnoreCase("2")){
                    Bundle bundle = new Bundle();
                    bundle.putString("videoPath",storeUp.getUrl());
                    bundle.putString("videoName",storeUp.getTitle());
                    bundle.putString("collectionId",storeUp.getId());
                    pageJumpResultActivity(MyCollectListActivity.this, VideoPlayActivity.class,bundle);
                }
            }
        });

    }


    // 请求收藏列表：flag 0 首次加载，1 下拉刷新，2 加载更多
    private void requestCollectionList(final int flag){

        // Only the first load shows a blocking dialog, and a new dialog is created each time; the
        // pull gestures rely on the list's own indicator.
        if(flag == 0){
            dailog = new LoadingDailog.Builder(this).setMessage("加载中...").create();
            dailog.show();
        }


        homeDataSource = new RemoteHomeDataSource();
        homeDataSource.newRequestCollectionList("", pageNum + "", numPerPage + "",
                new InfoCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if(flag == 0){
                            dailog.dismiss();
                        }
                        Log.e("zzzTAG","11111");
                        Log.e("zzzTAG",data);
                        // initCollectList parses the reply and updates the list, using the same
                        // flag.
                        initCollectList(flag,data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if(flag == 0){
                            dailog.dismiss();
                        }
                        Log.e("zzzTAG","onError");
                        ToastUtils.showShort("请求出错");
                        // A failed pull-up steps pageNum back, so the next pull asks for the same
                        // page again.
                        undoLoadMore(flag);
                    }
                }
        );
    }


    private void initCollectList(int flag , String data){

        try {
            JSONObject jsonObject = new JSONObject(data);

            String code = jsonObject.getString("code");

            // Any code other than "200", "501" included, first undoes a pending page advance.
            if (!"200".equalsIgnoreCase(code)) {
                undoLoadMore(flag);
            }

            if ("200".equalsIgnoreCase(code)) {

                JSONObject data1 = jsonObject.getJSONObject("data");

                JSONArray list = data1.getJSONArray("list");

                JSONObject page = data1.getJSONObject("page");

                // totalPage is refreshed from every successful reply, so the pull-up limit follows
                // the server's current count.
                totalPage = page.getInt("totalPage");

                if(list.length() !=0){
                    storeUpListView.setVisibility(View.VISIBLE);
                    Type listType = new TypeToken<List<HomeSearchStoreUp>>() {}.getType();

                    // Replaces mStoreUps with only this page's entries, parsed through Gson.
                    mStoreUps = new Gson().fromJson(list.toString(), listType);

                    Log.e("TAG",list.toString());

                    // On pull-up the new page goes to the existing adapter, so mAdapter must
                    // already exist from an earlier flag 0 or 1 load. The other flags build a new
                    // adapter.
                    if(flag == 2){
                        mAdapter.updateView(mStoreUps);
                        refreshComplete(storeUpListView);
                    }else{
                        mAdapter = new MyCollectionAdapter(this,mStoreUps);
                        storeUpListView.setAdapter(mAdapter);
                    }

                }else{
                    // An empty page hides the whole list; on pull-up it also restores pageNum.
                    storeUpListView.setVisibility(View.GONE);
                    undoLoadMore(flag);
                    ToastUtils.showShort("查无数据！");
                }

            } else if ("501".equalsIgnoreCase(code)){
                ToastUtils.showShort("登录过期，请重新登录！");
                // After a "501" reply the user is sent to the login screen.
                pageJumpResultActivity(this, LoginActivity.class,null);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that fails to parse is only logged, apart from rolling back a pull-up.
            undoLoadMore(flag);
        }
    }

    /**
     * Flags 0 and 1 pass through unchanged. For flag 2 it also ends the indicator, which the
     * successful pull-up path otherwise ends inside initCollectList.
     */
    private void undoLoadMore(int flag) {
        if (flag == 2) {
            pageNum--;
            refreshComplete(storeUpListView);
        }
    }

    private void refreshComplete(final PullToRefreshListView mPullToRefreshListView) {
        // Posted on the list view with a 1000 ms delay, so the indicator stays visible for a
        // moment before it closes.
        mPullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.onRefreshComplete();
            }
        }, 1000);
    }



}
