/*
 * Dagger factory that builds a NetworkNameProvider from a ConnectivityManager and a
 * PermissionDialogs supplied by providers. It sits in the same package because the provider's
 * constructor is package-private.
 */
package com.velrino.zonealarm.mobilesecurity.core;

import android.net.ConnectivityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkNameProviderFactory implements Factory<NetworkNameProvider> {
   private final Provider<ConnectivityManager> connectivityManagerProvider;
   private final Provider<PermissionDialogs> helperProvider;

   public NetworkNameProviderFactory(Provider<ConnectivityManager> connectivityManagerProvider, Provider<PermissionDialogs> helperProvider) {
      this.connectivityManagerProvider = connectivityManagerProvider;
      this.helperProvider = helperProvider;
   }

   public static NetworkNameProviderFactory create(Provider<ConnectivityManager> connectivityManagerProvider, Provider<PermissionDialogs> helperProvider) {
      return new NetworkNameProviderFactory(connectivityManagerProvider, helperProvider);
   }

   /**
    * Shared construction path for get and for callers that already hold both dependencies.
    */
   public static NetworkNameProvider newInstance(ConnectivityManager connectivityManager, PermissionDialogs helper) {
      return new NetworkNameProvider(connectivityManager, helper);
   }

   @Override
   public NetworkNameProvider get() {
      // Each call draws fresh values from both providers and builds a new instance; any reuse
      // depends on how those providers are scoped.
      return newInstance(this.connectivityManagerProvider.get(), this.helperProvider.get());
   }
}
