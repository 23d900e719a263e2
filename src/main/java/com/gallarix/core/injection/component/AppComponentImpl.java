/*
 * Builds and holds the application-wide object graph: the constructor wires one javax.inject
 * Provider per binding, and the public getters and member-injection methods hand out objects from
 * that graph. Bindings come from three places: AndroidModule and CoreModule factory methods, the
 * *_Factory classes, and the AppComponent holder, which the nested Provider classes ask again on
 * every get(). A factory wrapped in DoubleCheck yields one instance for the life of this
 * component, while an unwrapped factory is asked again on each get(). Construction runs through
 * Builder, then initialize and then initialize2, because later wiring reads provider fields that
 * earlier wiring assigns. The service, receiver and worker subcomponents are inner classes that
 * reuse this same graph rather than building their own.
 */
package com.gallarix.core.injection.component;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.velrino.odd.OnDeviceDetection;
import com.gallarix.core.app_manager.AppChangeHandler;
import com.gallarix.core.app_manager.AppChangeHandler_Factory;
import com.gallarix.core.app_manager.AppInstallListener;
import com.gallarix.core.app_manager.AppManager;
import com.gallarix.core.app_manager.AppManager_Factory;
import com.gallarix.core.app_manager.AppUpdateMonitor_Factory;
import com.gallarix.core.appscan.AppScanScheduler;
import com.gallarix.core.appscan.AppScanScheduler_Factory;
import com.gallarix.core.bluetooth.BluetoothStateHandler;
import com.gallarix.core.bluetooth.BluetoothStateHandler_Factory;
import com.gallarix.core.common.http.HttpClientWrapper;
import com.gallarix.core.common.http.HttpRequestExecutor;
import com.gallarix.core.common.http.IHttpClient;
import com.gallarix.core.common.http.PrimaryHttpClient;
import com.gallarix.core.common.http.SecondaryHttpClient;
import com.gallarix.core.common.http.ServerCommunicator;
import com.gallarix.core.common.http.ServerCommunicator_Factory;
import com.gallarix.core.common.http.ServerConfig;
import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.service_manager.BaseService;
import com.gallarix.core.common.service_manager.BaseService_MembersInjector;
import com.gallarix.core.common.utils.AES256Cipher;
import com.gallarix.core.common.utils.AES256Cipher_Factory;
import com.gallarix.core.common.utils.AppUtils;
import com.gallarix.core.common.utils.AppUtils_Factory;
import com.gallarix.core.common.utils.ArpUtils;
import com.gallarix.core.common.utils.ArpUtils_Factory;
import com.gallarix.core.common.utils.BasicThreatUtils;
import com.gallarix.core.common.utils.BasicThreatUtils_Factory;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.CommonUtils_Factory;
import com.gallarix.core.common.utils.DeviceStatisticsUtils_Factory;
import com.gallarix.core.common.utils.ForegroundServiceUtils;
import com.gallarix.core.common.utils.ForegroundServiceUtils_Factory;
import com.gallarix.core.common.utils.GeoLocationUtils;
import com.gallarix.core.common.utils.GeoLocationUtils_Factory;
import com.gallarix.core.common.utils.IMitmUtils;
import com.gallarix.core.common.utils.INotificationHelperUtil;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.common.utils.IRootDetection;
import com.gallarix.core.common.utils.IThreatUtils;
import com.gallarix.core.common.utils.ITrackerUtils;
import com.gallarix.core.common.utils.LocalizationUtils;
import com.gallarix.core.common.utils.LocalizationUtils_Factory;
import com.gallarix.core.common.utils.NetworkChangeBulkDetector;
import com.gallarix.core.common.utils.NetworkChangeBulkDetector_Factory;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.common.utils.NetworkUtils_Factory;
import com.gallarix.core.common.utils.PolicyUtils;
import com.gallarix.core.common.utils.PolicyUtils_Factory;
import com.gallarix.core.common.utils.ScannedAppsUtils_Factory;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.common.utils.Utils_Factory;
import com.gallarix.core.common.work_manager.worker.BaseWorker;
import com.gallarix.core.common.work_manager.worker.BaseWorker_MembersInjector;
import com.gallarix.core.components.receivers.ApkUpdateReceiver;
import com.gallarix.core.components.receivers.ApkUpdateReceiver_MembersInjector;
import com.gallarix.core.components.receivers.BluetoothReceiver;
import com.gallarix.core.components.receivers.BluetoothReceiver_MembersInjector;
import com.gallarix.core.components.receivers.ConnectivityChangeReceiver;
import com.gallarix.core.components.receivers.ConnectivityChangeReceiver_MembersInjector;
import com.gallarix.core.configuration.DeviceConfigurationManager;
import com.gallarix.core.configuration.DeviceConfigurationManager_Factory;
import com.gallarix.core.configuration.VPNSettingsProvider;
import com.gallarix.core.configuration.VPNSettingsProvider_Factory;
import com.gallarix.core.content.assets.AssetLoader;
import com.gallarix.core.content.assets.AssetLoader_Factory;
import com.gallarix.core.content.collectors.PropertyCollector;
import com.gallarix.core.content.collectors.registry.CollectorRegistry;
import com.gallarix.core.content.collectors.registry.CollectorRegistry_Factory;
import com.gallarix.core.dao.AppDao;
import com.gallarix.core.dao.ArpDao;
import com.gallarix.core.dao.FactorDao;
import com.gallarix.core.dao.MessageDao;
import com.gallarix.core.dao.NetworkDao;
import com.gallarix.core.dao.PendingMessageDao;
import com.gallarix.core.dao.PolicyDao;
import com.gallarix.core.dao.PolicyItemDao;
import com.gallarix.core.dao.PolicyRuleDao;
import com.gallarix.core.dao.PolicySettingDao;
import com.gallarix.core.dao.PropertyDao;
import com.gallarix.core.dao.ThreatDao;
import com.gallarix.core.db.Database;
import com.gallarix.core.db.Database_Factory;
import com.gallarix.core.device.DeviceStateManager;
import com.gallarix.core.device.DeviceStateManager_Factory;
import com.gallarix.core.evaluation.ThreatAlertManager;
import com.gallarix.core.evaluation.ThreatAlertManager_Factory;
import com.gallarix.core.evaluation.ThreatEvaluator;
import com.gallarix.core.evaluation.ThreatEvaluator_Factory;
import com.gallarix.core.events.EventBus;
import com.gallarix.core.events.EventBus_Factory;
import com.gallarix.core.indicator.IndicatorsCollector;
import com.gallarix.core.indicator.IndicatorsCollector_Factory;
import com.gallarix.core.indicators.generator.AppSetupTimesIndicatorGenerator;
import com.gallarix.core.indicators.generator.AppSetupTimesIndicatorGenerator_Factory;
import com.gallarix.core.indicators.generator.DeviceLocaleIndicatorGenerator;
import com.gallarix.core.indicators.generator.DeviceLocaleIndicatorGenerator_Factory;
import com.gallarix.core.indicators.generator.DevicePropertiesIndicatorGenerator;
import com.gallarix.core.indicators.generator.DevicePropertiesIndicatorGenerator_Factory;
import com.gallarix.core.indicators.generator.InstallationPathIndicatorGenerator_Factory;
import com.gallarix.core.indicators.generator.InstallationSourceIndicatorGenerator;
import com.gallarix.core.indicators.generator.InstallationSourceIndicatorGenerator_Factory;
import com.gallarix.core.di.AlarmManagerFactory;
import com.gallarix.core.injection.AlternateHttpClientFactory;
import com.gallarix.core.di.AndroidModule;
import com.gallarix.core.injection.AppDaoFactory;
import com.gallarix.core.di.AppSharedPreferencesFactory;
import com.gallarix.core.injection.ArpDaoFactory;
import com.gallarix.core.di.AssetManagerFactory;
import com.gallarix.core.di.ConnectivityManagerFactory;
import com.gallarix.core.di.ContextFactory;
import com.gallarix.core.di.CoreModule;
import com.gallarix.core.injection.FactorDaoFactory;
import com.gallarix.core.injection.FallbackHttpClientFactory;
import com.gallarix.core.di.HandlerFactory;
import com.gallarix.core.injection.HttpClientBuilderFactory;
import com.gallarix.core.di.HttpClientFactory;
import com.gallarix.core.injection.HttpClientWrapperFactory;
import com.gallarix.core.injection.HttpNetworkFactory;
import com.gallarix.core.injection.HttpRequestExecutorFactory;
import com.gallarix.core.di.LocationManagerFactory;
import com.gallarix.core.injection.MessageDaoFactory;
import com.gallarix.core.di.MitmUtilsFactory;
import com.gallarix.core.injection.NetworkDaoFactory;
import com.gallarix.core.di.OnDeviceDetectionFactory;
import com.gallarix.core.di.PackageManagerFactory;
import com.gallarix.core.injection.PendingMessageDaoFactory;
import com.gallarix.core.injection.PolicyDaoFactory;
import com.gallarix.core.injection.PolicyItemDaoFactory;
import com.gallarix.core.injection.PolicyRuleDaoFactory;
import com.gallarix.core.injection.PolicySettingDaoFactory;
import com.gallarix.core.injection.PrimaryHttpClientFactory;
import com.gallarix.core.injection.PropertyDaoFactory;
import com.gallarix.core.di.ResourcesFactory;
import com.gallarix.core.di.RootDetectionFactory;
import com.gallarix.core.injection.SecondaryHttpClientBuilderFactory;
import com.gallarix.core.injection.SecondaryHttpClientFactory;
import com.gallarix.core.di.SharedPreferencesFactory;
import com.gallarix.core.di.TelephonyManagerFactory;
import com.gallarix.core.injection.ThreatDaoFactory;
import com.gallarix.core.di.WifiManagerFactory;
import com.gallarix.core.injection.app.AppComponent;
import com.gallarix.core.injection.receiver.ReceiverComponent;
import com.gallarix.core.injection.receiver.ReceiverModule;
import com.gallarix.core.injection.service.ServiceComponent;
import com.gallarix.core.injection.service.ServiceModule;
import com.gallarix.core.injection.worker.WorkerComponent;
import com.gallarix.core.injection.worker.WorkerModule;
import com.gallarix.core.jobs.builtin.handlers.RetryJobHandler;
import com.gallarix.core.jobs.builtin.handlers.RetryJobHandler_Factory;
import com.gallarix.core.jobs.builtin.handlers.ThreatsJobHandler;
import com.gallarix.core.jobs.builtin.handlers.ThreatsJobHandler_Factory;
import com.gallarix.core.jobs.builtin.handlers.apps.AppsJobHandler;
import com.gallarix.core.jobs.builtin.handlers.apps.AppsJobHandler_Factory;
import com.gallarix.core.jobs.builtin.handlers.cleanup.CleanupJobHandler;
import com.gallarix.core.jobs.builtin.handlers.cleanup.CleanupJobHandler_Factory;
import com.gallarix.core.jobs.builtin.handlers.integrity.IntegrityJobHandler;
import com.gallarix.core.jobs.builtin.handlers.integrity.IntegrityJobHandler_Factory;
import com.gallarix.core.jobs.builtin.handlers.integrity.IntegrityJobScheduler;
import com.gallarix.core.jobs.builtin.handlers.integrity.IntegrityJobScheduler_Factory;
import com.gallarix.core.jobs.builtin.handlers.messages.ClearMessagesJobHandler;
import com.gallarix.core.jobs.builtin.handlers.messages.ClearMessagesJobHandler_Factory;
import com.gallarix.core.jobs.builtin.handlers.messages.RetryMessagesJobHandler;
import com.gallarix.core.jobs.builtin.handlers.messages.RetryMessagesJobHandler_Factory;
import com.gallarix.core.jobs.builtin.handlers.messages.SendMessagesJobHandler;
import com.gallarix.core.jobs.builtin.handlers.messages.SendMessagesJobHandler_Factory;
import com.gallarix.core.jobs.builtin.handlers.network.NetworkChangeJobHandler;
import com.gallarix.core.jobs.builtin.handlers.network.NetworkChangeJobHandler_Factory;
import com.gallarix.core.jobs.builtin.handlers.network.NetworkCheckJobHandler;
import com.gallarix.core.jobs.builtin.handlers.network.NetworkCheckJobHandler_Factory;
import com.gallarix.core.jobs.builtin.handlers.odd.OddDetectionJobHandler;
import com.gallarix.core.jobs.builtin.handlers.odd.OddDetectionJobHandler_Factory;
import com.gallarix.core.jobs.builtin.handlers.odd.OddUpdateJobHandler;
import com.gallarix.core.jobs.builtin.handlers.odd.OddUpdateJobHandler_Factory;
import com.gallarix.core.jobs.builtin.handlers.properties.PropertiesJobHandler;
import com.gallarix.core.jobs.builtin.handlers.properties.PropertiesJobHandler_Factory;
import com.gallarix.core.jobs.builtin.handlers.properties.PropertiesJobScheduler;
import com.gallarix.core.jobs.builtin.handlers.properties.PropertiesJobScheduler_Factory;
import com.gallarix.core.jobs.builtin.handlers.queue.QueueJobHandler;
import com.gallarix.core.jobs.builtin.handlers.queue.QueueJobHandler_Factory;
import com.gallarix.core.jobs.builtin.handlers.statistics.StatisticsJobHandler_Factory;
import com.gallarix.core.jobs.builtin.handlers.statistics.StatisticsJobScheduler;
import com.gallarix.core.jobs.builtin.handlers.statistics.StatisticsJobScheduler_Factory;
import com.gallarix.core.jobs.custom.tasks.CustomTask;
import com.gallarix.core.jobs.custom.tasks.CustomTaskJobHandler;
import com.gallarix.core.jobs.custom.tasks.CustomTaskJobHandler_Factory;
import com.gallarix.core.jobs.custom.tasks.CustomTaskScheduler;
import com.gallarix.core.jobs.custom.tasks.CustomTaskScheduler_Factory;
import com.gallarix.core.jobs.monitoring.JobMonitor;
import com.gallarix.core.messages.EventMessageQueue;
import com.gallarix.core.messages.EventMessageQueue_Factory;
import com.gallarix.core.messages.MessageQueue;
import com.gallarix.core.messages.MessageQueue_Factory;
import com.gallarix.core.messages.MessageSender;
import com.gallarix.core.messages.MessageUploader;
import com.gallarix.core.messages.PendingMessageQueue;
import com.gallarix.core.messages.PendingMessageQueue_Factory;
import com.gallarix.core.messages.RetryHandlerRegistry;
import com.gallarix.core.messages.RetryHandlerRegistry_Factory;
import com.gallarix.core.messages.ThreatListRetryJob;
import com.gallarix.core.messages.ThreatListRetryJob_Factory;
import com.gallarix.core.net.status.ConnectionStatusReporter;
import com.gallarix.core.net.status.ConnectionStatusReporter_Factory;
import com.gallarix.core.net.status.ConnectionStatusScheduler;
import com.gallarix.core.net.status.ConnectionStatusScheduler_Factory;
import com.gallarix.core.net.wifi.ArpChecker;
import com.gallarix.core.net.wifi.ArpChecker_Factory;
import com.gallarix.core.net.wifi.NetworkProtectionManager;
import com.gallarix.core.net.wifi.NetworkProtectionManager_Factory;
import com.gallarix.core.net.wifi.WifiInfoProvider;
import com.gallarix.core.net.wifi.WifiSecurityChecker;
import com.gallarix.core.net.wifi.WifiSecurityChecker_Factory;
import com.gallarix.core.odd.OddDetectionManager;
import com.gallarix.core.odd.OddDetectionManager_Factory;
import com.gallarix.core.odd.OddEngine;
import com.gallarix.core.odd.OddEngine_Factory;
import com.gallarix.core.odd.OddScanner;
import com.gallarix.core.odd.OddScanner_Factory;
import com.gallarix.core.odd.OddUpdateManager;
import com.gallarix.core.odd.OddUpdateManager_Factory;
import com.gallarix.core.odd.ThreatFactorsManager;
import com.gallarix.core.odd.ThreatFactorsManager_Factory;
import com.gallarix.core.odd.factors.ThreatFactorsStore;
import com.gallarix.core.odd.factors.ThreatFactorsStore_Factory;
import com.gallarix.core.reporting.NetworkReportBuilder;
import com.gallarix.core.reporting.NetworkReportBuilder_Factory;
import com.gallarix.core.reporting.ReportBuilder;
import com.gallarix.core.reporting.ReportBuilder_Factory;
import com.gallarix.core.retry_msg.impl.GeneralRetrySendMsgHandler;
import com.gallarix.core.retry_msg.impl.GeneralRetrySendMsgHandler_Factory;
import com.gallarix.core.retry_msg.impl.ODDRetrySendMsgHandler;
import com.gallarix.core.retry_msg.impl.ODDRetrySendMsgHandler_Factory;
import com.gallarix.core.retry_msg.impl.PropertiesRetrySendMsgHandler;
import com.gallarix.core.retry_msg.impl.PropertiesRetrySendMsgHandler_Factory;
import com.gallarix.core.retry_msg.impl.RootDetectionRetryHandler;
import com.gallarix.core.retry_msg.impl.RootDetectionRetryHandler_Factory;
import com.gallarix.core.retry_msg.impl.ThreatListRetrySendMsgHandler;
import com.gallarix.core.retry_msg.impl.ThreatListRetrySendMsgHandler_Factory;
import com.gallarix.core.server.LocalServerImpl;
import com.gallarix.core.server.LocalServerImpl_Factory;
import com.gallarix.core.server.LocalServerService;
import com.gallarix.core.server.apis.AppListClientApiMethod_Factory;
import com.gallarix.core.server.apis.ClientApiMethodUtil_Factory;
import com.gallarix.core.server.apis.GetServerDetectedAttributesApiMethod_Factory;
import com.gallarix.core.server.apis.IClientApiMethodUtil;
import com.gallarix.core.server.apis.IThreatFactorsServerApiMethod;
import com.gallarix.core.server.apis.ThreatFactorsServerApiMethod_Factory;
import com.gallarix.core.support.ApiMethodHelper_Factory;
import com.gallarix.core.support.IntegrityChecker;
import com.gallarix.core.support.IntegrityChecker_Factory;
import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.support.TimeUtils_Factory;
import com.gallarix.core.support.localization.LanguageProvider;
import com.gallarix.core.support.localization.LanguageProvider_Factory;
import com.gallarix.core.support.localization.LocalizedStrings_Factory;
import com.gallarix.core.support.security.CommandExecutor;
import com.gallarix.core.support.security.CommandExecutor_Factory;
import com.gallarix.core.support.security.SecurityHelper_Factory;
import com.gallarix.core.support.storage.EncryptedPreferences_Factory;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.support.storage.files.FileStore;
import com.gallarix.core.threats.ThreatNotifier;
import com.gallarix.core.threats.ThreatScanner;
import com.gallarix.core.threats.ThreatScanner_Factory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;
import javax.inject.Provider;

