package com.gallarix.core.bluetooth;

import android.content.Context;

import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.dagger.internal.Factory;

/**
 * Injection factory. Each get() resolves all three providers again and builds a new
 * BluetoothController; nothing is cached.
 */
public final class BluetoothControllerFactory
    implements Factory<BluetoothController> {
  private final l.a.a<Context> contextProvider;

  private final l.a.a<Utils> utilsProvider;

  private final l.a.a<PersistenceManager> configProvider;

  public BluetoothControllerFactory(
      l.a.a<Context> contextProvider,
      l.a.a<Utils> utilsProvider,
      l.a.a<PersistenceManager> configProvider) {
    this.contextProvider = contextProvider;
    this.utilsProvider = utilsProvider;
    this.configProvider = configProvider;
  }

  @Override
  public BluetoothController get() {
    return newInstance(contextProvider.get(), utilsProvider.get(), configProvider.get());
  }

  public static BluetoothControllerFactory create(
      l.a.a<Context> contextProvider,
      l.a.a<Utils> utilsProvider,
      l.a.a<PersistenceManager> configProvider) {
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
