/*
 * Sets the bulk install detector, event logger and job scheduler of ApkUpdateReceiver by direct
 * field assignment; the receiver needs all three when it handles a package event it does not skip.
 */
package com.gallarix.core.components.receivers;

import applist.BulkInstallDetector;

import androidx.annotation.NonNull;

import device.DeviceInfoProvider;
import applist2.AppListJobScheduler;

public final class ApkUpdateReceiverInjector {
    public static void setBulkHandler(@NonNull ApkUpdateReceiver instance, BulkInstallDetector bulkHandler) {
        instance.bulkHandler = bulkHandler;
    }

    public static void setEventLogger(@NonNull ApkUpdateReceiver instance, DeviceInfoProvider eventLogger) {
        instance.eventLogger = eventLogger;
    }

    public static void setCloudUpdater(@NonNull ApkUpdateReceiver instance, AppListJobScheduler cloudUpdater) {
        instance.cloudUpdater = cloudUpdater;
    }
}
