/*
 * Receives repeating-alarm broadcasts and, for each one, first injects its dependencies from the
 * application component. If the license is inactive, it cancels the summary through summaryManager
 * and stops. Otherwise it posts a weekly summary notification and logs it, but only for alarm type
 * 3. The companion holds helpers for cancelling an alarm together with its notification.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager
import javax.inject.Inject

/**
 * Handles repeating alarm broadcasts
 */
class RepeatingAlarmReceiver : BroadcastReceiver() {

    @Inject
    lateinit var zaNotificationManager: NotificationHelper

    @Inject
    lateinit var licenseUtils: LicenseManager

    @Inject
    lateinit var summaryManager: SummaryManager

    /**
     * Injection must run before any field is read, or the lateinit fields throw
     * UninitializedPropertyAccessException.
     */
    override fun onReceive(context: Context, intent: Intent) {
        (context.applicationContext as ZaApplication).zaComponent.inject(this)

        // No 'Summary' message force if app is not registered
        if (!licenseUtils.isLicenseActive) {
            AlarmHelper.handleUnregisteredUser(context, summaryManager)
            return
        }

        // A missing extra falls back to -1, and like any value other than 3 it does nothing.
        when (intent.getIntExtra("repeating_alarm_type", -1)) {
            3 -> {
                zaNotificationManager.handle(WeeklySummaryNotification())
                summaryManager.logScheduledSummary(intent)
            }
        }
    }

    companion object AlarmHelper {

        fun cancelAlarm(
            context: Context,
            requestCode: Int,
            notificationId: Int,
            zaNotificationManager: NotificationHelper
        ) {
            // AlarmManager.cancel removes alarms whose PendingIntent matches this one by request
            // code and intent identity (extras are ignored), so requestCode must equal the one
            // used when the alarm was set.
            val pIntent = PendingIntent.getBroadcast(
                context,
                requestCode,
                Intent(context, RepeatingAlarmReceiver::class.java),
                PendingIntent.FLAG_CANCEL_CURRENT
            )
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pIntent)
            zaNotificationManager.cancelNotification(notificationId)
        }

        fun handleUnregisteredUser(context: Context?, summaryManager: SummaryManager?) {
            AppLogger.info("User isn't registered - handling repeating alarms")
            // Both arguments are asserted non-null and throw NullPointerException if null.
            summaryManager!!.cancelSummary(context!!)
        }
    }
}
