/*
 * Connects the nine view fields of ActivityCourseEvaluate to their layout views and clears them
 * again. bind looks up each id as a required view, casts it to the field's type, stores it in the
 * target, and returns an InnerUnbinder that holds the target. Calling unbind on that object nulls
 * all nine fields and drops the target, and a second call throws.
 */
package com.torsalio.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;

public class ActivityCourseEvaluate$$ViewBinder<T extends ActivityCourseEvaluate> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view = (View) finder.findRequiredView(source, R.id.rb_video_quality, "field 'mVideoQulityRb'");
        target.mVideoQulityRb = (RatingBar) finder.castView(view, R.id.rb_video_quality, "field 'mVideoQulityRb'");
        view = (View) finder.findRequiredView(source, R.id.tv_video_qulity, "field 'mVideoQulityTv'");
        target.mVideoQulityTv = (TextView) finder.castView(view, R.id.tv_video_qulity, "field 'mVideoQulityTv'");
        view = (View) finder.findRequiredView(source, R.id.rb_servce_attutide, "field 'mAttutideRb'");
        target.mAttutideRb = (RatingBar) finder.castView(view, R.id.rb_servce_attutide, "field 'mAttutideRb'");
        view = (View) finder.findRequiredView(source, R.id.tv_servce_attutide, "field 'mAttutideTv'");
        target.mAttutideTv = (TextView) finder.castView(view, R.id.tv_servce_attutide, "field 'mAttutideTv'");
        view = (View) finder.findRequiredView(source, R.id.rb_help, "field 'mHelpRb'");
        target.mHelpRb = (RatingBar) finder.castView(view, R.id.rb_help, "field 'mHelpRb'");
        view = (View) finder.findRequiredView(source, R.id.tv_help, "field 'mHelpTv'");
        target.mHelpTv = (TextView) finder.castView(view, R.id.tv_help, "field 'mHelpTv'");
        view = (View) finder.findRequiredView(source, R.id.et_content, "field 'mContentEt'");
        target.mContentEt = (EditText) finder.castView(view, R.id.et_content, "field 'mContentEt'");
        view = (View) finder.findRequiredView(source, R.id.cb_name, "field 'mNameCb'");
        target.mNameCb = (CheckBox) finder.castView(view, R.id.cb_name, "field 'mNameCb'");
        view = (View) finder.findRequiredView(source, R.id.tv_warring, "field 'mWarnningTv'");
        target.mWarnningTv = (TextView) finder.castView(view, R.id.tv_warring, "field 'mWarnningTv'");
        return unbinder;
    }

    /**
     * A protected factory, so that a subclass binder can return an unbinder that clears extra
     * fields. bind calls it before any lookup.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target only between bind and unbind; a null target marks the bindings as already
     * cleared.
     */
    protected static class InnerUnbinder<T extends ActivityCourseEvaluate> implements Unbinder {
        private T target;

        protected InnerUnbinder(T t) {
            this.target = t;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            this.target = null;
        }

        /**
         * An overridable step that nulls every field bind set; a subclass can extend it to clear
         * more.
         */
        protected void unbind(T target) {
            target.mVideoQulityRb = null;
            target.mVideoQulityTv = null;
            target.mAttutideRb = null;
            target.mAttutideTv = null;
            target.mHelpRb = null;
            target.mHelpTv = null;
            target.mContentEt = null;
            target.mNameCb = null;
            target.mWarnningTv = null;
        }
    }
}
