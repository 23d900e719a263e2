/*
 * Dagger factory for OddDownloadJobHandler: create() stores the scheduler provider, and each get()
 * resolves it and passes the result to newInstance(), which builds a new handler.
 */
package com.gallarix.core.jobs.download;

import com.gallarix.core.download.OddDownloadScheduler;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class OddDownloadJobHandlerFactory
        implements Factory<OddDownloadJobHandler> {
  private final Provider<OddDownloadScheduler> downloaderProvider;

  public OddDownloadJobHandlerFactory(
          Provider<OddDownloadScheduler> downloaderProvider) {

    this.downloaderProvider = downloaderProvider;
  }

  @Override
  public OddDownloadJobHandler get() {
    // A new handler is built on every call; whether the scheduler is shared depends on how its
    // provider is bound.
    return newInstance(downloaderProvider.get());
  }

  public static OddDownloadJobHandlerFactory create(
          Provider<OddDownloadScheduler> downloaderProvider) {
    return new OddDownloadJobHandlerFactory(downloaderProvider);
  }

  public static OddDownloadJobHandler newInstance(
          OddDownloadScheduler downloaderProvider) {
    return new OddDownloadJobHandler(downloaderProvider);
  }
}
