/*
 * Supplies a ViewPager with one fragment per page, taken from a list the caller passes in, and
 * reports the list size as the page count.
 */
package com.veltavex.shanghutong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager的页面适配器：每页一个Fragment
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list is stored as is, not copied, so later changes to it change the pages and
     * the page count.
     */
    private ArrayList<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must lie between 0 and size minus 1, or ArrayList.get throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
