/*
 * Gives a ViewPager its pages in list order from a list of fragments, with the page count equal to
 * the list size.
 */
package com.lannoria.family.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 列表适配器
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * Pager position i maps to fragments.get(i); the caller's list is kept as given rather than
     * copied.
     */
    private List<Fragment> fragments;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
