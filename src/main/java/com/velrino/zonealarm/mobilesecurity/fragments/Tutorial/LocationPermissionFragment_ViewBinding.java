/*
 * Connects LocationPermissionFragment to its inflated view. The constructor fills seven view
 * fields and gives three views debouncing click listeners that call maybeLaterClicked,
 * askLocationPermission and startScan. It keeps those three views so unbind can detach the
 * listeners. Every lookup except tapToFinishView is required, so a layout lacking one of those ids
 * fails during binding. unbind clears the fields and listeners once and throws if called again.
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

public class LocationPermissionFragment_ViewBinding implements Unbinder {
    private LocationPermissionFragment target;

    private View maybeLaterView;

    private View permissionButtonView;

    private View tapToFinishButton;

    public LocationPermissionFragment_ViewBinding(final LocationPermissionFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the maybeLater field and its click handler; the cast checks that
        // the view is a TextView.
        view = Utils.findRequiredView(source, R.id.maybeLater, "field 'maybeLater' and method 'maybeLaterClicked'");
        target.maybeLater = Utils.castView(view, R.id.maybeLater, "field 'maybeLater'", TextView.class);
        maybeLaterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.maybeLaterClicked();
            }
        });
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.button, "field 'locationPermissionBtn' and method 'askLocationPermission'");
        target.locationPermissionBtn = Utils.castView(view, R.id.button, "field 'locationPermissionBtn'", Button.class);
        permissionButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.askLocationPermission();
            }
        });
        // Optional lookup: the field is left null when the layout has no tapToFinishView, and the
        // TutorialFinishController built later receives that value as is.
        target.tapToFinishView = Utils.findOptionalViewAsType(source, R.id.tapToFinishView, "field 'tapToFinishView'", LinearLayout.class);
        target.allSet = Utils.findRequiredViewAsType(source, R.id.allSetTV, "field 'allSet'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tapToFinish, "field 'finish' and method 'startScan'");
        target.finish = Utils.castView(view, R.id.tapToFinish, "field 'finish'", Button.class);
        tapToFinishButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startScan();
            }
        });
        target.permissionText = Utils.findRequiredViewAsType(source, R.id.locationPermissionText, "field 'permissionText'", TextView.class);
    }

    @Override
    public void unbind() {
        LocationPermissionFragment target = this.target;
        // Clearing target first makes a repeated unbind fail here rather than touch fields that
        // are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.maybeLater = null;
        target.layout = null;
        target.locationPermissionBtn = null;
        target.tapToFinishView = null;
        target.allSet = null;
        target.finish = null;
        target.permissionText = null;

        // Listeners are removed so the detached views no longer call into the fragment.
        maybeLaterView.setOnClickListener(null);
        maybeLaterView = null;
        permissionButtonView.setOnClickListener(null);
        permissionButtonView = null;
        tapToFinishButton.setOnClickListener(null);
        tapToFinishButton = null;
    }
}
