/*
 * Dagger factory for PolicyDownloadJobHandler: create() keeps the scheduler provider, get()
 * resolves it on each call, and newInstance() wraps the result in a new handler.
 */
package com.gallarix.core.jobs.download;

import com.gallarix.core.download.PolicyDownloadScheduler;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PolicyDownloadJobHandlerFactory
        implements Factory<PolicyDownloadJobHandler> {
  private final Provider<PolicyDownloadScheduler> downloaderProvider;

  public PolicyDownloadJobHandlerFactory(
          Provider<PolicyDownloadScheduler> downloaderProvider) {

    this.downloaderProvider = downloaderProvider;
  }

  @Override
  public PolicyDownloadJobHandler get() {
    return newInstance(downloaderProvider.get());
  }

  public static PolicyDownloadJobHandlerFactory create(
          Provider<PolicyDownloadScheduler> downloaderProvider) {
    return new PolicyDownloadJobHandlerFactory(downloaderProvider);
  }

  /**
   * Usable without a provider when a PolicyDownloadScheduler is already available; it performs no
   * checks on the argument.
   */
  public static PolicyDownloadJobHandler newInstance(
          PolicyDownloadScheduler downloaderProvider) {
    return new PolicyDownloadJobHandler(downloaderProvider);
  }
}
