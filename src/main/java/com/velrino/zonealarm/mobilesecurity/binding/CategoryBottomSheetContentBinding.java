/*
 * Binds the category bottom sheet layout, rooted in a RelativeLayout, for
 * CategoryBottomSheetBinding. The public constructor has mapBindings fill a seven-slot array, with
 * the root at 0 and six id-bearing views at 1 to 6, and the private constructor casts each slot to
 * the type its parent parameter expects. With no binding expressions, invalidateAll just sets bit
 * 0x1 and requests a rebind, hasPendingBindings reports whether any flag is set, and
 * executeBindings only clears the flags.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class CategoryBottomSheetContentBinding extends CategoryBottomSheetBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.categoryScreenHeaderLayout, 1);
        viewsWithIds.put(R.id.dragView, 2);
        viewsWithIds.put(R.id.web_icon, 3);
        viewsWithIds.put(R.id.webTitleTextView, 4);
        viewsWithIds.put(R.id.progress_bar, 5);
        viewsWithIds.put(R.id.recyclerView, 6);
    }
    private final android.widget.RelativeLayout mboundView0;

    public CategoryBottomSheetContentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private CategoryBottomSheetContentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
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
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Starts at -1, every bit set, so hasPendingBindings is true before any pass; the
     * constructor's invalidateAll then sets it to 0x1.
     */
    private  long dirtyFlags = -1;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
}
