/*
 * Connects PartnerRegistrationFragment's annotated fields and its click method to the views of an
 * inflated layout, and undoes that on unbind. The constructor looks up each view by id and fails
 * with a message naming the field if the view is missing or of the wrong type. It also registers a
 * debounced click listener, which ignores rapid repeat taps, that calls autoRegistrationBtn.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.cosmote.mobilesecurity.R;

public class PartnerRegistrationFragment_ViewBinding implements Unbinder {
  private PartnerRegistrationFragment target;

  /**
   * Held here so unbind can detach the click listener after the fragment's own field has been
   * nulled.
   */
  private View autoRegistrationBtnView;

  public PartnerRegistrationFragment_ViewBinding(final PartnerRegistrationFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.autoRegistrationBtn, "field 'autoRegistrationButton' and method 'autoRegistrationBtn'");
    target.autoRegistrationButton = Utils.castView(view, R.id.autoRegistrationBtn, "field 'autoRegistrationButton'", Button.class);
    autoRegistrationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.autoRegistrationBtn();
      }
    });
    target.autoRegistrationTextView = Utils.findRequiredViewAsType(source, R.id.autoRegistrationSubtitle, "field 'autoRegistrationTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.autoRegistrationProgressBar, "field 'progressBar'", ContentLoadingProgressBar.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.activationCodeEditText = Utils.findRequiredViewAsType(source, R.id.activationCodeEditText, "field 'activationCodeEditText'", EditText.class);
    target.cosmoteNoLicenseView = Utils.findRequiredView(source, R.id.cosmoteNoLicenseView, "field 'cosmoteNoLicenseView'");
  }

  /**
   * Works only once: a second call throws because target is already null. It nulls every bound
   * field and removes the listener, so the button no longer refers to the fragment.
   */
  @Override
  public void unbind() {
    PartnerRegistrationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoRegistrationButton = null;
    target.autoRegistrationTextView = null;
    target.progressBar = null;
    target.titleTextView = null;
    target.activationCodeEditText = null;
    target.cosmoteNoLicenseView = null;

    autoRegistrationBtnView.setOnClickListener(null);
    autoRegistrationBtnView = null;
  }
}
