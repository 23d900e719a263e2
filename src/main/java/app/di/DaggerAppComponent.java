/*
 * Wires the application's object graph. A builder collects an AndroidServices and a
 * ForegroundServiceInjector, and build() creates one ComponentImpl that holds a Provider for each
 * binding. initialize assigns those providers in dependency order. Most are wrapped in
 * DoubleCheck, so each yields one shared instance per component, while a few are plain factories
 * or private methods that build a new object on every call. Each inject overload takes an already
 * created activity, fragment, view model, receiver or other object and passes each of its setters
 * a value fetched at that moment, so objects come into being on the first injection that asks for
 * them. getComponentDependencies exposes the foreground handler to code that holds only a
 * SharedDependencies reference.
 */
package app.di;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.about.AboutViewModel;
import app.about.AboutDetails_MembersInjector;
import app.about.AboutFragment_MembersInjector;
import com.velrino.zonealarm.mobilesecurity.registration.activation_code_registration.ActivationViewModel;
import com.velrino.zonealarm.mobilesecurity.registration.activation_code_registration.ActivationViewModelInjector;
import app.injection2.MainActivityInjector;
import app.injection2.SplashActivityInjector;
import app.analytics.Analytics;
import app.analytics.Analytics_Factory;
import api.FirstApiService;
import api.SecondApiService;
import app.quavevia.PermissionAppListViewModel;
import app.quavevia.PackageManagerInjector;
import app.security.ui.MyDeviceFragment;
import app.security.ui.MyDeviceFragmentInjector;
import app.security.ui.MyAppsFragment;
import app.security.ui.AppsFragmentInjector;
import app.security.ui.MyNetworkFragment;
import app.security.ui.SelmeLixInjector;
import background.scan.BackgroundScanReceiverInjector;
import background.scan.BackgroundScanScheduler;
import background.scan.BackgroundScanSchedulerFactory;
import app.selmelix.categories.BlockedCategoriesChooserFragmentInjector;
import app.selmelix.categories.CategoriesHelper;
import app.selmelix.categories.ParentBlockedCategoriesFragmentInjector;
import app.selmelix.blocked.BlockedCategoriesStore;
import app.selmelix.blocked.BlockedCategoriesStoreProvider;
import c5.BaseUrlStore;
import c5.BaseUrlStoreFactory;
import net.ixrino.NetworkMonitor;
import net.ixrino.NetworkMonitorFactory;
import app.navigation.AppUtils;
import app.navigation.AppUtilsFactory;
import app.navigation.DeviceIdProvider;
import app.navigation.DeviceIdProviderFactory;
import app.navigation.ForegroundObserverFactory;
import app.navigation.LicenseManager;
import app.navigation.LicenseManager_Factory;
import app.navigation.MaliciousAppPopupManager;
import app.navigation.MaliciousAppPopupManager_Factory;
import app.navigation.PreferencesMigrator;
import app.navigation.TestLogger;
import app.navigation.TestLogger_Factory;
import app.crash.CrashHandler;
import app.crash.CrashHandler_Factory;
import app.foreground.SharedDependencies;
import app.foreground.ForegroundServiceInjector;
import app.foreground.ZaForegroundHandler;
import app.foreground2.ForegroundServiceStarter;
import app.email.EmailRegistrationController_MembersInjector;
import app.database.DatabaseHelper;
import app.events.AppListProvider_Factory;
import app.events.EventDbHandler;
import app.events.EventDbHandler_Factory;
import app.launch.LaunchServices;
import app.launch.LaunchServices_Factory;
import app.receivers.SdkStatusReceiver;
import app.license.LicenseStatusChecker_MembersInjector;
import app.log.MetadataExporter;
import app.log.SendLogsViewModel;
import app.log.SendLogsViewModelInjector;
import app.log.LoggerAdapter;
import app.log.LoggerFactory;
import app.log.RequestLogger;
import app.log.RequestLoggerFactory;
import app.log.SendLogInjector;
import app.navigation2.FlavorApiProvider;
import app.navigation2.LaunchRouter;
import app.navigation2.LaunchRouterFactory;
import app.navigation2.ZaApplicationComponentFactory;
import app.navigation2.ZaApplicationInjector;
import connectivity.ConnectivityChangeHandler;
import connectivity.ConnectivityChangeHandlerFactory;
import connectivity.NetworkChangeMonitor;
import connectivity.NetworkChangeMonitorFactory;
import app.mitm.MitmDetector;
import app.mitm.MitmDetectorFactory;
import app.mitm.ScanReceiverBinder;
import app.notifications.MuteReceiverInjector;
import app.notifications.NotificationDeletedReceiverInjector;
import app.notifications.NotificationManager_Factory;
import app.notifications.NotificationUpdater;
import app.notifications.NotificationUpdater_Factory;
import app.notifications.SummaryManager;
import app.notifications.SummaryManager_Factory;
import app.notifications.SummaryNotificationWorkerInjector;
import onboarding.OnBoardingActivityInjector;
import onboarding.OnBoardingViewModel;
import partnerregistration.FragmentInjector;
import partnerregistration.ViewModelInjector;
import com.velrino.zonealarm.mobilesecurity.apps_permission.overview.QuaveViaFragmentMembersInjector;
import app.privacypolicy.PrivacyPolicyFragmentInjector;
import app.privacypolicy.PrivacyPolicyRepository;
import app.privacypolicy.PrivacyPolicyRepositoryFactory;
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivityInjector;
import app.registration.AnalyticsClient;
import app.registration.AnalyticsClient_Factory;
import c6.JsonRequestClient;
import c6.LicenseRepository;
import c6.LicenseRepositoryFactory;
import retrofit2.Retrofit;
import app.root.RootChecker;
import app.root.RootChecker_Factory;
import registration.ContextCallback;
import registration.RegistrationHost;
import policy.AppPolicy;
import app.scanning.ScanRunner_MembersInjector;
import app.injection.MainScreenFragmentInjector;
import app.injection.SettingsFragmentInjector;
import app.injection.SubscribeFragmentInjector;
import app.scanner.DeviceSettingsScanner;
import app.scanner.DeviceSettingsScannerFactory;
import app.scanner.SdkManager;
import app.scanner.SdkManagerFactory;
import app.sdkconfig.AlarmScheduler;
import app.sdkconfig.ScanConfigFactory;
import app.sdkconfig.ClientConfig;
import app.registration.RegistrationPrefs;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SMSRegistrationFlowFragment_MembersInjector;
import app.sms.SmsRegistrationController_MembersInjector;
import state.InstanceProvider;
import state.StateListener;
import app.threat.ThreatAnalyzer;
import app.threat.ThreatAnalyzerFactory;
import app.web.WebFragment;
import app.web.WebFragmentViewModel;

import com.velrino.za.network.scan.NetworkScanReceiver;
import com.velrino.za.ui.about.AboutFragment;
import com.velrino.za.ui.onboarding.OnBoardingActivity;
import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;
import com.velrino.zonealarm.mobilesecurity.Activities.SplashActivity;
import com.velrino.zonealarm.mobilesecurity.Apps.AppScanner;
import com.velrino.zonealarm.mobilesecurity.Apps.AppScannerFactory;
import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspector;
import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspectorFactory;
import com.velrino.zonealarm.mobilesecurity.Events.db.AppEventDB;
import com.velrino.zonealarm.mobilesecurity.Logger.SendLogActivity;
import com.velrino.zonealarm.mobilesecurity.Notifications.MuteReceiver;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationDeletedReceiver;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.Notifications.SummaryNotificationWorker;
import com.velrino.zonealarm.mobilesecurity.RegistrationManager;
import com.velrino.zonealarm.mobilesecurity.Utils.ForegroundObserver;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.apps_permission.overview.AppsPermissionsOverviewViewModel;
import com.velrino.zonealarm.mobilesecurity.fragments.ClientIsDisabledFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.ClientIsDisabledFragmentInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.MainScreenFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.SettingsFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.SubscribeFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.DayTimePickerFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.DayTimePickerFragmentInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.MaliciousAppAlertFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.MaliciousAppAlertFragmentMembersInjector;
import com.velrino.zonealarm.mobilesecurity.core.PermissionLoggerFactory;
import com.velrino.zonealarm.mobilesecurity.core.NetworkNameProviderFactory;
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogsFactory;
import com.velrino.zonealarm.mobilesecurity.wifi.WifiInfoDbHelperFactory;
import app.activation.ScreenFieldInjector;
import com.velrino.zonealarm.mobilesecurity.fragments.privacy.PrivacyPolicyFragment;
import com.velrino.zonealarm.mobilesecurity.history.RecentEventsFragment;
import com.velrino.zonealarm.mobilesecurity.history.RecentEventsFragmentInjector;
import com.velrino.zonealarm.mobilesecurity.receivers.AppInstallationChangeReceiver;
import com.velrino.zonealarm.mobilesecurity.receivers.AppInstallationChangeReceiverInjector;
import com.velrino.zonealarm.mobilesecurity.receivers.StatusChangeReceiver;
import com.velrino.zonealarm.mobilesecurity.receivers.StatusChangeReceiverInjector;
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity;
import com.velrino.zonealarm.mobilesecurity.registration.deeplink_activation_fragment.DeepLinkActivationFragment;
import com.velrino.zonealarm.mobilesecurity.registration.deeplink_activation_fragment.DeepLinkActivationFragment_MembersInjector;
import com.velrino.zonealarm.mobilesecurity.registration.deeplink_activation_fragment.DeepLinkActivationViewModel;
import com.velrino.zonealarm.mobilesecurity.registration.deeplink_activation_fragment.DeepLinkActivationViewModel_MembersInjector;
import com.velrino.zonealarm.mobilesecurity.registration.subscribe.SubscriptionFragment;
import com.velrino.zonealarm.mobilesecurity.registration.subscribe.SubscriptionFragment_MembersInjector;
import com.velrino.zonealarm.mobilesecurity.registration.subscribe.SubscriptionViewModel;
import com.velrino.zonealarm.mobilesecurity.registration.subscribe.SubscriptionViewModel_MembersInjector;
import com.velrino.zonealarm.mobilesecurity.registration.email_registration.EmailRegistrationFlowViewModel;
import com.velrino.zonealarm.mobilesecurity.registration.partner_registration.PartnerRegistrationViewModel;
import com.velrino.zonealarm.mobilesecurity.registration.partner_registration.PartnerRegistrationFragment;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SMSRegistrationFlowFragment;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SmsRegistrationViewModel;
import com.velrino.zonealarm.mobilesecurity.services.BackgroundScanAlarmReceiver;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManagerFactory;
import com.velrino.zonealarm.mobilesecurity.selmelix.VpnPermissionHelper;
import com.velrino.zonealarm.mobilesecurity.selmelix.VpnPermissionHelperFactory;
import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.BlockedCategoriesChooserFragment;
import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.ParentBlockedCategoriesFragment;
import com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning.LinkScanningManager;
import com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning.LinkScanningViewModel;
import com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning.LinkScanningHandler_MembersInjector;
import com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning.LinkScanningReceiverActivity;
import com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning.LinkScanningReceiverActivity_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Only builder() is public. The builder, component and dependency types are private, so callers
 * reach the graph only through the AppComponent and AppComponentBuilder interfaces and the
 * SharedDependencies view.
 */
