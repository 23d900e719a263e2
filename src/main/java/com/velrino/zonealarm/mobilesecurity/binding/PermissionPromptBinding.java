/*
 * Binds the permission prompt layout and shows or hides its container according to the visible
 * value. setVisible stores the value, sets dirty bit 1 and requests a rebind, while invalidateAll
 * sets bit 2. executeBindings takes and clears the flags under the lock and, when either bit is
 * set, maps visible to VISIBLE or GONE on the container.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class PermissionPromptBinding extends PermissionBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 is left out of this table because the container is found by its binding tag
        // instead.
        sViewsWithIds.put(R.id.finish_layout, 2);
        sViewsWithIds.put(R.id.layout, 3);
        sViewsWithIds.put(R.id.locationPermissionText, 4);
        sViewsWithIds.put(R.id.button, 5);
        sViewsWithIds.put(R.id.maybeLater, 6);
    }

    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;

    public PermissionPromptBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PermissionPromptBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0
                , (Button) views[5]
                , (View) views[2]
                , (LinearLayout) views[3]
                , (TextView) views[4]
                , (TextView) views[6]
                , (FrameLayout) views[1]
        );
        this.rootLayout = (RelativeLayout) views[0];
        this.rootLayout.setTag(null);
        // Clears the binding tag that mapBindings used to find the container.
        this.container.setTag(null);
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
        Boolean propVisibleGetRoot1 = visible;

        // Mask 3 covers bit 1 from setVisible and bit 2 from invalidateAll, so the constructor's
        // invalidateAll applies visible on the first pass.
        if ((dirtyFlags & 3) != 0) {

            // safeUnbox turns a null visible into false, so before any setVisible call the
            // container is GONE.
            boolean isVisible = safeUnbox(propVisibleGetRoot1);

            if ((dirtyFlags & 3) != 0) {
                if (isVisible) {
                    // Bits 8 and 4 are set on the local copy only, recording which branch was
                    // taken.
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }


            // the container is shown only while the visible flag is true
            int container = isVisible ? View.VISIBLE : View.GONE;

            this.container.setVisibility(container);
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
        this.visible = Visible;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // Listeners registered for property id 3 are told of the change before the rebind is
        // scheduled.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

}