import java.util.List;

/**
 * Provider fields are assigned only while the constructor runs and are not reassigned afterwards,
 * so the graph is fixed once construction returns. Getters that return a DoubleCheck-backed
 * provider's value give every caller the same instance; getters that call a module method directly
 * go back to that method on every call.
 */
public final class AppComponentImpl implements ProvidersComponent {
  /**
   * Kept for the getters that call AndroidModule factory methods directly instead of going through
   * a provider field, such as getContext, getAlarmManager and getWifiManager.
   */
  private final AndroidModule appModule;

  /**
   * Kept for getPropertyDao, getThreatDao and getRootDetection, which call CoreModule factory
   * methods directly. Builder never receives one from outside, so this is always the CoreModule
   * that build creates.
   */
  private final CoreModule coreModule;

  /**
   * External holder for bindings this class does not construct itself, such as the persistence
   * manager, job enqueue and tracker utils. Nothing here caches what it returns; each nested
   * Provider and injector asks it again at the moment of use.
   */
  private final AppComponent componentHolder;

  /**
   * Forwards to componentHolder.jobEnqueue() on every get(). Schedulers, queues and job handlers
   * across both initialize methods take this provider, so the most widely shared dependency after
   * the persistence manager.
   */
  private Provider<IJobEnqueue> jobEnqueueProvider;

  /**
   * Wrapped in DoubleCheck, so the one IntegrityJobScheduler is built on first get() and returned
   * to every later caller.
   */
  private Provider<IntegrityJobScheduler> integrityJobSchedulerProvider;

  /**
   * Not wrapped in DoubleCheck; each get() asks ContextFactory again. The system-service providers
   * below (connectivity, telephony, location, package manager, resources) all start from it.
   */
  private Provider<Context> contextProvider;

  private Provider<ConnectivityManager> connectivityManagerProvider;

  private Provider<WifiManager> wifiManagerProvider;

  /**
   * Forwards to componentHolder.persistenceManager(); a null result throws NullPointerException
   * with the component-method message rather than passing null into a consumer.
   */
  private Provider<PersistenceManager> persistenceManagerProvider;

  private Provider<TelephonyManager> telephonyManagerProvider;

  private Provider<ITrackerUtils> trackerUtilsProvider;

  /**
   * Cached single OnDeviceDetection. It sits at the root of the chain OddEngine, AES256Cipher,
   * VPNSettingsProvider, so the first use of any of those forces it to be built.
   */
  private Provider<OnDeviceDetection> onDeviceDetectionProvider;

  private Provider<OddEngine> oddEngineProvider;

  private Provider<AES256Cipher> aesCipherProvider;

  private Provider<VPNSettingsProvider> vpnSettingsProvider;

  private Provider<PackageManager> packageManagerProvider;

  private Provider<CommonUtils> commonUtilsProvider;

  /**
   * Cached base client of type c0; every builder handed out by httpClientBuilderProvider starts
   * from this one instance.
   */
  private Provider<c0> baseHttpClientProvider;

  /**
   * Not cached: each get() asks HttpClientBuilderFactory for a builder of type c0.b_2 derived from
   * the single base client, so consumers do not share one builder object through this provider.
   */
  private Provider<c0.b_2> httpClientBuilderProvider;

  /**
   * Starts as a DelegateFactory placeholder and receives its real target later in initialize; a
   * get() before that target is set throws IllegalStateException.
   */
  private Provider<NetworkUtils> networkUtilsProvider;

  /**
   * Also a DelegateFactory placeholder. Its eventual target is Utils_Factory without DoubleCheck,
   * so this component does not cache Utils; each get() goes back to that factory.
   */
  private Provider<Utils> utilsProvider;

  /**
   * An okhttp3.Interceptor built from the ConnectivityManager provider and not cached here. The
   * primary, secondary and wrapper clients, the request executor and NetworkUtils all receive this
   * same provider.
   */
  private Provider<okhttp3.Interceptor> httpNetworkProvider;

  private Provider<PrimaryHttpClient> primaryHttpClientProvider;

