/*
 * Binds and releases the three views of FragmentInvestalService through Butter Knife's Finder and
 * Unbinder contract. bind casts the target and hands off to bindViews, which creates the unbinder
 * first. It then looks up each required view in the source by id, casts it and writes it straight
 * into the fragment's package-visible field. The returned ServiceUnbinder holds the fragment and,
 * on unbind, nulls those same three fields, so the fragment's view fields read null from then on.
 */
package com.torsalio.ui.investservice;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;

public class FragmentInvestalService$$ViewBinder<T extends FragmentInvestalService> implements ViewBinder {

	@Override
	public Unbinder bind(Finder finder, Object target, Object source) {
		return this.bindViews(finder, (T)target, source);
	}

	public Unbinder bindViews(Finder finder, T target, Object source) {
		FragmentInvestalService$$ViewBinder.ServiceUnbinder<T> unbinder = this.createUnbinder(target);
		target.layoutTitle = (LayoutTitle) finder.castView((View) finder.findRequiredView(source, R.id.layout_title, "field \'layoutTitle\'"), R.id.layout_title, "field \'layoutTitle\'");
		// The ViewPager field is filled from the fl_container id, so that id in the layout must be
		// a ViewPager or the cast fails.
		target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.fl_container, "field \'viewPager\'"), R.id.fl_container, "field \'viewPager\'");
		target.service_rl = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fragment_investalservice_rl, "field \'service_rl\'"), R.id.fragment_investalservice_rl, "field \'service_rl\'");
		return unbinder;
	}

	protected FragmentInvestalService$$ViewBinder.ServiceUnbinder<T> createUnbinder(T target) {
		return new FragmentInvestalService$$ViewBinder.ServiceUnbinder<T>(target);
	}

	static protected class ServiceUnbinder<T extends FragmentInvestalService> implements Unbinder {
		private T target;

		protected ServiceUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// Unbinding is one-shot: the target is dropped after release, so a second call throws
			// instead of clearing twice.
			if(this.target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			} else {
				this.releaseViews(this.target);
				this.target = null;
			}
		}

		protected void releaseViews(T target) {
			target.layoutTitle = null;
			target.viewPager = null;
			target.service_rl = null;
		}
	}
}
