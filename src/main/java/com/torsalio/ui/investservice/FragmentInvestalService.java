/*
 * Shows three child pages in a ViewPager under a radio-style title bar and keeps the two in step:
 * a title choice moves the pager, and a swipe checks the matching title item. The InvestParamsDao
 * given to newInstance travels in the arguments, is read back in initialize, and is passed to each
 * child page and to onServiceAction. The static selectedIndex is written by title choices and
 * ServiceTab.setFragmentIndex, and initialize and refreshSelection apply it to the title bar.
 */
package com.torsalio.ui.investservice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torsalio.adapter.title.InvestalServiceTitleAdapter;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.InvestParamsDao;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityInvestManager;
import com.torsalio.utils.ActivityLauncher;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.TitleChoiceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务页：金股池、直播、学堂三个子页面
 */
public class FragmentInvestalService extends BaseFragment {

	public static final String TAG = FragmentInvestalService.class.getSimpleName();
	public static final String TAB_TAG = "service";

  /**
   * Static, so it outlives any one instance; a value set through setFragmentIndex before this
   * fragment exists is still applied when initialize runs.
   */
  private static int selectedIndex = 0;

	@BindView(R.id.layout_title) LayoutTitle layoutTitle;
	@BindView(R.id.fl_container) ViewPager viewPager;
	@BindView(R.id.fragment_investalservice_rl) FrameLayout service_rl;

	private ServicePagerAdapter pagerAdapter;
	private InvestalServiceTitleAdapter titleAdapter;

	/**
	 * A fragment's position in this list is its pager page index: 0 stock pool, 1 live, 2 school,
	 * in the same order as the title entries set in initialize.
	 */
	private List < Fragment > fragments = new ArrayList < Fragment > ();
	private InvestParamsDao params;

	Unbinder unbinder;

	/**
	 * Stores params under the class simple name, the same key loadParams reads back, so the two
	 * must stay in step.
	 */
	public static FragmentInvestalService newInstance(InvestParamsDao paramsdao) {
		FragmentInvestalService fragment = null;
		Bundle bundle = new Bundle();
		fragment = new FragmentInvestalService();
		bundle.putSerializable(InvestParamsDao.class.getSimpleName(), paramsdao);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.fragment_investalservice, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	protected void initialize(final Bundle savedInstanceState) {
		// Params must be loaded before initFragments, which copies them into each child's
		// arguments.
		loadParams();

		service_rl.setVisibility(View.GONE);

		initFragments();

		titleAdapter = new InvestalServiceTitleAdapter(getActivity());
		layoutTitle.setAdapter(titleAdapter);
		titleAdapter.setTitle(" 金股池 , 直播 , 学堂 ");
		titleAdapter.setRadioListener(new TitleChoiceView.OnRadioButtonChecked() {

			@Override
			public void onChecked(int index) {
				// Recording the index here lets a later refreshSelection restore the same title
				// item.
				viewPager.setCurrentItem(index);
        selectedIndex = index;
			}
		});

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				titleAdapter.checkItem(arg0);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

    // Applies the shared index once both listeners are in place; for example, a tab opened after
    // setFragmentIndex(2) starts with the third title item checked.
    titleAdapter.checkItem(selectedIndex);
		//左键单击监听
		titleAdapter.setBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});

		//右第一个按钮点击事件
		titleAdapter.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onServiceAction(0);
			}
		});
	}

	/**
	 * 跳转服务相关页面并上报点击埋点
	 *
	 * @param actionType aciton类型
	 */
	public void onServiceAction(int actionType){
		// The version id rides in the extra bundle, while the service id is passed twice: once
		// beside the name and icon, and once before the action type.
		Bundle bundle = new Bundle();
		bundle.putInt("versionId", params.getVersionsID());
		ActivityLauncher.launchWithIdAndBundle(selfContext, params.getServiceid(), params.getServiceName(),
				params.getServiceIcon(), params.getServiceid(), actionType, bundle);

		Map < String, Object > data = new HashMap < String, Object > (1);
		// The event depends on the action type: 102 sends only the holdcheck action, 0 adds the
		// consult and workroom ids to the workroom action, and any other type still reports an
		// empty map.
		switch (actionType){
			case 102:
				data.put("action", "click_touservice_chatdetail_holdcheck");
				break;
			case 0:
				if (params != null) {
					data.put("consultid", params.getServiceid());
					data.put("workroomid", params.getWorkRoomID());
				}
				data.put("action", "click_touservice_chatdetail_workroom");
				break;
			default:

				break;
		}
		buriedPointProxy.onEvent(selfContext, data);
	}

	/**
	 * The first two pages get params through a fresh Bundle each; the school page builds its own
	 * arguments in its newInstance.
	 */
	private void initFragments() {
		//金股池
		Fragment fra = new FragmentInvestalFindStockPool();
		Bundle bundle = new Bundle();
		bundle.putSerializable(InvestParamsDao.class.getSimpleName(), params);
		fra.setArguments(bundle);
		fragments.add(fra);

		//直播
		fra = new FragmentInvestalLive();
		bundle = new Bundle();
		bundle.putSerializable(InvestParamsDao.class.getSimpleName(), params);
		fra.setArguments(bundle);
		fragments.add(fra);

		//课程
		fra = FragmentIncrementSchool.newInstance(params);
		fragments.add(fra);

		pagerAdapter = new ServicePagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
	}

	private void loadParams() {
		params = (InvestParamsDao) getArguments().getSerializable(InvestParamsDao.class.getSimpleName());
	}

  /**
   * The null check covers tabItemActivity calling this on an instance it has only just added to a
   * transaction, before initialize has created the title adapter.
   */
  public void refreshSelection() {
    if (null != titleAdapter) {
      titleAdapter.checkItem(selectedIndex);
    }
  }

	public static class	ServiceTab implements ActivityInvestManager.TabInterface{

		private InvestParamsDao params;

		public ServiceTab(InvestParamsDao params) {
			this.params = params;
		}

		@Override
		public String getTabItemName() {
			return TAB_TAG;
		}

		@Override
		public int getTabItemTitleResId() {
			return R.string.invest_title_video;
		}

		@Override
		public int getTabItemIconResId() {
			return R.drawable.selector_invest_tab_service;
		}

		/**
		 * When show is false, hides the instance only if one exists. When show is true, adds a new
		 * instance under TAB_TAG the first time and shows the existing one afterwards, then
		 * reapplies the stored selection. The transaction is not committed here.
		 */
		@Override
		public void tabItemActivity(FragmentActivity act, FragmentTransaction transaction, boolean show) {
			FragmentManager manager = act.getSupportFragmentManager();
			Fragment frag = manager.findFragmentByTag(TAB_TAG);
			if (!show) {
				if (null != frag) {
					transaction.hide(frag);
				}
			} else {
				if (null == frag) {
					frag = FragmentInvestalService.newInstance(params);
					transaction.add(R.id.real_tab_content, frag, TAB_TAG);
				} else {
					transaction.show(frag);
				}

        ((FragmentInvestalService)frag).refreshSelection();
			}
		}

    @Override
    public void setFragmentIndex(int index) {
      // Only stores the index; it reaches the title bar at the next initialize or
      // refreshSelection.
      selectedIndex = index;
    }
	}

	class ServicePagerAdapter extends FragmentPagerAdapter {

		public ServicePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragments.get(arg0);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		titleAdapter.destroy();
	}
}
