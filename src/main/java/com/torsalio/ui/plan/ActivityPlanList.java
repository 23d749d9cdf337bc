/*
 * Hosts three plan-list fragments in a tabbed ViewPager, plus a filter menu that keeps its
 * conditions per tab. onCreate reads the starting tab from the intent, then builds the views, the
 * tabs and the listeners in that order, and finally selects the page and title. Opening the menu
 * shows an animated mask and gives the menu the cached PlanMenuParams for the current tab,
 * creating defaults on first use. Confirming stores the params and passes their filter condition
 * to the current fragment through PlanParamsReceiver. The animationDone flag, flipped by both mask
 * animations, blocks menu toggling while the mask animates.
 */
package com.torsalio.ui.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.torsalio.base.BaseNormalActivity;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.MenuPlanList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityPlanList extends BaseNormalActivity {
    /**
     * Intent extra key for the initial tab; launch writes it and onCreate reads it.
     */
    public static final String TAB_INDEX = "tab_index";

    /**
     * Titles indexed in parallel with the pages built in initTabs; used both for the custom tab
     * views and for the screen title when a page is selected.
     */
    static final String[] TAB_TITLES = new String[]{"即将启动", "进行中", "成功结束"};
    /**
     * Plan state for each tab index, read by initParams: indexes 0, 1 and 2 map to 1, 2 and 4, the
     * same values the three fragments set as their own planState.
     */
    public static final int[] PLAN_STATES = new int[]{1, 2, 4};


    private int tabIndex = 0;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MenuPlanList menuPlanList;
    private PlanPagerAdapter pagerAdapter;
    /**
     * Keyed by the tab index as a string, e.g. tab 1 is stored under "1". An entry is created on
     * the first menu open for that tab and replaced on confirm.
     */
    private Map<String, PlanMenuParams> paramsCache = new HashMap<>();
    private Animation openAnimation;
    private Animation closeAnimation;
    private View maskView;

    /**
     * Opens the screen on the given tab, which must be 0 to 2 because onCreate indexes TAB_TITLES
     * with it.
     */
    public static void launch(Context context, int tabIndex) {
        Intent intent = new Intent(context, ActivityPlanList.class);
        intent.putExtra(TAB_INDEX, tabIndex);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_plan_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);
        // Keeps the field's initial 0 when the extra is absent; an index outside 0 to 2 makes the
        // TAB_TITLES lookup below throw.
        tabIndex = getIntent().getIntExtra(TAB_INDEX, tabIndex);
        initViews();
        initTabs();
        initListeners();
        // Must follow initTabs, because the pager has no adapter before it.
        viewPager.setCurrentItem(tabIndex);
        setTitleText(TAB_TITLES[tabIndex]);
    }

    private void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTitleText(TAB_TITLES[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Both mask animations clear animationDone when they start and set it when they end, so
        // the icon click below is ignored while either one runs.
        openAnimation = AnimationUtils.loadAnimation(ActivityPlanList.this, R.anim.plan_list_bg_alpha_open);
        closeAnimation = AnimationUtils.loadAnimation(ActivityPlanList.this, R.anim.plan_list_bg_alpha_close);
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationDone = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationDone = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        openAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationDone = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationDone = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Tapping the mask closes the menu, the same as the icon does when the menu is open.
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPlanList.closeMenu();
            }
        });
        // Starts true because no animation has run yet; without it the first icon tap would be
        // ignored.
        animationDone = true;
        // the menu only toggles while no mask animation is running
        setRightIconAndClickSecond(R.drawable.activity_invest_neican_more, new IconTextClickListener() {
            @Override
            public void onIconTextClick(View v) {
                if (animationDone) {
                    if (!menuPlanList.isMenuOpen()) {
                        menuPlanList.openMenu();
                    } else {
                        menuPlanList.closeMenu();
                    }
                }
            }
        });
    }

    private boolean animationDone;

    /**
     * Hides the mask and plays the close animation; onMenuClose calls it.
     */
    private void hideMask() {
        maskView.setVisibility(View.INVISIBLE);
        maskView.startAnimation(closeAnimation);
    }

    /**
     * Shows the mask and plays the open animation; onMenuOpen calls it.
     */
    private void showMask() {
        maskView.setVisibility(View.VISIBLE);
        maskView.startAnimation(openAnimation);
    }

    private void initTabs() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(TurnStartPlanListFragment.newInstance());
        fragments.add(WillStartPlanListFragment.newInstance());
        fragments.add(SuccessEndPlanListFragment.newInstance());
        pagerAdapter = new PlanPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        // With three pages, a limit of 3 keeps every fragment's view alive, so each tab's list and
        // query stay in place while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so the custom views can only be
        // attached after it. The adapter has no getPageTitle, so the titles come from TAB_TITLES.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabItemView = getLayoutInflater().inflate(R.layout.plan_tab_item, null);
            tab.setCustomView(tabItemView);
            TextView tvTitle = (TextView) tabItemView.findViewById(R.id.tv_title);
            tvTitle.setText(TAB_TITLES[i]);
        }
    }

    private void initViews() {
        maskView = findView(R.id.view_mask);
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.viewpager);
        menuPlanList = (MenuPlanList) findView(R.id.menu_plan_list);
        menuPlanList.setMenuListener(new PlanMenuCallback());
    }

    /**
     * Menu state for one tab: the views the menu shows, plus the filter condition. Instances live
     * in paramsCache.
     */
    public static class PlanMenuParams implements Serializable, Cloneable {
        public View headerView;
        public View contentView;
        public View footerView;

        public PlanFilterCondition params;
    }

    /**
     * Serves a fixed, pre-built list of fragments. setFragments must be called before the adapter
     * is attached, because getItem and getCount read the list.
     */
    public static class PlanPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> getFragments() {
            return fragments;
        }

        public void setFragments(List<Fragment> fragments) {
            this.fragments = fragments;
        }

        private List<Fragment> fragments;

        public PlanPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the existing instance from the list, so submitParams reaches the same
            // fragment object that initTabs built.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public class PlanMenuCallback implements MenuPlanList.MenuListener {

        @Override
        public void onMenuOpen() {
            showMask();
            // Reads the page currently shown, so each tab gets its own cached filter.
            int tabIndex = viewPager.getCurrentItem();
            // params are cached per tab
            PlanMenuParams params = paramsCache.get("" + tabIndex);
            if (params == null) {
                params = new PlanMenuParams();
                // On the first open of a tab the defaults are built, e.g. tab 2 gets planState
                // PLAN_STATES[2] = 4.
                initParams(params, tabIndex);
                paramsCache.put("" + tabIndex, params);
            }
            menuPlanList.setMenuParams(params);
        }

        @Override
        public void onMenuClose(PlanMenuParams params) {
            hideMask();
        }

        @Override
        public void onReset() {

        }

        @Override
        public void onOk(PlanMenuParams params) {
            submitParams(params);
            int tabIndex = viewPager.getCurrentItem();
            paramsCache.put("" + tabIndex, params);
        }
    }

    /**
     * Defaults match those each fragment builds in its own initQueryParams, with planState chosen
     * by tab and 15 items per page.
     */
    private void initParams(PlanMenuParams params, int planStateIndex) {
        params.params = new PlanFilterCondition();
        params.params.combinationType = 0;
        params.params.planState = PLAN_STATES[planStateIndex];
        params.params.returnRange = 0;
        params.params.sortType = 2;
        params.params.periodRange = 0;
        params.params.targetRange = 0;
        params.params.stopLossRange = 0;
        params.params.pageIndex = 0;
        params.params.pageSize = 15;
    }

    /**
     * Only a fragment that implements PlanParamsReceiver gets the condition. The same
     * PlanFilterCondition object also stays in paramsCache, so the fragment's later pageIndex
     * updates show up in the cached params too.
     */
    private void submitParams(PlanMenuParams params) {
        int tabIndex = viewPager.getCurrentItem();
        LogUtil.e(tabIndex);
        Fragment fragment = pagerAdapter.getItem(tabIndex);
        if (fragment instanceof PlanParamsReceiver) {
            PlanParamsReceiver receiver = (PlanParamsReceiver) fragment;
            receiver.applyQueryParams(params.params);
        }
    }
}
