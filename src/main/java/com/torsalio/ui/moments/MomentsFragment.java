/*
 * Holds the moments section: a ViewPager of three moment list fragments tied to a TabLayout, under
 * a title bar whose published-item label follows the login state at every onStart. initialize
 * builds the title bar and the tab pages, attaches the tabs and then selects the middle page. The
 * pager adapter pairs the prebuilt fragments with the tab titles by index, so the two lists must
 * stay in the same order. The nested CircleTabItem lets the main activity add, show or hide this
 * fragment under the tag TAB_TAG.
 */
package com.torsalio.ui.moments;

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
import com.torsalio.base.BaseFragment;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityMain;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.widget.LayoutTitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MomentsFragment extends BaseFragment {
    public static final String TAB_TAG = "Circle";

    /**
     * Index order matches the fragments added in setupPages; index 1 is the page selected at
     * start.
     */
    public static final String[] TAB_TITLES = new String[] { "关注", "广场", "热门" };

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private List<String> titles;

    private ModeTitleBar titleAdapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_moments, container, false);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        // initViews must run first because setupPages uses the pager and tab layout it looks up.
        this.initViews();
        this.setupPages();

        this.setupPageListener();

        //default is square
        viewPager.setCurrentItem(1);
    }

    private void initViews() {
        LayoutTitle titleView = (LayoutTitle) findView(R.id.title_layout);

        tabLayout = (TabLayout)findView(R.id.tab_layout);
        viewPager = (ViewPager)findView(R.id.viewpager);

        // Kept as a field so onStart can change its published text later.
        titleAdapter = new ModeTitleBar(selfContext, 4);
        titleView.setAdapter(titleAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Checked on each onStart so that returning to this fragment after logging in or out
        // updates the label.
        if(AppCommonUtils.isLoggedInFlag()) {
            titleAdapter.setPublishedText("我发布的");
        } else {
            titleAdapter.setPublishedText("未登录");
        }
    }

    private void setupPages() {
        // titles is a fixed-size view of TAB_TITLES, so adding to or removing from it fails.
        titles = Arrays.asList(TAB_TITLES);

        List<Fragment> fragments = new ArrayList<>();

        fragments.add(AttentionMomentsFragment.newInstance());
        fragments.add(RecommendMomentsFragment.newInstance());
        fragments.add(HotMomentsFragment.newInstance());

        // A limit equal to the page count keeps every tab's fragment alive instead of recreating
        // pages as the user swipes.
        viewPager.setOffscreenPageLimit(titles.size());
        MomentsPagerAdapter pagerAdapter = new MomentsPagerAdapter(
                getChildFragmentManager(), fragments);

        // Must be set before the tab layout is attached, since the tabs read their labels from
        // getPageTitle.
        pagerAdapter.setTitles(titles);

        viewPager.setAdapter(pagerAdapter);
        // The tabs take their count and labels from the adapter, one per page.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int arg0,
                                       float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Inner class with its own titles field, which shadows the fragment's; setTitles must be
     * called before any title is asked for.
     */
    public class MomentsPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public List<String> getTitles() {
            return titles;
        }

        public void setTitles(List<String> titles) {
            this.titles = titles;
        }

        private List<String> titles;

        public MomentsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in setupPages; FragmentPagerAdapter calls this only when
            // no fragment for the position is attached yet.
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

    /**
     * Ties this fragment into the main activity's tab bar under the tag TAB_TAG, the title
     * resource and the icon selector.
     */
    public static class CircleTabItem implements ActivityMain.TabItemInterface {

        /**
         * Updated by each tabItemActivity call with the fragment found by tag or the one just
         * created.
         */
        Fragment fragment = null;

        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public String getTabItemName() {
            return TAB_TAG;
        }

        @Override
        public int getTabItemTitleResId() {
            return R.string.circle;
        }

        @Override
        public int getTabItemIconResId() {
            return R.drawable.selector_main_tab_message;
        }

        /**
         * When isHidden is false an existing fragment is hidden; when true it is shown, or created
         * and added under TAB_TAG on first use. It only records operations on the given
         * transaction and does not commit it.
         */
        @Override
        public void tabItemActivity(FragmentActivity activity, FragmentTransaction transaction, boolean isHidden) {
            fragment = activity.getSupportFragmentManager().findFragmentByTag(TAB_TAG);
            if (!isHidden) {
                if (null != fragment) {
                    transaction.hide(fragment);
                }
            } else {
                if (null == fragment) {
                    fragment = new MomentsFragment();
                    transaction.add(R.id.real_tab_content, fragment, TAB_TAG);
                } else {
                    transaction.show(fragment);
                }
            }
        }
    }
}
