/*
 * Builds and holds the app's object graph, then fills in the dependencies of activities,
 * fragments, services, broadcast receivers and view models. initialize() creates one Provider per
 * service in dependency order, and wraps most of them in DoubleCheck so each yields a single
 * shared instance for the component's life. Each public inject overload hands its target to a
 * private inject method. That method reads the providers at call time and passes each value to the
 * target's MembersInjector setter. PermissionDialogs, MitmController, DeviceSettingsDetector,
 * SecurityMetadataWriter, RequestLogger, ForegroundServiceStarter and TutorialIndexer are instead
 * built with new at each injection, so no two targets share those instances. The only way in is
 * Builder, which requires an AppModule and falls back to a default ServiceModule; the private
 * constructor runs initialize() before anything can be injected.
 */
package com.velrino.zonealarm.mobilesecurity.di;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.velrino.zonealarm.mobilesecurity.Activities.ActivityTutorial;
import com.velrino.zonealarm.mobilesecurity.Activities.ActivityTutorialMembersInjector;
import com.velrino.zonealarm.mobilesecurity.Activities.AnalyzeMalwareActivity;
import com.velrino.zonealarm.mobilesecurity.Activities.AnalyzeMalwareActivityMembersInjector;
import com.velrino.zonealarm.mobilesecurity.Activities.ClientConsentActivity;
import com.velrino.zonealarm.mobilesecurity.Activities.ClientConsentActivityMembersInjector;
import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;
import com.velrino.zonealarm.mobilesecurity.Activities.MainActivityMembersInjector;
import com.velrino.zonealarm.mobilesecurity.Activities.SplashActivity;
import com.velrino.zonealarm.mobilesecurity.Activities.SplashActivityMembersInjector;
import com.velrino.zonealarm.mobilesecurity.Apps.AppPackageInspector;
import com.velrino.zonealarm.mobilesecurity.Apps.AppPackageInspectorFactory;
import com.velrino.zonealarm.mobilesecurity.Apps.AppScanManager;
import com.velrino.zonealarm.mobilesecurity.Apps.AppScanManagerFactory;
import com.velrino.zonealarm.mobilesecurity.Apps.ScanRefresherService;
import com.velrino.zonealarm.mobilesecurity.Apps.ScanRefresherServiceMembersInjector;
import com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments.DeviceFragment;
import com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments.DeviceFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments.MyAppsFragment;
import com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments.MyAppsFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments.NetworkFragment;
import com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments.NetworkFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments.web.CategoryListener;
import com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments.web.CategoryListenerMembersInjector;
import com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments.web.WebFragmentViewModel;
import com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments.web.WebFragmentViewModelMembersInjector;
import com.velrino.zonealarm.mobilesecurity.Events.db.AppEventDB;
import com.velrino.zonealarm.mobilesecurity.Logger.RequestLogger;
import com.velrino.zonealarm.mobilesecurity.Logger.RequestLoggerFactory;
import com.velrino.zonealarm.mobilesecurity.Logger.SecurityMetadataWriter;
import com.velrino.zonealarm.mobilesecurity.Logger.SendLogActivity;
import com.velrino.zonealarm.mobilesecurity.Logger.SendLogActivityMembersInjector;
import com.velrino.zonealarm.mobilesecurity.Model.threatfactor.ThreatFactorUtils;
import com.velrino.zonealarm.mobilesecurity.Model.threatfactor.ThreatFactorUtils_Factory;
import com.velrino.zonealarm.mobilesecurity.Notifications.MuteReceiver;
import com.velrino.zonealarm.mobilesecurity.Notifications.MuteReceiverMembersInjector;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationDeletedReceiver;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationDeletedReceiverMembersInjector;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelperFactory;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationScheduler;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationSchedulerFactory;
import com.velrino.zonealarm.mobilesecurity.Notifications.RepeatingAlarmReceiver;
import com.velrino.zonealarm.mobilesecurity.Notifications.RepeatingAlarmReceiverMembersInjector;
import com.velrino.zonealarm.mobilesecurity.RegistrationHelper;
import com.velrino.zonealarm.mobilesecurity.RegistrationHelperFactory;
import com.velrino.zonealarm.mobilesecurity.SubscriptionControllerFactory;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.ZaApplicationMembersInjector;
import com.velrino.zonealarm.mobilesecurity.apps_permission.app_list.PermissionAppListViewModel;
import com.velrino.zonealarm.mobilesecurity.apps_permission.app_list.PermissionAppListViewModelMembersInjector;
import com.velrino.zonealarm.mobilesecurity.apps_permission.overview.AppsPermissionsOverviewViewModel;
import com.velrino.zonealarm.mobilesecurity.apps_permission.overview.AppsPermissionsOverviewViewModelMembersInjector;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.checkresult.ProtectionStatusManager;
import com.velrino.zonealarm.mobilesecurity.checkresult.ProtectionStatusManagerMembersInjector;
import com.velrino.zonealarm.mobilesecurity.core.ActivationCodeDialog;
import com.velrino.zonealarm.mobilesecurity.core.ActivationCodeDialogMembersInjector;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils;
import com.velrino.zonealarm.mobilesecurity.core.AppUtilsFactory;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManagerFactory;
import com.velrino.zonealarm.mobilesecurity.core.NetworkNameProvider;
import com.velrino.zonealarm.mobilesecurity.core.NetworkNameProviderFactory;
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogsFactory;
import com.velrino.zonealarm.mobilesecurity.core.PermissionLogger;
import com.velrino.zonealarm.mobilesecurity.core.PermissionLoggerFactory;
import com.velrino.zonealarm.mobilesecurity.core.StartupTasks;
import com.velrino.zonealarm.mobilesecurity.core.StartupTasksFactory;
import com.velrino.zonealarm.mobilesecurity.core.ThreatPopupHelper;
import com.velrino.zonealarm.mobilesecurity.core.ThreatPopupHelperFactory;
import com.velrino.zonealarm.mobilesecurity.wifi.ApkFileDatabase;
import com.velrino.zonealarm.mobilesecurity.wifi.ApkFileDatabaseFactory;
import com.velrino.zonealarm.mobilesecurity.wifi.EventDatabase;
import com.velrino.zonealarm.mobilesecurity.data.EventDatabaseFactory;
import com.velrino.zonealarm.mobilesecurity.wifi.WifiInfoDbHelper;
import com.velrino.zonealarm.mobilesecurity.wifi.WifiInfoDbHelperFactory;
import com.velrino.zonealarm.mobilesecurity.captive.CaptiveChecker;
import com.velrino.zonealarm.mobilesecurity.captive.CaptiveCheckerFactory;
import com.velrino.zonealarm.mobilesecurity.detection.root.RootDetector;
import com.velrino.zonealarm.mobilesecurity.detection.root.RootDetectorFactory;
import com.velrino.zonealarm.mobilesecurity.fragments.AboutFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.AboutFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.ClientIsDisabledFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.ClientIsDisabledFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.DayTimePickerDialogFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.DayTimePickerDialogFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.InstallerDialogFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.InstallerDialogFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.MainScreenFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.MainScreenFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.MaliciousAppAlertFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.MaliciousAppAlertFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.RecentEventsFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.RecentEventsFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.SettingsFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.SettingsFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.SubscribeFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.SubscribeFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.consent.TrackerConsentFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.consent.TrackerConsentFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.privacy.PrivacyPolicyFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.privacy.PrivacyPolicyFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.privacy.PrivacyPolicyRepo;
import com.velrino.zonealarm.mobilesecurity.fragments.privacy.PrivacyPolicyRepoFactory;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.CaCertificatePermissionFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.CaCertificatePermissionFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.FinishTutorialFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.FinishTutorialFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.LocationPermissionFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.LocationPermissionFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.RisksTutorialFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.RisksTutorialFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.ScanTutorialFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.ScanTutorialFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.StoragePermissionFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.StoragePermissionFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.TutorialIndexer;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.VpnPermissionFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.VpnPermissionFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.WelcomeFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.WelcomeFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.installreferrer.InstallReferrerConnection;
import com.velrino.zonealarm.mobilesecurity.installreferrer.InstallReferrerConnectionFactory;
import com.velrino.zonealarm.mobilesecurity.installreferrer.InstallReferrerManager;
import com.velrino.zonealarm.mobilesecurity.installreferrer.InstallReferrerManagerFactory;
import com.velrino.zonealarm.mobilesecurity.installreferrer.InstallReferrerRetryReceiver;
import com.velrino.zonealarm.mobilesecurity.installreferrer.InstallReferrerRetryReceiverMembersInjector;
import com.velrino.zonealarm.mobilesecurity.installreferrer.ReferrerReceiverMembersInjector;
import com.velrino.zonealarm.mobilesecurity.lacoon.mitm.MitmController;
import com.velrino.zonealarm.mobilesecurity.lacoon.mitm.MitmControllerFactory;
import com.velrino.zonealarm.mobilesecurity.lacoon.mitm.MitmIntentService;
import com.velrino.zonealarm.mobilesecurity.lacoon.mitm.MitmIntentServiceMembersInjector;
import com.velrino.zonealarm.mobilesecurity.lacoon.mitm.WifiMitmScheduler;
import com.velrino.zonealarm.mobilesecurity.lacoon.mitm.WifiMitmSchedulerFactory;
import com.velrino.zonealarm.mobilesecurity.permissions.PermissionDeniedCallback;
import com.velrino.zonealarm.mobilesecurity.permissions.PermissionDeniedCallbackFactory;
import com.velrino.zonealarm.mobilesecurity.receivers.AppInstallationChangeReceiver;
import com.velrino.zonealarm.mobilesecurity.receivers.AppInstallationChangeReceiverMembersInjector;
import com.velrino.zonealarm.mobilesecurity.receivers.BootReceiver;
import com.velrino.zonealarm.mobilesecurity.receivers.BootReceiverMembersInjector;
import com.velrino.zonealarm.mobilesecurity.receivers.ConnectivityChangedReceiver;
import com.velrino.zonealarm.mobilesecurity.receivers.ConnectivityChangedReceiverMembersInjector;
import com.velrino.zonealarm.mobilesecurity.receivers.SdkStatusChangeReceiver;
import com.velrino.zonealarm.mobilesecurity.receivers.SdkStatusChangeReceiverMembersInjector;
import com.velrino.zonealarm.mobilesecurity.receivers.StatusChangeReceiver;
import com.velrino.zonealarm.mobilesecurity.receivers.StatusChangeReceiverMembersInjector;
import com.velrino.zonealarm.mobilesecurity.receivers.SelmeLixInitFinishedReceiver;
import com.velrino.zonealarm.mobilesecurity.receivers.SelmeLixInitFinishedReceiverMembersInjector;
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity;
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivityMembersInjector;
import com.velrino.zonealarm.mobilesecurity.registration.activation_code_registration.ActivationViewModel;
import com.velrino.zonealarm.mobilesecurity.registration.activation_code_registration.ActivationViewModelMembersInjector;
import com.velrino.zonealarm.mobilesecurity.registration.deeplink_activation_fragment.DeepLinkActivationFragment;
import com.velrino.zonealarm.mobilesecurity.registration.deeplink_activation_fragment.DeepLinkActivationFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.registration.deeplink_activation_fragment.DeepLinkActivationViewModel;
import com.velrino.zonealarm.mobilesecurity.registration.deeplink_activation_fragment.DeepLinkActivationViewModelMembersInjector;
import com.velrino.zonealarm.mobilesecurity.registration.email_registration.EmailRegistrationFlowViewModel;
import com.velrino.zonealarm.mobilesecurity.registration.email_registration.EmailRegistrationFlowViewModelMembersInjector;
import com.velrino.zonealarm.mobilesecurity.registration.partner_registration.PartnerRegistrationFragment;
import com.velrino.zonealarm.mobilesecurity.registration.partner_registration.PartnerRegistrationFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.registration.partner_registration.PartnerRegistrationViewModel;
import com.velrino.zonealarm.mobilesecurity.registration.partner_registration.PartnerRegistrationViewModelMembersInjector;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SMSRegistrationFlowFragment;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SMSRegistrationFlowFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SmsRegistrationViewModel;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SmsRegistrationViewModelMembersInjector;
import com.velrino.zonealarm.mobilesecurity.registration.subscribe.SubscriptionFragment;
import com.velrino.zonealarm.mobilesecurity.registration.subscribe.SubscriptionFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.registration.subscribe.SubscriptionViewModel;
import com.velrino.zonealarm.mobilesecurity.registration.subscribe.SubscriptionViewModelMembersInjector;
import com.velrino.zonealarm.mobilesecurity.sdk.DeviceSettingsDetector;
import com.velrino.zonealarm.mobilesecurity.sdk.DeviceSettingsDetectorFactory;
import com.velrino.zonealarm.mobilesecurity.sdk.SdkService;
import com.velrino.zonealarm.mobilesecurity.sdk.SdkServiceFactory;
import com.velrino.zonealarm.mobilesecurity.server.backend.BackendApi;
import com.velrino.zonealarm.mobilesecurity.server.BackendClient;
import com.velrino.zonealarm.mobilesecurity.server.BackendClientFactory;
import com.velrino.zonealarm.mobilesecurity.server.cloud.CloudApi;
import com.velrino.zonealarm.mobilesecurity.server.cloud.CloudClient;
import com.velrino.zonealarm.mobilesecurity.cloud.CloudClientFactory;
import com.velrino.zonealarm.mobilesecurity.services.BackgroundScanAlarmManager;
import com.velrino.zonealarm.mobilesecurity.services.BackgroundScanAlarmManagerFactory;
import com.velrino.zonealarm.mobilesecurity.services.BackgroundScanAlarmReceiver;
import com.velrino.zonealarm.mobilesecurity.services.BackgroundScanAlarmReceiverMembersInjector;
import com.velrino.zonealarm.mobilesecurity.services.filemonitoring.BackgroundFileSearch;
import com.velrino.zonealarm.mobilesecurity.services.filemonitoring.BackgroundFileSearchFactory;
import com.velrino.zonealarm.mobilesecurity.services.filemonitoring.DirectoryObserverStickyService;
import com.velrino.zonealarm.mobilesecurity.services.filemonitoring.DirectoryObserverStickyServiceMembersInjector;
import com.velrino.zonealarm.mobilesecurity.services.foreground.ForegroundServiceStarter;
import com.velrino.zonealarm.mobilesecurity.services.foreground.ForegroundServiceStarterFactory;
import com.velrino.zonealarm.mobilesecurity.services.foreground.ForegroundServiceTargetO;
import com.velrino.zonealarm.mobilesecurity.services.foreground.ForegroundServiceTargetOMembersInjector;
import com.velrino.zonealarm.mobilesecurity.services.foreground.RetryReceiverMembersInjector;
import com.velrino.zonealarm.mobilesecurity.services.network.BssidWhiteList;
import com.velrino.zonealarm.mobilesecurity.services.network.BssidWhiteListFactory;
import com.velrino.zonealarm.mobilesecurity.services.stagefright.StagefrightDetector;
import com.velrino.zonealarm.mobilesecurity.services.stagefright.StagefrightDetectorFactory;
import com.velrino.zonealarm.mobilesecurity.settings.SettingsSink;
import com.velrino.zonealarm.mobilesecurity.settings.SettingsSinkFactory;
import com.velrino.zonealarm.mobilesecurity.tracking.AnalyticsTracker;
import com.velrino.zonealarm.mobilesecurity.tracking.AnalyticsTrackerFactory;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManagerFactory;
import com.velrino.zonealarm.mobilesecurity.selmelix.VpnPermissionHelper;
import com.velrino.zonealarm.mobilesecurity.selmelix.VpnPermissionHelperFactory;
import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.BlockedCategoriesChooserFragment;
import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.BlockedCategoriesChooserFragmentMembersInjector;
import com.gallarix.dagger.internal.DoubleCheck;
import com.gallarix.dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import o.w;

