/*
 * Abstract holder for a terms-and-conditions dialog's views: subclasses find ten views and pass
 * them in this constructor's order, and the constructor forwards the binding component, root and
 * local field count to ViewDataBinding. It keeps the positive and negative buttons and the message
 * text view as public final fields for callers to use directly.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

public abstract class TermsAndConditionsBinding extends ViewDataBinding {
    public final  android.widget.Button positiveButton;
    public final  android.widget.TextView messageView;
    public final Button negativeButton;

    protected TermsAndConditionsBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.Button positiveButton
        , android.widget.LinearLayout linearLayout
        , android.widget.TextView messageView
        , android.widget.Button negativeButton
        , androidx.appcompat.widget.AppCompatImageView titleImageView
        , android.widget.TextView scrollIndicatorDownIcon
        , android.widget.TextView scrollIndicatorUpIcon
        , android.widget.TextView titleView
        , androidx.core.widget.NestedScrollView messageScrollView
        , android.widget.TextView termsAndConditionsTextview
        ) {
        super(bindingComponent, root, localFieldCount);
        this.positiveButton = positiveButton;
        this.messageView = messageView;
        this.negativeButton = negativeButton;
    }
}
