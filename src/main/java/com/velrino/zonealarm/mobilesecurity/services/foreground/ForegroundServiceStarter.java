/*
 * Instance wrapper whose `start` and `stop` forward to the static `requestStart` and `requestStop`
 * of `ForegroundServiceTargetO`; it holds no state itself.
 */
package com.velrino.zonealarm.mobilesecurity.services.foreground;

import android.content.Context;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;

public class ForegroundServiceStarter {

  public ForegroundServiceStarter() {
  }

  public void start(final Context context, final NotificationHelper zaNotificationManager) {
      ForegroundServiceTargetO.requestStart(context, zaNotificationManager);
  }

  public void stop(final Context context) {
	  ForegroundServiceTargetO.requestStop(context);
  }
}
