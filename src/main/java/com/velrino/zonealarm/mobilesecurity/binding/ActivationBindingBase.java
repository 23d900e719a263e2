package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the activation-code screen's views (activation_code_fragment): the code field, the
 * progress bar shown while the code is checked, and the activate button.
 */
public abstract class ActivationBindingBase extends ViewDataBinding {
    public final Button activateButton;
    public final EditText activationCodeEditText;
    public final ContentLoadingProgressBar activationCodeProgressBar;

    protected ActivationBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , Button activateButton
        , EditText activationCodeEditText
        , ContentLoadingProgressBar activationCodeProgressBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activateButton = activateButton;
        this.activationCodeEditText = activationCodeEditText;
        this.activationCodeProgressBar = activationCodeProgressBar;
    }

}
