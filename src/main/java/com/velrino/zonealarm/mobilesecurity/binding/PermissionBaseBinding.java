/*
 * Holds the views shared by the permission layouts and the visible value that subclasses read
 * during binding. Each subclass maps its own slots onto these constructor arguments and decides in
 * setVisible whether a change triggers a rebind.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding class for the permission layout, implemented by
 * {@link PermissionBinding} and {@link PermissionPromptBinding}.
 */
public abstract class PermissionBaseBinding extends ViewDataBinding {

    public final Button button;
    public final View finishLayout;
    public final LinearLayout layout;
    public final TextView locationPermissionText;
    public final TextView maybeLater;
    /**
     * Null when a subclass layout has no container, which is what PermissionBinding passes.
     */
    public final FrameLayout container;

    /**
     * Boxed, so it can be null; PermissionPromptBinding reads it with safeUnbox, which turns null
     * into false.
     */
    protected Boolean visible;

    protected PermissionBaseBinding(Object component, View root, int localFieldsCount,
                              Button actionButton,
                              View finishLayout,
                              LinearLayout layout,
                              TextView locationPermissionText,
                              TextView maybeLater,
                              FrameLayout container) {
        super(component, root, localFieldsCount);
        this.button = actionButton;
        this.finishLayout = finishLayout;
        this.layout = layout;
        this.locationPermissionText = locationPermissionText;
        this.maybeLater = maybeLater;
        this.container = container;
    }

    public abstract void setVisible(Boolean visible);
}
