/*
 * Supplies OnDeviceDetection through AndroidModule.provideOnDeviceDetection. The Context is
 * resolved before the call, but the ITrackerUtils provider is passed on unresolved, so a tracker
 * is only obtained when one of the module's reporter callbacks runs.
 */
package com.gallarix.core.di;

import android.content.Context;

import com.velrino.odd.OnDeviceDetection;
import com.gallarix.core.common.utils.ITrackerUtils;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OnDeviceDetectionFactory implements Factory<OnDeviceDetection> {
  private final AndroidModule androidModule;

  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Kept as a Provider and never resolved in this class.
   */
  private final javax.inject.Provider<ITrackerUtils> trackerUtilsProvider;

  public OnDeviceDetectionFactory(
      AndroidModule androidModule,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ITrackerUtils> trackerUtilsProvider) {
    this.androidModule = androidModule;
    this.contextProvider = contextProvider;
    this.trackerUtilsProvider = trackerUtilsProvider;
  }

  @Override
  public OnDeviceDetection get() {
    // Only contextProvider.get() runs here; the tracker provider itself is the argument.
    return provideOnDeviceDetection(androidModule, contextProvider.get(), trackerUtilsProvider);
  }

  public static OnDeviceDetectionFactory create(
      AndroidModule androidModule,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ITrackerUtils> trackerUtilsProvider) {
    return new OnDeviceDetectionFactory(androidModule, contextProvider, trackerUtilsProvider);
  }

  public static OnDeviceDetection provideOnDeviceDetection(
      AndroidModule androidModule,
      Context context,
      javax.inject.Provider<ITrackerUtils> trackerUtilsProvider) {
    // A null OnDeviceDetection from the module becomes a NullPointerException with the fixed
    // message.
    return Preconditions.checkNotNull(
        androidModule.provideOnDeviceDetection(context, trackerUtilsProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
