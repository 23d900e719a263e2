/*
 * Abstract base for a list-item binding; its constructor accepts the image and four text views a
 * subclass finds, and passes only the binding component, root and local field count on to
 * ViewDataBinding.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ListItemBinding2 extends ViewDataBinding {

    protected ListItemBinding2(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView image
        , android.widget.TextView statusAdditionalText
        , android.widget.TextView statusText
        , android.widget.TextView text
        , android.widget.TextView textAdditionalText
        ) {
        super(bindingComponent, root, localFieldCount);
    }
}
