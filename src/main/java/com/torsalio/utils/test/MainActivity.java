/*
 * Activity that builds a three-page tabbed pager. It adds three titled tabs, fills the ViewPager
 * with three LetterFragment instances through ViewPagerAdapter, and links the tab bar to the
 * pager. A second adapter over three more LetterFragments with titles "1" to "3" is also created
 * and kept in a field. getAppBar exposes the app bar for other code.
 */
package com.torsalio.utils.test;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.torsalio.tgw.R;
import com.torsalio.widget.ViewPagerAdapter;

public class MainActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private String[] titles;
    private AppBarLayout appBar;
    private String[] secondTitles;
    private ViewPagerAdapter secondPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabLayout = (TabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        titles = new String[]{"正在直播", "课程专区", "粉丝月榜"};
        secondTitles = new String[]{"1","2","3"};
        for (int i = 0; i < titles.length; i++) {
            // setupWithViewPager later rebuilds the tabs from the pager adapter, so the tabs shown
            // depend on the titles that adapter reports.
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }
        // A limit of 3 keeps up to three pages alive on each side of the current one, so none of
        // the three pages is destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);
        Fragment[] fragments = new Fragment[]{LetterFragment.newInstance(), LetterFragment.newInstance(), LetterFragment.newInstance()};
        Fragment[] secondFragments = new Fragment[]{LetterFragment.newInstance(), LetterFragment.newInstance(), LetterFragment.newInstance()};
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so the tab bar is built from the adapter that is now attached.
        tabLayout.setupWithViewPager(viewPager);

        secondPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), secondFragments, secondTitles);

    }

    public AppBarLayout getAppBar() {
        return appBar;
    }


}
