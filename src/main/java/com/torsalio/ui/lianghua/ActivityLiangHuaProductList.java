/*
 * Holds FmtRecommendLHProductList and FmtMyLhProductList in two tabs of a ViewPager and keeps the
 * screen title matched to the tab that is shown. The layout id comes from setLayoutView. onCreate
 * binds the views, reads the start tab, sets the title from it, builds the fragments and adapter,
 * listens for page changes and then selects the start tab.
 */
package com.torsalio.ui.lianghua;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.base.FragmentTabAdapter;
import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 量化策略：产品列表top Activity
 */
public class ActivityLiangHuaProductList extends BaseNormalActivity {
    public static final String TAG = ActivityLiangHuaProductList.class.getSimpleName();
    public static final String TAB_INDEX = "tab_index";

    @BindView(R.id.layout_title)
    LayoutTitle layoutTitle;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private NormalTitleBar titleAdapter;

    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Entry i is both the tab title and the screen title for fragment i, so this array and
     * fragments must keep the same length and order.
     */
    private static final String[] tabTitles = new String[]{"智选策略", "我的策略"};
    private int currentTab = 0;

    /**
     * @param tabIndex 初始选择哪个Fragment
     */
    public static void launch(Context context, int tabIndex) {
        // tabIndex must be 0 or 1, because setupTitle indexes tabTitles with it and any other
        // value throws ArrayIndexOutOfBoundsException.
        Intent intent = new Intent(context, ActivityLiangHuaProductList.class);
        intent.putExtra(TAB_INDEX, tabIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        readIntent(getIntent());
        // The title is set from currentTab here, whether or not selecting the tab later fires
        // onPageSelected.
        setupTitle();
        setupPages();
        listenPageChanges();
        selectTab();
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_liang_hua_product_list;
    }

    private void readIntent(Intent intent) {
        currentTab = intent.getIntExtra(TAB_INDEX, currentTab);
    }

    private void selectTab() {
        viewPager.setCurrentItem(currentTab);
    }

    private void setupPages() {
        FmtRecommendLHProductList fRecommend = FmtRecommendLHProductList.newInstance();
        FmtMyLhProductList fMy = FmtMyLhProductList.newInstance();
        // Cleared first so the list holds exactly the two fragments that match tabTitles.
        fragments.clear();
        fragments.add(fRecommend);
        fragments.add(fMy);

        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());

        adapter.setFragments(fragments);
        adapter.setTitles(Arrays.asList(tabTitles));

        viewPager.setAdapter(adapter);
        // Linked after the adapter is set, so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupTitle() {
        setTitleText(tabTitles[currentTab]);
    }

    private void listenPageChanges() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position indexes tabTitles, which has one entry per fragment.
                setTitleText(tabTitles[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setCurrentTableIndex(int index) {
        // Covers calls made before bind has set viewPager.
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }
}
