/*
 * Builds one text tab per page from the pager adapter's titles inside a horizontal scroll
 * container, and switches pages when a tab is tapped. On each page change it recolors the tabs and
 * scrolls the chosen one toward the center. Calling setViewPager again rebuilds the tabs from the
 * adapter's current pages.
 */
package com.lannoria.family.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 可横向滚动的分类标签条：标签取自 ViewPager 适配器的 getPageTitle，点标签翻页，翻页时高亮当前标签。
 */
public class CategoryTabStrip extends HorizontalScrollView {

    private LinearLayout tabsContainer;
    private ViewPager pager;

    public CategoryTabStrip(Context context) {
        this(context, null);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        // Only a pager not seen before gets a page-change listener, so calling again with the same
        // pager does not stack duplicate listeners.
        boolean first = pager != viewPager;
        pager = viewPager;
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter yields an empty strip.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setPadding(30, 0, 30, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        if (first) {
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    select(position);
                }
            });
        }
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // The selected tab is drawn blue and the rest grey.
            tab.setTextColor(i == position ? 0xFF00A6F7 : 0xFF666666);
        }
        if (position < tabsContainer.getChildCount()) {
            View tab = tabsContainer.getChildAt(position);
            // Scrolls so the tab's center lines up with the strip's center. For example, a
            // 100-pixel tab at left 500 in a 400-pixel strip gives 500 - 150 = 350. The scroll
            // view keeps targets past either end inside its range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
