/*
 * Builds `BackgroundFileSearch` objects from six stored dependency sources. The instance method
 * `get()` calls `get()` on each source once, in field order. It then hands the six results to
 * `newInstance`, which passes them straight to the `BackgroundFileSearch` constructor in the same
 * order. `create` and `newInstance` are static entry points: one for callers that hold the
 * sources, one for callers that already hold the values.
 */
package com.velrino.zonealarm.mobilesecurity.services.filemonitoring;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Apps.AppScanManager;
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.wifi.ApkFileDatabase;
import com.gallarix.dagger.internal.Factory;

import l.a.a;

public final class FileMonitorFactory implements Factory<BackgroundFileSearch> {
  private final a<Context> context;

  private final a<SharedPreferences> sharedPreferences;

  private final a<AppScanManager> appManager;

  /**
   * Despite its name, this source yields the `ApkFileDatabase`, passed as the fourth constructor
   * argument.
   */
  private final a<ApkFileDatabase> policy;

  private final a<AlarmManager> alarmManager;

  /**
   * Despite its name, this source yields the `PermissionDialogs`, passed as the last constructor
   * argument.
   */
  private final a<PermissionDialogs> settings;

  public FileMonitorFactory(a<Context> paramProvider, a<SharedPreferences> paramProvider1, a<AppScanManager> paramProvider2, a<ApkFileDatabase> paramProvider3, a<AlarmManager> paramProvider4, a<PermissionDialogs> paramProvider5) {
    this.context = paramProvider;
    this.sharedPreferences = paramProvider1;
    this.appManager = paramProvider2;
    this.policy = paramProvider3;
    this.alarmManager = paramProvider4;
    this.settings = paramProvider5;
  }

  public static FileMonitorFactory create(a<Context> paramProvider, a<SharedPreferences> paramProvider1, a<AppScanManager> paramProvider2, a<ApkFileDatabase> paramProvider3, a<AlarmManager> paramProvider4, a<PermissionDialogs> paramProvider5) {
    return new FileMonitorFactory(paramProvider, paramProvider1, paramProvider2, paramProvider3, paramProvider4, paramProvider5);
  }

  /**
   * Argument order must match the `BackgroundFileSearch` constructor, because the types alone are
   * what keep the six values apart.
   */
  public static BackgroundFileSearch newInstance(Context paramContext, SharedPreferences paramSharedPreferences, AppScanManager paramAppScanManager, ApkFileDatabase paramApkFileDatabase, AlarmManager paramAlarmManager, PermissionDialogs paramPermissionDialogs) {
    return new BackgroundFileSearch(paramContext, paramSharedPreferences, paramAppScanManager, paramApkFileDatabase, paramAlarmManager, paramPermissionDialogs);
  }

  /**
   * Each call pulls fresh values from all six sources and always builds a new
   * `BackgroundFileSearch`; nothing is cached here.
   */
  public BackgroundFileSearch get() {
    return newInstance(this.context.get(), this.sharedPreferences.get(), this.appManager.get(), this.policy.get(), this.alarmManager.get(), this.settings.get());
  }
}
