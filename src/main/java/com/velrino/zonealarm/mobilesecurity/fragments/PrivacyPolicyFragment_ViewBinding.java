/*
 * Binds PrivacyPolicyFragment's switch and tagging row to the inflated layout and routes debounced
 * clicks on the row to taggingOnClick. unbind reverses this and can be called only once.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.cosmote.mobilesecurity.R;

public class PrivacyPolicyFragment_ViewBinding implements Unbinder {
  private PrivacyPolicyFragment target;

  /**
   * Held so unbind can detach the row's click listener.
   */
  private View taggingLayoutView;

  public PrivacyPolicyFragment_ViewBinding(final PrivacyPolicyFragment target, View source) {
    this.target = target;

    View view;
    target.taggingAbility = Utils.findRequiredViewAsType(source, R.id.taggingAbilitySwitch, "field 'taggingAbility'", Switch.class);
    view = Utils.findRequiredView(source, R.id.taggingAbilityLayout, "field 'taggingLayout' and method 'taggingOnClick'");
    target.taggingLayout = Utils.castView(view, R.id.taggingAbilityLayout, "field 'taggingLayout'", RelativeLayout.class);
    taggingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.taggingOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyPolicyFragment target = this.target;
    // A second unbind finds target null and throws, so the bindings are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taggingAbility = null;
    target.taggingLayout = null;

    taggingLayoutView.setOnClickListener(null);
    taggingLayoutView = null;
  }
}
