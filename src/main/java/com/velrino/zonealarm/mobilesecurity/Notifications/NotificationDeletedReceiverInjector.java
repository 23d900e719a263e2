/*
 * Single static setter that stores the given SharedPreferences into NotificationDeletedReceiver's
 * preferences field, with no null check.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications;

import android.content.SharedPreferences;

import com.gallarix.dagger.MembersInjector;

public final class NotificationDeletedReceiverInjector implements MembersInjector<NotificationDeletedReceiver> {
  public static void injectPreferences(NotificationDeletedReceiver instance,
      SharedPreferences sharedPreferences) {
    //noinspection ConstantConditions
    instance.preferences = sharedPreferences;
  }
}
