/*
 * Binds the tutorial fragment's views and click handlers for ButterKnife. The constructor looks up
 * each required view by id, casts it to the field's type, and stores it on the fragment. The three
 * clickable views get debouncing listeners that call the fragment's handler methods. Those views
 * are also kept here so that unbind can detach their listeners. unbind nulls every bound field and
 * may be called only once.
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

public class VpnPermissionFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings are already cleared.
   */
  private VpnPermissionFragment target;

  /**
   * This field and the two below exist only so that unbind can remove their click listeners.
   */
  private View vpnPermissionButtonView;
  private View maybeLaterView;
  private View startScanView;

  public VpnPermissionFragment_ViewBinding(VpnPermissionFragment target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent from source. The description string names the
    // field and method in that error message.
    View vpnPermissionButton =
        Utils.findRequiredView(
            source,
            R.id.vpnPermissionButton,
            "field 'vpnPermissionButton' and method 'askForVpnPermissions'");
    target.vpnPermissionButton =
        Utils.castView(vpnPermissionButton, R.id.vpnPermissionButton, "field 'vpnPermissionButton'", Button.class);
    vpnPermissionButtonView = vpnPermissionButton;
    // The debouncing listener ignores a second tap that arrives before it re-enables, so a quick
    // double tap starts the permission flow once.
    vpnPermissionButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.askForVpnPermissions();
      }
    });
    View maybeLater =
        Utils.findRequiredView(source, R.id.maybeLater, "field 'maybeLater' and method 'maybeLaterClicked'");
    target.maybeLater = Utils.castView(maybeLater, R.id.maybeLater, "field 'maybeLater'", TextView.class);
    maybeLaterView = maybeLater;
    maybeLater.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.maybeLaterClicked();
      }
    });
    // Views with no click handler are found and cast in a single call.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.tapToFinishView = Utils.findRequiredViewAsType(source, R.id.tapToFinishView, "field 'tapToFinishView'", LinearLayout.class);
    target.allSet = Utils.findRequiredViewAsType(source, R.id.allSetTV, "field 'allSet'", TextView.class);
    View finish =
        Utils.findRequiredView(source, R.id.tapToFinish, "field 'finish' and method 'startScan'");
    target.finish = Utils.castView(finish, R.id.tapToFinish, "field 'finish'", Button.class);
    startScanView = finish;
    finish.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startScan();
      }
    });
  }

  @Override
  public void unbind() {
    VpnPermissionFragment target = this.target;
    // A second call to unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpnPermissionButton = null;
    target.maybeLater = null;
    target.layout = null;
    target.tapToFinishView = null;
    target.allSet = null;
    target.finish = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous handlers.
    vpnPermissionButtonView.setOnClickListener(null);
    vpnPermissionButtonView = null;
    maybeLaterView.setOnClickListener(null);
    maybeLaterView = null;
    startScanView.setOnClickListener(null);
    startScanView = null;
  }
}
