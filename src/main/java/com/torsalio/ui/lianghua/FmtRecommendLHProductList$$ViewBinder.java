/*
 * Generated ButterKnife binder. It finds the three required views of FmtRecommendLHProductList in
 * a source view and assigns them to its fields. It returns an unbinder that later clears those
 * fields.
 */
package com.torsalio.ui.lianghua;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

 public class FmtRecommendLHProductList$$ViewBinder<T extends com.torsalio.ui.lianghua.FmtRecommendLHProductList> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        return bindViews(finder, target, source);
    }

    public Unbinder bindViews(final Finder finder, final T target, Object source) {
        ViewUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails if the id is missing, and castView fails if the view has another
        // type. The quoted field names appear in those errors.
        target.lmlv = (LoadMoreListView) finder.castView((View) finder.findRequiredView(source, R.id.lmlv, "field 'lmlv'"), R.id.lmlv, "field 'lmlv'");
        target.rLNoData = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.not_data_layout, "field 'rLNoData'"),
                R.id.not_data_layout, "field 'rLNoData'");
        target.nprv = (NewPullToRefreshView) finder.castView((View) finder.findRequiredView(source, R.id.nprv, "field 'nprv'"), R.id.nprv, "field 'nprv'");
        return unbinder;
    }

    /**
     * A subclass can override this to supply its own ViewUnbinder.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

  protected static class ViewUnbinder<T extends com.torsalio.ui.lianghua.FmtRecommendLHProductList> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Unbinding twice throws, because the first call nulls target.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      this.target = null;
    }

    /**
     * Nulling these fields lets the fragment's callbacks detect a destroyed view by checking lmlv
     * for null.
     */
    protected void unbindViews(T target) {
      target.lmlv = null;
      target.rLNoData = null;
      target.nprv = null;
    }
  }
}
