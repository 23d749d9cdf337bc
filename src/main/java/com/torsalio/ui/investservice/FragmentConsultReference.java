/*
 * Shows report tabs over a ViewPager of ServiceMessageFragment pages, all built from the
 * InvestParamsDao that newInstance stores in the arguments. initialize reads that argument, wires
 * the tab and page listeners, and then adds tabs and pages. The same versionsID test decides both
 * the fifth tab and the fifth page, so tabs and pages stay paired by index. With null params, no
 * tabs or pages are created.
 */
package com.torsalio.ui.investservice;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torsalio.base.BaseFragment;
import com.torsalio.dao.InvestParamsDao;
import com.torsalio.tgw.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentConsultReference extends BaseFragment {

    public static final String TAG = FragmentConsultReference.class.getSimpleName();

    public static final String[] REPORT_TABS = {"全部", "日报", "周报", "月报"};
    public static final String[] REPORT_TABS_WITH_SPECIAL = {"全部", "日报", "周报", "月报", "专案"};

    public static FragmentConsultReference newInstance(InvestParamsDao params) {
        Bundle bundle = new Bundle();
        // The dao is stored as a Serializable under the class's simple name, and readArguments
        // reads it back with exactly that key.
        bundle.putSerializable(InvestParamsDao.class.getSimpleName(), params);
        FragmentConsultReference fragment = new FragmentConsultReference();
        fragment.setArguments(bundle);
        return fragment;
    }

    private Unbinder unbinder;
    private InvestParamsDao params;
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.view_pager) ViewPager viewPager;
    /**
     * This list is shared by reference with ReferencePagerAdapter, whose getCount and getItem read
     * it directly.
     */
    private List<Fragment> fragments;

    public FragmentConsultReference() {
        fragments = new ArrayList<>();
    }

    @Override protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consult_reference, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override protected void initialize(Bundle savedInstanceState) {
        readArguments();
        setupTabListeners();
        // MODE_FIXED gives the four or five tabs equal widths instead of a scrolling strip.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        List<String> tabs = Arrays.asList(REPORT_TABS);
        if (params != null) {
            // Any versionsID other than 3 selects the five-title list. The same test further down
            // adds the fifth page. For example, versionsID 3 gives four tabs and four pages, and
            // versionsID 2 gives five of each.
            if (params.getVersionsID() != 3) {
                tabs = Arrays.asList(REPORT_TABS_WITH_SPECIAL);
            }
            for (int i = 0; i < tabs.size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(tabs.get(i)));
            }
            fragments.clear();
            // Page order follows tab order: the first page gets 100001, then 1, 2 and 3, and 4
            // only when the fifth tab exists.
            fragments.add(ServiceMessageFragment.newInstance(params, 100001));
            fragments.add(ServiceMessageFragment.newInstance(params, 1));
            fragments.add(ServiceMessageFragment.newInstance(params, 2));
            fragments.add(ServiceMessageFragment.newInstance(params, 3));
            if (params.getVersionsID() != 3) {
                fragments.add(ServiceMessageFragment.newInstance(params, 4));
            }
            ReferencePagerAdapter adapter = new ReferencePagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            // An offscreen limit equal to the page count keeps every page alive once it is
            // created, so switching tabs does not rebuild them.
            viewPager.setOffscreenPageLimit(tabs.size());
            viewPager.setCurrentItem(0);
        }
    }

    private void readArguments() {
        params = (InvestParamsDao) getArguments().getSerializable(InvestParamsDao.class.getSimpleName());
    }

    private void setupTabListeners() {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Tab selection drives the pager here, and onPageSelected drives the tab back,
                // which keeps the two in step whether the user taps or swipes.
                viewPager.setCurrentItem(position);
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();
                // This local map shadows the params field. position is the zero-based page index,
                // so the event reports 0 for the first tab.
                Map<String, Object> params = new HashMap<>(5);
                params.put("action", "click_touservice_insider");
                params.put("type", position);
                buriedPointProxy.onEvent(selfContext, params);
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Clears the bound views through the Unbinder saved in inflaterView. Unbinding a second
        // time would throw.
        unbinder.unbind();
    }

    class ReferencePagerAdapter extends FragmentPagerAdapter {

        /**
         * Pages come straight from the list passed in, so the page count and order follow that
         * list.
         */
        private List<Fragment> fragments;

        public ReferencePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override public int getCount() {
            return fragments.size();
        }

        @Override public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
