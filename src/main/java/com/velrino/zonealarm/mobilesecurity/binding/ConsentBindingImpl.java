/*
 * Binds the consent layout to ButtonPanelBaseBinding. Construction maps the view tree into five
 * slots and casts slots 1 to 4 to an image view, two text views and a button, in the order the
 * base constructor expects. The ConstraintLayout root is kept privately. The dirty-flag methods
 * only track whether a rebind is queued, and executeBindings writes nothing to the views.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class ConsentBindingImpl extends ButtonPanelBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image, 1);
        // This id comes from a library's R class rather than the app's. mapBindings compares
        // numeric ids, so the title view is found only when the layout uses this same id value.
        sViewsWithIds.put(butterknife.R.id.title, 2);
        sViewsWithIds.put(R.id.message, 3);
        sViewsWithIds.put(R.id.agreeButton, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mRootView;

    public ConsentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ConsentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Slot 0 holds the root. It is kept here because none of the four base constructor
        // parameters takes it.
        this.mRootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        // Clearing the root's mapping tag and then storing this binding on the root lets the
        // binding be looked up from the view later.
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
