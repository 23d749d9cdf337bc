/*
 * Binds the list and pull-to-refresh views of FragmentInvestalTeachCourse by id and returns an
 * unbinder that nulls both fields. Both views are required, so a layout lacking either id fails at
 * bind time; the layout that fragment inflates must therefore carry lmlv and nprv.
 */
package com.torsalio.ui.investservice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

public class FragmentInvestalTeachCourse$$ViewBinder<T extends FragmentInvestalTeachCourse> implements ViewBinder {

	@Override
	public Unbinder bind(Finder finder, Object target, Object source) {
		return this.bindViews(finder, (T)target, source);
	}

	public Unbinder bindViews(Finder finder, T target, Object source) {
		FragmentInvestalTeachCourse$$ViewBinder.CourseUnbinder<T> unbinder = this.createUnbinder(target);
		target.lmlv = (LoadMoreListView) finder.castView((View) finder.findRequiredView(source, R.id.lmlv, "field \'lmlv\'"), R.id.lmlv, "field \'lmlv\'");
		target.nprv = (NewPullToRefreshView) finder.castView((View) finder.findRequiredView(source, R.id.nprv, "field \'nprv\'"), R.id.nprv, "field \'nprv\'");
		return unbinder;
	}

	/**
	 * Protected so a subclass binder can return its own unbinder.
	 */
	protected FragmentInvestalTeachCourse$$ViewBinder.CourseUnbinder<T> createUnbinder(T target) {
		return new FragmentInvestalTeachCourse$$ViewBinder.CourseUnbinder<T>(target);
	}

	static protected class CourseUnbinder<T extends FragmentInvestalTeachCourse> implements Unbinder {
		private T target;

		protected CourseUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// Unbinding is one-shot: the target is dropped after release, so a repeat call throws.
			if(this.target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			} else {
				this.releaseViews(this.target);
				this.target = null;
			}
		}

		protected void releaseViews(T target) {
			target.lmlv = null;
			target.nprv = null;
		}
	}
}
