/*
 * Binds the onboarding layout under a FrameLayout root. mapBindings collects seven slots: slot 0
 * is the root, and slots 1 to 6 are the pager, footer, image, progress bar, skip text and page
 * indicator. The private constructor casts them to the types that OnboardingPagerBinding expects.
 * The skip view is a TextView that the base stores as skipButton. The dirty flag goes to 0x1 at
 * construction and back to 0 when the scheduled rebind runs, with no view changed.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public class OnboardingPagerAltBindingImpl extends OnboardingPagerBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot order here differs from the constructor's parameter order. The casts pick slots by
        // number, so the ViewPager in slot 1 is passed third.
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.pager, 1);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.rl_footer, 2);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.image, 3);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.progress_bar, 4);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.skip, 5);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.pageIndicatorLayout, 6);
    }
    @androidx.annotation.NonNull
    private final FrameLayout mRootView;
    /**
     * Nonzero means a rebind is pending. After construction only bit 0x1 is ever set.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public OnboardingPagerAltBindingImpl(@androidx.annotation.NonNull  DataBindingComponent bindingComponent, @androidx.annotation.NonNull  View root) {
        // Seven slots cover the root plus the six ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private OnboardingPagerAltBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[6]
            , (ViewPager) bindings[1]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[4]
            , (RelativeLayout) bindings[2]
            , (TextView) bindings[5]
            );
        this.mRootView = (FrameLayout) bindings[0];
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

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Taking the lock keeps this reset from interleaving with a concurrent invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
