/*
 * Builds a vertical layout with a LoadingLayout header at zero height followed by the view from
 * createRefreshableView, and drives the pull through onInterceptTouchEvent and onTouchEvent.
 * Interception takes over a touch once it moves down past the slop while isReadyForPullDown is
 * true. From then on, each move resizes the header through its layout params and sets
 * PULL_TO_REFRESH or RELEASE_TO_REFRESH by comparing its height with getContentSize. A release in
 * the second state enters REFRESHING through startRefreshing. Otherwise, and also when a refresh
 * ends, onPullDownRefreshComplete resets the state and the height.
 */
package com.zalsania.pulltorefreshswipelistview.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新的外壳：头部 + 可刷新的视图 T。视图到顶时下拉，拉过头部高度松手即刷新，
 * 回调 OnRefreshListener.onPullDownToRefresh，调用方完成后调用 onRefreshComplete。
 * 上拉加载由子类在滚到底部时发起（setScrollLoadEnabled）。
 */
public abstract class PullToRefreshBase<T extends android.view.View> extends LinearLayout {

    public interface OnRefreshListener<V extends android.view.View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The finger moves OFFSET_RADIO pixels for each pixel the header grows, so a 100px drag adds
     * 40px.
     */
    private static final float OFFSET_RADIO = 2.5f;

    protected OnRefreshListener<T> mRefreshListener;
    protected LoadingLayout mHeaderLayout;
    /**
     * Created through createRefreshableView during construction and never replaced afterwards.
     */
    private T mRefreshableView;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    /**
     * The y position that header growth is measured from; it is set on ACTION_DOWN, when a drag
     * starts, and on each drag move.
     */
    private float mLastY = -1;
    private boolean mIsBeingDragged;
    private int mTouchSlop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
        // The header starts at zero height, so it stays hidden until a pull.
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Called from this constructor before a subclass's field initializers have run, so
        // implementations must not rely on the subclass's own fields.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新视图已在顶部，可以下拉 */
    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    /** 拖动上拉加载；这里加载更多只由滚到底部发起 */
    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public boolean isPullRefreshing() {
        return mHeaderLayout.getState() == ILoadingLayout.State.REFRESHING;
    }

    /** 下拉刷新完成，收起头部 */
    public void onPullDownRefreshComplete() {
        mHeaderLayout.setState(ILoadingLayout.State.RESET);
        setHeaderHeight(0);
    }

    /** 刷新（下拉或加载更多）完成 */
    public void onRefreshComplete() {
        onPullDownRefreshComplete();
    }

    public void onPullUpRefreshComplete() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No pull starts while a refresh is shown or while pulling is disabled, so the children
        // get every event.
        if (!mPullRefreshEnabled || isPullRefreshing()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point until a drag starts, because mLastY is only updated
                // at that point.
                float dy = ev.getY() - mLastY;
                // Only a downward move past the slop while the view is at its top starts a pull;
                // upward moves are left to the child.
                if (dy > mTouchSlop && isReadyForPullDown()) {
                    // Moves the origin to the current point so that the slop distance is not added
                    // to the header height.
                    mLastY = ev.getY();
                    mIsBeingDragged = true;
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without an active pull, this layout consumes nothing.
        if (!mIsBeingDragged) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The header grows by the finger's movement divided by OFFSET_RADIO and never goes
                // below zero. At density 3 the content size is 180px, which a drag from zero
                // reaches after 450px.
                int height = Math.max(0, mHeaderLayout.getLayoutParams().height + (int) ((ev.getY() - mLastY) / OFFSET_RADIO));
                mLastY = ev.getY();
                setHeaderHeight(height);
                mHeaderLayout.onPull(height / (float) mHeaderLayout.getContentSize());
                mHeaderLayout.setState(height >= mHeaderLayout.getContentSize()
                        ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                // A release with the header below the content size only collapses it, without
                // calling the listener.
                if (mHeaderLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                    startRefreshing();
                } else {
                    onPullDownRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefreshing() {
        mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
        // Pins the header at exactly the content size while the refresh runs, whatever height the
        // drag reached.
        setHeaderHeight(mHeaderLayout.getContentSize());
        onPullDownRefreshStart();
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    /** 下拉刷新开始时子类要做的事 */
    protected void onPullDownRefreshStart() {
    }

    private void setHeaderHeight(int height) {
        // Changes the existing layout params in place, and requestLayout makes the new height take
        // effect.
        mHeaderLayout.getLayoutParams().height = height;
        mHeaderLayout.requestLayout();
    }

    /** 头部和底部共用的加载提示：按状态显示文字 */
    protected static class LoadingLayout extends TextView implements ILoadingLayout {
        /**
         * The texts for the pull, release and busy states, fixed at construction.
         */
        private final String pullText, releaseText, refreshingText;
        private State mState = State.NONE;

        public LoadingLayout(Context context, String pullText, String releaseText, String refreshingText) {
            super(context);
            this.pullText = pullText;
            this.releaseText = releaseText;
            this.refreshingText = refreshingText;
            setGravity(Gravity.CENTER);
            setTextColor(0xFF666666);
            setText(pullText);
        }

        @Override
        public void onPull(float scale) {
        }

        @Override
        public void setState(State state) {
            mState = state;
            // NONE, RESET and PULL_TO_REFRESH all fall to the default branch and show the pull
            // text, while REFRESHING and LOADING share the busy text.
            switch (state) {
                case RELEASE_TO_REFRESH:
                    setText(releaseText);
                    break;
                case REFRESHING:
                case LOADING:
                    setText(refreshingText);
                    break;
                case NO_MORE_DATA:
                    setText("没有更多数据了");
                    break;
                default:
                    setText(pullText);
                    break;
            }
        }

        @Override
        public State getState() {
            return mState;
        }

        @Override
        public int getContentSize() {
            // Returns 60dp in pixels, truncated: at density 2.625 that is 157.5, so 157.
            return (int) (60 * getResources().getDisplayMetrics().density);
        }
    }
}
