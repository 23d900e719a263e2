/*
 * Supplies an EventMsgDao. Each get() takes the DatabaseManager from its provider and passes it to
 * CoreModule.provideEventMsgDao. Nothing is stored between calls, so every injection runs the
 * module method again. The static provideEventMsgDao serves callers that already have the
 * DatabaseManager.
 */
package com.gallarix.core.di;

import com.gallarix.core.dao.EventMsgDao;
import com.gallarix.core.db.DatabaseManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionFactory implements Factory<EventMsgDao> {
  private final CoreModule module;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public SessionFactory(CoreModule module, Provider<DatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public EventMsgDao get() {
    return provideEventMsgDao(module, databaseManagerProvider.get());
  }

  public static SessionFactory create(
      CoreModule module, Provider<DatabaseManager> databaseManagerProvider) {
    return new SessionFactory(module, databaseManagerProvider);
  }

  public static EventMsgDao provideEventMsgDao(
      CoreModule module, DatabaseManager databaseManager) {
    // Throws NullPointerException with the message below when the module yields null.
    return Preconditions.checkNotNull(
        module.provideEventMsgDao(databaseManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
