/*
 * Binds the three views of ActivityStockReturnTradeTrend into its fields by resource id and
 * returns an unbinder that clears those fields again. Each lookup is a required lookup followed by
 * a cast to the field's widget type. The unbinder keeps the target until unbind runs, and it can
 * be used only once.
 */
package com.torsalio.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

public class ActivityStockReturnTradeTrend$$ViewBinder<T extends ActivityStockReturnTradeTrend> implements ViewBinder<T> {
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // The view is found first and then cast to the field's type, and the field description
        // string is passed to both steps for their error messages.
        target.layoutTitle = (LayoutTitle) finder.castView((View) finder.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'"), R.id.layout_title, "field 'layoutTitle'");
        target.lmlv = (LoadMoreListView) finder.castView((View) finder.findRequiredView(source, R.id.lmlv, "field 'lmlv'"), R.id.lmlv, "field 'lmlv'");
        target.nprv = (NewPullToRefreshView) finder.castView((View) finder.findRequiredView(source, R.id.nprv, "field 'nprv'"), R.id.nprv, "field 'nprv'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends ActivityStockReturnTradeTrend> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Unbind can run only once: the target is nulled afterwards, so a second call finds null
         * and throws.
         */
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            this.target = null;
        }

        /**
         * Nulls the same three fields that bind filled, so the activity no longer holds the views.
         */
        protected void unbind(T target) {
            target.layoutTitle = null;
            target.lmlv = null;
            target.nprv = null;
        }
    }
}
