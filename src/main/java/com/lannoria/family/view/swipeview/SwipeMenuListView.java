/*
 * Wraps the library's swipe-menu list so that callers can pass this package's creator and
 * click-listener types. Each one is adapted into the library's own interface.
 */
package com.lannoria.family.view.swipeview;

import android.content.Context;
import android.util.AttributeSet;

import com.zalsania.pulltorefreshswipelistview.refresh.SwipeMenu;
import com.zalsania.pulltorefreshswipelistview.refresh.SwipeMenuCreator;

/**
 * 侧滑菜单列表，菜单由 ISwipeMenuCreator 建；点菜单项后总是收起。
 */
public class SwipeMenuListView extends com.zalsania.pulltorefreshswipelistview.refresh.SwipeMenuListView {

	public interface OnMenuItemClickListener extends com.zalsania.pulltorefreshswipelistview.refresh.OnMenuItemClickListener {
	}

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(final ISwipeMenuCreator creator) {
		// The creator is captured and called each time a menu is built. A null creator therefore
		// fails at build time, not when it is set.
		setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				creator.create(menu);
			}
		});
	}

	public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
		setOnMenuItemClickListener(new com.zalsania.pulltorefreshswipelistview.refresh.SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				listener.onMenuItemClick(position, menu, index);
				// The wrapped listener's own result is not passed on, and the library always
				// receives false.
				return false;
			}
		});
	}
}
