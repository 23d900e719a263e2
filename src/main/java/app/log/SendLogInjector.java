/*
 * Injection helper that assigns AppUtils directly to the activity's utils field.
 */
package app.log;

import com.velrino.zonealarm.mobilesecurity.Logger.SendLogActivity;

import app.navigation.AppUtils;

public final class SendLogInjector  {

  public SendLogInjector() {
  }

  public static void injectUtils(SendLogActivity instance, AppUtils utils) {
    instance.utils = utils;
  }

}
