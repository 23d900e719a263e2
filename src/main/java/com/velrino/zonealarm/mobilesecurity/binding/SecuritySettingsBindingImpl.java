/*
 * Binds the security settings screen to SecuritySettingsBaseBinding. mapBindings walks the view
 * tree into 35 slots. Slot 0 is the SlidingLinearLayout root, which is kept privately. Slots 1 to
 * 34 are the id-mapped switches, layouts, dividers, buttons and text views, which the private
 * constructor casts and passes on in the base constructor's parameter order. With no observed
 * fields, a rebind only clears mDirtyFlags: invalidateAll sets it and schedules the rebind, and
 * hasPendingBindings reads it, all under the binding's own lock.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.velrino.zonealarm.mobilesecurity.widgets.SlidingLinearLayout;

import gr.cosmote.mobilesecurity.R;

public class SecuritySettingsBindingImpl extends SecuritySettingsBaseBinding {

    /**
     * No layouts are included, so mapBindings creates no nested bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Keys are view ids and values are slot indexes. No entry uses slot 0, because mapBindings
     * puts the root there.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.securitySettingsLayout, 1);
        sViewsWithIds.put(R.id.notificationLayout, 2);
        // enable_notifications lands in slot 3. bindings[3] is cast to Switch and passed tenth to
        // the base constructor, right after enable_background_scans from slot 5.
        sViewsWithIds.put(R.id.enable_notifications, 3);
        sViewsWithIds.put(R.id.backgroundScanLayout, 4);
        sViewsWithIds.put(R.id.enable_background_scans, 5);
        sViewsWithIds.put(R.id.securitysettingsCheckBox, 6);
        sViewsWithIds.put(R.id.locationLayout, 7);
        sViewsWithIds.put(R.id.locationIndicatorIcon, 8);
        sViewsWithIds.put(R.id.storageLayout, 9);
        sViewsWithIds.put(R.id.storageIndicatorIcon, 10);
        sViewsWithIds.put(R.id.endOfSecuritySettingsLiner, 11);
        sViewsWithIds.put(R.id.blockCategoriesLayout, 12);
        sViewsWithIds.put(R.id.blockCategoriesTitleText, 13);
        sViewsWithIds.put(R.id.blockCategoriesSummaryText, 14);
        sViewsWithIds.put(R.id.endOfBlockedCategoriesLiner, 15);
        sViewsWithIds.put(R.id.summaryNotificationLayout, 16);
        sViewsWithIds.put(R.id.summaryNotificationClickableLayout, 17);
        sViewsWithIds.put(R.id.summaryNotificationSectionTitle, 18);
        sViewsWithIds.put(R.id.summaryNotificationTextView, 19);
        sViewsWithIds.put(R.id.summaryNotificationIndicatorIcon, 20);
        sViewsWithIds.put(R.id.endOfSummaryNotificationLiner, 21);
        sViewsWithIds.put(R.id.subscriptionLinearLayout, 22);
        sViewsWithIds.put(R.id.subscribeTextView, 23);
        sViewsWithIds.put(R.id.restorePurchaseTextView, 24);
        sViewsWithIds.put(R.id.enterActivationCode, 25);
        sViewsWithIds.put(R.id.support_title_textview, 26);
        sViewsWithIds.put(R.id.changeDeviceNameTextView, 27);
        sViewsWithIds.put(R.id.reportABugTextView, 28);
        sViewsWithIds.put(R.id.contactSupportTextView, 29);
        sViewsWithIds.put(R.id.tutorialTextView, 30);
        sViewsWithIds.put(R.id.trackerMoreInfoTextView, 31);
        sViewsWithIds.put(R.id.endOfSupportLiner, 32);
        sViewsWithIds.put(R.id.demoModeLayout, 33);
        sViewsWithIds.put(R.id.demoModeButton, 34);
    }
    // views
    private final SlidingLinearLayout mRootView;

    public SecuritySettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The value 35 is one more than the highest index in the map (34). It must rise whenever a
        // larger index is added.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private SecuritySettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. The six Switch
        // casts (slots 3, 5, 6, 8, 10 and 20) and the ConstraintLayout cast at slot 17 throw
        // ClassCastException if the layout's view classes change.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[29]
            , (android.widget.Button) bindings[34]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.Switch) bindings[5]
            , (android.widget.Switch) bindings[3]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[32]
            , (android.widget.TextView) bindings[25]
            , (android.widget.Switch) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Switch) bindings[6]
            , (android.widget.Switch) bindings[10]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[23]
            , (android.widget.LinearLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.Switch) bindings[20]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[30]
            );
        // The root from slot 0 is stored privately because no base parameter receives it.
        this.mRootView = (SlidingLinearLayout) bindings[0];
        // Clearing the root's tag removes the marker mapBindings used to recognise it. setRootTag
        // then stores this binding on the root.
        this.mRootView.setTag(null);
        setRootTag(root);
        // The field initializer had set every bit of mDirtyFlags. invalidateAll narrows it to 0x1
        // and requests the first rebind.
        invalidateAll();
    }

    /**
     * Sets the single dirty bit under the lock, then asks ViewDataBinding to schedule
     * executeBindings. requestRebind runs outside the lock.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True while the dirty bit is set, that is, from construction or any invalidateAll call until
     * executeBindings clears it.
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

    /**
     * No view is written here, so a rebind only zeroes the flag, after which hasPendingBindings
     * returns false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
