/*
 * Abstract holder for the fifteen views of a phone verification form: a country picker, phone and
 * name inputs with their TextInputLayouts, a PIN entry, a progress bar, a button, a divider, a
 * logo and text. A subclass locates the views and calls the protected constructor. That
 * constructor passes the binding component, root and observed-field count to ViewDataBinding, then
 * copies each argument into the public final field of the same name.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import me.philio.pinentry.PinEntryView;

public abstract class PhoneVerificationBinding extends ViewDataBinding {
    public final CountryCodePicker countryCodePicker;
    public final TextView messageText;
    public final LinearLayout contentLayout;
    public final EditText phoneInput;
    public final PinEntryView pinEntryView;
    public final TextInputLayout pinLayout;
    public final EditText nameInput;
    public final TextInputLayout nameLayout;
    public final ContentLoadingProgressBar loadingProgress;
    public final RelativeLayout buttonLayout;
    public final TextView resendText;
    public final Button submitButton;
    public final View divider;
    public final ImageView logoImage;
    public final TextView helpText;

    /**
     * The argument order is the contract with subclasses: fifteen views follow the three base
     * arguments, and each is assigned to its same-named field. A subclass that swaps two views of
     * the same type still compiles but binds the wrong views. For example, messageText and
     * resendText are both TextView.
     */
    protected PhoneVerificationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CountryCodePicker countryCodePicker
        , TextView messageText
        , LinearLayout contentLayout
        , EditText phoneInput
        , PinEntryView pinEntryView
        , TextInputLayout pinLayout
        , EditText nameInput
        , TextInputLayout nameLayout
        , ContentLoadingProgressBar loadingProgress
        , RelativeLayout buttonLayout
        , TextView resendText
        , Button submitButton
        , View divider
        , ImageView logoImage
        , TextView helpText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.countryCodePicker = countryCodePicker;
        this.messageText = messageText;
        this.contentLayout = contentLayout;
        this.phoneInput = phoneInput;
        this.pinEntryView = pinEntryView;
        this.pinLayout = pinLayout;
        this.nameInput = nameInput;
        this.nameLayout = nameLayout;
        this.loadingProgress = loadingProgress;
        this.buttonLayout = buttonLayout;
        this.resendText = resendText;
        this.submitButton = submitButton;
        this.divider = divider;
        this.logoImage = logoImage;
        this.helpText = helpText;
    }

}
