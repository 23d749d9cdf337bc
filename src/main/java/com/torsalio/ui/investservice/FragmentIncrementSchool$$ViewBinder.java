/*
 * Assigns FragmentIncrementSchool's tabLayout, viewPager and mLayout from views found by id inside
 * the given source. It returns a SchoolUnbinder that nulls all three fields, once.
 */
package com.torsalio.ui.investservice;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;

public class FragmentIncrementSchool$$ViewBinder<T extends FragmentIncrementSchool> implements ViewBinder<T> {
  public Unbinder bind(Finder finder, T target, Object source) {
    FragmentIncrementSchool$$ViewBinder.SchoolUnbinder unbinder = this.createUnbinder(target);
    target.tabLayout = (TabLayout)finder.castView((View)finder.findRequiredView(source, R.id.tab_layout, "field \'tabLayout\'"), R.id.tab_layout, "field \'tabLayout\'");
    target.viewPager = (ViewPager)finder.castView((View)finder.findRequiredView(source, R.id.view_pager, "field \'viewPager\'"), R.id.view_pager, "field \'viewPager\'");
    // mLayout is bound to the view with id fl_tab, not to an id named after the field. The quoted
    // name appears in the failure message if that id is missing.
    target.mLayout = (FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.fl_tab, "field \'mLayout\'"), R.id.fl_tab, "field \'mLayout\'");
    return unbinder;
  }

  protected FragmentIncrementSchool$$ViewBinder.SchoolUnbinder<T> createUnbinder(T target) {
    return new FragmentIncrementSchool$$ViewBinder.SchoolUnbinder(target);
  }

  protected static class SchoolUnbinder<T extends FragmentIncrementSchool> implements Unbinder {
    private T target;

    protected SchoolUnbinder(T target) {
      this.target = target;
    }

    /**
     * A null target means the bindings were already cleared, so a repeat call throws rather than
     * nulling the fields again.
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
      target.mLayout = null;
    }
  }
}
