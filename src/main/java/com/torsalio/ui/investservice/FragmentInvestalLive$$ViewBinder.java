/*
 * Binds the fragment's load-more list and its pull-to-refresh container from a source view, and
 * returns an unbinder that later nulls both fields. bindViews creates the unbinder before setting
 * the fields, and unbind releases them once.
 */
package com.torsalio.ui.investservice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

/**
 * Delegates to bindViews.
 */
public class FragmentInvestalLive$$ViewBinder<T extends FragmentInvestalLive> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(Finder finder, T target, Object source) {
    LiveViewUnbinder<T> unbinder = createUnbinder(target);
    // Look up each required view, then cast it to the field's type
    target.lmlv = (LoadMoreListView) finder.castView((View) finder.findRequiredView(source, R.id.lmlv, "field 'lmlv'"), R.id.lmlv, "field 'lmlv'");
    target.nprv = (NewPullToRefreshView) finder.castView((View) finder.findRequiredView(source, R.id.nprv, "field 'nprv'"), R.id.nprv, "field 'nprv'");
    return unbinder;
  }

  /**
   * Being protected, a subclass can supply an unbinder that overrides releaseViews.
   */
  protected LiveViewUnbinder<T> createUnbinder(T target) {
    return new LiveViewUnbinder<>(target);
  }

  protected static class LiveViewUnbinder<T extends FragmentInvestalLive> implements Unbinder {
    private T target;

    protected LiveViewUnbinder(T target) {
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
      target.nprv = null;
    }
  }
}
