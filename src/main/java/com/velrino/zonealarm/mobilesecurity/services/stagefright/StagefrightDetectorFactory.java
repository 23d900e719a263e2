/*
 * Builds a new StagefrightDetector on each get() call from providers for the preferences, the
 * NotificationHelper and a SubscriptionController. create wraps the three providers in a factory.
 * newInstance takes values the caller already holds.
 */
package com.velrino.zonealarm.mobilesecurity.services.stagefright;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.gallarix.dagger.internal.Factory;

import l.a.a;

public final class StagefrightDetectorFactory implements Factory<StagefrightDetector> {
  private final a<SharedPreferences> preferencesProvider;
  private final a<NotificationHelper> notificationCenterProvider;
  private final a<SubscriptionController> settingsProvider;

  public StagefrightDetectorFactory(a<SharedPreferences> preferencesProvider, a<NotificationHelper> notificationCenterProvider, a<SubscriptionController> settingsProvider) {
    this.preferencesProvider = preferencesProvider;
    this.notificationCenterProvider = notificationCenterProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public StagefrightDetector get() {
    // Takes one value from every provider, including the SubscriptionController, and passes all
    // three to the constructor; no instance is cached.
    return newInstance(preferencesProvider.get(), notificationCenterProvider.get(), settingsProvider.get());
  }

  public static StagefrightDetectorFactory create(a<SharedPreferences> preferencesProvider, a<NotificationHelper> notificationCenterProvider, a<SubscriptionController> settingsProvider) {
    return new StagefrightDetectorFactory(preferencesProvider, notificationCenterProvider, settingsProvider);  }

  /**
   * StagefrightDetector's constructor is package-private, so code outside this package has to
   * build the detector through this method or get().
   */
  public static StagefrightDetector newInstance(SharedPreferences preferences, NotificationHelper notificationCenter, SubscriptionController settings) {
    return new StagefrightDetector(preferences, notificationCenter, settings);  }
}
