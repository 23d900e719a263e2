package com.velrino.zonealarm.mobilesecurity.core;

import android.net.ConnectivityManager;

import com.gallarix.dagger.internal.Factory;

import l.a.a;

/**
 * get() reads both providers on every call and builds a new NetworkNameProvider each time. Nothing
 * is cached here.
 */
public final class NetworkNameProviderFactory implements Factory<NetworkNameProvider> {
   private final a<ConnectivityManager> connectivityManagerProvider;
   private final a<PermissionDialogs> helperProvider;

   public NetworkNameProviderFactory(a<ConnectivityManager> connectivityManagerProvider, a<PermissionDialogs> helperProvider) {
      this.connectivityManagerProvider = connectivityManagerProvider;
      this.helperProvider = helperProvider;
   }

   public static NetworkNameProviderFactory create(a<ConnectivityManager> connectivityManagerProvider, a<PermissionDialogs> helperProvider) {
      return new NetworkNameProviderFactory(connectivityManagerProvider, helperProvider);
   }

   /**
    * Lets callers outside the package build the provider directly, since its constructor is
    * package-private.
    */
   public static NetworkNameProvider newInstance(ConnectivityManager connectivityManager, PermissionDialogs helper) {
      return new NetworkNameProvider(connectivityManager, helper);
   }

   @Override
   public NetworkNameProvider get() {
      return newInstance(this.connectivityManagerProvider.get(), this.helperProvider.get());
   }
}
