/*
 * Binds the permission layout that has no container: the public constructor maps the root and five
 * views into six slots, and the private one hands them to the base in argument order and schedules
 * a rebind. executeBindings binds nothing and only clears the dirty flags, and setVisible just
 * stores the value.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class PermissionBinding extends PermissionBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These slot numbers differ from PermissionPromptBinding, which reserves slot 1 for its
        // container.
        sViewsWithIds.put(R.id.finish_layout, 1);
        sViewsWithIds.put(R.id.layout, 2);
        sViewsWithIds.put(R.id.locationPermissionText, 3);
        sViewsWithIds.put(R.id.button, 4);
        sViewsWithIds.put(R.id.maybeLater, 5);
    }

    private final RelativeLayout rootLayout;

    /**
     * All bits are set at first, so bindings count as pending until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public PermissionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PermissionBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0
                , (Button) views[4]
                , (View) views[1]
                , (LinearLayout) views[2]
                , (TextView) views[3]
                , (TextView) views[5]
                , null
        );
        this.rootLayout = (RelativeLayout) views[0];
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
    public void setVisible(@Nullable Boolean Visible) {
        // Only stores the value; no dirty bit is set and no rebind is requested.
        this.visible = Visible;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 2 only, replacing any earlier bits, before scheduling the rebind.
            dirtyFlags = 2;
        }
        requestRebind();
    }

}
