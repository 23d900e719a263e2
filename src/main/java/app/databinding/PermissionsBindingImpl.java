/*
 * Fills in the permissions screen binding by walking the inflated tree once and handing ten views
 * to the abstract parent. The public constructor calls mapBindings with an 11-slot array whose
 * slots come from the id map below, with the FrameLayout root in slot 0. The private constructor
 * casts each slot to its view type, clears the root's tag, ties the binding to the root and
 * requests a first pass. No variables are bound, so the dirty flag only tracks whether a pass is
 * owed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class PermissionsBindingImpl extends PermissionsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers here must match the casts in the private constructor: for example the VPN
        // switch id maps to 4, and bindings[4] is passed as the vpnSwitch argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.permissionsContainer, 1);
        sViewsWithIds.put(R.id.vpn_permission_layout, 2);
        sViewsWithIds.put(R.id.vpn_permission_button, 3);
        sViewsWithIds.put(R.id.vpn_permission_switch, 4);
        sViewsWithIds.put(R.id.notifications_permission_layout, 5);
        sViewsWithIds.put(R.id.notifications_permission_button, 6);
        sViewsWithIds.put(R.id.notifications_permission_switch, 7);
        sViewsWithIds.put(R.id.free_trial_instructions, 8);
        sViewsWithIds.put(R.id.accept_button, 9);
        sViewsWithIds.put(R.id.progressBar, 10);
    }
    private final FrameLayout mRootLayout;
    private long mDirtyFlags = -1L;
    public PermissionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PermissionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order, so slot 9 (the accept
        // button) goes first and slot 10 (the progress indicator) goes seventh.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.appcompat.widget.SwitchCompat) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[10]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            );
        this.mRootLayout = (android.widget.FrameLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
