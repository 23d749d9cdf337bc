/*
 * Shows the user's coupons as two swipeable pages, usable and history, under a TabLayout with
 * matching tabs. onCreate reads the user id from the launch intent, binds the views, sets a title
 * bar whose question icon opens the coupon FAQ screen, wires the tab and pager listeners to mirror
 * each other, then creates the two fragments and the adapter. The fragment list is shared by
 * reference between the activity and the adapter, so tab order and fragment order must stay
 * aligned: index 0 is usable coupons, 1 is history.
 */
package com.torsalio.ui.coupons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

// 我的优惠券
public class ActivityCoupons extends BaseNormalActivity {
    public static final String TAG = ActivityCoupons.class.getSimpleName();
    /**
     * Intent extra key for the user id, written by launch and read by readUserId.
     */
    public static final String USER_ID = "USER_ID";
    private ViewPager viewPager;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_coupons;
    }

    private TabLayout tabLayout;
    private List<Fragment> fragments = new ArrayList<>();
    private int userId;
    /**
     * Held for the title bar's click listener and cleared in onDestroy.
     */
    private BaseActivity self;

    public static void launch(@NonNull Activity activity, int userId) {
        Intent intent = new Intent(activity, ActivityCoupons.class);
        intent.putExtra(USER_ID, userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        readUserId();
        findViews();
        setupTitleBar();
        setupListeners();
        setupTabsAndPager();
        initEmptyHook();
    }

    private void initEmptyHook() {
    }

    private void readUserId() {
        // Falls back to 0 when the extra is absent.
        userId = getIntent().getIntExtra(USER_ID, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        self = null;
    }

    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
    }

    private void setupTitleBar() {
        setTitleText(getString(R.string.coupon));
        setRightIconAndClickFirst(R.drawable.icon_question, new IconTextClickListener() {
            @Override
            public void onIconTextClick(View v) {
                ActivityNavigator.launchCouponsQuestionList(self);
            }
        });
    }

    private void setupTabsAndPager() {
        CanUseCouponFragment canUseCouponFragment = CanUseCouponFragment.newInstance();
        UsedCouponFragment usedCouponFragment = UsedCouponFragment.newInstance();

        // Cleared first so a second call does not leave four fragments behind the adapter.
        fragments.clear();
        fragments.add(canUseCouponFragment);
        fragments.add(usedCouponFragment);


        List<String> titles = new ArrayList<>();
        titles.add("可用优惠券");
        titles.add("历史优惠券");

        tabLayout.addTab(tabLayout.newTab()
                .setText("可用优惠券"));
        tabLayout.addTab(tabLayout.newTab()
                .setText("历史优惠券"));
        // FragmentPagerAdapter keeps the fragments it has attached in the FragmentManager and
        // calls getItem only for positions it has not built yet.
        CouponPagerAdapter adapter = new CouponPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    // 反射修改tab间距
    public static void setIndicator(Context context, TabLayout tabs, int leftDip, int rightDip) {
        // Reaches TabLayout's private tab strip by reflection to give every tab equal width and
        // the given side margins in dp. getDeclaredField only sees fields declared on the exact
        // runtime class of tabs, so the lookup matches only when that class itself declares a
        // field of this name.
        Class tabsClass = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabsClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dp to pixels with the screen density and truncates: at density 2.0 a leftDip of
        // 10 gives 20 px, and at 1.5 a value of 5 gives 7.
        int left = (int) (getDisplayMetrics(context).density * leftDip);
        int right = (int) (getDisplayMetrics(context).density * rightDip);

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip's width evenly, so two tabs each get half of
            // what remains after the margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * 获取屏幕显示参数
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metric);
        return metric;
    }

    private void setupListeners() {
        // Picking a tab moves the pager, and a swipe selects the matching tab; selecting a tab
        // that is already selected only reaches the empty onTabReselected, so the round trip stops
        // after one step.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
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
                // getTabAt returns null for a position with no tab, so the tab count must be at
                // least the page count; both are two here.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    class CouponPagerAdapter extends FragmentPagerAdapter {
        /**
         * The same list object the activity fills, not a copy.
         */
        private List<Fragment> fragments;

        public CouponPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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

}
