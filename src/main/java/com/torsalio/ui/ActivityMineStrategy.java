/*
 * Shows a titled screen with three tabs, each holding its own FragmentMineStrategy that is given a
 * different integer in its arguments. onCreate binds the views through ButterKnife, then initValue
 * sets the title, fills fragmentList via intFragment and hands that list to a pager adapter linked
 * to the tab strip. The adapter reads fragmentList and TITLE by the same position, so both must
 * keep the same order and length.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;

import java.util.ArrayList;
import java.util.List;

public class ActivityMineStrategy extends BaseActivity{
    /**
     * Tab labels by page position: index 0 labels the first fragment added in intFragment, index 1
     * the second, index 2 the third.
     */
    private static final String[] TITLE = new String[]{"全部", "服务中", "已过期"};

    @BindView(R.id.layout_title)
    LayoutTitle layoutTitle;

    @BindView(R.id.tl_tab)
    TabLayout tabLayout;

    @BindView(R.id.fl_container)
    ViewPager viewPager;
    /*标题*/
    private NormalTitleBar normalTitleAdapter;
    private Unbinder unbinder;
    private  List<FragmentMineStrategy>fragmentList;
    /*全部*/
    private FragmentMineStrategy allFragment;
    /*服务中*/
    private FragmentMineStrategy servicingFragment;
    /*失效的*/
    private FragmentMineStrategy outFragment;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_mine_strategy);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSetActionBarDefault(false);
        // Binding has to come before initValue, which uses layoutTitle, tabLayout and viewPager;
        // those fields stay null until this call.
        unbinder = ButterKnife.bind(this);
        initValue();
    }



    private void initValue() {
        /*标题*/
        normalTitleAdapter = new NormalTitleBar(this);
        layoutTitle.setAdapter(normalTitleAdapter);
        normalTitleAdapter.setTitle("我的策略");
        /*上边tab切换*/
        fragmentList = new ArrayList<>();
        // The list must be filled before the adapter is attached, because getCount reads its size
        // as soon as the pager asks for pages.
        intFragment();
        viewPager.setAdapter(new MineStrategyPagerAdapater(getSupportFragmentManager()));
        // The tabs are built from the adapter's page titles, so this runs after the adapter is
        // set.
        tabLayout.setupWithViewPager(viewPager);

    }



    private void intFragment() {
        /*全部*/
        allFragment = new FragmentMineStrategy();
        Bundle bundle = new Bundle();
        // The key is the fragment's simple class name; the three fragments get the same key with
        // the values -1, 1 and 0.
        bundle.putInt(FragmentMineStrategy.class.getSimpleName(),-1);
        allFragment.setArguments(bundle);
        /*正在服务*/
        servicingFragment = new FragmentMineStrategy();
        Bundle bundle1 = new Bundle();
        bundle1.putInt(FragmentMineStrategy.class.getSimpleName(),1);
        servicingFragment.setArguments(bundle1);
        /*过期*/
        outFragment = new FragmentMineStrategy();
        Bundle bundle2 = new Bundle();
        bundle2.putInt(FragmentMineStrategy.class.getSimpleName(),0);
        outFragment.setArguments(bundle2);

        // Adding order fixes page order, so "all" is at position 0, "servicing" at 1 and "expired"
        // at 2, matching TITLE.
        fragmentList.add(allFragment);
        fragmentList.add(servicingFragment);
        fragmentList.add(outFragment);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    class MineStrategyPagerAdapater extends FragmentPagerAdapter {
         public MineStrategyPagerAdapater(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Positions come from 0 to getCount() - 1, so with three fragments only 0, 1 and 2 are
            // requested.
            return fragmentList.get(position);
        }
        @Override
        public int getCount() {
            return fragmentList.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same position as getItem; TITLE needs at least as many entries as
            // fragmentList or this throws.
            return TITLE[position];
        }
    }


}
