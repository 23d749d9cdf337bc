/*
 * Binds FragmentResearch's title bar and container views from an inflated root view and returns an
 * unbinder that clears them again. unbind may run only once, because a second call throws.
 */
package com.torsalio.ui.investservice;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;

public class FragmentResearch$$ViewBinder<T extends FragmentResearch> implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindViews(finder, (T) target, source);
  }

  /**
   * Each lookup is required, so the lookup fails if the source layout lacks either id.
   */
  public Unbinder bindViews(Finder finder, T target, Object source) {
    ResearchUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'");
    target.layoutTitle = finder.castView(view, R.id.layout_title, "field 'layoutTitle'");
    view = finder.findRequiredView(source, R.id.fl_container, "field 'flContainer'");
    target.flContainer = finder.castView(view, R.id.fl_container, "field 'flContainer'");
    return unbinder;
  }

  protected ResearchUnbinder<T> createUnbinder(T target) {
    return new ResearchUnbinder<T>(target);
  }

  protected static class ResearchUnbinder<T extends FragmentResearch> implements Unbinder {
    private T target;

    protected ResearchUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after release, and that null is how a repeated unbind is detected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseFields(target);
      target = null;
    }

    protected void releaseFields(T target) {
      target.layoutTitle = null;
      target.flContainer = null;
    }
  }
}
