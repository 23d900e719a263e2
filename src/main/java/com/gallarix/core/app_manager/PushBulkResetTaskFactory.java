/*
 * Dagger factory for PushBulkResetTask: get reads the settings and handler providers and builds a
 * new task on each call through provideInstance, while create only stores the providers.
 */
package com.gallarix.core.app_manager;

import android.os.Handler;

import com.gallarix.core.prefs.PersistenceManager;
import dagger.internal.Factory;

public final class PushBulkResetTaskFactory implements Factory<PushBulkResetTask> {
  private final javax.inject.Provider<PersistenceManager> settingsProvider;

  private final javax.inject.Provider<Handler> handlerProvider;

  public PushBulkResetTaskFactory(
      javax.inject.Provider<PersistenceManager> settingsProvider, javax.inject.Provider<Handler> handlerProvider) {
    this.settingsProvider = settingsProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public PushBulkResetTask get() {
    return provideInstance(settingsProvider.get(), handlerProvider.get());
  }

  public static PushBulkResetTaskFactory create(
      javax.inject.Provider<PersistenceManager> settingsProvider, javax.inject.Provider<Handler> handlerProvider) {
    return new PushBulkResetTaskFactory(settingsProvider, handlerProvider);
  }

  /**
   * Passes the values to the PushBulkResetTask constructor unchanged.
   */
  public static PushBulkResetTask provideInstance(
      PersistenceManager settings, Handler handler) {
    return new PushBulkResetTask(settings, handler);
  }
}
