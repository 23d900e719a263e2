/*
 * Static setters that each copy one dependency into a field of SelmeLixInitFinishedReceiver; the
 * calls are independent and may run in any order.
 */
package com.velrino.zonealarm.mobilesecurity.receivers;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.gallarix.dagger.MembersInjector;

public final class SelmeLixInitFinishedReceiverInjector implements MembersInjector<SelmeLixInitFinishedReceiver> {

    public static void injectLicenseManager(SelmeLixInitFinishedReceiver instance, LicenseManager licenseUtils) {
        // The LicenseManager is kept in the field licenseUtils.
        instance.licenseUtils = licenseUtils;
    }

    public static void injectSelmeLixManager(SelmeLixInitFinishedReceiver instance, SelmeLixManager selmeLixManager) {
        instance.selmeLixManager = selmeLixManager;
    }

    public static void injectNotificationManager(SelmeLixInitFinishedReceiver instance, NotificationHelper zaNotificationManager) {
        // The NotificationHelper parameter is stored in the field zaNotificationManager.
        instance.zaNotificationManager = zaNotificationManager;
    }
}
