/*
 * Connects ActivationActivity's annotated fields to the views in its layout and routes the
 * button's clicks to onDoneClick through a debouncing listener. unbind clears those references and
 * the listener so the activity's views are not held afterwards.
 */
package com.velrino.zonealarm.mobilesecurity.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.cosmote.mobilesecurity.R;

public class ActivationActivity_ViewBinding implements Unbinder {
  private ActivationActivity target;

  private View activationButtonView;

  /**
   * Each lookup fails if the id is missing or has the wrong type; the description string names the
   * field in that error.
   */
  public ActivationActivity_ViewBinding(final ActivationActivity target, View source) {
    this.target = target;

    View view;
    target.activationTextView = Utils.findRequiredViewAsType(source, R.id.activationTextView, "field 'activationTextView'", TextView.class);
    target.activationProgressBar = Utils.findRequiredViewAsType(source, R.id.activationProgressBar, "field 'activationProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.activationButton, "field 'activationButton' and method 'onDoneClick'");
    target.activationButton = Utils.castView(view, R.id.activationButton, "field 'activationButton'", Button.class);
    // The button view is kept so that unbind can remove its click listener.
    activationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    ActivationActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activationTextView = null;
    target.activationProgressBar = null;
    target.activationButton = null;

    activationButtonView.setOnClickListener(null);
    activationButtonView = null;
  }
}