public final class DaggerAppComponent {
  /**
   * Returns a new, empty Builder on each call. Both setters must be called on it before build(),
   * or build() throws.
   */
  public static AppComponent.AppComponentBuilder builder() {
    return new Builder();
  }

  /**
   * Collects the two required inputs. Each setter rejects null at once and build() rejects an
   * input that was never set, so a ComponentImpl never starts with either reference missing.
   */
  private static final class Builder implements AppComponent.AppComponentBuilder {
    /**
     * Required by build() and handed to the component constructor unchanged.
     */
    private ForegroundServiceInjector foregroundServiceInjector;

    private AndroidServices androidServices;

    /**
     * Each call makes a new ComponentImpl with a fresh AppModule. Calling build() twice therefore
     * gives two independent graphs whose DoubleCheck singletons are not shared, for example two
     * separate LicenseManager objects.
     */
    @Override public AppComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the class when its setter was
      // never called. Because this check comes first, a builder missing both inputs reports the
      // ForegroundServiceInjector.
      Preconditions.checkBuilderRequirement(foregroundServiceInjector, ForegroundServiceInjector.class);
      Preconditions.checkBuilderRequirement(androidServices, AndroidServices.class);
      return new ComponentImpl(new AppModule(), androidServices, foregroundServiceInjector);
    }

    @Override public Builder setAndroidServices(AndroidServices androidServices) {
      // checkNotNull throws NullPointerException on null, so a bad argument fails at the setter
      // rather than later in build(). A second call replaces the earlier value, and the setter
      // returns this so calls can be chained.
      this.androidServices = Preconditions.checkNotNull(androidServices);
      return this;
    }

