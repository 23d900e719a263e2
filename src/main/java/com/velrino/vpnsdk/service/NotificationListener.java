package com.velrino.vpnsdk.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.velrino.urlrsdk.UrlReputationSdk;

import java.util.concurrent.TimeUnit;

@TargetApi(21)
public class NotificationListener extends NotificationListenerService {
	/**
	 * Substring matched against system notification titles. Null disables matching. Reads and
	 * writes hold the class lock.
	 */
	private static String vpnTitle;

	public static void setVpnTitle(String vpnTitle) {
		synchronized (NotificationListener.class) {
			NotificationListener.vpnTitle = vpnTitle;
		}
	}

	/**
	 * snoozeNotification needs API 26, and both callers check SDK_INT above N_MR1 (25). A
	 * notification without a title is left alone.
	 */
	@TargetApi(26)
	private void snoozeVpnNotification(StatusBarNotification sbn) {
		String title = sbn.getNotification().extras.getString("android.title");
		if (title == null)
			return;

		snoozeNotification(sbn.getKey(), TimeUnit.MINUTES.toMillis(60));

		UrlReputationSdk.LogD("NotificationListener", sbn.getPackageName() + ": " + title + ", snoozed");
	}

	@Override
	public void onListenerConnected() {
		UrlReputationSdk.LogD("NotificationListener", "onListenerConnected");
		// Notifications already showing when the listener connects are checked here.
		// onNotificationPosted only reports notifications posted later.
		StatusBarNotification[] snoozedMsgList = null;
		try {
			snoozedMsgList = getActiveNotifications();
		} catch (Throwable ignored) {}

		if (snoozedMsgList == null)
			return;

		for (StatusBarNotification each : snoozedMsgList) {
			if (isVpnNotification(each)) {
				UrlReputationSdk.LogD("NotificationListener", "found VPN notification");
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
					snoozeVpnNotification(each);
			}
		}
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {

		if (sbn == null)
			return;

		if (isVpnNotification(sbn)) {
			UrlReputationSdk.LogD("NotificationListener", "found VPN notification");
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
				snoozeVpnNotification(sbn);
		}
	}

	/**
	 * Matches only notifications from the "android" package whose title contains vpnTitle.
	 */
	static boolean isVpnNotification(StatusBarNotification sbn) {
		synchronized (NotificationListener.class) {
			if (vpnTitle == null)
				return false;

			if (sbn.getPackageName().equals("android")) {
				Notification notification = sbn.getNotification();
				if (!notification.extras.containsKey("android.title"))
					return false;

				CharSequence title = (CharSequence) notification.extras.get("android.title");
				return (title != null && title.toString().contains(vpnTitle));
			}
		}

		return false;
	}

}
