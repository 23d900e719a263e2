/*
 * Finds the views of the app-usage layout under a root view and hands them to the base binding,
 * then tracks whether a rebind is pending. The public constructor calls mapBindings, which fills a
 * five-slot array: slot 0 holds the root and slots 1 to 4 come from the id table. The private
 * constructor then casts each slot into the matching base-class parameter. The layout has no
 * expressions to evaluate, so a rebind only clears the dirty flag.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class AllowAppUsageBindingImpl extends AllowAppUsageBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps each view id to its slot in the bindings array. These slot numbers must match the
        // indexes cast in the private constructor.
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.allow_app_usage, 1);
        sViewsWithIds.put(butterknife.R.id.info, 2);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.recycler_view, 3);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.progress_bar, 4);
    }
    @androidx.annotation.NonNull
    private final LinearLayout mRootView;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces it with 0x1
     * before anything checks it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public AllowAppUsageBindingImpl(@androidx.annotation.NonNull  DataBindingComponent bindingComponent, @androidx.annotation.NonNull  View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AllowAppUsageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (TextView) bindings[2]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[4]
            , (RecyclerView) bindings[3]
            );
        this.mRootView = (LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
