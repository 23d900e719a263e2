/*
 * Connects a StoragePermissionFragment to its layout by assigning six view fields and routing
 * clicks on three of them to the fragment's methods. The permission button calls
 * askForStoragePermissions, maybeLater calls maybeLaterClicked, and tapToFinish calls startScan.
 * The clicked views are also kept in this object's own fields, so unbind can remove their
 * listeners after clearing the fragment's fields. unbind works only once.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.Tutorial;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.cosmote.mobilesecurity.R;

public class StoragePermissionFragment_ViewBinding implements Unbinder {
  private StoragePermissionFragment target;

  /**
   * Kept separately from the fragment's field because unbind clears that field before it detaches
   * the listener.
   */
  private View permissionButtonView;

  private View maybeLaterView;

  private View finishView;

  public StoragePermissionFragment_ViewBinding(final StoragePermissionFragment target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so the error for a missing id
    // shows which binding failed.
    view = Utils.findRequiredView(source, R.id.readWriteExternalStoragePermissionButton, "field 'readWriteExternalStoragePermissionButton' and method 'askForStoragePermissions'");
    target.readWriteExternalStoragePermissionButton = Utils.castView(view, R.id.readWriteExternalStoragePermissionButton, "field 'readWriteExternalStoragePermissionButton'", Button.class);
    permissionButtonView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap asks
    // for the permission only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.askForStoragePermissions();
      }
    });
    view = Utils.findRequiredView(source, R.id.maybeLater, "field 'maybeLater' and method 'maybeLaterClicked'");
    target.maybeLater = Utils.castView(view, R.id.maybeLater, "field 'maybeLater'", TextView.class);
    maybeLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.maybeLaterClicked();
      }
    });
    // These three views get no click listeners, so no copy of them is kept here.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.tapToFinishView = Utils.findRequiredViewAsType(source, R.id.tapToFinishView, "field 'tapToFinishView'", LinearLayout.class);
    target.allSet = Utils.findRequiredViewAsType(source, R.id.allSetTV, "field 'allSet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tapToFinish, "field 'finish' and method 'startScan'");
    target.finish = Utils.castView(view, R.id.tapToFinish, "field 'finish'", Button.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.startScan();
      }
    });
  }

  @Override
  public void unbind() {
    StoragePermissionFragment target = this.target;
    // Throws on a second call, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readWriteExternalStoragePermissionButton = null;
    target.maybeLater = null;
    target.layout = null;
    target.tapToFinishView = null;
    target.allSet = null;
    target.finish = null;

    // Clearing the listeners stops later taps from calling into a fragment whose views have been
    // released.
    permissionButtonView.setOnClickListener(null);
    permissionButtonView = null;
    maybeLaterView.setOnClickListener(null);
    maybeLaterView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
