/*
 * Binds the subscription status view layout with the same id-to-slot table and casts as
 * SubscriptionStatusCardBinding: an eight-slot array from mapBindings, the SlidingLinearLayout
 * root at 0 and seven id-bearing views at 1 to 7, handed to SubscriptionStatusBinding. Since
 * nothing is bound to data, the dirty flag exists only to answer hasPendingBindings between
 * invalidateAll, which sets 0x1 and requests a rebind, and executeBindings, which sets it back to
 * 0.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class SubscriptionStatusViewBinding extends SubscriptionStatusBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.subscriptionTitle, 1);
        viewsWithIds.put(R.id.subscriptionSubTitle, 2);
        viewsWithIds.put(R.id.notSecured, 3);
        viewsWithIds.put(R.id.statusView, 4);
        viewsWithIds.put(R.id.statusCircle, 5);
        viewsWithIds.put(R.id.statusIcon, 6);
        viewsWithIds.put(R.id.subscribeButton, 7);
    }
    private final com.velrino.zonealarm.mobilesecurity.widgets.SlidingLinearLayout mboundView0;

    public SubscriptionStatusViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    private SubscriptionStatusViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must match the layout's view types; slot 3, under R.id.notSecured, must be a
        // RippleBackground, or construction fails with ClassCastException.
        super(bindingComponent, root, 0
            , (com.skyfishjy.library.RippleBackground) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (com.velrino.zonealarm.mobilesecurity.widgets.SlidingLinearLayout) bindings[0];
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
     * Starts at -1 so every bit reads as pending until the constructor's invalidateAll sets it to
     * 0x1.
     */
    private  long dirtyFlags = -1;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
}
