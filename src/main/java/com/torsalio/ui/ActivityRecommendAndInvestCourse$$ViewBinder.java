/*
 * Binds the three views that ActivityRecommendAndInvestCourse needs onto its fields and returns an
 * Unbinder that clears them again. bind looks up each id in the source through the Finder, casts
 * the view to the field's type and assigns it, then hands back an InnerUnbinder that holds the
 * target until unbind is called once.
 */
package com.torsalio.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;
import com.torsalio.widget.ad.AdBannerView;

public class ActivityRecommendAndInvestCourse$$ViewBinder<T extends
        com.torsalio.ui.ActivityRecommendAndInvestCourse>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails when the id is absent from the source, and the description string
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.ad_banner_view, "field 'adBannerView'");
        target.adBannerView = finder.castView(view, R.id.ad_banner_view, "field 'adBannerView'");
        view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
        return unbinder;
    }

    /**
     * Subclasses can override this to return an unbinder that also clears their own fields.
     */
    protected ActivityRecommendAndInvestCourse$$ViewBinder.InnerUnbinder<T> createUnbinder(
            T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends
            com.torsalio.ui.ActivityRecommendAndInvestCourse>
            implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Works only once: the target is nulled after clearing, so a second call finds null and
         * throws.
         */
        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            this.target = null;
        }

        /**
         * Nulling the fields drops the activity's references to its views.
         */
        protected void unbind(T target) {
            target.adBannerView = null;
            target.tabLayout = null;
            target.viewpager = null;
        }
    }
}
