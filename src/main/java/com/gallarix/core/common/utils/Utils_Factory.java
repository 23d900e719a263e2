package com.gallarix.core.common.utils;

import a.c.a.c.c_2;
import a.c.b.a.a_2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.gallarix.core.common.persistence.PersistenceManager;
import com.gallarix.core.configuration.VPNSettingsProvider;

/**
 * Each get() builds a new Utils. Every one of the nine providers is resolved again on each call,
 * so nothing is cached here.
 */
public final class Utils_Factory implements c_2<Utils> {
  private final a_2<Context> contextProvider;

  private final a_2<ConnectivityManager> connectivityManagerProvider;

  private final a_2<WifiManager> wifiManagerProvider;

  private final a_2<PersistenceManager> persistenceManagerProvider;

  private final a_2<TelephonyManager> telephonyManagerProvider;

  private final a_2<VPNSettingsProvider> vpnSettingsProvider;

  private final a_2<PackageManager> packageManagerProvider;

  private final a_2<CommonUtils> commonUtilsProvider;

  private final a_2<NetworkUtils> networkUtilsProvider;

  /**
   * The parameter order mirrors the Utils constructor. When adding a dependency, the field, this
   * constructor, create and get must all change together.
   */
  public Utils_Factory(a_2<Context> contextProvider,
      a_2<ConnectivityManager> connectivityManagerProvider,
      a_2<WifiManager> wifiManagerProvider,
      a_2<PersistenceManager> persistenceManagerProvider,
      a_2<TelephonyManager> telephonyManagerProvider,
      a_2<VPNSettingsProvider> vpnSettingsProvider,
      a_2<PackageManager> packageManagerProvider,
      a_2<CommonUtils> commonUtilsProvider,
      a_2<NetworkUtils> networkUtilsProvider) {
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

  public static Utils_Factory create(a_2<Context> contextProvider,
      a_2<ConnectivityManager> connectivityManagerProvider,
      a_2<WifiManager> wifiManagerProvider,
      a_2<PersistenceManager> persistenceManagerProvider,
      a_2<TelephonyManager> telephonyManagerProvider,
      a_2<VPNSettingsProvider> vpnSettingsProvider,
      a_2<PackageManager> packageManagerProvider,
      a_2<CommonUtils> commonUtilsProvider,
      a_2<NetworkUtils> networkUtilsProvider) {
    // This static method is equivalent to calling the constructor with the same providers in the
    // same order.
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
    // All nine parameter types differ, so arguments passed in the wrong order fail to compile
    // instead of being wired silently to the wrong dependency.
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
