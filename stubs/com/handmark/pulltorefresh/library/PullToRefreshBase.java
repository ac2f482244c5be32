/*
 * Stand-in for handmark's Android-PullToRefresh library (com.handmark.pulltorefresh.library), which no
 * registry serves: a small working pull-to-refresh container with only the members that the app calls.
 * It wraps one view between two pull indicators. Dragging down at the wrapped view's top (or up at
 * its bottom, as the Mode allows) opens the indicator; letting go once it is fully open shows the
 * refreshing text and calls the listener, and onRefreshComplete() closes it again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one view, made by the subclass, in a vertical layout between a top and a bottom indicator,
 * with the view taking the spare height. drag() handles touches: a move past the touch slop, at an
 * edge the view cannot scroll past and that the Mode allows, picks an indicator and sets its
 * height to half the pull. Letting go once that height reaches the indicator's full height calls
 * refresh(), which holds the indicator open and calls the listener. onRefreshComplete() closes
 * both indicators.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean fromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean fromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    final LoadingLayout mHeader;
    final LoadingLayout mFooter;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private float mDownY;
    private LoadingLayout mPulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new LoadingLayout(context, "下拉刷新...");
        mFooter = new LoadingLayout(context, "上拉加载...");
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(NO_ID);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** Views that a layout puts inside this one go into the wrapped view (a ScrollView's content). */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * The library clears the other kind of listener when one is set, but this stub keeps both, and
     * refresh() then calls only the OnRefreshListener.
     */
    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        final List<LoadingLayout> layouts = new ArrayList<>();
        if (includeStart) {
            layouts.add(mHeader);
        }
        if (includeEnd) {
            layouts.add(mFooter);
        }
        return new ILoadingLayout() {
            public void setLastUpdatedLabel(CharSequence label) {
                for (LoadingLayout layout : layouts) layout.setLastUpdatedLabel(label);
            }

            public void setPullLabel(CharSequence pullLabel) {
                for (LoadingLayout layout : layouts) layout.setPullLabel(pullLabel);
            }

            public void setRefreshingLabel(CharSequence refreshingLabel) {
                for (LoadingLayout layout : layouts) layout.setRefreshingLabel(refreshingLabel);
            }

            public void setReleaseLabel(CharSequence releaseLabel) {
                for (LoadingLayout layout : layouts) layout.setReleaseLabel(releaseLabel);
            }
        };
    }

    /** Refreshes as a pull down from the top would: shows the top indicator and calls the listener. */
    public void setRefreshing() {
        refresh(mHeader);
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.pull(0);
        mFooter.pull(0);
    }

    private void refresh(LoadingLayout indicator) {
        mRefreshing = true;
        indicator.pull(indicator.mFullHeight);
        indicator.setState(LoadingLayout.REFRESHING);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mListener != null) {
            if (indicator == mHeader) {
                mListener.onPullDownToRefresh(this);
            } else {
                mListener.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return drag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down that no child took is kept too, so that a pull over an empty view is seen.
        return drag(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private boolean drag(MotionEvent event) {
        if (mRefreshing || mMode == Mode.DISABLED) {
            return false;
        }
        float dy = event.getY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPulling = null;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mPulling == null) {
                    if (dy > mTouchSlop && mMode.fromStart() && !mRefreshableView.canScrollVertically(-1)) {
                        mPulling = mHeader;
                    } else if (-dy > mTouchSlop && mMode.fromEnd() && !mRefreshableView.canScrollVertically(1)) {
                        mPulling = mFooter;
                    } else {
                        return false;
                    }
                }
                mPulling.pull((int) Math.max(0, mPulling == mHeader ? dy : -dy) / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LoadingLayout pulled = mPulling;
                mPulling = null;
                if (pulled == null) {
                    return false;
                }
                if (pulled.mState == LoadingLayout.RELEASE) {
                    refresh(pulled);
                } else {
                    pulled.pull(0);
                }
                return true;
            default:
                return false;
        }
    }

    /** A pull indicator: its height follows the pull, and its text tells what letting go will do. */
    static class LoadingLayout extends LinearLayout implements ILoadingLayout {
        static final int PULL = 0;
        static final int RELEASE = 1;
        static final int REFRESHING = 2;
        final int mFullHeight;
        int mState;
        private int mHeight;
        private final CharSequence[] mLabels;
        private final TextView mStateText;
        private final TextView mLastUpdatedText;

        LoadingLayout(Context context, CharSequence pullLabel) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            mFullHeight = (int) (60 * getResources().getDisplayMetrics().density);
            mLabels = new CharSequence[]{pullLabel, "放开刷新...", "正在载入..."};
            mStateText = new TextView(context);
            mLastUpdatedText = new TextView(context);
            mLastUpdatedText.setVisibility(GONE);
            addView(mStateText);
            addView(mLastUpdatedText);
            setState(PULL);
        }

        /**
         * The height is set at once and laid out again, with no smooth scroll as in the library;
         * the indicator shows only text, with no arrow image or progress spinner.
         */
        void pull(int height) {
            setState(height >= mFullHeight ? RELEASE : PULL);
            mHeight = height;
            requestLayout();
        }

        void setState(int state) {
            mState = state;
            mStateText.setText(mLabels[state]);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
        }

        public void setLastUpdatedLabel(CharSequence label) {
            mLastUpdatedText.setText(label);
            mLastUpdatedText.setVisibility(label == null ? GONE : VISIBLE);
        }

        public void setPullLabel(CharSequence pullLabel) {
            setLabel(PULL, pullLabel);
        }

        public void setRefreshingLabel(CharSequence refreshingLabel) {
            setLabel(REFRESHING, refreshingLabel);
        }

        public void setReleaseLabel(CharSequence releaseLabel) {
            setLabel(RELEASE, releaseLabel);
        }

        private void setLabel(int state, CharSequence label) {
            mLabels[state] = label;
            setState(mState);
        }
    }
}
