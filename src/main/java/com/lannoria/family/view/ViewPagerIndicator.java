/*
 * Tab strip for a ViewPager. setTabItemTitles builds one weighted TextView per title, and
 * setViewPager links the pager. The pager's callbacks then recolor the selected title and move an
 * underline that dispatchDraw draws. Call setVisibleTabCount before setTabItemTitles, and
 * setTabItemTitles before setViewPager, because the weight sum and the first highlight read the
 * state that exists at that moment.
 */
package com.lannoria.family.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 与 ViewPager 联动的标签指示器：一行标题，当前页标题高亮并在下方画线，点击标题切换页面
 */
public class ViewPagerIndicator extends LinearLayout {
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#00a6f7");

    /**
     * Minimum number of slots the width is split into. With fewer titles, each tab keeps the width
     * of one slot and the space at the end stays empty.
     */
    private int visibleTabCount = 4;
    /**
     * Page index plus the fraction of the current swipe. For example, 1.5 is halfway from page 1
     * to page 2, and the underline follows this value.
     */
    private float offset;
    private ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        paint.setColor(COLOR_SELECTED);
    }

    public void setVisibleTabCount(int count) {
        visibleTabCount = count;
    }

    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tv = new TextView(getContext());
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER);
            tv.setText(titles.get(i));
            tv.setTextColor(COLOR_NORMAL);
            final int pos = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(pos);
                    }
                }
            });
            addView(tv);
        }
        // Each tab has weight 1, so with 3 titles and a sum of 4, each tab takes a quarter of the
        // width and the last quarter stays empty.
        setWeightSum(Math.max(visibleTabCount, titles.size()));
    }

    public void setViewPager(ViewPager pager, int pos) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                offset = position + positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                highLight(position);
            }
        });
        pager.setCurrentItem(pos);
        // Set directly so the underline starts at pos before any scroll callback arrives.
        offset = pos;
        highLight(pos);
    }

    /**
     * Casts every child to TextView, which holds because setTabItemTitles removes all views and
     * then adds only TextViews.
     */
    private void highLight(int pos) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == pos ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        // Uses the same divisor as the weight sum, so the underline lines up with the tabs. For
        // example, width 800 with 4 slots gives tabWidth 200; offset 1.5 then gives left 300 + 50
        // = 350 and right 450, drawn as a bar 6 px tall at the bottom.
        float tabWidth = getWidth() / (float) Math.max(visibleTabCount, getChildCount());
        float left = offset * tabWidth + tabWidth / 4;
        canvas.drawRect(left, getHeight() - 6, left + tabWidth / 2, getHeight(), paint);
    }
}
