/*
 * Binds the help screen's layout to the views declared by WebContentBinding, with a
 * SlidingRelativeLayout root. The public constructor has mapBindings fill seven slots, root at 0
 * and six id-bearing views at 1 to 6, and the private constructor casts each one and passes them
 * up. Because nothing is bound to data, executeBindings only zeroes the dirty flag that
 * invalidateAll set, and hasPendingBindings returns true just while that flag is nonzero.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class HelpBinding extends WebContentBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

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

    public HelpBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private HelpBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
