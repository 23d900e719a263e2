/*
 * Binds the about screen's layout to the views declared by WebContentBinding. The public
 * constructor has ViewDataBinding.mapBindings collect the root and six id-bearing views into a
 * seven-slot array, and the private constructor casts each slot and hands it to the parent. No
 * view here carries a binding expression, so the dirty flag only records that a rebind was asked
 * for: invalidateAll sets bit 0x1 and schedules a rebind, hasPendingBindings reports any set bit,
 * and executeBindings clears the flag without touching a view.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class AboutBinding extends WebContentBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the ids
     * take 1 to 6, which is why mapBindings is sized 7.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.zone_alarm_image, 1);
        viewsWithIds.put(R.id.webView, 2);
        viewsWithIds.put(R.id.copyright, 3);
        viewsWithIds.put(R.id.progress_bar_loading_url, 4);
        viewsWithIds.put(R.id.cplogo_version_layout, 5);
        viewsWithIds.put(R.id.app_version, 6);
    }
    private final com.velrino.zonealarm.mobilesecurity.widgets.SlidingRelativeLayout mboundView0;

    public AboutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private AboutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[4]
            , (android.webkit.WebView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (com.velrino.zonealarm.mobilesecurity.widgets.SlidingRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
}
