/*
 * Binds the main navigation-host layout: the public constructor collects the layout's views into
 * four slots, and the private one casts them into the base fields and then schedules a first
 * rebind. No expressions are bound, so executeBindings only clears the dirty flags under the same
 * lock that hasPendingBindings and invalidateAll take.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import gr.cosmote.mobilesecurity.R;

public class MainBinding2 extends NavHostBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.appBarLiner, 2);
        sViewsWithIds.put(R.id.nav_host_fragment, 3);
    }

    private final CoordinatorLayout rootLayout;

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long dirtyFlags = -1L;

    public MainBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MainBinding2(DataBindingComponent bindingComponent, View root, Object[] views) {
        // This layout has no slots for the three counter views, so null is passed for them.
        super(bindingComponent, root, 0,  (View) views[2]
                , (FragmentContainerView) views[3]
                , (Toolbar) views[1]
                , null
                , null
                , null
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
            dirtyFlags = 1;
        }
        requestRebind();
    }
}
