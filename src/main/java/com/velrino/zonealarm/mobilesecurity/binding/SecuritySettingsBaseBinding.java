/*
 * Abstract binding for a settings screen with sections for security options, blocked categories, a
 * summary notification, subscription, support and a demo mode, exposing their layouts, switches,
 * texts and a button as public final fields. A subclass passes 34 views in a fixed argument order
 * to the constructor, which forwards the component, root and observed-field count to
 * ViewDataBinding and then assigns 29 fields, once each. Callers reach the views through these
 * fields; nothing here changes their content.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class SecuritySettingsBaseBinding extends ViewDataBinding {

    /**
     * Every field is final and set only in the constructor, so it holds whatever view the subclass
     * passed, null included.
     */
    public final RelativeLayout backgroundScanLayout;
    public final LinearLayout blockCategoriesLayout;
    public final TextView changeDeviceNameText;
    public final TextView contactSupportText;
    public final Button demoModeButton;
    public final LinearLayout demoModeLayout;
    public final Switch enableBackgroundScansSwitch;
    public final Switch enableNotificationsSwitch;
    public final View endOfBlockedCategoriesLine;
    public final View endOfSecuritySettingsLine;
    public final TextView enterActivationCodeText;
    /**
     * Declared as Switch, like storageIndicatorIcon and summaryNotificationIndicatorIcon, so
     * callers can read or set its checked state.
     */
    public final Switch locationIndicatorIcon;
    public final RelativeLayout locationLayout;
    public final RelativeLayout notificationLayout;
    public final TextView reportABugText;
    public final TextView restorePurchaseText;
    public final LinearLayout securitySettingsLayout;
    public final Switch storageIndicatorIcon;
    public final RelativeLayout storageLayout;
    public final TextView subscribeText;
    public final LinearLayout subscriptionLayout;
    public final ConstraintLayout summaryNotificationClickableLayout;
    public final Switch summaryNotificationIndicatorIcon;
    public final RelativeLayout summaryNotificationLayout;
    /**
     * The name differs from the constructor parameter that fills it,
     * summaryNotificationSectionTitle.
     */
    public final TextView summaryNotificationTitle;
    /**
     * Filled from the parameter summaryNotificationTextView.
     */
    public final TextView summaryNotificationText;
    public final TextView supportTitleText;
    public final TextView trackerMoreInfoText;
    public final TextView tutorialText;

    /**
     * Many neighbouring parameters share a type, such as blockCategoriesSummaryText and
     * blockCategoriesTitleText or the four View separators, so swapping two arguments still
     * compiles but binds the wrong views.
     */
    protected SecuritySettingsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,RelativeLayout backgroundScanLayout
        ,LinearLayout blockCategoriesLayout
        ,TextView blockCategoriesSummaryText
        ,TextView blockCategoriesTitleText
        ,TextView changeDeviceNameText
        ,TextView contactSupportText
        ,Button demoModeButton
        ,LinearLayout demoModeLayout
        ,Switch enableBackgroundScansSwitch
        ,Switch enableNotificationsSwitch
        ,View endOfBlockedCategoriesLine
        ,View endOfSecuritySettingsLiner
        ,View endOfSummaryNotificationLiner
        ,View endOfSecuritySettingsLine
        ,TextView enterActivationCodeText
        ,Switch locationIndicatorIcon
        ,RelativeLayout locationLayout
        ,RelativeLayout notificationLayout
        ,TextView reportABugText
        ,TextView restorePurchaseText
        ,LinearLayout securitySettingsLayout
        ,Switch securitysettingsCheckBox
        ,Switch storageIndicatorIcon
        ,RelativeLayout storageLayout
        ,TextView subscribeText
        ,LinearLayout subscriptionLayout
        ,ConstraintLayout summaryNotificationClickableLayout
        ,Switch summaryNotificationIndicatorIcon
        ,RelativeLayout summaryNotificationLayout
        ,TextView summaryNotificationSectionTitle
        ,TextView summaryNotificationTextView
        ,TextView supportTitleText
        ,TextView trackerMoreInfoText
        ,TextView tutorialText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundScanLayout = backgroundScanLayout;
        this.blockCategoriesLayout = blockCategoriesLayout;
        this.changeDeviceNameText = changeDeviceNameText;
        this.contactSupportText = contactSupportText;
        this.demoModeButton = demoModeButton;
        this.demoModeLayout = demoModeLayout;
        this.enableBackgroundScansSwitch = enableBackgroundScansSwitch;
        this.enableNotificationsSwitch = enableNotificationsSwitch;
        this.endOfBlockedCategoriesLine = endOfBlockedCategoriesLine;
        // Filled from the fourteenth view parameter, endOfSecuritySettingsLine, not from
        // endOfSecuritySettingsLiner two places earlier.
        this.endOfSecuritySettingsLine = endOfSecuritySettingsLine;
        this.enterActivationCodeText = enterActivationCodeText;
        this.locationIndicatorIcon = locationIndicatorIcon;
        this.locationLayout = locationLayout;
        this.notificationLayout = notificationLayout;
        this.reportABugText = reportABugText;
        this.restorePurchaseText = restorePurchaseText;
        this.securitySettingsLayout = securitySettingsLayout;
        this.storageIndicatorIcon = storageIndicatorIcon;
        this.storageLayout = storageLayout;
        this.subscribeText = subscribeText;
        this.subscriptionLayout = subscriptionLayout;
        this.summaryNotificationClickableLayout = summaryNotificationClickableLayout;
        this.summaryNotificationIndicatorIcon = summaryNotificationIndicatorIcon;
        this.summaryNotificationLayout = summaryNotificationLayout;
        this.summaryNotificationTitle = summaryNotificationSectionTitle;
        this.summaryNotificationText = summaryNotificationTextView;
        this.supportTitleText = supportTitleText;
        this.trackerMoreInfoText = trackerMoreInfoText;
        this.tutorialText = tutorialText;
    }

}
