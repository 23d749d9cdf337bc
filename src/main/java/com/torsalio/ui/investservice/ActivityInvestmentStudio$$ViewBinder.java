/*
 * Connects the three view fields of ActivityInvestmentStudio to views looked up by resource id in
 * the given source, and returns an Unbinder that later sets the same fields back to null. bind has
 * to run before the activity touches those fields, and the Unbinder it returns can clear them only
 * once.
 */
package com.torsalio.ui.investservice;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;

public class ActivityInvestmentStudio$$ViewBinder<T extends ActivityInvestmentStudio> implements ViewBinder<T> {
  public Unbinder bind(Finder finder, T target, Object source) {
    ActivityInvestmentStudio$$ViewBinder.ActivityInvestmentStudioUnbinder unbinder = this.createUnbinder(target);
    // Every lookup here is required: findRequiredView fails when the id is absent from source, and
    // the quoted field name goes into that failure message. castView then checks the found view
    // against the field's type.
    target.layoutTitle = (LayoutTitle)finder.castView((View)finder.findRequiredView(source, R.id.layout_title, "field \'layoutTitle\'"), R.id.layout_title, "field \'layoutTitle\'");
    target.lodingDataLayout = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.loding_data_layout, "field \'lodingDataLayout\'"), R.id.loding_data_layout, "field \'lodingDataLayout\'");
    target.lvStudio = (ListView)finder.castView((View)finder.findRequiredView(source, R.id.lv_studio, "field \'lvStudio\'"), R.id.lv_studio, "field \'lvStudio\'");
    return unbinder;
  }

  protected ActivityInvestmentStudio$$ViewBinder.ActivityInvestmentStudioUnbinder<T> createUnbinder(T target) {
    return new ActivityInvestmentStudio$$ViewBinder.ActivityInvestmentStudioUnbinder(target);
  }

  protected static class ActivityInvestmentStudioUnbinder<T extends ActivityInvestmentStudio> implements Unbinder {
    private T target;

    protected ActivityInvestmentStudioUnbinder(T target) {
      this.target = target;
    }

    /**
     * A null target marks an unbind that has already run, so a second call throws instead of
     * clearing the fields again.
     */
    public final void unbind() {
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.clearViews(this.target);
        this.target = null;
      }
    }

    protected void clearViews(T target) {
      target.layoutTitle = null;
      target.lodingDataLayout = null;
      target.lvStudio = null;
    }
  }
}
