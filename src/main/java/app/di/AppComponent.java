package app.di;

import app.about.AboutViewModel;
import app.activation.ActivationTarget;
import app.foreground.ForegroundServiceInjector;
import app.foreground.SharedDependencies;
import app.injection.InjectionTarget;
import app.log.SendLogsViewModel;
import app.navigation.NavigationTarget;
import app.quavevia.PermissionAppListViewModel;
import app.receivers.SdkStatusReceiver;
import app.security.ui.MyAppsFragment;
import app.security.ui.MyDeviceFragment;
import app.security.ui.MyNetworkFragment;
import app.web.WebFragment;
import app.web.WebFragmentViewModel;

import com.velrino.za.network.scan.NetworkScanReceiver;
import com.velrino.za.ui.about.AboutFragment;
import com.velrino.za.ui.onboarding.OnBoardingActivity;
import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;
import com.velrino.zonealarm.mobilesecurity.Activities.SplashActivity;
import com.velrino.zonealarm.mobilesecurity.Logger.SendLogActivity;
import com.velrino.zonealarm.mobilesecurity.Notifications.MuteReceiver;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationDeletedReceiver;
import com.velrino.zonealarm.mobilesecurity.Notifications.SummaryNotificationWorker;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.apps_permission.overview.AppsPermissionsOverviewViewModel;
import com.velrino.zonealarm.mobilesecurity.fragments.ClientIsDisabledFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.DayTimePickerFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.MainScreenFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.SettingsFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.SubscribeFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.privacy.PrivacyPolicyFragment;
import com.velrino.zonealarm.mobilesecurity.history.RecentEventsFragment;
import com.velrino.zonealarm.mobilesecurity.receivers.AppInstallationChangeReceiver;
import com.velrino.zonealarm.mobilesecurity.receivers.StatusChangeReceiver;
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity;
import com.velrino.zonealarm.mobilesecurity.registration.email_registration.EmailRegistrationFlowViewModel;
import com.velrino.zonealarm.mobilesecurity.registration.partner_registration.PartnerRegistrationFragment;
import com.velrino.zonealarm.mobilesecurity.registration.partner_registration.PartnerRegistrationViewModel;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SMSRegistrationFlowFragment;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SmsRegistrationViewModel;
import com.velrino.zonealarm.mobilesecurity.services.BackgroundScanAlarmReceiver;
import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.BlockedCategoriesChooserFragment;
import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.ParentBlockedCategoriesFragment;
import com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning.LinkScanningReceiverActivity;
import com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning.LinkScanningViewModel;

import onboarding.OnBoardingViewModel;

import policy.AppPolicy;

/**
 * Main component for dependency injection.
 */
public interface AppComponent {

    /**
     * Each inject method fills the injectable fields of an object that something else already
     * created, so call it before those fields are read. Injection follows the declared parameter
     * type: a subclass passed in gets only the fields of that type and its supertypes.
     */
    void injectStatusChangeReceiver(StatusChangeReceiver statusChangeReceiver);

    void injectBackgroundScanAlarmReceiver(BackgroundScanAlarmReceiver backgroundScanAlarmReceiver);

    void injectMainActivity(MainActivity mainActivity);

    void injectNetworkScanReceiver(NetworkScanReceiver networkScanReceiver);

    void injectSmsRegistrationFlowFragment(SMSRegistrationFlowFragment smsRegistrationFlowFragment);

    /**
     * View models listed here get their fields through member injection, not through constructor
     * arguments.
     */
    void injectSendLogsViewModel(SendLogsViewModel viewModel);

    void injectAboutFragment(AboutFragment aboutFragment);

    void injectBlockedCategoriesChooserFragment(BlockedCategoriesChooserFragment blockedCategoriesChooserFragment);

    /**
     * The application object goes through the same path as activities and receivers, so its
     * injected fields stay empty until this runs.
     */
    void injectZaApplication(ZaApplication zaApplication);

    void injectNotificationDeletedReceiver(NotificationDeletedReceiver notificationDeletedReceiver);

    void injectPartnerRegistrationFragment(PartnerRegistrationFragment partnerRegistrationFragment);

    void injectSendLogActivity(SendLogActivity sendLogActivity);

    void injectMuteReceiver(MuteReceiver muteReceiver);

    void injectParentBlockedCategoriesFragment(ParentBlockedCategoriesFragment parentBlockedCategoriesFragment);

    void injectAppInstallationChangeReceiver(AppInstallationChangeReceiver appInstallationChangeReceiver);

    void injectClientIsDisabledFragment(ClientIsDisabledFragment clientIsDisabledFragment);

    void injectSubscribeFragment(SubscribeFragment subscribeFragment);

    void injectOnBoardingActivity(OnBoardingActivity onBoardingActivity);

    void injectPrivacyPolicyFragment(PrivacyPolicyFragment privacyPolicyFragment);

    void injectRecentEventsFragment(RecentEventsFragment recentEventsFragment);

    void injectActivationActivity(ActivationActivity activationActivity);

    void injectLinkScanningReceiverActivity(LinkScanningReceiverActivity linkScanningReceiverActivity);

    void injectSplashActivity(SplashActivity splashActivity);

    void injectSettingsFragment(SettingsFragment settingsFragment);

    /**
     * Matched by parameter type, so this fills a DayTimePickerFragment whatever the method is
     * called.
     */
    void injectFragmentsTarget(DayTimePickerFragment dayTimePickerFragment);

    void injectMainScreenFragment(MainScreenFragment mainScreenFragment);

    void injectSummaryNotificationWorker(SummaryNotificationWorker summaryNotificationWorker);

    void injectLinkScanningTarget(LinkScanningViewModel viewModel);

    /**
     * The one provision method here: it returns the shared dependencies object instead of filling
     * fields.
     */
    SharedDependencies getComponentDependencies();

    // registration injections
    void injectSmsRegistrationTarget(SmsRegistrationViewModel smsRegistrationViewModel);

    void injectEmailRegistrationTarget(EmailRegistrationFlowViewModel emailRegistrationFlowViewModel);

    void injectPartnerRegistrationTarget(PartnerRegistrationViewModel partnerRegistrationViewModel);

    /**
     * AppPolicy receives its fields after construction, like the UI classes.
     */
    void injectAppPolicy(AppPolicy appPolicy);

    void injectSdkStatusReceiver(SdkStatusReceiver sdkStatusReceiver);

    void injectMyDeviceFragment(MyDeviceFragment myDeviceFragment);

    void injectAboutViewModel(AboutViewModel aboutViewModel);

    void injectOnBoardingViewModel(OnBoardingViewModel onBoardingViewModel);

    void injectMyNetworkFragment(MyNetworkFragment networkFragment);

    void injectPermissionAppListViewModel(PermissionAppListViewModel permissionAppListViewModel);

    void injectNavigationTarget(NavigationTarget navigationTarget);

    void injectMyAppsFragment(MyAppsFragment myAppsFragment);

    void injectWebFragment(WebFragment webFragment);

    void injectWebFragmentViewModel(WebFragmentViewModel webFragmentViewModel);

    void injectActivationTarget(ActivationTarget activationTarget);

    void injectAppsPermissionTarget(AppsPermissionsOverviewViewModel appsPermissionsOverviewViewModel);

    void injectInjectionTarget(InjectionTarget injectionTarget);

    /**
     * Setters return the builder so calls chain; set both values before build() reads them.
     */
    interface AppComponentBuilder {
        AppComponentBuilder setAndroidServices(AndroidServices androidServices);

        AppComponentBuilder setDependencies(ForegroundServiceInjector dependencies);

        AppComponent build();
    }
}
