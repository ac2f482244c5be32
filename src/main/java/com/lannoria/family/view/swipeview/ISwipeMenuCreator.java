/*
 * Callback that fills the SwipeMenu it is given with items.
 */
package com.lannoria.family.view.swipeview;

import com.zalsania.pulltorefreshswipelistview.refresh.SwipeMenu;

public interface ISwipeMenuCreator {
	void create(SwipeMenu menu);
}
