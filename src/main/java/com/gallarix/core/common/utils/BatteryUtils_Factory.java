/*
 * Creates a new BatteryUtils on each get() call from three providers. Each provider is resolved at
 * that call and passed in constructor order: power manager, feature flag handler, activity
 * manager.
 */
package com.gallarix.core.common.utils;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.app.ActivityManager;
import android.os.PowerManager;

import com.gallarix.core.common.flags.FeatureFlagHandler;

public final class BatteryUtils_Factory implements Factory<BatteryUtils> {
  private final Provider<PowerManager> powerManagerProvider;

  private final Provider<FeatureFlagHandler> featureFlagHandlerProvider;

  private final Provider<ActivityManager> activityManagerProvider;

  public BatteryUtils_Factory(
      Provider<PowerManager> powerManagerProvider,
      Provider<FeatureFlagHandler> featureFlagHandlerProvider,
      Provider<ActivityManager> activityManagerProvider) {
    this.powerManagerProvider = powerManagerProvider;
    this.featureFlagHandlerProvider = featureFlagHandlerProvider;
    this.activityManagerProvider = activityManagerProvider;
  }

  @Override
  public BatteryUtils get() {
    // Each provider is read once per get, so a provider that hands out new objects gives each
    // BatteryUtils its own.
    return new BatteryUtils(
        powerManagerProvider.get(),
        featureFlagHandlerProvider.get(),
        activityManagerProvider.get());
  }

  /**
   * Static shorthand for the constructor, taking the providers in the same order.
   */
  public static BatteryUtils_Factory create(
      Provider<PowerManager> powerManagerProvider,
      Provider<FeatureFlagHandler> featureFlagHandlerProvider,
      Provider<ActivityManager> activityManagerProvider) {
    return new BatteryUtils_Factory(
        powerManagerProvider, featureFlagHandlerProvider, activityManagerProvider);
  }
}
