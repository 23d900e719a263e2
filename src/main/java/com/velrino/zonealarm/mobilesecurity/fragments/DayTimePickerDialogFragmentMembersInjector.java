package com.velrino.zonealarm.mobilesecurity.fragments;

import com.velrino.zonealarm.mobilesecurity.Notifications.SummaryManager;
import com.gallarix.dagger.MembersInjector;

/**
 * The SummaryManager passed as notificationSettings ends up in notificationScheduler.
 */
public final class DayTimePickerDialogFragmentMembersInjector implements MembersInjector<DayTimePickerDialogFragment> {
  public static void injectNotificationSettings(DayTimePickerDialogFragment instance,
      SummaryManager notificationSettings) {
    instance.notificationScheduler = notificationSettings;
  }
}
