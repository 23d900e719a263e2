package com.velrino.zonealarm.mobilesecurity.fragments;

import com.velrino.zonealarm.mobilesecurity.Apps.AppPackageInspector;
import com.velrino.zonealarm.mobilesecurity.Model.threatfactor.ThreatFactorUtils;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.wifi.ApkFileDatabase;

/**
 * Each method assigns one dependency to the InstallerDialogFragment field of the same name.
 */
public final class InstallerDialogFragmentMembersInjector {
  public static void injectInstaller(InstallerDialogFragment instance, AppUtils2 installer) {
    instance.installer = installer;
  }

  public static void injectNotificationManager(InstallerDialogFragment instance, NotificationHelper notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectThreatFactorUtils(InstallerDialogFragment instance, ThreatFactorUtils threatFactorUtils) {
    instance.threatFactorUtils = threatFactorUtils;
  }

  public static void injectThreatAppStore(InstallerDialogFragment instance, AppPackageInspector threatAppStore) {
    instance.threatAppStore = threatAppStore;
  }

  public static void injectActionHandler(InstallerDialogFragment instance, ApkFileDatabase actionHandler) {
    instance.actionHandler = actionHandler;
  }
}
