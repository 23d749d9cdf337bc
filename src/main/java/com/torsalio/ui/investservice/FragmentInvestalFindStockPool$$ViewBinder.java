package com.torsalio.ui.investservice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.g;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.torsalio.tgw.R;

/**
 * Casts the target and delegates to bindViews.
 */
public class FragmentInvestalFindStockPool$$ViewBinder<T extends FragmentInvestalFindStockPool> implements g {
  @Override
  public Unbinder bind(b_2 finder, Object target, Object source) {
    return bindViews(finder, (T) target, source);
  }

  public Unbinder bindViews(b_2 finder, T target, Object source) {
    StockPoolViewUnbinder<T> unbinder = createUnbinder(target);
    // Look up the required view, then cast it to the field's type
    target.lmlv = (PullToRefreshExpandableListView) finder.a((View) finder.a(source, R.id.lmlv, "field 'lmlv'"), R.id.lmlv,
        "field 'lmlv'");
    target.mNotdata = (View) finder.a(source, R.id.not_data_layout, "field 'mNotdata'");
    return unbinder;
  }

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
      // A second unbind throws. The target is released first and only then cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);

      this.target = null;
    }

    protected void releaseViews(T target) {
      // Nulling these fields lets the fragment's callbacks detect that its views are gone.
      target.lmlv = null;
      target.mNotdata = null;
    }
  }
}
