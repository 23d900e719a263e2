/*
 * Supplies an okhttp3.Interceptor through CoreModule.provideConnectivityInfo, giving it the
 * ConnectivityManager supplied by the graph. The static provideConnectivityInfo serves callers
 * that already hold a ConnectivityManager and bypasses the Provider entirely.
 */
package com.gallarix.core.di;

import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the okhttp3.Interceptor from a ConnectivityManager fetched from its l.a.a on each get().
 */
public final class NetworkInfoProviderFactory implements Factory<okhttp3.Interceptor> {
  private final CoreModule coreModule;

  private final javax.inject.Provider<ConnectivityManager> connectivityManagerProvider;

  public NetworkInfoProviderFactory(
      CoreModule coreModule, javax.inject.Provider<ConnectivityManager> connectivityManagerProvider) {
    this.coreModule = coreModule;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  @Override
  public okhttp3.Interceptor get() {
    // The result is not kept, so each call asks the module for an Interceptor again.
    return provideConnectivityInfo(coreModule, connectivityManagerProvider.get());
  }

  public static NetworkInfoProviderFactory create(
      CoreModule coreModule, javax.inject.Provider<ConnectivityManager> connectivityManagerProvider) {
    return new NetworkInfoProviderFactory(coreModule, connectivityManagerProvider);
  }

  public static okhttp3.Interceptor provideConnectivityInfo(
      CoreModule coreModule, ConnectivityManager connectivityManager) {
    // A null Interceptor from the module is rejected here with a NullPointerException carrying the
    // fixed message.
    return Preconditions.checkNotNull(
        coreModule.provideConnectivityInfo(connectivityManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
