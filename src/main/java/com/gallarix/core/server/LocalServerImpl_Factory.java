/*
 * Builds LocalServerImpl instances for Dagger through its Factory interface. The factory keeps one
 * javax.inject Provider per constructor argument and asks none of them for a value until get() is
 * called. get() then pulls each dependency and hands them all to newInstance, which calls the
 * LocalServerImpl constructor. create and newInstance are static entry points. create wraps a set
 * of providers in a factory, while newInstance builds an instance directly from dependencies that
 * are already resolved. Every method passes its arguments in the exact order of the
 * LocalServerImpl constructor.
 */
package com.gallarix.core.server;

import android.content.Context;

import com.gallarix.core.app_manager.AppScanner;
import com.gallarix.core.bluetooth.BluetoothController;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.devicereporting.DevicePropertiesReporter;
import com.gallarix.core.download.OddDownloadScheduler;
import com.gallarix.core.download.PolicyDownloadScheduler;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.clearjobs.ClearManager;
import com.gallarix.core.d.b.a.serverattributes.ServerDetectedAttributesManager;
import com.gallarix.core.d.b.a.uploadsamples.UploadSamplesManager;
import com.gallarix.core.retry.DeviceMsgQueueJob;
import com.gallarix.core.retry.EventMsgQueueJob;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.core.network.MitmScheduler;
import com.gallarix.core.rootdetection.RootDetectionScheduler;
import com.gallarix.core.signature.MalwareManager;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The factory holds no state besides its providers, so one factory can serve many get() calls. It
 * does not cache the result, so each call constructs a fresh LocalServerImpl.
 */
public final class LocalServerImpl_Factory implements Factory<LocalServerImpl> {
  /**
   * There are seventeen providers, one per LocalServerImpl constructor parameter, kept in the same
   * order. Whether two get() calls share a dependency depends on how each Provider scopes its
   * value, not on this class.
   */
  private final Provider<Context> contextProvider;
  private final Provider<PersistenceManager> persistenceManagerProvider;
  private final Provider<AppScanner> appListProvider;
  private final Provider<DevicePropertiesReporter> deviceInfoManagerProvider;
  private final Provider<RetryMsgQueueJob> retrySendMsgManagerProvider;
  private final Provider<EventMsgQueueJob> eventMsgManagerProvider;
  private final Provider<Utils> utilsProvider;
  private final Provider<PolicyDownloadScheduler> policyManagerProvider;
  private final Provider<ServerDetectedAttributesManager> attributesManagerProvider;
  /**
   * Named after the oddApi field it ends up filling, while the constructor parameter it feeds is
   * named oddDownloadScheduler.
   */
  private final Provider<OddDownloadScheduler> oddApiProvider;
  private final Provider<MitmScheduler> wifiMitmManagerProvider;
  private final Provider<RootDetectionScheduler> rootDetectionManagerProvider;
  private final Provider<DeviceMsgQueueJob> deviceMsgManagerProvider;
  private final Provider<UploadSamplesManager> uploadSamplesManagerProvider;
  private final Provider<ClearManager> clearDataManagerProvider;
  private final Provider<BluetoothController> blueBorneHandlerProvider;
  private final Provider<MalwareManager> malwareDetectionProvider;

  /**
   * Only stores the providers; no Provider.get() runs here, so building the factory creates no
   * dependency. Null providers are accepted here and fail with a NullPointerException only when
   * get() dereferences them.
   */
  public LocalServerImpl_Factory(
      Provider<Context> contextProvider,
      Provider<PersistenceManager> persistenceManagerProvider,
      Provider<AppScanner> appListProvider,
      Provider<DevicePropertiesReporter> deviceInfoManagerProvider,
      Provider<RetryMsgQueueJob> retrySendMsgManagerProvider,
      Provider<EventMsgQueueJob> eventMsgManagerProvider,
      Provider<Utils> utilsProvider,
      Provider<PolicyDownloadScheduler> policyManagerProvider,
      Provider<ServerDetectedAttributesManager> attributesManagerProvider,
      Provider<OddDownloadScheduler> oddApiProvider,
      Provider<MitmScheduler> wifiMitmManagerProvider,
      Provider<RootDetectionScheduler> rootDetectionManagerProvider,
      Provider<DeviceMsgQueueJob> deviceMsgManagerProvider,
      Provider<UploadSamplesManager> uploadSamplesManagerProvider,
      Provider<ClearManager> clearDataManagerProvider,
      Provider<BluetoothController> blueBorneHandlerProvider,
      Provider<MalwareManager> malwareDetectionProvider) {
    this.contextProvider = contextProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.appListProvider = appListProvider;
    this.deviceInfoManagerProvider = deviceInfoManagerProvider;
    this.retrySendMsgManagerProvider = retrySendMsgManagerProvider;
    this.eventMsgManagerProvider = eventMsgManagerProvider;
    this.utilsProvider = utilsProvider;
    this.policyManagerProvider = policyManagerProvider;
    this.attributesManagerProvider = attributesManagerProvider;
    this.oddApiProvider = oddApiProvider;
    this.wifiMitmManagerProvider = wifiMitmManagerProvider;
    this.rootDetectionManagerProvider = rootDetectionManagerProvider;
    this.deviceMsgManagerProvider = deviceMsgManagerProvider;
    this.uploadSamplesManagerProvider = uploadSamplesManagerProvider;
    this.clearDataManagerProvider = clearDataManagerProvider;
    this.blueBorneHandlerProvider = blueBorneHandlerProvider;
    this.malwareDetectionProvider = malwareDetectionProvider;
  }

