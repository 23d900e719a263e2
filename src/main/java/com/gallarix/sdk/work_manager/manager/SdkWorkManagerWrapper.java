/*
 * Maps a job type string to the Worker class that should run it. The push notification type is
 * handled here, and every other type is passed on to the core wrapper's lookup.
 */
package com.gallarix.sdk.work_manager.manager;

import android.app.AlarmManager;
import android.content.Context;

import androidx.work.Worker;

import com.gallarix.core.common.l.Logger;
import com.gallarix.core.common.o.PersistenceManager;
import com.gallarix.core.common.utils.ForegroundServiceUtils;
import com.gallarix.core.components.work_manager.manager.CoreWorkManagerWrapper;
import com.gallarix.sdk.work_manager.worker.PushNotificationWorker;

public final class SdkWorkManagerWrapper extends CoreWorkManagerWrapper {

    public SdkWorkManagerWrapper(Context ctx, PersistenceManager persistenceManager, AlarmManager alarmManager,
                                 ForegroundServiceUtils foregroundServiceUtils) {
        super(ctx, persistenceManager, alarmManager, foregroundServiceUtils);
    }


    @Override
    public Class<? extends Worker> getWorkerClass(String type) {
        // Switching on a String uses equals, so a null type throws NullPointerException before
        // either lookup runs.
        switch (type) {
            case "PUSH_NOTIFICATION_JOB":
                return PushNotificationWorker.class;
            default:
                Class<? extends Worker> workerClass = super.getWorkerClass(type);
                // A null from the core lookup means no worker matches this type. The error is
                // logged and null is returned to the caller instead of throwing.
                if (workerClass == null) {
                    Logger.error("couldn't find worker for type: " + type);
                    return null;
                } else {
                    return workerClass;
                }
        }
    }

}
