/*
 * Binds four views of the course-details fragment by resource id and clears them again later.
 * bind() looks up each required view under the source, casts it into the matching field of the
 * target and returns an InnerUnbinder holding that target. Calling unbind() on it nulls the same
 * four fields and drops the target, so a second call throws. createUnbinder is the hook where a
 * subclass can supply its own unbinder.
 */
package com.torsalio.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;

public class FragmentPublicCourseDetails$$ViewBinder<T extends FragmentPublicCourseDetails> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted field name ends
    // up in that error message.
    view = finder.findRequiredView(source, R.id.fragment_public_course_reward, "field 'fragmentPublicCourseReward'");
    target.fragmentPublicCourseReward = finder.castView(view, R.id.fragment_public_course_reward, "field 'fragmentPublicCourseReward'");
    view = finder.findRequiredView(source, R.id.fragment_public_course_details_listview, "field 'fragmentPublicCourseDetailsListview'");
    target.fragmentPublicCourseDetailsListview = finder.castView(view, R.id.fragment_public_course_details_listview, "field 'fragmentPublicCourseDetailsListview'");
    view = finder.findRequiredView(source, R.id.fragment_public_course_participant_interaction, "field 'fragmentPublicCourseParticipantInteraction'");
    target.fragmentPublicCourseParticipantInteraction = finder.castView(view, R.id.fragment_public_course_participant_interaction, "field 'fragmentPublicCourseParticipantInteraction'");
    view = finder.findRequiredView(source, R.id.fragment_public_course_more, "field 'fragmentPublicCourseMore'");
    target.fragmentPublicCourseMore = finder.castView(view, R.id.fragment_public_course_more, "field 'fragmentPublicCourseMore'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target only until unbind(), so the unbinder stops referencing the fragment once its
   * views are released.
   */
  protected static class InnerUnbinder<T extends FragmentPublicCourseDetails> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind() already ran, so a repeated call fails instead of silently
      // passing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.fragmentPublicCourseReward = null;
      target.fragmentPublicCourseDetailsListview = null;
      target.fragmentPublicCourseParticipantInteraction = null;
      target.fragmentPublicCourseMore = null;
    }
  }
}
