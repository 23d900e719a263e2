/*
 * Assigns the detector dependencies of a ProtectionStatusManager, one static setter per
 * package-private field, as the injection in its constructor requires before any status getter
 * runs. Each setter simply stores the value, so a null argument leaves that getter's detector
 * null.
 */
package com.velrino.zonealarm.mobilesecurity.checkresult;

import com.velrino.zonealarm.mobilesecurity.Apps.AppScanManager;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.detection.root.RootDetector;
import com.velrino.zonealarm.mobilesecurity.services.stagefright.StagefrightDetector;
import com.velrino.zonealarm.mobilesecurity.sdk.DeviceSettingsDetector;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.velrino.zonealarm.mobilesecurity.selmelix.VpnPermissionHelper;
import com.gallarix.dagger.MembersInjector;

public final class ProtectionStatusManagerInjector implements MembersInjector<ProtectionStatusManager> {
  public static void setAppRepository(ProtectionStatusManager instance, AppScanManager value) {
    instance.appRepository = value;
  }
  public static void setFeatureChecker(ProtectionStatusManager instance, DeviceSettingsDetector value) {
    instance.featureChecker = value;
  }
  public static void setScanService(ProtectionStatusManager instance, StagefrightDetector value) {
    instance.scanService = value;
  }
  public static void setPolicyManager(ProtectionStatusManager instance, PermissionDialogs value) {
    instance.policyManager = value;
  }
  /**
   * The RootDetector goes into the field named vpnChecker, which getAdminStatus queries for root
   * detection.
   */
  public static void setVpnChecker(ProtectionStatusManager instance, RootDetector value) {
    instance.vpnChecker = value;
  }
  /**
   * The VpnPermissionHelper stored here supplies the VPN state that getOnpStatus maps to a level.
   */
  public static void setUrlFilterConfig(ProtectionStatusManager instance, VpnPermissionHelper value) {
    instance.urlFilterConfig = value;
  }
  public static void setSelmeLixManager(ProtectionStatusManager instance, SelmeLixManager value) {
    instance.selmeLixManager = value;
  }
  public static void setHashHelper(ProtectionStatusManager instance, AppUtils2 value) {
    instance.hashHelper = value;
  }
}
