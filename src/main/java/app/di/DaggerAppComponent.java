package app.di;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import app.about.AboutDetails;
import app.about.AboutDetails_MembersInjector;
import app.about.AboutFragment_MembersInjector;
import app.activation.ActivationController;
import app.activation.ActivationController_MembersInjector;
import app.activities.MainActivity_MembersInjector;
import app.activities.SplashActivity_MembersInjector;
import app.analytics.Analytics;
import app.analytics.Analytics_Factory;
import app.api.FirstApiService;
import app.api.SecondApiService;
import app.applist.InstalledAppsViewModel;
import app.applist.InstalledAppsViewModel_MembersInjector;
import app.apps.AppDetailsViewModel;
import app.apps.AppDetailsViewModel_MembersInjector;
import app.apps.AppsViewModel;
import app.apps.AppsViewModel_MembersInjector;
import app.apps.ProtectionStatusViewModel;
import app.apps.ProtectionStatusViewModel_MembersInjector;
import app.background.BackgroundScanAlarmReceiver_MembersInjector;
import background.scan.BackgroundScanScheduler;
import app.background.BackgroundScanScheduler_Factory;
import app.blockedcategories.BlockedCategoriesChooserFragment_MembersInjector;
import app.blockedcategories.BlockedCategoriesHelper;
import app.blockedcategories.ParentBlockedCategoriesFragment_MembersInjector;
import app.selmelix.blocked.BlockedCategoriesStore;
import app.categories.BlockedCategoriesStore_Factory;
import c5.BaseUrlStore;
import app.config.BaseUrlStore_Factory;
import net.ixrino.NetworkMonitor;
import app.connectivity.NetworkMonitor_Factory;
import app.core.AppUtils;
import app.core.AppUtils_Factory;
import app.navigation.DeviceIdProvider;
import app.core.DeviceIdProvider_Factory;
import app.core.ForegroundObserver_Factory;
import app.navigation.LicenseManager;
import app.navigation.LicenseManager_Factory;
import app.navigation.MaliciousAppPopupManager;
import app.navigation.MaliciousAppPopupManager_Factory;
import app.core.RegistrationHelper;
import app.core.RegistrationHelper_MembersInjector;
import app.core.StartupHelper;
import app.navigation.TestLogger;
import app.navigation.TestLogger_Factory;
import app.crash.CrashHandler;
import app.crash.CrashHandler_Factory;
import app.dependencies.ComponentDependencies;
import app.foreground.ForegroundServiceInjector;
import app.email.EmailRegistrationController_MembersInjector;
import app.events.AppListProvider;
import app.events.AppListProvider_Factory;
import app.events.EventDbHandler;
import app.events.EventDbHandler_Factory;
import app.launch.LaunchServices;
import app.launch.LaunchServices_Factory;
import app.license.LicenseStatusChecker;
import app.license.LicenseStatusChecker_MembersInjector;
import app.logging.DiagnosticsCollector;
import app.logging.LogUploader;
import app.logging.LogUploader_MembersInjector;
import app.log.LoggerAdapter;
import app.logging.LoggerAdapter_Factory;
import app.log.RequestLogger;
import app.logging.RequestLogger_Factory;
import app.logging.SendLogActivity_MembersInjector;
import app.main.DeviceSettings_Factory;
import app.navigation2.LaunchRouter;
import app.main.LaunchRouter_Factory;
import app.main.RegistrationManager_Factory;
import app.main.ZaApplication_MembersInjector;
import connectivity.ConnectivityChangeHandler;
import app.networkchange.ConnectivityChangeHandler_Factory;
import connectivity.NetworkChangeMonitor;
import app.networkchange.NetworkChangeMonitor_Factory;
import app.mitm.MitmDetector;
import app.networkscan.MitmDetector_Factory;
import app.networkscan.NetworkScanReceiver_MembersInjector;
import app.notifications.MuteReceiver_MembersInjector;
import app.notifications.NotificationDeletedReceiver_MembersInjector;
import app.notifications.NotificationManager_Factory;
import app.notifications.ProtectionNotifier;
import app.notifications.ProtectionNotifier_Factory;
import app.notifications.SummaryManager;
import app.notifications.SummaryManager_Factory;
import app.notifications.SummaryNotificationWorker_MembersInjector;
import app.onboarding.OnBoardingActivity_MembersInjector;
import onboarding.OnBoardingViewModel;
import app.onboarding.OnBoardingViewModel_MembersInjector;
import app.partner.PartnerRegistrationController_MembersInjector;
import app.partner.PartnerRegistrationFragment_MembersInjector;
import app.permissions.AppsPermissionsOverviewViewModel_MembersInjector;
import app.privacy.PrivacyPolicyFragment_MembersInjector;
import app.privacypolicy.PrivacyPolicyRepository;
import app.privacy.PrivacyPolicyRepository_Factory;
import app.registration.ActivationActivity_MembersInjector;
import app.registration.AnalyticsClient;
import app.registration.AnalyticsClient_Factory;
import app.reporting.NetworkReporter;
import app.reportingapi.NetworkReporterApi;
import c6.JsonRequestClient;
import app.requests.RequestSender;
import app.requests.RequestSender_Factory;
import app.restclient.RestClient;
import app.root.RootChecker;
import app.root.RootChecker_Factory;
import app.scan.DeviceSettings;
import app.scan.Scanner;
import app.scanning.ScanRunner;
import app.scanning.ScanRunner_MembersInjector;
import app.screens.MainScreenFragment_MembersInjector;
import app.screens.SettingsFragment_MembersInjector;
import app.screens.SubscribeFragment_MembersInjector;
import app.screens.TestLoggerClient;
import app.screens.TestLoggerClient_MembersInjector;
import app.scanner.DeviceSettingsScanner;
import app.sdk.DeviceSettingsScanner_Factory;
import app.scanner.SdkManager;
import app.sdk.SdkManager_Factory;
import app.server.ServerCommunicator;
import app.server.ServerCommunicator_Factory;
import app.server.ServiceClient;
import app.settings.SettingsReader;
import app.sms.SMSRegistrationFlowFragment_MembersInjector;
import app.sms.SmsRegistrationController_MembersInjector;
import state.StateListener;
import app.state.StateListener_Factory;
import app.threat.ThreatAnalyzer;
import app.threats.ThreatAnalyzer_Factory;
import app.urlfilter.SelmeLixListener;
import app.urlfilter.SelmeLixListener_MembersInjector;
import app.urlfilter.SelmeLixSetup;
import app.urlfilter.SelmeLixSetup_MembersInjector;

import com.velrino.za.network.scan.NetworkScanReceiver;
import com.velrino.za.ui.about.AboutFragment;
import com.velrino.za.ui.onboarding.OnBoardingActivity;
import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;
import com.velrino.zonealarm.mobilesecurity.Activities.SplashActivity;
import com.velrino.zonealarm.mobilesecurity.Apps.AppScanner;
import com.velrino.zonealarm.mobilesecurity.Apps.AppScanner_Factory;
import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspector;
import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspector_Factory;
import com.velrino.zonealarm.mobilesecurity.Events.db.AppEventDB;
import com.velrino.zonealarm.mobilesecurity.Logger.SendLogActivity;
import com.velrino.zonealarm.mobilesecurity.Notifications.MuteReceiver;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationDeletedReceiver;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationManager;
import com.velrino.zonealarm.mobilesecurity.Notifications.SummaryNotificationWorker;
import com.velrino.zonealarm.mobilesecurity.RegistrationManager;
import com.velrino.zonealarm.mobilesecurity.Utils.ForegroundObserver;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.apps_permission.overview.AppsPermissionsOverviewViewModel;
import com.velrino.zonealarm.mobilesecurity.fragments.ClientIsDisabledFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.ClientIsDisabledFragment_MembersInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.MainScreenFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.SettingsFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.SubscribeFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.SummaryFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.SummaryFragment_MembersInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.privacy.PrivacyPolicyFragment;
import com.velrino.zonealarm.mobilesecurity.history.RecentEventsFragment;
import com.velrino.zonealarm.mobilesecurity.history.RecentEventsFragment_MembersInjector;
import com.velrino.zonealarm.mobilesecurity.receivers.AppInstallationChangeReceiver;
import com.velrino.zonealarm.mobilesecurity.receivers.AppInstallationChangeReceiver_MembersInjector;
import com.velrino.zonealarm.mobilesecurity.receivers.StatusChangeReceiver;
import com.velrino.zonealarm.mobilesecurity.receivers.StatusChangeReceiver_MembersInjector;
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity;
import com.velrino.zonealarm.mobilesecurity.registration.email_registration.EmailRegistrationController;
import com.velrino.zonealarm.mobilesecurity.registration.partner_registration.PartnerRegistrationController;
import com.velrino.zonealarm.mobilesecurity.registration.partner_registration.PartnerRegistrationFragment;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SMSRegistrationFlowFragment;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SmsRegistrationController;
import com.velrino.zonealarm.mobilesecurity.services.BackgroundScanAlarmReceiver;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager_Factory;
import com.velrino.zonealarm.mobilesecurity.selmelix.VpnPermissionHelper;
import com.velrino.zonealarm.mobilesecurity.selmelix.VpnPermissionHelper_Factory;
import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.BlockedCategoriesChooserFragment;
import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.ParentBlockedCategoriesFragment;
import com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning.LinkScanner;
import com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning.LinkScanningHandler;
import com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning.LinkScanningHandler_MembersInjector;
import com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning.LinkScanningReceiverActivity;
import com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning.LinkScanningReceiverActivity_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.a0_2;
import okhttp3.x_2;

