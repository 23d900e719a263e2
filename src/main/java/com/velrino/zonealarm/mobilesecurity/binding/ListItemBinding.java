/*
 * Binds a list row that switches between an image and a name text using a nullable expanded flag.
 * setExpanded stores the flag, marks bit 0x1 and schedules a rebind, while invalidateAll marks bit
 * 0x2. executeBindings takes and clears the flags under the lock and, when either bit was set,
 * derives both visibilities from the flag and applies them.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class ListItemBinding extends ListItemBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;

    /**
     * Bit 0x1 means expanded changed and bit 0x2 means a full invalidation; executeBindings tests
     * 0x3 to react to either.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    static {
        viewIds = new SparseIntArray();
        // Slots 1 and 2, the two views that executeBindings updates, have no entry here; the
        // constructor clears their tags.
        viewIds.put(R.id.image, 3);
        viewIds.put(R.id.name, 4);
        viewIds.put(R.id.barrier, 5);
        viewIds.put(R.id.additional_info, 6);
    }

    public ListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The slot count of 7 is one more than the highest mapped index, 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIds));
    }

    @Override
    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int expandedTextViewVisibility = 0;
        int expandedImageViewVisibility = 0;
        synchronized (this) {
            // Copying and resetting in one locked step means a setExpanded call made during the
            // pass sets its bit again and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean expanded = this.expanded;
        // When expanded, the name is shown and the image hidden; otherwise the reverse
        if ((dirtyFlags & 0x3L) != 0) {
            // safeUnbox turns null into false: right after construction the flags are 2 and
            // expanded is null, so the image is shown and the name is gone.
            boolean expendedFlagValue = ViewDataBinding.safeUnbox(expanded);
            if ((dirtyFlags & 0x3L) != 0) {
                if (expendedFlagValue) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }
            if (expendedFlagValue) {
                expandedTextViewVisibility = View.VISIBLE;
            } else {
                expandedTextViewVisibility = View.GONE;
            }
            if (expendedFlagValue) {
                expandedImageViewVisibility = View.GONE;
            } else {
                expandedImageViewVisibility = View.VISIBLE;
            }
        }
        // After setExpanded(true) the flags are 1, so this applies name VISIBLE and image GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            this.imageView.setVisibility(expandedImageViewVisibility);
            this.nameText.setVisibility(expandedTextViewVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    private ListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // R.id.image (slot 3) fills thumbnailView and R.id.name (slot 4) fills subtitleText;
        // imageView and nameText receive slots 1 and 2.
        super(bindingComponent, root, 0
            ,(TextView) bindings[6]
            ,(AppCompatImageView) bindings[1]
            ,(Barrier) bindings[5]
            ,(TextView) bindings[2]
            ,(AppCompatImageView) bindings[3]
            ,(TextView) bindings[4]
            );
        this.imageView.setTag(null);
        this.nameText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
