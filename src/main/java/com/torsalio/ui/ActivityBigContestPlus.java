/*
 * Shows two tabs of contest lists, past contests and the ones the user joined, in a ViewPager
 * linked to a TabLayout. Both fragments receive the same argument Bundle, which holds the intent's
 * contestType as the string "type". initView must run before initData because initData adds the
 * lists and fragments that initView creates.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.torsalio.adapter.TabPagerAdapter2;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.tgw.R;

import java.util.ArrayList;

/**
 * 大赛页面
 */

public class ActivityBigContestPlus extends BaseActivity {
	private ViewPager viewPager;
	private TabLayout tabLayout;
	private ArrayList<BaseFragment> fragmentList;
	private ArrayList<String> titleList;
	private BaseFragment FragmentCompetitionsList, FragmentJoin; // 大赛列表,我参与的大赛
	private Bundle bundle;
	private TabPagerAdapter2 adapter;
	private int contestType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		initView();
		initData();

	}

	/**
	 * 初始化标题栏
	 * 
	 */
	public void initActionBar() {
		setTitle(getString(R.string.big_contest));
		setShowActionBarButton(1);
	}

	private void initView() {
		tabLayout = (TabLayout) findViewById(R.id.tlMain);
		viewPager = (ViewPager) findViewById(R.id.vpMain);
		titleList = new ArrayList<>();
		fragmentList = new ArrayList<>();
		FragmentCompetitionsList = new FragmentCompetitionsList();
		FragmentJoin = new FragmentJoin();
		Intent intent = getIntent();
		// When the intent carries no contestType, this default is used.
		contestType = intent.getIntExtra("contestType", 100001);
		String type = String.valueOf(contestType);
		bundle = new Bundle();
		bundle.putString("type", type);
		FragmentCompetitionsList.setArguments(bundle);
		// The same Bundle instance is shared by both fragments.
		FragmentJoin.setArguments(bundle);
	}

	public void initData() {
		titleList.add("历届炒股大赛");
		titleList.add("我参与的大赛");
		fragmentList.add(FragmentCompetitionsList);
		fragmentList.add(FragmentJoin);
		// Titles and fragments are paired by position, so the two lists must be added in the same
		// order.
		adapter = new TabPagerAdapter2(getSupportFragmentManager(), titleList, fragmentList);
		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabsFromPagerAdapter(adapter);
	}

	@Override
	protected void setLayout() {
		// Inflates the two-tab layout whose tlMain and vpMain views initView looks up.
		setContentView(R.layout.activity_big_contest_plus);
	}
}
