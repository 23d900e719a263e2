/*
 * Gives the list item layout's views typed fields through the ListItemBinding2 parent, with no
 * bound variables, so rebinding only clears a dirty flag. Construction maps the views by id, casts
 * each slot, passes them up and requests a first rebind.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import butterknife.R;

public class ListItemBindingImpl extends ListItemBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The title id is read from butterknife.R, the other four from the app's R class.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.mainMessage, 2);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.textView3, 3);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.optionsMessage, 4);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.image, 5);
    }

    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public ListItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 6 slots: the root at 0 plus five ids.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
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
        // The flag is set under the lock before requestRebind, so hasPendingBindings reports true
        // until the scheduled executeBindings clears it.
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private ListItemBindingImpl(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        // The parent's order is image, main message, options message, textView3, title, so the
        // slots go in as 5, 2, 4, 3, 1.
        super(bindingComponent, root, 0
                , (ImageView) bindings[5], (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[3], (TextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
