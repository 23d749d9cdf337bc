/*
 * Builds a scrollable set of strategy tabs, one StrategyDynamicFragment per column returned by a
 * risk-room request, and keeps the tab strip and ViewPager in step. onCreateView inflates the
 * layout, reads the service parameters, wires the listeners and starts the request. An accepted
 * reply stores infoList, and setupTabs rebuilds the titles, fragments and beans. Those three lists
 * are filled together, so the same index names a tab, its page and its column bean, which the page
 * listener uses when reporting analytics events.
 */
package com.torsalio.ui.investservice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsalio.base.BaseFragment;
import com.torsalio.api.course.RiskRoomRequest;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.dao.InvestParamsDao;
import com.torsalio.dao.ReportTypeResultDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrategyTabFragment extends BaseFragment {

    private View rootView;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private InvestParamsDao params;
    /**
     * tabTitles, tabFragments and tabBeans are index-aligned. setupTabs clears and refills all
     * three in one pass.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> tabFragments = new ArrayList<>();
    private List<ReportTypeResultDao.DataBean.InfoBean> tabBeans = new ArrayList<>();

    /**
     * Columns from the latest accepted reply, including any that setupTabs skips.
     */
    private List<ReportTypeResultDao.DataBean.InfoBean> infoList;

    public static StrategyTabFragment newInstance(InvestParamsDao params) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(InvestParamsDao.class.getSimpleName(), params);
        StrategyTabFragment fragment = new StrategyTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(selfContext).inflate(R.layout.fragment_strategy, null);
        // Views are found before setupListeners uses them, and params is read before requestTabs
        // needs it.
        findViews();
        readArguments();
        setupListeners();
        requestTabs();
        return rootView;
    }


    private void findViews() {
        tabLayout= (TabLayout) rootView.findViewById(R.id.tab_layout );
        viewPager= (ViewPager) rootView.findViewById(R.id.view_pager );
    }



    private void requestTabs(){
        // Sends the product id, the user's risk type, a fixed 1, the login user id and the service
        // id. Replies are passed to handleResult.
        RiskRoomRequest.submitRiskFile(params.getProductid(),params.getSustomerRiskType(), 1, AppCommonUtils.getLoginUserId(), params.getServiceid(), new ResponseCallback() {
            @Override
            public void onResoponse(Object t) {
                handleResult((ReportTypeResultDao) t);
            }
            @Override
            public void onError(Throwable e) {
            }

            public void handleResult(ReportTypeResultDao reportTypeResultDao){
                // Tabs are built only when ret is 200, the data code is 0 and info is non-null.
                // Any other reply leaves the tabs as they were.
                if (reportTypeResultDao != null && reportTypeResultDao.getRet() == 200) {
                    if (reportTypeResultDao.getData() != null && reportTypeResultDao.getData().getCode() == 0) {
                        if (reportTypeResultDao.getData().getInfo() != null) {
                            infoList = reportTypeResultDao.getData().getInfo();
                            int size = infoList.size();
                            setupTabs();

                        }
                    }
                }
            }
        });

    }



    private void setupTabs(){
        tabTitles.clear();
        tabFragments.clear();
        tabBeans.clear();
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // size counts every column, skipped ones included, so the offscreen limit below is at
        // least the number of pages.
        int size = infoList.size();
        for (int i = 0; i < size; i++) {
            ReportTypeResultDao.DataBean.InfoBean bean = infoList.get(i);
            String typeName = bean.getTypeName();
            //如果服务过期并且为持仓追综跳过
            if(params.getIsLimit()==0 && selfContext.getResources().getString(R.string.invest_service_chicangzhuizong).equals(typeName)){
                continue;
            }
            tabTitles.add(typeName);
            tabLayout.addTab(tabLayout.newTab().setText(typeName));
            // Each tab gets its own fragment with dynamic type "1" and its column bean, which that
            // fragment sends with its requests.
            tabFragments.add(StrategyDynamicFragment.newInstance(params, bean,"1"));
            tabBeans.add(bean);

        }
        // The adapter is given the tabFragments list itself, so its page count and items follow
        // that list.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager(), tabFragments);
        viewPager.setAdapter(adapter);
        // With a limit of at least the page count, the ViewPager keeps every page it has created
        // instead of destroying distant ones.
        viewPager.setOffscreenPageLimit(size);
        viewPager.setCurrentItem(0);

    }



    private void readArguments() {
        params = (InvestParamsDao) getArguments().getSerializable(InvestParamsDao.class.getSimpleName());
    }

    private void setupListeners() {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Tab taps drive the pager, and onPageSelected drives the tab strip, so swipes and
                // taps keep both in step.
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
                // The tab at a page's index is that page's tab, because tabs and fragments are
                // added together.
                tabLayout.getTabAt(position).select();

                Map<String, Object> data = new HashMap<>(5);
                data.put("action", "click_touservice_consultdynamic");
                // The bounds check stops a page position past the shown tabs from being read. The event
                // is still sent, just without column fields.
                if(position < tabBeans.size()){
                    ReportTypeResultDao.DataBean.InfoBean bean = tabBeans.get(position);
                    if(bean != null){
                        data.put("columnname", bean.getTypeName());
                        data.put("columnid", bean.getID());
                    }
                }
                // Every page change sends one event with a fixed action, plus the column name and
                // id taken from tabBeans at the same position.
                buriedPointProxy.onEvent(selfContext, data);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Serves the pre-built fragments by position rather than creating new ones in getItem.
     */
    class FragmentTabAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
