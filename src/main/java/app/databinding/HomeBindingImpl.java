/*
 * Builds the home-screen binding from an inflated layout. The view tree is scanned once, the
 * toolbar, appBarLiner and fragment container are passed to the parent, and the root
 * CoordinatorLayout is kept here. The layout has no bound expressions, so a binding pass only
 * clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class HomeBindingImpl extends AbstractHomeBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array filled by mapBindings; slot 0 holds the root, so the
     * highest slot, 3, gives the array size of 4 used below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.appBarLiner, 2);
        sViewsWithIds.put(R.id.nav_host_fragment, 3);
    }
    // views
    private final CoordinatorLayout mboundView0;

    public HomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's order is appBarLiner, container, toolbar, so slots 2, 3 and 1 are passed in
        // that order.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (androidx.fragment.app.FragmentContainerView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so it can be fetched again from that view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Nothing depends on variables, so a pass just marks the binding clean under the same lock
     * that hasPendingBindings reads.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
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

    /**
     * Setting the flag to a nonzero value and requesting a rebind makes hasPendingBindings report
     * true until the scheduled pass runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    //dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
}
