/*
 * Wires the three view fields of ActivityNewMyCourse to views found in the source and returns an
 * unbinder that later clears them. bind looks up each id with findRequiredView and casts the tab
 * strip and the pager to their field types, while the divider stays a plain View. The unbinder
 * holds the target until unbind runs, so it can clear the fields only once.
 */
package com.torsalio.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;

public class ActivityNewMyCourse$$ViewBinder<T extends ActivityNewMyCourse> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tabLayout = finder.castView((View) finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'"), R.id.tabLayout, "field 'tabLayout'");
    target.viewpager = finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
    target.part_line = finder.findRequiredView(source, R.id.part_line, "field 'part_line'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ActivityNewMyCourse> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so that a subclass unbinder can clear more fields. It runs before unbind() sets
     * target to null.
     */
    protected void unbind(T target) {
      target.tabLayout = null;
      target.viewpager = null;
      target.part_line = null;
    }
  }
}
