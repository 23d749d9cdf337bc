/*
 * Tabbed screen with three pages: the user's product list first, then two StockPickingFragment
 * pages created with arguments 4 and 3. A FragmentTabAdapter feeds the ViewPager, and the
 * TabLayout mirrors the adapter's pages. The action-bar title follows the selected page through
 * titleStrings. onCreate runs in a fixed order: view binding, then fragment setup, then the page
 * listener, because the later steps use the bound views.
 */
package com.torsalio.ui;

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
import com.torsalio.ui.lianghua.FmtMyLhProductList;
import com.torsalio.ui.lianghua.StockPickingFragment;
import com.torsalio.widget.LayoutTitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityMyCelve  extends BaseNormalActivity {
    public static final String TAG = ActivityMyCelve.class.getSimpleName();
    public static final String TAB_INDEX = "tab_index";

    /**
     * Each index must match the fragment order in initFragments. The array supplies the tab
     * titles, the title shown for each selected page and the offscreen limit, so a new page needs
     * an entry here or onPageSelected goes past the end of the array.
     */
    private static final String[] titleStrings = new String[]{
            "我的策略",
            "量化金股",
            "无忧选股",
    };

    @BindView(R.id.layout_title)
    LayoutTitle layoutTitle;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private NormalTitleBar mTitleAdapter;

    private List<Fragment> mFragmentList = new ArrayList<>();


    public static void launch(Context context) {
        Intent intent = new Intent(context, ActivityMyCelve.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place during the base class's own
        // creation steps.
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);
        // Must come before initFragments and initEvent, which use viewPager and tabLayout and
        // would hit null fields if binding had not run yet.
        ButterKnife.bind(this);
        getResult(getIntent());
        initActionBarView();
        initFragments();
        initEvent();
        initDefault();
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_liang_hua_product_list;
    }

    private void getResult(Intent intent) {
    }

    private void initDefault() {

    }

    private void initFragments() {
        FmtMyLhProductList fmtProductList = FmtMyLhProductList.newInstance();

        StockPickingFragment fmtHot = StockPickingFragment.newInstance(4);
        StockPickingFragment fmtPlate = StockPickingFragment.newInstance(3);

        // The order of these three adds fixes the page order, which titleStrings relies on.
        mFragmentList.add(fmtProductList);
        mFragmentList.add(fmtHot);
        mFragmentList.add(fmtPlate);
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        fragmentTabAdapter.setFragments(mFragmentList);
        fragmentTabAdapter.setTitles(Arrays.asList(titleStrings));
        viewPager.setAdapter(fragmentTabAdapter);

        // Creates one tab per adapter page and keeps the tab selection and the pager in sync in
        // both directions.
        tabLayout.setupWithViewPager(viewPager);
        // Equal to the page count (3), so every page's fragment stays alive, not just the current
        // page and one neighbour on each side, which is the ViewPager default.
        viewPager.setOffscreenPageLimit(titleStrings.length);


    }

    private void initActionBarView() {

        // The first page is shown at start without a selection event, so its title is set here by
        // hand.
        setTitleText(titleStrings[0]);

    }

    private void initEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // position is 0 to 2 here, matching the three entries of titleStrings.
                setTitleText(titleStrings[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The null check covers calls made before binding has run; ViewPager clamps an index outside
     * the page range to the nearest page.
     */
    public void setCurrentTableIndex(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

}
