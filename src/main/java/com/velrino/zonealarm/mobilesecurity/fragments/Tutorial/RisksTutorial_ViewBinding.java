/*
 * Binds nine views of the risks tutorial layout into fields of a RisksTutorial instance and later
 * clears them. The constructor looks up each view by id in the inflated source view and casts it
 * to the field's type, so the layout must contain all nine ids. unbind drops every reference so
 * the fragment no longer holds its views, and it can run only once per binding.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.Tutorial;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.cosmote.mobilesecurity.R;

public class RisksTutorial_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; unbind sets it to null so that a second unbind
     * call can be detected.
     */
    private RisksTutorial target;

    public RisksTutorial_ViewBinding(RisksTutorial target, View source) {
        this.target = target;

        // Each lookup throws an exception carrying the quoted field description if the id is
        // absent from source or the view is not of the requested class.
        target.myDevice = Utils.findRequiredViewAsType(source, R.id.myDevice, "field 'myDevice'", LinearLayout.class);
        target.myDeviceBtn = Utils.findRequiredViewAsType(source, R.id.myDeviceBtn, "field 'myDeviceBtn'", CircleButton.class);
        target.phoneTest = Utils.findRequiredViewAsType(source, R.id.phoneTest, "field 'phoneTest'", TextView.class);
        target.myNetworkBT = Utils.findRequiredViewAsType(source, R.id.myNetworkBT, "field 'myNetworkBT'", LinearLayout.class);
        target.myNetworkBtn = Utils.findRequiredViewAsType(source, R.id.myNetworkBtn, "field 'myNetworkBtn'", CircleButton.class);
        target.networkText = Utils.findRequiredViewAsType(source, R.id.networkText, "field 'networkText'", TextView.class);
        target.myAppBT = Utils.findRequiredViewAsType(source, R.id.myAppBT, "field 'myAppBT'", LinearLayout.class);
        target.myAppBtn = Utils.findRequiredViewAsType(source, R.id.myAppBtn, "field 'myAppBtn'", CircleButton.class);
        target.myAppText = Utils.findRequiredViewAsType(source, R.id.myAppText, "field 'myAppText'", TextView.class);
    }

    @Override
    public void unbind() {
        RisksTutorial target = this.target;
        // The first call nulls the target, so any later call throws here instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myDevice = null;
        target.myDeviceBtn = null;
        target.phoneTest = null;
        target.myNetworkBT = null;
        target.myNetworkBtn = null;
        target.networkText = null;
        target.myAppBT = null;
        target.myAppBtn = null;
        target.myAppText = null;
    }
}
