/*
 * Dagger factory that builds ConnectivityMonitor instances from three providers. create only wraps
 * the providers. get calls every provider's get on each call and forwards the values to
 * newInstance, so each call yields a new monitor. newInstance lets callers pass ready-made
 * dependencies directly.
 */
package com.gallarix.core.monitor;

import android.net.wifi.WifiManager;

import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.Utils;
import dagger.internal.Factory;

public final class ConnectivityMonitorFactory implements Factory<ConnectivityMonitor> {
  private final javax.inject.Provider<Utils> utilsProvider;
  private final javax.inject.Provider<WifiManager> wifiManagerProvider;
  private final javax.inject.Provider<CommonUtils> commonUtilsProvider;

  public ConnectivityMonitorFactory(javax.inject.Provider<Utils> utilsProvider,
      javax.inject.Provider<WifiManager> wifiManagerProvider, javax.inject.Provider<CommonUtils> commonUtilsProvider) {
    this.utilsProvider = utilsProvider;
    this.wifiManagerProvider = wifiManagerProvider;
    this.commonUtilsProvider = commonUtilsProvider;
  }

  @Override
  public ConnectivityMonitor get() {
    // Providers are read in constructor-parameter order: Utils, WifiManager, CommonUtils.
    return newInstance(utilsProvider.get(), wifiManagerProvider.get(), commonUtilsProvider.get());
  }

  public static ConnectivityMonitorFactory create(javax.inject.Provider<Utils> utilsProvider,
      javax.inject.Provider<WifiManager> wifiManagerProvider, javax.inject.Provider<CommonUtils> commonUtilsProvider) {
    return new ConnectivityMonitorFactory(utilsProvider, wifiManagerProvider, commonUtilsProvider);
  }

  /**
   * Arguments go straight to the constructor with no checks, so a null here reaches the monitor
   * unchanged.
   */
  public static ConnectivityMonitor newInstance(Utils utils, WifiManager wifiManager, CommonUtils commonUtils) {
    return new ConnectivityMonitor(utils, wifiManager, commonUtils);
  }
}
