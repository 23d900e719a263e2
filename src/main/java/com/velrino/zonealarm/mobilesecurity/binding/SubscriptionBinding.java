package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the subscription screen. It keeps final references to thirteen of the views given to the
 * constructor, plus two Boolean variables.
 */
public abstract class SubscriptionBinding extends ViewDataBinding {
    public final TextView priceText;
    public final TextView periodText;
    public final LinearLayout featuresLayout;
    public final TextView trialText;
    public final TextView discountText;
    public final LinearLayout plansLayout;
    public final TextView descriptionText;
    public final ContentLoadingProgressBar progressBar;
    public final Button purchaseButton;
    public final TextView footerText;
    public final TextView legalText;
    public final LinearLayout bottomLayout;
    public final TextView restoreText;
    /**
     * Boxed Boolean fields, so each is null until a value is stored.
     */
    protected Boolean isSubscribed;
    protected Boolean isTrialAvailable;

    /**
     * Arguments are positional and many neighbours share a type such as TextView or LinearLayout,
     * so a swapped argument still compiles.
     */
    protected SubscriptionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView priceText
        , LinearLayout headerLayout
        , TextView periodText
        , TextView headerText
        , LinearLayout featuresLayout
        , TextView trialText
        , TextView discountText
        , ImageView iconView
        , TextView captionText
        , LinearLayout plansLayout
        , TextView descriptionText
        , ConstraintLayout contentLayout
        , ContentLoadingProgressBar progressBar
        , Button purchaseButton
        , LinearLayout detailsLayout
        , TextView footerText
        , TextView legalText
        , TextView detailText1
        , TextView detailText2
        , TextView detailText3
        , LinearLayout bottomLayout
        , TextView restoreText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.priceText = priceText;
        this.periodText = periodText;
        this.featuresLayout = featuresLayout;
        this.trialText = trialText;
        this.discountText = discountText;
        this.plansLayout = plansLayout;
        this.descriptionText = descriptionText;
        this.progressBar = progressBar;
        this.purchaseButton = purchaseButton;
        this.footerText = footerText;
        this.legalText = legalText;
        this.bottomLayout = bottomLayout;
        this.restoreText = restoreText;
    }
    /**
     * Implemented by subclasses. The Boolean parameter type admits null.
     */
    public abstract void setSubscribed(Boolean isSubscribed);
    public abstract void setTrialAvailable(Boolean isTrialAvailable);
}
