/*
 * Connects an InstallerDialogFragment to its inflated layout. The constructor looks up four views
 * into the fragment's fields and wires three buttons to its close, remove and install methods,
 * keeping each button so unbind can detach it. unbind clears the fragment fields and the listeners
 * once; a second call throws IllegalStateException.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.cosmote.mobilesecurity.R;

public class InstallerDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private InstallerDialogFragment target;

  private View closeBtnView;

  private View removeFileBtnView;

  private View installFileBtnView;

  public InstallerDialogFragment_ViewBinding(final InstallerDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.redCircle = Utils.findRequiredViewAsType(source, R.id.circleLayout, "field 'redCircle'", FrameLayout.class);
    target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.buttonsLayout, "field 'buttonsLayout'", LinearLayout.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.dialogMessage, "field 'message'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.dialogTitle, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'cancelInstallation'");
    closeBtnView = view;
    // The debouncing listener drops a click that arrives before the previous one is reset, so a
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelInstallation();
      }
    });
    view = Utils.findRequiredView(source, R.id.removeFileBtn, "method 'removeFile'");
    removeFileBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.removeFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.installFileBtn, "method 'muteAndInstall'");
    installFileBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.muteAndInstall();
      }
    });
  }

  @Override
  public void unbind() {
    InstallerDialogFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.redCircle = null;
    target.buttonsLayout = null;
    target.message = null;
    target.title = null;

    // Removing the listeners stops the buttons from calling into the released fragment.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    removeFileBtnView.setOnClickListener(null);
    removeFileBtnView = null;
    installFileBtnView.setOnClickListener(null);
    installFileBtnView = null;
  }
}
