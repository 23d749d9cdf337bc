package com.torsalio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torsalio.base.BaseFragment;
import com.torsalio.dao.marketnewsDao.NewsInfo;

import java.util.ArrayList;

/**
 * 资讯栏目ViewPager的Adapter，标题是栏目名称
 */
public class NewsPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<NewsInfo> newsInfos;
    private ArrayList<BaseFragment> fragments;

    public NewsPagerAdapter(FragmentManager fm, ArrayList<NewsInfo> newsInfos, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.newsInfos = newsInfos;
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

    /** Pages are told apart by column, so a reload's new column does not get the page an old one held there. */
    @Override
    public long getItemId(int position) {
        return newsInfos.get(position).getColumnName().hashCode();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return newsInfos.get(position).getColumnName();
    }
}
