/*
 * Binds the list and title views of ActivityFindStockPoolHistory by id, failing with ButterKnife's
 * required-view error if either is missing from the layout. bind returns an InnerUnbinder that
 * later sets both fields back to null. It can be used exactly once.
 */
package com.torsalio.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;

public class ActivityFindStockPoolHistory$$ViewBinder<T extends ActivityFindStockPoolHistory> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The quoted field description is only used in the error message when the view is missing or
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.prlv_list, "field 'mExpandListView'");
    target.mExpandListView = (PullToRefreshExpandableListView) finder.castView(view, R.id.prlv_list, "field 'mExpandListView'");
    view = finder.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'");
    target.layoutTitle = (LayoutTitle) finder.castView(view, R.id.layout_title, "field 'layoutTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ActivityFindStockPoolHistory> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first unbind, so a second call reaches this check and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the fields assigned in bind are reset here.
     */
    protected void unbind(T target) {
      target.mExpandListView = null;
      target.layoutTitle = null;
    }
  }
}
