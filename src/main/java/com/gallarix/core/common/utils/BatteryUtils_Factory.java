package com.gallarix.core.common.utils;

import di.core.internal.factory.InstanceFactory;
import di.core.inject.provider.InstanceProvider;

import android.app.ActivityManager;
import android.os.PowerManager;

import com.gallarix.core.common.flags.FeatureFlagHandler;

/**
 * Builds a new BatteryUtils on every get(), resolving each dependency from its provider at that
 * moment.
 */
public final class BatteryUtils_Factory implements InstanceFactory<BatteryUtils> {
  private final InstanceProvider<PowerManager> powerManagerProvider;

  private final InstanceProvider<FeatureFlagHandler> featureFlagHandlerProvider;

  private final InstanceProvider<ActivityManager> activityManagerProvider;

  public BatteryUtils_Factory(
      InstanceProvider<PowerManager> powerManagerProvider,
      InstanceProvider<FeatureFlagHandler> featureFlagHandlerProvider,
      InstanceProvider<ActivityManager> activityManagerProvider) {
    this.powerManagerProvider = powerManagerProvider;
    this.featureFlagHandlerProvider = featureFlagHandlerProvider;
    this.activityManagerProvider = activityManagerProvider;
  }

  @Override
  public BatteryUtils get() {
    return new BatteryUtils(
        powerManagerProvider.get(),
        featureFlagHandlerProvider.get(),
        activityManagerProvider.get());
  }

  public static BatteryUtils_Factory create(
      InstanceProvider<PowerManager> powerManagerProvider,
      InstanceProvider<FeatureFlagHandler> featureFlagHandlerProvider,
      InstanceProvider<ActivityManager> activityManagerProvider) {
    return new BatteryUtils_Factory(
        powerManagerProvider, featureFlagHandlerProvider, activityManagerProvider);
  }
}
