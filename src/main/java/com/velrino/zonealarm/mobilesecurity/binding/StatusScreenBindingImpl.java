/*
 * Builds a ScanBaseBinding for the status screen from a RelativeLayout root. mapBindings fills 24
 * slots: slot 0 holds the root, slot 1 holds a LinearLayout that has no entry in the id table, and
 * slots 2 to 23 come from the table. The private constructor casts the slots into the base
 * constructor's parameters, and then invalidateAll schedules a rebind. That rebind's
 * executeBindings copies and clears the dirty flags under the lock and does its view work only
 * when bit 0x1 was set.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import at.grabner.circleprogress.CircleProgressView;

import com.velrino.zonealarm.mobilesecurity.BuildFlags;

/**
 * Binds the status screen layout. Its only expression-driven work sizes the circle row and shows
 * or hides the web circle, depending on BuildFlags.showWebCircle.
 */
public class StatusScreenBindingImpl extends ScanBaseBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Numbering starts at 2 because slot 1 carries a LinearLayout that is passed as the second
        // view argument rather than looked up through this table.
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.deviceCircle, 2);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.appsCircle, 3);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.networkCircle, 4);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.webCircle, 5);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.message, 6);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.sliding_layout, 7);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.lastTime, 8);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.statusViewParentLayout, 9);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.lowRiskRipple, 10);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.highRiskRipple, 11);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.safeRipple, 12);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.scanRipple, 13);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.statusView, 14);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.statusCircle, 15);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.statusIcon, 16);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.statusCircleText, 17);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.progressbarView, 18);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.progressbar, 19);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.tapToScanLayout, 20);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.tapToScanTextView, 21);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.cancelScan, 22);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.secondFragment, 23);
    }
    @androidx.annotation.NonNull
    private final RelativeLayout mRootLayout;
    private long mDirtyFlags = 0xffffffffffffffffL;
    public StatusScreenBindingImpl(@androidx.annotation.NonNull  DataBindingComponent bindingComponent, @androidx.annotation.NonNull  View root) {
        // The size of 24 is one more than the highest slot, 23.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private StatusScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (LinearLayout) bindings[1]
            , (Button) bindings[22]
            , (View) bindings[2]
            , (com.skyfishjy.library.RippleBackground) bindings[11]
            , (TextView) bindings[8]
            , (com.skyfishjy.library.RippleBackground) bindings[10]
            , (TextView) bindings[6]
            , (View) bindings[4]
            , (CircleProgressView) bindings[19]
            , (FrameLayout) bindings[18]
            , (com.skyfishjy.library.RippleBackground) bindings[12]
            , (com.skyfishjy.library.RippleBackground) bindings[13]
            , (FrameLayout) bindings[23]
            , (com.sothree.slidinguppanel.SlidingUpPanelLayout) bindings[7]
            , (ImageView) bindings[15]
            , (TextView) bindings[17]
            , (ImageView) bindings[16]
            , (RelativeLayout) bindings[14]
            , (RelativeLayout) bindings[9]
            , (FrameLayout) bindings[20]
            , (TextView) bindings[21]
            , (View) bindings[5]
            );
        // Clears the tag on the row view, as the constructor also does for the root, before
        // setRootTag attaches this binding to the root.
        this.circleRow.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 only after the row's tag is cleared and every field is assigned, so the
        // first executeBindings finds all views in place.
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
     * Reports true from construction until executeBindings zeroes the flags, and again after any
     * later invalidateAll.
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
        long dirtyFlags = 0;
        // Copies the flags to a local and zeroes the field inside the lock. An invalidateAll that
        // arrives during the view work below then starts a fresh pending rebind instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bits 0x4 and 0x10 record the case where the flag is on, and 0x2 and 0x8 the case where
        // it is off. The block below tests only bit 0x1, so both cases reach it. For example,
        // starting from 0x1 the local becomes 0x15 when the flag is set and 0xB when it is not.
        if ((dirtyFlags & 0x1L) != 0) {
            if(BuildFlags.showWebCircle) {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x2L;
                    dirtyFlags |= 0x8L;
            }
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // With showWebCircle the row's weight sum is 4 and the web circle is visible. Without
            // it the sum is 3 and the web circle is GONE, so it takes no space.
            this.circleRow.setWeightSum(BuildFlags.showWebCircle ? 4 : 3);
            // Reads the same flag as the weight-sum line above, so the row's weight sum and the
            // web circle's visibility always agree after a rebind.
            this.webCircle.setVisibility((BuildFlags.showWebCircle) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
    }
}
