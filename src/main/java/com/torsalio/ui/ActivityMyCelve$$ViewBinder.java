/*
 * Wires the three views of an ActivityMyCelve to its fields by resource id, and returns an
 * unbinder that later sets those same fields back to null. bind looks up each view, casts it to
 * the field's type and assigns it in a fixed order. The returned InnerUnbinder holds the target
 * until unbind runs.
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

public class ActivityMyCelve$$ViewBinder<T extends ActivityMyCelve> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'");
    target.layoutTitle = finder.castView(view, R.id.layout_title, "field 'layoutTitle'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.torsalio.ui.ActivityMyCelve> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // unbind sets target to null afterwards, so a second unbind call reaches this check and
      // throws instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This is the per-field clearing step; it is protected so a subclass binder could clear more
     * fields and then call it.
     */
    protected void unbind(T target) {
      target.layoutTitle = null;
      target.tabLayout = null;
      target.viewPager = null;
    }
  }
}
