/*
 * Callback for a tapped swipe-menu item, given the row position, the menu and the item index.
 */
package com.zalsania.pulltorefreshswipelistview.refresh;

/**
 * 菜单点击监听
 * @Description: 菜单点击监听
 */
public interface OnMenuItemClickListener {
	void onMenuItemClick(int position, SwipeMenu menu, int index);
}
