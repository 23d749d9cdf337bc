/*
 * Wires the activity's view fields to the views in its layout and returns an object that later
 * clears them. For each field, bind finds the required view by resource id in the source, casts it
 * to the field's declared type and stores it on the target. The Finder is also given a field
 * description for its report on a missing or mistyped view. createUnbinder supplies the
 * InnerUnbinder that bind returns. A second unbind call throws IllegalStateException, and after
 * the first call all twelve bound fields are null.
 */
package com.torsalio.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.MyExpandableListView;
import com.torsalio.widget.MyGridView;
import com.torsalio.widget.MyScrollView;

import lecho.lib.hellocharts.view.LineChartView;

public class ActivityStockReturnResult$$ViewBinder<T extends ActivityStockReturnResult> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup but returned only after all twelve fields have
    // been set.
    ActivityStockReturnResult$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    // One local is reused for every lookup; each found view is stored only in its target field.
    View view;
    // Lookups search the source passed to bind; the target only receives the results.
    view = finder.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'");
    target.layoutTitle = finder.<LayoutTitle>castView(view, R.id.layout_title, "field 'layoutTitle'");
    view = finder.findRequiredView(source, R.id.sv_scrowview, "field 'mScrowllView'");
    target.mScrowllView = finder.<MyScrollView>castView(view, R.id.sv_scrowview, "field 'mScrowllView'");
    view = finder.findRequiredView(source, R.id.tv_stockreturn_description, "field 'mStrategyDescription'");
    target.mStrategyDescription = finder.<TextView>castView(view, R.id.tv_stockreturn_description, "field 'mStrategyDescription'");
    view = finder.findRequiredView(source, R.id.tv_stock_return_durating, "field 'mDuratingTv'");
    target.mDuratingTv = finder.<TextView>castView(view, R.id.tv_stock_return_durating, "field 'mDuratingTv'");
    view = finder.findRequiredView(source, R.id.tv_first_deal, "field 'mFirstDateTv'");
    target.mFirstDateTv = finder.<TextView>castView(view, R.id.tv_first_deal, "field 'mFirstDateTv'");
    view = finder.findRequiredView(source, R.id.tv_last_deal, "field 'mLastDateTv'");
    target.mLastDateTv = finder.<TextView>castView(view, R.id.tv_last_deal, "field 'mLastDateTv'");
    view = finder.findRequiredView(source, R.id.tv_stock_return_time, "field 'mTimeDataTv'");
    target.mTimeDataTv = finder.<TextView>castView(view, R.id.tv_stock_return_time, "field 'mTimeDataTv'");
    view = finder.findRequiredView(source, R.id.tv_stock_return_achievement_status, "field 'mRefrenceTv'");
    target.mRefrenceTv = finder.<TextView>castView(view, R.id.tv_stock_return_achievement_status, "field 'mRefrenceTv'");
    view = finder.findRequiredView(source, R.id.gv_stock_return_achievetarget, "field 'mTargetInfoGv'");
    target.mTargetInfoGv = finder.<MyGridView>castView(view, R.id.gv_stock_return_achievetarget, "field 'mTargetInfoGv'");
    view = finder.findRequiredView(source, R.id.elv_grid, "field 'myExpandableListView'");
    target.myExpandableListView = finder.<MyExpandableListView>castView(view, R.id.elv_grid, "field 'myExpandableListView'");
    view = finder.findRequiredView(source, R.id.lineChartView_rateImg, "field 'lineChartView_rateImg'");
    target.lineChartView_rateImg = finder.<LineChartView>castView(view, R.id.lineChartView_rateImg, "field 'lineChartView_rateImg'");
    view = finder.findRequiredView(source, R.id.tv_benchmark_name, "field 'mBenchMarkTrendTv'");
    target.mBenchMarkTrendTv = finder.<TextView>castView(view, R.id.tv_benchmark_name, "field 'mBenchMarkTrendTv'");
    return unbinder;
  }

  /**
   * Protected so that a subclass can return its own InnerUnbinder, for example one that clears
   * more fields.
   */
  protected ActivityStockReturnResult$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new ActivityStockReturnResult$$ViewBinder.InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target until unbind runs; being static, it keeps no reference to the binder.
   */
  protected static class InnerUnbinder<T extends ActivityStockReturnResult> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call fails here because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference marks the bindings as cleared for the check above.
      target = null;
    }

    /**
     * Nulls exactly the fields that bind set, so later access sees null instead of a view from a
     * finished layout; the activity's handler tests mDuratingTv for this.
     */
    protected void unbind(T target) {
      target.layoutTitle = null;
      target.mScrowllView = null;
      target.mStrategyDescription = null;
      target.mDuratingTv = null;
      target.mFirstDateTv = null;
      target.mLastDateTv = null;
      target.mTimeDataTv = null;
      target.mRefrenceTv = null;
      target.mTargetInfoGv = null;
      target.myExpandableListView = null;
      target.lineChartView_rateImg = null;
      target.mBenchMarkTrendTv = null;
    }
  }
}
