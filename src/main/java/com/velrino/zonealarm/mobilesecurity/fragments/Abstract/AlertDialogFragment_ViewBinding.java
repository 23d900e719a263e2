/*
 * Connects an AlertDialogFragment to the views of its inflated layout with ButterKnife. The
 * constructor finds the button and message view by id, stores them in the fragment's fields, and
 * wires both buttons' clicks to the fragment's handlers. unbind reverses all of this once.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.Abstract;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.cosmote.mobilesecurity.R;

public class AlertDialogFragment_ViewBinding implements Unbinder {
  private AlertDialogFragment target;

  private View goToAppView;

  private View closeView;

  public AlertDialogFragment_ViewBinding(final AlertDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.goToAppBtn, "field 'goToAppBtn' and method 'goToApp'");
    target.goToAppBtn = Utils.castView(view, R.id.goToAppBtn, "field 'goToAppBtn'", Button.class);
    goToAppView = view;
    // The debouncing listener drops rapid repeated taps, so a double tap does not run goToApp
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goToApp();
      }
    });
    target.message = Utils.findRequiredViewAsType(source, R.id.dialogMessage, "field 'message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onCloseButtonPressed'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    AlertDialogFragment target = this.target;
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goToAppBtn = null;
    target.message = null;

    goToAppView.setOnClickListener(null);
    goToAppView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
