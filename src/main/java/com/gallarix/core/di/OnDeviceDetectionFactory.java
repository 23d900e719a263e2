package com.gallarix.core.di;

import android.content.Context;

import com.velrino.odd.OnDeviceDetection;
import com.gallarix.core.common.utils.ITrackerUtils;
import com.gallarix.dagger.internal.Factory;
import com.gallarix.dagger.internal.Preconditions;

/**
 * The Context is resolved at get() time. The tracker l.a.a is passed on unresolved, as
 * AndroidModule.provideOnDeviceDetection expects.
 */
public final class OnDeviceDetectionFactory implements Factory<OnDeviceDetection> {
  private final AndroidModule androidModule;

  private final l.a.a<Context> contextProvider;

  private final l.a.a<ITrackerUtils> trackerUtilsProvider;

  public OnDeviceDetectionFactory(
      AndroidModule androidModule,
      l.a.a<Context> contextProvider,
      l.a.a<ITrackerUtils> trackerUtilsProvider) {
    this.androidModule = androidModule;
    this.contextProvider = contextProvider;
    this.trackerUtilsProvider = trackerUtilsProvider;
  }

  @Override
  public OnDeviceDetection get() {
    return provideOnDeviceDetection(androidModule, contextProvider.get(), trackerUtilsProvider);
  }

  public static OnDeviceDetectionFactory create(
      AndroidModule androidModule,
      l.a.a<Context> contextProvider,
      l.a.a<ITrackerUtils> trackerUtilsProvider) {
    return new OnDeviceDetectionFactory(androidModule, contextProvider, trackerUtilsProvider);
  }

  /**
   * Throws with this message if the module returns null.
   */
  public static OnDeviceDetection provideOnDeviceDetection(
      AndroidModule androidModule,
      Context context,
      l.a.a<ITrackerUtils> trackerUtilsProvider) {
    return Preconditions.checkNotNull(
        androidModule.provideOnDeviceDetection(context, trackerUtilsProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
