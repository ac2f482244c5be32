/*
 * Shows a paged list of content items from one category tree, with a right-side drawer for picking
 * a subcategory. On create it loads the full category list, stores it on the application object,
 * keeps the level-2 children of a fixed root id as drawer entries, and then requests the first
 * page of that root. Every content request goes through getContentsList, which records the
 * category in currentCategoryId and hands the reply to initData, where the load flag decides
 * whether results replace or extend the list. Pull-down and pull-up gestures go through
 * GetDataTask and re-request currentCategoryId with a page number kept in the page field. That
 * number is stepped back when a pull-up fails or returns nothing.
 */
package com.lannoria.family.activity.home.partyplatform;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.home.CategoryDetailActivity;
import com.lannoria.family.activity.home.MorePartyPlatformActivity;
import com.lannoria.family.adapter.PartyPlatFormAdapter;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.interFace.ContentInterface;
import com.lannoria.family.data.bean.Category;
import com.lannoria.family.model.Content;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.MyListView;
import com.lannoria.family.view.RightSideslipLay;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The callbacks below share contents and mAdapter. Both are created by the first load that does
 * not append, and later appends reuse them.
 */
public class PartyWorkActivity extends BaseActivity implements View.OnClickListener {

    /** The tag. */
    private final static String TAG = PartyWorkActivity.class.getSimpleName();

    /** The drawer layout. */
    private DrawerLayout drawerLayout;

    /** The navigation view. */
    private LinearLayout navigationView;

    /** The menu header view. */
    private RightSideslipLay menuHeaderView;

    /** The btn_screen. */
    private TextView btn_screen;

    /** The m my list view. */
    private MyListView mMyListView;

    /** The fragment labels. */
    private List<Category> fragmentLabels;

    /** The m pull refresh scroll view. */
    private PullToRefreshScrollView mPullRefreshScrollView;

    /** The dialog util. */
    private DialogUtil dialogUtil;

    /** The m adapter. */
    private PartyPlatFormAdapter mAdapter;

    /** The params. */
    private Map<String, String> params;

    /** The contents. */
    private LinkedList<Content> contents;

    /** The page. */
    private int page = 1;

    /** The category id of the last content request. */
    private String currentCategoryId = "bf50c648-0907-43c2-ac3d-15c26938401d";

    /* (non-Javadoc)
     * @see com.lannoria.family.activity.base.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before getCategoriesList, because the category request shows its
        // progress dialog through dialogUtil and fills fragmentLabels and navigationView, all of
        // which initView creates.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_party_work);
        this.initView();
        this.getCategoriesList();
    }

    /**
     * Inits the view.
     */
    private void initView() {
        dialogUtil = new DialogUtil(this);
        // This starts empty and is filled only by a successful category response, before the
        // drawer view is built from it.
        fragmentLabels = new ArrayList<Category>();
        navigationView = (LinearLayout) findViewById(R.id.nav);
        btn_screen = (TextView) findViewById(R.id.btn_screen);
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_na);
        // Locked closed, the drawer can't be opened by a swipe. The app can still open and close
        // it in code, as btn_screen, closeMenu and openMenu do.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        RelativeLayout moreLayout = (RelativeLayout) PartyWorkActivity.this.findViewById(R.id.more_layout);
        moreLayout.setOnClickListener(this);

