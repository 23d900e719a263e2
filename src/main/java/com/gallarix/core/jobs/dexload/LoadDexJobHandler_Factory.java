/*
 * A Dagger factory for LoadDexJobHandler. get() resolves the DexExtractor and LocalServerService
 * providers on each call and builds a new handler through newInstance. create wraps the providers,
 * and newInstance takes dependencies that are already resolved.
 */
package com.gallarix.core.jobs.dexload;

import com.gallarix.core.config.DexExtractor;
import com.gallarix.core.server.LocalServerService;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadDexJobHandler_Factory implements Factory<LoadDexJobHandler> {
  private final Provider<DexExtractor> dexLoaderProvider;

  private final Provider<LocalServerService> localServerProvider;

  public LoadDexJobHandler_Factory(
      Provider<DexExtractor> dexLoaderProvider, Provider<LocalServerService> localServerProvider) {
    this.dexLoaderProvider = dexLoaderProvider;
    this.localServerProvider = localServerProvider;
  }

  /**
   * Each call returns a new handler. Whether it shares dependencies depends on the providers'
   * scopes.
   */
  @Override
  public LoadDexJobHandler get() {
    return newInstance(dexLoaderProvider.get(), localServerProvider.get());
  }

  public static LoadDexJobHandler_Factory create(
      Provider<DexExtractor> dexLoaderProvider, Provider<LocalServerService> localServerProvider) {
    return new LoadDexJobHandler_Factory(dexLoaderProvider, localServerProvider);
  }

  public static LoadDexJobHandler newInstance(
      DexExtractor dexLoader, LocalServerService localServer) {
    return new LoadDexJobHandler(dexLoader, localServer);
  }
}
