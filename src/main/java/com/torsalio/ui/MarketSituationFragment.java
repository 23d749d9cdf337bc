/*
 * Builds four child pages and a parallel list of titles, hands both to a pager adapter on the
 * child fragment manager, and ties a tab strip to that pager. initialize must run initFragmentData
 * before initView, because the adapter and tabs are built from those two lists. A scroll listener
 * calls setTimerTask on the first page while position 0 is scrolled, and calls clearTimer and
 * setaCache on it at any other position.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsalio.base.BaseFragment;
import com.torsalio.tgw.R;
import com.torsalio.ui.market.FundListFragment;
import com.torsalio.ui.market.GlobalIndexFragment;
import com.torsalio.ui.market.MarketPlateFragment;

import java.util.ArrayList;
import java.util.List;

public class MarketSituationFragment extends BaseFragment {
    /**
     * Kept apart from mFragments so the scroll listener can reach the first page without a cast.
     */
    private FragmentMarketHuShen fragmentMarketHuShen;

    /**
     * The arguments bundle is empty; it is attached so the fragment has a non-null arguments
     * object.
     */
    public static MarketSituationFragment newInstance() {
        Bundle args = new Bundle();
        MarketSituationFragment fragment = new MarketSituationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * mTitles and mFragments are parallel: index i of each describes the same page, so they must
     * be appended together.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market_situation, container, false);
    }

    @Override
    protected void initialize(Bundle bundle) {
        super.initialize(bundle);
        initFragmentData();
        initView();
        initViewEvent();

    }

    private void initFragmentData() {

        fragmentMarketHuShen = new FragmentMarketHuShen();
        mFragments.add(fragmentMarketHuShen);
        mTitles.add("沪深");

        MarketPlateFragment fragmentPlant = MarketPlateFragment.newInstance();
        mFragments.add(fragmentPlant);
        mTitles.add("板块");

        GlobalIndexFragment fragmentWorld = GlobalIndexFragment.newInstance();
        mFragments.add(fragmentWorld);
        mTitles.add("全球");

        FundListFragment fragmentFund = FundListFragment.newInstance();
        mFragments.add(fragmentFund);
        mTitles.add("基金");

    }

    public FragmentMarketHuShen getFragmentMarketHuShen() {
        return fragmentMarketHuShen;
    }

    private void initView() {
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.vp);
        // With four pages, at most three neighbours exist, so a limit of 4 keeps every page alive
        // once created.
        viewPager.setOffscreenPageLimit(4);

        // These tabs are added in reverse, but setupWithViewPager below rebuilds the tabs from the
        // adapter's getPageTitle, so the shown order follows mFragments.
        for (int i = mFragments.size() - 1; i >= 0; i--) {
            tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(i)));
        }
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), mFragments, mTitles);

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initViewEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost visible page. While page 0 is even partly on screen,
                // setTimerTask is called on every scroll callback. For example, in a swipe from
                // page 0 to page 1 it stays 0 until the swipe ends, then the timer is cleared.
                if (position == 0) {
                    if (getFragmentMarketHuShen() != null) {
                        getFragmentMarketHuShen().setTimerTask();
                    }
                } else {
                    if (getFragmentMarketHuShen() != null) {
                        getFragmentMarketHuShen().clearTimer();
                        getFragmentMarketHuShen().setaCache();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Takes the two lists by reference, so it serves the same instances built in initFragmentData
     * rather than creating fragments in getItem.
     */
    private static class FragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the child manager does not already hold
            // the page, so each prebuilt instance is added once.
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
}
