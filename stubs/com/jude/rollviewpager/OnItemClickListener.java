/*
 * Stand-in for jude RollViewPager (com.jude:rollviewpager), which no registry serves: the
 * listener of a tap on a page.
 */
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
