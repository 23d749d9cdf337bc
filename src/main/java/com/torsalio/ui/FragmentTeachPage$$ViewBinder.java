/*
 * Wires the seven views that FragmentTeachPage declares with @BindView into its fields and returns
 * an Unbinder that clears them again. bind looks up each required view by resource id in source
 * through the Finder, casts it to the field's type and assigns it. The quoted description names
 * the field in the error raised when a view is missing or of the wrong type. The returned
 * InnerUnbinder keeps the fragment until unbind is called once.
 */
package com.torsalio.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;
import com.torsalio.widget.MyListView;

public class FragmentTeachPage$$ViewBinder<T extends FragmentTeachPage> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup through createUnbinder, so a subclass can supply its
    // own unbinder type.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws instead of returning null when no view has this id, so every field
    // assigned here is non-null after bind returns.
    view = finder.findRequiredView(source, R.id.fragment_teach_public_part, "field 'fragmentTeachPublicPart'");
    target.fragmentTeachPublicPart = finder.castView(view, R.id.fragment_teach_public_part, "field 'fragmentTeachPublicPart'");
    view = finder.findRequiredView(source, R.id.fragment_teach_senior_part, "field 'fragmentTeachSeniorPart'");
    target.fragmentTeachSeniorPart = finder.castView(view, R.id.fragment_teach_senior_part, "field 'fragmentTeachSeniorPart'");
    view = finder.findRequiredView(source, R.id.fragment_teach_scrollview, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.fragment_teach_scrollview, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.fragment_teach_senior_listview, "field 'fragmentTeachSeniorListview'");
    target.fragmentTeachSeniorListview = finder.castView(view, R.id.fragment_teach_senior_listview, "field 'fragmentTeachSeniorListview'");
    view = finder.findRequiredView(source, R.id.fragment_teach_public_listview, "field 'fragmentTeachPublicListview'");
    target.fragmentTeachPublicListview = finder.castView(view, R.id.fragment_teach_public_listview, "field 'fragmentTeachPublicListview'");
    view = finder.findRequiredView(source, R.id.ll_more_teach_public_course, "field 'more_teach_public_course_ll'");
    target.more_teach_public_course_ll = finder.castView(view, R.id.ll_more_teach_public_course, "field 'more_teach_public_course_ll'");
    view = finder.findRequiredView(source, R.id.ll_more_teach_senior_course, "field 'more_teach_senior_course_ll'");
    target.more_teach_senior_course_ll = finder.castView(view, R.id.ll_more_teach_senior_course, "field 'more_teach_senior_course_ll'");
    return unbinder;
  }

  /**
   * Overridable factory for the unbinder that bind returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound fragment only until unbind runs.
   */
  protected static class InnerUnbinder<T extends FragmentTeachPage> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the seven fields that bind sets, so a field added to bind must also be
     * cleared here.
     */
    protected void unbind(T target) {
      target.fragmentTeachPublicPart = null;
      target.fragmentTeachSeniorPart = null;
      target.scrollView = null;
      target.fragmentTeachSeniorListview = null;
      target.fragmentTeachPublicListview = null;
      target.more_teach_public_course_ll = null;
      target.more_teach_senior_course_ll = null;
    }
  }
}
