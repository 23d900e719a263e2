package com.velrino.zonealarm.mobilesecurity.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallarix.dagger.internal.Factory;

import l.a.a;

/**
 * Each get() builds a new PermissionDialogs and fetches a PermissionLogger each time. The loggers
 * share static first-run flags.
 */
public final class PermissionDialogsFactory implements Factory<PermissionDialogs> {
  private final a<PermissionLogger> permissionLoggerProvider;

  private final a<Context> contextProvider;

  private final a<SharedPreferences> preferencesProvider;

  public PermissionDialogsFactory(
      a<PermissionLogger> permissionLoggerProvider,
      a<Context> contextProvider,
      a<SharedPreferences> preferencesProvider) {
    this.permissionLoggerProvider = permissionLoggerProvider;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PermissionDialogs get() {
    return newInstance(
        permissionLoggerProvider.get(), contextProvider.get(), preferencesProvider.get());
  }

  public static PermissionDialogsFactory create(
      a<PermissionLogger> permissionLoggerProvider,
      a<Context> contextProvider,
      a<SharedPreferences> preferencesProvider) {
    return new PermissionDialogsFactory(
        permissionLoggerProvider, contextProvider, preferencesProvider);
  }

  /**
   * Arguments are passed in constructor order: logger, context, then preferences.
   */
  public static PermissionDialogs newInstance(
      PermissionLogger logUtils, Context context, SharedPreferences sharedPreferences) {
    return new PermissionDialogs(logUtils, context, sharedPreferences);
  }
}
