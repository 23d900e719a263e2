/*
 * Abstract base that holds a privacy screen's views and an included ListItemBinding as public
 * final fields, set once by a subclass constructor.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class PrivacyBaseBinding extends ViewDataBinding {

    public final FrameLayout privacyContainer;
    public final Button declineButton;
    public final Button acceptButtonView;
    public final View titleView;
    public final View logoView;
    /**
     * Binding of the included content layout.
     */
    public final ListItemBinding contentBinding;

    protected PrivacyBaseBinding(Object _bindingComponent, View _root,
                                 int _localFieldCount
            , FrameLayout privacyContainer, Button declineButton, Button acceptButtonView, View titleView, View logoView, ListItemBinding contentBinding
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.privacyContainer = privacyContainer;
        this.declineButton = declineButton;
        this.acceptButtonView = acceptButtonView;
        this.titleView = titleView;
        this.logoView = logoView;
        this.contentBinding = contentBinding;
        // Registers contentBinding as a contained binding, so its rebind requests are routed
        // through this binding.
        setContainedBinding(contentBinding);
    }

}
