/*
 * Supplies a SwipeMenuListView as the refreshable view and adds load-more on top of the base
 * class's pull-down refresh. The list reports its scroll state to this object. When scrolling
 * stops on the last position and loading is allowed, the footer LoadingLayout enters REFRESHING
 * and onPullUpToRefresh is called. The footer state serves as the loading flag. mHasMoreData
 * blocks loading after setHasMoreData(false) until the next pull-down refresh sets it back to
 * true.
 */
package com.zalsania.pulltorefreshswipelistview.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * 带下拉刷新和滚动到底自动加载更多的 SwipeMenuListView。
 */
public class PullToRefreshMenuView extends PullToRefreshBase<SwipeMenuListView> implements AbsListView.OnScrollListener {

    private LoadingLayout mFooterLayout;
    private boolean mHasMoreData = true;

    public PullToRefreshMenuView(Context context) {
        this(context, null);
    }

    public PullToRefreshMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView listView = new SwipeMenuListView(context);
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        SwipeMenuListView list = getRefreshableView();
        // && binds tighter than ||, so the list is ready when it is empty, or when position 0 is
        // shown with its top not above the top padding.
        return list.getCount() == 0 || list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        // The footer is created and added only once; disabling load-more later leaves it in the
        // list, but isScrollLoadEnabled then blocks loading.
        if (scrollLoadEnabled && mFooterLayout == null) {
            mFooterLayout = new LoadingLayout(getContext(), "上拉加载更多", "松开加载更多", "正在加载...");
            mFooterLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    mFooterLayout.getContentSize()));
            // The false argument makes the footer non-selectable, so it takes no item clicks.
            getRefreshableView().addFooterView(mFooterLayout, null, false);
        }
    }

    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        if (mFooterLayout != null) {
            mFooterLayout.setState(hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
        }
    }

    private boolean isLoadingMore() {
        return mFooterLayout != null && mFooterLayout.getState() == ILoadingLayout.State.REFRESHING;
    }

    @Override
    public void onPullUpRefreshComplete() {
        // Leaves NO_MORE_DATA alone, so finishing a load does not hide the end-of-data text.
        if (isLoadingMore()) {
            mFooterLayout.setState(ILoadingLayout.State.RESET);
        }
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        onPullUpRefreshComplete();
    }

    @Override
    protected void onPullDownRefreshStart() {
        setHasMoreData(true);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (isScrollLoadEnabled() && mHasMoreData && !isLoadingMore() && !isPullRefreshing()
                && scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
                && view.getCount() > 1) {
            // Once the footer is REFRESHING, isLoadingMore is true, so later idle events do not
            // call the listener again until onPullUpRefreshComplete or onRefreshComplete.
            mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
            if (mRefreshListener != null) {
                mRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
