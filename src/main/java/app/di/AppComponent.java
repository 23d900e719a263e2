/*
 * Declares the injection entry points of the app's object graph. There is one inject overload for
 * each class whose instance is created elsewhere: by the platform for activities, receivers,
 * fragments and workers, or by view model code. Its dependencies are filled in after it exists. A
 * builder takes the AndroidServices wrapper and a ForegroundServiceInjector, then builds the
 * component. getComponentDependencies returns a SharedDependencies object instead of filling an
 * existing one. Java picks the inject overload by the argument's static type at compile time.
 */
package app.di;

import app.about.AboutViewModel;
import app.foreground.ForegroundServiceInjector;
import app.foreground.SharedDependencies;
import app.log.SendLogsViewModel;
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
import com.velrino.zonealarm.mobilesecurity.fragments.MaliciousAppAlertFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.MainScreenFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.SettingsFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.SubscribeFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.privacy.PrivacyPolicyFragment;
import com.velrino.zonealarm.mobilesecurity.history.RecentEventsFragment;
import com.velrino.zonealarm.mobilesecurity.receivers.AppInstallationChangeReceiver;
import com.velrino.zonealarm.mobilesecurity.receivers.StatusChangeReceiver;
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity;
import com.velrino.zonealarm.mobilesecurity.registration.deeplink_activation_fragment.DeepLinkActivationFragment;
import com.velrino.zonealarm.mobilesecurity.registration.deeplink_activation_fragment.DeepLinkActivationViewModel;
import com.velrino.zonealarm.mobilesecurity.registration.subscribe.SubscriptionFragment;
import com.velrino.zonealarm.mobilesecurity.registration.subscribe.SubscriptionViewModel;
import com.velrino.zonealarm.mobilesecurity.registration.activation_code_registration.ActivationViewModel;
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
     * Receivers such as StatusChangeReceiver are instantiated by the platform, so they cannot get
     * dependencies through a constructor and are passed in after creation.
     */
    void inject(StatusChangeReceiver statusChangeReceiver);

    void inject(BackgroundScanAlarmReceiver backgroundScanAlarmReceiver);

    /**
     * The component fills an instance only when inject is called, so the caller must call it
     * before any injected field is read.
     */
    void inject(MainActivity mainActivity);

    void inject(NetworkScanReceiver networkScanReceiver);

    void inject(SMSRegistrationFlowFragment smsRegistrationFlowFragment);

    /**
     * View models such as SendLogsViewModel are also passed in by instance, so their fields are
     * set by this call rather than by a constructor.
     */
    void inject(SendLogsViewModel viewModel);

    void inject(AboutFragment aboutFragment);

    void inject(BlockedCategoriesChooserFragment blockedCategoriesChooserFragment);

    void inject(ZaApplication zaApplication);

    void inject(NotificationDeletedReceiver notificationDeletedReceiver);

    void inject(PartnerRegistrationFragment partnerRegistrationFragment);

    void inject(SendLogActivity sendLogActivity);

    void inject(MuteReceiver muteReceiver);

    void inject(ParentBlockedCategoriesFragment parentBlockedCategoriesFragment);

    void inject(AppInstallationChangeReceiver appInstallationChangeReceiver);

    void inject(ClientIsDisabledFragment clientIsDisabledFragment);

    void inject(MaliciousAppAlertFragment maliciousAppAlertFragment);

    void inject(SubscribeFragment subscribeFragment);

    void inject(OnBoardingActivity onBoardingActivity);

    void inject(PrivacyPolicyFragment privacyPolicyFragment);

    void inject(RecentEventsFragment recentEventsFragment);

    void inject(ActivationActivity activationActivity);

    void inject(DeepLinkActivationFragment deepLinkActivationFragment);

    void inject(DeepLinkActivationViewModel deepLinkActivationViewModel);

    void inject(SubscriptionFragment subscriptionFragment);

    void inject(SubscriptionViewModel subscriptionViewModel);

    void inject(LinkScanningReceiverActivity linkScanningReceiverActivity);

    void inject(SplashActivity splashActivity);

    void inject(SettingsFragment settingsFragment);

    void inject(DayTimePickerFragment dayTimePickerFragment);

    void inject(MainScreenFragment mainScreenFragment);

    /**
     * Workers are also created outside the graph and take their dependencies through this
     * overload.
     */
    void inject(SummaryNotificationWorker summaryNotificationWorker);

    void inject(LinkScanningViewModel viewModel);

    /**
     * Unlike the inject overloads, this returns an object the component supplies instead of
     * filling one the caller owns.
     */
    SharedDependencies getComponentDependencies();

    // registration injections
    void inject(SmsRegistrationViewModel smsRegistrationViewModel);

    void inject(EmailRegistrationFlowViewModel emailRegistrationFlowViewModel);

    void inject(PartnerRegistrationViewModel partnerRegistrationViewModel);

    void inject(AppPolicy appPolicy);

    void inject(SdkStatusReceiver sdkStatusReceiver);

    void inject(MyDeviceFragment myDeviceFragment);

    void inject(AboutViewModel aboutViewModel);

    void inject(OnBoardingViewModel onBoardingViewModel);

    void inject(MyNetworkFragment networkFragment);

    void inject(PermissionAppListViewModel permissionAppListViewModel);

    void inject(MyAppsFragment myAppsFragment);

    /**
     * A fragment and its view model each have their own overload, so injecting one does not fill
     * the other.
     */
    void inject(WebFragment webFragment);

    void inject(WebFragmentViewModel webFragmentViewModel);

    /**
     * Two classes named ActivationViewModel exist. This overload takes the imported one, and the
     * next overload names the other by its full package, so both can be injected.
     */
    void inject(ActivationViewModel activationViewModel);

    /**
     * It is written as a fully qualified name because the simple name already refers to the
     * imported class.
     */
    void inject(app.activation.ActivationViewModel activationViewModel);

    void inject(AppsPermissionsOverviewViewModel appsPermissionsOverviewViewModel);

    /**
     * Each setter returns the builder so calls can chain; build() then returns the finished
     * component from the values given.
     */
    interface AppComponentBuilder {
        /**
         * Supplies the AndroidServices wrapper from which the platform-facing factories in this
         * package obtain the Context, system managers and preferences.
         */
        AppComponentBuilder setAndroidServices(AndroidServices androidServices);

        /**
         * Supplies the ForegroundServiceInjector that is bound as a dependency of the component.
         */
        AppComponentBuilder setDependencies(ForegroundServiceInjector dependencies);

        AppComponent build();
    }
}
