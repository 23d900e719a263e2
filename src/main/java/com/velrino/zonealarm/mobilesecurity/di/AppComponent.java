/*
 * Declares the injection graph built from ComponentModule, AppModule and ExtraModule: the
 * framework implements this interface, and each void method fills the injected members of the
 * object passed in, whether activity, fragment, service, receiver, view model or helper class.
 * AppModule has only a Context constructor, so an AppModule instance must be supplied when the
 * component is built. An object's injected fields stay unset until its method has been called on
 * it. The one non-void method hands out an AbiComponent.
 */
package com.velrino.zonealarm.mobilesecurity.di;

import abi.core.di.component.AbiComponent;

import com.velrino.zonealarm.mobilesecurity.Activities.ActivityTutorial;
import com.velrino.zonealarm.mobilesecurity.Activities.AnalyzeMalwareActivity;
import com.velrino.zonealarm.mobilesecurity.Activities.ClientConsentActivity;
import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;
import com.velrino.zonealarm.mobilesecurity.Activities.SplashActivity;
import com.velrino.zonealarm.mobilesecurity.Apps.ScanRefresherService;
import com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments.DeviceFragment;
import com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments.MyAppsFragment;
import com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments.NetworkFragment;
import com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments.web.CategoryListener;
import com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments.web.WebFragmentViewModel;
import com.velrino.zonealarm.mobilesecurity.Logger.SendLogActivity;
import com.velrino.zonealarm.mobilesecurity.Notifications.MuteReceiver;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationDeletedReceiver;
import com.velrino.zonealarm.mobilesecurity.Notifications.RepeatingAlarmReceiver;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.apps_permission.app_list.PermissionAppListViewModel;
import com.velrino.zonealarm.mobilesecurity.apps_permission.overview.AppsPermissionsOverviewViewModel;
import com.velrino.zonealarm.mobilesecurity.checkresult.ProtectionStatusManager;
import com.velrino.zonealarm.mobilesecurity.core.ActivationCodeDialog;
import com.velrino.zonealarm.mobilesecurity.fragments.AboutFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.ClientIsDisabledFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.DayTimePickerDialogFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.InstallerDialogFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.MainScreenFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.MaliciousAppAlertFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.RecentEventsFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.SettingsFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.SubscribeFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.consent.TrackerConsentFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.privacy.PrivacyPolicyFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.CaCertificatePermissionFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.FinishTutorialFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.LocationPermissionFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.RisksTutorialFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.ScanTutorialFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.StoragePermissionFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.VpnPermissionFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.WelcomeFragment;
import com.velrino.zonealarm.mobilesecurity.installreferrer.InstallReferrerManager;
import com.velrino.zonealarm.mobilesecurity.installreferrer.InstallReferrerRetryReceiver;
import com.velrino.zonealarm.mobilesecurity.lacoon.mitm.MitmIntentService;
import com.velrino.zonealarm.mobilesecurity.receivers.AppInstallationChangeReceiver;
import com.velrino.zonealarm.mobilesecurity.receivers.BootReceiver;
import com.velrino.zonealarm.mobilesecurity.receivers.ConnectivityChangedReceiver;
import com.velrino.zonealarm.mobilesecurity.receivers.SdkStatusChangeReceiver;
import com.velrino.zonealarm.mobilesecurity.receivers.StatusChangeReceiver;
import com.velrino.zonealarm.mobilesecurity.receivers.SelmeLixInitFinishedReceiver;
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity;
import com.velrino.zonealarm.mobilesecurity.registration.activation_code_registration.ActivationViewModel;
import com.velrino.zonealarm.mobilesecurity.registration.deeplink_activation_fragment.DeepLinkActivationFragment;
import com.velrino.zonealarm.mobilesecurity.registration.deeplink_activation_fragment.DeepLinkActivationViewModel;
import com.velrino.zonealarm.mobilesecurity.registration.email_registration.EmailRegistrationFlowViewModel;
import com.velrino.zonealarm.mobilesecurity.registration.partner_registration.PartnerRegistrationFragment;
import com.velrino.zonealarm.mobilesecurity.registration.partner_registration.PartnerRegistrationViewModel;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SMSRegistrationFlowFragment;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SmsRegistrationViewModel;
import com.velrino.zonealarm.mobilesecurity.registration.subscribe.SubscriptionFragment;
import com.velrino.zonealarm.mobilesecurity.registration.subscribe.SubscriptionViewModel;
import com.velrino.zonealarm.mobilesecurity.services.BackgroundScanAlarmReceiver;
import com.velrino.zonealarm.mobilesecurity.services.filemonitoring.DirectoryObserverStickyService;
import com.velrino.zonealarm.mobilesecurity.services.foreground.ForegroundServiceTargetO;
import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.BlockedCategoriesChooserFragment;
import com.gallarix.dagger.Component;

