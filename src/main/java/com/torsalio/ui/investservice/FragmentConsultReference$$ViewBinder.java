/*
 * Assigns FragmentConsultReference's tabLayout and viewPager from views found by id inside the
 * given source. It returns a ReferenceUnbinder that nulls both fields, once.
 */
package com.torsalio.ui.investservice;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;

public class FragmentConsultReference$$ViewBinder<T extends FragmentConsultReference> implements ViewBinder<T> {
  public Unbinder bind(Finder finder, T target, Object source) {
    FragmentConsultReference$$ViewBinder.ReferenceUnbinder unbinder = this.createUnbinder(target);
    // Both views are required. A missing id makes findRequiredView fail with the quoted field
    // name, and castView checks the found view against TabLayout or ViewPager.
    target.tabLayout = (TabLayout)finder.castView((View)finder.findRequiredView(source, R.id.tab_layout, "field \'tabLayout\'"), R.id.tab_layout, "field \'tabLayout\'");
    target.viewPager = (ViewPager)finder.castView((View)finder.findRequiredView(source, R.id.view_pager, "field \'viewPager\'"), R.id.view_pager, "field \'viewPager\'");
    return unbinder;
  }

  protected FragmentConsultReference$$ViewBinder.ReferenceUnbinder<T> createUnbinder(T target) {
    return new FragmentConsultReference$$ViewBinder.ReferenceUnbinder(target);
  }

  protected static class ReferenceUnbinder<T extends FragmentConsultReference> implements Unbinder {
    private T target;

    protected ReferenceUnbinder(T target) {
      this.target = target;
    }

    /**
     * target doubles as a done flag. After the first unbind it is null, so any later call throws.
     */
    public final void unbind() {
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.clearViews(this.target);
        this.target = null;
      }
    }

    protected void clearViews(T target) {
      target.tabLayout = null;
      target.viewPager = null;
    }
  }
}
