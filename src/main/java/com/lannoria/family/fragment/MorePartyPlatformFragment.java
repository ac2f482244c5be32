/*
 * Shows one category's paged content list inside a pull-to-refresh scroll view. The position
 * argument selects the category from the application's category list. onActivityCreated loads page
 * 1 and registers for MessageEvents, which can switch the category of the fragment whose position
 * matches. Pull-down and pull-up both go through GetDataTask, which only carries the page number
 * and load type to the main thread. There getContentsList requests 16 rows, and initData either
 * replaces the list or appends to it. Load type 0 is the initial load, 1 is a refresh and 2 is an
 * append.
 */
package com.lannoria.family.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.blankj.utilcode.util.ToastUtils;
import com.telvebex.module.common.base.BaseFragment;
import com.telvebex.module.common.base.InfoCallback;
import com.lannoria.family.view.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lannoria.family.R;
import com.lannoria.family.activity.home.CategoryDetailActivity;
import com.lannoria.family.adapter.MorePartyPlatFormAdapter;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.data.HomeDataSource;
import com.lannoria.family.data.bean.Category;
import com.lannoria.family.model.Content;
import com.lannoria.family.data.bean.MessageEvent;
import com.lannoria.family.data.source.RemoteHomeDataSource;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.interFace.ContentInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Use the {@link MorePartyPlatformFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MorePartyPlatformFragment extends BaseFragment {

    private static final String TAG = MorePartyPlatformFragment.class.getSimpleName();
    private static final String ARG_POSITION = "position";
    private PullToRefreshScrollView mPullRefreshScrollView;
    private MyListView mMyListView;
    private MorePartyPlatFormAdapter mAdapter;
    private Map<String,String> params;
    /**
     * Last page shown. It is reset to 1 on refresh or category change and advanced only when an
     * append returns rows.
     */
    private int page=1;
    /**
     * Index into the application's category list, also matched against MessageEvent positions.
     */
    private int position;
    /**
     * List last handed to mAdapter. Item clicks index into it.
     */
    private ArrayList<Content> contents;
    private HomeDataSource homeDataSource;
    private String categoryId;
    private List<Category> categoriesList;

    public MorePartyPlatformFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MorePartyPlatformFragment.
     */
    public static MorePartyPlatformFragment newInstance(int mposition) {
        MorePartyPlatformFragment fragment = new MorePartyPlatformFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, mposition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Expects the arguments set by newInstance.
        position = bundle.getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_more_party_platform, container, false);
        contents=new ArrayList<>();
        categoriesList = LannoriaFamilyApplication.getInstance().getCategoriesList();
        // position must be a valid index, and the application's category list must already be
        // filled when the view is created.
        categoryId =categoriesList.get(position).getId();

        mMyListView =(MyListView) view.findViewById(R.id.list);
        mMyListView.setFocusable(false);
        mPullRefreshScrollView = (PullToRefreshScrollView)view.findViewById(R.id.pull_to_refresh_scrollview);
        // BOTH enables pull-down and pull-up, handled by the two listener methods below.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Do work to refresh the list here.
               new GetDataTask(getActivity(),mMyListView).execute(1,1);
               page = 1;

            }

            // Example: with page 3 shown, pulling up asks for page 4. If page 4 comes back empty,
            // page stays 3, so the next pull asks for 4 again.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // page advances in initData, once the requested page comes back with rows.
                new GetDataTask(getActivity(),mMyListView).execute(page+1,2);
            }
        });
        mMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent();
                intent.putExtra("id",contents.get(position).getId());
                intent.setClass(getActivity(), CategoryDetailActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initial load of page 1 with load type 0. The isRegistered check avoids registering twice
        // if this runs again, since EventBus rejects a second registration.
        getContentsList(getActivity(),mMyListView,categoryId,1,0);
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }

    }

    /**
     * 拿到消息后进行相应处理
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        // Only the fragment at the event's position reacts. It reloads page 1 of the new category
        // as an initial load, which rebuilds the adapter.
        if(this.position == messageEvent.getPosition()){
            getContentsList(getActivity(),mMyListView,messageEvent.getMessage(),1,0);
            categoryId = messageEvent.getMessage();
            page = 1;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * Each call creates a new data source and asks for 16 rows of the given page. Both callbacks
     * end the refresh animation, but only a success reaches initData.
     */
    public void getContentsList(final Context context, final MyListView mMyListView, String id , int pageNumber, final int loadType){
        homeDataSource = new RemoteHomeDataSource();
        homeDataSource.requestNews(id, 16, pageNumber, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                mPullRefreshScrollView.onRefreshComplete();
                initData(context,mMyListView,data,loadType);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                mPullRefreshScrollView.onRefreshComplete();
            }

        });
    }

    private void initData(Context context,MyListView SearchList,String data,int loadType){
        ArrayList<Content> newlist = CommonUtil.formatData2(context, data);
        // An empty page shows a toast and returns before page is advanced and before the adapter
        // is touched, so the visible list stays as it was.
        if(newlist.size() == 0){
            ToastUtils.showShort("暂无更多数据！");
            return;
        }
        if(loadType == 2){
            // Example: with page 1 shown, a pull-up requests 2. When rows come back, page becomes
            // 2.
            page++;
        }
        if(loadType == 2 && mAdapter != null){//上啦加载
            // Appends to the list the adapter already holds, then passes it back through
            // updateView.
            contents.addAll(newlist);
            mAdapter.updateView(contents);
        }else if(loadType == 0 || loadType == 2){//初始化加载; an append with no adapter yet builds it the same way
            contents = newlist;
            mAdapter=new MorePartyPlatFormAdapter(context,contents,SearchList,contentInterface);
            SearchList.setAdapter(mAdapter);
        }else if(loadType == 1){//下拉刷新
            contents = newlist;
            mAdapter=new MorePartyPlatFormAdapter(context,contents,SearchList,contentInterface);
            SearchList.setAdapter(mAdapter);
        }
    }

    /**
     * Passed to each adapter so it can request a page of a category. It always uses load type 0,
     * so the result replaces the list and rebuilds the adapter.
     */
    private ContentInterface contentInterface =new ContentInterface() {
        @Override
        public void getNewContent(Context context, MyListView mLisview, String categoryId, int pagenum) {
            getContentsList(getContext(),mLisview,categoryId,pagenum,0);
        }
    };

    //实现下拉刷新和上拉加载的异步任务
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        private MyListView mMyListView;
        private Context context;
        private int pageArg;
        private int flagArg;
        public GetDataTask(Context context, MyListView mMyListView){
            this.context =context;
            this.mMyListView = mMyListView;
        }
        @Override
        protected String doInBackground(Integer... params) {
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            getContentsList(context,mMyListView,categoryId, pageArg,flagArg);
            if (mAdapter != null) {
                // This runs right after the request starts, before any reply, so it only redraws
                // the data already shown.
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
