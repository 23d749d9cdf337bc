/*
 * Puts the seven views of the comment detail screen into the activity's fields and clears them
 * again. bind looks up each id in source through the Finder, casts the view to the field's type
 * and stores it on target, then returns an Unbinder that holds target. unbind nulls the same seven
 * fields and drops target, so a second unbind throws.
 */
package com.torsalio.ui.lianghua;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;

public class ActivityLhCommentDetails$$ViewBinder<T extends ActivityLhCommentDetails> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is made before any lookup, and a subclass can override createUnbinder to
        // return its own unbinder that clears more fields.
        ActivityLhCommentDetails$$Unbinder<T> unbinder = createUnbinder(target);

        View layout_title;
        View civ_icon;
        View tv_name;
        View tv_time;
        View tv_content;
        View tv_reply;
        View view_divide;

		// findRequiredView throws IllegalStateException naming the quoted field if the id is not
		// in source, and castView throws IllegalStateException if the view is not of the field's
		// type. Either failure stops every binding after it.
		layout_title = finder.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'");
		target.layoutTitle = finder.castView(layout_title, R.id.layout_title, "field 'layoutTitle'");
		civ_icon = finder.findRequiredView(source, R.id.civ_icon, "field 'civIcon'");
		target.civIcon = finder.castView(civ_icon, R.id.civ_icon, "field 'civIcon'");
		tv_name = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
		target.tvName = finder.castView(tv_name, R.id.tv_name, "field 'tvName'");
		tv_time = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
		target.tvTime = finder.castView(tv_time, R.id.tv_time, "field 'tvTime'");
		tv_content = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
		target.tvContent = finder.castView(tv_content, R.id.tv_content, "field 'tvContent'");
		tv_reply = finder.findRequiredView(source, R.id.tv_reply, "field 'tvReply'");
		target.tvReply = finder.castView(tv_reply, R.id.tv_reply, "field 'tvReply'");
		view_divide = finder.findRequiredView(source, R.id.view_divide, "field 'viewDivide'");
		// viewDivide is declared as a plain View, so it needs no cast.
		target.viewDivide = view_divide;
        return unbinder;
    }
    
    protected ActivityLhCommentDetails$$Unbinder<T> createUnbinder(T target) {
        return new ActivityLhCommentDetails$$Unbinder<T>(target);
    }
    
    protected static class ActivityLhCommentDetails$$Unbinder<T extends ActivityLhCommentDetails> implements Unbinder {
        private T target;

        protected ActivityLhCommentDetails$$Unbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target also serves as the bound flag: null means unbind has already run.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            target = null;
        }

        /**
         * Must clear the same fields that bind set; a field left out here would keep its view
         * referenced after unbind.
         */
        protected void unbindViews(T target) {
            target.layoutTitle = null;
			target.civIcon = null;
			target.tvName = null;
			target.tvTime = null;
			target.tvContent = null;
			target.tvReply = null;
			target.viewDivide = null;
        }
    }
}
