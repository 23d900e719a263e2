/*
 * Binds the activation layout to ActivationBinding. The public constructor walks the view tree
 * once and fills a four-slot array: the root plus three id-mapped views. It then casts those views
 * into the base constructor. No view values are pushed afterwards. A single dirty bit only records
 * whether a rebind is still queued: construction sets it and executeBindings clears it.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class ActivationBindingImpl extends ActivationBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots in the array mapBindings returns, with slot 0 left for the root. For
     * example, activation_button lands in bindings[3] and becomes activationButton.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.activation_text_view, 1);
        sViewsWithIds.put(R.id.activation_progress_bar, 2);
        sViewsWithIds.put(R.id.activation_button, 3);
    }

    public ActivationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Drops the tag that marked the root during mapping. setRootTag then stores this binding
        // on the root so it can be found from the view.
        this.activationLayout.setTag(null);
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
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
