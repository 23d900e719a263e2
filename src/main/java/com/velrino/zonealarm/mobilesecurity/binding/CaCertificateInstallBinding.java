/*
 * Binds the CA certificate install layout and chooses which certificate controls show from the
 * device's Android version alone. The public constructor maps ten slots: the root and three views
 * without an id entry at 0 to 3, and six id-bearing views at 4 to 9. The private constructor casts
 * them, clears the tags of the views it will change and calls invalidateAll. executeBindings then
 * runs once per requested rebind, and since no bound variable exists, its only input is
 * Build.VERSION.SDK_INT.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class CaCertificateInstallBinding extends CaCertificateBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.finish_layout, 4);
        viewsWithIds.put(R.id.layout, 5);
        viewsWithIds.put(R.id.caCertificateSubtitle, 6);
        viewsWithIds.put(R.id.save_certificate, 7);
        viewsWithIds.put(R.id.installCertificateButton, 8);
        viewsWithIds.put(R.id.maybeLater, 9);
    }
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.FrameLayout installLayout;

    public CaCertificateInstallBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }
    private CaCertificateInstallBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[4]
            , (android.widget.Button) bindings[8]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[7]
            );
        // Slots 1 to 3 come from mapBindings without an entry in viewsWithIds; they are the views
        // executeBindings changes, and their tags are cleared once they have been cast.
        this.buttonsLayout.setTag(null);
        this.certificateFrame.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.installLayout = (android.widget.FrameLayout) bindings[2];
        this.installLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private  long dirtyFlags = -1;
    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed under the lock, so a rebind requested during this pass sets
        // a bit for the next pass instead of being wiped.
        long dirtyFlagsLocal = 0;
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((dirtyFlagsLocal & 0x1L) != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    dirtyFlagsLocal |= 0x4L;
                    dirtyFlagsLocal |= 0x10L;
            }
            else {
                    dirtyFlagsLocal |= 0x2L;
                    dirtyFlagsLocal |= 0x8L;
            }
        }
        // Visibility of the certificate views depends on the Android version (API 30 and above)
        if ((dirtyFlagsLocal & 0x1L) != 0) {
            // On an API 29 device buttonsLayout and installLayout become GONE and certificateFrame
            // VISIBLE; on API 30 or later all three flip, so certificateFrame never shows together
            // with the other two.
            this.buttonsLayout.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? View.VISIBLE : View.GONE);
            this.certificateFrame.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? View.GONE : View.VISIBLE);
            this.installLayout.setVisibility(Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? View.GONE : View.VISIBLE);
        }
    }
}