/**
 * The constructor is private, so instances come only from Builder.build(). Because initialize()
 * runs inside that constructor, every provider field below is assigned before any inject overload
 * can run. A target injected twice simply has its fields overwritten with the same singletons and,
 * for the new-built helpers, fresh objects.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * The provider fields are assigned once in initialize() and only read afterwards. The ones
     * wrapped in DoubleCheck cache the first object their get() returns and hand it out again on
     * every later call. The unwrapped ones are the factories themselves, so nothing in this class
     * caches what they produce.
     */
    private Provider<ApkFileDatabase> apkFileDatabaseProvider;
    private Provider<AppScanManager> appScanManagerProvider;
    private Provider<BackgroundFileSearch> backgroundFileSearchProvider;
    private Provider<WifiMitmScheduler> wifiMitmSchedulerProvider;
    private Provider<RequestLogger> requestLoggerProvider;
    /**
     * This provider is shared by both httpClientProvider and secureHttpClientProvider. Because it
     * is wrapped in DoubleCheck, both clients receive the same object from it, and so both see the
     * same request logger.
     */
    private Provider<o.t> interceptorProvider;
    private Provider<w> httpClientProvider;
    private Provider<BackendApi> backendApiProvider;
    private Provider<BackendClient> backendClientProvider;
    private Provider<WifiManager> wifiManagerProvider;
    private Provider<CaptiveChecker> captiveCheckerProvider;
    private Provider<MitmController> mitmControllerProvider;
    private Provider<StartupTasks> startupTasksProvider;
    private Provider<InstallReferrerClient> installReferrerClientProvider;
    private Provider<InstallReferrerConnection> installReferrerConnectionProvider;
    private Provider<AnalyticsTracker> analyticsTrackerProvider;
    /**
     * The same cached array feeds sslSocketFactoryProvider and secureHttpClientProvider. This
     * keeps the socket factory and the client built on one set of trust managers rather than two
     * separately created ones.
     */
    private Provider<TrustManager[]> trustManagersProvider;
    private Provider<SSLSocketFactory> sslSocketFactoryProvider;
    private Provider<w> secureHttpClientProvider;
    private Provider<CloudApi> cloudApiProvider;
    private Provider<CloudClient> cloudClientProvider;
    private Provider<RegistrationHelper> registrationHelperProvider;
    private Provider<InstallReferrerManager> installReferrerManagerProvider;
    private Provider<NotificationScheduler> notificationSchedulerProvider;
    private Provider<BssidWhiteList> bssidWhiteListProvider;
    private Provider<PermissionDeniedCallback> permissionDeniedCallbackProvider;
    private Provider<StagefrightDetector> stagefrightDetectorProvider;
    /**
     * This is the first provider set in initialize(), because almost every later factory takes it.
     * It is not wrapped in DoubleCheck, so each get() goes back to ContextFactory and the
     * AppModule.
     */
    private Provider<Context> contextProvider;
    private Provider<PrivacyPolicyRepo> privacyPolicyRepoProvider;
    private Provider<SettingsSink> settingsSinkProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<AppUtils> appUtilsProvider;
    private Provider<SdkService> sdkServiceProvider;
    private Provider<LicenseManager> licenseManagerProvider;
    private Provider<SubscriptionController> subscriptionControllerProvider;
    private Provider<NotificationHelper> notificationHelperProvider;
    private Provider<AlarmManager> alarmManagerProvider;
    private Provider<BackgroundScanAlarmManager> backgroundScanAlarmManagerProvider;
    private Provider<PermissionLogger> permissionLoggerProvider;
    private Provider<VpnPermissionHelper> vpnPermissionHelperProvider;
    private Provider<PackageManager> packageManagerProvider;
    private Provider<AppPackageInspector> appPackageInspectorProvider;
    private Provider<ConnectivityManager> connectivityManagerProvider;
    private Provider<PermissionDialogs> permissionDialogsProvider;
    private Provider<NetworkNameProvider> networkNameProviderProvider;
    private Provider<WifiInfoDbHelper> wifiInfoDbHelperProvider;
    private Provider<ThreatFactorUtils> threatFactorUtilsProvider;
    private Provider<ThreatPopupHelper> threatPopupHelperProvider;
    private Provider<AppEventDB> appEventDBProvider;
    private Provider<EventDatabase> eventDatabaseProvider;
    private Provider<DeviceSettingsDetector> deviceSettingsDetectorProvider;
    private Provider<RootDetector> rootDetectorProvider;
    private Provider<SelmeLixManager> selmeLixManagerProvider;
    /**
     * This is kept as a field because many inject methods and helper builders call the module's
     * proxy methods directly (shared preferences, context, package manager, alarm manager) instead
     * of going through the matching providers.
     */
    private final AppModule appModule;

    /**
     * This fragment needs only the shared PermissionLogger. Like every private inject method here,
     * it returns the object it was given, and the public inject overload ignores that return
     * value.
     */
    private MaliciousAppAlertFragment injectMaliciousAppAlertFragment(MaliciousAppAlertFragment fragment) {
        // get() on a DoubleCheck provider builds the object on first use. If no earlier injection
        // touched the logger, this call also pulls in the context, shared preferences and AppUtils
        // it was wired with.
        MaliciousAppAlertFragmentMembersInjector.injectPermissionLogger(fragment, permissionLoggerProvider.get());
        return fragment;
    }

    /**
     * Both values are singletons, so this tutorial page shares its AnalyticsTracker and
     * SelmeLixManager with MainActivity, the settings screen and every other target that takes
     * them.
     */
    private RisksTutorialFragment injectRisksTutorialFragment(RisksTutorialFragment fragment) {
        RisksTutorialFragmentMembersInjector.injectAnalyticsTracker(fragment, analyticsTrackerProvider.get());
        RisksTutorialFragmentMembersInjector.injectSelmeLixManager(fragment, selmeLixManagerProvider.get());
        return fragment;
    }

    /**
     * Installation-change handling gets the full threat pipeline: license state, notifications,
     * threat scoring, popup helper, package inspection and both event stores. Each value is a
     * DoubleCheck singleton.
     */
    private AppInstallationChangeReceiver injectAppInstallationChangeReceiver(AppInstallationChangeReceiver receiver) {
        AppInstallationChangeReceiverMembersInjector.injectLicenseManager(receiver, licenseManagerProvider.get());
        AppInstallationChangeReceiverMembersInjector.injectNotificationHelper(receiver, notificationHelperProvider.get());
        AppInstallationChangeReceiverMembersInjector.injectThreatFactorUtils(receiver, threatFactorUtilsProvider.get());
        AppInstallationChangeReceiverMembersInjector.injectThreatPopupHelper(receiver, threatPopupHelperProvider.get());
        AppInstallationChangeReceiverMembersInjector.injectAppPackageInspector(receiver, appPackageInspectorProvider.get());
        // The first get() here can build a deep chain. EventDatabase needs AppPackageInspector,
        // ThreatPopupHelper and AppEventDB, and ThreatPopupHelper needs ThreatFactorUtils, which
        // needs SdkService, AppUtils, NetworkNameProvider and WifiInfoDbHelper.
        AppInstallationChangeReceiverMembersInjector.injectEventDatabase(receiver, eventDatabaseProvider.get());
        // This is the same cached AppEventDB that appEventDBProvider passed to
        // EventDatabaseFactory in initialize(), so the receiver holds that one instance rather
        // than a second database object.
        AppInstallationChangeReceiverMembersInjector.injectAppEventDB(receiver, appEventDBProvider.get());
        return receiver;
    }

    /**
     * The two setters are independent of each other, so swapping their order changes nothing but
     * which singleton might be built first.
     */
    private WebFragmentViewModel injectWebFragmentViewModel(WebFragmentViewModel viewModel) {
        WebFragmentViewModelMembersInjector.injectSelmeLixManager(viewModel, selmeLixManagerProvider.get());
        WebFragmentViewModelMembersInjector.injectAnalyticsTracker(viewModel, analyticsTrackerProvider.get());
        return viewModel;
    }

    /**
     * The app list screen gets scanning, scoring, package inspection and APK-file storage. All of
     * these are cached singletons except the permission dialogs on the last setter.
     */
    private MyAppsFragment injectMyAppsFragment(MyAppsFragment fragment) {
        MyAppsFragmentMembersInjector.injectAnalyticsTracker(fragment, analyticsTrackerProvider.get());
        MyAppsFragmentMembersInjector.injectAppScanManager(fragment, appScanManagerProvider.get());
        MyAppsFragmentMembersInjector.injectNotificationHelper(fragment, notificationHelperProvider.get());
        MyAppsFragmentMembersInjector.injectThreatFactorUtils(fragment, threatFactorUtilsProvider.get());
        MyAppsFragmentMembersInjector.injectAppPackageInspector(fragment, appPackageInspectorProvider.get());
        MyAppsFragmentMembersInjector.injectApkFileDatabase(fragment, apkFileDatabaseProvider.get());
        // permissionDialogs() calls new on every invocation, so this fragment gets its own
        // PermissionDialogs instead of one shared with MainActivity or the settings screen.
        MyAppsFragmentMembersInjector.injectPermissionDialogs(fragment, permissionDialogs());
        return fragment;
    }

    /**
     * SelmeLixManager and VpnPermissionHelper are both singletons. SelmeLixManager was itself
     * built from vpnPermissionHelperProvider, so the listener and the manager hold the same helper
     * object.
     */
    private CategoryListener injectCategoryListener(CategoryListener listener) {
        CategoryListenerMembersInjector.injectSelmeLixManager(listener, selmeLixManagerProvider.get());
        CategoryListenerMembersInjector.injectVpnPermissionHelper(listener, vpnPermissionHelperProvider.get());
        return listener;
    }

    /**
     * This view model bypasses packageManagerProvider and asks appModule directly through the
     * proxy methods. Each injection therefore gets whatever the module returns at that moment.
     */
    private AppsPermissionsOverviewViewModel injectAppsPermissionsOverviewViewModel(AppsPermissionsOverviewViewModel viewModel) {
        AppsPermissionsOverviewViewModelMembersInjector.injectPackageManager(viewModel,
                PackageManagerFactory.proxyProvidePackageManager(appModule));
        // OverviewSourceFactory appears only here and has no provider field, so the overview
        // source always comes straight from the module on each injection.
        AppsPermissionsOverviewViewModelMembersInjector.injectOverviewSource(viewModel,
                OverviewSourceFactory.proxyProvideOverviewSource(appModule));
        return viewModel;
    }

    /**
     * Only analytics is needed, so this is the cheapest injection apart from the single-field
     * receivers.
     */
    private FinishTutorialFragment injectFinishTutorialFragment(FinishTutorialFragment fragment) {
        FinishTutorialFragmentMembersInjector.injectAnalyticsTracker(fragment, analyticsTrackerProvider.get());
        return fragment;
    }

    /**
     * The background scan receiver holds both network clients, the SelmeLix manager and the file
     * search. Its first injection can therefore trigger construction of both HTTP chains.
     */
    private BackgroundScanAlarmReceiver injectBackgroundScanAlarmReceiver(BackgroundScanAlarmReceiver receiver) {
        BackgroundScanAlarmReceiverMembersInjector.injectLicenseManager(receiver, licenseManagerProvider.get());
        // The first get() on cloudClientProvider builds the trust managers, the SSL socket
        // factory, the secure client and the cloud API. It also builds backendApiProvider's chain
        // and CaptiveChecker, because CloudClient takes all of them.
        BackgroundScanAlarmReceiverMembersInjector.injectCloudClient(receiver, cloudClientProvider.get());
        BackgroundScanAlarmReceiverMembersInjector.injectBackendClient(receiver, backendClientProvider.get());
        BackgroundScanAlarmReceiverMembersInjector.injectSelmeLixManager(receiver, selmeLixManagerProvider.get());
        BackgroundScanAlarmReceiverMembersInjector.injectBackgroundFileSearch(receiver, backgroundFileSearchProvider.get());
        // Shared preferences are read from the module on each injection instead of from
        // sharedPreferencesProvider. The result is the same because that provider is also an
        // unwrapped module factory.
        BackgroundScanAlarmReceiverMembersInjector.injectSharedPreferences(receiver,
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
        return receiver;
    }

    /**
     * The application object takes the widest set of dependencies. Since get() on a DoubleCheck
     * provider builds on first use, this injection is where most singletons come into existence,
     * in the order these setters are listed.
     */
    private ZaApplication injectZaApplication(ZaApplication application) {
        // WifiInfoDbHelper comes from wifiInfoDbHelper(), which goes through
        // WifiInfoDbHelperFactory.newInstance, not from wifiInfoDbHelperProvider. Whether this is
        // the same object that BackendClient, CaptiveChecker and ThreatFactorUtils hold depends on
        // that factory, not on this class.
        ZaApplicationMembersInjector.injectWifiInfoDbHelper(application, wifiInfoDbHelper());
        ZaApplicationMembersInjector.injectSharedPreferences(application,
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
        ZaApplicationMembersInjector.injectNotificationHelper(application, notificationHelperProvider.get());
        ZaApplicationMembersInjector.injectSettingsSink(application, settingsSinkProvider.get());
        ZaApplicationMembersInjector.injectSubscriptionController(application, subscriptionControllerProvider.get());
        ZaApplicationMembersInjector.injectLicenseManager(application, licenseManagerProvider.get());
        ZaApplicationMembersInjector.injectBackgroundScanAlarmManager(application, backgroundScanAlarmManagerProvider.get());
        // StartupTasks is the broadest aggregate. Its first get() builds DeviceSettingsDetector
        // and MitmController through their unwrapped providers, together with every singleton they
        // need.
        ZaApplicationMembersInjector.injectStartupTasks(application, startupTasksProvider.get());
        ZaApplicationMembersInjector.injectAppScanManager(application, appScanManagerProvider.get());
        ZaApplicationMembersInjector.injectInstallReferrerManager(application, installReferrerManagerProvider.get());
        ZaApplicationMembersInjector.injectAppUtils(application, appUtilsProvider.get());
        ZaApplicationMembersInjector.injectRootDetector(application, rootDetectorProvider.get());
        ZaApplicationMembersInjector.injectThreatFactorUtils(application, threatFactorUtilsProvider.get());
        ZaApplicationMembersInjector.injectNotificationScheduler(application, notificationSchedulerProvider.get());
        ZaApplicationMembersInjector.injectCloudClient(application, cloudClientProvider.get());
        ZaApplicationMembersInjector.injectBackendClient(application, backendClientProvider.get());
        ZaApplicationMembersInjector.injectBssidWhiteList(application, bssidWhiteListProvider.get());
        ZaApplicationMembersInjector.injectAppPackageInspector(application, appPackageInspectorProvider.get());
        ZaApplicationMembersInjector.injectSelmeLixManager(application, selmeLixManagerProvider.get());
        ZaApplicationMembersInjector.injectPermissionDeniedCallback(application, permissionDeniedCallbackProvider.get());
        ZaApplicationMembersInjector.injectEventDatabase(application, eventDatabaseProvider.get());
        // A new ForegroundServiceStarter is created here, separate from the ones passed through
        // ForegroundServiceStarterFactory.create() into LicenseManager, StartupTasks and
        // RegistrationHelper in initialize().
        ZaApplicationMembersInjector.injectForegroundServiceStarter(application, new ForegroundServiceStarter());
        return application;
    }

    /**
     * Shared preferences come straight from the module, and the SelmeLix manager is the cached
     * singleton used everywhere else.
     */
    private BlockedCategoriesChooserFragment injectBlockedCategoriesChooserFragment(BlockedCategoriesChooserFragment fragment) {
        BlockedCategoriesChooserFragmentMembersInjector.injectSharedPreferences(fragment,
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
        BlockedCategoriesChooserFragmentMembersInjector.injectSelmeLixManager(fragment, selmeLixManagerProvider.get());
        return fragment;
    }

    /**
     * Boot handling gets the scan manager, referrer manager, notifications, threat scoring,
     * package inspection and the SelmeLix manager. All of them are singletons, so state set up
     * before boot-time handling is visible here too.
     */
    private BootReceiver injectBootReceiver(BootReceiver receiver) {
        BootReceiverMembersInjector.injectAppScanManager(receiver, appScanManagerProvider.get());
        // The first get() on installReferrerManagerProvider needs CloudClient, RegistrationHelper
        // and CaptiveChecker. A boot-time injection can therefore build the network layer before
        // any screen is shown.
        BootReceiverMembersInjector.injectInstallReferrerManager(receiver, installReferrerManagerProvider.get());
        BootReceiverMembersInjector.injectNotificationHelper(receiver, notificationHelperProvider.get());
        BootReceiverMembersInjector.injectThreatFactorUtils(receiver, threatFactorUtilsProvider.get());
        BootReceiverMembersInjector.injectAppPackageInspector(receiver, appPackageInspectorProvider.get());
        BootReceiverMembersInjector.injectSelmeLixManager(receiver, selmeLixManagerProvider.get());
        return receiver;
    }

    /**
     * Unlike most tutorial pages, this one also receives shared preferences, read directly from
     * appModule.
     */
    private CaCertificatePermissionFragment injectCaCertificatePermissionFragment(CaCertificatePermissionFragment fragment) {
        CaCertificatePermissionFragmentMembersInjector.injectAnalyticsTracker(fragment, analyticsTrackerProvider.get());
        CaCertificatePermissionFragmentMembersInjector.injectSelmeLixManager(fragment, selmeLixManagerProvider.get());
        CaCertificatePermissionFragmentMembersInjector.injectSharedPreferences(fragment,
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
        return fragment;
    }

    /**
     * The consent screen gets the subscription controller, preferences and SdkService. SdkService
     * is the same cached instance that LicenseManager and ThreatFactorUtils were built with.
     */
    private ClientConsentActivity injectClientConsentActivity(ClientConsentActivity activity) {
        ClientConsentActivityMembersInjector.injectSubscriptionController(activity, subscriptionControllerProvider.get());
        ClientConsentActivityMembersInjector.injectSharedPreferences(activity,
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
        ClientConsentActivityMembersInjector.injectSdkService(activity, sdkServiceProvider.get());
        return activity;
    }

    /**
     * Only AppUtils is needed. It is one of the earliest singletons, depending on just the context
     * and preferences.
     */
    private ClientIsDisabledFragment injectClientIsDisabledFragment(ClientIsDisabledFragment fragment) {
        ClientIsDisabledFragmentMembersInjector.injectAppUtils(fragment, appUtilsProvider.get());
        return fragment;
    }

    /**
     * Connectivity changes reach the subscription, referrer, notification and MITM logic.
     */
    private ConnectivityChangedReceiver injectConnectivityChangedReceiver(ConnectivityChangedReceiver receiver) {
        ConnectivityChangedReceiverMembersInjector.injectSubscriptionController(receiver, subscriptionControllerProvider.get());
        ConnectivityChangedReceiverMembersInjector.injectInstallReferrerManager(receiver, installReferrerManagerProvider.get());
        ConnectivityChangedReceiverMembersInjector.injectNotificationHelper(receiver, notificationHelperProvider.get());
        // mitmController() builds a new MitmController on each call, so each injection of this
        // receiver gets its own controller. The scheduler, AppUtils and CaptiveChecker inside it
        // are still the shared singletons.
        ConnectivityChangedReceiverMembersInjector.injectMitmController(receiver, mitmController());
        return receiver;
    }

    /**
     * Only the NotificationScheduler singleton is injected. That scheduler was built from the
     * shared AlarmManager provider and NotificationHelper.
     */
    private DayTimePickerDialogFragment injectDayTimePickerDialogFragment(DayTimePickerDialogFragment fragment) {
        DayTimePickerDialogFragmentMembersInjector.injectNotificationScheduler(fragment, notificationSchedulerProvider.get());
        return fragment;
    }

    /**
     * The setter names do not match the value types, so go by the values. injectInstaller receives
     * AppUtils, injectNotificationManager receives NotificationHelper, injectThreatAppStore
     * receives AppPackageInspector, and injectActionHandler receives ApkFileDatabase.
     */
    private InstallerDialogFragment injectInstallerDialogFragment(InstallerDialogFragment fragment) {
        InstallerDialogFragmentMembersInjector.injectInstaller(fragment, appUtilsProvider.get());
        InstallerDialogFragmentMembersInjector.injectNotificationManager(fragment, notificationHelperProvider.get());
        InstallerDialogFragmentMembersInjector.injectThreatFactorUtils(fragment, threatFactorUtilsProvider.get());
        InstallerDialogFragmentMembersInjector.injectThreatAppStore(fragment, appPackageInspectorProvider.get());
        InstallerDialogFragmentMembersInjector.injectActionHandler(fragment, apkFileDatabaseProvider.get());
        return fragment;
    }

    /**
     * Only the subscription controller is needed. It has no dependencies of its own in
     * initialize().
     */
    private DeepLinkActivationFragment injectDeepLinkActivationFragment(DeepLinkActivationFragment fragment) {
        DeepLinkActivationFragmentMembersInjector.injectSubscriptionController(fragment, subscriptionControllerProvider.get());
        return fragment;
    }

    /**
     * Deep-link activation needs preferences, settings, the license manager, RegistrationHelper,
     * CloudClient and the referrer manager. The last three reach into both network chains.
     */
    private DeepLinkActivationViewModel injectDeepLinkActivationViewModel(DeepLinkActivationViewModel viewModel) {
        DeepLinkActivationViewModelMembersInjector.injectSharedPreferences(viewModel,
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
        DeepLinkActivationViewModelMembersInjector.injectSettingsSink(viewModel, settingsSinkProvider.get());
        DeepLinkActivationViewModelMembersInjector.injectLicenseManager(viewModel, licenseManagerProvider.get());
        DeepLinkActivationViewModelMembersInjector.injectRegistrationHelper(viewModel, registrationHelperProvider.get());
        DeepLinkActivationViewModelMembersInjector.injectCloudClient(viewModel, cloudClientProvider.get());
        DeepLinkActivationViewModelMembersInjector.injectInstallReferrerManager(viewModel, installReferrerManagerProvider.get());
        return viewModel;
    }

    /**
     * Both values are early, dependency-light singletons.
     */
    private DeviceFragment injectDeviceFragment(DeviceFragment fragment) {
        DeviceFragmentMembersInjector.injectAnalyticsTracker(fragment, analyticsTrackerProvider.get());
        DeviceFragmentMembersInjector.injectAppUtils(fragment, appUtilsProvider.get());
        return fragment;
    }

    /**
     * The directory observer gets scanning, notification, Stagefright detection and package
     * inspection, all of them cached singletons.
     */
    private DirectoryObserverStickyService injectDirectoryObserverStickyService(DirectoryObserverStickyService service) {
        DirectoryObserverStickyServiceMembersInjector.injectAppScanManager(service, appScanManagerProvider.get());
        DirectoryObserverStickyServiceMembersInjector.injectNotificationHelper(service, notificationHelperProvider.get());
        DirectoryObserverStickyServiceMembersInjector.injectStagefrightDetector(service, stagefrightDetectorProvider.get());
        DirectoryObserverStickyServiceMembersInjector.injectAppPackageInspector(service, appPackageInspectorProvider.get());
        return service;
    }

    /**
     * Email registration uses CaptiveChecker and CloudClient. The first get() of either builds
     * backendClientProvider's chain, because CaptiveChecker depends on BackendClient.
     */
    private EmailRegistrationFlowViewModel injectEmailRegistrationFlowViewModel(EmailRegistrationFlowViewModel viewModel) {
        EmailRegistrationFlowViewModelMembersInjector.injectAnalyticsTracker(viewModel, analyticsTrackerProvider.get());
        EmailRegistrationFlowViewModelMembersInjector.injectSubscriptionController(viewModel, subscriptionControllerProvider.get());
        EmailRegistrationFlowViewModelMembersInjector.injectSharedPreferences(viewModel,
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
        EmailRegistrationFlowViewModelMembersInjector.injectInstallReferrerManager(viewModel, installReferrerManagerProvider.get());
        EmailRegistrationFlowViewModelMembersInjector.injectAppUtils(viewModel, appUtilsProvider.get());
        EmailRegistrationFlowViewModelMembersInjector.injectCaptiveChecker(viewModel, captiveCheckerProvider.get());
        EmailRegistrationFlowViewModelMembersInjector.injectCloudClient(viewModel, cloudClientProvider.get());
        return viewModel;
    }

    /**
     * Only analytics; AnalyticsTrackerFactory.create() takes no arguments in initialize().
     */
    private WelcomeFragment injectWelcomeFragment(WelcomeFragment fragment) {
        WelcomeFragmentMembersInjector.injectAnalyticsTracker(fragment, analyticsTrackerProvider.get());
        return fragment;
    }

    /**
     * This service receives preferences directly from appModule, plus the notification,
     * subscription and SDK singletons.
     */
    private ForegroundServiceTargetO injectForegroundServiceTargetO(ForegroundServiceTargetO service) {
        ForegroundServiceTargetOMembersInjector.injectNotificationHelper(service, notificationHelperProvider.get());
        ForegroundServiceTargetOMembersInjector.injectSubscriptionController(service, subscriptionControllerProvider.get());
        ForegroundServiceTargetOMembersInjector.injectSdkService(service, sdkServiceProvider.get());
        ForegroundServiceTargetOMembersInjector.injectSharedPreferences(service,
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
        return service;
    }

    /**
     * The retry receiver gets the license manager and referrer manager together with preferences
     * and the subscription controller.
     */
    private InstallReferrerRetryReceiver injectInstallReferrerRetryReceiver(InstallReferrerRetryReceiver receiver) {
        InstallReferrerRetryReceiverMembersInjector.injectSharedPreferences(receiver,
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
        InstallReferrerRetryReceiverMembersInjector.injectSubscriptionController(receiver, subscriptionControllerProvider.get());
        InstallReferrerRetryReceiverMembersInjector.injectLicenseManager(receiver, licenseManagerProvider.get());
        // InstallReferrerManager was built with installReferrerConnectionProvider, so the
        // connection inside it is the cached one that shares installReferrerClientProvider's first
        // client.
        InstallReferrerRetryReceiverMembersInjector.injectInstallReferrerManager(receiver, installReferrerManagerProvider.get());
        return receiver;
    }

    /**
     * This permission page gets a new PermissionDialogs, not one shared with other screens.
     */
    private LocationPermissionFragment injectLocationPermissionFragment(LocationPermissionFragment fragment) {
        LocationPermissionFragmentMembersInjector.injectAnalyticsTracker(fragment, analyticsTrackerProvider.get());
        LocationPermissionFragmentMembersInjector.injectPermissionDialogs(fragment, permissionDialogs());
        return fragment;
    }

    /**
     * The main activity pulls most of the app's singletons. These setters run in order, so any
     * singleton not yet built is created here in this order.
     */
    private MainActivity injectMainActivity(MainActivity activity) {
        MainActivityMembersInjector.injectAppUtils(activity, appUtilsProvider.get());
        MainActivityMembersInjector.injectSettingsSink(activity, settingsSinkProvider.get());
        MainActivityMembersInjector.injectSubscriptionController(activity, subscriptionControllerProvider.get());
        MainActivityMembersInjector.injectAnalyticsTracker(activity, analyticsTrackerProvider.get());
        MainActivityMembersInjector.injectSharedPreferences(activity,
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
        MainActivityMembersInjector.injectLicenseManager(activity, licenseManagerProvider.get());
        MainActivityMembersInjector.injectStartupTasks(activity, startupTasksProvider.get());
        MainActivityMembersInjector.injectPermissionLogger(activity, permissionLoggerProvider.get());
        MainActivityMembersInjector.injectNotificationHelper(activity, notificationHelperProvider.get());
        MainActivityMembersInjector.injectCaptiveChecker(activity, captiveCheckerProvider.get());
        MainActivityMembersInjector.injectRootDetector(activity, rootDetectorProvider.get());
        MainActivityMembersInjector.injectThreatFactorUtils(activity, threatFactorUtilsProvider.get());
        MainActivityMembersInjector.injectAppPackageInspector(activity, appPackageInspectorProvider.get());
        MainActivityMembersInjector.injectSelmeLixManager(activity, selmeLixManagerProvider.get());
        // MitmController and PermissionDialogs on these two setters are created new for this
        // activity. The same calls made for MainScreenFragment or SettingsFragment produce
        // different objects.
        MainActivityMembersInjector.injectMitmController(activity, mitmController());
        MainActivityMembersInjector.injectPermissionDialogs(activity, permissionDialogs());
        return activity;
    }

    /**
     * The main screen combines scan, license, captive, root and SelmeLix state with the event
     * database and a device settings detector.
     */
    private MainScreenFragment injectMainScreenFragment(MainScreenFragment fragment) {
        MainScreenFragmentMembersInjector.injectAnalyticsTracker(fragment, analyticsTrackerProvider.get());
        MainScreenFragmentMembersInjector.injectAppUtils(fragment, appUtilsProvider.get());
        MainScreenFragmentMembersInjector.injectLicenseManager(fragment, licenseManagerProvider.get());
        MainScreenFragmentMembersInjector.injectSharedPreferences(fragment,
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
        MainScreenFragmentMembersInjector.injectAppScanManager(fragment, appScanManagerProvider.get());
        MainScreenFragmentMembersInjector.injectNotificationHelper(fragment, notificationHelperProvider.get());
        MainScreenFragmentMembersInjector.injectCaptiveChecker(fragment, captiveCheckerProvider.get());
        // deviceSettingsDetector() calls new each time, so this fragment's detector is not the one
        // StartupTasks got from deviceSettingsDetectorProvider, even though both take the same
        // prefs, SdkService and EventDatabase.
        MainScreenFragmentMembersInjector.injectDeviceSettingsDetector(fragment, deviceSettingsDetector());
        MainScreenFragmentMembersInjector.injectSdkService(fragment, sdkServiceProvider.get());
        MainScreenFragmentMembersInjector.injectRootDetector(fragment, rootDetectorProvider.get());
        MainScreenFragmentMembersInjector.injectThreatFactorUtils(fragment, threatFactorUtilsProvider.get());
        MainScreenFragmentMembersInjector.injectSelmeLixManager(fragment, selmeLixManagerProvider.get());
        MainScreenFragmentMembersInjector.injectEventDatabase(fragment, eventDatabaseProvider.get());
        // This is yet another new MitmController. Any state a controller keeps in its own fields
        // is not shared with the activity's controller; state held by the shared scheduler or
        // captive checker is.
        MainScreenFragmentMembersInjector.injectMitmController(fragment, mitmController());
        return fragment;
    }

    /**
     * The MITM service receives WifiMitmScheduler directly, the same cached scheduler that every
     * MitmController built by mitmController() or mitmControllerProvider holds.
     */
    private MitmIntentService injectMitmIntentService(MitmIntentService service) {
        MitmIntentServiceMembersInjector.injectLicenseManager(service, licenseManagerProvider.get());
        MitmIntentServiceMembersInjector.injectBackgroundScanAlarmManager(service, backgroundScanAlarmManagerProvider.get());
        MitmIntentServiceMembersInjector.injectNotificationHelper(service, notificationHelperProvider.get());
        MitmIntentServiceMembersInjector.injectAppUtils(service, appUtilsProvider.get());
        MitmIntentServiceMembersInjector.injectWifiMitmScheduler(service, wifiMitmSchedulerProvider.get());
        MitmIntentServiceMembersInjector.injectCaptiveChecker(service, captiveCheckerProvider.get());
        MitmIntentServiceMembersInjector.injectRootDetector(service, rootDetectorProvider.get());
        MitmIntentServiceMembersInjector.injectSdkService(service, sdkServiceProvider.get());
        MitmIntentServiceMembersInjector.injectThreatFactorUtils(service, threatFactorUtilsProvider.get());
        MitmIntentServiceMembersInjector.injectBssidWhiteList(service, bssidWhiteListProvider.get());
        // NetworkNameProvider is a singleton built from the connectivity manager and an unwrapped
        // PermissionDialogs provider. Whichever PermissionDialogs it received first stays with it.
        MitmIntentServiceMembersInjector.injectNetworkNameProvider(service, networkNameProviderProvider.get());
        MitmIntentServiceMembersInjector.injectEventDatabase(service, eventDatabaseProvider.get());
        return service;
    }

    /**
     * The mute receiver gets root detection, notifications and the subscription controller.
     */
    private MuteReceiver injectMuteReceiver(MuteReceiver receiver) {
        MuteReceiverMembersInjector.injectRootDetector(receiver, rootDetectorProvider.get());
        MuteReceiverMembersInjector.injectNotificationHelper(receiver, notificationHelperProvider.get());
        MuteReceiverMembersInjector.injectSubscriptionController(receiver, subscriptionControllerProvider.get());
        return receiver;
    }

    /**
     * The network screen gets CaptiveChecker and BssidWhiteList. Both depend on
     * backendClientProvider, so the plain HTTP chain is built on first use here.
     */
    private NetworkFragment injectNetworkFragment(NetworkFragment fragment) {
        NetworkFragmentMembersInjector.injectAnalyticsTracker(fragment, analyticsTrackerProvider.get());
        NetworkFragmentMembersInjector.injectCaptiveChecker(fragment, captiveCheckerProvider.get());
        NetworkFragmentMembersInjector.injectBssidWhiteList(fragment, bssidWhiteListProvider.get());
        NetworkFragmentMembersInjector.injectSelmeLixManager(fragment, selmeLixManagerProvider.get());
        NetworkFragmentMembersInjector.injectPermissionDialogs(fragment, permissionDialogs());
        return fragment;
    }

    /**
     * The only dependency is shared preferences, taken from appModule.
     */
    private NotificationDeletedReceiver injectNotificationDeletedReceiver(NotificationDeletedReceiver receiver) {
        NotificationDeletedReceiverMembersInjector.injectSharedPreferences(receiver,
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
        return receiver;
    }

    /**
     * Partner registration on the fragment side gets analytics, prefs, the license manager,
     * AppUtils and the captive checker. The matching view model below swaps the captive checker
     * for RegistrationHelper.
     */
    private PartnerRegistrationFragment injectPartnerRegistrationFragment(PartnerRegistrationFragment fragment) {
        PartnerRegistrationFragmentMembersInjector.injectAnalyticsTracker(fragment, analyticsTrackerProvider.get());
        PartnerRegistrationFragmentMembersInjector.injectSharedPreferences(fragment,
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
        PartnerRegistrationFragmentMembersInjector.injectLicenseManager(fragment, licenseManagerProvider.get());
        PartnerRegistrationFragmentMembersInjector.injectAppUtils(fragment, appUtilsProvider.get());
        PartnerRegistrationFragmentMembersInjector.injectCaptiveChecker(fragment, captiveCheckerProvider.get());
        return fragment;
    }

    /**
     * This view model gets RegistrationHelper, which reaches the license manager, notifications,
     * SdkService, both clients, settings and the SelmeLix manager.
     */
    private PartnerRegistrationViewModel injectPartnerRegistrationViewModel(PartnerRegistrationViewModel viewModel) {
        PartnerRegistrationViewModelMembersInjector.injectAnalyticsTracker(viewModel, analyticsTrackerProvider.get());
        PartnerRegistrationViewModelMembersInjector.injectSharedPreferences(viewModel,
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
        PartnerRegistrationViewModelMembersInjector.injectLicenseManager(viewModel, licenseManagerProvider.get());
        PartnerRegistrationViewModelMembersInjector.injectRegistrationHelper(viewModel, registrationHelperProvider.get());
        PartnerRegistrationViewModelMembersInjector.injectAppUtils(viewModel, appUtilsProvider.get());
        return viewModel;
    }

    /**
     * The package manager is read from appModule on each injection, in the same way as for
     * AppsPermissionsOverviewViewModel.
     */
    private PermissionAppListViewModel injectPermissionAppListViewModel(PermissionAppListViewModel viewModel) {
        PermissionAppListViewModelMembersInjector.injectPackageManager(viewModel,
                PackageManagerFactory.proxyProvidePackageManager(appModule));
        return viewModel;
    }

    /**
     * PrivacyPolicyRepo is a singleton built from shared preferences alone.
     */
    private PrivacyPolicyFragment injectPrivacyPolicyFragment(PrivacyPolicyFragment fragment) {
        PrivacyPolicyFragmentMembersInjector.injectAnalyticsTracker(fragment, analyticsTrackerProvider.get());
        PrivacyPolicyFragmentMembersInjector.injectPrivacyPolicyRepo(fragment, privacyPolicyRepoProvider.get());
        return fragment;
    }

    /**
     * The events list reads from the same cached EventDatabase that the receivers and services
     * write through.
     */
    private RecentEventsFragment injectRecentEventsFragment(RecentEventsFragment fragment) {
        RecentEventsFragmentMembersInjector.injectAnalyticsTracker(fragment, analyticsTrackerProvider.get());
        RecentEventsFragmentMembersInjector.injectEventDatabase(fragment, eventDatabaseProvider.get());
        return fragment;
    }

    /**
     * This receiver type is nested inside InstallReferrerManager and receives the cached manager
     * instance, so it reports to the same manager the activities use.
     */
    private InstallReferrerManager.ReferrerReceiver injectReferrerReceiver(InstallReferrerManager.ReferrerReceiver receiver) {
        ReferrerReceiverMembersInjector.injectInstallReferrerManager(receiver, installReferrerManagerProvider.get());
        return receiver;
    }

    /**
     * The repeating-alarm receiver gets the license manager, the notification scheduler and the
     * notification helper.
     */
    private RepeatingAlarmReceiver injectRepeatingAlarmReceiver(RepeatingAlarmReceiver receiver) {
        RepeatingAlarmReceiverMembersInjector.injectLicenseManager(receiver, licenseManagerProvider.get());
        RepeatingAlarmReceiverMembersInjector.injectNotificationScheduler(receiver, notificationSchedulerProvider.get());
        RepeatingAlarmReceiverMembersInjector.injectNotificationHelper(receiver, notificationHelperProvider.get());
        return receiver;
    }

    /**
     * This receiver type is nested inside ForegroundServiceTargetO. It gets notifications and
     * preferences but none of the service's SDK or subscription dependencies.
     */
    private ForegroundServiceTargetO.RetryReceiver injectRetryReceiver(ForegroundServiceTargetO.RetryReceiver receiver) {
        RetryReceiverMembersInjector.injectNotificationHelper(receiver, notificationHelperProvider.get());
        RetryReceiverMembersInjector.injectSharedPreferences(receiver,
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
        return receiver;
    }

    /**
     * The VPN permission page gets analytics and the SelmeLix manager. That manager was wired with
     * vpnPermissionHelperProvider.
     */
    private VpnPermissionFragment injectVpnPermissionFragment(VpnPermissionFragment fragment) {
        VpnPermissionFragmentMembersInjector.injectAnalyticsTracker(fragment, analyticsTrackerProvider.get());
        VpnPermissionFragmentMembersInjector.injectSelmeLixManager(fragment, selmeLixManagerProvider.get());
        return fragment;
    }

    /**
     * The SMS flow fragment needs only AppUtils and the captive checker, while its view model
     * below takes the registration and cloud logic.
     */
    private SMSRegistrationFlowFragment injectSMSRegistrationFlowFragment(SMSRegistrationFlowFragment fragment) {
        SMSRegistrationFlowFragmentMembersInjector.injectAppUtils(fragment, appUtilsProvider.get());
        SMSRegistrationFlowFragmentMembersInjector.injectCaptiveChecker(fragment, captiveCheckerProvider.get());
        return fragment;
    }

    /**
     * Both values sit late in initialize(): RegistrationHelper takes cloudClientProvider, so the
     * cloud chain must already be assigned.
     */
    private SmsRegistrationViewModel injectSmsRegistrationViewModel(SmsRegistrationViewModel viewModel) {
        SmsRegistrationViewModelMembersInjector.injectRegistrationHelper(viewModel, registrationHelperProvider.get());
        SmsRegistrationViewModelMembersInjector.injectCloudClient(viewModel, cloudClientProvider.get());
        return viewModel;
    }

    /**
     * Builder's constructor is private, so this is the only way to get one.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * The scan refresher holds the scan manager and the APK file database. AppScanManager was
     * itself built with apkFileDatabaseProvider, so both refer to the same cached database.
     */
    private ScanRefresherService injectScanRefresherService(ScanRefresherService service) {
        ScanRefresherServiceMembersInjector.injectAppScanManager(service, appScanManagerProvider.get());
        ScanRefresherServiceMembersInjector.injectApkFileDatabase(service, apkFileDatabaseProvider.get());
        return service;
    }

    /**
     * This uses the same three inputs as deviceSettingsDetectorProvider, but builds the detector
     * with new and reads preferences from the module. Each call returns a distinct object.
     */
    private DeviceSettingsDetector deviceSettingsDetector() {
        return new DeviceSettingsDetector(SharedPreferencesFactory.proxyProvideSharedPreferences(appModule),
                sdkServiceProvider.get(), eventDatabaseProvider.get());
    }

    /**
     * Only analytics is needed.
     */
    private ScanTutorialFragment injectScanTutorialFragment(ScanTutorialFragment fragment) {
        ScanTutorialFragmentMembersInjector.injectAnalyticsTracker(fragment, analyticsTrackerProvider.get());
        return fragment;
    }

    /**
     * This mirrors MitmControllerFactory.create's arguments, with context and AlarmManager read
     * from the module and the rest from singletons. The argument order must match the constructor,
     * and each call yields a new controller.
     */
    private MitmController mitmController() {
        return new MitmController(ContextFactory.proxyProvideContext(appModule),
                wifiMitmSchedulerProvider.get(), AlarmManagerFactory.proxyProvideAlarmManager(appModule),
                appUtilsProvider.get(), captiveCheckerProvider.get());
    }

    /**
     * SDK status changes reach the license manager, preferences and ThreatPopupHelper. The first
     * get() on ThreatPopupHelper builds ThreatFactorUtils and its chain.
     */
    private SdkStatusChangeReceiver injectSdkStatusChangeReceiver(SdkStatusChangeReceiver receiver) {
        SdkStatusChangeReceiverMembersInjector.injectLicenseManager(receiver, licenseManagerProvider.get());
        SdkStatusChangeReceiverMembersInjector.injectSharedPreferences(receiver,
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
        SdkStatusChangeReceiverMembersInjector.injectThreatPopupHelper(receiver, threatPopupHelperProvider.get());
        return receiver;
    }

    /**
     * This mirrors PermissionDialogsFactory.create's inputs: the shared PermissionLogger plus
     * context and preferences from the module. It is used for every setter here that takes
     * PermissionDialogs.
     */
    private PermissionDialogs permissionDialogs() {
        return new PermissionDialogs(permissionLoggerProvider.get(), ContextFactory.proxyProvideContext(appModule),
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
    }

    /**
     * The log-sending screen gets two objects assembled on the spot by securityMetadataWriter()
     * and requestLogger(), plus cached singletons.
     */
    private SendLogActivity injectSendLogActivity(SendLogActivity activity) {
        SendLogActivityMembersInjector.injectLicenseManager(activity, licenseManagerProvider.get());
        SendLogActivityMembersInjector.injectAppUtils(activity, appUtilsProvider.get());
        SendLogActivityMembersInjector.injectSelmeLixManager(activity, selmeLixManagerProvider.get());
        // One call builds a new DeviceSettingsDetector, PermissionDialogs and MitmController for
        // the writer, in addition to the singletons it reads.
        SendLogActivityMembersInjector.injectSecurityMetadataWriter(activity, securityMetadataWriter());
        // requestLogger() uses new, so this RequestLogger is a separate object from the one the
        // cached interceptor received through requestLoggerProvider.
        SendLogActivityMembersInjector.injectRequestLogger(activity, requestLogger());
        return activity;
    }

    /**
     * This goes through the factory's newInstance with the module's context. It is used for
     * ZaApplication, while other consumers go through wifiInfoDbHelperProvider.
     */
    private WifiInfoDbHelper wifiInfoDbHelper() {
        return WifiInfoDbHelperFactory.newInstance(ContextFactory.proxyProvideContext(appModule));
    }

    /**
     * The settings screen takes the widest fragment dependency set. Its last two setters receive a
     * new MitmController and a new PermissionDialogs.
     */
    private SettingsFragment injectSettingsFragment(SettingsFragment fragment) {
        SettingsFragmentMembersInjector.injectAppUtils(fragment, appUtilsProvider.get());
        SettingsFragmentMembersInjector.injectAnalyticsTracker(fragment, analyticsTrackerProvider.get());
        SettingsFragmentMembersInjector.injectSubscriptionController(fragment, subscriptionControllerProvider.get());
        SettingsFragmentMembersInjector.injectSharedPreferences(fragment,
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
        SettingsFragmentMembersInjector.injectLicenseManager(fragment, licenseManagerProvider.get());
        SettingsFragmentMembersInjector.injectBackgroundScanAlarmManager(fragment, backgroundScanAlarmManagerProvider.get());
        SettingsFragmentMembersInjector.injectThreatFactorUtils(fragment, threatFactorUtilsProvider.get());
        SettingsFragmentMembersInjector.injectNotificationScheduler(fragment, notificationSchedulerProvider.get());
        SettingsFragmentMembersInjector.injectNotificationHelper(fragment, notificationHelperProvider.get());
        SettingsFragmentMembersInjector.injectAppPackageInspector(fragment, appPackageInspectorProvider.get());
        SettingsFragmentMembersInjector.injectSelmeLixManager(fragment, selmeLixManagerProvider.get());
        SettingsFragmentMembersInjector.injectMitmController(fragment, mitmController());
        SettingsFragmentMembersInjector.injectPermissionDialogs(fragment, permissionDialogs());
        return fragment;
    }

    /**
     * The arguments are positional and must follow SecurityMetadataWriter's constructor order.
     * Swapping two arguments of the same type would compile only if the types match, so keep this
     * list aligned with that constructor.
     */
    private SecurityMetadataWriter securityMetadataWriter() {
        return new SecurityMetadataWriter(ContextFactory.proxyProvideContext(appModule),
                appUtilsProvider.get(), sdkServiceProvider.get(), selmeLixManagerProvider.get(),
                appScanManagerProvider.get(), rootDetectorProvider.get(), deviceSettingsDetector(),
                backgroundScanAlarmManagerProvider.get(), licenseManagerProvider.get(), permissionDialogs(),
                mitmController());
    }

    /**
     * The splash screen gets a new ForegroundServiceStarter, like ZaApplication and
     * SubscribeFragment, rather than a shared one.
     */
    private SplashActivity injectSplashActivity(SplashActivity activity) {
        SplashActivityMembersInjector.injectSubscriptionController(activity, subscriptionControllerProvider.get());
        SplashActivityMembersInjector.injectSharedPreferences(activity,
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
        SplashActivityMembersInjector.injectAnalyticsTracker(activity, analyticsTrackerProvider.get());
        SplashActivityMembersInjector.injectLicenseManager(activity, licenseManagerProvider.get());
        // StartupTasks is cached, so the splash activity, MainActivity, ActivityTutorial and
        // ZaApplication all call into one instance.
        SplashActivityMembersInjector.injectStartupTasks(activity, startupTasksProvider.get());
        SplashActivityMembersInjector.injectAppUtils(activity, appUtilsProvider.get());
        SplashActivityMembersInjector.injectForegroundServiceStarter(activity, new ForegroundServiceStarter());
        return activity;
    }

    /**
     * This takes the same single dependency as requestLoggerProvider, but each call returns a new
     * logger.
     */
    private RequestLogger requestLogger() {
        return new RequestLogger(appUtilsProvider.get());
    }

    /**
     * The status-change receiver gets the same threat, notification and event singletons as
     * AppInstallationChangeReceiver, plus the subscription controller.
     */
    private StatusChangeReceiver injectStatusChangeReceiver(StatusChangeReceiver receiver) {
        StatusChangeReceiverMembersInjector.injectNotificationHelper(receiver, notificationHelperProvider.get());
        StatusChangeReceiverMembersInjector.injectThreatFactorUtils(receiver, threatFactorUtilsProvider.get());
        StatusChangeReceiverMembersInjector.injectThreatPopupHelper(receiver, threatPopupHelperProvider.get());
        StatusChangeReceiverMembersInjector.injectAppPackageInspector(receiver, appPackageInspectorProvider.get());
        StatusChangeReceiverMembersInjector.injectSubscriptionController(receiver, subscriptionControllerProvider.get());
        StatusChangeReceiverMembersInjector.injectEventDatabase(receiver, eventDatabaseProvider.get());
        return receiver;
    }

    // Builds the provider graph; each provider is created after the providers it depends on.
    private void initialize(ServiceModule serviceModule, AppModule appModule) {
        // This and the other module-backed providers (preferences, AlarmManager, PackageManager,
        // ConnectivityManager, WifiManager) are not wrapped in DoubleCheck. Each get() therefore
        // asks appModule again.
        contextProvider = ContextFactory.create(appModule);
        // SettingsSink has no inputs, so it can be created at any point before its first consumer,
        // LicenseManager, is wired.
        settingsSinkProvider = DoubleCheck.provider(SettingsSinkFactory.create());
        sharedPreferencesProvider = SharedPreferencesFactory.create(appModule);
        // This must follow the two lines above it. A field not yet assigned is still null, so
        // moving this line above the preferences line would hand AppUtilsFactory a null provider.
        appUtilsProvider = DoubleCheck.provider(AppUtilsFactory.create(contextProvider, sharedPreferencesProvider));
        // SdkService needs appUtilsProvider, which is why AppUtils is wired first. LicenseManager,
        // ThreatFactorUtils and many others then take sdkServiceProvider.
        sdkServiceProvider = DoubleCheck.provider(SdkServiceFactory.create(sharedPreferencesProvider, appUtilsProvider,
                contextProvider));
        // The ForegroundServiceStarter factory is created inline rather than stored in a field.
        // StartupTasks and RegistrationHelper do the same, so each gets its own factory object.
        licenseManagerProvider = DoubleCheck.provider(LicenseManagerFactory.create(settingsSinkProvider,
                sharedPreferencesProvider, contextProvider, appUtilsProvider, sdkServiceProvider,
                ForegroundServiceStarterFactory.create()));
        // This has no dependencies. It must still come before NotificationHelper, which takes it
        // on the next line.
        subscriptionControllerProvider = DoubleCheck.provider(SubscriptionControllerFactory.create());
        // NotificationHelper needs the license manager and subscription controller. Later,
        // RootDetector, SelmeLixManager, AppScanManager and others take
        // notificationHelperProvider.
        notificationHelperProvider = DoubleCheck.provider(NotificationHelperFactory.create(contextProvider,
                licenseManagerProvider, appUtilsProvider, subscriptionControllerProvider));
        // This is an unwrapped module provider. It is passed to BackgroundScanAlarmManager,
        // BackgroundFileSearch, NotificationScheduler and MitmControllerFactory.
        alarmManagerProvider = AlarmManagerFactory.create(appModule);
        // The background scan alarm manager is a singleton built from context, preferences and the
        // AlarmManager provider.
        backgroundScanAlarmManagerProvider = DoubleCheck.provider(BackgroundScanAlarmManagerFactory.create(contextProvider,
                sharedPreferencesProvider, alarmManagerProvider));
        // PermissionLogger is wired before permissionDialogsProvider, which takes it as its first
        // input.
        permissionLoggerProvider = DoubleCheck.provider(PermissionLoggerFactory.create(contextProvider,
                sharedPreferencesProvider, appUtilsProvider));
        // This takes only AppUtils. SelmeLixManager, CategoryListener, ProtectionStatusManager and
        // StartupTasks all share this one helper.
        vpnPermissionHelperProvider = DoubleCheck.provider(VpnPermissionHelperFactory.create(appUtilsProvider));
        // PackageManager comes from the module on each get(). AppPackageInspector and
        // AppScanManager take the provider rather than a value.
        packageManagerProvider = PackageManagerFactory.create(appModule);
        // AppPackageInspector is cached, so every target that takes it shares one inspector.
        appPackageInspectorProvider = DoubleCheck.provider(AppPackageInspectorFactory.create(packageManagerProvider));
        connectivityManagerProvider = ConnectivityManagerFactory.create(appModule);
        // This is left unwrapped. It is handed to NetworkNameProvider, ThreatFactorUtils,
        // AppScanManager and BackgroundFileSearch, and each of those singletons ends up with
        // whatever the factory gives them.
        permissionDialogsProvider = PermissionDialogsFactory.create(permissionLoggerProvider, contextProvider,
                sharedPreferencesProvider);
        // This needs connectivityManagerProvider and permissionDialogsProvider, which is why those
        // two are assigned on the lines just above.
        networkNameProviderProvider = DoubleCheck.provider(NetworkNameProviderFactory.create(connectivityManagerProvider,
                permissionDialogsProvider));
        // This is an unwrapped factory over the context. BackendClient, CaptiveChecker and
        // ThreatFactorUtils each obtain their helper from it.
        wifiInfoDbHelperProvider = WifiInfoDbHelperFactory.create(contextProvider);
        // ThreatFactorUtils needs SdkService, AppUtils, NetworkNameProvider, WifiInfoDbHelper and
        // PermissionDialogs. It therefore sits after all five, and ThreatPopupHelper follows it.
        threatFactorUtilsProvider = DoubleCheck.provider(ThreatFactorUtils_Factory.create(contextProvider,
                sdkServiceProvider, appUtilsProvider, networkNameProviderProvider, wifiInfoDbHelperProvider,
                permissionDialogsProvider));
        threatPopupHelperProvider = DoubleCheck.provider(ThreatPopupHelperFactory.create(threatFactorUtilsProvider,
                contextProvider, sdkServiceProvider));
        // The event DB comes from serviceModule, not appModule. This is one of the places build()
        // relies on the default ServiceModule when none was set.
        appEventDBProvider = DoubleCheck.provider(ServiceModule_ProvideAppEventDbFactory.create(serviceModule,
                contextProvider));
        // EventDatabase ties together the package inspector, the popup helper and the raw event
        // DB. RootDetector, SelmeLixManager, AppScanManager, BackendClient and the device settings
        // detector all follow it because they take it.
        eventDatabaseProvider = DoubleCheck.provider(EventDatabaseFactory.create(contextProvider,
                appPackageInspectorProvider, threatPopupHelperProvider, appEventDBProvider));
        // This unwrapped provider is read only by StartupTasksFactory. Every inject method instead
        // calls deviceSettingsDetector().
        deviceSettingsDetectorProvider = DeviceSettingsDetectorFactory.create(sharedPreferencesProvider,
                sdkServiceProvider, eventDatabaseProvider);
        // RootDetector needs the notification helper and the event database, so it sits after
        // both.
        rootDetectorProvider = DoubleCheck.provider(RootDetectorFactory.create(contextProvider,
                sharedPreferencesProvider, sdkServiceProvider, notificationHelperProvider, eventDatabaseProvider));
        // SelmeLixManager needs the subscription controller, license manager, VPN helper,
        // notifications and event database. All five are assigned above this line.
        selmeLixManagerProvider = DoubleCheck.provider(SelmeLixManagerFactory.create(contextProvider,
                subscriptionControllerProvider, sharedPreferencesProvider, licenseManagerProvider,
                vpnPermissionHelperProvider, notificationHelperProvider, eventDatabaseProvider));
        // The APK file database needs only the context. It is wired before AppScanManager and
        // BackgroundFileSearch, which both take it.
        apkFileDatabaseProvider = DoubleCheck.provider(ApkFileDatabaseFactory.create(contextProvider));
        // AppScanManager has the longest dependency list of the scan layer. Every provider named
        // here must already be assigned, which is why it follows the event database and the APK
        // file database.
        appScanManagerProvider = DoubleCheck.provider(AppScanManagerFactory.create(contextProvider,
                sharedPreferencesProvider, packageManagerProvider, licenseManagerProvider, notificationHelperProvider,
                appUtilsProvider, sdkServiceProvider, threatFactorUtilsProvider, threatPopupHelperProvider,
                appPackageInspectorProvider, apkFileDatabaseProvider, eventDatabaseProvider,
                permissionDialogsProvider));
        backgroundFileSearchProvider = DoubleCheck.provider(BackgroundFileSearchFactory.create(contextProvider,
                sharedPreferencesProvider, appScanManagerProvider, apkFileDatabaseProvider, alarmManagerProvider,
                permissionDialogsProvider));
        // This one cached scheduler is shared by MitmIntentService, mitmControllerProvider and
        // every MitmController that mitmController() builds.
        wifiMitmSchedulerProvider = DoubleCheck.provider(WifiMitmSchedulerFactory.create(contextProvider,
                appUtilsProvider));
        // requestLoggerProvider is unwrapped, but its only consumer here is the cached
        // interceptor. That interceptor calls this provider's get() at most once.
        requestLoggerProvider = RequestLoggerFactory.create(appUtilsProvider);
        // The interceptor is a singleton, so both HTTP clients built below receive the same one.
        interceptorProvider = DoubleCheck.provider(ServiceModule_ProvideInterceptorFactory.create(serviceModule,
                requestLoggerProvider));
        // The plain client takes only the interceptor. backendApiProvider is built on it.
        httpClientProvider = DoubleCheck.provider(ServiceModule_ProvideHttpClientFactory.create(serviceModule,
                interceptorProvider));
        // The backend API rides on httpClientProvider. BackendClient and CloudClient both take
        // backendApiProvider.
        backendApiProvider = DoubleCheck.provider(ServiceModule_ProvideBackendApiFactory.create(serviceModule,
                httpClientProvider));
        // BackendClient needs the backend API, the license and SDK state, settings, the event
        // database and WifiInfoDbHelper. CaptiveChecker and BssidWhiteList follow because they
        // take it.
        backendClientProvider = DoubleCheck.provider(BackendClientFactory.create(contextProvider, backendApiProvider,
                licenseManagerProvider, appUtilsProvider, sdkServiceProvider, settingsSinkProvider,
                eventDatabaseProvider, wifiInfoDbHelperProvider));
        // This is an unwrapped module provider consumed only by CaptiveChecker.
        wifiManagerProvider = WifiManagerFactory.create(appModule);
        // CaptiveChecker depends on backendClientProvider, so the whole plain HTTP chain must
        // already be wired. MitmController, CloudClient and InstallReferrerManager then take it.
        captiveCheckerProvider = DoubleCheck.provider(CaptiveCheckerFactory.create(connectivityManagerProvider,
                contextProvider, sharedPreferencesProvider, backendClientProvider, appUtilsProvider,
                wifiManagerProvider, networkNameProviderProvider, wifiInfoDbHelperProvider));
        // This is unwrapped and consumed only by StartupTasksFactory. Every other MitmController
        // in this class comes from mitmController().
        mitmControllerProvider = MitmControllerFactory.create(contextProvider, wifiMitmSchedulerProvider,
                alarmManagerProvider, appUtilsProvider, captiveCheckerProvider);
        // StartupTasks aggregates most earlier providers, including the unwrapped device-settings
        // and MITM providers. It must therefore come after all of them.
        startupTasksProvider = DoubleCheck.provider(StartupTasksFactory.create(licenseManagerProvider, contextProvider,
                permissionLoggerProvider, notificationHelperProvider, backgroundScanAlarmManagerProvider,
                appUtilsProvider, vpnPermissionHelperProvider, deviceSettingsDetectorProvider, sdkServiceProvider,
                rootDetectorProvider, selmeLixManagerProvider, backgroundFileSearchProvider,
                eventDatabaseProvider, mitmControllerProvider, ForegroundServiceStarterFactory.create()));
        // This is an unwrapped provider from serviceModule. The cached InstallReferrerConnection
        // on the next line keeps whichever client it obtains.
        installReferrerClientProvider = ServiceModule_ProvideInstallReferrerClientFactory.create(serviceModule,
                contextProvider);
        // The connection needs the referrer client, subscription controller, context and
        // preferences. InstallReferrerManager takes it below.
        installReferrerConnectionProvider = DoubleCheck.provider(InstallReferrerConnectionFactory.create(
                installReferrerClientProvider, subscriptionControllerProvider, contextProvider,
                sharedPreferencesProvider));
        // This has no inputs. It is placed here only because CloudClient, wired shortly after, is
        // its first consumer in initialize().
        analyticsTrackerProvider = DoubleCheck.provider(AnalyticsTrackerFactory.create());
        // The trust managers are built once. Both the SSL socket factory and the secure client
        // below take this same provider.
        trustManagersProvider = DoubleCheck.provider(ServiceModule_ProvideTrustManagersFactory.create(serviceModule));
        sslSocketFactoryProvider = DoubleCheck.provider(ServiceModule_ProvideSslSocketFactoryFactory.create(serviceModule,
                trustManagersProvider));
        // The secure client reuses the cached interceptor and adds the socket factory and trust
        // managers. Only cloudApiProvider is built on it.
        secureHttpClientProvider = DoubleCheck.provider(ServiceModule_ProvideSecureHttpClientFactory.create(serviceModule,
                interceptorProvider, sslSocketFactoryProvider, trustManagersProvider));
        // The cloud API is built on secureHttpClientProvider, unlike backendApiProvider, which
        // uses httpClientProvider.
        cloudApiProvider = DoubleCheck.provider(ServiceModule_ProvideCloudApiFactory.create(serviceModule,
                secureHttpClientProvider));
        // CloudClient takes both cloudApiProvider and backendApiProvider, plus CaptiveChecker.
        // Both network chains therefore have to be complete before this line.
        cloudClientProvider = DoubleCheck.provider(CloudClientFactory.create(contextProvider, analyticsTrackerProvider,
                sharedPreferencesProvider, cloudApiProvider, backendApiProvider, licenseManagerProvider,
                appUtilsProvider, captiveCheckerProvider));
        // RegistrationHelper needs CloudClient, BackendClient and SelmeLixManager. It gets its own
        // ForegroundServiceStarter factory inline.
        registrationHelperProvider = DoubleCheck.provider(RegistrationHelperFactory.create(licenseManagerProvider,
                sharedPreferencesProvider, notificationHelperProvider, sdkServiceProvider, cloudClientProvider,
                backendClientProvider, settingsSinkProvider, selmeLixManagerProvider,
                ForegroundServiceStarterFactory.create()));
        // The referrer manager is one of the last to be wired. It needs the connection,
        // CaptiveChecker, RegistrationHelper and CloudClient, each of which is assigned above.
        installReferrerManagerProvider = DoubleCheck.provider(InstallReferrerManagerFactory.create(contextProvider,
                licenseManagerProvider, subscriptionControllerProvider, sharedPreferencesProvider,
                installReferrerConnectionProvider, captiveCheckerProvider, registrationHelperProvider,
                cloudClientProvider));
        // NotificationScheduler takes preferences, the AlarmManager provider and
        // NotificationHelper.
        notificationSchedulerProvider = DoubleCheck.provider(NotificationSchedulerFactory.create(
                sharedPreferencesProvider, alarmManagerProvider, notificationHelperProvider));
        bssidWhiteListProvider = DoubleCheck.provider(BssidWhiteListFactory.create(contextProvider,
                backendClientProvider, sharedPreferencesProvider));
        // This has no inputs. ZaApplication is its only injection target in this class.
        permissionDeniedCallbackProvider = DoubleCheck.provider(PermissionDeniedCallbackFactory.create());
        // Stagefright detection needs the preferences, notification helper and subscription
        // controller.
        stagefrightDetectorProvider = DoubleCheck.provider(StagefrightDetectorFactory.create(sharedPreferencesProvider,
                notificationHelperProvider, subscriptionControllerProvider));
        privacyPolicyRepoProvider = DoubleCheck.provider(PrivacyPolicyRepoFactory.create(sharedPreferencesProvider));
    }

    /**
     * This storage permission page gets a new PermissionDialogs, like the location page.
     */
    private StoragePermissionFragment injectStoragePermissionFragment(StoragePermissionFragment fragment) {
        StoragePermissionFragmentMembersInjector.injectAnalyticsTracker(fragment, analyticsTrackerProvider.get());
        StoragePermissionFragmentMembersInjector.injectPermissionDialogs(fragment, permissionDialogs());
        return fragment;
    }

    /**
     * The about screen gets AppUtils, the license manager and analytics, all cached.
     */
    private AboutFragment injectAboutFragment(AboutFragment fragment) {
        AboutFragmentMembersInjector.injectAppUtils(fragment, appUtilsProvider.get());
        AboutFragmentMembersInjector.injectLicenseManager(fragment, licenseManagerProvider.get());
        AboutFragmentMembersInjector.injectAnalyticsTracker(fragment, analyticsTrackerProvider.get());
        return fragment;
    }

    /**
     * The subscribe screen gets the referrer manager and notification scheduler along with a new
     * ForegroundServiceStarter.
     */
    private SubscribeFragment injectSubscribeFragment(SubscribeFragment fragment) {
        SubscribeFragmentMembersInjector.injectLicenseManager(fragment, licenseManagerProvider.get());
        SubscribeFragmentMembersInjector.injectInstallReferrerManager(fragment, installReferrerManagerProvider.get());
        SubscribeFragmentMembersInjector.injectNotificationScheduler(fragment, notificationSchedulerProvider.get());
        SubscribeFragmentMembersInjector.injectNotificationHelper(fragment, notificationHelperProvider.get());
        SubscribeFragmentMembersInjector.injectForegroundServiceStarter(fragment, new ForegroundServiceStarter());
        return fragment;
    }

    /**
     * The activation activity gets settings, registration, referrer and license singletons. Its
     * preferences are read from the module.
     */
    private ActivationActivity injectActivationActivity(ActivationActivity activity) {
        ActivationActivityMembersInjector.injectSubscriptionController(activity, subscriptionControllerProvider.get());
        ActivationActivityMembersInjector.injectSettingsSink(activity, settingsSinkProvider.get());
        ActivationActivityMembersInjector.injectAnalyticsTracker(activity, analyticsTrackerProvider.get());
        ActivationActivityMembersInjector.injectSharedPreferences(activity,
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
        ActivationActivityMembersInjector.injectAppUtils(activity, appUtilsProvider.get());
        ActivationActivityMembersInjector.injectRegistrationHelper(activity, registrationHelperProvider.get());
        ActivationActivityMembersInjector.injectInstallReferrerManager(activity, installReferrerManagerProvider.get());
        ActivationActivityMembersInjector.injectLicenseManager(activity, licenseManagerProvider.get());
        return activity;
    }

    /**
     * The subscription fragment gets analytics, the subscription controller and notifications.
     */
    private SubscriptionFragment injectSubscriptionFragment(SubscriptionFragment fragment) {
        SubscriptionFragmentMembersInjector.injectAnalyticsTracker(fragment, analyticsTrackerProvider.get());
        SubscriptionFragmentMembersInjector.injectSubscriptionController(fragment, subscriptionControllerProvider.get());
        SubscriptionFragmentMembersInjector.injectNotificationHelper(fragment, notificationHelperProvider.get());
        return fragment;
    }

    /**
     * The activation code dialog gets settings, analytics, AppUtils, RegistrationHelper and
     * CloudClient. The last two pull in both network chains on first use.
     */
    private ActivationCodeDialog injectActivationCodeDialog(ActivationCodeDialog dialog) {
        ActivationCodeDialogMembersInjector.injectSettingsSink(dialog, settingsSinkProvider.get());
        ActivationCodeDialogMembersInjector.injectAnalyticsTracker(dialog, analyticsTrackerProvider.get());
        ActivationCodeDialogMembersInjector.injectAppUtils(dialog, appUtilsProvider.get());
        ActivationCodeDialogMembersInjector.injectRegistrationHelper(dialog, registrationHelperProvider.get());
        ActivationCodeDialogMembersInjector.injectCloudClient(dialog, cloudClientProvider.get());
        return dialog;
    }

    /**
     * The subscription view model gets analytics and CloudClient, with preferences read from the
     * module.
     */
    private SubscriptionViewModel injectSubscriptionViewModel(SubscriptionViewModel viewModel) {
        SubscriptionViewModelMembersInjector.injectAnalyticsTracker(viewModel, analyticsTrackerProvider.get());
        SubscriptionViewModelMembersInjector.injectCloudClient(viewModel, cloudClientProvider.get());
        SubscriptionViewModelMembersInjector.injectSharedPreferences(viewModel,
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
        return viewModel;
    }

    /**
     * The activation view model gets RegistrationHelper, the referrer manager, preferences and
     * CloudClient.
     */
    private ActivationViewModel injectActivationViewModel(ActivationViewModel viewModel) {
        ActivationViewModelMembersInjector.injectRegistrationHelper(viewModel, registrationHelperProvider.get());
        ActivationViewModelMembersInjector.injectInstallReferrerManager(viewModel, installReferrerManagerProvider.get());
        ActivationViewModelMembersInjector.injectSharedPreferences(viewModel,
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
        ActivationViewModelMembersInjector.injectCloudClient(viewModel, cloudClientProvider.get());
        return viewModel;
    }

    /**
     * ProtectionStatusManager gets a new DeviceSettingsDetector and a new PermissionDialogs. The
     * other six values are shared singletons.
     */
    private ProtectionStatusManager injectProtectionStatusManager(ProtectionStatusManager manager) {
        ProtectionStatusManagerMembersInjector.injectAppScanManager(manager, appScanManagerProvider.get());
        ProtectionStatusManagerMembersInjector.injectStagefrightDetector(manager, stagefrightDetectorProvider.get());
        ProtectionStatusManagerMembersInjector.injectVpnPermissionHelper(manager, vpnPermissionHelperProvider.get());
        ProtectionStatusManagerMembersInjector.injectAppUtils(manager, appUtilsProvider.get());
        ProtectionStatusManagerMembersInjector.injectDeviceSettingsDetector(manager, deviceSettingsDetector());
        ProtectionStatusManagerMembersInjector.injectRootDetector(manager, rootDetectorProvider.get());
        ProtectionStatusManagerMembersInjector.injectSelmeLixManager(manager, selmeLixManagerProvider.get());
        ProtectionStatusManagerMembersInjector.injectPermissionDialogs(manager, permissionDialogs());
        return manager;
    }

    /**
     * ActivityTutorial gets a new TutorialIndexer per injection, so page position state in it is
     * not carried over to a later injection.
     */
    private ActivityTutorial injectActivityTutorial(ActivityTutorial tutorial) {
        ActivityTutorialMembersInjector.injectPermissionDialogs(tutorial, permissionDialogs());
        ActivityTutorialMembersInjector.injectTutorialIndexer(tutorial, new TutorialIndexer());
        ActivityTutorialMembersInjector.injectAnalyticsTracker(tutorial, analyticsTrackerProvider.get());
        ActivityTutorialMembersInjector.injectStartupTasks(tutorial, startupTasksProvider.get());
        ActivityTutorialMembersInjector.injectSubscriptionController(tutorial, subscriptionControllerProvider.get());
        ActivityTutorialMembersInjector.injectSelmeLixManager(tutorial, selmeLixManagerProvider.get());
        return tutorial;
    }

    private TrackerConsentFragment injectTrackerConsentFragment(TrackerConsentFragment fragment) {
        TrackerConsentFragmentMembersInjector.injectSharedPreferences(fragment,
                SharedPreferencesFactory.proxyProvideSharedPreferences(appModule));
        return fragment;
    }

    /**
     * The malware analysis screen gets the license, scan, logger and AppUtils singletons plus a
     * new PermissionDialogs.
     */
    private AnalyzeMalwareActivity injectAnalyzeMalwareActivity(AnalyzeMalwareActivity activity) {
        AnalyzeMalwareActivityMembersInjector.injectLicenseManager(activity, licenseManagerProvider.get());
        AnalyzeMalwareActivityMembersInjector.injectAppScanManager(activity, appScanManagerProvider.get());
        AnalyzeMalwareActivityMembersInjector.injectPermissionLogger(activity, permissionLoggerProvider.get());
        AnalyzeMalwareActivityMembersInjector.injectAppUtils(activity, appUtilsProvider.get());
        AnalyzeMalwareActivityMembersInjector.injectPermissionDialogs(activity, permissionDialogs());
        return activity;
    }

    /**
     * The receiver for the SelmeLix initialization-finished event gets the license manager,
     * notifications and the SelmeLix manager.
     */
    private SelmeLixInitFinishedReceiver injectSelmeLixInitFinishedReceiver(SelmeLixInitFinishedReceiver receiver) {
        SelmeLixInitFinishedReceiverMembersInjector.injectLicenseManager(receiver, licenseManagerProvider.get());
        SelmeLixInitFinishedReceiverMembersInjector.injectNotificationHelper(receiver, notificationHelperProvider.get());
        SelmeLixInitFinishedReceiverMembersInjector.injectSelmeLixManager(receiver, selmeLixManagerProvider.get());
        return receiver;
    }

    /**
     * The inject overloads are chosen by the argument's compile-time type. Passing a subclass of a
     * listed type binds to the closest overload and fills only that type's fields.
     */
    @Override
    public void inject(ScanTutorialFragment fragment) {
        injectScanTutorialFragment(fragment);
    }

    @Override
    public void inject(AboutFragment fragment) {
        injectAboutFragment(fragment);
    }

    @Override
    public void inject(TrackerConsentFragment fragment) {
        injectTrackerConsentFragment(fragment);
    }

    /**
     * Each overload only delegates. Even the service and receiver overloads get no extra checks or
     * null handling beyond what the private method does.
     */
    @Override
    public void inject(DirectoryObserverStickyService service) {
        injectDirectoryObserverStickyService(service);
    }

    @Override
    public void inject(MuteReceiver receiver) {
        injectMuteReceiver(receiver);
    }

    @Override
    public void inject(ActivationActivity activity) {
        injectActivationActivity(activity);
    }

    @Override
    public void inject(DeepLinkActivationViewModel viewModel) {
        injectDeepLinkActivationViewModel(viewModel);
    }

    @Override
    public void inject(StoragePermissionFragment fragment) {
        injectStoragePermissionFragment(fragment);
    }

    /**
     * The nested RetryReceiver type has its own overload, separate from ForegroundServiceTargetO's
     * overload further down.
     */
    @Override
    public void inject(ForegroundServiceTargetO.RetryReceiver receiver) {
        injectRetryReceiver(receiver);
    }

    @Override
    public void inject(BackgroundScanAlarmReceiver receiver) {
        injectBackgroundScanAlarmReceiver(receiver);
    }

    @Override
    public void inject(SdkStatusChangeReceiver receiver) {
        injectSdkStatusChangeReceiver(receiver);
    }

    @Override
    public void inject(PermissionAppListViewModel viewModel) {
        injectPermissionAppListViewModel(viewModel);
    }

    @Override
    public void inject(AppsPermissionsOverviewViewModel viewModel) {
        injectAppsPermissionsOverviewViewModel(viewModel);
    }

    @Override
    public void inject(ConnectivityChangedReceiver receiver) {
        injectConnectivityChangedReceiver(receiver);
    }

    @Override
    public void inject(CaCertificatePermissionFragment fragment) {
        injectCaCertificatePermissionFragment(fragment);
    }

    @Override
    public void inject(CategoryListener listener) {
        injectCategoryListener(listener);
    }

    @Override
    public void inject(SelmeLixInitFinishedReceiver receiver) {
        injectSelmeLixInitFinishedReceiver(receiver);
    }

    @Override
    public void inject(InstallReferrerRetryReceiver receiver) {
        injectInstallReferrerRetryReceiver(receiver);
    }

    @Override
    public void inject(WelcomeFragment fragment) {
        injectWelcomeFragment(fragment);
    }

    @Override
    public void inject(MainScreenFragment fragment) {
        injectMainScreenFragment(fragment);
    }

    @Override
    public void inject(MyAppsFragment fragment) {
        injectMyAppsFragment(fragment);
    }

    @Override
    public void inject(FinishTutorialFragment fragment) {
        injectFinishTutorialFragment(fragment);
    }

    @Override
    public void inject(ProtectionStatusManager manager) {
        injectProtectionStatusManager(manager);
    }

    @Override
    public void inject(SmsRegistrationViewModel viewModel) {
        injectSmsRegistrationViewModel(viewModel);
    }

    @Override
    public void inject(WebFragmentViewModel viewModel) {
        injectWebFragmentViewModel(viewModel);
    }

    @Override
    public void inject(VpnPermissionFragment fragment) {
        injectVpnPermissionFragment(fragment);
    }

    /**
     * The application overload triggers the largest set of first-time singleton constructions, as
     * noted on injectZaApplication.
     */
    @Override
    public void inject(ZaApplication application) {
        injectZaApplication(application);
    }

    @Override
    public void inject(SettingsFragment fragment) {
        injectSettingsFragment(fragment);
    }

    @Override
    public void inject(RisksTutorialFragment fragment) {
        injectRisksTutorialFragment(fragment);
    }

    /**
     * The parameter is the nested InstallReferrerManager.ReferrerReceiver type, not a top-level
     * receiver.
     */
    @Override
    public void inject(InstallReferrerManager.ReferrerReceiver receiver) {
        injectReferrerReceiver(receiver);
    }

    @Override
    public void inject(RepeatingAlarmReceiver receiver) {
        injectRepeatingAlarmReceiver(receiver);
    }

    @Override
    public void inject(DeepLinkActivationFragment fragment) {
        injectDeepLinkActivationFragment(fragment);
    }

    @Override
    public void inject(NetworkFragment fragment) {
        injectNetworkFragment(fragment);
    }

    @Override
    public void inject(ActivityTutorial tutorial) {
        injectActivityTutorial(tutorial);
    }

    @Override
    public void inject(EmailRegistrationFlowViewModel viewModel) {
        injectEmailRegistrationFlowViewModel(viewModel);
    }

    @Override
    public void inject(SubscriptionViewModel viewModel) {
        injectSubscriptionViewModel(viewModel);
    }

    @Override
    public void inject(BlockedCategoriesChooserFragment fragment) {
        injectBlockedCategoriesChooserFragment(fragment);
    }

    @Override
    public void inject(SubscriptionFragment fragment) {
        injectSubscriptionFragment(fragment);
    }

    @Override
    public void inject(ClientConsentActivity activity) {
        injectClientConsentActivity(activity);
    }

    @Override
    public void inject(DeviceFragment fragment) {
        injectDeviceFragment(fragment);
    }

    @Override
    public void inject(AppInstallationChangeReceiver receiver) {
        injectAppInstallationChangeReceiver(receiver);
    }

    @Override
    public void inject(LocationPermissionFragment fragment) {
        injectLocationPermissionFragment(fragment);
    }

    @Override
    public void inject(AnalyzeMalwareActivity activity) {
        injectAnalyzeMalwareActivity(activity);
    }

    @Override
    public void inject(PartnerRegistrationViewModel viewModel) {
        injectPartnerRegistrationViewModel(viewModel);
    }

    @Override
    public void inject(MainActivity activity) {
        injectMainActivity(activity);
    }

    @Override
    public void inject(MaliciousAppAlertFragment fragment) {
        injectMaliciousAppAlertFragment(fragment);
    }

    @Override
    public void inject(RecentEventsFragment fragment) {
        injectRecentEventsFragment(fragment);
    }

    @Override
    public void inject(ActivationCodeDialog dialog) {
        injectActivationCodeDialog(dialog);
    }

    @Override
    public void inject(StatusChangeReceiver receiver) {
        injectStatusChangeReceiver(receiver);
    }

    @Override
    public void inject(ScanRefresherService service) {
        injectScanRefresherService(service);
    }

    @Override
    public void inject(DayTimePickerDialogFragment fragment) {
        injectDayTimePickerDialogFragment(fragment);
    }

    @Override
    public void inject(InstallerDialogFragment fragment) {
        injectInstallerDialogFragment(fragment);
    }

    @Override
    public void inject(PrivacyPolicyFragment fragment) {
        injectPrivacyPolicyFragment(fragment);
    }

    @Override
    public void inject(SendLogActivity activity) {
        injectSendLogActivity(activity);
    }

    @Override
    public void inject(SMSRegistrationFlowFragment fragment) {
        injectSMSRegistrationFlowFragment(fragment);
    }

    @Override
    public void inject(ActivationViewModel viewModel) {
        injectActivationViewModel(viewModel);
    }

    @Override
    public void inject(NotificationDeletedReceiver receiver) {
        injectNotificationDeletedReceiver(receiver);
    }

    @Override
    public void inject(ForegroundServiceTargetO service) {
        injectForegroundServiceTargetO(service);
    }

    @Override
    public void inject(BootReceiver receiver) {
        injectBootReceiver(receiver);
    }

    @Override
    public void inject(SplashActivity activity) {
        injectSplashActivity(activity);
    }

    @Override
    public void inject(ClientIsDisabledFragment fragment) {
        injectClientIsDisabledFragment(fragment);
    }

    /**
     * Each call returns a new AndroidInjectorImpl. That inner class declares no members of its
     * own.
     */
    @Override
    public g.a.a.b.a createSubComponent() {
        return new AndroidInjectorImpl();
    }

    @Override
    public void inject(SubscribeFragment fragment) {
        injectSubscribeFragment(fragment);
    }

    @Override
    public void inject(MitmIntentService service) {
        injectMitmIntentService(service);
    }

    @Override
    public void inject(PartnerRegistrationFragment fragment) {
        injectPartnerRegistrationFragment(fragment);
    }

    /**
     * This is reachable only from Builder.build(), which has already ensured that appModule is set
     * and that serviceModule is set or defaulted.
     */
    private DaggerAppComponent(ServiceModule serviceModule, AppModule appModule) {
        // The field must be set because it is final and the inject and helper methods read it.
        // initialize() itself uses the parameter, so the assignment order relative to it is free.
        this.appModule = appModule;
        initialize(serviceModule, appModule);
    }

    /**
     * As a non-static inner class, each instance holds a reference to the DaggerAppComponent that
     * created it.
     */
    private final class AndroidInjectorImpl implements g.a.a.b.a {}

    /**
     * Builder collects the two modules. build() may be called more than once, and each call
     * creates an independent component with its own singletons.
     */
    public static final class Builder {
        /**
         * Builder has no setter for this field. It stays null until build() replaces it with a
         * default.
         */
        private ServiceModule serviceModule;
        private AppModule appModule;

        public AppComponent build() {
            // When no ServiceModule is present, a default one is created. That module then
            // supplies the event DB, interceptor, HTTP clients, APIs, trust managers and referrer
            // client.
            if (serviceModule == null) {
                serviceModule = new ServiceModule();
            }
            // This throws if appModule(...) was never called, because nearly every provider and
            // proxy call reads from AppModule.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            // The modules pass straight into the constructor, which runs initialize() before
            // returning.
            return new DaggerAppComponent(serviceModule, appModule);
        }

        /**
         * Calling this again replaces the earlier module, and it returns the same Builder so calls
         * can be chained.
         */
        public Builder appModule(AppModule appModule) {
            // checkNotNull rejects a null module here, at the setter, rather than later inside
            // build().
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * The constructor is private so that builder() is the only way to obtain a Builder.
         */
        private Builder() {}
    }
}
