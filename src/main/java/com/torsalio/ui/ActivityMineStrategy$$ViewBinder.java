/*
 * Binds three views of an ActivityMineStrategy to its fields by resource id and returns an
 * unbinder that clears those fields again. bind looks up each required view through the Finder,
 * casts it to the field's type and stores it on the target. createUnbinder supplies the object
 * whose unbind sets the same three fields back to null. Each unbinder can clear its target only
 * once.
 */
package com.torsalio.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;

public class ActivityMineStrategy$$ViewBinder<T extends ActivityMineStrategy> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.layoutTitle = finder.castView((View) finder.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'"), R.id.layout_title, "field 'layoutTitle'");
    target.tabLayout = finder.castView((View) finder.findRequiredView(source, R.id.tl_tab, "field 'tabLayout'"), R.id.tl_tab, "field 'tabLayout'");
    target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.fl_container, "field 'viewPager'"), R.id.fl_container, "field 'viewPager'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ActivityMineStrategy> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind already ran for this binding, so a second call fails here
      // instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference releases the target and makes any later call hit the guard above.
      target = null;
    }

    protected void unbind(T target) {
      target.layoutTitle = null;
      target.tabLayout = null;
      target.viewPager = null;
    }
  }
}
