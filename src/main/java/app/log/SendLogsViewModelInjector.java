/*
 * Injection helpers for SendLogsViewModel: each static method assigns one dependency directly to a
 * field of the given view model. Some field names differ from the method names: the RequestLogger
 * goes to registrationLogCollector, and the MetadataExporter goes to metadataLogCollector.
 */
package app.log;

import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

import app.navigation.AppUtils;

public final class SendLogsViewModelInjector  {

  public SendLogsViewModelInjector() {
  }

  public static void setSelmeLixManager(SendLogsViewModel instance, SelmeLixManager selmeLixManager) {
    instance.selmeLixManager = selmeLixManager;
  }

  public static void setRequestLogger(SendLogsViewModel instance, RequestLogger registrationLogCollector) {
    instance.registrationLogCollector = registrationLogCollector;
  }

  public static void setUtils(SendLogsViewModel instance, AppUtils utils) {
    instance.utils = utils;
  }

  public static void setMetadataExporter(SendLogsViewModel instance, MetadataExporter metadataLogCollector) {
    instance.metadataLogCollector = metadataLogCollector;
  }

}
