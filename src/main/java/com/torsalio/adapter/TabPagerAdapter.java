/*
 * Serves a fixed array of fragments with matching titles to a ViewPager tab strip. The page count
 * comes from the titles array, so the fragments array must be at least as long.
 */
package com.torsalio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.torsalio.base.BaseFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;

    private BaseFragment[] fragments;
    private String[] titles;

    public TabPagerAdapter(FragmentManager fm, BaseFragment[] fragments,
                           String[] titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index within titles; for positions below getCount it changes
        // nothing.
        return titles[position % titles.length];
    }

    /**
     * POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged, so
     * pages are rebuilt.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
