/*
 * Gives the VPN permission layout's views typed fields through VpnPermissionBaseBinding, with no
 * bound variables, so rebinding only clears a dirty flag. The public constructor maps views by id,
 * and the private one casts the slots in the parent's parameter order, tags the root and requests
 * a first rebind.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class VpnPermissionBinding extends VpnPermissionBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 6 for these ids; slot 0 is kept for the root RelativeLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.finish_layout, 1);
        sViewsWithIds.put(R.id.layout, 2);
        sViewsWithIds.put(R.id.vpnPermissionSubtitle, 3);
        sViewsWithIds.put(R.id.tutorialVpnImage, 4);
        sViewsWithIds.put(R.id.vpnPermissionButton, 5);
        sViewsWithIds.put(R.id.maybeLater, 6);
    }

    // views
    private final RelativeLayout rootLayout;

    /**
     * -1 marks everything dirty until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public VpnPermissionBinding(DataBindingComponent bindingComponent, View view) {
        // 7 slots: the root plus six ids.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private VpnPermissionBinding(DataBindingComponent bindingComponent, View root,
                                  Object[] bindings) {
        // Slots follow the parent's parameter order, not their numbers: mainMessage takes slot 6
        // (maybeLater), the FrameLayout slot 4 (tutorialVpnImage) and optionsMessage slot 3
        // (vpnPermissionSubtitle).
        super(bindingComponent, root, 0
                , (View) bindings[1], (LinearLayout) bindings[2], (TextView) bindings[6], (FrameLayout) bindings[4], (Button) bindings[5], (TextView) bindings[3]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
