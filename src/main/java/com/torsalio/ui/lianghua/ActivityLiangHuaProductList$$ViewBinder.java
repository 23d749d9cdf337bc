/*
 * Puts the title, tab strip and pager views of the product list screen into the activity's fields
 * and clears them again. bind finds each id in source, casts the view to the field's type and
 * assigns it to target. The returned Unbinder nulls the same three fields once, and it throws on a
 * second unbind.
 */
package com.torsalio.ui.lianghua;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;

public class ActivityLiangHuaProductList$$ViewBinder<T extends ActivityLiangHuaProductList> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Made before the lookups; a subclass can override createUnbinder to return an unbinder
        // that clears more fields.
        ActivityLiangHuaProductList$$Unbinder<T> unbinder = createUnbinder(target);

        View layout_title;
        View tab_layout;
        View view_pager;

		// A missing id or a view of another type throws IllegalStateException naming the quoted
		// field, and the fields after it stay unbound.
		layout_title = finder.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'");
		target.layoutTitle = finder.castView(layout_title, R.id.layout_title, "field 'layoutTitle'");
		tab_layout = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
		target.tabLayout = finder.castView(tab_layout, R.id.tab_layout, "field 'tabLayout'");
		view_pager = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
		target.viewPager = finder.castView(view_pager, R.id.view_pager, "field 'viewPager'");
        return unbinder;
    }
    
    protected ActivityLiangHuaProductList$$Unbinder<T> createUnbinder(T target) {
        return new ActivityLiangHuaProductList$$Unbinder<T>(target);
    }
    
    protected static class ActivityLiangHuaProductList$$Unbinder<T extends ActivityLiangHuaProductList> implements Unbinder {
        private T target;

        protected ActivityLiangHuaProductList$$Unbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks bindings that have already been cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            target = null;
        }

        /**
         * Has to mirror the assignments in bind, so that no view stays referenced after unbind.
         */
        protected void unbindViews(T target) {
            target.layoutTitle = null;
			target.tabLayout = null;
			target.viewPager = null;
        }
    }
}
