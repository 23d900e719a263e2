/*
 * Dagger-style factory that builds a keep-alive scheduler from three providers: the job queue, the
 * API method and the settings store. Each get call resolves all three providers and passes the
 * results to newInstance, so every call constructs a new scheduler around whatever objects the
 * providers return.
 */
package com.gallarix.sdk.keepalive;

import com.gallarix.core.common.jobs.IJobEnqueue;
import dagger.internal.Factory;
import com.gallarix.sdk.server.api.SdkApiMethod;
import com.gallarix.sdk.storage.SettingsStore;

import javax.inject.Provider;

public final class KeepAliveSchedulerFactory implements Factory<KeepAliveScheduler> {
  private final Provider<IJobEnqueue> jobEnqueueProvider;

  private final Provider<SdkApiMethod> keepAliveApiProvider;

  private final Provider<SettingsStore> settingsProvider;

  public KeepAliveSchedulerFactory(
      Provider<IJobEnqueue> jobEnqueueProvider,
      Provider<SdkApiMethod> keepAliveApiProvider,
      Provider<SettingsStore> settingsProvider) {
    this.jobEnqueueProvider = jobEnqueueProvider;
    this.keepAliveApiProvider = keepAliveApiProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public KeepAliveScheduler get() {
    return newInstance(jobEnqueueProvider.get(), keepAliveApiProvider.get(), settingsProvider.get());
  }

  public static KeepAliveSchedulerFactory create(
      Provider<IJobEnqueue> jobEnqueueProvider,
      Provider<SdkApiMethod> keepAliveApiProvider,
      Provider<SettingsStore> settingsProvider) {
    return new KeepAliveSchedulerFactory(jobEnqueueProvider, keepAliveApiProvider, settingsProvider);
  }

  /**
   * Builds a scheduler from dependencies that are already resolved, without going through the
   * providers; get uses it as well.
   */
  public static KeepAliveScheduler newInstance(
      IJobEnqueue jobEnqueue, SdkApiMethod keepAliveApi, SettingsStore settings) {
    return new KeepAliveScheduler(jobEnqueue, keepAliveApi, settings);
  }
}
