/*
 * Binds the three views of the strategy view-point list activity onto its fields and returns an
 * unbinder that clears them again. bind only casts the target and hands off to bindViews, which
 * builds the unbinder first and then looks up each required view by id in source. Each lookup is
 * cast to its field's type, and a missing view fails with the field name passed in. The unbinder
 * keeps the target until unbind nulls the three fields and then the target itself, so calling
 * unbind a second time throws IllegalStateException.
 */
package com.torsalio.ui.lianghua;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

public class ActivityLiangHuaViewPointList$$ViewBinder<T extends ActivityLiangHuaViewPointList> implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindViews(finder, (T) target, source);
  }

  public Unbinder bindViews(Finder finder, T target, Object source) {
    ViewPointBinderUnbinder<T> unbinder = createUnbinder(target);
    target.layoutTitle = (LayoutTitle) finder.castView((View) finder.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'"),
        R.id.layout_title, "field 'layoutTitle'");
    target.nprv = (NewPullToRefreshView) finder.castView((View) finder.findRequiredView(source, R.id.nprv, "field 'nprv'"), R.id.nprv, "field 'nprv'");
    target.lmlv = (LoadMoreListView) finder.castView((View) finder.findRequiredView(source, R.id.lmlv, "field 'lmlv'"), R.id.lmlv, "field 'lmlv'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can return an unbinder whose overridden clearBindings
   * also clears its own fields.
   */
  protected ViewPointBinderUnbinder<T> createUnbinder(T target) {
    return new ViewPointBinderUnbinder<>(target);
  }

  protected static class ViewPointBinderUnbinder<T extends ActivityLiangHuaViewPointList> implements
      Unbinder {
    private T target;

    protected ViewPointBinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearBindings(target);

      target = null;
    }

    protected void clearBindings(T target) {
      target.layoutTitle = null;

      target.nprv = null;

      target.lmlv = null;
    }
  }
}
