/*
 * Dagger factory for PolicyMitigationStore. Each get fetches the DatabaseManager from its provider
 * and asks CoreModule for that manager's store, failing if the store comes back null.
 */
package com.gallarix.core.di;

import com.gallarix.core.dao.PolicyMitigationStore;
import com.gallarix.core.db.DatabaseManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PolicyMitigationStoreFactory implements Factory<PolicyMitigationStore> {
  private final CoreModule module;

  private final javax.inject.Provider<DatabaseManager> databaseProvider;

  public PolicyMitigationStoreFactory(CoreModule module, javax.inject.Provider<DatabaseManager> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PolicyMitigationStore get() {
    return providePolicyMitigationStore(module, databaseProvider.get());
  }

  public static PolicyMitigationStoreFactory create(CoreModule module, javax.inject.Provider<DatabaseManager> databaseProvider) {
    return new PolicyMitigationStoreFactory(module, databaseProvider);
  }

  public static PolicyMitigationStore providePolicyMitigationStore(CoreModule instance, DatabaseManager database) {
    // CoreModule only forwards to DatabaseManager.getPolicyMitigationStore, so a null here comes
    // from the database manager and throws with this message.
    return Preconditions.checkNotNull(instance.providePolicyMitigationStore(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
