package com.torsalio.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's follow list and fans list as two pages; the "position" extra picks the page shown
 * first (0 follow, 1 fans) and "title" is the title.
 */
public class FollowAndFansActivity extends BaseActivity {

	private ViewPager viewPager;
	private TabLayout tabLayout;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private List<String> titleList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		fragmentList.add(new FragmentFollow());
		fragmentList.add(new FragmentFans());
		titleList.add("关注");
		titleList.add("粉丝");
		viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		tabLayout.setupWithViewPager(viewPager);
		viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titleList.get(position);
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_follow_and_fans);
	}
}