/**
 * Bindings from all three modules are visible to every method below.
 */
@Component(modules = {ComponentModule.class, AppModule.class, ExtraModule.class})
public interface AppComponent {

    // Injection goes by the parameter's declared type; a subclass passed here gets only
    // ActivityTutorial's injected members.
    void injectActivityTutorial(ActivityTutorial activityTutorial);

    void injectAnalyzeMalwareActivity(AnalyzeMalwareActivity analyzeMalwareActivity);

    void injectClientConsentActivity(ClientConsentActivity clientConsentActivity);

    void injectMainActivity(MainActivity mainActivity);

    // SplashActivity's injected fields are usable only after this call returns, so it must run
    // before any of them is read.
    void injectSplashActivity(SplashActivity splashActivity);

    // A service is injected per instance, the same way as the activities above.
    void injectScanRefresherService(ScanRefresherService scanRefresherService);

    void injectSendLogActivity(SendLogActivity sendLogActivity);

    // Takes a CaCertificatePermissionFragment; callers choose among these methods by parameter
    // type, so the method name does not decide what is injected.
    void injectAboutDialogFragment(CaCertificatePermissionFragment caCertificatePermissionFragment);

    // This and the following seven methods take tutorial, consent or alert fragments whose types,
    // not the method names, say what is injected.
    void injectMainDialogFragment(MaliciousAppAlertFragment maliciousAppAlertFragment);

    void injectRecentEventsDialogFragment(StoragePermissionFragment storagePermissionFragment);

    void injectSettingsDialogFragment(ScanTutorialFragment scanTutorialFragment);

    void injectScanDialogFragment(VpnPermissionFragment vpnPermissionFragment);

    void injectStatusDialogFragment(LocationPermissionFragment locationPermissionFragment);

    void injectClientDialogFragment(FinishTutorialFragment finishTutorialFragment);

    void injectPrivacyFragment(TrackerConsentFragment trackerConsentFragment);

    void injectSubscribeDialogFragment(WelcomeFragment welcomeFragment);

    void injectMainScreenFragment(MainScreenFragment mainScreenFragment);

    // ZaApplication is passed like any other target; its injected fields are unset until this
    // call.
    void injectApplication(ZaApplication application);

    // Takes the nested ReferrerReceiver class; members injection fills only the object passed, so
    // the nested class needs its own method.
    void injectReferrerReceiver(InstallReferrerManager.ReferrerReceiver referrerReceiver);

    // Each receiver instance needs its own call, since members injection fills only that object.
    void injectBackgroundScanAlarmReceiver(BackgroundScanAlarmReceiver backgroundScanAlarmReceiver);

    void injectStatusChangeReceiver(StatusChangeReceiver statusChangeReceiver);

    // SdkStatusChangeReceiver and SelmeLixInitFinishedReceiver each have their own method; one
    // receiver type's call does not inject another.
    void injectSdkStatusChangeReceiver(SdkStatusChangeReceiver sdkStatusChangeReceiver);

    void injectSelmeLixInitFinishedReceiver(SelmeLixInitFinishedReceiver selmeLixInitFinishedReceiver);

    // The nested RetryReceiver of ForegroundServiceTargetO, injected apart from the outer service
    // at injectForegroundServiceTarget.
    void injectRetryReceiver(ForegroundServiceTargetO.RetryReceiver retryReceiver);

    void injectMuteReceiver(MuteReceiver muteReceiver);

    void injectRepeatingAlarmReceiver(RepeatingAlarmReceiver repeatingAlarmReceiver);

    void injectNotificationDeletedReceiver(NotificationDeletedReceiver notificationDeletedReceiver);

    // BootReceiver follows the same per-instance rule as the other receivers.
    void injectBootReceiver(BootReceiver bootReceiver);

    void injectAppInstallationChangeReceiver(AppInstallationChangeReceiver appInstallationChangeReceiver);

