/*
 * Holds direct references to the four views of the activation layout, so callers reach them as
 * public final fields instead of looking them up by id. A subclass finds the views and passes them
 * to the protected constructor. That constructor forwards the binding component, the root and the
 * observed-field count to ViewDataBinding, then stores each view.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActivationBinding extends ViewDataBinding {
    public final Button activationButton;
    public final ProgressBar activationProgressBar;
    public final TextView activationTextView;
    public final LinearLayout activationLayout;

    protected ActivationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button activationButton
        , ProgressBar activationProgressBar
        , TextView activationTextView
        , LinearLayout activationLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activationButton = activationButton;
        this.activationProgressBar = activationProgressBar;
        this.activationTextView = activationTextView;
        this.activationLayout = activationLayout;
    }

}
