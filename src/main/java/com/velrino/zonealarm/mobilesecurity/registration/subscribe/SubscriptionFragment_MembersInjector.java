package com.velrino.zonealarm.mobilesecurity.registration.subscribe;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;

/**
 * Sets SubscriptionFragment's fields directly. Those fields must stay visible to this package for
 * these assignments to compile.
 */
public final class SubscriptionFragment_MembersInjector {
  public static void injectSubscriptionController(SubscriptionFragment instance,
      SubscriptionController subscriptionController) {
    instance.subscriptionController = subscriptionController;
  }

  public static void injectTracker(SubscriptionFragment instance, Callback tracker) {
    instance.tracker = tracker;
  }

  public static void injectNotifications(SubscriptionFragment instance,
      NotificationHelper notifications) {
    instance.notifications = notifications;
  }
}
