/*
 * Stand-in for jude RollViewPager (com.jude:rollviewpager), which no registry serves: what shows
 * which page is current.
 */
package com.jude.rollviewpager;

public interface HintView {
    void initView(int length);

    void setCurrent(int current);
}
