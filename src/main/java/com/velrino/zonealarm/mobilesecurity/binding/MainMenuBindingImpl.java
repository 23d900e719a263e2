/*
 * Locates the main-menu views under a LinearLayout root and passes them to MainMenuBinding, then
 * keeps the dirty-flag bookkeeping for rebinds. mapBindings fills an 18-slot array: slot 0 holds
 * the root and slots 1 to 17 come from the id table in the static block. The private constructor
 * casts the slots in the order that MainMenuBinding's constructor declares its parameters, which
 * is not the slot order. No view depends on an expression, so a rebind just resets the flag.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import at.markushi.ui.CircleButton;

public class MainMenuBindingImpl extends MainMenuBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers here are the indexes read in the private constructor. For example, myAppBtn
        // goes to slot 10, which is cast to CircleButton and passed as the third view argument.
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.phoneTest, 1);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.myAppText, 2);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.networkText, 3);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.webText, 4);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.bottomLinearLayout, 5);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.myDevice, 6);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.myDeviceBtn, 7);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.myDeviceBadge, 8);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.myAppBT, 9);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.myAppBtn, 10);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.myAppsBadge, 11);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.myNetworkBT, 12);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.myNetworkBtn, 13);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.myNetworkBadge, 14);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.myWebBT, 15);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.myWebBtn, 16);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.myWebBadge, 17);
    }
    @androidx.annotation.NonNull
    private final LinearLayout mRootView;
    private long mDirtyFlags = 0xffffffffffffffffL;
    public MainMenuBindingImpl(@androidx.annotation.NonNull  DataBindingComponent bindingComponent, @androidx.annotation.NonNull  View root) {
        // The array size of 18 is one more than the highest slot number, 17, because slot 0 holds
        // the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private MainMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A zero observed-field count means the base class registers no listeners on observable
        // data for this binding.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[9]
            , (CircleButton) bindings[10]
            , (TextView) bindings[2]
            , (TextView) bindings[11]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[8]
            , (CircleButton) bindings[7]
            , (LinearLayout) bindings[12]
            , (TextView) bindings[14]
            , (CircleButton) bindings[13]
            , (LinearLayout) bindings[15]
            , (TextView) bindings[17]
            , (CircleButton) bindings[16]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            );
        this.mRootView = (LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        // Runs last, so the first rebind is scheduled only after every field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set, which is from construction until the first
     * executeBindings runs.
     */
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
     * Clears the flags under the lock and touches no view, since the layout binds no expressions.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
