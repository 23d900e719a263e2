package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class SecuritySettingsBinding extends ViewDataBinding {

  @NonNull
  public final TextView activationCodeTextView;

  @NonNull
  public final RelativeLayout backgroundScanLayout;

  /**
   * Typed as TextView, not Button, so only TextView methods are reachable without a cast.
   */
  @NonNull
  public final TextView btnNotificationPermission;

  @NonNull
  public final TextView changeDeviceNameTextView;

  @NonNull
  public final TextView cleanCache;

  @NonNull
  public final TextView contactSupportTextView;

  /**
   * This is the only field typed as Button.
   */
  @NonNull
  public final Button demoModeButton;

  @NonNull
  public final LinearLayout demoModeLayout;

  /**
   * SwitchCompat is the type of this field, enableNotifications and
   * summaryNotificationIndicatorIcon, so their checked state is reachable without a cast.
   */
  @NonNull
  public final SwitchCompat enableBackgroundScans;

  @NonNull
  public final SwitchCompat enableNotifications;

  /**
   * The three fields whose names end in Liner are typed as plain View, so only View methods such
   * as setVisibility apply to them without a cast.
   */
  @NonNull
  public final View endOfSecuritySettingsLiner;

  @NonNull
  public final View endOfSummaryNotificationLiner;

  @NonNull
  public final View endOfSupportLiner;

  @NonNull
  public final TextView extensiveLogStatus;

  @NonNull
  public final TextView licenceTextView;

  /**
   * RelativeLayout is the type of this field, backgroundScanLayout and summaryNotificationLayout;
   * the LinearLayout containers are demoModeLayout, securitySettingsLayout and
   * subscriptionLinearLayout.
   */
  @NonNull
  public final RelativeLayout notificationLayout;

  @NonNull
  public final TextView reportABugTextView;

  @NonNull
  public final LinearLayout securitySettingsLayout;

  @NonNull
  public final TextView subscribeTextView;

  @NonNull
  public final LinearLayout subscriptionLinearLayout;

  /**
   * This is the only ConstraintLayout among the fields.
   */
  @NonNull
  public final ConstraintLayout summaryNotificationClickableLayout;

  @NonNull
  public final SwitchCompat summaryNotificationIndicatorIcon;

  @NonNull
  public final RelativeLayout summaryNotificationLayout;

  @NonNull
  public final TextView summaryNotificationSectionTitle;

  @NonNull
  public final TextView summaryNotificationTextView;

  @NonNull
  public final TextView supportTitleTextView;

  /**
   * The parameters follow the alphabetical order of the field names, not the order of views in the
   * layout. Subclasses must pass views in exactly this order. Many neighbouring parameters share a
   * type, for example the TextViews cleanCache and contactSupportTextView, so swapping two still
   * compiles but binds the wrong views.
   */
  protected SecuritySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView activationCodeTextView, RelativeLayout backgroundScanLayout,
      TextView btnNotificationPermission, TextView changeDeviceNameTextView, TextView cleanCache,
      TextView contactSupportTextView, Button demoModeButton, LinearLayout demoModeLayout,
      SwitchCompat enableBackgroundScans, SwitchCompat enableNotifications,
      View endOfSecuritySettingsLiner, View endOfSummaryNotificationLiner, View endOfSupportLiner,
      TextView extensiveLogStatus, TextView licenceTextView, RelativeLayout notificationLayout,
      TextView reportABugTextView, LinearLayout securitySettingsLayout, TextView subscribeTextView,
      LinearLayout subscriptionLinearLayout, ConstraintLayout summaryNotificationClickableLayout,
      SwitchCompat summaryNotificationIndicatorIcon, RelativeLayout summaryNotificationLayout,
      TextView summaryNotificationSectionTitle, TextView summaryNotificationTextView,
      TextView supportTitleTextView) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track; the subclasses
    // in this package pass 0.
    super(_bindingComponent, _root, _localFieldCount);
    // Each argument goes into its matching final field, so after construction every reference is
    // fixed for the binding's lifetime.
    this.activationCodeTextView = activationCodeTextView;
    this.backgroundScanLayout = backgroundScanLayout;
    this.btnNotificationPermission = btnNotificationPermission;
    this.changeDeviceNameTextView = changeDeviceNameTextView;
    this.cleanCache = cleanCache;
    this.contactSupportTextView = contactSupportTextView;
    this.demoModeButton = demoModeButton;
    this.demoModeLayout = demoModeLayout;
    this.enableBackgroundScans = enableBackgroundScans;
    this.enableNotifications = enableNotifications;
    this.endOfSecuritySettingsLiner = endOfSecuritySettingsLiner;
    this.endOfSummaryNotificationLiner = endOfSummaryNotificationLiner;
    this.endOfSupportLiner = endOfSupportLiner;
    this.extensiveLogStatus = extensiveLogStatus;
    this.licenceTextView = licenceTextView;
    this.notificationLayout = notificationLayout;
    this.reportABugTextView = reportABugTextView;
    this.securitySettingsLayout = securitySettingsLayout;
    this.subscribeTextView = subscribeTextView;
    this.subscriptionLinearLayout = subscriptionLinearLayout;
    this.summaryNotificationClickableLayout = summaryNotificationClickableLayout;
    this.summaryNotificationIndicatorIcon = summaryNotificationIndicatorIcon;
    this.summaryNotificationLayout = summaryNotificationLayout;
    this.summaryNotificationSectionTitle = summaryNotificationSectionTitle;
    this.summaryNotificationTextView = summaryNotificationTextView;
    this.supportTitleTextView = supportTitleTextView;
  }
}
