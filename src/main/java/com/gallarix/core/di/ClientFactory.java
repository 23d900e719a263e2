/*
 * Supplies a DevicePropertyDao. get() takes a DatabaseManager from its provider and passes it to
 * CoreModule.provideDevicePropertyDao. The instance is not kept between calls, so every injection
 * runs the module method again. The static method is the same path for callers that already hold
 * the DatabaseManager.
 */
package com.gallarix.core.di;

import com.gallarix.core.dao.DevicePropertyDao;
import com.gallarix.core.db.DatabaseManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClientFactory implements Factory<DevicePropertyDao> {
  private final CoreModule module;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public ClientFactory(CoreModule module, Provider<DatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public DevicePropertyDao get() {
    return provideDevicePropertyDao(module, databaseManagerProvider.get());
  }

  public static ClientFactory create(
      CoreModule module, Provider<DatabaseManager> databaseManagerProvider) {
    return new ClientFactory(module, databaseManagerProvider);
  }

  public static DevicePropertyDao provideDevicePropertyDao(
      CoreModule module, DatabaseManager databaseManager) {
    // A null from the module becomes a NullPointerException carrying this message, not a null
    // dependency further on.
    return Preconditions.checkNotNull(
        module.provideDevicePropertyDao(databaseManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
