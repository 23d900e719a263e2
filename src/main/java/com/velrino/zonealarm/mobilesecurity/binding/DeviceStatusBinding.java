/*
 * Binds a device-status layout of rows with containers, round buttons and badge texts, passing the
 * views to MainMenuBinding. The public constructor has mapBindings collect fourteen view slots
 * from the root, and the private constructor casts those slots into the superclass's argument
 * order. No view content is computed: executeBindings only clears the dirty flag that
 * invalidateAll sets before requestRebind schedules a pass.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import at.markushi.ui.CircleButton;

import gr.cosmote.mobilesecurity.R;

public class DeviceStatusBinding extends MainMenuBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;

    /**
     * Starts with every bit set, so hasPendingBindings reports true until a binding pass clears
     * it.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    static {
        viewIds = new SparseIntArray();
        // Each id maps to the slot index that the private constructor casts; slot 0 is the root
        // LinearLayout and has no entry here.
        viewIds.put(R.id.phoneTest, 1);
        viewIds.put(R.id.myAppText, 2);
        viewIds.put(R.id.networkText, 3);
        viewIds.put(R.id.bottomLinearLayout, 4);
        viewIds.put(R.id.myDevice, 5);
        viewIds.put(R.id.myDeviceBtn, 6);
        viewIds.put(R.id.myDeviceBadge, 7);
        viewIds.put(R.id.myAppBT, 8);
        viewIds.put(R.id.myAppBtn, 9);
        viewIds.put(R.id.myAppsBadge, 10);
        viewIds.put(R.id.myNetworkBT, 11);
        viewIds.put(R.id.myNetworkBtn, 12);
        viewIds.put(R.id.myNetworkBadge, 13);
    }

    public DeviceStatusBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The slot count of 14 is one more than the highest index in viewIds (13), so every mapped
        // view has a place in the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includes, viewIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private DeviceStatusBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A view whose type differs from its cast throws ClassCastException here; the nulls fill
        // superclass parameters that no slot supplies.
        super(bindingComponent, root, 0
            ,(LinearLayout) bindings[4]
            ,(LinearLayout) bindings[8]
            ,(CircleButton) bindings[9]
            ,(TextView) bindings[2]
            ,(TextView) bindings[10]
            ,(LinearLayout) bindings[5]
            ,(TextView) bindings[7]
            ,(CircleButton) bindings[6]
            ,(LinearLayout) bindings[11]
            ,(TextView) bindings[13]
            ,(CircleButton) bindings[12]
            ,null
            ,null
            ,null
            ,(TextView) bindings[3]
            ,(TextView) bindings[1]
            ,null
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules its first pass only after the root has been
        // tagged.
        invalidateAll();
    }

}