  private Provider<SecondaryHttpClient> secondaryHttpClientProvider;

  private Provider<HttpClientWrapper> httpClientWrapperProvider;

  /**
   * The single cached Database. Every DAO provider, and the direct DAO getters, read their
   * Database from it, so all DAOs in this graph sit on one instance.
   */
  private Provider<Database> databaseProvider;

  private Provider<ArpDao> arpDaoProvider;

  private Provider<ArpUtils> arpUtilsProvider;

  private Provider<NetworkDao> networkDaoProvider;

  private Provider<LocationManager> locationManagerProvider;

  private Provider<GeoLocationUtils> geoLocationUtilsProvider;

  private Provider<NetworkReportBuilder> networkReportBuilderProvider;

  private Provider<EventBus> eventBusProvider;

  private Provider<ForegroundServiceUtils> foregroundServiceUtilsProvider;

  private Provider<MessageDao> messageDaoProvider;

  private Provider<MessageQueue> messageQueueProvider;

  private Provider<TimeUtils> timeUtilsProvider;

  private Provider<AppUtils> appUtilsProvider;

  private Provider<AppDao> appDaoProvider;

  private Provider<AppScanScheduler> appScanSchedulerProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<EventMessageQueue> eventMessageQueueProvider;

  private Provider<PendingMessageDao> pendingMessageDaoProvider;

  private Provider<PendingMessageQueue> pendingMessageQueueProvider;

  private Provider<MessageSender> messageSenderProvider;

  private Provider<OddUpdateManager> oddUpdateManagerProvider;

  private Provider<LanguageProvider> languageProviderProvider;

  private Provider<LocalizationUtils> localizationUtilsProvider;

  private Provider<PropertyDao> propertyDaoProvider;

  private Provider<DeviceStateManager> deviceStateManagerProvider;

  private Provider<BasicThreatUtils> basicThreatUtilsProvider;

  /**
   * IHttpClient supplied by the holder; separate from the primary and secondary clients this class
   * builds, and used by ServerCommunicator.
   */
  private Provider<IHttpClient> httpClientProvider;

  /**
   * Derived from httpClientBuilderProvider and not cached. HttpRequestExecutor and the extra
   * client factories in initialize2 start from it.
   */
  private Provider<c0.b_2> secondaryHttpClientBuilderProvider;

  private Provider<HttpRequestExecutor> httpRequestExecutorProvider;

  private Provider<LocalServerService> localServerServiceProvider;

  private Provider<FileStore> fileStoreProvider;

  private Provider<ServerConfig> serverConfigProvider;

  private Provider<ServerCommunicator> serverCommunicatorProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Type b.b.a.a, supplied by componentHolder.externalService() on each get();
   * NetworkProtectionManager is its consumer here.
   */
  private Provider<b.b.a.a> externalServiceProvider;

  private Provider<NetworkProtectionManager> networkProtectionManagerProvider;

  private Provider<BluetoothStateHandler> bluetoothStateHandlerProvider;

  private Provider<StatisticsJobScheduler> statisticsJobSchedulerProvider;

  private Provider<IClientApiMethodUtil> clientApiMethodUtilProvider;

  private Provider<OddDetectionManager> oddDetectionManagerProvider;

  private Provider<ConnectionStatusScheduler> connectionStatusSchedulerProvider;

  /**
   * Cached; LocalServerImpl and PropertiesJobHandler both receive this provider, so both reach the
   * same scheduler.
   */
  private Provider<PropertiesJobScheduler> propertiesJobSchedulerProvider;

  private Provider<ThreatDao> threatDaoProvider;

  /**
   * IPolicyUtils from the holder. It is a different binding from policyUtilsProvider, which this
   * class builds itself and exposes through getPolicyUtils.
   */
  private Provider<IPolicyUtils> iPolicyUtilsProvider;

  private Provider<FactorDao> factorDaoProvider;

  private Provider<ThreatFactorsStore> threatFactorsStoreProvider;

  private Provider<IThreatFactorsServerApiMethod> threatFactorsServerApiMethodProvider;

  private Provider<AppSetupTimesIndicatorGenerator> appSetupTimesIndicatorGeneratorProvider;

  private Provider<InstallationSourceIndicatorGenerator> installationSourceIndicatorGeneratorProvider;

  private Provider<DeviceLocaleIndicatorGenerator> deviceLocaleIndicatorGeneratorProvider;

  private Provider<DevicePropertiesIndicatorGenerator> devicePropertiesIndicatorGeneratorProvider;

  private Provider<IndicatorsCollector> indicatorsCollectorProvider;

  private Provider<ThreatFactorsManager> threatFactorsManagerProvider;

  private Provider<ThreatEvaluator> threatEvaluatorProvider;

  private Provider<ThreatNotifier> threatNotifierProvider;

  private Provider<INotificationHelperUtil> notificationHelperUtilProvider;

  private Provider<ThreatAlertManager> threatAlertManagerProvider;

  private Provider<ConnectionStatusReporter> connectionStatusReporterProvider;

  private Provider<OddScanner> oddScannerProvider;

  private Provider<IntegrityChecker> integrityCheckerProvider;

  private Provider<IMitmUtils> mitmUtilsProvider;

  private Provider<ReportBuilder> reportBuilderProvider;

  private Provider<WifiInfoProvider> wifiInfoProviderProvider;

  private Provider<ArpChecker> arpCheckerProvider;

  private Provider<WifiSecurityChecker> wifiSecurityCheckerProvider;

  private Provider<NetworkCheckJobHandler> networkCheckJobHandlerProvider;

  private Provider<NetworkChangeJobHandler> networkChangeJobHandlerProvider;

  private Provider<QueueJobHandler> queueJobHandlerProvider;

  private Provider<CleanupJobHandler> cleanupJobHandlerProvider;

  /**
   * Forwards to componentHolder.customTasks(), so the task list is whatever the holder returns at
   * the time of each get().
   */
  private Provider<List<CustomTask>> customTasksProvider;

  /**
   * Not cached: each get() yields whatever CustomTaskScheduler_Factory produces, and
   * CustomTaskJobHandler and LocalServerImpl each receive this provider separately.
   */
  private Provider<CustomTaskScheduler> customTaskSchedulerProvider;

  private Provider<CustomTaskJobHandler> customTaskJobHandlerProvider;

  private Provider<CollectorRegistry> collectorRegistryProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<AssetManager> assetManagerProvider;

  private Provider<AssetLoader> assetLoaderProvider;

  private Provider<IThreatUtils> threatUtilsProvider;

  private Provider<ThreatScanner> threatScannerProvider;

  private Provider<JobMonitor> jobMonitorProvider;

  /**
   * Not cached. Both ThreatListRetryJob and RetryHandlerRegistry take this provider, so each asks
   * the factory on its own.
   */
  private Provider<ThreatListRetrySendMsgHandler> threatListRetrySendMsgHandlerProvider;

  private Provider<ThreatListRetryJob> threatListRetryJobProvider;

  private Provider<RetryMessagesJobHandler> retryMessagesJobHandlerProvider;

  private Provider<OddUpdateJobHandler> oddUpdateJobHandlerProvider;

  private Provider<OddDetectionJobHandler> oddDetectionJobHandlerProvider;

  private Provider<IntegrityJobHandler> integrityJobHandlerProvider;

  private Provider<PropertiesJobHandler> propertiesJobHandlerProvider;

  /**
   * android.os.Handler from CoreModule, not cached; AppChangeHandler takes it.
   */
  private Provider<Handler> handlerProvider;

  private Provider<ThreatsJobHandler> threatsJobHandlerProvider;

  private Provider<GeneralRetrySendMsgHandler> generalRetrySendMsgHandlerProvider;

  /**
   * Forwards to componentHolder.propertyCollectors(); PropertiesRetrySendMsgHandler is its
   * consumer.
   */
  private Provider<List<PropertyCollector>> propertyCollectorsProvider;

  private Provider<PropertiesRetrySendMsgHandler> propertiesRetrySendMsgHandlerProvider;

  /**
   * Not cached. getRootDetection does not read this field; it builds its own instance, so the two
   * paths never share an IRootDetection.
   */
  private Provider<IRootDetection> rootDetectionProvider;

  private Provider<RootDetectionRetryHandler> rootDetectionRetryHandlerProvider;

  private Provider<ODDRetrySendMsgHandler> oddRetrySendMsgHandlerProvider;

  /**
   * Not cached: AppsJobHandler and RetryJobHandler each receive this provider, and each get()
   * builds a registry from seven providers.
   */
  private Provider<RetryHandlerRegistry> retryHandlerRegistryProvider;

  private Provider<AppInstallListener> appInstallListenerProvider;

  private Provider<AppChangeHandler> appChangeHandlerProvider;

  private Provider<AppsJobHandler> appsJobHandlerProvider;

  private Provider<RetryJobHandler> retryJobHandlerProvider;

  private Provider<MessageUploader> messageUploaderProvider;

  private Provider<SendMessagesJobHandler> sendMessagesJobHandlerProvider;

  private Provider<ClearMessagesJobHandler> clearMessagesJobHandlerProvider;

  private Provider<LocalServerImpl> localServerImplProvider;

  private Provider<PolicyDao> policyDaoProvider;

  private Provider<PolicyItemDao> policyItemDaoProvider;

  private Provider<PolicyRuleDao> policyRuleDaoProvider;

  private Provider<PolicySettingDao> policySettingDaoProvider;

  /**
   * The PolicyUtils built by this class, cached; getPolicyUtils returns it.
   */
  private Provider<PolicyUtils> policyUtilsProvider;

  private Provider<DeviceConfigurationManager> deviceConfigurationManagerProvider;

  /**
   * Cached; the single instance is what ConnectivityChangeReceiver receives on each injection.
   */
  private Provider<NetworkChangeBulkDetector> networkChangeBulkDetectorProvider;

  /**
   * Returns a new Builder each call; this is the only way in, since the constructor is private.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Stores the modules and holder for the direct getters, then wires every provider field.
   */
  private AppComponentImpl(AndroidModule appModuleParam, CoreModule coreModuleParam,
      AppComponent componentHolderParam) {
    this.appModule = appModuleParam;
    this.coreModule = coreModuleParam;
    this.componentHolder = componentHolderParam;
    // initialize must run first: initialize2 passes providers such as customTaskSchedulerProvider,
    // contextProvider and clientApiMethodUtilProvider into its factories, and those fields are
    // still null until initialize assigns them.
    initialize(appModuleParam, coreModuleParam, componentHolderParam);
    initialize2(appModuleParam, coreModuleParam, componentHolderParam);
  }

  @Override
  public ClearMessagesJobHandler getClearMessagesJobHandler() {
    return clearMessagesJobHandlerProvider.get();
  }

  @Override
  public CustomTaskJobHandler getCustomTaskJobHandler() {
    return customTaskJobHandlerProvider.get();
  }

  @Override
  public PropertyDao getPropertyDao() {
    return PropertyDaoFactory.providePropertyDao(coreModule, databaseProvider.get());
  }

  @Override
  public AssetLoader getAssetLoader() {
    return assetLoaderProvider.get();
  }

  @Override
  public QueueJobHandler getQueueJobHandler() {
    return queueJobHandlerProvider.get();
  }

  @Override
  public NetworkProtectionManager getNetworkProtectionManager() {
    return networkProtectionManagerProvider.get();
  }

  @Override
  public GeoLocationUtils getGeoLocationUtils() {
    return geoLocationUtilsProvider.get();
  }

  @Override
  public LocalServerImpl getLocalServer() {
    return localServerImplProvider.get();
  }

