/*
 * Wraps a CoordinatorLayout screen that hosts a toolbar, an app bar view and a fragment container,
 * with no bound expressions. mapBindings walks the inflated tree into a four-slot array, with the
 * root in slot 0 and slots 1 to 3 taken from the id map. The private constructor casts those slots
 * to the parent's view types in the parent's parameter order. hasPendingBindings and
 * executeBindings only read and clear the single dirty bit, so a pass changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class NavHostBindingImpl extends AbstractHomeContentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.appBarLiner, 2);
        sViewsWithIds.put(R.id.nav_host_fragment, 3);
    }
    private final CoordinatorLayout mRootLayout;
    private long mDirtyFlags = -1L;
    public NavHostBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NavHostBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (androidx.fragment.app.FragmentContainerView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.mRootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Called last, after every view is stored and the root is tagged, so the first scheduled
        // pass runs on a fully built binding.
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
