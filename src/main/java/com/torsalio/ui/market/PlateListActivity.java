/*
 * Hosts four plate tabs in a ViewPager linked to a TabLayout, with each tab a PlateBlockFragment
 * of a different block type. launch clamps a negative tab index to 0 and passes the index as an
 * extra. onCreate builds the tabs and then selects that index if it is in range. The titles and
 * block types are matched by position: the third tab gets type 4 and the fourth tab gets type 3.
 */
package com.torsalio.ui.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;

import java.util.ArrayList;
import java.util.List;

public class PlateListActivity extends BaseActivity {


    private LayoutTitle titleLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * This is the extra key shared by launch and onCreate.
     */
    public static String tabIndexStr = "tabindex";
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();



    public static void launch(Context context,int tabIndex) {
        // Negative indexes become 0 here. An index that is too large is ignored later in onCreate.
        if(tabIndex<0) {
            tabIndex = 0;
        }
        Intent intent = new Intent(context,PlateListActivity.class);
        intent.putExtra(tabIndexStr,tabIndex);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_plate_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);
        int tabIndex = getIntent().getIntExtra(tabIndexStr,0);
        initViews();
        // An index past the last tab leaves the pager on its first page.
        if(tabIndex<fragments.size()) {
            viewPager.setCurrentItem(tabIndex);
        }

    }


    private void initViews() {
        titleLayout = (LayoutTitle) findViewById(R.id.layout_title);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        NormalTitleBar titleBar = new NormalTitleBar(mSelfActivity);
        titleBar.setTitle(getString(R.string.plate));
        titleLayout.setAdapter(titleBar);

        initTabs();
    }

    private void initTabs() {
        //初始化标题（TabLayout的Tab标题）
        titles.clear();
        titles.add("全部");
        titles.add("行业");
        titles.add("概念");
        titles.add("地区");

        //初始化Fragment
        fragments.clear();
        PlateBlockFragment f = PlateBlockFragment.newInstance(1);
        fragments.add(f);
        f = PlateBlockFragment.newInstance(2);
        fragments.add(f);
        f = PlateBlockFragment.newInstance(4);
        fragments.add(f);
        f = PlateBlockFragment.newInstance(3);
        fragments.add(f);
        //新建适配器
        PlatePagerAdapter adapter = new PlatePagerAdapter(getSupportFragmentManager(), fragments, titles);
        //设置Adapter
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
        //关联TabLayout
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * The adapter holds the activity's own lists and not copies, so changes to those lists show up
     * here.
     */
    private static class PlatePagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;
        public PlatePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return (fragments == null||fragments.isEmpty()) ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // This depends on titles having an entry for every fragment position.
            return titles.get(position);
        }
    }
}
