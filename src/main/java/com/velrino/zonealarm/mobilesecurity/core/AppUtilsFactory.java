/*
 * Creates AppUtils2 instances for the dependency-injection framework. The two fields hold sources
 * for the Context and the SharedPreferences. Each get() reads both and builds a new AppUtils2,
 * with no caching. create wraps the two sources, and newInstance is the direct constructor call
 * that get uses.
 */
package com.velrino.zonealarm.mobilesecurity.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallarix.dagger.internal.Factory;

import l.a.a;

public final class AppUtilsFactory implements Factory<AppUtils2> {
  private final a<Context> contextProvider;

  private final a<SharedPreferences> preferencesProvider;

  public AppUtilsFactory(
      a<Context> contextProvider, a<SharedPreferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static AppUtilsFactory create(
      a<Context> contextProvider, a<SharedPreferences> preferencesProvider) {
    return new AppUtilsFactory(contextProvider, preferencesProvider);
  }

  public static AppUtils2 newInstance(Context mContext, SharedPreferences preferences) {
    return new AppUtils2(mContext, preferences);
  }

  @Override
  public AppUtils2 get() {
    return newInstance(contextProvider.get(), preferencesProvider.get());
  }
}
