/*
 * Supplies PermissionLogger for dependency injection. The factory keeps one provider per
 * constructor argument and, on each get, builds a new logger from fresh provider values.
 */
package com.velrino.zonealarm.mobilesecurity.core;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.navigation.AppUtils;

public final class PermissionLoggerFactory implements Factory<PermissionLogger> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<AppUtils> appUtilsProvider;

  public PermissionLoggerFactory(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<AppUtils> appUtilsProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.appUtilsProvider = appUtilsProvider;
  }

  @Override
  public PermissionLogger get() {
    // Providers are read in the order context, preferences, AppUtils, matching the constructor.
    return newInstance(contextProvider.get(), preferencesProvider.get(), appUtilsProvider.get());
  }

  /**
   * Wraps the three providers without calling them; they are first resolved in get.
   */
  public static PermissionLoggerFactory create(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<AppUtils> appUtilsProvider) {
    return new PermissionLoggerFactory(contextProvider, preferencesProvider, appUtilsProvider);
  }

  /**
   * Lets code outside the package build a logger, since the constructor is package-private.
   */
  public static PermissionLogger newInstance(
      Context context, SharedPreferences preferences, AppUtils appUtils) {
    return new PermissionLogger(context, preferences, appUtils);
  }
}
