package com.torsalio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torsalio.base.BaseFragment;

import java.util.ArrayList;

/**
 * 大赛ViewPager的Adapter
 */
public class ContestPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<String> titles;
    private ArrayList<BaseFragment> fragments;

    public ContestPagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.titles = titles;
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

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
