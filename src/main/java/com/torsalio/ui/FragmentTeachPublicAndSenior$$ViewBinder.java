/*
 * Binds the fragment's loadMoreListview field to the view with id load_more_listview found in the
 * source, and returns an unbinder that sets that field back to null. The unbinder clears the field
 * on its first unbind call and throws IllegalStateException on any later call.
 */
package com.torsalio.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;
import com.torsalio.widget.LoadMoreListView;

public class FragmentTeachPublicAndSenior$$ViewBinder<T extends FragmentTeachPublicAndSenior> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.load_more_listview, "field 'loadMoreListview'");
    target.loadMoreListview = finder.castView(view, R.id.load_more_listview, "field 'loadMoreListview'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FragmentTeachPublicAndSenior> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is set to null after the first unbind, so this check makes a repeated unbind fail
      // loudly instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.loadMoreListview = null;
    }
  }
}
