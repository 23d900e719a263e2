package com.gallarix.core.app_manager;

import android.os.Handler;

import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.dagger.internal.Factory;

public final class PushBulkResetTaskFactory implements Factory<PushBulkResetTask> {
  /**
   * Both values are passed on to the PushBulkResetTask constructor.
   */
  private final l.a.a<PersistenceManager> settingsProvider;

  private final l.a.a<Handler> handlerProvider;

  public PushBulkResetTaskFactory(
      l.a.a<PersistenceManager> settingsProvider, l.a.a<Handler> handlerProvider) {
    this.settingsProvider = settingsProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public PushBulkResetTask get() {
    return provideInstance(settingsProvider.get(), handlerProvider.get());
  }

  public static PushBulkResetTaskFactory create(
      l.a.a<PersistenceManager> settingsProvider, l.a.a<Handler> handlerProvider) {
    return new PushBulkResetTaskFactory(settingsProvider, handlerProvider);
  }

  /**
   * The argument order must match the PushBulkResetTask constructor.
   */
  public static PushBulkResetTask provideInstance(
      PersistenceManager settings, Handler handler) {
    return new PushBulkResetTask(settings, handler);
  }
}
