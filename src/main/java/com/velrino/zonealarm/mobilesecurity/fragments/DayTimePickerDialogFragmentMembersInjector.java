/*
 * Assigns the given SummaryManager to the notificationScheduler field of a
 * DayTimePickerDialogFragment and touches nothing else on the fragment.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import com.velrino.zonealarm.mobilesecurity.Notifications.SummaryManager;

public final class DayTimePickerDialogFragmentMembersInjector {
  public static void injectNotificationSettings(DayTimePickerDialogFragment instance,
      SummaryManager notificationSettings) {
    instance.notificationScheduler = notificationSettings;
  }
}
