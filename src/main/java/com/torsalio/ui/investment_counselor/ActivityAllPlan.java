/*
 * Shows the plans of one owner in four swipeable tabs: all, about to start, running and ended.
 * launch packs the owner id, role type and starting tab into the Intent, and onCreate reads them
 * back, using the field initial values when an extra is missing. initTitleAndViews maps the owner
 * id onto either investorId or selfUserId according to the role. It must run before
 * setupViewPager, because every tab fragment receives both ids and the views it looks up. The
 * requested tab is selected only after the adapter and tabs exist.
 */
package com.torsalio.ui.investment_counselor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torsalio.base.BaseNormalActivity;
import com.torsalio.tgw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 投顾计划
 */
public class ActivityAllPlan extends BaseNormalActivity {

  /** 角色:投顾 */
  public static final int ROLE_TYPE_INVES = 1;
  /** 角色：用户 */
  public static final int ROLE_TYPE_USER = 2;

  public @interface RoleType {
  }

  /**
   * Intent extra keys shared by launch and onCreate.
   */
  public static final String ID = "id";
  public static final String ROLE_TYPE = "role_type";
  public static final String TAB_INDEX = "tab_index";

  /**
   * @param id 我的/Ta的
   * @param roleType ROLE_TYPE_INVES 或 ROLE_TYPE_USER
   */

  public static void launch(Context context, int id, @RoleType int roleType, int tabIndex) {
    Intent intent = new Intent(context, ActivityAllPlan.class);
    intent.putExtra(ID, id);
    intent.putExtra(ROLE_TYPE, roleType);
    intent.putExtra(TAB_INDEX, tabIndex);
    context.startActivity(intent);
  }

  private TabLayout tabLayout;

  private ViewPager viewPager;

  private PlanPagerAdapter pagerAdapter;

  /**
   * Position of the tab selected after setup; 0 is the first tab.
   */
  private int tabIndex = 0;

  private int planOwnerId = 0;
  /** 我的 */
  private int selfUserId = 0;
  /** 投顾 */
  private int investorId = 0;

  /**
   * Defaults to ROLE_TYPE_INVES, so an Intent without the role extra opens the adviser view.
   */
  private int roleType = 1;

  @Override protected int setLayoutView() {
    return R.layout.activity_all_plan;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    setSetActionBarDefault(false);
    super.onCreate(savedInstanceState);
    planOwnerId = getIntent().getIntExtra(ID, planOwnerId);
    roleType = getIntent().getIntExtra(ROLE_TYPE, roleType);
    tabIndex = getIntent().getIntExtra(TAB_INDEX, tabIndex);
    initTitleAndViews();
    setupViewPager();
    setupExtras();
    // ViewPager clamps the index into range, so an index of 7 with four pages opens the last tab.
    viewPager.setCurrentItem(tabIndex);
  }

  private void initTitleAndViews() {
    // Exactly one of the two ids carries the owner id, and the other stays 0; for example, a user
    // launch with id 42 gives selfUserId 42 and investorId 0.
    if (roleType == ROLE_TYPE_USER) {
      setTitleText("我的计划");
      investorId = 0;
      selfUserId = planOwnerId;
    } else {
      setTitleText("Ta的计划");
      investorId = planOwnerId;
      selfUserId = 0;
    }
    tabLayout = (TabLayout) findView(R.id.tab_layout);
    viewPager = (ViewPager) findView(R.id.viewpager);
  }

  /**
   * Indexed by tab position, so the order must match the fragments added in setupViewPager. A
   * fifth fragment without a fifth title would make the loop below run past the end of this array.
   */
  static final String[] TAB_TITLES = {
      "全部", "即将启动", "进行中", "已结束"
  };

  private void setupViewPager() {
    List<Fragment> fragmentList = new ArrayList<>();
    fragmentList.add(AllPlanFragment.newInstance(investorId, selfUserId));
    fragmentList.add(ToStartPlanFragment.newInstance(investorId, selfUserId));
    fragmentList.add(RunningPlanFragment.newInstance(investorId, selfUserId));
    fragmentList.add(EndPlanListFragment.newInstance(investorId, selfUserId));
    pagerAdapter = new PlanPagerAdapter(getSupportFragmentManager());
    pagerAdapter.setFragments(fragmentList);
    // A limit of 4 covers the three pages besides the current one, so no tab fragment is torn down
    // while the user swipes.
    viewPager.setOffscreenPageLimit(4);
    viewPager.setAdapter(pagerAdapter);
    // Creates one tab per adapter page, so the loop that replaces each tab's view has to come
    // after it.
    tabLayout.setupWithViewPager(viewPager);
    for (int i = 0; i < pagerAdapter.getCount(); i++) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      View view = getLayoutInflater().inflate(R.layout.plan_tab_item, null);
      tab.setCustomView(view);
      TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
      tvTitle.setText(TAB_TITLES[i]);
    }
  }

  private void setupExtras() {
  }

  /**
   * Serves a fixed list of fragments. setFragments must be called before the adapter is attached,
   * because getCount and getItem read the list directly.
   */
  public static class PlanPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public List<Fragment> getFragments() {
      return fragments;
    }

    public void setFragments(List<Fragment> fragments) {
      this.fragments = fragments;
    }

    public PlanPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override public int getCount() {
      return fragments.size();
    }
  }
}