/**
 * Object graph for the app. Bindings wrapped in DoubleCheck.provider keep one instance for the
 * life of a ComponentImpl. Every other binding builds a new object on each get() or helper call.
 * The injectX methods only fill fields of objects that already exist; nothing here constructs the
 * injection targets.
 */
public final class DaggerAppComponent {
  /**
   * Each call returns a new Builder. Every build() makes a separate component whose scoped objects
   * are not shared with any other component.
   */
  public static AppComponent.AppComponentBuilder builder() {
    return new Builder();
  }

  /**
   * Both setters must be called before build(). AppModule cannot be supplied from outside, because
   * build() always creates a new one.
   */
  private static final class Builder implements AppComponent.AppComponentBuilder {
    private ForegroundServiceInjector foregroundServiceInjector;

    private AndroidServices androidServices;

    @Override public AppComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the missing type when a setter
      // was skipped. This stops the build here instead of letting a null reach a factory and fail
      // later.
      Preconditions.checkBuilderRequirement(foregroundServiceInjector, ForegroundServiceInjector.class);
      Preconditions.checkBuilderRequirement(androidServices, AndroidServices.class);
      return new ComponentImpl(new AppModule(), androidServices, foregroundServiceInjector);
    }

    @Override public Builder setAndroidServices(AndroidServices androidServices) {
      // A null argument throws NullPointerException here. A non-null field at build() therefore
      // means the setter really was called.
      this.androidServices = Preconditions.checkNotNull(androidServices);
      return this;
    }