  @Override
  public DeviceConfigurationManager getDeviceConfigurationManager() {
    return deviceConfigurationManagerProvider.get();
  }

  @Override
  public ServerCommunicator getServerCommunicator() {
    return serverCommunicatorProvider.get();
  }

  @Override
  public NetworkChangeJobHandler getNetworkChangeJobHandler() {
    return networkChangeJobHandlerProvider.get();
  }

  @Override
  public TimeUtils getTimeUtils() {
    // Cached; queues, schedulers and job handlers that take timeUtilsProvider all receive this one
    // instance.
    return timeUtilsProvider.get();
  }

  @Override
  public EventBus getEventBus() {
    // Cached single EventBus, shared by ThreatFactorsManager, ArpChecker, PolicyUtils and the
    // threat-list retry handler.
    return eventBusProvider.get();
  }

  @Override
  public DeviceStateManager getDeviceStateManager() {
    // Cached; BluetoothReceiver and LocalServerImpl receive this same instance.
    return deviceStateManagerProvider.get();
  }

  @Override
  public IntegrityJobHandler getIntegrityJobHandler() {
    return integrityJobHandlerProvider.get();
  }

  @Override
  public OddUpdateManager getOddUpdateManager() {
    return oddUpdateManagerProvider.get();
  }

  @Override
  public PropertiesJobHandler getPropertiesJobHandler() {
    return propertiesJobHandlerProvider.get();
  }

