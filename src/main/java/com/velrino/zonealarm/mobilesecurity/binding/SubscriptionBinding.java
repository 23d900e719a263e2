/*
 * Abstract holder for a subscription screen: thirteen public final view fields plus two Boolean
 * state properties. The protected constructor receives twenty-two views after the three
 * ViewDataBinding arguments and assigns some of them to fields. Field names need not match
 * parameter names: descriptionText is stored as monthlyPrice and restoreText as yearlyPrice. The
 * two setters are abstract for a subclass to implement, and the getters return the protected
 * fields as they stand.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

public abstract class SubscriptionBinding extends ViewDataBinding {
    public final TextView freeTrialInstructions;
    public final TextView periodText;
    public final LinearLayout featuresLayout;
    public final TextView trialText;
    public final TextView discount;
    public final LinearLayout plansLayout;
    public final TextView monthlyPrice;
    public final ContentLoadingProgressBar progressBar;
    public final Button purchaseButton;
    public final TextView footerText;
    public final TextView savePercentages;
    public final LinearLayout bottomLayout;
    public final TextView yearlyPrice;
    /**
     * Boxed, so it is null until assigned. Unboxing it before then throws NullPointerException.
     */
    protected Boolean isSubscribed;
    protected Boolean isTrialAvailable;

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
        // The priceText argument is stored in freeTrialInstructions. Subclasses must pass the view
        // meant for that field in this first position.
        this.freeTrialInstructions = priceText;
        this.periodText = periodText;
        this.featuresLayout = featuresLayout;
        this.trialText = trialText;
        this.discount = discountText;
        this.plansLayout = plansLayout;
        this.monthlyPrice = descriptionText;
        this.progressBar = progressBar;
        this.purchaseButton = purchaseButton;
        this.footerText = footerText;
        this.savePercentages = legalText;
        this.bottomLayout = bottomLayout;
        this.yearlyPrice = restoreText;
    }
    /**
     * Left to subclasses. This class neither stores the value nor requests a rebind for it.
     */
    public abstract void setSubscribed(Boolean isSubscribed);
    public abstract void setTrialAvailable(Boolean isTrialAvailable);

    /**
     * Returns the field unchanged, which may be null.
     */
    public Boolean isSubscribed() {
        return isSubscribed;
    }

    /**
     * Returns the field unchanged, which may be null.
     */
    public Boolean isTrialAvailable() {
        return isTrialAvailable;
    }
}
