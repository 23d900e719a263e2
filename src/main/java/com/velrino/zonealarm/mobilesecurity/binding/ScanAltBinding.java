/*
 * Binds an alternate scan screen: the public constructor maps the root and 23 views into 24 slots,
 * and the private one casts each slot into ScanBaseBinding's fields in argument order and
 * schedules a first rebind. When bit 1 is set, executeBindings sizes the circle row and shows or
 * hides the web circle from a build-time flag. Nothing else is bound, and in this class only
 * invalidateAll sets that bit again.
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

import com.skyfishjy.library.RippleBackground;
import com.velrino.zonealarm.mobilesecurity.BuildFlags;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import gr.cosmote.mobilesecurity.R;

/**
 * Binding for the alternate scan layout. It uses the same slot layout as ScanBinding, and the only
 * bound values come from BuildFlags.showWebCircle.
 */
public class ScanAltBinding extends ScanBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 is missing because circleRow is found by its binding tag; slot 0 is the root.
        sViewsWithIds.put(R.id.deviceCircle, 2);
        sViewsWithIds.put(R.id.appsCircle, 3);
        sViewsWithIds.put(R.id.networkCircle, 4);
        sViewsWithIds.put(R.id.webCircle, 5);
        sViewsWithIds.put(R.id.message, 6);
        sViewsWithIds.put(R.id.sliding_layout, 7);
        sViewsWithIds.put(R.id.lastTime, 8);
        sViewsWithIds.put(R.id.statusViewParentLayout, 9);
        sViewsWithIds.put(R.id.lowRiskRipple, 10);
        sViewsWithIds.put(R.id.highRiskRipple, 11);
        sViewsWithIds.put(R.id.safeRipple, 12);
        sViewsWithIds.put(R.id.scanRipple, 13);
        sViewsWithIds.put(R.id.statusView, 14);
        sViewsWithIds.put(R.id.statusCircle, 15);
        sViewsWithIds.put(R.id.statusIcon, 16);
        sViewsWithIds.put(R.id.statusCircleText, 17);
        sViewsWithIds.put(R.id.progressbarView, 18);
        sViewsWithIds.put(R.id.progressbar, 19);
        sViewsWithIds.put(R.id.tapToScanLayout, 20);
        sViewsWithIds.put(R.id.tapToScanTextView, 21);
        sViewsWithIds.put(R.id.cancelScan, 22);
        sViewsWithIds.put(R.id.secondFragment, 23);
    }

    private final RelativeLayout rootLayout;
    /**
     * All bits are set at first, including bit 1, so hasPendingBindings is true until
     * executeBindings runs.
     */
    private long dirtyFlags = -1L;

    public ScanAltBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private ScanAltBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Arguments follow ScanBaseBinding's parameter order, not slot order, so each cast must
        // match the view type in its slot; a mismatch throws ClassCastException during
        // construction.
        super(bindingComponent, root, 0, (View) views[3]
                , (LinearLayout) views[1]
                , (Button) views[22]
                , (View) views[2]
                , (RippleBackground) views[11]
                , (TextView) views[8]
                , (RippleBackground) views[10]
                , (TextView) views[6]
                , (View) views[4]
                , (CircleProgressView) views[19]
                , (FrameLayout) views[18]
                , (RippleBackground) views[12]
                , (RippleBackground) views[13]
                , (FrameLayout) views[23]
                , (SlidingUpPanelLayout) views[7]
                , (ImageView) views[15]
                , (TextView) views[17]
                , (ImageView) views[16]
                , (RelativeLayout) views[14]
                , (RelativeLayout) views[9]
                , (FrameLayout) views[20]
                , (TextView) views[21]
                , (View) views[5]);
        // Clears the binding tag that mapBindings used to find circleRow.
        this.circleRow.setTag(null);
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
            // Taking and clearing the flags under the lock lets a concurrent invalidateAll set new
            // bits that the next pass will see.
            this.dirtyFlags = 0L;
        }

        // Both the initial all-ones value and the constructor's invalidateAll set bit 1, so the
        // first pass always applies the flag.
        if ((dirtyFlags & 1L) != 0) {
            if ((dirtyFlags & 1L) != 0) {
                // Bits 2/4 and 8/16 record which side of showWebCircle each expression took.
                dirtyFlags |= BuildFlags.showWebCircle ? 4L : 2L;
                dirtyFlags |= BuildFlags.showWebCircle ? 16L : 8L;
            }

            // For example, showWebCircle false gives a weight sum of 3 and a GONE web circle; true
            // gives 4 and VISIBLE.
            circleRow.setWeightSum((BuildFlags.showWebCircle ? 4 : 3));
            webCircle.setVisibility((BuildFlags.showWebCircle ? View.VISIBLE : View.GONE));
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
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, leaving only bit 1, which is the only bit
            // executeBindings checks.
            dirtyFlags = 1L;
        }
        requestRebind();
    }
}
