/*
 * Binds three views of an ActivityStockReturnPositionHistory to its fields by view id, and returns
 * an Unbinder that sets them back to null. bind looks each view up in source and casts it to the
 * field's type. The Unbinder keeps the target until its first unbind call and throws on any later
 * call.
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

public class ActivityStockReturnPositionHistory$$ViewBinder<T extends ActivityStockReturnPositionHistory> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        Unbinder unbinder = createUnbinder(target);
        View view;
        // The description string names the field in the error raised when the view is missing.
        view = finder.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'");
        target.layoutTitle = (LayoutTitle) finder.castView(view, R.id.layout_title, "field 'layoutTitle'");
        view = finder.findRequiredView(source, R.id.lmlv, "field 'lmlv'");
        target.lmlv = (LoadMoreListView) finder.castView(view, R.id.lmlv, "field 'lmlv'");
        view = finder.findRequiredView(source, R.id.nprv, "field 'nprv'");
        target.nprv = (NewPullToRefreshView) finder.castView(view, R.id.nprv, "field 'nprv'");
        return unbinder;
    }

    /**
     * Protected so a subclass can supply its own Unbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends ActivityStockReturnPositionHistory> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is null only after a previous unbind, so a second call fails here instead of
            // silently doing nothing.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            // Releasing the target keeps the activity from being held by this Unbinder after
            // unbinding.
            this.target = null;
        }

        protected void unbind(T target) {
            target.layoutTitle = null;
            target.lmlv = null;
            target.nprv = null;
        }
    }
}
