/*
 * Holds the onboarding screen's image, page-indicator layout, pager, progress bar and skip text in
 * public final fields. The constructor sets each one once from arguments that a subclass passes in
 * declared order. The base class keeps the root and the binding component.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class OnboardingPagerBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final ImageView image;
    @androidx.annotation.NonNull
    public final LinearLayout pageIndicatorLayout;
    @androidx.annotation.NonNull
    public final ViewPager pager;
    @androidx.annotation.NonNull
    public final ContentLoadingProgressBar progressBar;
    @androidx.annotation.NonNull
    public final TextView skipButton;
    /**
     * The footer RelativeLayout is part of the positional parameter list, so callers must pass a
     * view of that type in the fifth position.
     */
    protected OnboardingPagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView image
        , LinearLayout pageIndicatorLayout
        , ViewPager pager
        , ContentLoadingProgressBar progressBar
        , RelativeLayout rlFooter
        , TextView skipButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.pageIndicatorLayout = pageIndicatorLayout;
        this.pager = pager;
        this.progressBar = progressBar;
        this.skipButton = skipButton;
    }
}
