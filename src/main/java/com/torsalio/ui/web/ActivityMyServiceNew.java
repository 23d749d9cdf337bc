/*
 * Hosts four service pages in a ViewPager under a TabLayout whose tabs are added by hand in the
 * same order as the pages. A caller can pass a starting page index through the MARK extra; without
 * it the first page opens. onCreate reads that index and binds the views and the two listeners
 * that keep tabs and pages in step. It then builds the pages and tabs and jumps to the start page.
 * Tab widths and margins are adjusted through reflection on the TabLayout's internal tab strip.
 */
package com.torsalio.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;
import com.torsalio.ui.FragmentLiveRoomCourseArea;
import com.torsalio.ui.FragmentMySerivesComb;
import com.torsalio.ui.FragmentMySerivesInvesSerives;
import com.torsalio.ui.FragmentMySerivesSilkBag;
import com.torsalio.utils.AppCommonUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ActivityMyServiceNew extends BaseActivity {
    public static final String TAG = ActivityMyServiceNew.class.getSimpleName();
    /**
     * Intent extra key for the starting tab index that readMarkFromIntent reads.
     */
    public static final String MARK = "mark";

	/**
	 * Page list shared with the pager adapter by reference; the page at index i pairs with title
	 * i.
	 */
	private List<Fragment> fragments = new ArrayList<>();
	private TabLayout tabLayout;
	private ViewPager viewPager;
    private int initialTab;

	/**
	 * Opens the first tab, because readMarkFromIntent falls back to 0 when the extra is absent.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, ActivityMyServiceNew.class);
		context.startActivity(intent);
	}
    public static void launch(Context context, int tab) {
        Intent intent = new Intent(context, ActivityMyServiceNew.class);
        intent.putExtra(MARK, tab);
        context.startActivity(intent);
    }

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_my_service_new);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setupTitleBar();
        // Must run before setupTabs, which jumps to initialTab; bindViews must also come before
        // both bindListeners and setupTabs.
        readMarkFromIntent();
		bindViews(savedInstanceState);
		bindListeners();
		setupTabs();
	}

    private void readMarkFromIntent() {
        Intent intent = getIntent();
        initialTab = intent.getIntExtra(MARK, 0);
    }


    private void setupTitleBar() {
        setTitle("我的服务");
        setShowActionBarButton(1);
        setBackGround(R.color.app_black_bg);
    }

	private void bindViews(Bundle savedInstanceState) {
		tabLayout = (TabLayout) findView(R.id.tab_layout);
		viewPager = (ViewPager) findView(R.id.viewpager);
	}

	private void setupTabs() {
		Fragment fragmentMyPlan = new FragmentMySerivesComb();
		Fragment fragmentMyBag = new FragmentMySerivesSilkBag();
		Fragment fragmentMyService = new FragmentMySerivesInvesSerives();
        Fragment fragmentMyClass = FragmentLiveRoomCourseArea.newInstance(AppCommonUtils.getLoginUserId(), 1);

		// Cleared first so that the list holds only these four pages.
		fragments.clear();
		fragments.add(fragmentMyPlan);
		fragments.add(fragmentMyBag);
		fragments.add(fragmentMyService);
        fragments.add(fragmentMyClass);

		List<String> titles = new ArrayList<>();
		titles.add("我的计划");
		titles.add("我的锦囊");
		titles.add("我的服务");
        titles.add("我的课程");

        // Tabs are added directly rather than linked to the pager, so the listeners in
        // bindListeners keep the selected tab and page in step.
        for (int i=0; i<titles.size(); i++){
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(i)));
        }

		// A limit equal to the page count keeps all four pages alive instead of rebuilding them
		// when they are swiped away.
		viewPager.setOffscreenPageLimit(fragments.size());
		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
		tabAdapter.setFragments(fragments);
		viewPager.setAdapter(tabAdapter);

        // Runs after the tabs exist, because it restyles the children of the tab strip.
        setIndicator(this,tabLayout,10,10);

        // Applied last, once the adapter holds the pages.
        viewPager.setCurrentItem(initialTab);
	}

    //通过反射给每个tab设置左右边距
    public static void setIndicator (Context context, TabLayout tabs,int leftDip,int rightDip){
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Reads the TabLayout's private tab-strip field by this name; the strip is a
            // LinearLayout whose children are the tab views.
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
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

        // Converts dip to pixels by the screen density and truncates the result: at density 2.75,
        // 10 dip gives 27 px.
        int left = (int) (getDisplayMetrics(context).density * leftDip);
        int right = (int) (getDisplayMetrics(context).density * rightDip);

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the strip's width, and the
            // cleared padding leaves only the margins as spacing.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
    /**
     * The context must be an Activity, because it is cast to reach the window manager.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    /**
     * Serves pages from a list supplied from outside; setFragments must be called before the
     * adapter is attached, because getCount reads that list.
     */
    class FragmentTabAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public FragmentTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public List<Fragment> getFragments() {
            return fragments;
        }

        /**
         * Stores the caller's list itself, so later changes to it show through getCount and
         * getItem.
         */
        public void setFragments(List<Fragment> fragments) {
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

	private void bindListeners() {
		// Tab taps move the pager, and the page listener below moves the tab when the user swipes.
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				int pos = tab.getPosition();
				viewPager.setCurrentItem(pos);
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
				// Keeps the tab strip on the page that was swiped to; getTabAt has a tab for every
				// position because both the tabs and the pages number four.
				tabLayout.getTabAt(position).select();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
}
