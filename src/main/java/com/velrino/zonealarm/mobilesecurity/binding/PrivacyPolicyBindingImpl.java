/*
 * Binds the privacy-policy layout, whose root is a SlidingLinearLayout, by finding its one web
 * view by id and handing it to PrivacyPolicyBinding. mapBindings fills a two-slot array, with slot
 * 0 for the root and slot 1 for the web view. The layout has no expressions, so executeBindings
 * only resets the dirty flag that invalidateAll sets at construction.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PrivacyPolicyBindingImpl extends PrivacyPolicyBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.privacyPolicyWV, 1);
    }
    @androidx.annotation.NonNull
    private final com.velrino.zonealarm.mobilesecurity.widgets.SlidingLinearLayout mRootView;
    private long mDirtyFlags = 0xffffffffffffffffL;
    public PrivacyPolicyBindingImpl(@androidx.annotation.NonNull  DataBindingComponent bindingComponent, @androidx.annotation.NonNull  View root) {
        // The size of 2 covers slot 0 for the root and the single id slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PrivacyPolicyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (WebView) bindings[1]
            );
        // The cast requires the layout's root to be a SlidingLinearLayout; any other root type
        // throws ClassCastException here.
        this.mRootView = (com.velrino.zonealarm.mobilesecurity.widgets.SlidingLinearLayout) bindings[0];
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

    /**
     * After this runs, hasPendingBindings returns false until the next invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
