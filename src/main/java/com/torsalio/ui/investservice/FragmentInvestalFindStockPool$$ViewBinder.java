/*
 * Binds the fragment's pull-to-refresh expandable list and its no-data view from a source view,
 * and returns an unbinder that can later null both fields. bind forwards to bindViews, which
 * creates the unbinder before filling the fields; the unbinder keeps the target until unbind
 * releases it.
 */
package com.torsalio.ui.investservice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.torsalio.tgw.R;

/**
 * Delegates to bindViews.
 */
public class FragmentInvestalFindStockPool$$ViewBinder<T extends FragmentInvestalFindStockPool> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(Finder finder, T target, Object source) {
    StockPoolViewUnbinder<T> unbinder = createUnbinder(target);
    // Look up the required view, then cast it to the field's type
    target.lmlv = (PullToRefreshExpandableListView) finder.castView((View) finder.findRequiredView(source, R.id.lmlv, "field 'lmlv'"), R.id.lmlv,
        "field 'lmlv'");
    target.mNotdata = (View) finder.findRequiredView(source, R.id.not_data_layout, "field 'mNotdata'");
    return unbinder;
  }

  /**
   * Being protected, this factory lets a subclass return an unbinder whose releaseViews clears
   * extra fields.
   */
  protected StockPoolViewUnbinder<T> createUnbinder(T target) {
    return new StockPoolViewUnbinder<>(target);
  }

  protected static class StockPoolViewUnbinder<T extends FragmentInvestalFindStockPool> implements Unbinder {
    private T target;

    protected StockPoolViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbind works once: target is nulled below, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);

      this.target = null;
    }

    protected void releaseViews(T target) {
      target.lmlv = null;
      target.mNotdata = null;
    }
  }
}