    @Override public Builder setDependencies(ForegroundServiceInjector foregroundServiceInjector) {
      this.foregroundServiceInjector = Preconditions.checkNotNull(foregroundServiceInjector);
      return this;
    }
  }

  /**
   * Holds every provider and performs all member injection for one graph. The provider fields are
   * not final because initialize, not the constructor body, assigns them, and nothing reassigns
   * them afterward.
   */
  private static final class ComponentImpl implements AppComponent {
    /**
     * Wrapped in DoubleCheck and shared by AppPolicy, WebFragmentViewModel, SelmeLixManager and
     * LaunchServices, so every one of them sees the same VpnPermissionHelper.
     */
    private Provider<VpnPermissionHelper> vpnPermissionHelperProvider;

    /**
     * Not wrapped in DoubleCheck, and only LaunchServices receives it. The inject methods and
     * MetadataExporter call deviceSettingsScanner() instead, which constructs its own object each
     * time.
     */
    private Provider<DeviceSettingsScanner> deviceSettingsScannerProvider;

    private Provider<RootChecker> rootCheckerProvider;

    private Provider<BlockedCategoriesStore> blockedCategoriesStoreProvider;

    private Provider<LocalBroadcastManager> broadcastManagerProvider;

    private Provider<ForegroundObserver> foregroundObserverProvider;

    private Provider<SelmeLixManager> selmeLixManagerProvider;

    private Provider<SummaryManager> summaryManagerProvider;

    /**
     * The field holds the NotificationUpdater binding, and LaunchServices is its only consumer.
     */
    private Provider<NotificationUpdater> protectionNotifierProvider;

    private Provider<ConnectivityChangeHandler> connectivityChangeHandlerProvider;

    private Provider<NetworkChangeMonitor> networkChangeMonitorProvider;

    /**
     * Passed to LaunchServices and also read directly by Dependencies.getDependencies(), so both
     * reach the same ZaForegroundHandler.
     */
    private Provider<ZaForegroundHandler> foregroundHandlerProvider;

    private Provider<LaunchServices> launchServicesProvider;

    private Provider<AnalyticsClient> analyticsClientProvider;

    private Provider<StateListener> stateListenerProvider;

    /**
     * Not wrapped in DoubleCheck. Its one consumer is the scoped Interceptor, which is built once
     * around whichever RequestLogger the first request produces. SendLogsViewModel receives a
     * separate logger from requestLogger().
     */
    private Provider<RequestLogger> requestLoggerProvider;

    /**
     * One scoped Interceptor feeds both OkHttpClient bindings below, so both clients share it.
     */
    private Provider<Interceptor> baseHttpProvider;

    /**
     * A single scoped array is given to both the SSLSocketFactory and the secure client, so the
     * socket factory and the client hold the same TrustManager objects.
     */
    private Provider<TrustManager[]> trustManagersProvider;

    private Provider<SSLSocketFactory> sslSocketFactoryProvider;

    /**
     * The OkHttpClient built from the interceptor, the socket factory and the trust managers.
     * ClientConfig and Retrofit are both built on it.
     */
    private Provider<OkHttpClient> secureHttpClientProvider;

    private Provider<BaseUrlStore> baseUrlStoreProvider;

    private Provider<ClientConfig> serviceClientProvider;

    /**
     * A second OkHttpClient, built from the interceptor alone with none of the SSL providers. Only
     * JsonRequestClient is built on it.
     */
    private Provider<OkHttpClient> httpClientProvider;

    private Provider<JsonRequestClient> jsonRequestClientProvider;

    private Provider<Retrofit> restClientProvider;

    /**
     * This and SecondApiService are both built from restClientProvider, so the two services share
     * one scoped Retrofit and its secure client.
     */
    private Provider<FirstApiService> firstApiServiceProvider;

    private Provider<SecondApiService> secondApiServiceProvider;

    /**
     * Holds the AlarmScheduler binding. The application, the registration, subscription,
     * activation and background-scan targets receive it under names such as device info, license
     * rest client, settings store and server communicator, and LicenseRepository is built from it.
     */
    private Provider<AlarmScheduler> serverCommunicatorProvider;

    private Provider<LoggerAdapter> loggerAdapterProvider;

    private Provider<Analytics> analyticsProvider;

    /**
     * Holds the DatabaseHelper binding. It goes to AppScanner's factory and to MyAppsFragment,
     * where it is set as the uninstall helper.
     */
    private Provider<DatabaseHelper> appListProviderProvider;

    /**
     * Plain factory over AndroidServices that the component does not cache. Factories wired in
     * initialize receive this provider, while the inject methods and private builders call
     * SharedPreferencesFactory.provideSharedPreferences directly.
     */
    private Provider<SharedPreferences> sharedPreferencesProvider;

    private Provider<AppScanner> appScannerProvider;

    /**
     * Plain factory over AndroidServices. As with preferences, the private builder methods call
     * ContextFactory.provideContext directly instead of using this provider.
     */
    private Provider<Context> contextProvider;

    private Provider<LicenseRepository> requestSenderProvider;

    private Provider<DeviceIdProvider> deviceIdProviderProvider;

    private Provider<RegistrationManager> registrationManagerProvider;

    private Provider<AppUtils> appUtilsProvider;

    private Provider<LaunchRouter> launchRouterProvider;

    /**
     * Not wrapped in DoubleCheck. The CrashHandler factory is its only consumer here.
     */
    private Provider<com.google.firebase.crashlytics.FirebaseCrashlytics> crashlyticsProvider;

    private Provider<TestLogger> testLoggerProvider;

    private Provider<CrashHandler> crashHandlerProvider;

    private Provider<PrivacyPolicyRepository> privacyPolicyRepositoryProvider;

    private Provider<SdkManager> sdkManagerProvider;

    private Provider<LicenseManager> licenseManagerProvider;

    /**
     * Plain system-service factory. BackgroundScanScheduler's factory is its only consumer.
     */
    private Provider<AlarmManager> alarmManagerProvider;

    /**
     * Plain factory. PackageInspector and AppScanner receive this provider, while the two
     * permission view models call PackageManagerFactory.providePackageManager directly.
     */
    private Provider<PackageManager> packageManagerProvider;

    private Provider<PackageInspector> packageInspectorProvider;

    private Provider<ThreatAnalyzer> threatAnalyzerProvider;

    private Provider<MaliciousAppPopupManager> maliciousAppPopupManagerProvider;

    private Provider<AppEventDB> appEventDBProvider;

    private Provider<EventDbHandler> eventDbHandlerProvider;

    private Provider<ConnectivityManager> connectivityManagerProvider;

    private Provider<NetworkMonitor> networkMonitorProvider;

    /**
     * Holds the one RegistrationHost. Targets receive it under several setter names, among them
     * settings in MuteReceiver, view model factory in DeepLinkActivationFragment, user session in
     * ActivationActivity and subscription controller in SubscriptionFragment.
     */
    private Provider<RegistrationHost> flavorApiProvider;

    /**
     * Holds the scoped NotificationHelper, the collaborator most often passed to other factories
     * in initialize.
     */
    private Provider<NotificationHelper> notificationManagerProvider;

    private Provider<MitmDetector> mitmDetectorProvider;

    /**
     * The scanner list comes from the module, built with MitmDetector and SdkManager.
     * BackgroundScanScheduler is its only consumer.
     */
    private Provider<List<ContextCallback>> scannersProvider;

    private Provider<BackgroundScanScheduler> backgroundScanSchedulerProvider;

    /**
     * Self reference passed to each Dependencies object that getComponentDependencies creates.
     */
    private final ComponentImpl componentImpl = this;

    /**
     * Kept for use after construction. The inject methods and private builders pass it to static
     * provide methods each time they need preferences, a context or a system service.
     */
    private final AndroidServices androidServices;

    /**
     * The AppModule created in Builder.build(). broadcastManager() reads this field, while
     * initialize receives the same module as a parameter.
     */
    private final AppModule appModule;

    /**
     * Each setter receives the value current at injection time. Scoped providers return the same
     * object to every target, so this view model shares its RegistrationManager and NetworkMonitor
     * with the other registration screens.
     */
    private PartnerRegistrationViewModel injectPartnerRegistrationViewModel(
        PartnerRegistrationViewModel instance) {
      ViewModelInjector.setStateListener(instance, stateListenerProvider.get());
      // Fetched through the static provide method on each injection rather than through
      // sharedPreferencesProvider, so the component keeps no copy of its own.
      ViewModelInjector.setPreferences(instance, SharedPreferencesFactory.provideSharedPreferences(androidServices));
      ViewModelInjector.setRegistrationManager(instance, registrationManagerProvider.get());
      ViewModelInjector.setAppUtils(instance, appUtilsProvider.get());
      ViewModelInjector.setNetworkMonitor(instance, networkMonitorProvider.get());
      return instance;
    }

    private PrivacyPolicyFragment injectPrivacyPolicyFragment(PrivacyPolicyFragment instance) {
      // The scoped StateListener from InstanceProvider goes in through the tracker setter. Other
      // targets receive the same object as their tracker or state listener.
      PrivacyPolicyFragmentInjector.setTracker(instance, stateListenerProvider.get());
      PrivacyPolicyFragmentInjector.setPrivacyPolicyRepo(instance, privacyPolicyRepositoryProvider.get());
      return instance;
    }

    /**
     * The scoped EventDbHandler is set as the event repository. Its factory was given the
     * PackageInspector, MaliciousAppPopupManager and AppEventDB providers, so it shares those
     * objects with every other target that asks for them.
     */
    private RecentEventsFragment injectRecentEventsFragment(RecentEventsFragment instance) {
      RecentEventsFragmentInjector.injectTracker(instance, stateListenerProvider.get());
      RecentEventsFragmentInjector.injectEventRepository(instance, eventDbHandlerProvider.get());
      RecentEventsFragmentInjector.injectSelmeLixManager(instance, selmeLixManagerProvider.get());
      return instance;
    }

    /**
     * Receives only AppUtils and NetworkMonitor. The server-side collaborators of the SMS flow go
     * to SmsRegistrationViewModel instead.
     */
    private SMSRegistrationFlowFragment injectSmsRegistrationFlowFragment(
        SMSRegistrationFlowFragment instance) {
      SMSRegistrationFlowFragment_MembersInjector.injectUtils(instance, appUtilsProvider.get());
      SMSRegistrationFlowFragment_MembersInjector.injectNetworkUtils(instance, networkMonitorProvider.get());
      return instance;
    }

    /**
     * Receives both API services, which share one scoped Retrofit, and the DeviceIdProvider that
     * AppUtils and LicenseManager were also built with.
     */
    private SmsRegistrationViewModel injectSmsRegistrationViewModel(
        SmsRegistrationViewModel instance) {
      SmsRegistrationController_MembersInjector.injectRegistrationManager(instance, registrationManagerProvider.get());
      SmsRegistrationController_MembersInjector.injectFirstApiService(instance, firstApiServiceProvider.get());
      SmsRegistrationController_MembersInjector.injectDeviceIdProvider(instance, deviceIdProviderProvider.get());
      SmsRegistrationController_MembersInjector.injectLicenseManager(instance, licenseManagerProvider.get());
      SmsRegistrationController_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
      SmsRegistrationController_MembersInjector.injectSecondApiService(instance, secondApiServiceProvider.get());
      return instance;
    }

    /**
     * The method and injector names speak of a license status checker, but the target type is
     * SdkStatusReceiver. The inject(SdkStatusReceiver) overload is the only caller.
     */
    private SdkStatusReceiver injectLicenseStatusChecker(SdkStatusReceiver instance) {
      LicenseStatusChecker_MembersInjector.injectLicenseManager(instance, licenseManagerProvider.get());
      LicenseStatusChecker_MembersInjector.injectSharedPreferences(instance, SharedPreferencesFactory.provideSharedPreferences(androidServices));
      LicenseStatusChecker_MembersInjector.injectMaliciousAppPopupManager(instance, maliciousAppPopupManagerProvider.get());
      return instance;
    }

    /**
     * Each injection builds a new MetadataExporter and a new RequestLogger. The collector's
     * constructor calls get() on many scoped providers, so the first SendLogsViewModel injection can
     * create singletons such as AppScanner, RootChecker and MitmDetector if nothing else has yet.
     */
    private SendLogsViewModel injectSendLogsViewModel(SendLogsViewModel instance) {
      SendLogsViewModelInjector.setSelmeLixManager(instance, selmeLixManagerProvider.get());
      SendLogsViewModelInjector.setMetadataExporter(instance, diagnosticsCollector());
      SendLogsViewModelInjector.setRequestLogger(instance, requestLogger());
      SendLogsViewModelInjector.setUtils(instance, appUtilsProvider.get());
      return instance;
    }

    /**
     * Receives LicenseManager as its subscription store and the scoped BackgroundScanScheduler,
     * whose factory was given the scanner list built from MitmDetector and SdkManager. All values
     * except preferences come from DoubleCheck providers.
     */
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragmentInjector.setAppUtils(instance, appUtilsProvider.get());
      SettingsFragmentInjector.setStateListener(instance, stateListenerProvider.get());
      SettingsFragmentInjector.setPreferences(instance, SharedPreferencesFactory.provideSharedPreferences(androidServices));
      SettingsFragmentInjector.setSubscriptionStore(instance, licenseManagerProvider.get());
      SettingsFragmentInjector.setBackgroundScanScheduler(instance, backgroundScanSchedulerProvider.get());
      SettingsFragmentInjector.setThreatAnalyzer(instance, threatAnalyzerProvider.get());
      SettingsFragmentInjector.setSummaryManager(instance, summaryManagerProvider.get());
      SettingsFragmentInjector.setNotificationHelper(instance, notificationManagerProvider.get());
      SettingsFragmentInjector.setPackageInspector(instance, packageInspectorProvider.get());
      SettingsFragmentInjector.setMitmDetector(instance, mitmDetectorProvider.get());
      SettingsFragmentInjector.setSelmeLixManager(instance, selmeLixManagerProvider.get());
      return instance;
    }

    /**
     * LaunchServices and LaunchRouter are scoped, so this screen holds the same LaunchServices as
     * ZaApplication, MainScreenFragment and OnBoardingViewModel.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      SplashActivityInjector.setTracker(instance, stateListenerProvider.get());
      SplashActivityInjector.setLaunchServices(instance, launchServicesProvider.get());
      SplashActivityInjector.setLaunchRouter(instance, launchRouterProvider.get());
      return instance;
    }

    /**
     * All seven values come from DoubleCheck providers. However often a receiver is injected, each
     * injection after the first reuses those objects and creates nothing new.
     */
    private StatusChangeReceiver injectStatusChangeReceiver(StatusChangeReceiver instance) {
      StatusChangeReceiverInjector.injectNotifications(instance, notificationManagerProvider.get());
      StatusChangeReceiverInjector.injectInstalledApps(instance, threatAnalyzerProvider.get());
      StatusChangeReceiverInjector.injectAlertStore(instance, maliciousAppPopupManagerProvider.get());
      StatusChangeReceiverInjector.injectAppsManager(instance, packageInspectorProvider.get());
      StatusChangeReceiverInjector.injectRegistrationHost(instance, flavorApiProvider.get());
      StatusChangeReceiverInjector.injectEventDbHandler(instance, eventDbHandlerProvider.get());
      StatusChangeReceiverInjector.injectForegroundObserver(instance, foregroundObserverProvider.get());
      return instance;
    }

    private SubscribeFragment injectSubscribeFragment(SubscribeFragment instance) {
      // LicenseManager is set as the subscribe store. SettingsFragment and MainScreenFragment
      // receive the same object as their subscription store.
      SubscribeFragmentInjector.setSubscribeStore(instance, licenseManagerProvider.get());
      SubscribeFragmentInjector.setAnalyticsClient(instance, analyticsClientProvider.get());
      SubscribeFragmentInjector.setSummaryManager(instance, summaryManagerProvider.get());
      SubscribeFragmentInjector.setNotificationHelper(instance, notificationManagerProvider.get());
      SubscribeFragmentInjector.setRegistrationManager(instance, registrationManagerProvider.get());
      return instance;
    }

    private SummaryNotificationWorker injectSummaryNotificationWorker(
        SummaryNotificationWorker instance) {
      // The scoped LicenseManager is set through the task-runner setter. All three values here are
      // shared instances, so a worker run sees the same SummaryManager that SettingsFragment and
      // DayTimePickerFragment hold.
      SummaryNotificationWorkerInjector.injectTaskRunner(instance, licenseManagerProvider.get());
      SummaryNotificationWorkerInjector.injectSummaryManager(instance, summaryManagerProvider.get());
      SummaryNotificationWorkerInjector.injectNotificationManager(instance, notificationManagerProvider.get());
      return instance;
    }

    /**
     * deviceSettingsScanner() builds a new DeviceSettingsScanner for each AppPolicy. The other
     * collaborators injected here are the shared scoped instances.
     */
    private AppPolicy injectAppPolicy(AppPolicy instance) {
      ScanRunner_MembersInjector.injectAppScanner(instance, appScannerProvider.get());
      ScanRunner_MembersInjector.injectVpnPermissionHelper(instance, vpnPermissionHelperProvider.get());
      ScanRunner_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
      ScanRunner_MembersInjector.injectDeviceSettingsScanner(instance, deviceSettingsScanner());
      ScanRunner_MembersInjector.injectRootChecker(instance, rootCheckerProvider.get());
      ScanRunner_MembersInjector.injectSelmeLixManager(instance, selmeLixManagerProvider.get());
      return instance;
    }

    private WebFragment injectWebFragment(WebFragment instance) {
      // broadcastManager() calls the module method directly, and broadcastManagerProvider is
      // unscoped as well. Neither route here keeps one object for SelmeLixManager and this
      // listener.
      app.web.FragmentInjector.setLocalBroadcastManager(instance, broadcastManager());
      app.web.FragmentInjector.setManager(instance, selmeLixManagerProvider.get());
      return instance;
    }

    /**
     * All four values are scoped. Analytics is the same instance that ZaApplication receives and
     * that LicenseManager and RegistrationManager were built with.
     */
    private WebFragmentViewModel injectWebFragmentViewModel(WebFragmentViewModel instance) {
      app.web.ViewModelInjector.setSelmeLixManager(instance, selmeLixManagerProvider.get());
      app.web.ViewModelInjector.setVpnPermissionHelper(instance, vpnPermissionHelperProvider.get());
      app.web.ViewModelInjector.setRegistrationHost(instance, flavorApiProvider.get());
      app.web.ViewModelInjector.setAnalytics(instance, analyticsProvider.get());
      return instance;
    }

    /**
     * Receives eleven scoped objects, SharedPreferences from the static provide method, and two
     * objects built just for this call: startupHelper() makes a fresh PreferencesMigrator and
     * linkScanner() a fresh LinkScanningManager.
     */
    private ZaApplication injectZaApplication(ZaApplication instance) {
      ZaApplicationInjector.setSharedPreferences(instance, SharedPreferencesFactory.provideSharedPreferences(androidServices));
      ZaApplicationInjector.setAnalytics(instance, analyticsProvider.get());
      ZaApplicationInjector.setLicenseUtils(instance, licenseManagerProvider.get());
      ZaApplicationInjector.setLaunchServices(instance, launchServicesProvider.get());
      // AnalyticsClient is set as the install referrer manager. ActivationActivity and both the
      // deep-link and the registration-package activation view models receive the same object
      // under that name.
      ZaApplicationInjector.setInstallReferrerManager(instance, analyticsClientProvider.get());
      ZaApplicationInjector.setUtils(instance, appUtilsProvider.get());
      // The AlarmScheduler binding is set here as device info.
      ZaApplicationInjector.setDeviceInfo(instance, serverCommunicatorProvider.get());
      ZaApplicationInjector.setSelmeLixManager(instance, selmeLixManagerProvider.get());
      ZaApplicationInjector.setEventDbHandler(instance, eventDbHandlerProvider.get());
      ZaApplicationInjector.setPreferencesMigrator(instance, startupHelper());
      ZaApplicationInjector.setForegroundObserver(instance, foregroundObserverProvider.get());
      ZaApplicationInjector.setFlavorApi(instance, flavorApiProvider.get());
      // The LinkScanningManager instances given to LinkScanningReceiverActivity, LinkScanningViewModel and
      // OnBoardingViewModel are each distinct from this one. They share only the scoped
      // SelmeLixManager.
      ZaApplicationInjector.setLinkScanner(instance, linkScanner());
      ZaApplicationInjector.setSharedLogCallback(instance, loggerAdapterProvider.get());
      return instance;
    }

    /**
     * Assigns every provider field exactly once. Each factory receives only providers already
     * assigned above it, because passing a field before its own assignment would capture null and
     * fail only when that object is first requested. No get() is called here, so nothing is
     * requested from the graph while the component is being created.
     */
    private void initialize(final AppModule appModule, final AndroidServices androidServices,
        final ForegroundServiceInjector foregroundServiceInjector) {
      // Analytics needs no inputs, so it can come first.
      this.analyticsProvider = DoubleCheck.provider(Analytics_Factory.create());
      // SharedPreferences and Context are the roots that most later factories take, so they are
      // assigned before anything that needs them.
      this.sharedPreferencesProvider = SharedPreferencesFactory.create(androidServices);
      this.contextProvider = ContextFactory.create(androidServices);
      // DeviceIdProvider needs only the context. AppUtils on the next line needs the context, the
      // preferences and this provider, which fixes the order of these three lines.
      this.deviceIdProviderProvider = DoubleCheck.provider(DeviceIdProviderFactory.create(contextProvider));
      this.appUtilsProvider = DoubleCheck.provider(AppUtilsFactory.create(contextProvider, sharedPreferencesProvider, deviceIdProviderProvider));
      // The Crashlytics factory takes the module, not a provider, and is not wrapped in
      // DoubleCheck. CrashHandler on the next line wraps its use in one scoped instance.
      this.crashlyticsProvider = CrashlyticsFactory.create(appModule);
      this.crashHandlerProvider = DoubleCheck.provider(CrashHandler_Factory.create(crashlyticsProvider));
      // SdkManager needs AppUtils and CrashHandler, assigned on the lines just above.
      this.sdkManagerProvider = DoubleCheck.provider(SdkManagerFactory.create(contextProvider, sharedPreferencesProvider, appUtilsProvider, crashHandlerProvider));
      // Example of the ordering rule: LicenseManager takes Analytics, SharedPreferences,
      // SdkManager and DeviceIdProvider, assigned earlier, so moving this line above the
      // SdkManager line would pass a null provider.
      this.licenseManagerProvider = DoubleCheck.provider(LicenseManager_Factory.create(analyticsProvider, sharedPreferencesProvider, sdkManagerProvider, deviceIdProviderProvider));
      // AlarmManager and PackageManager are plain system-service factories over AndroidServices.
      this.alarmManagerProvider = AlarmManagerFactory.create(androidServices);
      this.packageManagerProvider = PackageManagerFactory.create(androidServices);
      this.packageInspectorProvider = DoubleCheck.provider(PackageInspectorFactory.create(packageManagerProvider));
      this.threatAnalyzerProvider = DoubleCheck.provider(ThreatAnalyzerFactory.create(sdkManagerProvider));
      // MaliciousAppPopupManager follows ThreatAnalyzer and SdkManager, which it takes along with
      // the context.
      this.maliciousAppPopupManagerProvider = DoubleCheck.provider(MaliciousAppPopupManager_Factory.create(threatAnalyzerProvider, contextProvider, sdkManagerProvider));
      this.appEventDBProvider = DoubleCheck.provider(AppEventDbFactory.create(appModule, contextProvider));
      // EventDbHandler needs PackageInspector, MaliciousAppPopupManager and AppEventDB, so it must
      // follow all three assignments above.
      this.eventDbHandlerProvider = DoubleCheck.provider(EventDbHandler_Factory.create(contextProvider, packageInspectorProvider, maliciousAppPopupManagerProvider, appEventDBProvider));
      this.connectivityManagerProvider = ConnectivityManagerFactory.create(androidServices);
      // NetworkMonitor is built over the plain ConnectivityManager factory assigned just before
      // it.
      this.networkMonitorProvider = DoubleCheck.provider(NetworkMonitorFactory.create(connectivityManagerProvider));
      // The getInstance() factory is wrapped in DoubleCheck, so the component holds one
      // RegistrationHost. NotificationHelper on the next assignment needs it.
      this.flavorApiProvider = DoubleCheck.provider(FlavorApiProvider.getInstance());
      // NotificationHelper must stay above mitmDetectorProvider, rootCheckerProvider,
      // selmeLixManagerProvider and appScannerProvider, which all take it.
      this.notificationManagerProvider = DoubleCheck.provider(NotificationManager_Factory.create(contextProvider, licenseManagerProvider, appUtilsProvider, flavorApiProvider));
      // MitmDetector takes ten providers, all assigned above or built here for it (what its
      // network result needs). It must itself precede scannersProvider and
      // protectionNotifierProvider.
      Provider<PermissionDialogs> permissionDialogsProvider = PermissionDialogsFactory.create(
          PermissionLoggerFactory.create(contextProvider, sharedPreferencesProvider, appUtilsProvider), contextProvider, sharedPreferencesProvider);
      // PermissionDialogs is held in a local rather than a field and is not wrapped in
      // DoubleCheck. It reaches MitmDetector twice, directly and inside NetworkNameProvider. The
      // PermissionLogger provider built inline for it is separate from the object
      // MaliciousAppAlertFragment gets from PermissionLoggerFactory.newInstance.
      this.mitmDetectorProvider = DoubleCheck.provider(MitmDetectorFactory.create(contextProvider, sdkManagerProvider, eventDbHandlerProvider, networkMonitorProvider, crashHandlerProvider, threatAnalyzerProvider, notificationManagerProvider,
          NetworkNameProviderFactory.create(connectivityManagerProvider, permissionDialogsProvider), WifiInfoDbHelperFactory.create(contextProvider), permissionDialogsProvider));
      // Built from the module with MitmDetector and SdkManager. BackgroundScanScheduler on the
      // next line also takes AlarmManager and the preferences.
      this.scannersProvider = DoubleCheck.provider(ItemListProvider.create(appModule, mitmDetectorProvider, sdkManagerProvider));
      this.backgroundScanSchedulerProvider = DoubleCheck.provider(BackgroundScanSchedulerFactory.create(contextProvider, sharedPreferencesProvider, alarmManagerProvider, scannersProvider));
      // VpnPermissionHelper needs only AppUtils. It is assigned before SelmeLixManager and
      // LaunchServices, which take it.
      this.vpnPermissionHelperProvider = DoubleCheck.provider(VpnPermissionHelperFactory.create(appUtilsProvider));
      this.deviceSettingsScannerProvider = DeviceSettingsScannerFactory.create(sharedPreferencesProvider, sdkManagerProvider, eventDbHandlerProvider, crashHandlerProvider);
      // RootChecker needs NotificationHelper, EventDbHandler and CrashHandler, all assigned above,
      // and must precede NotificationUpdater and LaunchServices.
      this.rootCheckerProvider = DoubleCheck.provider(RootChecker_Factory.create(contextProvider, sharedPreferencesProvider, sdkManagerProvider, notificationManagerProvider, eventDbHandlerProvider, crashHandlerProvider));
      // BlockedCategoriesStore is unscoped. SelmeLixManager receives this provider, while the
      // chooser fragment and CategoriesHelper each build their own instance. Fields held in
      // a store object are not shared between them.
      this.blockedCategoriesStoreProvider = BlockedCategoriesStoreProvider.create(sharedPreferencesProvider, flavorApiProvider);
      this.broadcastManagerProvider = StorageProvider.create(appModule, contextProvider);
      // ForegroundObserver takes no inputs. It is placed before SelmeLixManager and AppScanner,
      // which take it.
      this.foregroundObserverProvider = DoubleCheck.provider(ForegroundObserverFactory.create());
      // SelmeLixManager depends on eleven providers. Its first get() forces creation of
      // LicenseManager, NotificationHelper, EventDbHandler and everything behind them.
      this.selmeLixManagerProvider = DoubleCheck.provider(SelmeLixManagerFactory.create(contextProvider, flavorApiProvider, sharedPreferencesProvider, licenseManagerProvider, vpnPermissionHelperProvider, notificationManagerProvider, deviceIdProviderProvider, eventDbHandlerProvider, blockedCategoriesStoreProvider, broadcastManagerProvider, foregroundObserverProvider));
      // SummaryManager takes preferences, context and NotificationHelper. It must precede
      // NotificationUpdater below.
      this.summaryManagerProvider = DoubleCheck.provider(SummaryManager_Factory.create(sharedPreferencesProvider, contextProvider, notificationManagerProvider));
      // NotificationUpdater needs rootCheckerProvider, summaryManagerProvider and
      // selmeLixManagerProvider, so it must stay below all three.
      this.protectionNotifierProvider = DoubleCheck.provider(NotificationUpdater_Factory.create(contextProvider, appUtilsProvider, rootCheckerProvider, threatAnalyzerProvider, summaryManagerProvider, packageInspectorProvider, selmeLixManagerProvider, notificationManagerProvider, mitmDetectorProvider));
      // ConnectivityChangeHandler comes first because NetworkChangeMonitor on the next line takes
      // it along with ConnectivityManager and NetworkMonitor.
      this.connectivityChangeHandlerProvider = DoubleCheck.provider(ConnectivityChangeHandlerFactory.create(networkMonitorProvider, notificationManagerProvider));
      this.networkChangeMonitorProvider = DoubleCheck.provider(NetworkChangeMonitorFactory.create(connectivityManagerProvider, networkMonitorProvider, connectivityChangeHandlerProvider));
      // The foreground handler comes from the module with context and NotificationHelper. It must
      // precede LaunchServices, and Dependencies reads this same provider.
      this.foregroundHandlerProvider = DoubleCheck.provider(NotificationsProvider.create(appModule, contextProvider, notificationManagerProvider));
      // LaunchServices takes eleven providers, so it must follow NotificationUpdater,
      // NetworkChangeMonitor and the foreground handler, the last of its inputs to be assigned.
      this.launchServicesProvider = DoubleCheck.provider(LaunchServices_Factory.create(backgroundScanSchedulerProvider, vpnPermissionHelperProvider, deviceSettingsScannerProvider, sdkManagerProvider, rootCheckerProvider, selmeLixManagerProvider, eventDbHandlerProvider, flavorApiProvider, protectionNotifierProvider, networkChangeMonitorProvider, foregroundHandlerProvider));
      this.analyticsClientProvider = DoubleCheck.provider(AnalyticsClient_Factory.create(contextProvider, sharedPreferencesProvider));
      // The StateListener comes from a getInstance() factory wrapped in DoubleCheck, giving one
      // shared tracker for all targets.
      this.stateListenerProvider = DoubleCheck.provider(InstanceProvider.getInstance());
      // The HTTP chain runs in this order: RequestLogger, then Interceptor, then the trust
      // managers, then the SSLSocketFactory built on them, then the secure OkHttpClient that takes
      // all three.
      this.requestLoggerProvider = RequestLoggerFactory.create(appUtilsProvider);
      this.baseHttpProvider = DoubleCheck.provider(HttpClientProvider.create(appModule, requestLoggerProvider));
      this.trustManagersProvider = DoubleCheck.provider(TrustManagersProvider.create(appModule));
      this.sslSocketFactoryProvider = DoubleCheck.provider(SslSocketFactoryProvider.create(appModule, trustManagersProvider));
      this.secureHttpClientProvider = DoubleCheck.provider(SecureRetrofitProvider.create(appModule, baseHttpProvider, sslSocketFactoryProvider, trustManagersProvider));
      // BaseUrlStore reads from the preferences. AboutViewModel is injected with this same scoped
      // object.
      this.baseUrlStoreProvider = DoubleCheck.provider(BaseUrlStoreFactory.create(sharedPreferencesProvider));
      // ClientConfig and Retrofit both take secureHttpClientProvider and the one scoped
      // BaseUrlStore.
      this.serviceClientProvider = DoubleCheck.provider(ApiServiceProvider.create(appModule, secureHttpClientProvider, baseUrlStoreProvider));
      // The plain OkHttpClient comes from the interceptor alone. JsonRequestClient on the next
      // line is its only consumer.
      this.httpClientProvider = DoubleCheck.provider(RetrofitProvider.create(appModule, baseHttpProvider));
      this.jsonRequestClientProvider = DoubleCheck.provider(ApiClientFactory.create(appModule, httpClientProvider));
      this.restClientProvider = DoubleCheck.provider(ServiceClientProvider.create(appModule, secureHttpClientProvider, baseUrlStoreProvider));
      // Both API services are created from the same scoped Retrofit.
      this.firstApiServiceProvider = DoubleCheck.provider(ApiServiceFactory.create(appModule, restClientProvider));
      this.secondApiServiceProvider = DoubleCheck.provider(SecondApiServiceFactory.create(appModule, restClientProvider));
      // AlarmScheduler needs both API services and both HTTP-based clients, so it must follow
      // every one of them.
      this.serverCommunicatorProvider = DoubleCheck.provider(ScanConfigFactory.create(stateListenerProvider, sharedPreferencesProvider, serviceClientProvider, jsonRequestClientProvider, licenseManagerProvider, appUtilsProvider, deviceIdProviderProvider, secondApiServiceProvider, firstApiServiceProvider));
      // The LoggerAdapter comes from a getInstance() factory wrapped in DoubleCheck. ZaApplication
      // is the only target that receives it.
      this.loggerAdapterProvider = DoubleCheck.provider(LoggerFactory.getInstance());
      // DatabaseHelper needs only the context. It must precede AppScanner, which takes it.
      this.appListProviderProvider = DoubleCheck.provider(AppListProvider_Factory.create(contextProvider));
      // AppScanner takes twelve providers, the last of which to be assigned is DatabaseHelper on
      // the line above.
      this.appScannerProvider = DoubleCheck.provider(AppScannerFactory.create(contextProvider, sharedPreferencesProvider, packageManagerProvider, notificationManagerProvider, sdkManagerProvider, threatAnalyzerProvider, maliciousAppPopupManagerProvider, packageInspectorProvider, appListProviderProvider, eventDbHandlerProvider, foregroundObserverProvider, crashHandlerProvider));
      // LicenseRepository is unscoped. RegistrationManager is scoped and receives the provider, so
      // RegistrationManager decides how often a new LicenseRepository is made.
      this.requestSenderProvider = LicenseRepositoryFactory.create(serverCommunicatorProvider);
      // RegistrationManager needs the LicenseRepository provider from the line above as well as
      // LicenseManager, AlarmScheduler and Analytics.
      this.registrationManagerProvider = DoubleCheck.provider(ZaApplicationComponentFactory.create(licenseManagerProvider, serverCommunicatorProvider, analyticsProvider, requestSenderProvider));
      // No factory in this method takes LaunchRouter, TestLogger or PrivacyPolicyRepository, so
      // these three lines only need to stay after their own inputs.
      this.launchRouterProvider = DoubleCheck.provider(LaunchRouterFactory.create(contextProvider, appUtilsProvider, licenseManagerProvider, flavorApiProvider));
      this.testLoggerProvider = DoubleCheck.provider(TestLogger_Factory.create(appUtilsProvider));
      this.privacyPolicyRepositoryProvider = DoubleCheck.provider(PrivacyPolicyRepositoryFactory.create(sharedPreferencesProvider));
    }

    private AboutFragment injectAboutFragment(AboutFragment instance) {
      AboutFragment_MembersInjector.injectStateListener(instance, stateListenerProvider.get());
      AboutFragment_MembersInjector.injectRegistrationHost(instance, flavorApiProvider.get());
      return instance;
    }

    /**
     * Receives the scoped BaseUrlStore, the same object ClientConfig and Retrofit were built with,
     * together with SdkManager and SelmeLixManager.
     */
    private AboutViewModel injectAboutViewModel(AboutViewModel instance) {
      AboutDetails_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
      AboutDetails_MembersInjector.injectLicenseManager(instance, licenseManagerProvider.get());
      AboutDetails_MembersInjector.injectSelmeLixManager(instance, selmeLixManagerProvider.get());
      AboutDetails_MembersInjector.injectSdkManager(instance, sdkManagerProvider.get());
      AboutDetails_MembersInjector.injectBaseUrlStore(instance, baseUrlStoreProvider.get());
      return instance;
    }

    /**
     * AppUtils goes in as the time provider and LaunchRouter as the app settings. The preferences
     * come from the static provide method, and the other values are scoped.
     */
    private ActivationActivity injectActivationActivity(ActivationActivity instance) {
      ActivationActivityInjector.injectUserSession(instance, flavorApiProvider.get());
      ActivationActivityInjector.injectTracker(instance, stateListenerProvider.get());
      ActivationActivityInjector.injectSharedPreferences(instance, SharedPreferencesFactory.provideSharedPreferences(androidServices));
      ActivationActivityInjector.injectTimeProvider(instance, appUtilsProvider.get());
      ActivationActivityInjector.injectRegistrationManager(instance, registrationManagerProvider.get());
      ActivationActivityInjector.injectInstallReferrerManager(instance, analyticsClientProvider.get());
      ActivationActivityInjector.injectLicenseHelper(instance, licenseManagerProvider.get());
      ActivationActivityInjector.injectAppSettings(instance, launchRouterProvider.get());
      return instance;
    }

    /**
     * The deep-link activation screen (a VIEW intent routed by LaunchRouter with its code) and its
     * view model. The view model's settingsStore has no binding here and stays unset; nothing
     * reads it.
     */
    private DeepLinkActivationFragment injectDeepLinkActivationFragment(
        DeepLinkActivationFragment instance) {
      DeepLinkActivationFragment_MembersInjector.injectViewModelFactory(instance, flavorApiProvider.get());
      return instance;
    }

    private DeepLinkActivationViewModel injectDeepLinkActivationViewModel(
        DeepLinkActivationViewModel instance) {
      DeepLinkActivationViewModel_MembersInjector.injectInstallReferrerManager(instance, analyticsClientProvider.get());
      DeepLinkActivationViewModel_MembersInjector.injectLicenseRestClientUsage(instance, serverCommunicatorProvider.get());
      DeepLinkActivationViewModel_MembersInjector.injectLicenseUtils(instance, licenseManagerProvider.get());
      DeepLinkActivationViewModel_MembersInjector.injectRegistrationManager(instance, registrationManagerProvider.get());
      DeepLinkActivationViewModel_MembersInjector.injectSharedPreferences(instance, SharedPreferencesFactory.provideSharedPreferences(androidServices));
      return instance;
    }

    /**
     * The registration graph's subscription screen (purchase, restore, activation code entry) and
     * its billing view model.
     */
    private SubscriptionFragment injectSubscriptionFragment(SubscriptionFragment instance) {
      SubscriptionFragment_MembersInjector.injectSubscriptionController(instance, flavorApiProvider.get());
      SubscriptionFragment_MembersInjector.injectTracker(instance, stateListenerProvider.get());
      SubscriptionFragment_MembersInjector.injectNotifications(instance, notificationManagerProvider.get());
      return instance;
    }

    /**
     * AlarmScheduler is set as the license rest client, the same object the deep-link view model
     * receives under that name.
     */
    private SubscriptionViewModel injectSubscriptionViewModel(SubscriptionViewModel instance) {
      SubscriptionViewModel_MembersInjector.injectLicenseRestClientUsage(instance, serverCommunicatorProvider.get());
      SubscriptionViewModel_MembersInjector.injectSharedPreferences(instance, SharedPreferencesFactory.provideSharedPreferences(androidServices));
      SubscriptionViewModel_MembersInjector.injectTracker(instance, stateListenerProvider.get());
      return instance;
    }

    /**
     * Named for an activation controller, but the target is the ActivationViewModel from the
     * registration package. The next method handles app.activation.ActivationViewModel, which gets
     * AnalyticsClient and AlarmScheduler through differently named setters.
     */
    private ActivationViewModel injectActivationController(ActivationViewModel instance) {
      ActivationViewModelInjector.injectRegistrationManager(instance, registrationManagerProvider.get());
      ActivationViewModelInjector.injectInstallReferrerManager(instance, analyticsClientProvider.get());
      ActivationViewModelInjector.injectSharedPreferences(instance, SharedPreferencesFactory.provideSharedPreferences(androidServices));
      ActivationViewModelInjector.injectLicenseRestClient(instance, serverCommunicatorProvider.get());
      return instance;
    }

    private app.activation.ActivationViewModel injectActivationViewModel(app.activation.ActivationViewModel instance) {
      ScreenFieldInjector.injectRegistrationManager(instance, registrationManagerProvider.get());
      ScreenFieldInjector.injectAnalyticsClient(instance, analyticsClientProvider.get());
      ScreenFieldInjector.injectAlarmScheduler(instance, serverCommunicatorProvider.get());
      ScreenFieldInjector.injectPrefs(instance, SharedPreferencesFactory.provideSharedPreferences(androidServices));
      return instance;
    }

    private MaliciousAppAlertFragment injectMaliciousAppAlertFragment(MaliciousAppAlertFragment instance) {
      // Builds a new object from PermissionLoggerFactory.newInstance with the current Context,
      // SharedPreferences and AppUtils on every injection. It is not shared with the logger that
      // the PermissionDialogs provider in initialize was built on.
      MaliciousAppAlertFragmentMembersInjector.injectThreatDescriber(instance, PermissionLoggerFactory.newInstance(contextProvider.get(), sharedPreferencesProvider.get(), appUtilsProvider.get()));
      return instance;
    }

    /**
     * Receives both the scoped EventDbHandler and the scoped AppEventDB that handler was built
     * with, so the receiver and the handler use the same database object.
     */
    private AppInstallationChangeReceiver injectAppInstallationChangeReceiver(
        AppInstallationChangeReceiver instance) {
      AppInstallationChangeReceiverInjector.injectLicenseManager(instance, licenseManagerProvider.get());
      AppInstallationChangeReceiverInjector.injectNotifications(instance, notificationManagerProvider.get());
      AppInstallationChangeReceiverInjector.injectInstalledApps(instance, threatAnalyzerProvider.get());
      AppInstallationChangeReceiverInjector.injectAlertStore(instance, maliciousAppPopupManagerProvider.get());
      AppInstallationChangeReceiverInjector.injectAppsManager(instance, packageInspectorProvider.get());
      AppInstallationChangeReceiverInjector.injectInstallTracker(instance, eventDbHandlerProvider.get());
      AppInstallationChangeReceiverInjector.injectAppEventDb(instance, appEventDBProvider.get());
      return instance;
    }

    /**
     * The scoped AppScanner is set as app stats, PackageInspector as the app status checker and
     * DatabaseHelper as the uninstall helper.
     */
    private MyAppsFragment injectMyAppsFragment(MyAppsFragment instance) {
      AppsFragmentInjector.injectAppStats(instance, appScannerProvider.get());
      AppsFragmentInjector.injectNotificationManager(instance, notificationManagerProvider.get());
      AppsFragmentInjector.injectThreatAnalyzer(instance, threatAnalyzerProvider.get());
      AppsFragmentInjector.injectAppStatusChecker(instance, packageInspectorProvider.get());
      AppsFragmentInjector.injectUninstallHelper(instance, appListProviderProvider.get());
      return instance;
    }

    /**
     * Both system services come from static provide methods over AndroidServices on each
     * injection. The component caches neither.
     */
    private AppsPermissionsOverviewViewModel injectAppsPermissionsOverviewViewModel(
        AppsPermissionsOverviewViewModel instance) {
      QuaveViaFragmentMembersInjector.injectPackageManager(instance, PackageManagerFactory.providePackageManager(androidServices));
      QuaveViaFragmentMembersInjector.injectAccessibilityManager(instance, AccessibilityManagerFactory.provideAccessibilityManager(androidServices));
      return instance;
    }

    /**
     * LicenseManager is set as the scan engine and AlarmScheduler as the settings store. Every
     * value except the preferences is scoped.
     */
    private BackgroundScanAlarmReceiver injectBackgroundScanAlarmReceiver(
        BackgroundScanAlarmReceiver instance) {
      BackgroundScanReceiverInjector.injectScanEngine(instance, licenseManagerProvider.get());
      BackgroundScanReceiverInjector.injectSettingsStore(instance, serverCommunicatorProvider.get());
      BackgroundScanReceiverInjector.injectSelmeLixManager(instance, selmeLixManagerProvider.get());
      BackgroundScanReceiverInjector.injectPreferences(instance, SharedPreferencesFactory.provideSharedPreferences(androidServices));
      BackgroundScanReceiverInjector.injectEventDbHandler(instance, eventDbHandlerProvider.get());
      return instance;
    }

    private BlockedCategoriesChooserFragment injectBlockedCategoriesChooserFragment(
        BlockedCategoriesChooserFragment instance) {
      BlockedCategoriesChooserFragmentInjector.injectPreferences(instance, SharedPreferencesFactory.provideSharedPreferences(androidServices));
      BlockedCategoriesChooserFragmentInjector.injectSelmeLixManager(instance, selmeLixManagerProvider.get());
      BlockedCategoriesChooserFragmentInjector.injectBlockedCategoriesStore(instance, blockedCategoriesStore());
      return instance;
    }

    /**
     * AlarmScheduler is set as the server communicator. RegistrationHost, AppUtils, NetworkMonitor
     * and StateListener are the shared scoped instances.
     */
    private EmailRegistrationFlowViewModel injectEmailRegistrationFlowViewModel(
        EmailRegistrationFlowViewModel instance) {
      EmailRegistrationController_MembersInjector.injectStateListener(instance, stateListenerProvider.get());
      EmailRegistrationController_MembersInjector.injectRegistrationHost(instance, flavorApiProvider.get());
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

    private LinkScanningViewModel injectLinkScanningViewModel(LinkScanningViewModel instance) {
      LinkScanningHandler_MembersInjector.injectLinkScanner(instance, linkScanner());
      LinkScanningHandler_MembersInjector.injectNetworkMonitor(instance, networkMonitorProvider.get());
      return instance;
    }

    /**
     * Twelve setters. All values except the preferences come from DoubleCheck providers, and
     * PackageInspector goes in through setAppList.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivityInjector.setAppUtils(instance, appUtilsProvider.get());
      MainActivityInjector.setRegistrationHost(instance, flavorApiProvider.get());
      MainActivityInjector.setTracker(instance, stateListenerProvider.get());
      MainActivityInjector.setPreferences(instance, SharedPreferencesFactory.provideSharedPreferences(androidServices));
      MainActivityInjector.setTestLogger(instance, testLoggerProvider.get());
      MainActivityInjector.setNotificationManager(instance, notificationManagerProvider.get());
      MainActivityInjector.setNetworkMonitor(instance, networkMonitorProvider.get());
      MainActivityInjector.setRootChecker(instance, rootCheckerProvider.get());
      MainActivityInjector.setThreatAnalyzer(instance, threatAnalyzerProvider.get());
      MainActivityInjector.setAppList(instance, packageInspectorProvider.get());
      MainActivityInjector.setSelmeLixManager(instance, selmeLixManagerProvider.get());
      MainActivityInjector.setMitmDetector(instance, mitmDetectorProvider.get());
      return instance;
    }

    /**
     * Sixteen setters. deviceSettingsScanner() and settingsReader() build new objects for each
     * injection, and the preferences come from the static provide method. The rest are scoped
     * instances shared with other targets.
     */
    private MainScreenFragment injectMainScreenFragment(MainScreenFragment instance) {
      MainScreenFragmentInjector.setStateListener(instance, stateListenerProvider.get());
      MainScreenFragmentInjector.setAppUtils(instance, appUtilsProvider.get());
      MainScreenFragmentInjector.setSubscriptionStore(instance, licenseManagerProvider.get());
      MainScreenFragmentInjector.setPreferences(instance, SharedPreferencesFactory.provideSharedPreferences(androidServices));
      MainScreenFragmentInjector.setAppScanner(instance, appScannerProvider.get());
      MainScreenFragmentInjector.setNotificationHelper(instance, notificationManagerProvider.get());
      MainScreenFragmentInjector.setNetworkMonitor(instance, networkMonitorProvider.get());
      MainScreenFragmentInjector.setDeviceSettingsScanner(instance, deviceSettingsScanner());
      MainScreenFragmentInjector.setSdkManager(instance, sdkManagerProvider.get());
      MainScreenFragmentInjector.setRootChecker(instance, rootCheckerProvider.get());
      MainScreenFragmentInjector.setThreatAnalyzer(instance, threatAnalyzerProvider.get());
      MainScreenFragmentInjector.setSelmeLixManager(instance, selmeLixManagerProvider.get());
      MainScreenFragmentInjector.setEventDbHandler(instance, eventDbHandlerProvider.get());
      MainScreenFragmentInjector.setMitmDetector(instance, mitmDetectorProvider.get());
      MainScreenFragmentInjector.setRegistrationPrefs(instance, settingsReader());
      MainScreenFragmentInjector.setLaunchServices(instance, launchServicesProvider.get());
      return instance;
    }

    private MuteReceiver injectMuteReceiver(MuteReceiver instance) {
      MuteReceiverInjector.injectRootChecker(instance, rootCheckerProvider.get());
      // The scoped RegistrationHost is set as the receiver's settings, next to the shared
      // RootChecker.
      MuteReceiverInjector.injectSettings(instance, flavorApiProvider.get());
      return instance;
    }

    /**
     * MitmDetector is set as the security checker and ThreatAnalyzer as the network analyzer. The
     * network state is the shared NetworkMonitor.
     */
    private MyNetworkFragment injectMyNetworkFragment(
        MyNetworkFragment instance) {
      SelmeLixInjector.injectNetworkState(instance, networkMonitorProvider.get());
      SelmeLixInjector.injectSelmeLixManager(instance, selmeLixManagerProvider.get());
      SelmeLixInjector.injectSecurityChecker(instance, mitmDetectorProvider.get());
      SelmeLixInjector.injectNetworkAnalyzer(instance, threatAnalyzerProvider.get());
      return instance;
    }

    /**
     * linkScanner() gives this view model a fresh LinkScanningManager, and SdkManager goes in as
     * the SDK client wrapper. The rest are scoped.
     */
    private OnBoardingViewModel injectOnBoardingViewModel(OnBoardingViewModel instance) {
      onboarding.SelmeLixInjector.setSelmeLixManager(instance, selmeLixManagerProvider.get());
      onboarding.SelmeLixInjector.setLaunchServices(instance, launchServicesProvider.get());
      onboarding.SelmeLixInjector.setLinkScanningManager(instance, linkScanner());
      onboarding.SelmeLixInjector.setSharedPreferences(instance, SharedPreferencesFactory.provideSharedPreferences(androidServices));
      onboarding.SelmeLixInjector.setAppUtils(instance, appUtilsProvider.get());
      onboarding.SelmeLixInjector.setSdkClientWrapper(instance, sdkManagerProvider.get());
      return instance;
    }

    /**
     * LicenseManager is set as the registration tracker. The remaining values match those the
     * partner registration view model receives.
     */
    private PartnerRegistrationFragment injectPartnerRegistrationFragment(
        PartnerRegistrationFragment instance) {
      FragmentInjector.setStateListener(instance, stateListenerProvider.get());
      FragmentInjector.setPreferences(instance, SharedPreferencesFactory.provideSharedPreferences(androidServices));
      FragmentInjector.setRegistrationTracker(instance, licenseManagerProvider.get());
      FragmentInjector.setAppUtils(instance, appUtilsProvider.get());
      FragmentInjector.setNetworkMonitor(instance, networkMonitorProvider.get());
      return instance;
    }

    /**
     * The fields are stored before initialize runs. initialize works from its parameters, while
     * the inject methods and private builders read the stored fields later.
     */
    private ComponentImpl(AppModule appModuleParam, AndroidServices androidServicesParam,
        ForegroundServiceInjector foregroundServiceInjectorParam) {
      androidServices = androidServicesParam;
      appModule = appModuleParam;
      initialize(appModuleParam, androidServicesParam, foregroundServiceInjectorParam);
    }

    private PermissionAppListViewModel injectPermissionAppListViewModel(PermissionAppListViewModel instance) {
      PackageManagerInjector.injectPackageManager(instance, PackageManagerFactory.providePackageManager(androidServices));
      return instance;
    }

    private SendLogActivity injectSendLogActivity(SendLogActivity instance) {
      SendLogInjector.injectUtils(instance, appUtilsProvider.get());
      return instance;
    }

    /**
     * Builds a new LinkScanningManager on each call with the shared SelmeLixManager and the current
     * context from AndroidServices.
     */
    private LinkScanningManager linkScanner() {
      return new LinkScanningManager(selmeLixManagerProvider.get(), ContextFactory.provideContext(androidServices));
    }

    private LocalBroadcastManager broadcastManager() {
      return StorageProvider.provideStorage(appModule, ContextFactory.provideContext(androidServices));
    }

    /**
     * Builds a new PreferencesMigrator on each call. ZaApplication injection is its only caller.
     */
    private PreferencesMigrator startupHelper() {
      return new PreferencesMigrator(ContextFactory.provideContext(androidServices), appUtilsProvider.get(), SharedPreferencesFactory.provideSharedPreferences(androidServices));
    }

    /**
     * Builds a new store on each call. It is never the object SelmeLixManager obtains through
     * blockedCategoriesStoreProvider.
     */
    private BlockedCategoriesStore blockedCategoriesStore() {
      return new BlockedCategoriesStore(SharedPreferencesFactory.provideSharedPreferences(androidServices), flavorApiProvider.get());
    }

    /**
     * Only ParentBlockedCategoriesFragment uses this. Each call nests a new
     * blockedCategoriesStore() and fetches the shared SelmeLixManager.
     */
    private CategoriesHelper blockedCategoriesHelper() {
      return new CategoriesHelper(SharedPreferencesFactory.provideSharedPreferences(androidServices), blockedCategoriesStore(), selmeLixManagerProvider.get());
    }

    /**
     * Builds a new RegistrationPrefs over the preferences on each call. MainScreenFragment
     * injection is its only caller.
     */
    private RegistrationPrefs settingsReader() {
      return new RegistrationPrefs(SharedPreferencesFactory.provideSharedPreferences(androidServices));
    }

    /**
     * Apart from the context, the only argument not taken from a DoubleCheck provider is the
     * DeviceSettingsScanner from deviceSettingsScanner().
     */
    private MetadataExporter diagnosticsCollector() {
      return new MetadataExporter(ContextFactory.provideContext(androidServices), appUtilsProvider.get(), sdkManagerProvider.get(), selmeLixManagerProvider.get(), appScannerProvider.get(), rootCheckerProvider.get(), deviceSettingsScanner(), backgroundScanSchedulerProvider.get(), licenseManagerProvider.get(), mitmDetectorProvider.get());
    }

    /**
     * Takes the same inputs as deviceSettingsScannerProvider but builds the scanner directly.
     * AppPolicy, MainScreenFragment and MetadataExporter each get their own scanner, and all of
     * them share the scoped SdkManager, EventDbHandler and CrashHandler.
     */
    private DeviceSettingsScanner deviceSettingsScanner() {
      return new DeviceSettingsScanner(SharedPreferencesFactory.provideSharedPreferences(androidServices), sdkManagerProvider.get(), eventDbHandlerProvider.get(), crashHandlerProvider.get());
    }

    private RequestLogger requestLogger() {
      // Builds a new RequestLogger on each call; see the note on SendLogsViewModel.
      return new RequestLogger(appUtilsProvider.get());
    }

    private ClientIsDisabledFragment injectClientIsDisabledFragment(
        ClientIsDisabledFragment instance) {
      ClientIsDisabledFragmentInjector.inject(instance, appUtilsProvider.get());
      return instance;
    }

    private DayTimePickerFragment injectDayTimePickerFragment(DayTimePickerFragment instance) {
      // The scoped SummaryManager is the picker's only dependency, so a time chosen here goes to
      // the same object the worker and settings screen use.
      DayTimePickerFragmentInjector.inject(instance, summaryManagerProvider.get());
      return instance;
    }

    private MyDeviceFragment injectMyDeviceFragment(MyDeviceFragment instance) {
      MyDeviceFragmentInjector.injectPresenter(instance, appUtilsProvider.get());
      return instance;
    }

    private NetworkScanReceiver injectNetworkScanReceiver(NetworkScanReceiver instance) {
      // Binds the receiver to the one scoped MitmDetector, the same object the network and main
      // screens hold.
      ScanReceiverBinder.bind(instance, mitmDetectorProvider.get());
      return instance;
    }

    private NotificationDeletedReceiver injectNotificationDeletedReceiver(
        NotificationDeletedReceiver instance) {
      NotificationDeletedReceiverInjector.injectPreferences(instance, SharedPreferencesFactory.provideSharedPreferences(androidServices));
      return instance;
    }

    private OnBoardingActivity injectOnBoardingActivity(OnBoardingActivity instance) {
      // The scoped LaunchRouter is set as the activity navigator, the same router the splash and
      // activation screens receive.
      OnBoardingActivityInjector.setActivityNavigator(instance, launchRouterProvider.get());
      return instance;
    }

    private ParentBlockedCategoriesFragment injectParentBlockedCategoriesFragment(
        ParentBlockedCategoriesFragment instance) {
      ParentBlockedCategoriesFragmentInjector.injectCategoriesHelper(instance, blockedCategoriesHelper());
      return instance;
    }

    /**
     * Every public inject overload forwards to its private method. Java picks the overload from
     * the argument's static type, so a subclass passed as its parent type receives only the
     * parent's fields.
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

    @Override public void inject(SendLogsViewModel viewModel) {
      injectSendLogsViewModel(viewModel);
    }

    @Override public void inject(RecentEventsFragment recentEventsFragment) {
      injectRecentEventsFragment(recentEventsFragment);
    }

    @Override public void inject(MyAppsFragment myAppsFragment) {
      injectMyAppsFragment(myAppsFragment);
    }

    @Override public void inject(
        AppsPermissionsOverviewViewModel appsPermissionsOverviewViewModel) {
      injectAppsPermissionsOverviewViewModel(appsPermissionsOverviewViewModel);
    }

    @Override public void inject(ActivationViewModel activationController) {
      injectActivationController(activationController);
    }

    /**
     * The two ActivationViewModel overloads differ only by package, so the argument's declared
     * type decides which injector runs.
     */
    @Override public void inject(app.activation.ActivationViewModel activationViewModel) {
      injectActivationViewModel(activationViewModel);
    }

    @Override public void inject(MaliciousAppAlertFragment maliciousAppAlertFragment) {
      injectMaliciousAppAlertFragment(maliciousAppAlertFragment);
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

    @Override public void inject(LinkScanningViewModel viewModel) {
      injectLinkScanningViewModel(viewModel);
    }

    @Override public void inject(SummaryNotificationWorker summaryNotificationWorker) {
      injectSummaryNotificationWorker(summaryNotificationWorker);
    }

    @Override public void inject(WebFragmentViewModel webFragmentViewModel) {
      injectWebFragmentViewModel(webFragmentViewModel);
    }

    @Override public void inject(AboutViewModel aboutViewModel) {
      injectAboutViewModel(aboutViewModel);
    }

    @Override public void inject(PartnerRegistrationViewModel partnerRegistrationViewModel) {
      injectPartnerRegistrationViewModel(partnerRegistrationViewModel);
    }

    @Override public void inject(AppPolicy appPolicy) {
      injectAppPolicy(appPolicy);
    }

    @Override public void inject(MyNetworkFragment networkFragment) {
      injectMyNetworkFragment(networkFragment);
    }

    @Override public void inject(
        BlockedCategoriesChooserFragment blockedCategoriesChooserFragment) {
      injectBlockedCategoriesChooserFragment(blockedCategoriesChooserFragment);
    }

    @Override public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override public void inject(WebFragment webFragment) {
      injectWebFragment(webFragment);
    }

    @Override public void inject(DayTimePickerFragment dayTimePickerFragment) {
      injectDayTimePickerFragment(dayTimePickerFragment);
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

    @Override public void inject(DeepLinkActivationFragment deepLinkActivationFragment) {
      injectDeepLinkActivationFragment(deepLinkActivationFragment);
    }

    @Override public void inject(DeepLinkActivationViewModel deepLinkActivationViewModel) {
      injectDeepLinkActivationViewModel(deepLinkActivationViewModel);
    }

    @Override public void inject(SubscriptionFragment subscriptionFragment) {
      injectSubscriptionFragment(subscriptionFragment);
    }

    @Override public void inject(SubscriptionViewModel subscriptionViewModel) {
      injectSubscriptionViewModel(subscriptionViewModel);
    }

    @Override public void inject(BackgroundScanAlarmReceiver backgroundScanAlarmReceiver) {
      injectBackgroundScanAlarmReceiver(backgroundScanAlarmReceiver);
    }

    @Override public void inject(ParentBlockedCategoriesFragment parentBlockedCategoriesFragment) {
      injectParentBlockedCategoriesFragment(parentBlockedCategoriesFragment);
    }

    @Override public void inject(SmsRegistrationViewModel smsRegistrationViewModel) {
      injectSmsRegistrationViewModel(smsRegistrationViewModel);
    }

    @Override public void inject(SettingsFragment settingsFragment) {
      injectSettingsFragment(settingsFragment);
    }

    @Override public void inject(MyDeviceFragment myDeviceFragment) {
      injectMyDeviceFragment(myDeviceFragment);
    }

    /**
     * Creates a new Dependencies wrapper on each call. Every wrapper reads the same component, so
     * all of them return the same ZaForegroundHandler.
     */
    @Override public SharedDependencies getComponentDependencies() {
      return new Dependencies(componentImpl);
    }

    @Override public void inject(SdkStatusReceiver licenseStatusChecker) {
      injectLicenseStatusChecker(licenseStatusChecker);
    }

    @Override public void inject(ZaApplication zaApplication) {
      injectZaApplication(zaApplication);
    }

    @Override public void inject(EmailRegistrationFlowViewModel emailRegistrationFlowViewModel) {
      injectEmailRegistrationFlowViewModel(emailRegistrationFlowViewModel);
    }

    @Override public void inject(PermissionAppListViewModel permissionAppListViewModel) {
      injectPermissionAppListViewModel(permissionAppListViewModel);
    }

    @Override public void inject(AppInstallationChangeReceiver appInstallationChangeReceiver) {
      injectAppInstallationChangeReceiver(appInstallationChangeReceiver);
    }
  }

  /**
   * Exposes selected bindings to code that holds only a SharedDependencies reference.
   */
  private static final class Dependencies implements SharedDependencies {
    private final Dependencies dependencies = this;

    /**
     * The back-reference lets getDependencies() read ComponentImpl's private
     * foregroundHandlerProvider. Nested classes inside one top-level class may access each other's
     * private members.
     */
    private final ComponentImpl componentImpl;

    /**
     * Stores the component that getComponentDependencies passed in. Nothing here is computed or
     * cached.
     */
    private Dependencies(ComponentImpl componentImpl) {
      this.componentImpl = componentImpl;
    }

    @Override public ForegroundServiceStarter getDependencies() {
      // get() returns the component's single ZaForegroundHandler and creates it on the first call if
      // nothing else has.
      return componentImpl.foregroundHandlerProvider.get();
    }
  }
}
