/*
 * Supplies a ConnectivityManager by resolving a Context and passing it to
 * AndroidModule.provideConnectivityManager, which looks the service up with getSystemService.
 */
package com.gallarix.core.di;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final AndroidModule androidModule;

  private final javax.inject.Provider<Context> contextProvider;

  public ConnectivityManagerFactory(
      AndroidModule androidModule, javax.inject.Provider<Context> contextProvider) {
    this.androidModule = androidModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    // The Context is fetched again on each get(); nothing is stored between calls.
    return provideConnectivityManager(androidModule, contextProvider.get());
  }

  public static ConnectivityManagerFactory create(
      AndroidModule androidModule, javax.inject.Provider<Context> contextProvider) {
    return new ConnectivityManagerFactory(androidModule, contextProvider);
  }

  public static ConnectivityManager provideConnectivityManager(
      AndroidModule androidModule, Context context) {
    // getSystemService can return null when a service is unavailable. That case surfaces here as a
    // NullPointerException with the fixed message.
    return Preconditions.checkNotNull(
        androidModule.provideConnectivityManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
