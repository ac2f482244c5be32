package com.lannoria.family.view.swipeview;

/**
 * Adds items to the supplied menu; nothing is returned.
 */
public interface ISwipeMenuCreator {
	void create(SwipeMenu menu);
}
