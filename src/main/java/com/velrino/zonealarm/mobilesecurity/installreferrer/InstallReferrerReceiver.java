/*
 * Handles the install-referrer broadcast. It decodes the referrer extra, splits it into key=value
 * pairs, and passes each regKey value to InstallReferrerManager. Whether or not a key is found, it
 * then broadcasts a wake-up intent to a waiting receiver, sets the manager's referrer flag, and
 * reports the intent to ActivationTracker.
 */
package com.velrino.zonealarm.mobilesecurity.installreferrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velrino.zonealarm.mobilesecurity.ActivationTracker;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.utils.DeviceUtils;

public class InstallReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		AppLogger.info("InstallReferrerReceiver, onReceive");

		Bundle extras = intent.getExtras();

		if (null != extras) {

			String referrer = extras.getString("referrer");
			if (null != referrer) {
				String decoded = DeviceUtils.decode(referrer);

				// Pairs are split on "&" and then on "="; any piece that does not give exactly two
				// parts is skipped. For example, "regKey=" gives a single part, because split
				// drops trailing empty strings, and "a=b=c" gives three parts.
				String[] params = decoded.split("&");
				if (null != params && params.length > 0) {
					boolean regKeyFound = false;
					for (String param : params) {
						String[] keyVal = param.split("=");
						if (null != keyVal && keyVal.length == 2) {
							String key = keyVal[0];
							String value = keyVal[1];
							// Every matching pair is stored, so with duplicates storeKey runs once
							// per occurrence, in order.
							if (key.equals("regKey")) {
								AppLogger.info("InstallReferrerReceiver, Found regKey!!");
								InstallReferrerManager.getInstance().storeKey(value);
								regKeyFound = true;
							}
						}
					}
					if (!regKeyFound) {
						AppLogger.info("InstallReferrerReceiver, No key found");
					}
				} else {
					AppLogger.info("InstallReferrerReceiver, No params found in referrer");
				}
			} else {
				AppLogger.info("InstallReferrerReceiver, No referrer found");
			}
		} else {
			AppLogger.info("InstallReferrerReceiver, extras is null");
		}

		// Runs on every path, including null extras or no key, so the waiting receiver is woken in
		// all cases with an action field of 1.
		Intent awakeWaitingReceiverIntent = new Intent("com.velrino.zonealarm.mobilesecurity.installreferrer.INTENT_ACTION_FOR_WAITING_RECEIVER");
		awakeWaitingReceiverIntent.putExtra("com.velrino.zonealarm.mobilesecurity.installreferrer.ACTION_FIELD", 1);
		context.sendBroadcast(awakeWaitingReceiverIntent);

		InstallReferrerManager.getInstance().setReferrerFlag(true);
		ActivationTracker.getInstance().trackInstallReferrer(context, intent);
	}
}
