/*
 * Pages through a fixed list of prebuilt views. Each page's view is added to the pager container
 * when instantiated and removed when destroyed, and the view itself is returned as the page's key
 * object.
 */
package com.torsalio.adapter2;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager加载不同布局的适配器
 */
public class ViewPagerAdapter2 extends PagerAdapter {

	private List<View> views;

	public ViewPagerAdapter2(List<View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison matches because instantiateItem returns the very view it added.
		return view == object;
	}

}
