/*
 * Holds the views of an input form in public final fields: a text field, a submit button, a
 * progress bar, a title, a divider and a message. The constructor sets each field once from
 * arguments that a subclass supplies. The ViewDataBinding base keeps the root view and the binding
 * component.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

public abstract class InputFormBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final EditText inputField;
    @androidx.annotation.NonNull
    public final Button submitButton;
    @androidx.annotation.NonNull
    public final ContentLoadingProgressBar progressBar;
    @androidx.annotation.NonNull
    public final TextView titleText;
    @androidx.annotation.NonNull
    public final View divider;
    @androidx.annotation.NonNull
    public final TextView messageText;
    /**
     * Parameter order matters, because each argument is assigned to the field of the same name.
     * The superclass call must come first, as Java requires.
     */
    protected InputFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText inputField
        , Button submitButton
        , ContentLoadingProgressBar progressBar
        , TextView titleText
        , View divider
        , TextView messageText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputField = inputField;
        this.submitButton = submitButton;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.divider = divider;
        this.messageText = messageText;
    }
}
