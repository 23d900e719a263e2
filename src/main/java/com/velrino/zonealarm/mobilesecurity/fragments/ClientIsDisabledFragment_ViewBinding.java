/*
 * Binds the update_now view of a ClientIsDisabledFragment so that each debounced click calls the
 * fragment's updateNow, and unbind undoes that wiring. The constructor runs against the inflated
 * layout before unbind. unbind works once: a second call finds target null and throws
 * IllegalStateException.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.cosmote.mobilesecurity.R;

public class ClientIsDisabledFragment_ViewBinding implements Unbinder {
  private ClientIsDisabledFragment target;

  private View updateNowView;

  public ClientIsDisabledFragment_ViewBinding(final ClientIsDisabledFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no update_now view, and the description string
    // goes into that error message.
    view = Utils.findRequiredView(source, R.id.update_now, "method 'updateNow'");
    updateNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateNow();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The click listener captures the fragment, so removing it here drops the view's hold on the
    // fragment.
    updateNowView.setOnClickListener(null);
    updateNowView = null;
  }
}
