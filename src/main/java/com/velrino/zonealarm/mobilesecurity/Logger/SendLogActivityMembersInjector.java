/*
 * Static setters that assign each dependency straight to a field of a SendLogActivity, one method
 * per field, with no checks. Each field stays unset until its inject method is called.
 */
package com.velrino.zonealarm.mobilesecurity.Logger;

import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.gallarix.dagger.MembersInjector;

public final class SendLogActivityMembersInjector implements MembersInjector<SendLogActivity> {

  public static void injectLicenseManager(SendLogActivity instance, LicenseManager licenseManager) {
    instance.licenseManager = licenseManager;
  }

  /**
   * The field names do not match the types: extraLogSource takes a SecurityMetadataWriter, and
   * deviceLogSource below takes a RequestLogger.
   */
  public static void injectExtraLogSource(SendLogActivity instance, SecurityMetadataWriter extraLogSource) {
    instance.extraLogSource = extraLogSource;
  }

  public static void injectDeviceLogSource(SendLogActivity instance, RequestLogger deviceLogSource) {
    instance.deviceLogSource = deviceLogSource;
  }

  public static void injectUrlFilter(SendLogActivity instance,
      SelmeLixManager urlFilter) {
    instance.urlFilter = urlFilter;
  }

  public static void injectUtils(SendLogActivity instance, AppUtils2 utils) {
    instance.utils = utils;
  }
}
