/*
 * Sets a SubscribeFragment's dependencies by assigning each argument to one of its public fields.
 * Nothing is checked, so nulls are stored as given and repeated calls overwrite the field.
 */
package app.injection;

import app.registration.AnalyticsClient;

import app.navigation.LicenseManager;
import app.notifications.SummaryManager;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.RegistrationManager;
import com.velrino.zonealarm.mobilesecurity.fragments.SubscribeFragment;

public final class SubscribeFragmentInjector {
    public static void setRegistrationManager(SubscribeFragment subscribeFragment, RegistrationManager registrationManager) {
        subscribeFragment.registrationManager = registrationManager;
    }

    public static void setSummaryManager(SubscribeFragment subscribeFragment, SummaryManager summaryManager) {
        subscribeFragment.summaryManager = summaryManager;
    }

    /**
     * The AnalyticsClient is stored in installReferrerManager, a field name that does not follow
     * the argument's type.
     */
    public static void setAnalyticsClient(SubscribeFragment subscribeFragment, AnalyticsClient analyticsClient) {
        subscribeFragment.installReferrerManager = analyticsClient;
    }

    /**
     * A LicenseManager is passed in under the name setSubscribeStore and lands in licenseUtils.
     */
    public static void setSubscribeStore(SubscribeFragment subscribeFragment, LicenseManager licenseManager) {
        subscribeFragment.licenseUtils = licenseManager;
    }

    public static void setNotificationHelper(SubscribeFragment subscribeFragment, NotificationHelper notificationHelper) {
        subscribeFragment.zaNotificationManager = notificationHelper;
    }
}
