/*
 * Binds the trial version of the main navigation-host layout, which adds a counter layout, text
 * and button alongside the toolbar, app bar and host fragment. The root and six views are mapped
 * into seven slots and passed to NavHostBaseBinding, then a first rebind is scheduled.
 * executeBindings binds nothing and only clears the dirty flags.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import gr.cosmote.mobilesecurity.R;

public class TrialMainBinding extends NavHostBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.appBarLiner, 2);
        // Compared with MainBinding2, the counter views take slots 3 to 5 and the host fragment
        // moves to slot 6.
        sViewsWithIds.put(R.id.trialCounterLayout, 3);
        sViewsWithIds.put(R.id.trialCounterTextView, 4);
        sViewsWithIds.put(R.id.trialCounterButton, 5);
        sViewsWithIds.put(R.id.nav_host_fragment, 6);
    }

    private final CoordinatorLayout rootLayout;
    private long dirtyFlags = -1L;

    public TrialMainBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private TrialMainBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Slots are passed in the base parameter order: app bar, host fragment and toolbar, then
        // counter button, layout and text.
        super(bindingComponent, root, 0, (View) views[2]
                , (FragmentContainerView) views[6]
                , (Toolbar) views[1]
                , (Button) views[5]
                , (RelativeLayout) views[3]
                , (TextView) views[4]
        );
        this.rootLayout = (CoordinatorLayout) views[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the initial all-ones value with bit 1 before requesting a rebind.
            dirtyFlags = 1;
        }
        requestRebind();
    }

}
