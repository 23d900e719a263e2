/*
 * Static setters, one per dependency, that each assign a single field of a MainScreenFragment from
 * the given value. No method reads another field, so they can run in any order, and a repeated
 * call just overwrites. Several method names differ from the fields they fill, so the field that
 * is assigned is the reliable guide.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Apps.AppScanManager;
import com.velrino.zonealarm.mobilesecurity.Model.threatfactor.ThreatFactorUtils;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.captive.CaptiveChecker;
import com.velrino.zonealarm.mobilesecurity.detection.root.RootDetector;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.sdk.DeviceSettingsDetector;
import com.velrino.zonealarm.mobilesecurity.sdk.SdkService;
import com.velrino.zonealarm.mobilesecurity.lacoon.mitm.MitmController;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.velrino.zonealarm.mobilesecurity.wifi.EventDatabase;

public final class MainScreenFragmentMembersInjector {
  /**
   * Fills appThreatManager.
   */
  public static void injectAppsManager(MainScreenFragment instance, AppScanManager appsManager) {
    instance.appThreatManager = appsManager;
  }

  /**
   * Fills deviceSettingsChecker with the DeviceSettingsDetector.
   */
  public static void injectThreatCounter(MainScreenFragment instance,
      DeviceSettingsDetector threatCounter) {
    instance.deviceSettingsChecker = threatCounter;
  }

  /**
   * Fills eventDbHandler.
   */
  public static void injectEventRepository(MainScreenFragment instance,
      EventDatabase eventRepository) {
    instance.eventDbHandler = eventRepository;
  }

  /**
   * Fills licenseUtils with the LicenseManager.
   */
  public static void injectConfigStore(MainScreenFragment instance, LicenseManager configStore) {
    instance.licenseUtils = configStore;
  }

  /**
   * Fills mitmManager with the MitmController.
   */
  public static void injectMitmDetector(MainScreenFragment instance, MitmController mitmDetector) {
    instance.mitmManager = mitmDetector;
  }

  /**
   * Fills networkUtils with a CaptiveChecker.
   */
  public static void injectProtectionState(MainScreenFragment instance,
      CaptiveChecker protectionState) {
    instance.networkUtils = protectionState;
  }

  /**
   * Fills rootChecker with the RootDetector, although the method is named injectStatusProvider.
   */
  public static void injectStatusProvider(MainScreenFragment instance,
      RootDetector rootChecker) {
    instance.rootChecker = rootChecker;
  }

  /**
   * Fills sdkClientWrapper with the SdkService.
   */
  public static void injectSettingsProvider(MainScreenFragment instance, SdkService sdkWrapper) {
    instance.sdkClientWrapper = sdkWrapper;
  }

  public static void injectSharedPreferences(MainScreenFragment instance,
      SharedPreferences sharedPreferences) {
    instance.sp = sharedPreferences;
  }

  public static void injectThreatFactorUtils(MainScreenFragment instance,
      ThreatFactorUtils threatFactorUtils) {
    instance.threatFactorUtils = threatFactorUtils;
  }

  /**
   * Fills tracker with the Callback.
   */
  public static void injectScreenNavigator(MainScreenFragment instance, Callback screenNavigator) {
    instance.tracker = screenNavigator;
  }

  public static void injectSelmeLixManager(MainScreenFragment instance,
      SelmeLixManager selmeLixManager) {
    instance.selmeLixManager = selmeLixManager;
  }

  /**
   * Fills utils with the AppUtils2.
   */
  public static void injectApkInstaller(MainScreenFragment instance, AppUtils2 apkInstaller) {
    instance.utils = apkInstaller;
  }

  /**
   * Fills zaNotificationManager with the NotificationHelper.
   */
  public static void injectNotificationDispatcher(MainScreenFragment instance,
      NotificationHelper notificationDispatcher) {
    instance.zaNotificationManager = notificationDispatcher;
  }
}