        mMyListView = (MyListView) findViewById(R.id.list);
        mMyListView.setFocusable(false);
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_scrollview);
        // BOTH turns on pull-down and pull-up, which call the two listener methods below.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        // 添加下拉刷新
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            /*
             * (non-Javadoc)
             * @see com.handmark.pulltorefresh.library.PullToRefreshBase.
             * OnRefreshListener2#onPullDownToRefresh
             * (com.handmark.pulltorefresh.library.PullToRefreshBase)
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Do work to refresh the list here.
                page = 1;
                // Page 1 with flag 1. initData treats flag 1 like flag 0, so a refresh replaces
                // the list with the first page instead of appending to it.
                new GetDataTask(PartyWorkActivity.this, mMyListView)
                        .execute(new Integer[] {
                            Integer.valueOf(1), Integer.valueOf(1)
                        });
            }

            /*
             * (non-Javadoc)
             * @see com.handmark.pulltorefresh.library.PullToRefreshBase.
             * OnRefreshListener2#onPullUpToRefresh
             * (com.handmark.pulltorefresh.library.PullToRefreshBase)
             */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // This asks for page + 1 with flag 2, which appends. The page field is advanced
                // right after, before the reply arrives, so getContentsList and initData step it
                // back on failure, error or an empty reply. Example: with page 1 this asks for
                // page 2 and page becomes 2, and an empty reply sets it back to 1.
                new GetDataTask(PartyWorkActivity.this, mMyListView)
                        .execute(new Integer[] {
                            Integer.valueOf(page + 1), Integer.valueOf(2)
                        });
                page = page + 1;
            }
        });

        mMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes contents, the same list the adapter shows. Items can only exist
                // after initData has set contents.
                intent.putExtra("id", contents.get(position).getId());
                intent.setClass(PartyWorkActivity.this, CategoryDetailActivity.class);
                startActivity(intent);
            }

        });

        btn_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drawer, and shows a toast only when closing it.
                if (drawerLayout.isDrawerOpen(navigationView)) {
                    CustomToast.showToast(PartyWorkActivity.this, "closeMenu", 1000);
                    drawerLayout.closeDrawer(navigationView);
                } else {
                    drawerLayout.openDrawer(navigationView);
                }
            }

        });

    }

    /**
     * Gets the categories list.
     */
    private void getCategoriesList() {
        // params is a field shared by both requests. Each request gives it a new map instead of
        // clearing the old one.
        params = new HashMap<String, String>();
        params.put("level", "-1");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://portal.example/MobileAPI/GetCategoriesList", params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
                // This dialog is closed by each of the three outcome callbacks below.
                dialogUtil.showProgressDialog("正在加载数据...");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(PartyWorkActivity.this, "连接服务器失败",
                        1000);
            }

            // JSONArray.remove, used below, only exists from API level 19, which is KITKAT.
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onSuccess(Response response, String str) {
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // A reply without STATUS or DATA throws JSONException, which is handled below
                    // with the same error toast. A null status becomes an empty string and so
                    // counts as failure.
                    JSONObject statusObject = jsonObject.getJSONObject("STATUS");
                    String status;
                    status = statusObject.isNull("status") ? "" : statusObject.getString("status");
                    if ("true".equalsIgnoreCase(status)) {
                        Type listType = new TypeToken<LinkedList<Category>>() {
                        }.getType();
                        Gson gson = new Gson();
                        JSONArray array = jsonObject.getJSONArray("DATA");
                        // The element at index 8 of DATA is dropped before parsing, so it is
                        // neither stored nor offered in the drawer.
                        array.remove(8);
                        LinkedList<Category> dataList = gson.fromJson(array.toString(), listType);
                        // The whole parsed list is stored on the application object, not only the
                        // drawer entries filtered below.
                        LannoriaFamilyApplication.getInstance().setCategoriesList(dataList);
                        int size = dataList.size();
                        for (int i = 0; i < size; i++) {
                            Category category = dataList.get(i);
                            String level = category.getLevel();
                            String parentId = category.getParentId();
                            // Only level-2 categories directly under the fixed root id become
                            // drawer entries. equals is called on getParentId, so every level-2
                            // entry needs a non-null parent id.
                            if ("2".equalsIgnoreCase(level)
                                    && parentId.equals("bf50c648-0907-43c2-ac3d-15c26938401d")) {
                                fragmentLabels.add(category);
                            }
                        }

                        // 右侧菜单
                        menuHeaderView = new RightSideslipLay(PartyWorkActivity.this, fragmentLabels);
                        // The drawer view is added on a successful category reply.
                        // getCategoriesList is only called from onCreate.
                        navigationView.addView(menuHeaderView);
                        menuHeaderView.setListGridItemClickCallBack(new RightSideslipLay.ListGridItemClickCallBack() {
                            @Override
                            public void setupListGridItemClick(Category mCategory) {
                                String category_id = mCategory.getId();
                                // The drawer is closed before loading, so the new list is visible
                                // when the request completes.
                                closeMenu();
                                // Page 1 with flag 0 replaces the list with the chosen category.
                                // The page field is reset to 1 here.
                                page = 1;
                                getContentsList(PartyWorkActivity.this, mMyListView, category_id, 1, 0);
                            }

                        });
                        menuHeaderView.setMenuBackCallBack(new RightSideslipLay.MenuBackCallBack() {
                            @Override
                            public void back() {
                                closeMenu();
                            }
                        });
                        // Loads the root category's first page only after the categories have
                        // arrived. This also sets currentCategoryId, which later pull gestures
                        // reuse until a drawer item or contentInterface picks another category.
                        getContentsList(PartyWorkActivity.this, mMyListView, "bf50c648-0907-43c2-ac3d-15c26938401d", 1, 0);
                    } else {
                        CustomToast.showToast(PartyWorkActivity.this, "请求数据错误",
                                1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(PartyWorkActivity.this, "请求数据错误",
                            1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(PartyWorkActivity.this, "请求数据错误",
                        1000);
            }
        });
    }

    /**
     * 获取具体栏目.
     * @param context the context
     * @param mMyListView the m my list view
     * @param categoryId the category id
     * @param pageNum the page num
     * @param loadDataFlag the load data flag
     */
    public void getContentsList(final Context context, final MyListView mMyListView, String categoryId,
            int pageNum, final int loadDataFlag) {
        // categoryId is recorded before the request is sent, so later pulls re-request this
        // category even if this request fails. Pages hold 16 items. loadDataFlag passes through
        // unchanged: 0 and 1 replace the list, and 2 appends.
        params = new HashMap<String, String>();
        params.put("categoryId", categoryId);
        currentCategoryId = categoryId;
        params.put("pageSize", "16");
        params.put("currentPage", String.valueOf(pageNum));
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://portal.example/MobileAPI/GetContentsList", params, new BaseCallback<String>() {

            // Content loads show no progress dialog, unlike the category request.
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast(context, "连接服务器失败",
                        1000);
                // Each outcome ends the pull refresh. Only a pull-up, flag 2, undoes its page
                // advance, since no other load moves page forward.
                mPullRefreshScrollView.onRefreshComplete();
                if (loadDataFlag == 2) {
                    page--;
                }
            }

            @Override
            public void onSuccess(Response response, String str) {
                // The reply is parsed and shown first, and the refresh is ended after that.
                initData(context, mMyListView, str, loadDataFlag);
                mPullRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast(context, "请求数据错误",
                        1000);
                mPullRefreshScrollView.onRefreshComplete();
                if (loadDataFlag == 2) {
                    page--;
                }
            }
        });

    }

    /**
     * Inits the data.
     * @param context the context
     * @param mMyListView the m my list view
     * @param result the result
     * @param loadDataFlag the load data flag
     */
    private void initData(final Context context, final MyListView mMyListView, String result, int loadDataFlag) {
        // size() is called on the result right away, so formatData is expected to return a list
        // even when the reply holds no items.
        LinkedList<Content> contentsList = CommonUtil.formatData(context, result);
        if (contentsList.size() == 0) {
            CustomToast.showToast(context, "暂无更多数据！", 1000);
            // Undoes the advance made by a pull-up so that the next pull-up asks for the same page
            // again. Only a pull-up, flag 2, advances page, so only its empty result steps back.
            if (loadDataFlag == 2) {
                page--;
            }
            // nothing has been loaded yet, so there is no list to update
            if (contents != null && mAdapter != null) {
                contents.addAll(contentsList);
                mAdapter.updateView(contents);
            }
        } else if (loadDataFlag == 2 && mAdapter != null) {
            // Items are appended only when an adapter exists. A pull-up that arrives before any
            // list has been shown falls through to the branch below and becomes the first list
            // shown.
            contents.addAll(contentsList);
            mAdapter.updateView(contents);
        } else {
            // Flags 0 and 1, and flag 2 with no adapter yet, replace the list. contents is pointed
            // at the new items and a new adapter is bound. The adapter receives contentInterface
            // so it can ask this activity for another category or page.
            contents = contentsList;
            mAdapter = new PartyPlatFormAdapter(context, contents, mMyListView, contentInterface);
            mMyListView.setAdapter(mAdapter);
        }

    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // more_layout is the only view registered with this listener, in initView.
        switch (v.getId()) {
            case R.id.more_layout:
                Intent intent = new Intent();
                intent.setClass(PartyWorkActivity.this, MorePartyPlatformActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Close menu.
     */
    public void closeMenu() {
        // Called by the drawer's item and back callbacks.
        drawerLayout.closeDrawer(navigationView);
    }

    /**
     * Open menu.
     */
    public void openMenu() {
        drawerLayout.openDrawer(navigationView);
    }

    /* (non-Javadoc)
     * @see com.lannoria.family.activity.base.BaseActivity#getActivityName()
     */
    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * The Class GetDataTask.
     * @ClassName: GetDataTask
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {
        private MyListView mMyListView;

        /** The context. */
        private Context context;
        /**
         * These are set in doInBackground and read in onPostExecute. AsyncTask makes values
         * written in the background step visible to onPostExecute.
         */
        private int pageArg;
        private int flagArg;

        public GetDataTask(Context context, MyListView mMyListView) {
            this.context = context;
            this.mMyListView = mMyListView;
        }

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected String doInBackground(Integer... params) {
            // Nothing is fetched in the background. This only stores the arguments and returns
            // null, which onPostExecute ignores.
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(String result) {
            // params[0] is the page number and params[1] is the load flag. Both pull handlers
            // fetch the category of the last content request.
            getContentsList(context, mMyListView, currentCategoryId, pageArg, flagArg);
            if (mAdapter != null) {
                // This runs right after the request is sent, before its reply, so it redraws the
                // current contents. New items arrive later through initData.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /** The content interface. */
    private ContentInterface contentInterface = new ContentInterface() {

        /* (non-Javadoc)
         * @see com.lannoria.family.interFace.ContentInterface#getNewContent(android.content.Context, com.lannoria.family.view.MyListView, java.lang.String, int)
         */
        @Override
        public void getNewContent(Context context, MyListView mMyListView, String category_id, int pageNum) {
            // page is set to the requested number before loading with flag 0, which replaces the
            // list, so later pull-ups continue from that page. Example: pageNum 3 loads page 3,
            // and the next pull-up asks for page 4.
            page = pageNum;
            getContentsList(PartyWorkActivity.this, mMyListView, category_id, page, 0);
        }
    };

}
