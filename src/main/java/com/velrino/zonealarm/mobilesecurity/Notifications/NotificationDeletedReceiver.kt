/*
 * Records in injected shared preferences that an app notification was dismissed. onReceive injects
 * the preferences first, then branches on a string extra. One value clears a single slot in a
 * per-notification status string. Any other value, or no extra at all, resets the stored app
 * notification id to -1.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import javax.inject.Inject
import app.log.Logger

/**
 * Receiver triggered when notification are dismissed.
 */

class NotificationDeletedReceiver : BroadcastReceiver() {
    companion object {
        private fun markNotificationDeleted(intent: Intent, sharedPreferences: SharedPreferences) {
            val notificationId = intent.getIntExtra("notification_id", 1000)
            val notificationIdChars = sharedPreferences.getString("notification_id", "0000000000")!!.toCharArray()
            // The id is an offset from 1000 into a character string that defaults to ten '0's, so
            // id 1003 sets index 3 to '0'. The id must lie between 1000 and 999 plus the stored
            // string's length, and a missing extra defaults to 1000, which is slot 0.
            notificationIdChars[notificationId - 1000] = '0'
            sharedPreferences.edit().putString("notification_id", String(notificationIdChars)).commit()
            Logger.info("delete notification (id) = $notificationId")
        }

        fun clearAppNotificationId(sharedPreferences: SharedPreferences) {
            sharedPreferences.edit().putInt("APP_NOTIFICATION_ID", -1).commit()
        }
    }

    @Inject lateinit var preferences : SharedPreferences
    override fun onReceive(context: Context, intent: Intent) {
        Logger.info("NotificationDeletedReceiver - onReceive")
        val zaApplication = context.applicationContext as ZaApplication
        zaApplication.zaComponent.inject(this)
        // extra "6": clear the slot of the given notification id, otherwise reset the app notification id
        if ("6" == intent.getStringExtra("notification_deletion_intent_extra")) {
            markNotificationDeleted(intent, preferences)
        } else {
            clearAppNotificationId(preferences)
        }
    }

}
