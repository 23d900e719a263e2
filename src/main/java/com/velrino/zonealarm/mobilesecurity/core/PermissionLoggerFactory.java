package com.velrino.zonealarm.mobilesecurity.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallarix.dagger.internal.Factory;

import l.a.a;

/**
 * Each get() builds a new PermissionLogger and nothing is cached. All instances still share the
 * static first-run flags.
 */
public final class PermissionLoggerFactory implements Factory<PermissionLogger> {
  private final a<Context> contextProvider;

  private final a<SharedPreferences> preferencesProvider;

  private final a<AppUtils2> loggerProvider;

  public PermissionLoggerFactory(
      a<Context> contextProvider,
      a<SharedPreferences> preferencesProvider,
      a<AppUtils2> loggerProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public PermissionLogger get() {
    // Values are fetched on every call and passed in constructor order.
    return newInstance(contextProvider.get(), preferencesProvider.get(), loggerProvider.get());
  }

  public static PermissionLoggerFactory create(
      a<Context> contextProvider,
      a<SharedPreferences> preferencesProvider,
      a<AppUtils2> loggerProvider) {
    return new PermissionLoggerFactory(contextProvider, preferencesProvider, loggerProvider);
  }

  public static PermissionLogger newInstance(
      Context context, SharedPreferences preferences, AppUtils2 logger) {
    return new PermissionLogger(context, preferences, logger);
  }
}
