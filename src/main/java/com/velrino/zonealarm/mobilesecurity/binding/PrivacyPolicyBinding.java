/*
 * Exposes the web view of the privacy-policy layout as a single public final field, set once by
 * the constructor after the ViewDataBinding base receives the root and the binding component.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

public abstract class PrivacyPolicyBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final WebView privacyPolicyWebView;
    protected PrivacyPolicyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , WebView privacyPolicyWebView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.privacyPolicyWebView = privacyPolicyWebView;
    }
}
