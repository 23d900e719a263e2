package com.gallarix.core.components.receivers;

import applist.BulkInstallDetector;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import device.DeviceInfoProvider;
import applist2.AppListJobScheduler;
import ge.BaseReceiver;
import ld.AppListListener;
import logging.LogCategory;
import logging.Logger;

/**
 * Listens to application update/install/removal events
 */

public class ApkUpdateReceiver extends BaseReceiver {

    public final static String TAG = ApkUpdateReceiver.class.getSimpleName();

    //inject
    BulkInstallDetector bulkHandler;
    DeviceInfoProvider eventLogger;
    AppListJobScheduler cloudUpdater;

    /**
     * Throws IllegalStateException if the package manager cannot find this app's own package.
     */
    public int getTargetSdkVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            // The current package doesn't exist, this case will probably never happen...
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == context || null == intent) {
            //invalid input
            return;
        }

        // The enabled-state check only runs below Android O or when targeting below O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getTargetSdkVersion(context) >= Build.VERSION_CODES.O) {
            //no need to check if receiver is enabled
        } else {
            ComponentName componentName = new ComponentName(context, ApkUpdateReceiver.class);
            // Any state other than explicitly ENABLED, including the default state, drops the
            // broadcast.
            if (context.getPackageManager().getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                //listener disabled, not working
                return;
            }
        }

        //got here, that means the receiver is enabled or we are starting on post 8.0 device

        AppListListener listener = getListener();
        // The listener is notified before the package-name and replace checks, so it sees every
        // broadcast that gets this far.
        if (listener != null) {
            listener.onChanged(this);
        }

        Logger.info(LogCategory.APP_LIST, "App list has changed, updating cloud");

        String action = intent.getAction();
        // get package name
        Uri uriData = intent.getData();
        // For a package URI the scheme-specific part is the bare package name.
        String appPackageName = uriData != null ? uriData.getSchemeSpecificPart() : null;

        Logger.info(LogCategory.APP_LIST, String.format("ApkUpdateReceiver got the following action - [%s] for package - [%s]", action, appPackageName));

        if (appPackageName == null) { // probably won't happen
            Logger.info(LogCategory.APP_LIST, "No package name, therefore we exit");
            return;
        }

        // skipping receiving intent for package replace, when app gets replaced it should prompt the user for confirmation
        // therefore it will finally come to PACKAGE_REPLACED action if everything goes well
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) && !(Intent.ACTION_PACKAGE_REPLACED.equals(action))) {
            Logger.info(LogCategory.APP_LIST, String.format("ApkUpdateReceiver got the following action - [%s] with EXTRA_REPLACING true --> ignore.", action));
            return;
        }

        eventLogger.logEvent("PACKAGE_UPDATE", "Package: " + appPackageName + "\nType: " + intent.getAction());

        // The event is recorded before the bulk check, so this install counts toward entering bulk
        // mode.
        bulkHandler.recordEvent();
        if (bulkHandler.isBulkMode()) {
            // In bulk mode no job is scheduled for this package here.
            Logger.info(LogCategory.APP_LIST, String.format("bulk mode, package: [%s] will be handled later", appPackageName));
        } else {
            cloudUpdater.scheduleOneTimeJobWithPackage(appPackageName, action, TAG);
        }
    }

}
