/*
 * Abstract base that exposes a VPN permission screen's views as public final fields, set once by a
 * subclass constructor.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class VpnPermissionBaseBinding extends ViewDataBinding {

    /**
     * Typed only as View, so callers must cast it for layout-specific calls.
     */
    public final View topView;
    public final LinearLayout buttonsLayout;
    public final TextView mainMessage;
    public final Button acceptButton;
    public final TextView optionsMessage;

    protected VpnPermissionBaseBinding(Object _bindingComponent, View _root,
                                     int _localFieldCount
            , View topView, LinearLayout buttonsLayout, TextView mainMessage, FrameLayout layout, Button acceptButton, TextView optionsMessage
    ) {
        // The local field count is the number of observable fields the base watches; the subclass
        // here passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.topView = topView;
        this.buttonsLayout = buttonsLayout;
        this.mainMessage = mainMessage;
        this.acceptButton = acceptButton;
        this.optionsMessage = optionsMessage;
    }

}