    void injectConnectivityChangedReceiver(ConnectivityChangedReceiver connectivityChangedReceiver);

    void injectMitmIntentService(MitmIntentService mitmIntentService);

    void injectInstallReferrerRetryReceiver(InstallReferrerRetryReceiver installReferrerRetryReceiver);

    // Takes the outer ForegroundServiceTargetO only; its nested RetryReceiver is filled through
    // injectRetryReceiver.
    void injectForegroundServiceTarget(ForegroundServiceTargetO foregroundServiceTargetO);

    // Each fragment instance, including one recreated after a configuration change, needs this
    // call again.
    void injectNetworkFragment(NetworkFragment networkFragment);

    void injectMyAppsFragment(MyAppsFragment myAppsFragment);

    void injectSettingsFragment(SettingsFragment settingsFragment);

    void injectPrivacyPolicyFragment(PrivacyPolicyFragment privacyPolicyFragment);

    void injectDirectoryObserverService(DirectoryObserverStickyService directoryObserverStickyService);

    // Takes AppsPermissionsOverviewViewModel, not a fragment; view models are injected by passing
    // them in here.
    void injectAppPermissionOverviewFragment(AppsPermissionsOverviewViewModel appsPermissionsOverviewViewModel);

    // Likewise takes PermissionAppListViewModel.
    void injectAppPermissionListFragment(PermissionAppListViewModel permissionAppListViewModel);

    // Takes ProtectionStatusManager; non-Android classes are injected the same way as fragments.
    void injectScanCallbackHandler(ProtectionStatusManager protectionStatusManager);

    // Takes a RisksTutorialFragment.
    void injectRecentEventsFragmentHelper(RisksTutorialFragment risksTutorialFragment);

    // Takes an ActivationCodeDialog.
    void injectUtilityHelper(ActivationCodeDialog activationCodeDialog);

    void injectAboutFragment(AboutFragment aboutFragment);

    void injectClientIsDisabledFragment(ClientIsDisabledFragment clientIsDisabledFragment);

    void injectBlockedCategoriesChooserFragment(BlockedCategoriesChooserFragment blockedCategoriesChooserFragment);

    void injectDeviceFragment(DeviceFragment deviceFragment);

    void injectPartnerRegistrationFragment(PartnerRegistrationFragment partnerRegistrationFragment);

    // A dialog fragment is injected like any other fragment.
    void injectDayTimePickerDialogFragment(DayTimePickerDialogFragment dayTimePickerDialogFragment);

    void injectInstallerDialogFragment(InstallerDialogFragment installerDialogFragment);

    void injectDeepLinkActivationFragment(DeepLinkActivationFragment deepLinkActivationFragment);

    // SubscribeFragment from the fragments package; SubscriptionFragment below is a separate type
    // with its own method.
    void injectSubscribeFragment(SubscribeFragment subscribeFragment);

    void injectSubscriptionFragment(SubscriptionFragment subscriptionFragment);

    void injectRecentEventsFragment(RecentEventsFragment recentEventsFragment);

    // The one method that returns an object instead of filling one; it hands out an AbiComponent
    // obtained from this component.
    AbiComponent createAppInitComponent();

    // Takes WebFragmentViewModel.
    void injectCategoryViewer(WebFragmentViewModel webFragmentViewModel);

    // Takes CategoryListener.
    void injectCategoryListener(CategoryListener categoryListener);

    // Takes SMSRegistrationFlowFragment; SmsRegistrationViewModel is injected separately below.
    void injectSmsRegistrationFlowFragment(SMSRegistrationFlowFragment smsRegistrationFlowFragment);

    // This and the next five take registration view models, one per flow: partner, email, SMS,
    // deep link, subscription and activation code.
    void injectPartnerRegistrationHelper(PartnerRegistrationViewModel partnerRegistrationViewModel);

    void injectEmailRegistrationHelper(EmailRegistrationFlowViewModel emailRegistrationFlowViewModel);

    void injectSmsRegistrationHelper(SmsRegistrationViewModel smsRegistrationViewModel);

    void injectDeepLinkHelper(DeepLinkActivationViewModel deepLinkActivationViewModel);

    void injectSubscribeRegistrationHelper(SubscriptionViewModel subscriptionViewModel);

    void injectActivationCodeRegistrationHelper(ActivationViewModel activationViewModel);

    // Takes ActivationActivity from the registration package.
    void injectActivationActivity(ActivationActivity activationActivity);
}
