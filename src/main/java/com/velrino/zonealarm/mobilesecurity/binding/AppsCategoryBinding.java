/*
 * Declares the views shared by the app-category layouts as public final fields. The constructor
 * sets each one once, from views that a subclass casts out of its lookup array. The
 * ViewDataBinding base receives the binding component, the root and the observed-field count.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AppsCategoryBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final View categoryHeaderLayout;
    @androidx.annotation.NonNull
    public final View dragView;
    @androidx.annotation.NonNull
    public final TextView myAppsText;
    @androidx.annotation.NonNull
    public final TextView noThreatsFirstTitle;
    @androidx.annotation.NonNull
    public final RecyclerView recyclerView;
    /**
     * Parameters arrive in a fixed positional order, so a subclass must pass views of the declared
     * types in exactly this sequence.
     */
    protected AppsCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView appsIcon
        , View categoryHeaderLayout
        , View dragView
        , TextView myAppsTv
        , TextView myAppsText
        , TextView noThreatsFirstTitle
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryHeaderLayout = categoryHeaderLayout;
        this.dragView = dragView;
        this.myAppsText = myAppsText;
        this.noThreatsFirstTitle = noThreatsFirstTitle;
        this.recyclerView = recyclerView;
    }
}
