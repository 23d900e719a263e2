/*
 * Injects an AppScanManager and an ApkFileDatabase into a ScanRefresherService by writing its
 * fields directly.
 */
package com.velrino.zonealarm.mobilesecurity.Apps;

import com.velrino.zonealarm.mobilesecurity.wifi.ApkFileDatabase;
import com.gallarix.dagger.MembersInjector;

public final class ScanRefresherServiceInjector implements MembersInjector<ScanRefresherService> {
  /**
   * Assigns the field in place, so the field must be visible from this package.
   */
  public static void injectScanManager(
      ScanRefresherService instance, AppScanManager appThreatManager) {
    instance.appThreatManager = appThreatManager;
  }

  public static void injectScanStorage(
      ScanRefresherService instance, ApkFileDatabase dbHandler) {
    instance.dbHandler = dbHandler;
  }
}
