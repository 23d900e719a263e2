/*
 * Abstract holder for the subscription status views, used by SubscriptionStatusCardBinding and
 * SubscriptionStatusViewBinding, which pass the views in this constructor's order. The constructor
 * forwards the binding component, root and local field count to ViewDataBinding and exposes the
 * ripple background, subscribe button, title and subtitle as public final fields.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SubscriptionStatusBinding extends ViewDataBinding {
    public final com.skyfishjy.library.RippleBackground rippleBackground;
    public final android.widget.Button subscribeButton;
    public final android.widget.TextView subscriptionSubTitle;
    public final android.widget.TextView subscriptionTitle;

    protected SubscriptionStatusBinding(Object bindingComponent, View root, int localFieldCount
        , com.skyfishjy.library.RippleBackground rippleBackground
        , android.widget.ImageView statusCircle
        , android.widget.ImageView statusIcon
        , android.widget.RelativeLayout statusView
        , android.widget.Button subscribeButton
        , android.widget.TextView subscriptionSubTitle
        , android.widget.TextView subscriptionTitle
        ) {
        super(bindingComponent, root, localFieldCount);
        this.rippleBackground = rippleBackground;
        this.subscribeButton = subscribeButton;
        this.subscriptionSubTitle = subscriptionSubTitle;
        this.subscriptionTitle = subscriptionTitle;
    }
}
