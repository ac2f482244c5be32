/*
 * Callback that receives a SwipeMenu so the implementer can fill it.
 */
package com.zalsania.pulltorefreshswipelistview.refresh;

/**
 * 菜单创建监听
 * @Description: 菜单创建监听
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
