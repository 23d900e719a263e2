/*
 * Static setters that store RepeatingAlarmReceiver's three dependencies straight into its fields,
 * with no null check. The names do not follow the fields: injectAlarmSettings sets licenseUtils,
 * and injectSummaryManager sets weeklySummaryManager.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications;

import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.gallarix.dagger.MembersInjector;

public final class RepeatingAlarmReceiverInjector implements MembersInjector<RepeatingAlarmReceiver> {
  public static void injectAlarmSettings(RepeatingAlarmReceiver instance, LicenseManager licenseUtils) {
    //noinspection ConstantConditions
    instance.licenseUtils = licenseUtils;
  }

  public static void injectSummaryManager(RepeatingAlarmReceiver instance,
      SummaryManager weeklySummaryManager) {
    //noinspection ConstantConditions
    instance.weeklySummaryManager = weeklySummaryManager;
  }

  public static void injectNotificationManager(RepeatingAlarmReceiver instance,
      NotificationHelper zaNotificationManager) {
    //noinspection ConstantConditions
    instance.zaNotificationManager = zaNotificationManager;
  }
}
