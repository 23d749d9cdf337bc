/*
 * Serves a fixed set of prebuilt fragments to a ViewPager, with tab titles taken from a parallel
 * list by the same position. The page count follows the fragment list, so the title list needs at
 * least as many entries or getPageTitle throws IndexOutOfBoundsException.
 */
package com.torsalio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torsalio.base.BaseFragment;

import java.util.ArrayList;

public class TabPagerAdapter2 extends FragmentPagerAdapter {

    private ArrayList<String> titles;
    private ArrayList<BaseFragment> fragments;

    public TabPagerAdapter2(FragmentManager fm, ArrayList<String> titles, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance at that position instead of creating a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
