/*
 * Builds Utils objects for Dagger injection from nine providers, one for each Utils constructor
 * argument. The providers are stored when the factory is made and are not read until get. Each get
 * call then takes the current value from every provider and creates a new Utils, and the factory
 * itself keeps no instance.
 */
package com.gallarix.core.common.utils;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.configuration.VPNSettingsProvider;

/**
 * Implementing Factory lets the injection graph call get each time it has to supply a Utils.
 */
public final class Utils_Factory implements Factory<Utils> {
  private final Provider<Context> contextProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<WifiManager> wifiManagerProvider;

  private final Provider<PersistenceManager> persistenceManagerProvider;

  private final Provider<TelephonyManager> telephonyManagerProvider;

  private final Provider<VPNSettingsProvider> vpnSettingsProvider;

  private final Provider<PackageManager> packageManagerProvider;

  private final Provider<CommonUtils> commonUtilsProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  /**
   * Only stores the providers and calls none of them, so making the factory obtains no system
   * service yet. A null provider fails only later, in get.
   */
  public Utils_Factory(Provider<Context> contextProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<WifiManager> wifiManagerProvider,
      Provider<PersistenceManager> persistenceManagerProvider,
      Provider<TelephonyManager> telephonyManagerProvider,
      Provider<VPNSettingsProvider> vpnSettingsProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<CommonUtils> commonUtilsProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    this.contextProvider = contextProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.wifiManagerProvider = wifiManagerProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.telephonyManagerProvider = telephonyManagerProvider;
    this.vpnSettingsProvider = vpnSettingsProvider;
    this.packageManagerProvider = packageManagerProvider;
    this.commonUtilsProvider = commonUtilsProvider;
    this.networkUtilsProvider = networkUtilsProvider;
  }

  /**
   * Static entry point that does the same as the constructor, with the providers in the same
   * order.
   */
  public static Utils_Factory create(Provider<Context> contextProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<WifiManager> wifiManagerProvider,
      Provider<PersistenceManager> persistenceManagerProvider,
      Provider<TelephonyManager> telephonyManagerProvider,
      Provider<VPNSettingsProvider> vpnSettingsProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<CommonUtils> commonUtilsProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    return new Utils_Factory(contextProvider,
        connectivityManagerProvider,
        wifiManagerProvider,
        persistenceManagerProvider,
        telephonyManagerProvider,
        vpnSettingsProvider,
        packageManagerProvider,
        commonUtilsProvider,
        networkUtilsProvider);
  }

  @Override
  public Utils get() {
    // Java evaluates the provider calls left to right in argument order. That order must match the
    // Utils constructor's parameters. Adding or reordering a dependency means changing the fields,
    // both parameter lists and this call together.
    return new Utils(contextProvider.get(),
        connectivityManagerProvider.get(),
        wifiManagerProvider.get(),
        persistenceManagerProvider.get(),
        telephonyManagerProvider.get(),
        vpnSettingsProvider.get(),
        packageManagerProvider.get(),
        commonUtilsProvider.get(),
        networkUtilsProvider.get());
  }
}
