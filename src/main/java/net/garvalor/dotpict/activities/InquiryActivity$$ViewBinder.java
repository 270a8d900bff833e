/*
 * Binds InquiryActivity's feedback form and button by id and sends debounced button clicks to
 * feedback(); unbind drops both references. A missing id throws during bind, and the message names
 * the field or method.
 */
package net.garvalor.dotpict.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.garvalor.dotpict.R;

public class InquiryActivity$$ViewBinder<T extends net.garvalor.dotpict.activities.InquiryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedbackForm, "field 'mFeedbackForm'");
    target.mFeedbackForm = finder.castView(view, R.id.feedbackForm, "field 'mFeedbackForm'");
    view = finder.findRequiredView(source, R.id.feedbackButton, "field 'mFeedBackButton' and method 'feedback'");
    target.mFeedBackButton = finder.castView(view, R.id.feedbackButton, "field 'mFeedBackButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.feedback();
      }
    });
  }

  /**
   * The button's click listener is left in place; only the activity's references are cleared.
   */
  @Override public void unbind(T target) {
    target.mFeedbackForm = null;
    target.mFeedBackButton = null;
  }
}
