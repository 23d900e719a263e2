/*
 * Background job that posts a summary notification while the license is active. Dependencies are
 * injected in init, so they are ready before WorkManager calls doWork. Without an active license
 * the job only reports the unregistered user. With one, only input type 3 builds a
 * SummaryNotification, hands it to the helper and logs the next summary from the same input data.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import javax.inject.Inject
import app.log.Logger
import app.navigation.LicenseManager
import app.notifications.SummaryManager

class SummaryNotificationWorker (context: Context, workerParams: WorkerParameters): Worker(context, workerParams) {
    @Inject lateinit var taskRunner: LicenseManager
    @Inject lateinit var summaryManager: SummaryManager
    @Inject lateinit var notificationManager : NotificationHelper

    init {
        (context.applicationContext as ZaApplication).zaComponent.inject(this)
    }

    override fun doWork(): Result {
        Logger.info("SummaryNotificationWorker: doWork() started")
        if (!taskRunner.isLicenseActive()) {
            summaryManager.onUserNotRegistered()

            // The job reports success even when it skips its work, so WorkManager does not retry
            // it.
            return Result.success()
        }

        val type = inputData.getInt("repeating_alarm_type", -1)
        if (type == 3){
            val summaryNotification = SummaryNotification()
            notificationManager.handleNotificationAction(summaryNotification)

            summaryManager.logNextSummary(inputData)
        }

        Logger.info("SummaryNotificationWorker: doWork() completed successfully")
        return Result.success()
    }
}
