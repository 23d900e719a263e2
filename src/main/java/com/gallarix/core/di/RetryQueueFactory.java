/*
 * Dagger factory for RetryQueue. On every call, get resolves the DatabaseManager from its provider
 * and returns the queue that CoreModule obtains from it via getRetryQueue.
 */
package com.gallarix.core.di;

import com.gallarix.core.dao.RetryQueue;
import com.gallarix.core.db.DatabaseManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetryQueueFactory implements Factory<RetryQueue> {
  private final CoreModule module;

  private final javax.inject.Provider<DatabaseManager> databaseProvider;

  public RetryQueueFactory(CoreModule module, javax.inject.Provider<DatabaseManager> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RetryQueue get() {
    return provideRetryQueue(module, databaseProvider.get());
  }

  public static RetryQueueFactory create(CoreModule module, javax.inject.Provider<DatabaseManager> databaseProvider) {
    return new RetryQueueFactory(module, databaseProvider);
  }

  public static RetryQueue provideRetryQueue(CoreModule instance, DatabaseManager database) {
    // The module adds nothing of its own, so this null check guards the value that
    // DatabaseManager.getRetryQueue returns.
    return Preconditions.checkNotNull(instance.provideRetryQueue(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
