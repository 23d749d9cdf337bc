/*
 * Puts the title, list and pull-to-refresh views of the comment list screen into the activity's
 * fields and clears them again. bind finds each id in source, casts the view to the field's type
 * and stores it on target. The returned Unbinder later nulls the same three fields, and it throws
 * if unbind is called twice.
 */
package com.torsalio.ui.lianghua;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;

public class ActivityLiangHuaCommentList$$ViewBinder<T extends ActivityLiangHuaCommentList> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Made before the lookups; a subclass can override createUnbinder to clear fields of its
        // own.
        ActivityLiangHuaCommentList$$Unbinder<T> unbinder = createUnbinder(target);

        View layout_title;
        View lmlv;
        View nprv;

		// A missing id or a view of the wrong type throws IllegalStateException naming the quoted
		// field, and the fields after it stay unbound.
		layout_title = finder.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'");
		target.layoutTitle = finder.castView(layout_title, R.id.layout_title, "field 'layoutTitle'");
		lmlv = finder.findRequiredView(source, R.id.lmlv, "field 'lmlv'");
		target.lmlv = finder.castView(lmlv, R.id.lmlv, "field 'lmlv'");
		nprv = finder.findRequiredView(source, R.id.nprv, "field 'nprv'");
		target.nprv = finder.castView(nprv, R.id.nprv, "field 'nprv'");
        return unbinder;
    }
    
    protected ActivityLiangHuaCommentList$$Unbinder<T> createUnbinder(T target) {
        return new ActivityLiangHuaCommentList$$Unbinder<T>(target);
    }
    
    protected static class ActivityLiangHuaCommentList$$Unbinder<T extends ActivityLiangHuaCommentList> implements Unbinder {
        private T target;

        protected ActivityLiangHuaCommentList$$Unbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means the bindings were already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            target = null;
        }

        /**
         * Must null the same fields that bind assigned, so that no view stays referenced after
         * unbind.
         */
        protected void unbindViews(T target) {
            target.layoutTitle = null;
			target.lmlv = null;
			target.nprv = null;
        }
    }
}
