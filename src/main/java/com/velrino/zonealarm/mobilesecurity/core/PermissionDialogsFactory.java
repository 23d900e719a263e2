/*
 * Supplies PermissionDialogs for dependency injection. The factory holds one provider per
 * constructor argument and builds a new instance from the provider values on each get call.
 */
package com.velrino.zonealarm.mobilesecurity.core;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionDialogsFactory implements Factory<PermissionDialogs> {
  private final Provider<PermissionLogger> permissionLoggerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public PermissionDialogsFactory(
      Provider<PermissionLogger> permissionLoggerProvider,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.permissionLoggerProvider = permissionLoggerProvider;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Each call asks every provider again and constructs a separate PermissionDialogs; nothing is
   * cached here.
   */
  @Override
  public PermissionDialogs get() {
    return newInstance(
        permissionLoggerProvider.get(), contextProvider.get(), preferencesProvider.get());
  }

  /**
   * The provider order must match the constructor: logger, then context, then preferences.
   */
  public static PermissionDialogsFactory create(
      Provider<PermissionLogger> permissionLoggerProvider,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new PermissionDialogsFactory(
        permissionLoggerProvider, contextProvider, preferencesProvider);
  }

  /**
   * Builds directly from values that are already resolved, without touching any provider.
   */
  public static PermissionDialogs newInstance(
      PermissionLogger logUtils, Context context, SharedPreferences sharedPreferences) {
    return new PermissionDialogs(logUtils, context, sharedPreferences);
  }
}
