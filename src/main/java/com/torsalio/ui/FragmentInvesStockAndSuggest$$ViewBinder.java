/*
 * Binds the title bar and the container of FragmentInvesStockAndSuggest to its layoutTitle and
 * flContainer fields by view id, and returns an unbinder that sets both fields back to null.
 */
package com.torsalio.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;

public class FragmentInvesStockAndSuggest$$ViewBinder<T extends FragmentInvesStockAndSuggest> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is missing from the layout; the quoted field name goes
    // into that error message.
    view = finder.castView((View) finder.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'"), R.id.layout_title, "field 'layoutTitle'");
    target.layoutTitle = (LayoutTitle) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.fl_container, "field 'flContainer'"), R.id.fl_container, "field 'flContainer'");
    target.flContainer = (FrameLayout) view;
    return unbinder;
  }

  /**
   * Kept as its own method so a subclass can return its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FragmentInvesStockAndSuggest> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is nulled after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.layoutTitle = null;
      target.flContainer = null;
    }
  }
}
