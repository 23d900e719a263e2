/*
 * Static setters through which dependency injection fills a subscription fragment's fields
 * directly: the given registration host goes into flavorApi, along with the state listener and
 * notification helper. Each call overwrites whatever the field held.
 */
package com.velrino.zonealarm.mobilesecurity.registration.subscribe;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import registration.RegistrationHost;
import state.StateListener;

public final class SubscriptionFragment_MembersInjector {
  public static void injectSubscriptionController(SubscriptionFragment instance,
      RegistrationHost subscriptionController) {
    instance.flavorApi = subscriptionController;
  }

  public static void injectTracker(SubscriptionFragment instance, StateListener tracker) {
    instance.tracker = tracker;
  }

  public static void injectNotifications(SubscriptionFragment instance,
      NotificationHelper notifications) {
    instance.notificationHelper = notifications;
  }
}
