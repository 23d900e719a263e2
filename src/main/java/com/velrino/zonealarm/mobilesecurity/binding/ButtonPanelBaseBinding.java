/*
 * Abstract data-binding base for a button panel with an action button, an icon and two text views;
 * subclasses call the constructor, which forwards the binding component, root view and
 * observed-field count to ViewDataBinding.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonPanelBaseBinding extends ViewDataBinding {

    protected ButtonPanelBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,Button actionButton
        ,ImageView buttonPanelIcon
        ,TextView buttonPanelText
        ,TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
