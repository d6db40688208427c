/*
 * Feeds a ViewPager from two parallel arrays of fragments and titles. The page count comes from
 * fragments.length, so titles needs at least as many entries or getPageTitle throws
 * ArrayIndexOutOfBoundsException.
 */
package com.norvemex.purchase.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager of fixed fragments; page N shows fragments[N] under titles[N].
 */
public class PageVPAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private Fragment[] fragments;

    public PageVPAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance each time; FragmentPagerAdapter asks only when it has no
        // fragment for that position yet.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
