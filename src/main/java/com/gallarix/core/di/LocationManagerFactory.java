/*
 * Supplies a LocationManager by resolving a Context and handing it to
 * AndroidModule.provideLocationManager, which casts the result of getSystemService.
 */
package com.gallarix.core.di;

import android.content.Context;
import android.location.LocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationManagerFactory implements Factory<LocationManager> {
  private final AndroidModule androidModule;

  private final javax.inject.Provider<Context> contextProvider;

  public LocationManagerFactory(AndroidModule androidModule, javax.inject.Provider<Context> contextProvider) {
    this.androidModule = androidModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationManager get() {
    // Resolves the Context anew on every call and caches nothing.
    return provideLocationManager(androidModule, contextProvider.get());
  }

  public static LocationManagerFactory create(
      AndroidModule androidModule, javax.inject.Provider<Context> contextProvider) {
    return new LocationManagerFactory(androidModule, contextProvider);
  }

  public static LocationManager provideLocationManager(
      AndroidModule androidModule, Context context) {
    // On a device without the location service, getSystemService returns null, and this check
    // turns that into a NullPointerException.
    return Preconditions.checkNotNull(
        androidModule.provideLocationManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