  @Override
  public LocalServerImpl get() {
    // Each provider is queried once per call, at call time, in constructor order. A provider that
    // throws aborts the build before the LocalServerImpl constructor runs, so no partly built
    // instance is returned.
    return newInstance(
        contextProvider.get(),
        persistenceManagerProvider.get(),
        appListProvider.get(),
        deviceInfoManagerProvider.get(),
        retrySendMsgManagerProvider.get(),
        eventMsgManagerProvider.get(),
        utilsProvider.get(),
        policyManagerProvider.get(),
        attributesManagerProvider.get(),
        oddApiProvider.get(),
        wifiMitmManagerProvider.get(),
        rootDetectionManagerProvider.get(),
        deviceMsgManagerProvider.get(),
        uploadSamplesManagerProvider.get(),
        clearDataManagerProvider.get(),
        blueBorneHandlerProvider.get(),
        malwareDetectionProvider.get());
  }

  /**
   * Static shorthand for the constructor, taking the same seventeen providers in the same order.
   * It adds no validation and no caching.
   */
  public static LocalServerImpl_Factory create(
      Provider<Context> contextProvider,
      Provider<PersistenceManager> persistenceManagerProvider,
      Provider<AppScanner> appListProvider,
      Provider<DevicePropertiesReporter> deviceInfoManagerProvider,
      Provider<RetryMsgQueueJob> retrySendMsgManagerProvider,
      Provider<EventMsgQueueJob> eventMsgManagerProvider,
      Provider<Utils> utilsProvider,
      Provider<PolicyDownloadScheduler> policyManagerProvider,
      Provider<ServerDetectedAttributesManager> attributesManagerProvider,
      Provider<OddDownloadScheduler> oddApiProvider,
      Provider<MitmScheduler> wifiMitmManagerProvider,
      Provider<RootDetectionScheduler> rootDetectionManagerProvider,
      Provider<DeviceMsgQueueJob> deviceMsgManagerProvider,
      Provider<UploadSamplesManager> uploadSamplesManagerProvider,
      Provider<ClearManager> clearDataManagerProvider,
      Provider<BluetoothController> blueBorneHandlerProvider,
      Provider<MalwareManager> malwareDetectionProvider) {
    return new LocalServerImpl_Factory(
        contextProvider,
        persistenceManagerProvider,
        appListProvider,
        deviceInfoManagerProvider,
        retrySendMsgManagerProvider,
        eventMsgManagerProvider,
        utilsProvider,
        policyManagerProvider,
        attributesManagerProvider,
        oddApiProvider,
        wifiMitmManagerProvider,
        rootDetectionManagerProvider,
        deviceMsgManagerProvider,
        uploadSamplesManagerProvider,
        clearDataManagerProvider,
        blueBorneHandlerProvider,
        malwareDetectionProvider);
  }

  /**
   * Builds a LocalServerImpl from dependencies already in hand, bypassing the providers. get()
   * also goes through this method, so any change to the LocalServerImpl constructor's parameter
   * list must be mirrored here, in get(), in create and in the factory constructor.
   */
  public static LocalServerImpl newInstance(
      Context context,
      PersistenceManager persistenceManager,
      AppScanner appList,
      DevicePropertiesReporter deviceInfoManager,
      RetryMsgQueueJob retrySendMsgManager,
      EventMsgQueueJob eventMsgManager,
      Utils utils,
      PolicyDownloadScheduler policyManager,
      ServerDetectedAttributesManager attributesManager,
      OddDownloadScheduler oddDownloadScheduler,
      MitmScheduler wifiMitmManager,
      RootDetectionScheduler rootDetectionManager,
      DeviceMsgQueueJob deviceMsgManager,
      UploadSamplesManager uploadSamplesManager,
      ClearManager clearDataManager,
      BluetoothController blueBorneHandler,
      MalwareManager malwareDetection) {
    // Arguments are passed positionally; the tenth, oddDownloadScheduler, is what LocalServerImpl
    // stores in its oddApi field.
    return new LocalServerImpl(
        context,
        persistenceManager,
        appList,
        deviceInfoManager,
        retrySendMsgManager,
        eventMsgManager,
        utils,
        policyManager,
        attributesManager,
        oddDownloadScheduler,
        wifiMitmManager,
        rootDetectionManager,
        deviceMsgManager,
        uploadSamplesManager,
        clearDataManager,
        blueBorneHandler,
        malwareDetection);
  }
}
