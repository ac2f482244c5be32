/*
 * Wraps the adapter given to setAdapter in MenuAdapter, which puts each row's view in a SwipeRow
 * with one TextView per menu item placed beyond the row's visible width. handleSwipe is called
 * from both touch methods and keeps the gesture state in fields. It picks the touched row on
 * ACTION_DOWN, takes over once the drag is mostly horizontal, scrolls that row, and snaps it open
 * or shut on release. mOpenRow remembers the single open row. That row closes when another row is
 * touched, when a menu click is not kept open, or when the row is bound to new data.
 */
package com.zalsania.pulltorefreshswipelistview.refresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可左滑露出菜单的 ListView：每行由 SwipeMenuCreator 按行类型建菜单，横向拖动超过菜单一半松手即展开，
 * 点菜单项回调 OnMenuItemClickListener（返回 false 时收起）。
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;
	/**
	 * mTouchRow is the row under the current gesture, or null; mOpenRow holds at most one open
	 * row.
	 */
	private SwipeRow mTouchRow, mOpenRow;
	private int mTouchPosition;
	private float mDownX, mDownY;
	/**
	 * The row's scrollX at ACTION_DOWN, so dragging a row that is already open continues from
	 * where it is.
	 */
	private int mStartScroll;
	private boolean mSwiping;
	private int mTouchSlop;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mOnSwipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// handleSwipe also runs on events passing through interception, so a swipe is noticed even
		// when a child would take the move.
		return handleSwipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Captured first, because handleSwipe may turn mSwiping on for this event.
		boolean wasSwiping = mSwiping;
		if (handleSwipe(ev)) {
			// On the event that starts a swipe, ListView gets a CANCEL copy so it drops any
			// pending press, click or scroll; the copy is recycled and ev is left unchanged.
			if (!wasSwiping) {
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** 处理横向拖动；正在拖动时返回 true，列表不再自己处理这些事件 */
	private boolean handleSwipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (mSwiping) {
					return true;
				}
				mDownX = ev.getX();
				mDownY = ev.getY();
				mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
				// For INVALID_POSITION, getChildAt returns null, and header or footer views are
				// not SwipeRows, so in both cases mTouchRow is null and no swipe starts.
				View child = getChildAt(mTouchPosition - getFirstVisiblePosition());
				mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
				if (mOpenRow != null && mOpenRow != mTouchRow) {
					mOpenRow.smoothScrollTo(0);
					mOpenRow = null;
				}
				mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
				return false;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - mDownX;
				// A swipe starts only on a row that has a menu, and only after a move past the
				// slop that is more horizontal than vertical.
				if (!mSwiping && mTouchRow != null && mTouchRow.menuWidth() > 0
						&& Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
					mSwiping = true;
					getParent().requestDisallowInterceptTouchEvent(true);
					if (mOnSwipeListener != null) {
						mOnSwipeListener.onSwipeStart(mTouchPosition);
					}
				}
				if (mSwiping) {
					// The scroll follows the finger from mStartScroll, clamped to the range 0 to
					// menuWidth. With a menu of 200 and a start of 0, dx -250 gives 250, which is
					// held at 200; on a row open at 200, dx 80 gives 120.
					mTouchRow.scrollTo(Math.max(0, Math.min(mTouchRow.menuWidth(), (int) (mStartScroll - dx))), 0);
				}
				return mSwiping;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!mSwiping) {
					return false;
				}
				mSwiping = false;
				// The row opens only past half: with a menu width of 200, scrollX 101 opens it and
				// 100 closes it.
				boolean open = mTouchRow.getScrollX() > mTouchRow.menuWidth() / 2;
				mTouchRow.smoothScrollTo(open ? mTouchRow.menuWidth() : 0);
				mOpenRow = open ? mTouchRow : null;
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeEnd(mTouchPosition);
				}
				return true;
			default:
				return mSwiping;
		}
	}

	private void onMenuClick(SwipeRow row, int index) {
		// With no listener, or when the listener returns false, the row closes.
		boolean keepOpen = mOnMenuItemClickListener != null
				&& mOnMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
		if (!keepOpen) {
			row.smoothScrollTo(0);
			mOpenRow = null;
		}
	}

	/** 给适配器的每一行套上菜单 */
	private class MenuAdapter extends BaseAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeRow row;
			// A recycled row keeps its menu; ListView only hands back rows of the same view type,
			// which getItemViewType forwards, so the menu still matches.
			if (convertView instanceof SwipeRow) {
				row = (SwipeRow) convertView;
				// The wrapped adapter gets the old content as its convertView, and if it returns a
				// different view, that view replaces child 0.
				View content = mAdapter.getView(position, row.getChildAt(0), row);
				if (content != row.getChildAt(0)) {
					row.removeViewAt(0);
					row.addView(content, 0);
				}
			} else {
				SwipeMenu menu = new SwipeMenu(getContext());
				menu.setViewType(mAdapter.getItemViewType(position));
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				row = new SwipeRow(getContext(), mAdapter.getView(position, null, parent), menu);
			}
			// Updated on every bind so that clicks report the row's current position.
			row.position = position;
			// A rebound row is shown closed, and because the open row now shows another item, it
			// no longer counts as open.
			row.scrollTo(0, 0);
			if (row == mOpenRow) {
				mOpenRow = null;
			}
			return row;
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}
	}

	/** 一行：左边是原来的内容，右边紧挨着菜单，靠 scrollX 露出菜单 */
	private class SwipeRow extends ViewGroup {
		final SwipeMenu menu;
		int position;

		SwipeRow(Context context, View content, SwipeMenu menu) {
			super(context);
			this.menu = menu;
			addView(content);
			// Menu views follow the content in item order, and index is copied into a final
			// variable so each click listener reports its own item.
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				final int index = i;
				SwipeMenuItem item = menu.getMenuItems().get(i);
				TextView tv = new TextView(context);
				tv.setGravity(Gravity.CENTER);
				tv.setText(item.getTitle());
				tv.setTextSize(item.getTitleSize());
				tv.setTextColor(item.getTitleColor());
				if (item.getBackground() != 0) {
					tv.setBackgroundResource(item.getBackground());
				}
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onMenuClick(SwipeRow.this, index);
					}
				});
				addView(tv, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			}
		}

		/**
		 * Sums the configured item widths, not the measured ones.
		 */
		int menuWidth() {
			int width = 0;
			for (SwipeMenuItem item : menu.getMenuItems()) {
				width += item.getWidth();
			}
			return width;
		}

		void smoothScrollTo(int x) {
			// Animates the scrollX property over 200ms through setScrollX.
			ObjectAnimator.ofInt(this, "scrollX", x).setDuration(200).start();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			View content = getChildAt(0);
			LayoutParams lp = content.getLayoutParams();
			// The content gets an exact height only when its layout params give a positive one;
			// otherwise it picks its own height with no limit.
			int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			content.measure(widthMeasureSpec, heightSpec);
			int height = content.getMeasuredHeight();
			for (int i = 1; i < getChildCount(); i++) {
				View v = getChildAt(i);
				// Each menu view gets exactly its item width and the content's height.
				v.measure(MeasureSpec.makeMeasureSpec(v.getLayoutParams().width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
			// The row is only as wide as the content, so the menu lies outside the row until it is
			// scrolled in.
			setMeasuredDimension(content.getMeasuredWidth(), height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int left = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View v = getChildAt(i);
				v.layout(left, 0, left + v.getMeasuredWidth(), v.getMeasuredHeight());
				left += v.getMeasuredWidth();
			}
		}
	}
}
