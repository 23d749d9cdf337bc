/*
 * Hosts a five-page market screen in which a TabLayout and a ViewPager keep each other's selection
 * in step. Only the first two pages, kept in fields, have refresh timers managed here. Selecting
 * page 0 or 1 starts that page's timer and stops the other's, onResume starts both timers, and
 * onStop stops both half a second later. The fragment registers with ActivityListenerRegistry in
 * onCreateView and unregisters in onDestroy, and each notification refreshes the action bar
 * message button. TabItemMarketFactory adds, shows or hides a FragmentMarket under one fragment
 * tag.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsalio.adapter.title.ModeTitleBar;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.base.SearchActionBarFragment;
import com.torsalio.callback.ActivityNotifier;
import com.torsalio.dao.SecuritiesDetailsListDao;
import com.torsalio.navigation.ActivityListenerRegistry;
import com.torsalio.tgw.R;
import com.torsalio.ui.market.FundListFragment;
import com.torsalio.ui.market.GlobalIndexFragment;
import com.torsalio.ui.market.MarketPlateFragment;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LayoutTitle;

/**
 * 行情综合页
 */

public class FragmentMarket extends SearchActionBarFragment implements ActivityNotifier {
    private static final String TAG = FragmentMarket.class.getSimpleName();
    /**
     * Tag under which TabItemMarketFactory adds and looks up the FragmentMarket instance; it is
     * also the name the factory reports.
     */
    public static final String TAB_ITEM_NAME = "market";
    private View view = null;
    private TabLayout tab;
    private ViewPager viewPager;
    private BaseActivity selfContext = null;
    private LayoutTitle layoutTitle;
    private ModeTitleBar fragmentMainTitleAdapter;
    private static final String DAODATAFORDETAILS = "daodatafordetails";
    /**
     * These two pages are kept as fields because the page and lifecycle handlers start and stop
     * their timers. The other three pages are held only by the adapter's array.
     */
    private FragmentMarketSelection fragmentMarketSelection = null;
    private FragmentMarketHuShen fragmentMarketHuShen = null;
    /**
     * Tab labels in page order. Their count sets both the number of tabs and the pager's getCount,
     * so it must equal the five entries in the fragment array.
     */
    private String[] title = {"自选", "沪深", "板块", "全球", "基金"};

    private void setCurrentViewPager(int index) {
        if(viewPager != null)
            viewPager.setCurrentItem(index);
    }

    @Override
    public void notifyAllActivity(int msgId) {
        LogUtil.log(TAG,"收到 "+ "FragmentMarket");
        setActionBarMsgButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityListenerRegistry.getInstance().addActivityListener(this);
        view = inflater.inflate(R.layout.fragment_market, container, false);
        // Has to be set before initData, where ModeTitleBar receives it.
        selfContext = (BaseActivity) getActivity();
        initView();
        initData();
        initEvent();
        initActionBar();
        initReq();
        initResp();
        return view;
    }

    private void initResp() {

    }

    private void initReq() {

    }

    private void initActionBar() {

    }

    public void initView() {
        layoutTitle = (LayoutTitle) view.findViewById(R.id.fragment_market_title);
        tab = (TabLayout) view.findViewById(R.id.fragment_market_tab);
        viewPager = (ViewPager) view.findViewById(R.id.fragment_market_viewpager);
    }

    public void initData() {
        fragmentMainTitleAdapter = new ModeTitleBar(selfContext, 2);
        layoutTitle.setAdapter(fragmentMainTitleAdapter);
        initTabAndViewpager();
    }

    private void initTabAndViewpager() {

        FragmentManager fm = getFragmentManager();
        // With five pages, a limit of 5 keeps every page in memory, so no page is destroyed when
        // it scrolls out of view.
        viewPager.setOffscreenPageLimit(5);
        // After the host is recreated, the fragment manager already holds the pager's fragments
        // under these tags. Reusing them keeps the two fields pointing at the instances the pager
        // actually shows, not at fresh copies. The base adapter also looks up a tag before calling
        // getItem, so the new plate, index and fund instances are used only when no tagged
        // fragment exists.
        Fragment existingSelection = fm.findFragmentByTag(makePagerTag(0));
        Fragment existingHuShen = fm.findFragmentByTag(makePagerTag(1));
        fragmentMarketSelection = existingSelection instanceof FragmentMarketSelection
                ? (FragmentMarketSelection) existingSelection : new FragmentMarketSelection();
        fragmentMarketHuShen = existingHuShen instanceof FragmentMarketHuShen
                ? (FragmentMarketHuShen) existingHuShen : new FragmentMarketHuShen();
        MarketPlateFragment marketPlateFragment = MarketPlateFragment.newInstance();
        GlobalIndexFragment globalIndexFragment = GlobalIndexFragment.newInstance();
        FundListFragment fundListFragment = FundListFragment.newInstance();
        BaseFragment[] list_fragment = new BaseFragment[]{fragmentMarketSelection, fragmentMarketHuShen, marketPlateFragment,
                globalIndexFragment,fundListFragment};
        // Tabs are added in the same order as list_fragment, so a tab's index equals its page's
        // index. onPageSelected relies on this when it calls getTabAt.
        for (int i = 0; i < title.length; i++) {
            tab.addTab(tab.newTab().setText(title[i]));
        }
        Find_tab_Adapter fragAdapter = new Find_tab_Adapter(fm, list_fragment, title);
        viewPager.setAdapter(fragAdapter);

    }

