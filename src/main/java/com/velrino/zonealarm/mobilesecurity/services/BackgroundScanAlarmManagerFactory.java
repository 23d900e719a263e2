/*
 * Builds a new BackgroundScanAlarmManager on each get() call from three providers for the context,
 * preferences and AlarmManager. create wraps the providers in a factory. newInstance skips the
 * providers and takes values the caller already holds.
 */
package com.velrino.zonealarm.mobilesecurity.services;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.gallarix.dagger.internal.Factory;

import l.a.a;

public final class BackgroundScanAlarmManagerFactory implements Factory<BackgroundScanAlarmManager> {
  private final a<Context> contextProvider;
  private final a<SharedPreferences> preferencesProvider;
  private final a<AlarmManager> alarmManagerProvider;

  public BackgroundScanAlarmManagerFactory(a<Context> contextProvider, a<SharedPreferences> preferencesProvider, a<AlarmManager> alarmManagerProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.alarmManagerProvider = alarmManagerProvider;
  }

  @Override
  public BackgroundScanAlarmManager get() {
    // Takes a fresh value from every provider and builds a new manager each time; nothing is
    // cached here, so whether one manager is shared depends on the caller.
    return newInstance(contextProvider.get(), preferencesProvider.get(), alarmManagerProvider.get());
  }

  public static BackgroundScanAlarmManagerFactory create(a<Context> contextProvider, a<SharedPreferences> preferencesProvider, a<AlarmManager> alarmManagerProvider) {
    return new BackgroundScanAlarmManagerFactory(contextProvider, preferencesProvider, alarmManagerProvider);  }

  /**
   * A plain constructor call with no provider lookups.
   */
  public static BackgroundScanAlarmManager newInstance(Context context, SharedPreferences preferences, AlarmManager alarmManager) {
    return new BackgroundScanAlarmManager(context, preferences, alarmManager);  }
}
