/*
 * Binds the subscription dialog layout and drives the visibility of five views from two Boolean
 * variables, trial availability and subscription state, held in fields inherited from
 * SubscriptionBinding. setTrialAvailable and setSubscribed store the value, set dirty bit 0x1 or
 * 0x2, notify the property change and request a rebind, while invalidateAll sets 0x4 to force
 * both. executeBindings later snapshots the flags, works out VISIBLE or GONE for each variable
 * whose own bit or 0x4 is set, and applies only those groups, so a trial change never touches the
 * subscription views, nor the reverse.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class SubscriptionDialogBinding extends SubscriptionBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Ids take slots 6 to 23; slots 0 to 5 hold the root, mboundView1 and the four parent views
     * whose tags the constructor clears, none of which has an id entry, so the array needs 24
     * slots.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.image_view, 6);
        viewsWithIds.put(R.id.subscription_dialog_title, 7);
        viewsWithIds.put(R.id.purchase_subscription, 8);
        viewsWithIds.put(R.id.subscription_name, 9);
        viewsWithIds.put(R.id.plans, 10);
        viewsWithIds.put(R.id.monthly_plan, 11);
        viewsWithIds.put(R.id.monthly_price, 12);
        viewsWithIds.put(R.id.monthly, 13);
        viewsWithIds.put(R.id.yearly_plan, 14);
        viewsWithIds.put(R.id.save_percentages, 15);
        viewsWithIds.put(R.id.yearly_price, 16);
        viewsWithIds.put(R.id.yearly, 17);
        viewsWithIds.put(R.id.purchase, 18);
        viewsWithIds.put(R.id.current_plan_title, 19);
        viewsWithIds.put(R.id.current_plan, 20);
        viewsWithIds.put(R.id.additional_registration_options, 21);
        viewsWithIds.put(R.id.restore_purchase, 22);
        viewsWithIds.put(R.id.enter_activation_code, 23);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public SubscriptionDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, includes, viewsWithIds));
    }
    private SubscriptionDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[4]
            , (android.widget.Button) bindings[18]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[16]
            );
        // These six views come from slots 0 to 5; executeBindings sets the visibility of all of
        // them except the root, and their tags are cleared once cast.
        this.discount.setTag(null);
        this.featuresLayout.setTag(null);
        this.freeTrialInstructions.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.progressBar.setTag(null);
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

    /**
     * Stores the value, marks bit 0x1 under the lock, notifies observers of property id 4 and
     * schedules a rebind; a null value later counts as false through safeUnbox.
     */
    @Override
    public void setTrialAvailable(Boolean TrialAvailable) {
        this.isTrialAvailable = TrialAvailable;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * Same steps for the subscription flag, with bit 0x2 and property id 1; a repeated call with
     * an unchanged value still marks the bit and rebinds.
     */
    @Override
    public void setSubscribed(Boolean Subscribed) {
        this.isSubscribed = Subscribed;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Assigns 0x4 rather than ORing it, so pending 0x1 or 0x2 bits are dropped, but both masks in
     * executeBindings include 0x4, so every bound view is still refreshed.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    private  long dirtyFlags = -1;
    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a setter call arriving mid-pass sets a
        // bit for the next pass instead of being wiped.
        long dirtyFlagsLocal = 0;
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
            // Each variable is read once here, so the whole pass works from one pair of values
            // even if a setter replaces a field meanwhile.
            java.lang.Boolean isTrialAvailableLocal = isTrialAvailable;
            java.lang.Boolean isSubscribedLocal = isSubscribed;
        int isTrialAvailableViewVISIBLEViewGONE = 0;
        int isTrialAvailableViewGONEViewVISIBLE = 0;
        int isSubscribedViewVISIBLEViewGONE = 0;
        int isSubscribedViewGONEViewVISIBLE = 0;

        // bit 0x1: trial availability changed, 0x4: full rebind
        if ((dirtyFlagsLocal & 0x5L) != 0) {
            // With isTrialAvailable true, mboundView1 becomes VISIBLE while discount and
            // progressBar become GONE; with false or null the three invert.
            boolean androidxDatabindingViewDataBindingSafeUnboxIsTrialAvailable = androidx.databinding.ViewDataBinding.safeUnbox(isTrialAvailableLocal);
            if(androidxDatabindingViewDataBindingSafeUnboxIsTrialAvailable) {
                    dirtyFlagsLocal |= 0x100L;
                    dirtyFlagsLocal |= 0x400L;
            }
            else {
                    dirtyFlagsLocal |= 0x80L;
                    dirtyFlagsLocal |= 0x200L;
            }
            if(androidxDatabindingViewDataBindingSafeUnboxIsTrialAvailable) {
                isTrialAvailableViewVISIBLEViewGONE = View.VISIBLE;
            }
            else {
                isTrialAvailableViewVISIBLEViewGONE = View.GONE;
            }
            if(androidxDatabindingViewDataBindingSafeUnboxIsTrialAvailable) {
                isTrialAvailableViewGONEViewVISIBLE = View.GONE;
            }
            else {
                isTrialAvailableViewGONEViewVISIBLE = View.VISIBLE;
            }
        }
        // bit 0x2: subscription state changed, 0x4: full rebind
        if ((dirtyFlagsLocal & 0x6L) != 0) {
            // A null isSubscribed counts as not subscribed: featuresLayout is hidden and
            // freeTrialInstructions is shown.
            boolean androidxDatabindingViewDataBindingSafeUnboxIsSubscribed = androidx.databinding.ViewDataBinding.safeUnbox(isSubscribedLocal);
            if(androidxDatabindingViewDataBindingSafeUnboxIsSubscribed) {
                    dirtyFlagsLocal |= 0x10L;
                    dirtyFlagsLocal |= 0x40L;
            }
            else {
                    dirtyFlagsLocal |= 0x8L;
                    dirtyFlagsLocal |= 0x20L;
            }
            // With isSubscribed true the result is the reverse: featuresLayout VISIBLE and
            // freeTrialInstructions GONE.
            if(androidxDatabindingViewDataBindingSafeUnboxIsSubscribed) {
                isSubscribedViewGONEViewVISIBLE = View.GONE;
            }
            else {
                isSubscribedViewGONEViewVISIBLE = View.VISIBLE;
            }
            if(androidxDatabindingViewDataBindingSafeUnboxIsSubscribed) {
                isSubscribedViewVISIBLEViewGONE = View.VISIBLE;
            }
            else {
                isSubscribedViewVISIBLEViewGONE = View.GONE;
            }
        }
        // Views are written only for groups whose bits were set: after setSubscribed alone
        // dirtyFlagsLocal is 0x2, and 0x2 & 0x5 is 0, so the trial-driven views keep their current
        // visibility.
        if ((dirtyFlagsLocal & 0x5L) != 0) {
            this.discount.setVisibility(isTrialAvailableViewGONEViewVISIBLE);
            this.mboundView1.setVisibility(isTrialAvailableViewVISIBLEViewGONE);
            this.progressBar.setVisibility(isTrialAvailableViewGONEViewVISIBLE);
        }
        if ((dirtyFlagsLocal & 0x6L) != 0) {
            this.featuresLayout.setVisibility(isSubscribedViewVISIBLEViewGONE);
            this.freeTrialInstructions.setVisibility(isSubscribedViewGONEViewVISIBLE);
        }
    }
}
