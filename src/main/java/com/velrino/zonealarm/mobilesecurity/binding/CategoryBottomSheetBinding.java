/*
 * Abstract holder for the category bottom sheet's views; concrete bindings such as
 * CategoryBottomSheetContentBinding find the views and pass them in this constructor's order. The
 * constructor forwards the binding component, root and local field count to ViewDataBinding and
 * exposes the header layout, drag view, progress bar and RecyclerView as public final fields.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CategoryBottomSheetBinding extends ViewDataBinding {
    public final android.view.View categoryScreenHeaderLayout;
    public final android.view.View dragView;
    public final androidx.core.widget.ContentLoadingProgressBar progressBar;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected CategoryBottomSheetBinding(Object bindingComponent, View root, int localFieldCount
        , android.view.View categoryScreenHeaderLayout
        , android.view.View dragView
        , androidx.core.widget.ContentLoadingProgressBar progressBar
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , androidx.appcompat.widget.AppCompatImageView webIcon
        , android.widget.TextView webTitleTextView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.categoryScreenHeaderLayout = categoryScreenHeaderLayout;
        this.dragView = dragView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }
}
