/*
 * Binds the five views of the strategy-list fragment onto its fields and returns an unbinder that
 * clears them again. bind casts the target and delegates to bindViews, which creates the unbinder
 * first and then fetches each required view by id from source. Each view is cast to its field's
 * type, and a missing view or wrong type fails with the field description given. The unbinder
 * holds the target until unbind, which nulls the not-logged-in panel, both buttons, the list and
 * the refresh view, and then forgets the target. A second unbind therefore throws
 * IllegalStateException.
 */
package com.torsalio.ui.lianghua;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

public class FmtMyLhProductList$$ViewBinder<T extends FmtMyLhProductList> implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindViews(finder, (T) target, source);
  }

  public Unbinder bindViews(Finder finder, T target, Object source) {
    ProductBinderUnbinder<T> unbinder = createUnbinder(target);
    target.llNotLogin = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_lh_not_login, "field 'llNotLogin'"),
        R.id.ll_lh_not_login, "field 'llNotLogin'");
    target.btnLogin = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'"), R.id.btn_login,
        "field 'btnLogin'");
    target.btnGoForLh = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_go_for_lh, "field 'btnGoForLh'"), R.id.btn_go_for_lh,
        "field 'btnGoForLh'");
    target.lmlv = (LoadMoreListView) finder.castView((View) finder.findRequiredView(source, R.id.lmlv, "field 'lmlv'"), R.id.lmlv, "field 'lmlv'");
    target.nprv = (NewPullToRefreshView) finder.castView((View) finder.findRequiredView(source, R.id.nprv, "field 'nprv'"), R.id.nprv, "field 'nprv'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can supply an unbinder whose clearBindings also clears
   * extra fields.
   */
  protected ProductBinderUnbinder<T> createUnbinder(T target) {
    return new ProductBinderUnbinder<>(target);
  }

  protected static class ProductBinderUnbinder<T extends FmtMyLhProductList> implements Unbinder {
    private T target;

    protected ProductBinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearBindings(target);

      target = null;
    }

    protected void clearBindings(T target) {
      target.llNotLogin = null;

      target.btnLogin = null;

      target.btnGoForLh = null;

      target.lmlv = null;

      target.nprv = null;
    }
  }
}
