/*
 * Static setters that a dependency-injection framework calls to fill fields of an existing
 * BackgroundScanAlarmReceiver. Each method assigns one value straight into a field, so those
 * fields cannot be private. Parameter and method names do not always match the field they fill, so
 * the body of each method is the reliable guide.
 */
package com.velrino.zonealarm.mobilesecurity.services;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.cloud.TokenManager;
import com.velrino.zonealarm.mobilesecurity.server.BackendClient;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.services.filemonitoring.BackgroundFileSearch;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.gallarix.dagger.MembersInjector;

public final class BackgroundScanAlarmReceiverMembersInjector implements MembersInjector<BackgroundScanAlarmReceiver> {
  /**
   * The BackendClient goes into zaRestClient.
   */
  public static void injectScanner(BackgroundScanAlarmReceiver instance, BackendClient scanner) {
    instance.zaRestClient = scanner;
  }

  /**
   * The TokenManager, despite the parameter name, is stored in licenseRestClient.
   */
  public static void injectTelemetry(BackgroundScanAlarmReceiver instance, TokenManager telemetry) {
    instance.licenseRestClient = telemetry;
  }

  /**
   * The LicenseManager, despite the parameter name, is stored in licenseUtils.
   */
  public static void injectSettings(BackgroundScanAlarmReceiver instance, LicenseManager settings) {
    instance.licenseUtils = settings;
  }

  public static void injectPreferences(BackgroundScanAlarmReceiver instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectSelmeLix(BackgroundScanAlarmReceiver instance, SelmeLixManager selmeLix) {
    instance.selmeLixManager = selmeLix;
  }

  /**
   * The BackgroundFileSearch is stored in fileSearchScheduler.
   */
  public static void injectScannerFileSearch(BackgroundScanAlarmReceiver instance, BackgroundFileSearch scannerFileSearch) {
    instance.fileSearchScheduler = scannerFileSearch;
  }
}
