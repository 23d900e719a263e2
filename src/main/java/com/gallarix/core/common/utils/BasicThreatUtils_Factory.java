/*
 * Builds a new BasicThreatUtils on each get() call, taking the DatabaseHandler from the provider
 * at that moment; create is a static shorthand for the constructor.
 */
package com.gallarix.core.common.utils;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.gallarix.core.db.DatabaseHandler;

public final class BasicThreatUtils_Factory implements Factory<BasicThreatUtils> {
  private final Provider<DatabaseHandler> databaseHandlerProvider;

  public BasicThreatUtils_Factory(Provider<DatabaseHandler> databaseHandlerProvider) {
    this.databaseHandlerProvider = databaseHandlerProvider;
  }

  @Override
  public BasicThreatUtils get() {
    return new BasicThreatUtils(databaseHandlerProvider.get());
  }

  public static BasicThreatUtils_Factory create(Provider<DatabaseHandler> databaseHandlerProvider) {
    return new BasicThreatUtils_Factory(databaseHandlerProvider);
  }
}
