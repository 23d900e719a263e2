/*
 * Binds the btnNotificationSettings view of a HideNotificationFragment so that each debounced
 * click calls openNotificationSettings, and unbind removes that listener. A missing view makes the
 * constructor fail in findRequiredView. A second unbind throws IllegalStateException because
 * target is already null.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.cosmote.mobilesecurity.R;

public class HideNotificationFragment_ViewBinding implements Unbinder {
  private HideNotificationFragment target;

  private View notificationSettingsButton;

  public HideNotificationFragment_ViewBinding(final HideNotificationFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnNotificationSettings, "method 'openNotificationSettings'");
    notificationSettingsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openNotificationSettings();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener releases the fragment that it captured.
    notificationSettingsButton.setOnClickListener(null);
    notificationSettingsButton = null;
  }
}
