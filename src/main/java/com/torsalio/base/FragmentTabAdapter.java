/*
 * Pager adapter whose pages and tab titles come from lists set after construction; until
 * setFragments is called it reports zero pages. Titles are used only when the title list is
 * non-empty and as long as the fragment list; otherwise the superclass title, null by default in
 * PagerAdapter, is returned.
 */
package com.torsalio.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    /**
     * Only stores the reference; if the pager is already showing, the caller has to call
     * notifyDataSetChanged.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        boolean isEmpty = (titles == null || titles.size() == 0) || (fragments == null || fragments.size() != titles.size());
        return isEmpty ? super.getPageTitle(position) : titles.get(position);
    }
}
