/*
 * Binds the scan status layout to ScanProgressBaseBinding. mapBindings fills eleven slots, ten of
 * them are cast and forwarded to the base constructor, and the LinearLayout root is kept
 * privately. Construction ends in invalidateAll, so a rebind is scheduled right after creation.
 * That rebind runs executeBindings, which only resets the dirty flag because nothing here updates
 * a view.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class ScanStatusLayoutBindingImpl extends ScanProgressBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.titleTextView, 1);
        sViewsWithIds.put(R.id.tutorialScanLiner, 2);
        sViewsWithIds.put(R.id.subtitleTextView, 3);
        sViewsWithIds.put(R.id.secured, 4);
        sViewsWithIds.put(R.id.scan_content, 5);
        sViewsWithIds.put(R.id.statusView, 6);
        sViewsWithIds.put(R.id.statusCircle, 7);
        sViewsWithIds.put(R.id.statusIcon, 8);
        sViewsWithIds.put(R.id.progressbarView, 9);
        sViewsWithIds.put(R.id.progressbar, 10);
    }
    // views
    private final android.widget.LinearLayout mRootView;

    public ScanStatusLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The value 11 is the slot count: the root plus the ten ids in sViewsWithIds. An id added
        // to the map with index 11 would fall outside the array unless this count grows too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ScanStatusLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor's parameter order decides the sequence. For example, statusCircle
        // and statusIcon are both ImageView (slots 7 and 8), so swapping them compiles and
        // silently binds the wrong icon.
        super(bindingComponent, root, 0
            , (at.grabner.circleprogress.CircleProgressView) bindings[10]
            , (android.widget.FrameLayout) bindings[9]
            , (com.skyfishjy.library.RippleBackground) bindings[5]
            , (com.skyfishjy.library.RippleBackground) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[2]
            );
        this.mRootView = (android.widget.LinearLayout) bindings[0];
        // Removes the tag that marked this root during mapping. setRootTag then records the
        // binding on the root view.
        this.mRootView.setTag(null);
        setRootTag(root);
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
     * Reports true from construction until executeBindings runs, because invalidateAll leaves the
     * flag at 0x1 and only executeBindings zeroes it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
