/*
 * Shows a paged list of content items for the category at position in the application's categories
 * list, fetching pages of 16 by POST, with pull-down to reload page 1 and pull-up to load the next
 * page. Requests go through getContentsList, and initData replaces or appends the shared contents
 * and adapter. The fragment also subscribes to EventBus: a MessageEvent with a matching position
 * reloads page 1 for the category id in its message, and that id becomes categoryId for later
 * pulls. contentInterface likewise moves page and categoryId to what the adapter asks for. Here
 * GetDataTask adds no delay and only carries page and flag to the main thread, where it starts the
 * request.
 */
package com.lannoria.family.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.activity.home.CategoryDetailActivity;
import com.lannoria.family.adapter.PartyPlatFormAdapter;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.interFace.ContentInterface;
import com.lannoria.family.data.bean.Category;
import com.lannoria.family.model.Content;
import com.lannoria.family.data.bean.MessageEvent;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.MyListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartyPlatformFragment extends BaseFragment {
    /**
     * Key that newInstance writes and onCreate reads back as position.
     */
    private static final String ARG_POSITION = "position";
    private static final String TAG = PartyPlatformFragment.class.getSimpleName();
    private List<Category> categoriesList;

    /**
     * Starts as the category at position and can be replaced by a MessageEvent or by
     * contentInterface; pull requests use its value at the time they run.
     */
    private String categoryId;
    private LinkedList<Content> contents;
    private PartyPlatFormAdapter mAdapter;
    private MyListView mMyListView;
    private Map<String, String> params;
    private PullToRefreshScrollView mPullRefreshScrollView;
    private int position;
    /**
     * Pull-up requests page + 1. contentInterface can set page directly, pull-down resets it to 1,
     * and a non-empty flag 2 response advances it.
     */
    private int page = 1;

    public PartyPlatformFragment() {
    }

    public static PartyPlatformFragment newInstance(int position) {
        PartyPlatformFragment partyPlatformFragment = new PartyPlatformFragment();
        Bundle bd = new Bundle();
        bd.putInt(ARG_POSITION, position);
        partyPlatformFragment.setArguments(bd);
        return partyPlatformFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments from newInstance; without them getArguments() returns null.
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_party_platform, container, false);
        contents = new LinkedList<>();
        categoriesList = LannoriaFamilyApplication.getInstance().getCategoriesList();
        // position must index the categories list, or get throws IndexOutOfBoundsException.
        categoryId = categoriesList.get(position).getId();
        mMyListView = (MyListView) view.findViewById(R.id.list);
        mMyListView.setFocusable(false);

        mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_to_refresh_scrollview);
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page = 1;
                new GetDataTask(getActivity(), mMyListView).execute(1, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Flag 2 appends. page is bumped in initData only when the requested page
                // arrives with data.
                new GetDataTask(getActivity(), mMyListView).execute(page + 1, 2);
            }
        });

        mMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The row index shadows the position field inside this listener.
                intent.putExtra("id", contents.get(position).getId());
                intent.setClass(getActivity(), CategoryDetailActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load uses page 1 and flag 0. mAdapter is created on the replace path; an append
        // that arrives while no adapter exists takes that path too.
        getContentsList(getActivity(), mMyListView, categoryId, 1, 0);
        // EventBus throws when an already registered subscriber registers again, so the check
        // keeps a repeated onActivityCreated from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * MAIN delivery runs this on the main thread. Events for another position are ignored, and the
     * message text is used as a category id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        //更新数据

        if (position == messageEvent.getPosition()) {
            getContentsList(getActivity(), mMyListView, messageEvent.getMessage(), 1, 0);
            // The request above already got the new id as its argument; storing it here makes
            // later pull-down and pull-up requests use the same category.
            this.categoryId = messageEvent.getMessage();
        }

    }

    /**
     * flag 2 appends and advances page, and any other flag replaces the list. The page argument
     * becomes currentPage with a fixed page size of 16.
     */
    public void getContentsList(final Context context, final MyListView mMyListView, String categoryId, int page, final int flag) {
        params = new HashMap<>();
        params.put("categoryId", categoryId);
        params.put("pageSize", "16");
        params.put("currentPage", String.valueOf(page));
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        String GetContentList = "http://portal.example/MobileAPI/GetContentsList";
        mHttpHelper.post(GetContentList, params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast(context, "连接服务器失败", 1000);
                mPullRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onSuccess(Response response, String resString) {
                initData(context, mMyListView, resString, flag);
                mPullRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast(context, "请求数据错误", 1000);
                mPullRefreshScrollView.onRefreshComplete();
            }
        });
    }

    private void initData(Context context, MyListView mMyListView, String resString, int flag) {
        LinkedList<Content> newContents = CommonUtil.formatData(context, resString);
        if (newContents.size() == 0) {
            CustomToast.showToast(context, "暂无更多数据！", 1000);
            // page is not advanced, so the next pull-up asks for the same page again.
            this.contents.addAll(newContents);
            if (mAdapter != null) {
                mAdapter.updateView(this.contents);
            }
        } else {
            // Example: contentInterface sets page to 3 and loads it with flag 0, so page stays 3
            // here. The next pull-up then asks for 4, and page becomes 4 if it brings data.
            if (flag == 2) {
                page = page + 1;
            }
            // flag 2 appends the next page once an adapter exists; otherwise the list is replaced
            if (flag == 2 && mAdapter != null) {
                this.contents.addAll(newContents);
                mAdapter.updateView(this.contents);
            } else {
                this.contents = newContents;
                // Handing contentInterface to the adapter lets it drive the category and page
                // changes below.
                mAdapter = new PartyPlatFormAdapter(context, this.contents, mMyListView, contentInterface);
                mMyListView.setAdapter(mAdapter);
            }
        }


    }

    /**
     * Stores the requested page and category in the fields before loading, so a later pull-up
     * continues from pageIndex + 1 in that category. The passed context is ignored in favour of
     * getContext(), and flag 0 replaces the list.
     */
    private ContentInterface contentInterface = new ContentInterface() {
        @Override
        public void getNewContent(Context context, MyListView mMyListView, String categoryIdIndex, int pageIndex) {
            page = pageIndex;
            categoryId = categoryIdIndex;
            getContentsList(getContext(), mMyListView, categoryId, page, 0);
        }


    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated and is guarded the same way.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Carries page and flag from the pull callbacks to onPostExecute, which starts the request on
     * the main thread.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {
        private Context context;
        private MyListView mMyListView;
        private LinkedList<Content> contents;
        private int pageArg;
        private int flagArg;

        public GetDataTask(Context context, MyListView mMyListView) {
            this.context = context;
            this.mMyListView = mMyListView;
        }


        @Override
        protected String doInBackground(Integer... params) {
            // Only records the arguments on the worker thread; no network work or waiting happens
            // here.
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread and starts the request; its callbacks end the pull-to-refresh
            // indicator.
            getContentsList(context, mMyListView, categoryId, pageArg, flagArg);
            // Runs right after the request is started, before its response arrives, so it only
            // redraws the rows already present.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }


}
