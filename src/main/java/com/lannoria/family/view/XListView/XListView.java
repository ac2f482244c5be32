/*
 * List view with pull-to-refresh and load-more. A header bar, hidden until a refresh starts, and a
 * footer bar, added only while load-more is enabled, show the current state. A refresh starts from
 * a release that pulled down more than PULL_DISTANCE while the first row was visible, or from
 * autoRefresh. A load starts when scrolling stops at the last row or when the footer is tapped.
 * Each one runs once and calls the listener, and stopRefresh or stopLoadMore must be called before
 * the next one can start.
 */
package com.lannoria.family.view.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 顶部固定一个刷新头（所以条目的 position 从 1 开始），底部一个"加载更多"的尾。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** 下拉超过这个距离（像素）松手即刷新 */
    private static final int PULL_DISTANCE = 120;

    private IXListViewListener mListener;
    private TextView mHeaderView;
    private TextView mFooterView;
    /**
     * When empty, the refresh header shows no "last update" line.
     */
    private String mRefreshTime = "";
    private boolean mPullLoading;
    private boolean mRefreshing;
    private boolean mEnablePullLoad;
    /**
     * -1 marks that no ACTION_DOWN has been seen since the last release.
     */
    private float mDownY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mHeaderView = newBar(context);
        mHeaderView.setVisibility(GONE);
        // Added as not selectable, so the header still takes adapter position 0 but is not treated
        // as a normal item.
        addHeaderView(mHeaderView, null, false);
        mFooterView = newBar(context);
        mFooterView.setText("查看更多");
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        super.setOnScrollListener(this);
    }

    private TextView newBar(Context context) {
        TextView tv = new TextView(context);
        // Padding of 12 dp converted with the display density; for example, density 3 gives 36 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // The count check keeps the footer from being added twice when enable is true on
            // repeated calls.
            if (getFooterViewsCount() == 0) {
                addFooterView(mFooterView, null, false);
            }
            mFooterView.setText("查看更多");
        } else if (getFooterViewsCount() > 0) {
            removeFooterView(mFooterView);
        }
    }

    public void setRefreshTime(String time) {
        // Null is stored as empty, so the length check in startRefresh never sees null.
        mRefreshTime = time == null ? "" : time;
    }

    /** 显示刷新头并回调 onRefresh */
    public void autoRefresh() {
        startRefresh();
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeaderView.setVisibility(GONE);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooterView.setText("查看更多");
    }

    private void startRefresh() {
        // While a refresh is running, further pulls and autoRefresh calls are ignored until
        // stopRefresh clears the flag.
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mHeaderView.setText("正在刷新..." + (mRefreshTime.length() == 0 ? "" : "\n上次更新：" + mRefreshTime));
        mHeaderView.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Load-more is refused while disabled, while a load is already running, or during a
        // refresh; stopLoadMore clears mPullLoading.
        if (!mEnablePullLoad || mPullLoading || mRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Raw Y measures the finger's travel on screen. For example, a down at 400 and an
                // up at 530 give 130 > 120, which refreshes if position 0, the header, is the
                // first visible row.
                if (mDownY >= 0 && getFirstVisiblePosition() == 0
                        && ev.getRawY() - mDownY > PULL_DISTANCE) {
                    startRefresh();
                }
                mDownY = -1;
                break;
        }
        // The event still reaches ListView, so the list scrolls normally during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and the footer. With 10 items and both bars the last index
        // is 11, so the footer itself has to be in view.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /** 刷新、加载更多的回调 */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
