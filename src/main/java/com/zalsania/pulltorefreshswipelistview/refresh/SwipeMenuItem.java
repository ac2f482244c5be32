/*
 * A plain, settable description of one menu button; each SwipeMenuListView row builds one TextView
 * from each item.
 */
package com.zalsania.pulltorefreshswipelistview.refresh;

import android.content.Context;
import android.graphics.Color;

/**
 * 侧滑菜单中的一项：背景色资源、宽度（px）、文字及其大小（sp）和颜色。
 */
public class SwipeMenuItem {

	private Context mContext;
	/**
	 * 0 means no background, because rows only apply a non-zero value.
	 */
	private int background;
	/**
	 * Defaults to 0, which gives the button no width; both a row's menu width and its open
	 * threshold come from the sum of these widths.
	 */
	private int width;
	private String title;
	/**
	 * Passed to TextView.setTextSize, which reads it as sp.
	 */
	private int titleSize = 15;
	private int titleColor = Color.WHITE;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public int getBackground() {
		return background;
	}

	/** @param resId 颜色或图片资源 */
	public void setBackground(int resId) {
		background = resId;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
