/*
 * Static setters, one per dependency field of ConnectivityChangedReceiver; each writes only its
 * own field, so call order does not matter.
 */
package com.velrino.zonealarm.mobilesecurity.receivers;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.installreferrer.InstallReferrerManager;
import com.velrino.zonealarm.mobilesecurity.lacoon.mitm.MitmController;
import com.gallarix.dagger.MembersInjector;

public final class ConnectivityChangedReceiverInjector implements MembersInjector<ConnectivityChangedReceiver> {

    public static void injectNetworkStateManager(ConnectivityChangedReceiver instance, SubscriptionController networkStateManager) {
        // networkStateManager is the controller whose clearState runs on each handled connect.
        instance.networkStateManager = networkStateManager;
    }

    public static void injectInstallReferrerManager(ConnectivityChangedReceiver instance, InstallReferrerManager installReferrerManager) {
        // installReferrerManager gets onConnectivityChanged on each connect.
        instance.installReferrerManager = installReferrerManager;
    }

    public static void injectMitmDetector(ConnectivityChangedReceiver instance, MitmController mitmDetector) {
        // mitmDetector receives startMitmService with the network code on connect.
        instance.mitmDetector = mitmDetector;
    }

    public static void injectNotificationManager(ConnectivityChangedReceiver instance, NotificationHelper notificationManager) {
        // notificationManager has its network notifications removed on disconnect.
        instance.notificationManager = notificationManager;
    }
}