  @Override
  public IRootDetection getRootDetection() {
    // Builds a new IRootDetection on every call instead of using rootDetectionProvider: it passes
    // a freshly constructed CommandExecutor and reads the persistence manager and tracker utils
    // straight from the holder, each of which throws NullPointerException with the
    // component-method message if the holder returns null.
    return RootDetectionFactory.provideRootDetection(coreModule, ContextFactory.provideContext(appModule),
        integrityCheckerProvider.get(),
        Preconditions.checkNotNull(componentHolder.persistenceManager(), "Cannot return null from a non-@Nullable component method"),
        commonUtilsProvider.get(),
        new CommandExecutor(),
        Preconditions.checkNotNull(componentHolder.trackerUtils(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public BasicThreatUtils getBasicThreatUtils() {
    // Cached; the first call builds it from the shared Database.
    return basicThreatUtilsProvider.get();
  }

  @Override
  public TelephonyManager getTelephonyManager() {
    // No caching here: each call asks the module again with a Context taken directly from
    // ContextFactory.
    return TelephonyManagerFactory.provideTelephonyManager(appModule, ContextFactory.provideContext(appModule));
  }

  @Override
  public WifiManager getWifiManager() {
    // Unlike the other system-service getters, this module method takes only the module and no
    // Context.
    return WifiManagerFactory.provideWifiManager(appModule);
  }

  @Override
  public CollectorRegistry getCollectorRegistry() {
    return collectorRegistryProvider.get();
  }

  @Override
  public NetworkCheckJobHandler getNetworkCheckJobHandler() {
    return networkCheckJobHandlerProvider.get();
  }

  @Override
  public ThreatsJobHandler getThreatsJobHandler() {
    // Cached; built from ThreatAlertManager, the persistence manager and job enqueue.
    return threatsJobHandlerProvider.get();
  }

  @Override
  public CleanupJobHandler getCleanupJobHandler() {
    return cleanupJobHandlerProvider.get();
  }

  @Override
  public AppScanScheduler getAppScanScheduler() {
    // Cached; ApkUpdateReceiver and AppManager reach this same scheduler.
    return appScanSchedulerProvider.get();
  }

  @Override
  public HttpClientWrapper getHttpClientWrapper() {
    // Cached; its builder comes from the uncached builder provider, but only once, since this
    // wrapper is built a single time.
    return httpClientWrapperProvider.get();
  }

  @Override
  public ThreatFactorsStore getThreatFactorsStore() {
    // Cached; threat evaluation, ODD retry, retry jobs and the threat-list handler all read the
    // same store.
    return threatFactorsStoreProvider.get();
  }

  @Override
  public ReportBuilder getReportBuilder() {
    return reportBuilderProvider.get();
  }

  @Override
  public NetworkUtils getNetworkUtils() {
    return networkUtilsProvider.get();
  }

  @Override
  public SharedPreferences getAppSharedPreferences() {
    // Calls AppSharedPreferencesFactory, a different module method from the one
    // getSharedPreferences and sharedPreferencesProvider use.
    return AppSharedPreferencesFactory.provideAppSharedPreferences(appModule, ContextFactory.provideContext(appModule));
  }

  @Override
  public RetryJobHandler getRetryJobHandler() {
    return retryJobHandlerProvider.get();
  }

  @Override
  public VPNSettingsProvider getVpnSettingsProvider() {
    // Cached; built from the persistence manager and AES256Cipher, so the first call also creates
    // OddEngine and OnDeviceDetection if they do not exist yet.
    return vpnSettingsProvider.get();
  }

  @Override
  public ConnectionStatusScheduler getConnectionStatusScheduler() {
    return connectionStatusSchedulerProvider.get();
  }

  @Override
  public IntegrityJobScheduler getIntegrityJobScheduler() {
    return integrityJobSchedulerProvider.get();
  }

  @Override
  public SendMessagesJobHandler getSendMessagesJobHandler() {
    return sendMessagesJobHandlerProvider.get();
  }

  @Override
  public OddDetectionManager getOddDetectionManager() {
    // Cached; ThreatFactorsManager, the ODD job handler, the ODD retry handler and LocalServerImpl
    // share it.
    return oddDetectionManagerProvider.get();
  }

  @Override
  public PendingMessageQueue getPendingMessageQueue() {
    return pendingMessageQueueProvider.get();
  }

  @Override
  public AppManager getAppManager() {
    // Cached; built from seven providers including the uncached AppUtils and AppDao providers.
    return appManagerProvider.get();
  }

  @Override
  public ArpUtils getArpUtils() {
    // Cached; built from the ArpDao provider, which itself is not cached.
    return arpUtilsProvider.get();
  }

  @Override
  public ThreatFactorsManager getThreatFactorsManager() {
    // Cached; its first construction pulls in the holder's threat-factors API method,
    // OddDetectionManager, IndicatorsCollector and ThreatFactorsStore.
    return threatFactorsManagerProvider.get();
  }

  @Override
  public ForegroundServiceUtils getForegroundServiceUtils() {
    return foregroundServiceUtilsProvider.get();
  }

  @Override
  public ConnectionStatusReporter getConnectionStatusReporter() {
    return connectionStatusReporterProvider.get();
  }

  @Override
  public RetryMessagesJobHandler getRetryMessagesJobHandler() {
    return retryMessagesJobHandlerProvider.get();
  }

  @Override
  public Context getContext() {
    // Calls the module method directly on every call; the same route contextProvider uses, without
    // a field in between.
    return ContextFactory.provideContext(appModule);
  }

  @Override
  public CommonUtils getCommonUtils() {
    return commonUtilsProvider.get();
  }

  @Override
  public EventMessageQueue getEventMessageQueue() {
    return eventMessageQueueProvider.get();
  }

  @Override
  public ThreatAlertManager getThreatAlertManager() {
    return threatAlertManagerProvider.get();
  }

  @Override
  public ThreatScanner getThreatScanner() {
    // Cached; PolicyUtils, LocalServerImpl and the threat-list retry handler all receive it.
    return threatScannerProvider.get();
  }

  @Override
  public AES256Cipher getAesCipher() {
    // Cached; built from OddEngine, so this getter can trigger OnDeviceDetection creation on first
    // use.
    return aesCipherProvider.get();
  }

  @Override
  public OddDetectionJobHandler getOddDetectionJobHandler() {
    return oddDetectionJobHandlerProvider.get();
  }

  @Override
  public AlarmManager getAlarmManager() {
    // AlarmManager has no provider field, so this getter is the only path to it in this class.
    return AlarmManagerFactory.provideAlarmManager(appModule, ContextFactory.provideContext(appModule));
  }

  @Override
  public OddUpdateJobHandler getOddUpdateJobHandler() {
    return oddUpdateJobHandlerProvider.get();
  }

  @Override
  public ConnectivityManager getConnectivityManager() {
    // Calls the module directly each time, separately from connectivityManagerProvider.
    return ConnectivityManagerFactory.provideConnectivityManager(appModule, ContextFactory.provideContext(appModule));
  }

  private void initialize(final AndroidModule appModuleParam, final CoreModule coreModuleParam,
      final AppComponent componentHolderParam) {
    // Holder-backed providers are created before the factories that take them, since a factory
    // given a still-null field would keep that null.
    this.jobEnqueueProvider = new JobEnqueueProvider(componentHolderParam);
    this.integrityJobSchedulerProvider = DoubleCheck.provider(IntegrityJobScheduler_Factory.create(jobEnqueueProvider));
    // Every Context-based system-service provider below is built from this provider, so it must be
    // assigned before them.
    this.contextProvider = ContextFactory.create(appModuleParam);
    this.connectivityManagerProvider = ConnectivityManagerFactory.create(appModuleParam, contextProvider);
    this.wifiManagerProvider = WifiManagerFactory.create(appModuleParam);
    this.persistenceManagerProvider = new PersistenceManagerProvider(componentHolderParam);
    this.telephonyManagerProvider = TelephonyManagerFactory.create(appModuleParam, contextProvider);
    this.trackerUtilsProvider = new TrackerUtilsProvider(componentHolderParam);
    // Cached so one OnDeviceDetection exists per component; it needs the Context and tracker-utils
    // providers assigned just above.
    this.onDeviceDetectionProvider = DoubleCheck.provider(OnDeviceDetectionFactory.create(appModuleParam, contextProvider, trackerUtilsProvider));
    this.oddEngineProvider = DoubleCheck.provider(OddEngine_Factory.create(onDeviceDetectionProvider));
    // AES256Cipher takes OddEngine, which takes OnDeviceDetection, so these three must be wired in
    // this order.
    this.aesCipherProvider = DoubleCheck.provider(AES256Cipher_Factory.create(oddEngineProvider));
    this.vpnSettingsProvider = DoubleCheck.provider(VPNSettingsProvider_Factory.create(persistenceManagerProvider, aesCipherProvider));
    this.packageManagerProvider = PackageManagerFactory.create(appModuleParam, contextProvider);
    this.commonUtilsProvider = DoubleCheck.provider(CommonUtils_Factory.create(contextProvider));
    // The base client is cached while the builder provider on the next line is not, so every
    // builder derives from one base instance.
    this.baseHttpClientProvider = DoubleCheck.provider(HttpClientFactory.create(coreModuleParam));
    this.httpClientBuilderProvider = HttpClientBuilderFactory.create(coreModuleParam, baseHttpClientProvider);
    // Utils and NetworkUtils depend on each other, so both are bound through delegates.
    this.networkUtilsProvider = new DelegateFactory<>();
    // With both placeholders in place, the HTTP clients below can capture them before any real
    // Utils or NetworkUtils exists; this class calls no get() while wiring, so the cycle is only
    // resolved at first use.
    this.utilsProvider = new DelegateFactory<>();
    this.httpNetworkProvider = HttpNetworkFactory.create(coreModuleParam, connectivityManagerProvider);
    // Captures both placeholders; if this client were fetched before the two setDelegate calls
    // below and read them, DelegateFactory would throw IllegalStateException.
    this.primaryHttpClientProvider = DoubleCheck.provider(PrimaryHttpClientFactory.create(coreModuleParam, httpClientBuilderProvider, networkUtilsProvider, utilsProvider, httpNetworkProvider));
    // Unlike the primary client, the secondary client and the wrapper below take only the Utils
    // placeholder, not NetworkUtils.
    this.secondaryHttpClientProvider = DoubleCheck.provider(SecondaryHttpClientFactory.create(coreModuleParam, httpClientBuilderProvider, utilsProvider, httpNetworkProvider));
    this.httpClientWrapperProvider = DoubleCheck.provider(HttpClientWrapperFactory.create(coreModuleParam, httpClientBuilderProvider, utilsProvider, httpNetworkProvider));
    // Cached single Database; the DAO providers that follow all depend on it being assigned here
    // first.
    this.databaseProvider = DoubleCheck.provider(Database_Factory.create(contextProvider, trackerUtilsProvider));
    // DAO providers are not wrapped in DoubleCheck; each get() asks the module method again with
    // the cached Database.
    this.arpDaoProvider = ArpDaoFactory.create(coreModuleParam, databaseProvider);
    this.arpUtilsProvider = DoubleCheck.provider(ArpUtils_Factory.create(arpDaoProvider));
    this.networkDaoProvider = NetworkDaoFactory.create(coreModuleParam, databaseProvider);
    this.locationManagerProvider = LocationManagerFactory.create(appModuleParam, contextProvider);
    // Cached; ArpChecker, WifiSecurityChecker and NetworkUtils take this provider.
    this.geoLocationUtilsProvider = DoubleCheck.provider(GeoLocationUtils_Factory.create(contextProvider, locationManagerProvider, persistenceManagerProvider));
    // Fills the NetworkUtils placeholder with a cached instance built from 13 providers, including
    // the primary and secondary clients that themselves hold this placeholder; that loop is the
    // cycle the placeholders exist for. A second setDelegate on the same placeholder throws
    // IllegalStateException.
    DelegateFactory.setDelegate(networkUtilsProvider,
        DoubleCheck.provider(NetworkUtils_Factory.create(primaryHttpClientProvider, secondaryHttpClientProvider, httpClientWrapperProvider, wifiManagerProvider, commonUtilsProvider, arpUtilsProvider, connectivityManagerProvider, networkDaoProvider, geoLocationUtilsProvider, persistenceManagerProvider, trackerUtilsProvider, httpClientBuilderProvider, httpNetworkProvider)));
    // Fills the Utils placeholder with an uncached factory taking nine providers; the NetworkUtils
    // provider it gets has its delegate set by now.
    DelegateFactory.setDelegate(utilsProvider, Utils_Factory.create(contextProvider, connectivityManagerProvider, wifiManagerProvider, persistenceManagerProvider, telephonyManagerProvider, vpnSettingsProvider, packageManagerProvider, commonUtilsProvider, networkUtilsProvider));
    this.networkReportBuilderProvider = DoubleCheck.provider(NetworkReportBuilder_Factory.create(utilsProvider, wifiManagerProvider, commonUtilsProvider));
    this.eventBusProvider = DoubleCheck.provider(EventBus_Factory.create());
    this.foregroundServiceUtilsProvider = DoubleCheck.provider(ForegroundServiceUtils_Factory.create());
    this.messageDaoProvider = MessageDaoFactory.create(coreModuleParam, databaseProvider);
    // MessageQueue and EventMessageQueue are separate cached objects even though both are built
    // from the same MessageDao and job enqueue providers.
    this.messageQueueProvider = DoubleCheck.provider(MessageQueue_Factory.create(messageDaoProvider, jobEnqueueProvider));
    this.timeUtilsProvider = DoubleCheck.provider(TimeUtils_Factory.create());
    // Not cached; AppManager receives this provider and asks it for AppUtils as needed.
    this.appUtilsProvider = AppUtils_Factory.create(contextProvider, packageManagerProvider);
    this.appDaoProvider = AppDaoFactory.create(coreModuleParam, databaseProvider);
    this.appScanSchedulerProvider = DoubleCheck.provider(AppScanScheduler_Factory.create(jobEnqueueProvider));
    // Cached; its scheduler comes from the cached AppScanScheduler assigned just above, so the two
    // must be wired in this order.
    this.appManagerProvider = DoubleCheck.provider(AppManager_Factory.create(persistenceManagerProvider, packageManagerProvider, utilsProvider, appUtilsProvider, contextProvider, appDaoProvider, appScanSchedulerProvider));
    this.eventMessageQueueProvider = DoubleCheck.provider(EventMessageQueue_Factory.create(messageDaoProvider, jobEnqueueProvider));
    this.pendingMessageDaoProvider = PendingMessageDaoFactory.create(coreModuleParam, databaseProvider);
    // Cached; NetworkChangeJobHandler, AppsJobHandler, RetryMessagesJobHandler and LocalServerImpl
    // share it.
    this.pendingMessageQueueProvider = DoubleCheck.provider(PendingMessageQueue_Factory.create(pendingMessageDaoProvider, jobEnqueueProvider));
    // The message sender comes from the holder; OddUpdateManager and RetryHandlerRegistry both
    // take it.
    this.messageSenderProvider = new MessageSenderProvider(componentHolderParam);
    this.oddUpdateManagerProvider = DoubleCheck.provider(OddUpdateManager_Factory.create(jobEnqueueProvider, eventMessageQueueProvider, persistenceManagerProvider, utilsProvider, messageSenderProvider, timeUtilsProvider));
    this.languageProviderProvider = DoubleCheck.provider(LanguageProvider_Factory.create());
    this.localizationUtilsProvider = DoubleCheck.provider(LocalizationUtils_Factory.create(contextProvider));
    DoubleCheck.provider(LocalizedStrings_Factory.create(languageProviderProvider, localizationUtilsProvider));
    this.propertyDaoProvider = PropertyDaoFactory.create(coreModuleParam, databaseProvider);
    // Cached; built on the uncached PropertyDao provider plus the persistence manager, job
    // enqueue, MessageQueue and TimeUtils.
    this.deviceStateManagerProvider = DoubleCheck.provider(DeviceStateManager_Factory.create(persistenceManagerProvider, propertyDaoProvider, jobEnqueueProvider, messageQueueProvider, timeUtilsProvider));
    DoubleCheck.provider(ScannedAppsUtils_Factory.create(databaseProvider, persistenceManagerProvider));
    this.basicThreatUtilsProvider = DoubleCheck.provider(BasicThreatUtils_Factory.create(databaseProvider));
    // From here on, several holder-backed providers are created just before the first factory that
    // needs them.
    this.httpClientProvider = new HttpClientProvider(componentHolderParam);
    this.secondaryHttpClientBuilderProvider = SecondaryHttpClientBuilderFactory.create(coreModuleParam, httpClientBuilderProvider);
    // Not cached; each get() builds an executor with a builder from the secondary builder
    // provider.
    this.httpRequestExecutorProvider = HttpRequestExecutorFactory.create(coreModuleParam, secondaryHttpClientBuilderProvider, persistenceManagerProvider, networkUtilsProvider, utilsProvider, httpNetworkProvider);
    this.localServerServiceProvider = new LocalServerServiceProvider(componentHolderParam);
    this.fileStoreProvider = new FileStoreProvider(componentHolderParam);
    this.serverConfigProvider = new ServerConfigProvider(componentHolderParam);
    // Cached; ten providers, three of them backed by the holder (the IHttpClient, local server
    // service, file store and server config providers all forward to it).
    this.serverCommunicatorProvider = DoubleCheck.provider(ServerCommunicator_Factory.create(httpClientProvider, httpRequestExecutorProvider, messageDaoProvider, utilsProvider, eventMessageQueueProvider, localServerServiceProvider, fileStoreProvider, timeUtilsProvider, serverConfigProvider, networkUtilsProvider));
    this.sharedPreferencesProvider = SharedPreferencesFactory.create(appModuleParam, contextProvider);
    DoubleCheck.provider(EncryptedPreferences_Factory.create(sharedPreferencesProvider, aesCipherProvider));
    this.externalServiceProvider = new ExternalServiceProvider(componentHolderParam);
    // Cached; takes the holder's external service of type b.b.a.a along with DeviceStateManager
    // and NetworkUtils.
    this.networkProtectionManagerProvider = DoubleCheck.provider(NetworkProtectionManager_Factory.create(persistenceManagerProvider, deviceStateManagerProvider, networkUtilsProvider, jobEnqueueProvider, externalServiceProvider, foregroundServiceUtilsProvider, utilsProvider));
    this.bluetoothStateHandlerProvider = DoubleCheck.provider(BluetoothStateHandler_Factory.create(contextProvider, utilsProvider, persistenceManagerProvider));
    this.statisticsJobSchedulerProvider = DoubleCheck.provider(StatisticsJobScheduler_Factory.create(jobEnqueueProvider));
    this.clientApiMethodUtilProvider = new ClientApiMethodUtilProvider(componentHolderParam);
    // Cached; built from eight providers including the holder's IClientApiMethodUtil.
    this.oddDetectionManagerProvider = DoubleCheck.provider(OddDetectionManager_Factory.create(jobEnqueueProvider, eventMessageQueueProvider, persistenceManagerProvider, commonUtilsProvider, timeUtilsProvider, onDeviceDetectionProvider, trackerUtilsProvider, clientApiMethodUtilProvider));
    this.connectionStatusSchedulerProvider = DoubleCheck.provider(ConnectionStatusScheduler_Factory.create(persistenceManagerProvider, jobEnqueueProvider));
    this.propertiesJobSchedulerProvider = DoubleCheck.provider(PropertiesJobScheduler_Factory.create(eventMessageQueueProvider, utilsProvider, jobEnqueueProvider, persistenceManagerProvider, timeUtilsProvider));
    this.threatDaoProvider = ThreatDaoFactory.create(coreModuleParam, databaseProvider);
    // Consumers such as ThreatEvaluator and the retry handlers get this holder-backed
    // IPolicyUtils, not the PolicyUtils built in initialize2.
    this.iPolicyUtilsProvider = new PolicyUtilsProvider(componentHolderParam);
    this.factorDaoProvider = FactorDaoFactory.create(coreModuleParam, databaseProvider);
    // Cached store built from the factor and threat DAO providers.
    this.threatFactorsStoreProvider = DoubleCheck.provider(ThreatFactorsStore_Factory.create(factorDaoProvider, persistenceManagerProvider, threatDaoProvider));
    this.threatFactorsServerApiMethodProvider = new ThreatFactorsServerApiMethodProvider(componentHolderParam);
    // The four generator providers here are not cached; IndicatorsCollector, on the next lines,
    // is.
    this.appSetupTimesIndicatorGeneratorProvider = AppSetupTimesIndicatorGenerator_Factory.create(appManagerProvider);
    this.installationSourceIndicatorGeneratorProvider = InstallationSourceIndicatorGenerator_Factory.create(appManagerProvider);
    this.deviceLocaleIndicatorGeneratorProvider = DeviceLocaleIndicatorGenerator_Factory.create(localizationUtilsProvider);
    this.devicePropertiesIndicatorGeneratorProvider = DevicePropertiesIndicatorGenerator_Factory.create(persistenceManagerProvider);
    // The installation-path generator factory is created inline and not kept in a field.
    this.indicatorsCollectorProvider = DoubleCheck.provider(IndicatorsCollector_Factory.create(utilsProvider, appSetupTimesIndicatorGeneratorProvider,
        InstallationPathIndicatorGenerator_Factory.create(), installationSourceIndicatorGeneratorProvider, deviceLocaleIndicatorGeneratorProvider, devicePropertiesIndicatorGeneratorProvider));
    // Cached; takes seven providers, among them OddDetectionManager and IndicatorsCollector wired
    // above.
    this.threatFactorsManagerProvider = DoubleCheck.provider(ThreatFactorsManager_Factory.create(eventBusProvider, persistenceManagerProvider, threatFactorsServerApiMethodProvider, oddDetectionManagerProvider, trackerUtilsProvider, indicatorsCollectorProvider, threatFactorsStoreProvider));
    // Cached; reads ThreatFactorsManager and ThreatFactorsStore, so both must be assigned before
    // this line.
    this.threatEvaluatorProvider = DoubleCheck.provider(ThreatEvaluator_Factory.create(contextProvider, utilsProvider, threatDaoProvider, appManagerProvider, iPolicyUtilsProvider, threatFactorsStoreProvider, threatFactorsManagerProvider));
    this.threatNotifierProvider = new ThreatNotifierProvider(componentHolderParam);
    this.notificationHelperUtilProvider = new NotificationHelperUtilProvider(componentHolderParam);
    // Cached; combines ThreatEvaluator with the holder's threat notifier and notification helper.
    this.threatAlertManagerProvider = DoubleCheck.provider(ThreatAlertManager_Factory.create(threatEvaluatorProvider, threatNotifierProvider, jobEnqueueProvider, notificationHelperUtilProvider, persistenceManagerProvider, localServerServiceProvider));
    DoubleCheck.provider(ThreatFactorsServerApiMethod_Factory.create(clientApiMethodUtilProvider, trackerUtilsProvider));
    DoubleCheck.provider(ClientApiMethodUtil_Factory.create(contextProvider, utilsProvider, persistenceManagerProvider, ApiMethodHelper_Factory.create(), serverCommunicatorProvider, vpnSettingsProvider, trackerUtilsProvider));
    // Cached; RootDetectionRetryHandler takes it in initialize2.
    this.connectionStatusReporterProvider = DoubleCheck.provider(ConnectionStatusReporter_Factory.create(persistenceManagerProvider, localServerServiceProvider));
    this.oddScannerProvider = DoubleCheck.provider(OddScanner_Factory.create(oddEngineProvider));
    // Cached; its OddScanner shares the same cached OddEngine as AES256Cipher.
    this.integrityCheckerProvider = DoubleCheck.provider(IntegrityChecker_Factory.create(contextProvider, persistenceManagerProvider, utilsProvider, oddScannerProvider));
    // Not cached; each get() asks MitmUtilsFactory again, handing it a new CommandExecutor factory
    // created here.
    this.mitmUtilsProvider = MitmUtilsFactory.create(coreModuleParam, integrityCheckerProvider, networkUtilsProvider,
        connectivityManagerProvider, CommandExecutor_Factory.create());
    this.reportBuilderProvider = DoubleCheck.provider(ReportBuilder_Factory.create());
    this.wifiInfoProviderProvider = new WifiInfoProviderProvider(componentHolderParam);
    // Not cached; ArpChecker and WifiSecurityChecker are rebuilt on each get() and passed only to
    // NetworkCheckJobHandler.
    this.arpCheckerProvider = ArpChecker_Factory.create(wifiManagerProvider, utilsProvider, arpUtilsProvider, persistenceManagerProvider, networkUtilsProvider, eventBusProvider, geoLocationUtilsProvider);
    this.wifiSecurityCheckerProvider = WifiSecurityChecker_Factory.create(persistenceManagerProvider, geoLocationUtilsProvider, networkUtilsProvider, wifiManagerProvider,
        utilsProvider);
    // Cached; the handler takes ten providers covering network protection, MITM, ARP and Wi-Fi
    // checks and integrity.
    this.networkCheckJobHandlerProvider = DoubleCheck.provider(NetworkCheckJobHandler_Factory.create(persistenceManagerProvider, networkProtectionManagerProvider, networkUtilsProvider, mitmUtilsProvider, reportBuilderProvider, wifiInfoProviderProvider, arpCheckerProvider, wifiSecurityCheckerProvider, integrityCheckerProvider, localServerServiceProvider));
    // Cached; takes twelve providers, including both the event and pending message queues.
    this.networkChangeJobHandlerProvider = DoubleCheck.provider(NetworkChangeJobHandler_Factory.create(utilsProvider, persistenceManagerProvider, networkUtilsProvider, connectivityManagerProvider, networkProtectionManagerProvider, eventMessageQueueProvider, pendingMessageQueueProvider, networkReportBuilderProvider, jobEnqueueProvider, localServerServiceProvider, wifiInfoProviderProvider, wifiManagerProvider));
    this.queueJobHandlerProvider = DoubleCheck.provider(QueueJobHandler_Factory.create(messageQueueProvider, timeUtilsProvider));
    this.cleanupJobHandlerProvider = DoubleCheck.provider(CleanupJobHandler_Factory.create(eventMessageQueueProvider, timeUtilsProvider));
    this.customTasksProvider = new CustomTasksProvider(componentHolderParam);
    // Not cached; initialize2 reads this field, so it must be assigned before initialize2 runs.
    this.customTaskSchedulerProvider = CustomTaskScheduler_Factory.create(jobEnqueueProvider, customTasksProvider);
  }

  private void initialize2(final AndroidModule appModuleParam, final CoreModule coreModuleParam,
      final AppComponent componentHolderParam) {
    // Reads customTaskSchedulerProvider assigned at the end of initialize, which is why
    // initialize2 must follow it.
    this.customTaskJobHandlerProvider = DoubleCheck.provider(CustomTaskJobHandler_Factory.create(customTaskSchedulerProvider));
    DoubleCheck.provider(AppListClientApiMethod_Factory.create(clientApiMethodUtilProvider));
    this.collectorRegistryProvider = DoubleCheck.provider(CollectorRegistry_Factory.create());
    // Resources and AssetManager are not cached; only AssetLoader at the end of this chain is.
    this.resourcesProvider = ResourcesFactory.create(appModuleParam, contextProvider);
    this.assetManagerProvider = AssetManagerFactory.create(appModuleParam, resourcesProvider);
    this.assetLoaderProvider = DoubleCheck.provider(AssetLoader_Factory.create(assetManagerProvider));
    DoubleCheck.provider(GetServerDetectedAttributesApiMethod_Factory.create(clientApiMethodUtilProvider));
    this.threatUtilsProvider = new ThreatUtilsProvider(componentHolderParam);
    // Cached; built with the holder's IThreatUtils, the persistence manager, Utils, Context and
    // PackageManager.
    this.threatScannerProvider = DoubleCheck.provider(ThreatScanner_Factory.create(persistenceManagerProvider, utilsProvider, threatUtilsProvider, contextProvider, packageManagerProvider));
    this.jobMonitorProvider = new JobMonitorProvider(componentHolderParam);
    // Not cached; the threat-list handler takes eleven providers, including the holder's
    // JobMonitor and threat notifier.
    this.threatListRetrySendMsgHandlerProvider = ThreatListRetrySendMsgHandler_Factory.create(utilsProvider,
        threatScannerProvider, persistenceManagerProvider, jobMonitorProvider, iPolicyUtilsProvider, threatFactorsManagerProvider, threatFactorsStoreProvider, reportBuilderProvider, jobEnqueueProvider, threatNotifierProvider, eventBusProvider);
    // Not cached; each ThreatListRetryJob gets the uncached handler provider above.
    this.threatListRetryJobProvider = ThreatListRetryJob_Factory.create(threatListRetrySendMsgHandlerProvider);
    // Cached; takes the threat-list retry job provider together with the pending-message DAO and
    // queue.
    this.retryMessagesJobHandlerProvider = DoubleCheck.provider(RetryMessagesJobHandler_Factory.create(utilsProvider, pendingMessageDaoProvider, threatListRetryJobProvider, fileStoreProvider, pendingMessageQueueProvider));
    this.oddUpdateJobHandlerProvider = DoubleCheck.provider(OddUpdateJobHandler_Factory.create(oddUpdateManagerProvider));
    this.oddDetectionJobHandlerProvider = DoubleCheck.provider(OddDetectionJobHandler_Factory.create(oddDetectionManagerProvider));
    DoubleCheck.provider(SecurityHelper_Factory.create());
    // Cached; IntegrityChecker from initialize is shared with NetworkCheckJobHandler.
    this.integrityJobHandlerProvider = DoubleCheck.provider(IntegrityJobHandler_Factory.create(integrityCheckerProvider, localServerServiceProvider));
    // Cached; wraps the shared PropertiesJobScheduler from initialize.
    this.propertiesJobHandlerProvider = DoubleCheck.provider(PropertiesJobHandler_Factory.create(propertiesJobSchedulerProvider));
    DoubleCheck.provider(StatisticsJobHandler_Factory.create(contextProvider, persistenceManagerProvider, fileStoreProvider, serverCommunicatorProvider, vpnSettingsProvider, utilsProvider, commonUtilsProvider, jobEnqueueProvider));
    DoubleCheck.provider(DeviceStatisticsUtils_Factory.create(vpnSettingsProvider, utilsProvider, serverCommunicatorProvider, persistenceManagerProvider));
    this.handlerProvider = HandlerFactory.create(coreModuleParam);
    DoubleCheck.provider(AppUpdateMonitor_Factory.create(persistenceManagerProvider, handlerProvider));
    // Cached; ThreatAlertManager must already be wired, which it is from initialize.
    this.threatsJobHandlerProvider = DoubleCheck.provider(ThreatsJobHandler_Factory.create(threatAlertManagerProvider, persistenceManagerProvider, jobEnqueueProvider));
    DoubleCheck.provider(AlternateHttpClientFactory.create(coreModuleParam, secondaryHttpClientBuilderProvider, networkUtilsProvider, utilsProvider, httpNetworkProvider));
    // Not cached; built from ServerCommunicator and VPN settings, and consumed by
    // RetryHandlerRegistry.
    this.generalRetrySendMsgHandlerProvider = GeneralRetrySendMsgHandler_Factory.create(serverCommunicatorProvider, vpnSettingsProvider);
    this.propertyCollectorsProvider = new PropertyCollectorsProvider(componentHolderParam);
    // Not cached; twelve providers, ending with the holder's property collectors list.
    this.propertiesRetrySendMsgHandlerProvider = PropertiesRetrySendMsgHandler_Factory.create(utilsProvider, timeUtilsProvider, assetLoaderProvider, propertyDaoProvider, eventMessageQueueProvider, iPolicyUtilsProvider, threatNotifierProvider, reportBuilderProvider, commonUtilsProvider, persistenceManagerProvider, localServerServiceProvider, propertyCollectorsProvider);
    // Not cached; gets its own CommandExecutor factory, separate from the one MitmUtils receives.
    this.rootDetectionProvider = RootDetectionFactory.create(coreModuleParam, contextProvider, integrityCheckerProvider, persistenceManagerProvider, commonUtilsProvider,
        CommandExecutor_Factory.create(), trackerUtilsProvider);
    // Not cached; thirteen providers, including the root-detection and connection-status providers
    // assigned above.
    this.rootDetectionRetryHandlerProvider = RootDetectionRetryHandler_Factory.create(utilsProvider, timeUtilsProvider, assetLoaderProvider, propertyDaoProvider, eventMessageQueueProvider, iPolicyUtilsProvider, threatNotifierProvider, reportBuilderProvider, commonUtilsProvider, persistenceManagerProvider, localServerServiceProvider, rootDetectionProvider, connectionStatusReporterProvider);
    // Not cached; ODD retry uses OddDetectionManager and ThreatFactorsStore from initialize.
    this.oddRetrySendMsgHandlerProvider = ODDRetrySendMsgHandler_Factory.create(oddDetectionManagerProvider,
        persistenceManagerProvider, threatFactorsStoreProvider, localServerServiceProvider);
    // Registry over five retry handlers plus the message sender and persistence manager; every
    // handler provider it takes must be assigned above this line.
    this.retryHandlerRegistryProvider = RetryHandlerRegistry_Factory.create(generalRetrySendMsgHandlerProvider, threatListRetrySendMsgHandlerProvider, propertiesRetrySendMsgHandlerProvider, rootDetectionRetryHandlerProvider, messageSenderProvider, oddRetrySendMsgHandlerProvider, persistenceManagerProvider);
    this.appInstallListenerProvider = new AppInstallListenerProvider(componentHolderParam);
    // Cached; combines the holder's AppInstallListener with AppScanScheduler and the uncached
    // Handler provider.
    this.appChangeHandlerProvider = DoubleCheck.provider(AppChangeHandler_Factory.create(persistenceManagerProvider, appInstallListenerProvider, appScanSchedulerProvider, handlerProvider));
    // Cached; takes ten providers, including the uncached RetryHandlerRegistry provider.
    this.appsJobHandlerProvider = DoubleCheck.provider(AppsJobHandler_Factory.create(appManagerProvider, utilsProvider, reportBuilderProvider, persistenceManagerProvider, eventMessageQueueProvider, pendingMessageQueueProvider, retryHandlerRegistryProvider, appChangeHandlerProvider, notificationHelperUtilProvider, timeUtilsProvider));
    // Cached; shares the retry registry provider with AppsJobHandler and reads the holder's
    // JobMonitor.
    this.retryJobHandlerProvider = DoubleCheck.provider(RetryJobHandler_Factory.create(retryHandlerRegistryProvider, jobMonitorProvider, utilsProvider, threatFactorsManagerProvider, threatFactorsStoreProvider));
    this.messageUploaderProvider = new MessageUploaderProvider(componentHolderParam);
    // Cached; SendMessagesJobHandler and ClearMessagesJobHandler both take the holder-backed
    // MessageUploader provider.
    this.sendMessagesJobHandlerProvider = DoubleCheck.provider(SendMessagesJobHandler_Factory.create(utilsProvider, messageDaoProvider, messageUploaderProvider, fileStoreProvider, eventMessageQueueProvider, reportBuilderProvider));
    this.clearMessagesJobHandlerProvider = DoubleCheck.provider(ClearMessagesJobHandler_Factory.create(messageDaoProvider, messageUploaderProvider));
    DoubleCheck.provider(FallbackHttpClientFactory.create(coreModuleParam, secondaryHttpClientBuilderProvider, networkUtilsProvider, utilsProvider, httpNetworkProvider));
    // Reads providers from both initialize methods, so it can only be wired once both have
    // assigned their fields.
    this.localServerImplProvider = DoubleCheck.provider(LocalServerImpl_Factory.create(contextProvider, persistenceManagerProvider, appManagerProvider, deviceStateManagerProvider, eventMessageQueueProvider, pendingMessageQueueProvider, utilsProvider, oddUpdateManagerProvider, propertiesJobSchedulerProvider, oddDetectionManagerProvider, networkProtectionManagerProvider, connectionStatusSchedulerProvider, messageQueueProvider,
        statisticsJobSchedulerProvider, customTaskSchedulerProvider, bluetoothStateHandlerProvider, threatScannerProvider));
    // The four policy DAO providers are not cached; each asks the module again with the shared
    // Database.
    this.policyDaoProvider = PolicyDaoFactory.create(coreModuleParam, databaseProvider);
    this.policyItemDaoProvider = PolicyItemDaoFactory.create(coreModuleParam, databaseProvider);
    this.policyRuleDaoProvider = PolicyRuleDaoFactory.create(coreModuleParam, databaseProvider);
    this.policySettingDaoProvider = PolicySettingDaoFactory.create(coreModuleParam, databaseProvider);
    // Cached; built from the four policy DAOs, EventBus, ThreatScanner, BasicThreatUtils and
    // Utils.
    this.policyUtilsProvider = DoubleCheck.provider(PolicyUtils_Factory.create(policyDaoProvider, policyItemDaoProvider, policyRuleDaoProvider, policySettingDaoProvider, eventBusProvider, threatScannerProvider, basicThreatUtilsProvider, utilsProvider));
    this.deviceConfigurationManagerProvider = DoubleCheck.provider(DeviceConfigurationManager_Factory.create(jobEnqueueProvider, persistenceManagerProvider, utilsProvider));
    // Cached; ConnectivityChangeReceiver receives this one instance.
    this.networkChangeBulkDetectorProvider = DoubleCheck.provider(NetworkChangeBulkDetector_Factory.create(jobEnqueueProvider, localServerServiceProvider));
  }

  @Override
  public ThreatDao getThreatDao() {
    // Like getPropertyDao, this calls the module directly each time, passing the single cached
    // Database.
    return ThreatDaoFactory.provideThreatDao(coreModule, databaseProvider.get());
  }

  @Override
  public OddEngine getOddEngine() {
    // Cached; the same engine backs AES256Cipher and OddScanner.
    return oddEngineProvider.get();
  }

  @Override
  public AppsJobHandler getAppsJobHandler() {
    // Cached; its first construction builds the uncached RetryHandlerRegistry with all its retry
    // handlers.
    return appsJobHandlerProvider.get();
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    // Uses SharedPreferencesFactory, the same method as sharedPreferencesProvider, not the
    // app-preferences method used by getAppSharedPreferences.
    return SharedPreferencesFactory.provideSharedPreferences(appModule, ContextFactory.provideContext(appModule));
  }

  @Override
  public PackageManager getPackageManager() {
    // Calls the module directly each time with a Context from ContextFactory.
    return PackageManagerFactory.providePackageManager(appModule, ContextFactory.provideContext(appModule));
  }

  @Override
  public PolicyUtils getPolicyUtils() {
    // Returns the PolicyUtils built in initialize2, not the holder-backed IPolicyUtils.
    return policyUtilsProvider.get();
  }

  @Override
  public ServiceComponent serviceComponent(ServiceModule serviceModule) {
    Preconditions.checkNotNull(serviceModule);
    // Each call returns a new subcomponent, but all of them read providers and the holder from
    // this same outer instance.
    return new ServiceComponentImpl(serviceModule);
  }

  @Override
  public ReceiverComponent receiverComponent(ReceiverModule receiverModule) {
    // Same null check; ReceiverComponentImpl does not store the module either.
    Preconditions.checkNotNull(receiverModule);
    return new ReceiverComponentImpl(receiverModule);
  }

  @Override
  public WorkerComponent workerComponent(WorkerModule workerModule) {
    // Same null check; WorkerComponentImpl likewise does not store the module.
    Preconditions.checkNotNull(workerModule);
    return new WorkerComponentImpl(workerModule);
  }

  /**
   * Inner, not static, so it reaches the outer component's holder through AppComponentImpl.this.
   */
  private final class WorkerComponentImpl implements WorkerComponent {
    /**
     * Reads the job handler factory from the holder on every injection, so workers get whatever
     * the holder returns at that moment; a null result throws NullPointerException.
     */
    private BaseWorker injectBaseWorkerMembers(BaseWorker worker) {
      BaseWorker_MembersInjector.injectMJobHandlerFactory(worker,
          Preconditions.checkNotNull(AppComponentImpl.this.componentHolder.jobHandlerFactory(),
          "Cannot return null from a non-@Nullable component method"));
      return worker;
    }

    @Override
    public void injectBaseWorker(BaseWorker worker) {
      injectBaseWorkerMembers(worker);
    }

    /**
     * The module is accepted but not used.
     */
    private WorkerComponentImpl(WorkerModule workerModule) {}
  }

  /**
   * Inner class; its injectors mix holder lookups with this component's cached singletons.
   */
  private final class ReceiverComponentImpl implements ReceiverComponent {
    /**
     * The job monitor, persistence manager, local server service and Wi-Fi info come from the
     * holder on each injection; AppChangeHandler and AppScanScheduler are the cached instances of
     * this component, so every receiver shares them.
     */
    private ApkUpdateReceiver injectApkUpdateReceiverMembers(ApkUpdateReceiver receiver) {
      ApkUpdateReceiver_MembersInjector.injectJobMonitor(receiver,
          Preconditions.checkNotNull(AppComponentImpl.this.componentHolder.jobMonitor(),
          "Cannot return null from a non-@Nullable component method"));
      ApkUpdateReceiver_MembersInjector.injectAppChangeHandler(receiver,
          AppComponentImpl.this.appChangeHandlerProvider.get());
      ApkUpdateReceiver_MembersInjector.injectPersistenceManager(receiver,
          Preconditions.checkNotNull(AppComponentImpl.this.componentHolder.persistenceManager(),
          "Cannot return null from a non-@Nullable component method"));
      ApkUpdateReceiver_MembersInjector.injectAppScanScheduler(receiver, AppComponentImpl.this.appScanSchedulerProvider.get());
      ApkUpdateReceiver_MembersInjector.injectLocalServerService(receiver,
          Preconditions.checkNotNull(AppComponentImpl.this.componentHolder.localServerService(),
          "Cannot return null from a non-@Nullable component method"));
      ApkUpdateReceiver_MembersInjector.injectWifiInfoProvider(receiver,
          Preconditions.checkNotNull(AppComponentImpl.this.componentHolder.wifiInfoProvider(),
          "Cannot return null from a non-@Nullable component method"));
      return receiver;
    }

    @Override
    public void injectApkUpdateReceiver(ApkUpdateReceiver receiver) {
      injectApkUpdateReceiverMembers(receiver);
    }

    /**
     * The module is accepted but not used.
     */
    private ReceiverComponentImpl(ReceiverModule receiverModule) {}

    @Override
    public void injectBluetoothReceiver(BluetoothReceiver receiver) {
      injectBluetoothReceiverMembers(receiver);
    }

    @Override
    public void injectConnectivityChangeReceiver(ConnectivityChangeReceiver receiver) {
      injectConnectivityChangeReceiverMembers(receiver);
    }

    /**
     * The persistence manager comes from the holder; DeviceStateManager and BluetoothStateHandler
     * are the component's cached instances.
     */
    private BluetoothReceiver injectBluetoothReceiverMembers(BluetoothReceiver receiver) {
      BluetoothReceiver_MembersInjector.injectPersistenceManager(receiver,
          Preconditions.checkNotNull(AppComponentImpl.this.componentHolder.persistenceManager(),
          "Cannot return null from a non-@Nullable component method"));
      BluetoothReceiver_MembersInjector.injectDeviceStateManager(receiver, AppComponentImpl.this.deviceStateManagerProvider.get());
      BluetoothReceiver_MembersInjector.injectBluetoothStateHandler(receiver, AppComponentImpl.this.bluetoothStateHandlerProvider.get());
      return receiver;
    }

    /**
     * Sets one field: the cached NetworkChangeBulkDetector, the same for every receiver injected.
     */
    private ConnectivityChangeReceiver injectConnectivityChangeReceiverMembers(ConnectivityChangeReceiver receiver) {
      ConnectivityChangeReceiver_MembersInjector.injectNetworkChangeBulkDetector(receiver, AppComponentImpl.this.networkChangeBulkDetectorProvider.get());
      return receiver;
    }
  }

  /**
   * Inner class; both injected values are taken from the outer holder, not from the provider
   * fields.
   */
  private final class ServiceComponentImpl implements ServiceComponent {
    /**
     * Job handler factory and job enqueue are read from the holder on every injection; a null from
     * either throws NullPointerException with the component-method message.
     */
    private BaseService injectBaseServiceMembers(BaseService service) {
      BaseService_MembersInjector.injectJobHandlerFactory(service,
          Preconditions.checkNotNull(AppComponentImpl.this.componentHolder.jobHandlerFactory(),
          "Cannot return null from a non-@Nullable component method"));
      BaseService_MembersInjector.injectJobEnqueue(service,
          Preconditions.checkNotNull(AppComponentImpl.this.componentHolder.jobEnqueue(),
          "Cannot return null from a non-@Nullable component method"));
      return service;
    }

    @Override
    public void injectBaseService(BaseService service) {
      injectBaseServiceMembers(service);
    }

    /**
     * The module is accepted but not used.
     */
    private ServiceComponentImpl(ServiceModule serviceModule) {}
  }

  /**
   * Forwards to the holder for MessageUploader on every get(); SendMessagesJobHandler and
   * ClearMessagesJobHandler take it.
   */
  private static class MessageUploaderProvider implements Provider<MessageUploader> {
    private final AppComponent componentHolder;

    MessageUploaderProvider(AppComponent componentHolder) {
      this.componentHolder = componentHolder;
    }

    @Override
    public MessageUploader get() {
      return Preconditions.checkNotNull(componentHolder.messageUploader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to the holder for AppInstallListener; only AppChangeHandler receives it here.
   */
  private static class AppInstallListenerProvider implements Provider<AppInstallListener> {
    private final AppComponent componentHolder;

    AppInstallListenerProvider(AppComponent componentHolder) {
      this.componentHolder = componentHolder;
    }

    @Override
    public AppInstallListener get() {
      return Preconditions.checkNotNull(componentHolder.appInstallListener(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to the holder for the property collector list each time it is asked.
   */
  private static class PropertyCollectorsProvider implements Provider<List<PropertyCollector>> {
    private final AppComponent componentHolder;

    PropertyCollectorsProvider(AppComponent componentHolder) {
      this.componentHolder = componentHolder;
    }

    @Override
    public List<PropertyCollector> get() {
      return Preconditions.checkNotNull(componentHolder.propertyCollectors(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to the holder for JobMonitor; the threat-list retry handler and RetryJobHandler take
   * it, while ApkUpdateReceiver calls the holder directly.
   */
  private static class JobMonitorProvider implements Provider<JobMonitor> {
    private final AppComponent componentHolder;

    JobMonitorProvider(AppComponent componentHolder) {
      this.componentHolder = componentHolder;
    }

    @Override
    public JobMonitor get() {
      return Preconditions.checkNotNull(componentHolder.jobMonitor(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to the holder for IThreatUtils; ThreatScanner takes it.
   */
  private static class ThreatUtilsProvider implements Provider<IThreatUtils> {
    private final AppComponent componentHolder;

    ThreatUtilsProvider(AppComponent componentHolder) {
      this.componentHolder = componentHolder;
    }

    @Override
    public IThreatUtils get() {
      return Preconditions.checkNotNull(componentHolder.threatUtils(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to the holder for the custom task list each time it is asked.
   */
  private static class CustomTasksProvider implements Provider<List<CustomTask>> {
    private final AppComponent componentHolder;

    CustomTasksProvider(AppComponent componentHolder) {
      this.componentHolder = componentHolder;
    }

    @Override
    public List<CustomTask> get() {
      return Preconditions.checkNotNull(componentHolder.customTasks(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to the holder for WifiInfoProvider; network check and change job handlers take it.
   */
  private static class WifiInfoProviderProvider implements Provider<WifiInfoProvider> {
    private final AppComponent componentHolder;

    WifiInfoProviderProvider(AppComponent componentHolder) {
      this.componentHolder = componentHolder;
    }

    @Override
    public WifiInfoProvider get() {
      return Preconditions.checkNotNull(componentHolder.wifiInfoProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to the holder for the notification helper; ThreatAlertManager and AppsJobHandler take
   * it.
   */
  private static class NotificationHelperUtilProvider implements Provider<INotificationHelperUtil> {
    private final AppComponent componentHolder;

    NotificationHelperUtilProvider(AppComponent componentHolder) {
      this.componentHolder = componentHolder;
    }

    @Override
    public INotificationHelperUtil get() {
      return Preconditions.checkNotNull(componentHolder.notificationHelperUtil(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to the holder for ThreatNotifier; ThreatAlertManager and three retry handlers take
   * it.
   */
  private static class ThreatNotifierProvider implements Provider<ThreatNotifier> {
    private final AppComponent componentHolder;

    ThreatNotifierProvider(AppComponent componentHolder) {
      this.componentHolder = componentHolder;
    }

    @Override
    public ThreatNotifier get() {
      return Preconditions.checkNotNull(componentHolder.threatNotifier(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to the holder; ThreatFactorsManager takes it.
   */
  private static class ThreatFactorsServerApiMethodProvider implements Provider<IThreatFactorsServerApiMethod> {
    private final AppComponent componentHolder;

    ThreatFactorsServerApiMethodProvider(AppComponent componentHolder) {
      this.componentHolder = componentHolder;
    }

    @Override
    public IThreatFactorsServerApiMethod get() {
      return Preconditions.checkNotNull(componentHolder.threatFactorsServerApiMethod(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to the holder for IPolicyUtils; not related to the PolicyUtils built by this class.
   */
  private static class PolicyUtilsProvider implements Provider<IPolicyUtils> {
    private final AppComponent componentHolder;

    PolicyUtilsProvider(AppComponent componentHolder) {
      this.componentHolder = componentHolder;
    }

    @Override
    public IPolicyUtils get() {
      return Preconditions.checkNotNull(componentHolder.policyUtils(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to the holder for IClientApiMethodUtil; OddDetectionManager takes it.
   */
  private static class ClientApiMethodUtilProvider implements Provider<IClientApiMethodUtil> {
    private final AppComponent componentHolder;

    ClientApiMethodUtilProvider(AppComponent componentHolder) {
      this.componentHolder = componentHolder;
    }

    @Override
    public IClientApiMethodUtil get() {
      return Preconditions.checkNotNull(componentHolder.clientApiMethodUtil(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to the holder for b.b.a.a; NetworkProtectionManager takes it.
   */
  private static class ExternalServiceProvider implements Provider<b.b.a.a> {
    private final AppComponent componentHolder;

    ExternalServiceProvider(AppComponent componentHolder) {
      this.componentHolder = componentHolder;
    }

    @Override
    public b.b.a.a get() {
      return Preconditions.checkNotNull(componentHolder.externalService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to the holder for ServerConfig; only ServerCommunicator takes it.
   */
  private static class ServerConfigProvider implements Provider<ServerConfig> {
    private final AppComponent componentHolder;

    ServerConfigProvider(AppComponent componentHolder) {
      this.componentHolder = componentHolder;
    }

    @Override
    public ServerConfig get() {
      return Preconditions.checkNotNull(componentHolder.serverConfig(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to the holder for FileStore; ServerCommunicator and the retry and send message
   * handlers take it.
   */
  private static class FileStoreProvider implements Provider<FileStore> {
    private final AppComponent componentHolder;

    FileStoreProvider(AppComponent componentHolder) {
      this.componentHolder = componentHolder;
    }

    @Override
    public FileStore get() {
      return Preconditions.checkNotNull(componentHolder.fileStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to the holder for LocalServerService, the holder-backed provider with the widest use
   * among the job handlers and managers here.
   */
  private static class LocalServerServiceProvider implements Provider<LocalServerService> {
    private final AppComponent componentHolder;

    LocalServerServiceProvider(AppComponent componentHolder) {
      this.componentHolder = componentHolder;
    }

    @Override
    public LocalServerService get() {
      return Preconditions.checkNotNull(componentHolder.localServerService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to the holder for IHttpClient; ServerCommunicator takes it.
   */
  private static class HttpClientProvider implements Provider<IHttpClient> {
    private final AppComponent componentHolder;

    HttpClientProvider(AppComponent componentHolder) {
      this.componentHolder = componentHolder;
    }

    @Override
    public IHttpClient get() {
      return Preconditions.checkNotNull(componentHolder.httpClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to the holder for MessageSender; OddUpdateManager and RetryHandlerRegistry take it.
   */
  private static class MessageSenderProvider implements Provider<MessageSender> {
    private final AppComponent componentHolder;

    MessageSenderProvider(AppComponent componentHolder) {
      this.componentHolder = componentHolder;
    }

    @Override
    public MessageSender get() {
      return Preconditions.checkNotNull(componentHolder.messageSender(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to the holder for tracker utils; OnDeviceDetection, Database, NetworkUtils and root
   * detection take it.
   */
  private static class TrackerUtilsProvider implements Provider<ITrackerUtils> {
    private final AppComponent componentHolder;

    TrackerUtilsProvider(AppComponent componentHolder) {
      this.componentHolder = componentHolder;
    }

    @Override
    public ITrackerUtils get() {
      return Preconditions.checkNotNull(componentHolder.trackerUtils(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to the holder for PersistenceManager; none of the nested providers cache, so a holder
   * that returns different objects over time would be seen by later get() calls.
   */
  private static class PersistenceManagerProvider implements Provider<PersistenceManager> {
    private final AppComponent componentHolder;

    PersistenceManagerProvider(AppComponent componentHolder) {
      this.componentHolder = componentHolder;
    }

    @Override
    public PersistenceManager get() {
      return Preconditions.checkNotNull(componentHolder.persistenceManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to the holder for IJobEnqueue on each get(); as with every nested provider, a null
   * from the holder throws NullPointerException with the component-method message.
   */
  private static class JobEnqueueProvider implements Provider<IJobEnqueue> {
    private final AppComponent componentHolder;

    JobEnqueueProvider(AppComponent componentHolder) {
      this.componentHolder = componentHolder;
    }

    @Override
    public IJobEnqueue get() {
      return Preconditions.checkNotNull(componentHolder.jobEnqueue(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the inputs for one component. appModule and componentHolder must be set; coreModule
   * has no setter here.
   */
  public static final class Builder {
    private AndroidModule appModule;

    private CoreModule coreModule;

    private AppComponent componentHolder;

    /**
     * Rejects null right away with NullPointerException, so a missing module shows up in build as
     * unset rather than null.
     */
    public Builder setAppModule(AndroidModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    private Builder() {
    }

    /**
     * Rejects null right away, like setAppModule.
     */
    public Builder setComponentHolder(AppComponent componentHolder) {
      this.componentHolder = Preconditions.checkNotNull(componentHolder);
      return this;
    }

    /**
     * Each call makes a fresh AppComponentImpl with its own DoubleCheck caches, so two builds
     * yield two independent sets of singletons.
     */
    public ProvidersComponent build() {
      // Throws IllegalStateException naming AndroidModule if setAppModule was never called.
      Preconditions.checkBuilderRequirement(appModule, AndroidModule.class);
      // With no setter for it, coreModule is null on every first build, so a new CoreModule is
      // created then.
      if (coreModule == null) {
        this.coreModule = new CoreModule();
      }
      // Throws IllegalStateException naming AppComponent if setComponentHolder was never called.
      Preconditions.checkBuilderRequirement(componentHolder, AppComponent.class);
      return new AppComponentImpl(appModule, coreModule, componentHolder);
    }
  }
}
