/*
 * Wires the app-category layout under a RelativeLayout root into AppsCategoryBinding. mapBindings
 * builds an eight-entry array: entry 0 is the root and entries 1 to 7 are found through the static
 * id table. The private constructor passes those entries to the base in the base's parameter
 * order, not in entry order. The only state is the dirty flag, which invalidateAll sets to 0x1 and
 * executeBindings resets to 0, because nothing in the layout is bound to an expression.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class AppsCategoryBindingImpl extends AppsCategoryBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.categoryScreenHeaderLayout, 1);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.dragView, 2);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.apps_icon, 3);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.myAppsTv, 4);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.recyclerView, 5);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.noThreatsFirstTitle, 6);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.noThreatsSecondTitle, 7);
    }
    @androidx.annotation.NonNull
    private final RelativeLayout mRootView;
    private long mDirtyFlags = 0xffffffffffffffffL;
    public AppsCategoryBindingImpl(@androidx.annotation.NonNull  DataBindingComponent bindingComponent, @androidx.annotation.NonNull  View root) {
        // The size of 8 is the highest index in the table, 7, plus the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AppsCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (View) bindings[1]
            , (View) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (RecyclerView) bindings[5]
            );
        this.mRootView = (RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        // Runs after every field and tag is set, so the first scheduled rebind never sees a
        // half-built binding.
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
     * Reads the flag under the same lock that invalidateAll and executeBindings use, so it never
     * sees a half-written long.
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

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
