/*
 * Binds the activity's required ad banner field and returns an unbinder that clears that field. A
 * second unbind() call throws IllegalStateException, because the first call drops the target.
 */
package com.torsalio.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;

public class ActivityCourseArea$$ViewBinder<T extends ActivityCourseArea> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ad_banner_view, "field 'adBannerView'");
    target.adBannerView = finder.castView(view, R.id.ad_banner_view, "field 'adBannerView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ActivityCourseArea> implements Unbinder {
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
     * Subclasses can override this hook to clear more fields; unbind() calls it exactly once and
     * then drops the target.
     */
    protected void unbind(T target) {
      target.adBannerView = null;
    }
  }
}
