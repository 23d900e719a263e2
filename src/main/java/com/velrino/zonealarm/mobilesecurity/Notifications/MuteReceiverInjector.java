/*
 * Static setters that store MuteReceiver's dependencies straight into its fields, one field per
 * method, with no null check. The method names do not follow the fields: injectTracker sets
 * uiComponentProvider, and injectSettings sets rootChecker.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications;

import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.detection.root.RootDetector;
import com.gallarix.dagger.MembersInjector;

public final class MuteReceiverInjector implements MembersInjector<MuteReceiver> {
  public static void injectTracker(MuteReceiver instance, SubscriptionController uiComponentProvider) {
    //noinspection ConstantConditions
    instance.uiComponentProvider = uiComponentProvider;
  }

  public static void injectSettings(MuteReceiver instance, RootDetector rootChecker) {
    //noinspection ConstantConditions
    instance.rootChecker = rootChecker;
  }

  public static void injectNotificationManager(MuteReceiver instance,
      NotificationHelper zaNotificationManager) {
    //noinspection ConstantConditions
    instance.zaNotificationManager = zaNotificationManager;
  }
}
