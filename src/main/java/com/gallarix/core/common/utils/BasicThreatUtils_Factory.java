package com.gallarix.core.common.utils;

import di.core.internal.factory.InstanceFactory;
import di.core.inject.provider.InstanceProvider;

import com.gallarix.core.db.DatabaseHandler;

/**
 * Builds a new BasicThreatUtils on every get(). The DatabaseHandler is taken from the provider on
 * each call.
 */
public final class BasicThreatUtils_Factory implements InstanceFactory<BasicThreatUtils> {
  private final InstanceProvider<DatabaseHandler> databaseHandlerProvider;

  public BasicThreatUtils_Factory(InstanceProvider<DatabaseHandler> databaseHandlerProvider) {
    this.databaseHandlerProvider = databaseHandlerProvider;
  }

  @Override
  public BasicThreatUtils get() {
    return new BasicThreatUtils(databaseHandlerProvider.get());
  }

  public static BasicThreatUtils_Factory create(InstanceProvider<DatabaseHandler> databaseHandlerProvider) {
    return new BasicThreatUtils_Factory(databaseHandlerProvider);
  }
}
