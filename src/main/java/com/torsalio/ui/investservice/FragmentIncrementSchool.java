/*
 * Builds a scrollable tab strip over a ViewPager. Its first page is a fixed course page, and each
 * further page is a StrategyDynamicFragment for one report type returned by a risk-file request.
 * initialize reads the arguments and wires the listeners. It then adds the first tab and the
 * adapter before sending the request, so the pager has content even when no reply arrives. A reply
 * that passes every check shows or hides mLayout and appends one tab and one page per type to the
 * same fragments list the adapter reads.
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
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torsalio.api.course.RiskRoomRequest;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.InvestParamsDao;
import com.torsalio.dao.ReportTypeResultDao;
import com.torsalio.tgw.R;
import com.torsalio.ui.FragmentTeachPublicAndSenior;
import com.torsalio.utils.AppCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 增值学府
 */

public class FragmentIncrementSchool extends BaseFragment {
    /**
     * Both lists exist from construction, so the clear calls in loadReportTypes always have a list
     * to work on.
     */
    public FragmentIncrementSchool() {
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    public static FragmentIncrementSchool newInstance(InvestParamsDao params){
        Bundle bundle = new Bundle();
        bundle.putSerializable(InvestParamsDao.class.getSimpleName(), params);
        FragmentIncrementSchool fragment = new FragmentIncrementSchool();
        fragment.setArguments(bundle);
        return fragment;
    }
    /* MEMBER VARIABLES */

    Unbinder unbinder;
    @BindView(R.id.fl_tab) FrameLayout mLayout;
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.view_pager) ViewPager viewPager;
    private InvestParamsDao params;
    private FragmentIncrementSchool.SchoolPagerAdapter pagerAdapter;
    private List<String> tabTitles;
    private List<Fragment> fragments;

    /**
     * Set only by the request callback. addReportTabs reads it, so that method must run after the
     * assignment.
     */
    private List<ReportTypeResultDao.DataBean.InfoBean> reportInfos;

    /* MEMBER VARIABLES */

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so container only supplies layout parameters and the view is
        // returned unattached.
        View view = inflater.inflate(R.layout.fragment_goldpool_strategy, container, false);
        unbinder = ButterKnife.bind(this, view);
        readArguments();
        return view;
    }

    private void readArguments() {
        params = (InvestParamsDao) getArguments().getSerializable(InvestParamsDao.class.getSimpleName());
    }

    @Override protected void initialize(Bundle savedInstanceState) {
        readParams();
        setupListeners();
        loadReportTypes();
    }

    private void loadReportTypes() {
        // Emptying both lists first means that, after this method, fragments starts with the
        // course page at index 0.
        tabTitles.clear();
        fragments.clear();
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        FragmentTeachPublicAndSenior publicAndSenior = FragmentTeachPublicAndSenior.newInstance(10001, 4, 0, params.getVersionsID());
        tabTitles.add("尊享课程");
        tabLayout.addTab(tabLayout.newTab().setText("尊享课程"));
        fragments.add(publicAndSenior);
        // The adapter holds the fragments list itself. Appending to that list and then calling
        // notifyDataSetChanged makes the new pages appear.
        pagerAdapter = new FragmentIncrementSchool.SchoolPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        RiskRoomRequest.submitRiskFile(params.getProductid(), params.getSustomerRiskType(),
                3, AppCommonUtils.getLoginUserId(), params.getServiceid(),
                new ResponseCallback() {
                    @Override public void onResoponse(Object response) {
                        handleReportTypes((ReportTypeResultDao) response);
                    }

                    public void handleReportTypes(ReportTypeResultDao dao) {
                        // Report tabs are added only when every check holds: a non-null reply, ret
                        // 200, non-null data, code 0, a non-null info list, and a tabLayout that
                        // is still bound. If any check fails, only the course page remains. For
                        // example, ret 200 with code 1 adds nothing.
                        if (dao != null) {
                            if (dao.getRet() == 200) {
                                ReportTypeResultDao.DataBean dataBean = dao.getData();
                                if (dataBean != null) {
                                    if (dao.getData().getCode() == 0) {
                                        if (dataBean.getInfo() != null) {
                                            reportInfos = dataBean.getInfo();
                                            int reportInfoCount = reportInfos.size();
                                            if (tabLayout != null) {
                                                // With zero types, mLayout is hidden although the
                                                // course tab still exists. addReportTabs still runs
                                                // and simply adds nothing.
                                                if (reportInfoCount == 0) {
                                                    mLayout.setVisibility(View.GONE);
                                                } else {
                                                    mLayout.setVisibility(View.VISIBLE);
                                                }
                                                addReportTabs();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override public void onError(Throwable e) {

                    }
        });
    }

    private void addReportTabs() {
        // Each pass adds one title, one tab and one page in the same order after the course page,
        // so tab i pairs with page i. For example, two types give three tabs and three pages.
        int typeCount = reportInfos.size();
        for (int i = 0; i < typeCount; i++) {
            ReportTypeResultDao.DataBean.InfoBean typeInfo = reportInfos.get(i);
            String typeName = typeInfo.getTypeName();
            tabTitles.add(typeName);
            tabLayout.addTab(tabLayout.newTab().setText(typeName));
            fragments.add(StrategyDynamicFragment.newInstance(params, typeInfo, "8"));
        }
        pagerAdapter.notifyDataSetChanged();
        // The type count is the page count minus one, which is enough to keep every page once
        // loaded. With zero types the value is 0, which ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(typeCount);
        // After the tabs are appended, the pager is returned to the course page.
        viewPager.setCurrentItem(0);
    }

    private void readParams() {
        params = (InvestParamsDao) getArguments().getSerializable(InvestParamsDao.class.getSimpleName());
    }

    private void setupListeners() {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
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
                // Selecting the matching tab keeps the strip in step when the user swipes between
                // pages.
                tabLayout.getTabAt(position).select();
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Nulling the views here is what the callback's tabLayout check relies on when a reply
        // arrives after the view is gone.
        unbinder.unbind();
    }

    /**
     * Reads straight from the shared fragments list, so its count grows as addReportTabs appends
     * pages.
     */
    class SchoolPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public SchoolPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