    @Override public Builder setDependencies(ForegroundServiceInjector foregroundServiceInjector) {
      this.foregroundServiceInjector = Preconditions.checkNotNull(foregroundServiceInjector);
      return this;
    }
  }

  /**
   * The provider fields are assigned once in initialize(), not directly in the constructor, so
   * they cannot be final. None of them may be read before initialize() returns.
   */
  private static final class ComponentImpl implements AppComponent {
    private Provider<VpnPermissionHelper> vpnPermissionHelperProvider;

    private Provider<DeviceSettingsScanner> deviceSettingsScannerProvider;

    private Provider<RootChecker> rootCheckerProvider;

    private Provider<BlockedCategoriesStore> blockedCategoriesStoreProvider;

    private Provider<i3.a_2> broadcastManagerProvider;

    private Provider<ForegroundObserver> foregroundObserverProvider;

    private Provider<SelmeLixManager> selmeLixManagerProvider;

    private Provider<SummaryManager> summaryManagerProvider;

    private Provider<ProtectionNotifier> protectionNotifierProvider;

    private Provider<ConnectivityChangeHandler> connectivityChangeHandlerProvider;

    private Provider<NetworkChangeMonitor> networkChangeMonitorProvider;

    private Provider<NetworkReporter> networkReporterProvider;

    private Provider<LaunchServices> launchServicesProvider;

    private Provider<AnalyticsClient> analyticsClientProvider;

    private Provider<StateListener> stateListenerProvider;

    private Provider<RequestLogger> requestLoggerProvider;

    private Provider<x_2> baseHttpProvider;

    private Provider<TrustManager[]> trustManagersProvider;

    private Provider<SSLSocketFactory> sslSocketFactoryProvider;

    private Provider<a0_2> secureHttpClientProvider;

    private Provider<BaseUrlStore> baseUrlStoreProvider;

    private Provider<ServiceClient> serviceClientProvider;

    private Provider<a0_2> httpClientProvider;

    private Provider<JsonRequestClient> jsonRequestClientProvider;

    private Provider<RestClient> restClientProvider;

    private Provider<FirstApiService> firstApiServiceProvider;

    private Provider<SecondApiService> secondApiServiceProvider;

    private Provider<ServerCommunicator> serverCommunicatorProvider;

    private Provider<LoggerAdapter> loggerAdapterProvider;

    private Provider<Analytics> analyticsProvider;

    private Provider<AppListProvider> appListProviderProvider;

    private Provider<SharedPreferences> sharedPreferencesProvider;

    private Provider<AppScanner> appScannerProvider;

    private Provider<Context> contextProvider;

    private Provider<RequestSender> requestSenderProvider;

    private Provider<DeviceIdProvider> deviceIdProviderProvider;

    private Provider<RegistrationManager> registrationManagerProvider;

    private Provider<AppUtils> appUtilsProvider;

    private Provider<LaunchRouter> launchRouterProvider;

    private Provider<com.google.firebase.crashlytics.a_2> crashlyticsProvider;

    private Provider<TestLogger> testLoggerProvider;

    private Provider<CrashHandler> crashHandlerProvider;

    private Provider<PrivacyPolicyRepository> privacyPolicyRepositoryProvider;

    private Provider<SdkManager> sdkManagerProvider;

    private Provider<LicenseManager> licenseManagerProvider;

    private Provider<AlarmManager> alarmManagerProvider;

    private Provider<PackageManager> packageManagerProvider;

    private Provider<PackageInspector> packageInspectorProvider;

    private Provider<ThreatAnalyzer> threatAnalyzerProvider;

    private Provider<MaliciousAppPopupManager> maliciousAppPopupManagerProvider;

    private Provider<AppEventDB> appEventDBProvider;

    private Provider<EventDbHandler> eventDbHandlerProvider;

    private Provider<ConnectivityManager> connectivityManagerProvider;

    private Provider<NetworkMonitor> networkMonitorProvider;

    private Provider<DeviceSettings> deviceSettingsProvider;

    private Provider<NotificationManager> notificationManagerProvider;

    private Provider<MitmDetector> mitmDetectorProvider;

    private Provider<List<Scanner>> scannersProvider;

    private Provider<BackgroundScanScheduler> backgroundScanSchedulerProvider;

    private final ComponentImpl componentImpl = this;

    /**
     * The helper methods below read this field and appModule directly instead of going through
     * providers. Both fields must be set before any helper or inject method runs.
     */
    private final AndroidServices androidServices;

    private final AppModule appModule;

    private PartnerRegistrationController injectPartnerRegistrationController(
        PartnerRegistrationController instance) {
      PartnerRegistrationController_MembersInjector.injectStateListener(instance, stateListenerProvider.get());
      // SharedPreferences comes straight from the AndroidServices module method on every
      // injection. sharedPreferencesProvider calls the same method with no DoubleCheck, so neither
      // route caches the value here.
      PartnerRegistrationController_MembersInjector.injectSharedPreferences(instance, AndroidServices_SharedPreferencesFactory.sharedPreferences(androidServices));
      PartnerRegistrationController_MembersInjector.injectRegistrationManager(instance, registrationManagerProvider.get());
      PartnerRegistrationController_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
      PartnerRegistrationController_MembersInjector.injectNetworkMonitor(instance, networkMonitorProvider.get());
      return instance;
    }

    private PrivacyPolicyFragment injectPrivacyPolicyFragment(PrivacyPolicyFragment instance) {
      PrivacyPolicyFragment_MembersInjector.injectStateListener(instance, stateListenerProvider.get());
      PrivacyPolicyFragment_MembersInjector.injectPrivacyPolicyRepository(instance, privacyPolicyRepositoryProvider.get());
      return instance;
    }

    private RecentEventsFragment injectRecentEventsFragment(RecentEventsFragment instance) {
      RecentEventsFragment_MembersInjector.injectStateListener(instance, stateListenerProvider.get());
      RecentEventsFragment_MembersInjector.injectEventDbHandler(instance, eventDbHandlerProvider.get());
      RecentEventsFragment_MembersInjector.injectSelmeLixManager(instance, selmeLixManagerProvider.get());
      return instance;
    }

    private SMSRegistrationFlowFragment injectSmsRegistrationFlowFragment(
        SMSRegistrationFlowFragment instance) {
      SMSRegistrationFlowFragment_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
      SMSRegistrationFlowFragment_MembersInjector.injectNetworkMonitor(instance, networkMonitorProvider.get());
      return instance;
    }

    private SmsRegistrationController injectSmsRegistrationController(
        SmsRegistrationController instance) {
      SmsRegistrationController_MembersInjector.injectRegistrationManager(instance, registrationManagerProvider.get());
      SmsRegistrationController_MembersInjector.injectFirstApiService(instance, firstApiServiceProvider.get());
      SmsRegistrationController_MembersInjector.injectDeviceIdProvider(instance, deviceIdProviderProvider.get());
      SmsRegistrationController_MembersInjector.injectLicenseManager(instance, licenseManagerProvider.get());
      SmsRegistrationController_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
      SmsRegistrationController_MembersInjector.injectSecondApiService(instance, secondApiServiceProvider.get());
      return instance;
    }

    private LicenseStatusChecker injectLicenseStatusChecker(LicenseStatusChecker instance) {
      LicenseStatusChecker_MembersInjector.injectLicenseManager(instance, licenseManagerProvider.get());
      LicenseStatusChecker_MembersInjector.injectSharedPreferences(instance, AndroidServices_SharedPreferencesFactory.sharedPreferences(androidServices));
      LicenseStatusChecker_MembersInjector.injectMaliciousAppPopupManager(instance, maliciousAppPopupManagerProvider.get());
      return instance;
    }

    /**
     * Each injection builds a new DiagnosticsCollector and a new RequestLogger. The collector's
     * constructor calls get() on many scoped providers, so the first LogUploader injection can
     * create singletons such as AppScanner, RootChecker and MitmDetector if nothing else has yet.
     */
    private LogUploader injectLogUploader(LogUploader instance) {
      LogUploader_MembersInjector.injectSelmeLixManager(instance, selmeLixManagerProvider.get());
      LogUploader_MembersInjector.injectDiagnosticsCollector(instance, diagnosticsCollector());
      // This is a separate RequestLogger from the one handed to baseHttpProvider. State kept in
      // the object itself is not shared with the HTTP stack.
      LogUploader_MembersInjector.injectRequestLogger(instance, requestLogger());
      LogUploader_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
      return instance;
    }

    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragment_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
      SettingsFragment_MembersInjector.injectStateListener(instance, stateListenerProvider.get());
      SettingsFragment_MembersInjector.injectSharedPreferences(instance, AndroidServices_SharedPreferencesFactory.sharedPreferences(androidServices));
      SettingsFragment_MembersInjector.injectLicenseManager(instance, licenseManagerProvider.get());
      SettingsFragment_MembersInjector.injectBackgroundScanScheduler(instance, backgroundScanSchedulerProvider.get());
      SettingsFragment_MembersInjector.injectThreatAnalyzer(instance, threatAnalyzerProvider.get());
      SettingsFragment_MembersInjector.injectSummaryManager(instance, summaryManagerProvider.get());
      SettingsFragment_MembersInjector.injectNotificationManager(instance, notificationManagerProvider.get());
      SettingsFragment_MembersInjector.injectPackageInspector(instance, packageInspectorProvider.get());
      SettingsFragment_MembersInjector.injectMitmDetector(instance, mitmDetectorProvider.get());
      SettingsFragment_MembersInjector.injectSelmeLixManager(instance, selmeLixManagerProvider.get());
      return instance;
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
      SplashActivity_MembersInjector.injectStateListener(instance, stateListenerProvider.get());
      SplashActivity_MembersInjector.injectLaunchServices(instance, launchServicesProvider.get());
      SplashActivity_MembersInjector.injectLaunchRouter(instance, launchRouterProvider.get());
      return instance;
    }

    private StatusChangeReceiver injectStatusChangeReceiver(StatusChangeReceiver instance) {
      StatusChangeReceiver_MembersInjector.injectNotificationManager(instance, notificationManagerProvider.get());
      StatusChangeReceiver_MembersInjector.injectThreatAnalyzer(instance, threatAnalyzerProvider.get());
      StatusChangeReceiver_MembersInjector.injectMaliciousAppPopupManager(instance, maliciousAppPopupManagerProvider.get());
      StatusChangeReceiver_MembersInjector.injectPackageInspector(instance, packageInspectorProvider.get());
      StatusChangeReceiver_MembersInjector.injectDeviceSettings(instance, deviceSettingsProvider.get());
      StatusChangeReceiver_MembersInjector.injectEventDbHandler(instance, eventDbHandlerProvider.get());
      StatusChangeReceiver_MembersInjector.injectForegroundObserver(instance, foregroundObserverProvider.get());
      return instance;
    }

    private SubscribeFragment injectSubscribeFragment(SubscribeFragment instance) {
      SubscribeFragment_MembersInjector.injectLicenseManager(instance, licenseManagerProvider.get());
      SubscribeFragment_MembersInjector.injectAnalyticsClient(instance, analyticsClientProvider.get());
      SubscribeFragment_MembersInjector.injectSummaryManager(instance, summaryManagerProvider.get());
      SubscribeFragment_MembersInjector.injectNotificationManager(instance, notificationManagerProvider.get());
      SubscribeFragment_MembersInjector.injectRegistrationManager(instance, registrationManagerProvider.get());
      return instance;
    }

    private SummaryNotificationWorker injectSummaryNotificationWorker(
        SummaryNotificationWorker instance) {
      SummaryNotificationWorker_MembersInjector.injectLicenseManager(instance, licenseManagerProvider.get());
      SummaryNotificationWorker_MembersInjector.injectSummaryManager(instance, summaryManagerProvider.get());
      SummaryNotificationWorker_MembersInjector.injectNotificationManager(instance, notificationManagerProvider.get());
      return instance;
    }

    /**
     * deviceSettingsScanner() builds a new DeviceSettingsScanner for each ScanRunner. The other
     * collaborators injected here are the shared scoped instances.
     */
    private ScanRunner injectScanRunner(ScanRunner instance) {
      ScanRunner_MembersInjector.injectAppScanner(instance, appScannerProvider.get());
      ScanRunner_MembersInjector.injectVpnPermissionHelper(instance, vpnPermissionHelperProvider.get());
      ScanRunner_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
      ScanRunner_MembersInjector.injectDeviceSettingsScanner(instance, deviceSettingsScanner());
      ScanRunner_MembersInjector.injectRootChecker(instance, rootCheckerProvider.get());
      ScanRunner_MembersInjector.injectSelmeLixManager(instance, selmeLixManagerProvider.get());
      return instance;
    }

    private SelmeLixListener injectSelmeLixListener(SelmeLixListener instance) {
      // broadcastManager() calls the module method directly, and broadcastManagerProvider is
      // unscoped as well. Neither route here keeps one object for SelmeLixManager and this
      // listener.
      SelmeLixListener_MembersInjector.injectBroadcastManager(instance, broadcastManager());
      SelmeLixListener_MembersInjector.injectSelmeLixManager(instance, selmeLixManagerProvider.get());
      return instance;
    }

    private SelmeLixSetup injectSelmeLixSetup(SelmeLixSetup instance) {
      SelmeLixSetup_MembersInjector.injectSelmeLixManager(instance, selmeLixManagerProvider.get());
      SelmeLixSetup_MembersInjector.injectVpnPermissionHelper(instance, vpnPermissionHelperProvider.get());
      SelmeLixSetup_MembersInjector.injectDeviceSettings(instance, deviceSettingsProvider.get());
      SelmeLixSetup_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
      return instance;
    }

    /**
     * Many scoped providers may be touched for the first time here. Their objects, and the chains
     * behind them, are then built during this call in the listed order, so an exception from any
     * of those constructors surfaces from this injection.
     */
    private ZaApplication injectZaApplication(ZaApplication instance) {
      ZaApplication_MembersInjector.injectSharedPreferences(instance, AndroidServices_SharedPreferencesFactory.sharedPreferences(androidServices));
      ZaApplication_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
      ZaApplication_MembersInjector.injectLicenseManager(instance, licenseManagerProvider.get());
      ZaApplication_MembersInjector.injectLaunchServices(instance, launchServicesProvider.get());
      ZaApplication_MembersInjector.injectAnalyticsClient(instance, analyticsClientProvider.get());
      ZaApplication_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
      ZaApplication_MembersInjector.injectServerCommunicator(instance, serverCommunicatorProvider.get());
      ZaApplication_MembersInjector.injectSelmeLixManager(instance, selmeLixManagerProvider.get());
      ZaApplication_MembersInjector.injectEventDbHandler(instance, eventDbHandlerProvider.get());
      // startupHelper() and linkScanner() build new objects on each call; they are not cached.
      ZaApplication_MembersInjector.injectStartupHelper(instance, startupHelper());
      ZaApplication_MembersInjector.injectForegroundObserver(instance, foregroundObserverProvider.get());
      ZaApplication_MembersInjector.injectDeviceSettings(instance, deviceSettingsProvider.get());
      // The LinkScanner instances given to LinkScanningReceiverActivity, LinkScanningHandler and
      // OnBoardingViewModel are each distinct from this one. They share only the scoped
      // SelmeLixManager.
      ZaApplication_MembersInjector.injectLinkScanner(instance, linkScanner());
      ZaApplication_MembersInjector.injectLoggerAdapter(instance, loggerAdapterProvider.get());
      return instance;
    }

    /**
     * Each factory captures the Provider objects it is given when create() runs. Every provider
     * must therefore be assigned before it appears as an argument. Moving a line above the
     * assignment of one of its arguments hands the factory a null that fails only on a later
     * get(). For example, sdkManagerProvider needs appUtilsProvider and crashHandlerProvider.
     * Those need deviceIdProviderProvider and crashlyticsProvider, so that whole chain comes
     * first.
     */
    private void initialize(final AppModule appModule, final AndroidServices androidServices,
        final ForegroundServiceInjector foregroundServiceInjector) {
      // DoubleCheck.provider keeps the first get() result and locks around creation, so concurrent
      // first calls still produce one instance.
      this.analyticsProvider = DoubleCheck.provider(Analytics_Factory.create());
      // Unscoped: every get() calls the AndroidServices method again. The same holds for the
      // context, AlarmManager, PackageManager and ConnectivityManager providers below.
      this.sharedPreferencesProvider = AndroidServices_SharedPreferencesFactory.create(androidServices);
      this.contextProvider = AndroidServices_ContextFactory.create(androidServices);
      this.deviceIdProviderProvider = DoubleCheck.provider(DeviceIdProvider_Factory.create(contextProvider));
      this.appUtilsProvider = DoubleCheck.provider(AppUtils_Factory.create(contextProvider, sharedPreferencesProvider, deviceIdProviderProvider));
      // Unscoped, but CrashHandler is its only consumer in this graph and CrashHandler is scoped.
      this.crashlyticsProvider = AppModule_CrashlyticsFactory.create(appModule);
      this.crashHandlerProvider = DoubleCheck.provider(CrashHandler_Factory.create(crashlyticsProvider));
      this.sdkManagerProvider = DoubleCheck.provider(SdkManager_Factory.create(contextProvider, sharedPreferencesProvider, appUtilsProvider, crashHandlerProvider));
      // LicenseManager must follow sdkManagerProvider, which must follow crashHandlerProvider and
      // appUtilsProvider.
      this.licenseManagerProvider = DoubleCheck.provider(LicenseManager_Factory.create(analyticsProvider, sharedPreferencesProvider, sdkManagerProvider, deviceIdProviderProvider));
      this.alarmManagerProvider = AndroidServices_AlarmManagerFactory.create(androidServices);
      this.packageManagerProvider = AndroidServices_PackageManagerFactory.create(androidServices);
      this.packageInspectorProvider = DoubleCheck.provider(PackageInspector_Factory.create(packageManagerProvider));
      this.threatAnalyzerProvider = DoubleCheck.provider(ThreatAnalyzer_Factory.create(sdkManagerProvider));
      this.maliciousAppPopupManagerProvider = DoubleCheck.provider(MaliciousAppPopupManager_Factory.create(threatAnalyzerProvider, contextProvider, sdkManagerProvider));
      // AppEventDB is scoped, so EventDbHandler and AppInstallationChangeReceiver receive the same
      // database object.
      this.appEventDBProvider = DoubleCheck.provider(AppModule_AppEventDBFactory.create(appModule, contextProvider));
      this.eventDbHandlerProvider = DoubleCheck.provider(EventDbHandler_Factory.create(contextProvider, packageInspectorProvider, maliciousAppPopupManagerProvider, appEventDBProvider));
      this.connectivityManagerProvider = AndroidServices_ConnectivityManagerFactory.create(androidServices);
      this.networkMonitorProvider = DoubleCheck.provider(NetworkMonitor_Factory.create(connectivityManagerProvider));
      this.deviceSettingsProvider = DoubleCheck.provider(DeviceSettings_Factory.create());
      // NotificationManager must stay above mitmDetectorProvider, rootCheckerProvider,
      // selmeLixManagerProvider and appScannerProvider, which all take it.
      this.notificationManagerProvider = DoubleCheck.provider(NotificationManager_Factory.create(contextProvider, licenseManagerProvider, appUtilsProvider, deviceSettingsProvider));
      // MitmDetector takes seven providers, all assigned above. It must itself precede
      // scannersProvider and protectionNotifierProvider.
      this.mitmDetectorProvider = DoubleCheck.provider(MitmDetector_Factory.create(contextProvider, sdkManagerProvider, eventDbHandlerProvider, networkMonitorProvider, crashHandlerProvider, threatAnalyzerProvider, notificationManagerProvider));
      // The scanner list is built once and holds MitmDetector and SdkManager.
      // BackgroundScanScheduler receives this single list.
      this.scannersProvider = DoubleCheck.provider(AppModule_ScannersFactory.create(appModule, mitmDetectorProvider, sdkManagerProvider));
      this.backgroundScanSchedulerProvider = DoubleCheck.provider(BackgroundScanScheduler_Factory.create(contextProvider, sharedPreferencesProvider, alarmManagerProvider, scannersProvider));
      this.vpnPermissionHelperProvider = DoubleCheck.provider(VpnPermissionHelper_Factory.create(appUtilsProvider));
      // DeviceSettingsScanner is unscoped, so every get() constructs a new one. LaunchServices
      // receives this provider, not an instance.
      this.deviceSettingsScannerProvider = DeviceSettingsScanner_Factory.create(sharedPreferencesProvider, sdkManagerProvider, eventDbHandlerProvider, crashHandlerProvider);
      this.rootCheckerProvider = DoubleCheck.provider(RootChecker_Factory.create(contextProvider, sharedPreferencesProvider, sdkManagerProvider, notificationManagerProvider, eventDbHandlerProvider, crashHandlerProvider));
      // BlockedCategoriesStore is unscoped. SelmeLixManager receives this provider, while the
      // chooser fragment and BlockedCategoriesHelper each build their own instance. Fields held in
      // a store object are not shared between them.
      this.blockedCategoriesStoreProvider = BlockedCategoriesStore_Factory.create(sharedPreferencesProvider, deviceSettingsProvider);
      this.broadcastManagerProvider = AppModule_BroadcastManagerFactory.create(appModule, contextProvider);
      this.foregroundObserverProvider = DoubleCheck.provider(ForegroundObserver_Factory.create());
      // SelmeLixManager depends on eleven providers. Its first get() forces creation of
      // LicenseManager, NotificationManager, EventDbHandler and everything behind them.
      this.selmeLixManagerProvider = DoubleCheck.provider(SelmeLixManager_Factory.create(contextProvider, deviceSettingsProvider, sharedPreferencesProvider, licenseManagerProvider, vpnPermissionHelperProvider, notificationManagerProvider, deviceIdProviderProvider, eventDbHandlerProvider, blockedCategoriesStoreProvider, broadcastManagerProvider, foregroundObserverProvider));
      this.summaryManagerProvider = DoubleCheck.provider(SummaryManager_Factory.create(sharedPreferencesProvider, contextProvider, notificationManagerProvider));
      // ProtectionNotifier needs rootCheckerProvider, summaryManagerProvider and
      // selmeLixManagerProvider, so it must stay below all three.
      this.protectionNotifierProvider = DoubleCheck.provider(ProtectionNotifier_Factory.create(contextProvider, appUtilsProvider, rootCheckerProvider, threatAnalyzerProvider, summaryManagerProvider, packageInspectorProvider, selmeLixManagerProvider, notificationManagerProvider, mitmDetectorProvider));
      this.connectivityChangeHandlerProvider = DoubleCheck.provider(ConnectivityChangeHandler_Factory.create(networkMonitorProvider, notificationManagerProvider));
      this.networkChangeMonitorProvider = DoubleCheck.provider(NetworkChangeMonitor_Factory.create(connectivityManagerProvider, networkMonitorProvider, connectivityChangeHandlerProvider));
      this.networkReporterProvider = DoubleCheck.provider(AppModule_NetworkReporterFactory.create(appModule, contextProvider, notificationManagerProvider));
      // LaunchServices needs most of the earlier bindings, including the unscoped
      // deviceSettingsScannerProvider, so it must stay after all of them.
      this.launchServicesProvider = DoubleCheck.provider(LaunchServices_Factory.create(backgroundScanSchedulerProvider, vpnPermissionHelperProvider, deviceSettingsScannerProvider, sdkManagerProvider, rootCheckerProvider, selmeLixManagerProvider, eventDbHandlerProvider, deviceSettingsProvider, protectionNotifierProvider, networkChangeMonitorProvider, networkReporterProvider));
      this.analyticsClientProvider = DoubleCheck.provider(AnalyticsClient_Factory.create(contextProvider, sharedPreferencesProvider));
      this.stateListenerProvider = DoubleCheck.provider(StateListener_Factory.create());
      // Unscoped, but the only provider-based consumer is the scoped baseHttpProvider. The HTTP
      // base therefore keeps whatever RequestLogger it received for the life of the component.
      this.requestLoggerProvider = RequestLogger_Factory.create(appUtilsProvider);
      this.baseHttpProvider = DoubleCheck.provider(AppModule_BaseHttpFactory.create(appModule, requestLoggerProvider));
      // Scoped so that the socket factory and the secure client below receive the same
      // TrustManager array.
      this.trustManagersProvider = DoubleCheck.provider(AppModule_TrustManagersFactory.create(appModule));
      this.sslSocketFactoryProvider = DoubleCheck.provider(AppModule_SslSocketFactoryFactory.create(appModule, trustManagersProvider));
      // Built from the same scoped base as httpClientProvider, plus the socket factory and trust
      // managers.
      this.secureHttpClientProvider = DoubleCheck.provider(AppModule_SecureHttpClientFactory.create(appModule, baseHttpProvider, sslSocketFactoryProvider, trustManagersProvider));
      this.baseUrlStoreProvider = DoubleCheck.provider(BaseUrlStore_Factory.create(sharedPreferencesProvider));
      // ServiceClient and RestClient both take secureHttpClientProvider and the one scoped
      // BaseUrlStore.
      this.serviceClientProvider = DoubleCheck.provider(AppModule_ServiceClientFactory.create(appModule, secureHttpClientProvider, baseUrlStoreProvider));
      // Built from the base alone, without the socket factory or trust managers. In this graph
      // only JsonRequestClient takes it.
      this.httpClientProvider = DoubleCheck.provider(AppModule_HttpClientFactory.create(appModule, baseHttpProvider));
      this.jsonRequestClientProvider = DoubleCheck.provider(AppModule_JsonRequestClientFactory.create(appModule, httpClientProvider));
      this.restClientProvider = DoubleCheck.provider(AppModule_RestClientFactory.create(appModule, secureHttpClientProvider, baseUrlStoreProvider));
      // Both API services are created from the same scoped RestClient.
      this.firstApiServiceProvider = DoubleCheck.provider(AppModule_FirstApiServiceFactory.create(appModule, restClientProvider));
      this.secondApiServiceProvider = DoubleCheck.provider(AppModule_SecondApiServiceFactory.create(appModule, restClientProvider));
      // ServerCommunicator needs both API services and both HTTP-based clients, so it must follow
      // every one of them.
      this.serverCommunicatorProvider = DoubleCheck.provider(ServerCommunicator_Factory.create(stateListenerProvider, sharedPreferencesProvider, serviceClientProvider, jsonRequestClientProvider, licenseManagerProvider, appUtilsProvider, deviceIdProviderProvider, firstApiServiceProvider, secondApiServiceProvider));
      this.loggerAdapterProvider = DoubleCheck.provider(LoggerAdapter_Factory.create());
      this.appListProviderProvider = DoubleCheck.provider(AppListProvider_Factory.create(contextProvider));
      this.appScannerProvider = DoubleCheck.provider(AppScanner_Factory.create(contextProvider, sharedPreferencesProvider, packageManagerProvider, notificationManagerProvider, sdkManagerProvider, threatAnalyzerProvider, maliciousAppPopupManagerProvider, packageInspectorProvider, appListProviderProvider, eventDbHandlerProvider, foregroundObserverProvider, crashHandlerProvider));
      // RequestSender is unscoped. RegistrationManager is scoped and receives the provider, so
      // RegistrationManager decides how often a new RequestSender is made.
      this.requestSenderProvider = RequestSender_Factory.create(serverCommunicatorProvider);
      this.registrationManagerProvider = DoubleCheck.provider(RegistrationManager_Factory.create(licenseManagerProvider, serverCommunicatorProvider, analyticsProvider, requestSenderProvider));
      this.launchRouterProvider = DoubleCheck.provider(LaunchRouter_Factory.create(contextProvider, appUtilsProvider, licenseManagerProvider, deviceSettingsProvider));
      this.testLoggerProvider = DoubleCheck.provider(TestLogger_Factory.create(appUtilsProvider));
      this.privacyPolicyRepositoryProvider = DoubleCheck.provider(PrivacyPolicyRepository_Factory.create(sharedPreferencesProvider));
    }

    private AboutFragment injectAboutFragment(AboutFragment instance) {
      AboutFragment_MembersInjector.injectStateListener(instance, stateListenerProvider.get());
      AboutFragment_MembersInjector.injectDeviceSettings(instance, deviceSettingsProvider.get());
      return instance;
    }

    private AboutDetails injectAboutDetails(AboutDetails instance) {
      AboutDetails_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
      AboutDetails_MembersInjector.injectLicenseManager(instance, licenseManagerProvider.get());
      AboutDetails_MembersInjector.injectSelmeLixManager(instance, selmeLixManagerProvider.get());
      AboutDetails_MembersInjector.injectSdkManager(instance, sdkManagerProvider.get());
      AboutDetails_MembersInjector.injectBaseUrlStore(instance, baseUrlStoreProvider.get());
      return instance;
    }

    private ActivationActivity injectActivationActivity(ActivationActivity instance) {
      ActivationActivity_MembersInjector.injectDeviceSettings(instance, deviceSettingsProvider.get());
      ActivationActivity_MembersInjector.injectStateListener(instance, stateListenerProvider.get());
      ActivationActivity_MembersInjector.injectSharedPreferences(instance, AndroidServices_SharedPreferencesFactory.sharedPreferences(androidServices));
      ActivationActivity_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
      ActivationActivity_MembersInjector.injectRegistrationManager(instance, registrationManagerProvider.get());
      ActivationActivity_MembersInjector.injectAnalyticsClient(instance, analyticsClientProvider.get());
      ActivationActivity_MembersInjector.injectLicenseManager(instance, licenseManagerProvider.get());
      ActivationActivity_MembersInjector.injectLaunchRouter(instance, launchRouterProvider.get());
      return instance;
    }

    private RegistrationHelper injectRegistrationHelper(RegistrationHelper instance) {
      RegistrationHelper_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
      RegistrationHelper_MembersInjector.injectStateListener(instance, stateListenerProvider.get());
      RegistrationHelper_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
      RegistrationHelper_MembersInjector.injectNetworkMonitor(instance, networkMonitorProvider.get());
      RegistrationHelper_MembersInjector.injectServerCommunicator(instance, serverCommunicatorProvider.get());
      RegistrationHelper_MembersInjector.injectAnalyticsClient(instance, analyticsClientProvider.get());
      return instance;
    }

    private ActivationController injectActivationController(ActivationController instance) {
      ActivationController_MembersInjector.injectRegistrationManager(instance, registrationManagerProvider.get());
      ActivationController_MembersInjector.injectAnalyticsClient(instance, analyticsClientProvider.get());
      ActivationController_MembersInjector.injectSharedPreferences(instance, AndroidServices_SharedPreferencesFactory.sharedPreferences(androidServices));
      ActivationController_MembersInjector.injectServerCommunicator(instance, serverCommunicatorProvider.get());
      return instance;
    }

    private AppInstallationChangeReceiver injectAppInstallationChangeReceiver(
        AppInstallationChangeReceiver instance) {
      AppInstallationChangeReceiver_MembersInjector.injectLicenseManager(instance, licenseManagerProvider.get());
      AppInstallationChangeReceiver_MembersInjector.injectNotificationManager(instance, notificationManagerProvider.get());
      AppInstallationChangeReceiver_MembersInjector.injectThreatAnalyzer(instance, threatAnalyzerProvider.get());
      AppInstallationChangeReceiver_MembersInjector.injectMaliciousAppPopupManager(instance, maliciousAppPopupManagerProvider.get());
      AppInstallationChangeReceiver_MembersInjector.injectPackageInspector(instance, packageInspectorProvider.get());
      AppInstallationChangeReceiver_MembersInjector.injectEventDbHandler(instance, eventDbHandlerProvider.get());
      AppInstallationChangeReceiver_MembersInjector.injectAppEventDB(instance, appEventDBProvider.get());
      return instance;
    }

    private AppsViewModel injectAppsViewModel(AppsViewModel instance) {
      AppsViewModel_MembersInjector.injectAppScanner(instance, appScannerProvider.get());
      AppsViewModel_MembersInjector.injectNotificationManager(instance, notificationManagerProvider.get());
      AppsViewModel_MembersInjector.injectThreatAnalyzer(instance, threatAnalyzerProvider.get());
      AppsViewModel_MembersInjector.injectPackageInspector(instance, packageInspectorProvider.get());
      AppsViewModel_MembersInjector.injectAppListProvider(instance, appListProviderProvider.get());
      return instance;
    }

    private AppsPermissionsOverviewViewModel injectAppsPermissionsOverviewViewModel(
        AppsPermissionsOverviewViewModel instance) {
      // The PackageManager and the system service are fetched from AndroidServices anew for each
      // injection, not from a cached provider.
      AppsPermissionsOverviewViewModel_MembersInjector.injectPackageManager(instance, AndroidServices_PackageManagerFactory.packageManager(androidServices));
      AppsPermissionsOverviewViewModel_MembersInjector.injectSystemService(instance, AndroidServices_SystemServiceFactory.systemService(androidServices));
      return instance;
    }

    private BackgroundScanAlarmReceiver injectBackgroundScanAlarmReceiver(
        BackgroundScanAlarmReceiver instance) {
      BackgroundScanAlarmReceiver_MembersInjector.injectLicenseManager(instance, licenseManagerProvider.get());
      BackgroundScanAlarmReceiver_MembersInjector.injectServerCommunicator(instance, serverCommunicatorProvider.get());
      BackgroundScanAlarmReceiver_MembersInjector.injectSelmeLixManager(instance, selmeLixManagerProvider.get());
      BackgroundScanAlarmReceiver_MembersInjector.injectSharedPreferences(instance, AndroidServices_SharedPreferencesFactory.sharedPreferences(androidServices));
      BackgroundScanAlarmReceiver_MembersInjector.injectEventDbHandler(instance, eventDbHandlerProvider.get());
      return instance;
    }

    private BlockedCategoriesChooserFragment injectBlockedCategoriesChooserFragment(
        BlockedCategoriesChooserFragment instance) {
      BlockedCategoriesChooserFragment_MembersInjector.injectSharedPreferences(instance, AndroidServices_SharedPreferencesFactory.sharedPreferences(androidServices));
      BlockedCategoriesChooserFragment_MembersInjector.injectSelmeLixManager(instance, selmeLixManagerProvider.get());
      BlockedCategoriesChooserFragment_MembersInjector.injectBlockedCategoriesStore(instance, blockedCategoriesStore());
      return instance;
    }

    private EmailRegistrationController injectEmailRegistrationController(
        EmailRegistrationController instance) {
      EmailRegistrationController_MembersInjector.injectStateListener(instance, stateListenerProvider.get());
      EmailRegistrationController_MembersInjector.injectDeviceSettings(instance, deviceSettingsProvider.get());
      EmailRegistrationController_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
      EmailRegistrationController_MembersInjector.injectNetworkMonitor(instance, networkMonitorProvider.get());
      EmailRegistrationController_MembersInjector.injectServerCommunicator(instance, serverCommunicatorProvider.get());
      return instance;
    }

    private LinkScanningReceiverActivity injectLinkScanningReceiverActivity(
        LinkScanningReceiverActivity instance) {
      LinkScanningReceiverActivity_MembersInjector.injectLinkScanner(instance, linkScanner());
      LinkScanningReceiverActivity_MembersInjector.injectLicenseManager(instance, licenseManagerProvider.get());
      return instance;
    }

    private LinkScanningHandler injectLinkScanningHandler(LinkScanningHandler instance) {
      LinkScanningHandler_MembersInjector.injectLinkScanner(instance, linkScanner());
      LinkScanningHandler_MembersInjector.injectNetworkMonitor(instance, networkMonitorProvider.get());
      return instance;
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
      MainActivity_MembersInjector.injectDeviceSettings(instance, deviceSettingsProvider.get());
      MainActivity_MembersInjector.injectStateListener(instance, stateListenerProvider.get());
      MainActivity_MembersInjector.injectSharedPreferences(instance, AndroidServices_SharedPreferencesFactory.sharedPreferences(androidServices));
      MainActivity_MembersInjector.injectTestLogger(instance, testLoggerProvider.get());
      MainActivity_MembersInjector.injectNotificationManager(instance, notificationManagerProvider.get());
      MainActivity_MembersInjector.injectNetworkMonitor(instance, networkMonitorProvider.get());
      MainActivity_MembersInjector.injectRootChecker(instance, rootCheckerProvider.get());
      MainActivity_MembersInjector.injectThreatAnalyzer(instance, threatAnalyzerProvider.get());
      MainActivity_MembersInjector.injectPackageInspector(instance, packageInspectorProvider.get());
      MainActivity_MembersInjector.injectSelmeLixManager(instance, selmeLixManagerProvider.get());
      MainActivity_MembersInjector.injectMitmDetector(instance, mitmDetectorProvider.get());
      return instance;
    }

    private MainScreenFragment injectMainScreenFragment(MainScreenFragment instance) {
      MainScreenFragment_MembersInjector.injectStateListener(instance, stateListenerProvider.get());
      MainScreenFragment_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
      MainScreenFragment_MembersInjector.injectLicenseManager(instance, licenseManagerProvider.get());
      MainScreenFragment_MembersInjector.injectSharedPreferences(instance, AndroidServices_SharedPreferencesFactory.sharedPreferences(androidServices));
      MainScreenFragment_MembersInjector.injectAppScanner(instance, appScannerProvider.get());
      MainScreenFragment_MembersInjector.injectNotificationManager(instance, notificationManagerProvider.get());
      MainScreenFragment_MembersInjector.injectNetworkMonitor(instance, networkMonitorProvider.get());
      MainScreenFragment_MembersInjector.injectDeviceSettingsScanner(instance, deviceSettingsScanner());
      MainScreenFragment_MembersInjector.injectSdkManager(instance, sdkManagerProvider.get());
      MainScreenFragment_MembersInjector.injectRootChecker(instance, rootCheckerProvider.get());
      MainScreenFragment_MembersInjector.injectThreatAnalyzer(instance, threatAnalyzerProvider.get());
      MainScreenFragment_MembersInjector.injectSelmeLixManager(instance, selmeLixManagerProvider.get());
      MainScreenFragment_MembersInjector.injectEventDbHandler(instance, eventDbHandlerProvider.get());
      MainScreenFragment_MembersInjector.injectMitmDetector(instance, mitmDetectorProvider.get());
      MainScreenFragment_MembersInjector.injectSettingsReader(instance, settingsReader());
      MainScreenFragment_MembersInjector.injectLaunchServices(instance, launchServicesProvider.get());
      return instance;
    }

    private MuteReceiver injectMuteReceiver(MuteReceiver instance) {
      MuteReceiver_MembersInjector.injectRootChecker(instance, rootCheckerProvider.get());
      MuteReceiver_MembersInjector.injectDeviceSettings(instance, deviceSettingsProvider.get());
      return instance;
    }

    private ProtectionStatusViewModel injectProtectionStatusViewModel(
        ProtectionStatusViewModel instance) {
      ProtectionStatusViewModel_MembersInjector.injectNetworkMonitor(instance, networkMonitorProvider.get());
      ProtectionStatusViewModel_MembersInjector.injectSelmeLixManager(instance, selmeLixManagerProvider.get());
      ProtectionStatusViewModel_MembersInjector.injectMitmDetector(instance, mitmDetectorProvider.get());
      ProtectionStatusViewModel_MembersInjector.injectThreatAnalyzer(instance, threatAnalyzerProvider.get());
      return instance;
    }

    private OnBoardingViewModel injectOnBoardingViewModel(OnBoardingViewModel instance) {
      OnBoardingViewModel_MembersInjector.injectSelmeLixManager(instance, selmeLixManagerProvider.get());
      OnBoardingViewModel_MembersInjector.injectLaunchServices(instance, launchServicesProvider.get());
      OnBoardingViewModel_MembersInjector.injectLinkScanner(instance, linkScanner());
      OnBoardingViewModel_MembersInjector.injectSharedPreferences(instance, AndroidServices_SharedPreferencesFactory.sharedPreferences(androidServices));
      OnBoardingViewModel_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
      OnBoardingViewModel_MembersInjector.injectSdkManager(instance, sdkManagerProvider.get());
      return instance;
    }

    private PartnerRegistrationFragment injectPartnerRegistrationFragment(
        PartnerRegistrationFragment instance) {
      PartnerRegistrationFragment_MembersInjector.injectStateListener(instance, stateListenerProvider.get());
      PartnerRegistrationFragment_MembersInjector.injectSharedPreferences(instance, AndroidServices_SharedPreferencesFactory.sharedPreferences(androidServices));
      PartnerRegistrationFragment_MembersInjector.injectLicenseManager(instance, licenseManagerProvider.get());
      PartnerRegistrationFragment_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
      PartnerRegistrationFragment_MembersInjector.injectNetworkMonitor(instance, networkMonitorProvider.get());
      return instance;
    }

    /**
     * The fields are set before initialize() because the helper methods read the fields.
     * initialize() itself uses only its parameters.
     */
    private ComponentImpl(AppModule appModuleParam, AndroidServices androidServicesParam,
        ForegroundServiceInjector foregroundServiceInjectorParam) {
      androidServices = androidServicesParam;
      appModule = appModuleParam;
      initialize(appModuleParam, androidServicesParam, foregroundServiceInjectorParam);
    }

    private InstalledAppsViewModel injectInstalledAppsViewModel(InstalledAppsViewModel instance) {
      InstalledAppsViewModel_MembersInjector.injectPackageManager(instance, AndroidServices_PackageManagerFactory.packageManager(androidServices));
      return instance;
    }

    private SendLogActivity injectSendLogActivity(SendLogActivity instance) {
      SendLogActivity_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
      return instance;
    }

    /**
     * Builds a new LinkScanner on each call with the shared SelmeLixManager and the current
     * context from AndroidServices.
     */
    private LinkScanner linkScanner() {
      return new LinkScanner(selmeLixManagerProvider.get(), AndroidServices_ContextFactory.context(androidServices));
    }

    /**
     * Same module method as broadcastManagerProvider, called directly. Each call yields whatever
     * that method returns, with no caching here.
     */
    private i3.a_2 broadcastManager() {
      return AppModule_BroadcastManagerFactory.broadcastManager(appModule, AndroidServices_ContextFactory.context(androidServices));
    }

    private StartupHelper startupHelper() {
      return new StartupHelper(AndroidServices_ContextFactory.context(androidServices), appUtilsProvider.get(), AndroidServices_SharedPreferencesFactory.sharedPreferences(androidServices));
    }

    /**
     * Builds a new store on each call. It is never the object SelmeLixManager obtains through
     * blockedCategoriesStoreProvider.
     */
    private BlockedCategoriesStore blockedCategoriesStore() {
      return new BlockedCategoriesStore(AndroidServices_SharedPreferencesFactory.sharedPreferences(androidServices), deviceSettingsProvider.get());
    }

    private BlockedCategoriesHelper blockedCategoriesHelper() {
      // The helper gets its own store through blockedCategoriesStore(), so the helper and
      // BlockedCategoriesChooserFragment never hold the same store object.
      return new BlockedCategoriesHelper(AndroidServices_SharedPreferencesFactory.sharedPreferences(androidServices), blockedCategoriesStore(), selmeLixManagerProvider.get());
    }

    private SettingsReader settingsReader() {
      return new SettingsReader(AndroidServices_SharedPreferencesFactory.sharedPreferences(androidServices));
    }

    private DiagnosticsCollector diagnosticsCollector() {
      // Builds a new collector on each call, including its own new DeviceSettingsScanner. Every
      // other argument is a scoped singleton, created here on first use if needed.
      return new DiagnosticsCollector(AndroidServices_ContextFactory.context(androidServices), appUtilsProvider.get(), sdkManagerProvider.get(), selmeLixManagerProvider.get(), appScannerProvider.get(), rootCheckerProvider.get(), deviceSettingsScanner(), backgroundScanSchedulerProvider.get(), licenseManagerProvider.get(), mitmDetectorProvider.get());
    }

    private DeviceSettingsScanner deviceSettingsScanner() {
      // Takes the same arguments as DeviceSettingsScanner_Factory but bypasses the provider. Both
      // routes produce a new scanner each time.
      return new DeviceSettingsScanner(AndroidServices_SharedPreferencesFactory.sharedPreferences(androidServices), sdkManagerProvider.get(), eventDbHandlerProvider.get(), crashHandlerProvider.get());
    }

    private RequestLogger requestLogger() {
      // Builds a new RequestLogger on each call; see the note on LogUploader.
      return new RequestLogger(appUtilsProvider.get());
    }

    private TestLoggerClient injectTestLoggerClient(TestLoggerClient instance) {
      TestLoggerClient_MembersInjector.injectTestLogger(instance, testLoggerProvider.get());
      return instance;
    }

    private ClientIsDisabledFragment injectClientIsDisabledFragment(
        ClientIsDisabledFragment instance) {
      ClientIsDisabledFragment_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
      return instance;
    }

    private SummaryFragment injectSummaryFragment(SummaryFragment instance) {
      SummaryFragment_MembersInjector.injectSummaryManager(instance, summaryManagerProvider.get());
      return instance;
    }

    private AppDetailsViewModel injectAppDetailsViewModel(AppDetailsViewModel instance) {
      AppDetailsViewModel_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
      return instance;
    }

    private NetworkScanReceiver injectNetworkScanReceiver(NetworkScanReceiver instance) {
      NetworkScanReceiver_MembersInjector.injectMitmDetector(instance, mitmDetectorProvider.get());
      return instance;
    }

    private NotificationDeletedReceiver injectNotificationDeletedReceiver(
        NotificationDeletedReceiver instance) {
      NotificationDeletedReceiver_MembersInjector.injectSharedPreferences(instance, AndroidServices_SharedPreferencesFactory.sharedPreferences(androidServices));
      return instance;
    }

    private OnBoardingActivity injectOnBoardingActivity(OnBoardingActivity instance) {
      OnBoardingActivity_MembersInjector.injectLaunchRouter(instance, launchRouterProvider.get());
      return instance;
    }

    private ParentBlockedCategoriesFragment injectParentBlockedCategoriesFragment(
        ParentBlockedCategoriesFragment instance) {
      ParentBlockedCategoriesFragment_MembersInjector.injectBlockedCategoriesHelper(instance, blockedCategoriesHelper());
      return instance;
    }

    /**
     * Each inject overload forwards to its injectX method and drops the return value, since the
     * argument is filled in place. Injecting the same object twice sets every field again: scoped
     * fields get the same instances, unscoped ones get new objects.
     */
    @Override public void inject(LinkScanningReceiverActivity linkScanningReceiverActivity) {
      injectLinkScanningReceiverActivity(linkScanningReceiverActivity);
    }

    @Override public void inject(StatusChangeReceiver statusChangeReceiver) {
      injectStatusChangeReceiver(statusChangeReceiver);
    }

    @Override public void inject(SMSRegistrationFlowFragment smsRegistrationFlowFragment) {
      injectSmsRegistrationFlowFragment(smsRegistrationFlowFragment);
    }

    @Override public void inject(NetworkScanReceiver networkScanReceiver) {
      injectNetworkScanReceiver(networkScanReceiver);
    }

    @Override public void inject(OnBoardingViewModel onBoardingViewModel) {
      injectOnBoardingViewModel(onBoardingViewModel);
    }

    @Override public void inject(ClientIsDisabledFragment clientIsDisabledFragment) {
      injectClientIsDisabledFragment(clientIsDisabledFragment);
    }

    @Override public void inject(SubscribeFragment subscribeFragment) {
      injectSubscribeFragment(subscribeFragment);
    }

    @Override public void inject(LogUploader logUploader) {
      injectLogUploader(logUploader);
    }

    @Override public void inject(RecentEventsFragment recentEventsFragment) {
      injectRecentEventsFragment(recentEventsFragment);
    }

    @Override public void inject(AppsViewModel appsViewModel) {
      injectAppsViewModel(appsViewModel);
    }

    @Override public void inject(
        AppsPermissionsOverviewViewModel appsPermissionsOverviewViewModel) {
      injectAppsPermissionsOverviewViewModel(appsPermissionsOverviewViewModel);
    }

    @Override public void inject(ActivationController activationController) {
      injectActivationController(activationController);
    }

    @Override public void inject(OnBoardingActivity onBoardingActivity) {
      injectOnBoardingActivity(onBoardingActivity);
    }

    @Override public void inject(AboutFragment aboutFragment) {
      injectAboutFragment(aboutFragment);
    }

    @Override public void inject(MainScreenFragment mainScreenFragment) {
      injectMainScreenFragment(mainScreenFragment);
    }

    @Override public void inject(LinkScanningHandler linkScanningHandler) {
      injectLinkScanningHandler(linkScanningHandler);
    }

    @Override public void inject(SummaryNotificationWorker summaryNotificationWorker) {
      injectSummaryNotificationWorker(summaryNotificationWorker);
    }

    @Override public void inject(SelmeLixSetup selmeLixSetup) {
      injectSelmeLixSetup(selmeLixSetup);
    }

    @Override public void inject(AboutDetails aboutDetails) {
      injectAboutDetails(aboutDetails);
    }

    @Override public void inject(PartnerRegistrationController partnerRegistrationController) {
      injectPartnerRegistrationController(partnerRegistrationController);
    }

    @Override public void inject(ScanRunner scanRunner) {
      injectScanRunner(scanRunner);
    }

    @Override public void inject(ProtectionStatusViewModel protectionStatusViewModel) {
      injectProtectionStatusViewModel(protectionStatusViewModel);
    }

    @Override public void inject(
        BlockedCategoriesChooserFragment blockedCategoriesChooserFragment) {
      injectBlockedCategoriesChooserFragment(blockedCategoriesChooserFragment);
    }

    @Override public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override public void inject(SelmeLixListener selmeLixListener) {
      injectSelmeLixListener(selmeLixListener);
    }

    @Override public void inject(SummaryFragment summaryFragment) {
      injectSummaryFragment(summaryFragment);
    }

    @Override public void inject(PrivacyPolicyFragment privacyPolicyFragment) {
      injectPrivacyPolicyFragment(privacyPolicyFragment);
    }

    @Override public void inject(SendLogActivity sendLogActivity) {
      injectSendLogActivity(sendLogActivity);
    }

    @Override public void inject(NotificationDeletedReceiver notificationDeletedReceiver) {
      injectNotificationDeletedReceiver(notificationDeletedReceiver);
    }

    @Override public void inject(SplashActivity splashActivity) {
      injectSplashActivity(splashActivity);
    }

    @Override public void inject(PartnerRegistrationFragment partnerRegistrationFragment) {
      injectPartnerRegistrationFragment(partnerRegistrationFragment);
    }

    @Override public void inject(MuteReceiver muteReceiver) {
      injectMuteReceiver(muteReceiver);
    }

    @Override public void inject(ActivationActivity activationActivity) {
      injectActivationActivity(activationActivity);
    }

    @Override public void inject(BackgroundScanAlarmReceiver backgroundScanAlarmReceiver) {
      injectBackgroundScanAlarmReceiver(backgroundScanAlarmReceiver);
    }

    @Override public void inject(RegistrationHelper registrationHelper) {
      injectRegistrationHelper(registrationHelper);
    }

    @Override public void inject(ParentBlockedCategoriesFragment parentBlockedCategoriesFragment) {
      injectParentBlockedCategoriesFragment(parentBlockedCategoriesFragment);
    }

    @Override public void inject(SmsRegistrationController smsRegistrationController) {
      injectSmsRegistrationController(smsRegistrationController);
    }

    @Override public void inject(SettingsFragment settingsFragment) {
      injectSettingsFragment(settingsFragment);
    }

    @Override public void inject(TestLoggerClient testLoggerClient) {
      injectTestLoggerClient(testLoggerClient);
    }

    @Override public void inject(AppDetailsViewModel appDetailsViewModel) {
      injectAppDetailsViewModel(appDetailsViewModel);
    }

    @Override public ComponentDependencies getComponentDependencies() {
      // Each call wraps this component in a new Dependencies. The objects it hands out still come
      // from this component's scoped providers, so they are shared.
      return new Dependencies(componentImpl);
    }

    @Override public void inject(LicenseStatusChecker licenseStatusChecker) {
      injectLicenseStatusChecker(licenseStatusChecker);
    }

    @Override public void inject(ZaApplication zaApplication) {
      injectZaApplication(zaApplication);
    }

    @Override public void inject(EmailRegistrationController emailRegistrationController) {
      injectEmailRegistrationController(emailRegistrationController);
    }

    @Override public void inject(InstalledAppsViewModel installedAppsViewModel) {
      injectInstalledAppsViewModel(installedAppsViewModel);
    }

    @Override public void inject(AppInstallationChangeReceiver appInstallationChangeReceiver) {
      injectAppInstallationChangeReceiver(appInstallationChangeReceiver);
    }
  }

  /**
   * Exposes selected bindings to code that holds only a ComponentDependencies reference.
   */
  private static final class Dependencies implements ComponentDependencies {
    private final Dependencies dependencies = this;

    private final ComponentImpl componentImpl;

    private Dependencies(ComponentImpl componentImpl) {
      this.componentImpl = componentImpl;
    }

    @Override public NetworkReporterApi networkReporter() {
      // get() returns the component's single NetworkReporter and creates it on the first call if
      // nothing else has. The cast throws ClassCastException if that object does not implement
      // NetworkReporterApi.
      return (NetworkReporterApi) componentImpl.networkReporterProvider.get();
    }
  }
}
