/*
 * Binds the settings screen layout to SecuritySettingsBaseBinding. The public constructor has
 * mapBindings collect 35 view slots from the root, and the private constructor casts each slot to
 * its expected type, passes them in the superclass's argument order, then keeps the root as a
 * SlidingLinearLayout. No view content is computed: executeBindings only clears the dirty flag,
 * which invalidateAll sets before requestRebind schedules a pass.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.velrino.zonealarm.mobilesecurity.widgets.SlidingLinearLayout;

import gr.cosmote.mobilesecurity.R;

public class SecuritySettingsBinding extends SecuritySettingsBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;

    /**
     * Starts with every bit set, so hasPendingBindings stays true until a binding pass clears it.
     */
    private long mDirtyFlags = -1L;
    /**
     * Slot 0, the root view; the cast throws ClassCastException if the layout's root is of another
     * type.
     */
    private final SlidingLinearLayout slidingRootLayout;

    static {
        viewIds = new SparseIntArray();
        // Indexes 1 to 34 must line up with the casts in the private constructor; slot 0 is the
        // root and has no entry.
        viewIds.put(R.id.securitySettingsLayout, 1);
        viewIds.put(R.id.notificationLayout, 2);
        viewIds.put(R.id.enable_notifications, 3);
        viewIds.put(R.id.backgroundScanLayout, 4);
        viewIds.put(R.id.enable_background_scans, 5);
        viewIds.put(R.id.securitysettingsCheckBox, 6);
        viewIds.put(R.id.locationLayout, 7);
        viewIds.put(R.id.locationIndicatorIcon, 8);
        viewIds.put(R.id.storageLayout, 9);
        viewIds.put(R.id.storageIndicatorIcon, 10);
        viewIds.put(R.id.endOfSecuritySettingsLiner, 11);
        viewIds.put(R.id.blockCategoriesLayout, 12);
        viewIds.put(R.id.blockCategoriesTitleText, 13);
        viewIds.put(R.id.blockCategoriesSummaryText, 14);
        viewIds.put(R.id.endOfBlockedCategoriesLiner, 15);
        viewIds.put(R.id.summaryNotificationLayout, 16);
        viewIds.put(R.id.summaryNotificationClickableLayout, 17);
        viewIds.put(R.id.summaryNotificationSectionTitle, 18);
        viewIds.put(R.id.summaryNotificationTextView, 19);
        viewIds.put(R.id.summaryNotificationIndicatorIcon, 20);
        viewIds.put(R.id.endOfSummaryNotificationLiner, 21);
        viewIds.put(R.id.subscriptionLinearLayout, 22);
        viewIds.put(R.id.subscribeTextView, 23);
        viewIds.put(R.id.restorePurchaseTextView, 24);
        viewIds.put(R.id.enterActivationCode, 25);
        viewIds.put(R.id.support_title_textview, 26);
        viewIds.put(R.id.changeDeviceNameTextView, 27);
        viewIds.put(R.id.reportABugTextView, 28);
        viewIds.put(R.id.contactSupportTextView, 29);
        viewIds.put(R.id.tutorialTextView, 30);
        viewIds.put(R.id.trackerMoreInfoTextView, 31);
        viewIds.put(R.id.endOfSupportLiner, 32);
        viewIds.put(R.id.demoModeLayout, 33);
        viewIds.put(R.id.demoModeButton, 34);
    }

    public SecuritySettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 35 slots: the root at 0 plus the 34 indexes mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 35, includes, viewIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because executeBindings has no per-field work to pick out.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private SecuritySettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass, not the slot numbers: backgroundScanLayout (slot
        // 4) comes first and tutorialText (slot 30) last. Slot 32, registered under
        // endOfSupportLiner, fills the endOfSecuritySettingsLine parameter, and slot 15, under
        // endOfBlockedCategoriesLiner, fills endOfBlockedCategoriesLine.
        super(bindingComponent, root, 0
            ,(RelativeLayout) bindings[4]
            ,(LinearLayout) bindings[12]
            ,(TextView) bindings[14]
            ,(TextView) bindings[13]
            ,(TextView) bindings[27]
            ,(TextView) bindings[29]
            ,(Button) bindings[34]
            ,(LinearLayout) bindings[33]
            ,(Switch) bindings[5]
            ,(Switch) bindings[3]
            ,(View) bindings[15]
            ,(View) bindings[11]
            ,(View) bindings[21]
            ,(View) bindings[32]
            ,(TextView) bindings[25]
            ,(Switch) bindings[8]
            ,(RelativeLayout) bindings[7]
            ,(RelativeLayout) bindings[2]
            ,(TextView) bindings[28]
            ,(TextView) bindings[24]
            ,(LinearLayout) bindings[1]
            ,(Switch) bindings[6]
            ,(Switch) bindings[10]
            ,(RelativeLayout) bindings[9]
            ,(TextView) bindings[23]
            ,(LinearLayout) bindings[22]
            ,(ConstraintLayout) bindings[17]
            ,(Switch) bindings[20]
            ,(RelativeLayout) bindings[16]
            ,(TextView) bindings[18]
            ,(TextView) bindings[19]
            ,(TextView) bindings[26]
            ,(TextView) bindings[31]
            ,(TextView) bindings[30]
            );
        this.slidingRootLayout = (SlidingLinearLayout) bindings[0];
        this.slidingRootLayout.setTag(null);
        setRootTag(root);
        // Runs after every view and the root tag are in place, marking the binding dirty and
        // scheduling its first pass.
        invalidateAll();
    }

}
