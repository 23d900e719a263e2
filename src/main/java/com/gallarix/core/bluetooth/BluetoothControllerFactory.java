package com.gallarix.core.bluetooth;

import android.content.Context;

import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.prefs.PersistenceManager;
import dagger.internal.Factory;

/**
 * Injection factory. Each get() resolves all three providers again and builds a new
 * BluetoothController; nothing is cached.
 */
public final class BluetoothControllerFactory
    implements Factory<BluetoothController> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<Utils> utilsProvider;

  private final javax.inject.Provider<PersistenceManager> configProvider;

  public BluetoothControllerFactory(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Utils> utilsProvider,
      javax.inject.Provider<PersistenceManager> configProvider) {
    this.contextProvider = contextProvider;
    this.utilsProvider = utilsProvider;
    this.configProvider = configProvider;
  }

  @Override
  public BluetoothController get() {
    return newInstance(contextProvider.get(), utilsProvider.get(), configProvider.get());
  }

  public static BluetoothControllerFactory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Utils> utilsProvider,
      javax.inject.Provider<PersistenceManager> configProvider) {
    return new BluetoothControllerFactory(contextProvider, utilsProvider, configProvider);
  }

  /**
   * Builds the controller directly from dependencies the caller already holds, without any
   * provider.
   */
  public static BluetoothController newInstance(Context context, Utils utils, PersistenceManager config) {
    return new BluetoothController(context, utils, config);
  }
}