    private String makePagerTag(int position) {
        // Matches the tag FragmentPagerAdapter gives the fragments it adds, with item id equal to
        // position because Find_tab_Adapter keeps the default getItemId. For a pager id of 7, the
        // second page is "android:switcher:7:1".
        return "android:switcher:" + viewPager.getId() + ":" + position;
    }

    private void initEvent() {
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabSelected) {
                int position = tabSelected.getPosition();
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tab.getTabAt(position).select();
                // Only the visible one of the first two pages polls: page 0 runs the selection
                // timer and stops the other, and page 1 does the reverse. Any page from 2 to 4,
                // for example 3, stops both timers and calls setaCache on both.
                if (position == 0) {
                    fragmentMarketSelection.setTimerTask();
                    fragmentMarketHuShen.clearTimer();
                    fragmentMarketHuShen.setaCache();
                }else if (position == 1) {
                    fragmentMarketHuShen.setTimerTask();
                    fragmentMarketSelection.clearTimer();
                    fragmentMarketSelection.setaCache();
                }else{
                    fragmentMarketSelection.clearTimer();
                    fragmentMarketSelection.setaCache();
                    fragmentMarketHuShen.clearTimer();
                    fragmentMarketHuShen.setaCache();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onStop() {
        LogUtil.log(TAG, "onStop");
        super.onStop();
        // The timers stop half a second after onStop, through the view's message queue, not at
        // once.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                onStopChangedData();
            }
        }, 500);
    }

    @Override
    public void onResume() {
        LogUtil.log(TAG, "onResume");
        super.onResume();
        // Both timers restart whatever page is showing; onPageSelected narrows this only at the
        // next page change.
        onResumeChangedData();
    }

    @Override
    public void onPause() {
        LogUtil.log(TAG, "onPause");
        super.onPause();
    }

    private void onStopChangedData() {
        fragmentMarketHuShen.clearTimer();
        fragmentMarketHuShen.setaCache();
        fragmentMarketSelection.clearTimer();
        fragmentMarketSelection.setaCache();
    }

    private void onResumeChangedData() {
        fragmentMarketSelection.setTimerTask();
        fragmentMarketHuShen.setTimerTask();

    }

    private void setUpDownStateData(SecuritiesDetailsListDao securitiesDetailsListDao) {


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityListenerRegistry.getInstance().removeActivityListener(this);
    }

    public class Find_tab_Adapter extends FragmentPagerAdapter {
        private FragmentManager fm;
        private String[] list_Title;
        private BaseFragment[] list_fragment;

        public Find_tab_Adapter(FragmentManager fm, BaseFragment[] list_fragment, String[] list_title) {
            super(fm);
            this.fm = fm;
            this.list_fragment = list_fragment;
            this.list_Title = list_title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance. The base adapter calls this only for positions that
            // have no tagged fragment in fm yet.
            return list_fragment[position];
        }

        @Override
        public int getCount() {
            return list_Title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position is already below getCount, so the modulo leaves it unchanged; with five
            // titles, 7 would map to 2.
            return list_Title[position % list_Title.length];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged detach and re-instantiate every page. The
            // base adapter then re-attaches the fragment already tagged for each position.
            return POSITION_NONE;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);

    }

    public static class TabItemMarketFactory implements ActivityMain.TabItemInterface {
        @Override
        public String getTabItemName() {
            return TAB_ITEM_NAME;
        }

        @Override
        public int getTabItemTitleResId() {
            return R.string.title_market;
        }

        @Override
        public int getTabItemIconResId() {
            return R.drawable.selector_main_tab_qoute;
        }

        @Override
        public void tabItemActivity(final FragmentActivity activity,
                                    FragmentTransaction ft, final boolean requestByUser) {
            // Looks up the single instance by TAB_ITEM_NAME, so repeated tab switches reuse it.
            Fragment fragment = activity.getSupportFragmentManager()
                    .findFragmentByTag(TAB_ITEM_NAME);

            // A call the user did not request only hides an existing instance and never creates
            // one. A user request adds a new FragmentMarket to real_tab_content, or shows the one
            // that exists. The transaction is left for the caller to commit.
            if (!requestByUser) {
                if (fragment != null) {
                    ft.hide(fragment);
                }
            } else {
                if (fragment == null) {
                    fragment = new FragmentMarket();
                    ft.add(R.id.real_tab_content, fragment, TAB_ITEM_NAME);
                } else {
                    ft.show(fragment);
                }
            }


        }

    }
}
