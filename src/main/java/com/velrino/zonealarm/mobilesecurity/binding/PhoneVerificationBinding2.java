/*
 * Binds the phone verification layout, rooted in a LinearLayout, to the views
 * PhoneVerificationBinding declares. The public constructor has mapBindings fill sixteen slots,
 * root at 0 and fifteen id-bearing views at 1 to 15, among them a country code picker, phone and
 * password fields, a PIN entry view and the resend-code and sign-in controls. The private
 * constructor casts each slot and passes it on. With no binding expressions, the dirty flag only
 * records that invalidateAll asked for a rebind, and executeBindings clears it.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class PhoneVerificationBinding2 extends PhoneVerificationBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.toolbarReplacementView, 1);
        viewsWithIds.put(R.id.topImageView, 2);
        viewsWithIds.put(R.id.layoutWrapper, 3);
        viewsWithIds.put(R.id.welcomeTextView, 4);
        viewsWithIds.put(R.id.ccp, 5);
        viewsWithIds.put(R.id.phoneNumberWrapper, 6);
        viewsWithIds.put(R.id.phoneNumberText, 7);
        viewsWithIds.put(R.id.passwordWrapper, 8);
        viewsWithIds.put(R.id.passwordEditText, 9);
        viewsWithIds.put(R.id.passwordPinEntryView, 10);
        viewsWithIds.put(R.id.resendCodeLayout, 11);
        viewsWithIds.put(R.id.resendCodeTV, 12);
        viewsWithIds.put(R.id.countDownTimeTV, 13);
        viewsWithIds.put(R.id.registrationProgressBar, 14);
        viewsWithIds.put(R.id.signInButton, 15);
    }
    private final LinearLayout mboundView0;

    public PhoneVerificationBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includes, viewsWithIds));
    }
    private PhoneVerificationBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, so slot numbers run out of sequence: the
        // picker at slot 5 comes first and toolbarReplacementView at slot 1 is thirteenth. A
        // layout whose view under one of these ids has another type fails here with
        // ClassCastException.
        super(bindingComponent, root, 0
            , (com.hbb20.CountryCodePicker) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.EditText) bindings[9]
            , (me.philio.pinentry.PinEntryView) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (android.widget.EditText) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[14]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.Button) bindings[15]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                if (dirtyFlags != 0) {
                    return true;
                }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only flag this binding uses; any nonzero value makes
                // hasPendingBindings true.
                dirtyFlags = 1L;
        }
        requestRebind();
    }

    private long dirtyFlags = -1;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
}
