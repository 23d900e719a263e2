/*
 * Holds the views of the app-usage screen in public final fields that a subclass fills once
 * through the constructor. The ViewDataBinding base class keeps the root view and the binding
 * component.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AllowAppUsageBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final TextView infoText;
    @androidx.annotation.NonNull
    public final ContentLoadingProgressBar progressBar;
    @androidx.annotation.NonNull
    public final RecyclerView recyclerView;
    /**
     * Takes the views in the order the subclass casts them. The field infoText is filled from the
     * parameter named info.
     */
    protected AllowAppUsageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout allowAppUsage
        , TextView info
        , ContentLoadingProgressBar progressBar
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.infoText = info;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }
}
