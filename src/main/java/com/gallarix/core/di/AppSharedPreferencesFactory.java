/*
 * Supplies SharedPreferences to the injection graph. Each get call pulls a Context from the
 * provider and hands it, through the static helper, to AndroidModule.provideTimeoutPreferences, so
 * nothing is cached here.
 */
package com.gallarix.core.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AndroidModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public AppSharedPreferencesFactory(AndroidModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideAppSharedPreferences(module, contextProvider.get());
  }

  public static AppSharedPreferencesFactory create(AndroidModule module, javax.inject.Provider<Context> contextProvider) {
    return new AppSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideAppSharedPreferences(AndroidModule instance, Context context) {
    // A null from the module throws here with the given message, so consumers never receive a null
    // SharedPreferences from this binding.
    return Preconditions.checkNotNull(instance.provideTimeoutPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
