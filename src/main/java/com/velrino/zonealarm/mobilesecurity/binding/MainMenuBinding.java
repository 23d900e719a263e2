/*
 * Holds the views of the main menu. There are four groups (device, apps, network and web), each
 * with a layout and a circular button, plus four labels and a bottom layout. A subclass passes the
 * views in a fixed positional order, and the constructor copies them into public final fields,
 * renaming several along the way. The ViewDataBinding base receives the root, the binding
 * component and the observed-field count.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import at.markushi.ui.CircleButton;

public abstract class MainMenuBinding extends ViewDataBinding {
    /**
     * Each field is assigned exactly once in the constructor and, being final, is never
     * reassigned.
     */
    @androidx.annotation.NonNull
    public final LinearLayout bottomLinearLayout;
    @androidx.annotation.NonNull
    public final LinearLayout myAppButtonLayout;
    @androidx.annotation.NonNull
    public final CircleButton myAppButton;
    @androidx.annotation.NonNull
    public final TextView myAppText;
    @androidx.annotation.NonNull
    public final LinearLayout myDeviceLayout;
    @androidx.annotation.NonNull
    public final CircleButton myDeviceButton;
    @androidx.annotation.NonNull
    public final LinearLayout myNetworkLayout;
    @androidx.annotation.NonNull
    public final CircleButton myNetworkButton;
    @androidx.annotation.NonNull
    public final LinearLayout myWebLayout;
    @androidx.annotation.NonNull
    public final CircleButton myWebButton;
    @androidx.annotation.NonNull
    public final TextView networkText;
    @androidx.annotation.NonNull
    public final TextView phoneText;
    @androidx.annotation.NonNull
    public final TextView webText;
    /**
     * Callers must match this order exactly. For example, myAppBT becomes myAppButtonLayout,
     * myDevice becomes myDeviceLayout and phoneTest becomes phoneText, so searching for a
     * parameter name will not find its field.
     */
    protected MainMenuBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout bottomLinearLayout
        , LinearLayout myAppBT
        , CircleButton myAppBtn
        , TextView myAppText
        , TextView myAppsBadge
        , LinearLayout myDevice
        , TextView myDeviceBadge
        , CircleButton myDeviceBtn
        , LinearLayout myNetworkBT
        , TextView myNetworkBadge
        , CircleButton myNetworkBtn
        , LinearLayout myWebBT
        , TextView myWebBadge
        , CircleButton myWebBtn
        , TextView networkText
        , TextView phoneTest
        , TextView webText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLinearLayout = bottomLinearLayout;
        this.myAppButtonLayout = myAppBT;
        this.myAppButton = myAppBtn;
        this.myAppText = myAppText;
        this.myDeviceLayout = myDevice;
        this.myDeviceButton = myDeviceBtn;
        this.myNetworkLayout = myNetworkBT;
        this.myNetworkButton = myNetworkBtn;
        this.myWebLayout = myWebBT;
        this.myWebButton = myWebBtn;
        this.networkText = networkText;
        this.phoneText = phoneTest;
        this.webText = webText;
    }
}
