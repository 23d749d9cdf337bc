/*
 * Hosts a three-tab search screen: a title bar with a text field above a ViewPager of stock,
 * investment and news search pages. onCreate reads the starting tab from the launch Intent, builds
 * the title bar and the pager, then attaches a page listener. Each text change in the title bar is
 * forwarded to every page fragment that implements Searchable, so all pages search the same
 * keyword at once. The page listener swaps the field's hint and records a click event for the
 * selected page.
 */
package com.torsalio.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.torsalio.adapter.title.SearchTitleAdapter;
import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;
import com.torsalio.utils.stats.ClickTracker;
import com.torsalio.widget.LayoutTitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 共用顶部搜索页面
 */
public class ActivityCommonSearch extends BaseActivity {
    private ViewPager pager;
    private TabLayout tabLayout;
    private List<Fragment> fragments;

    /**
     * Intent extra key holding the zero-based tab to open; when it is absent, tabIndex keeps its
     * default of 0.
     */
    public static final String TABS = "tabs";
    private int tabIndex = 0;

    private SearchTitleAdapter titleAdapter;

    /**
     * Tab titles, in the same order as the fragments added in setupTabs; HINTS is indexed by the
     * same page position, so both arrays must keep three entries in this order.
     */
    public static final String[] TITLES = new String[]{"股票", "投顾", "内容"};
    public String[] HINTS = new String[]{"股票名称/代码/拼音", "投顾名字", "专家观点/新闻资讯"};

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_common_search);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ActivityCommonSearch.class);
        context.startActivity(intent);
    }

    /**
     * Opens the screen on a given tab; setCurrentItem clamps an out-of-range index to the nearest
     * valid page.
     */
    public static void launch(Context context, int index) {
        Intent intent = new Intent(context, ActivityCommonSearch.class);
        intent.putExtra(TABS, index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readTabIndex();
        setupViews(savedInstanceState);
        // The listener is attached after setupViews has already called setCurrentItem, so the
        // selection of the starting tab does not reach it.
        setupPageListener();
    }

    private void setupPageListener() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position comes from the three-page adapter, so it stays within HINTS;
                // positions outside 0 to 2 would fall through the switch without recording a
                // click.
                titleAdapter.setHint(HINTS[position]);
                switch (position) {
                    case 0:
                        ClickTracker.clickSearch(selfContext, getBuriedPointProxy(), "stoke");
                        break;
                    case 1:
                        ClickTracker.clickSearch(selfContext, getBuriedPointProxy(), "consult");
                        break;
                    case 2:
                        ClickTracker.clickSearch(selfContext, getBuriedPointProxy(), "plan");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // This Activity factory hook runs for every view the layout inflater creates, so this call
        // is repeated before each view is built.
        setSetActionBarDefault(false);
        return super.onCreateView(parent, name, context, attrs);
    }

    private void readTabIndex() {
        Intent intent = getIntent();
        // Using the field as the fallback keeps 0 when the Intent carries no TABS extra, as with
        // launch(Context).
        tabIndex = intent.getIntExtra(TABS, tabIndex);
    }

    private void setupViews(Bundle savedInstanceState) {
        setupTitleBar();
        setupTabs();
    }

    private void setupTabs() {
        tabLayout = findView(R.id.tab_layout);
        List<String> titles = Arrays.asList(TITLES);

        pager = findView(R.id.view_pager_act_serarch);

        fragments = new ArrayList<>();
        SearchStockFragment searchStockFragment = SearchStockFragment.newInstance();
        fragments.add(searchStockFragment);
        InvestmentSearchFragment investmentSearchFragment = InvestmentSearchFragment.newInstance();
        fragments.add(investmentSearchFragment);
        NewsSearchFragment newsSearchFragment = NewsSearchFragment.newInstance();
        fragments.add(newsSearchFragment);
        SearchPagerAdapter pagerAdapter = new SearchPagerAdapter(
                getSupportFragmentManager(), fragments);
        // Titles must be set before setupWithViewPager, which labels the tabs by calling
        // getPageTitle on each page.
        pagerAdapter.setTitles(titles);
        pager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(pager);
        // A limit equal to the page count keeps all three pages alive, so each fragment's views
        // exist when typed text is forwarded to it.
        pager.setOffscreenPageLimit(fragments.size());

        // Applied after the adapter and tab strip are wired, so the tab strip follows the chosen
        // page.
        pager.setCurrentItem(tabIndex);
    }

    private void setupTitleBar() {
        LayoutTitle titleLayout = findView(R.id.title_layout_search);
        titleAdapter = new SearchTitleAdapter(mSelfActivity);
        titleLayout.setAdapter(titleAdapter);

        titleAdapter.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Forward every keyword change to all searchable pages
        titleAdapter.setTextChangeListener(new SearchTitleAdapter.TextChangeListener() {
            @Override
            public void afterTextChanged(String text) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof Searchable) {
                        ((Searchable) fragment).search(text);
                    }
                }
            }
        });
    }


    /**
     * Serves the activity's own fragment list by reference, so getItem returns the instances
     * created in setupTabs and getCount equals that list's size; getPageTitle needs setTitles to
     * have been given at least as many titles as there are fragments.
     */
    static class SearchPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;

        public void setTitles(List<String> titles) {
            this.titles = titles;
        }

        public SearchPagerAdapter(FragmentManager fm,
                                  List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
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
