/*
 * Serves a fixed array of fragments and matching titles to a ViewPager. The page count comes from
 * the title array, so the fragment array must be at least as long. getItemPosition always reports
 * POSITION_NONE, so every data-set change makes the pager rebuild its pages.
 */
package com.torsalio.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fm;
    private Fragment[] list_fragment;
    private String[] list_Title;

    public ViewPagerAdapter(FragmentManager fm, Fragment[] list_fragment, String[] list_Title) {
        super(fm);
        this.fm = fm;
        this.list_fragment = list_fragment;
        this.list_Title = list_Title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int arg0) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, and
        // then adds the returned fragment itself.
        return list_fragment[arg0];
    }

    @Override
    public int getCount() {
        return list_Title.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions are always below the count here, so the modulo returns the title at the same
        // index.
        return list_Title[position % list_Title.length];
    }

    /*
     * 方法说明：getItemPosition() Item的位置改变时调用该方法，其参数 object 表示要更新的 View，如果有 Item 的位置改变， 则要返回
     * POSITION_NONE。 如果 Item 删除了，也一定会引起它们相继位置的变化，所以也会返回 POSITION_NONE，因此导致整个页签都刷新了。
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
