/*
 * Connects the onboarding layout's views under a FrameLayout root to OnboardingPagerBinding. Its
 * id table assigns six views to indexes 1 to 6, and mapBindings returns them in a seven-entry
 * array with the root at index 0. The private constructor reorders these entries to fit the base
 * constructor's parameter list. The dirty flag is the only mutable state: invalidateAll sets it to
 * 0x1, hasPendingBindings reports it, and executeBindings clears it without touching any view.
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

public class OnboardingPagerBindingImpl extends OnboardingPagerBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // For example, progress_bar maps to index 4, which the constructor casts to
        // ContentLoadingProgressBar as the fourth view argument.
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.pager, 1);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.rl_footer, 2);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.image, 3);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.progress_bar, 4);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.skip, 5);
        sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.pageIndicatorLayout, 6);
    }
    @androidx.annotation.NonNull
    private final FrameLayout mRootView;
    private long mDirtyFlags = 0xffffffffffffffffL;
    public OnboardingPagerBindingImpl(@androidx.annotation.NonNull  DataBindingComponent bindingComponent, @androidx.annotation.NonNull  View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private OnboardingPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[6]
            , (ViewPager) bindings[1]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[4]
            , (RelativeLayout) bindings[2]
            , (TextView) bindings[5]
            );
        // The root must be a FrameLayout, or this cast throws ClassCastException during
        // construction.
        this.mRootView = (FrameLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces any earlier flag value with the single bit 0x1 and asks the base class to schedule
     * executeBindings.
     */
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

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
