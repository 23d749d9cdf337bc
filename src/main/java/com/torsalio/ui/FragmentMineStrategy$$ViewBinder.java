/*
 * Binds the fragment's lmlv and nprv fields to views looked up by id, and returns an unbinder that
 * sets both fields back to null.
 */
package com.torsalio.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

public class FragmentMineStrategy$$ViewBinder<T extends FragmentMineStrategy> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the layout has no view with this id, so a missing view fails at
    // bind time rather than later.
    view = finder.findRequiredView(source, R.id.lmlv, "field 'lmlv'");
    target.lmlv = (LoadMoreListView) finder.castView(view, R.id.lmlv, "field 'lmlv'");
    view = finder.findRequiredView(source, R.id.nprv, "field 'nprv'");
    target.nprv = (NewPullToRefreshView) finder.castView(view, R.id.nprv, "field 'nprv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FragmentMineStrategy> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the first one clears target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.lmlv = null;
      target.nprv = null;
    }
  }
}
