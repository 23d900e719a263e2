/*
 * Listens for package broadcasts and, when a package is newly installed rather than updated,
 * restarts the service if that package is in the relevant list. The per-app list is checked when
 * per-app mode is on, and the whitelist otherwise, both read through ServiceAidlImpl.
 * registerWatcher must be called first: it registers the single static receiver on the application
 * context and stores the callback. The receiver runs that callback on a background thread after
 * each new install, whether or not a restart happened.
 */
package com.velrino.urlrsdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.utils.ThreadUtils;
import com.velrino.vpnsdk.utils.Utils;

import app.vpn.ServiceAidlImpl;
import app.vpn.ServiceLauncher;

import java.util.List;

public class ApplicationsWatcher {

    /**
     * Assigned by registerWatcher after the receiver is registered and read on each new install; a
     * later registration replaces it.
     */
    private static Runnable onPackageChange;

    private static final BroadcastReceiver packageReceiver = new BroadcastReceiver() {

        /**
         * Restarts the service when a newly added package is in the per-app or exclude list
         * @param context context
         * @param intent intent
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // The filter also admits REMOVED and CHANGED, but only ADDED gets past here, so those
            // broadcasts neither restart the service nor run onPackageChange.
            if (!Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(action)) {
                return;
            }

            try {
                // EXTRA_REPLACING is true when an already installed package is being updated; such
                // adds end here, so only new installs are matched.
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    return;
                }
            } catch (Throwable ignore) {}

            String packageName;
            // Any failure leaves an empty name, which skips the list checks below but still runs
            // the callback.
            try {
                int uid = intent.getIntExtra(Intent.EXTRA_UID, 0);
                packageName = context.getPackageManager().getNameForUid(uid);
            } catch (Throwable ignored) {
                packageName = "";
            }

            UrlReputationSdk.LogD("ApplicationsWatcher", "Package added <" + action + "> <" + packageName + "> <" + Utils.bundle2String(intent.getExtras()) + ">");

            if (!TextUtils.isEmpty(packageName)) {
                Pair<Boolean, List<String>> perApp = ServiceAidlImpl.readPerAppConfig();
                // first selects the mode: true matches against the per-app list in second, false
                // matches against the separately read whitelist instead.
                if (perApp.first) { // per app
                    if (perApp.second.contains(packageName)) {
                        UrlReputationSdk.LogI("ApplicationsWatcher", "Package added <" + action + "> perapp restart");
                        ServiceLauncher.restartService(context);
                    }
                } else {
                    if (ServiceAidlImpl.readWhitelist().contains(packageName)) {
                        UrlReputationSdk.LogI("ApplicationsWatcher", "Package added <" + action + "> exclude restart");
                        ServiceLauncher.restartService(context);
                    }
                }
            }

            ThreadUtils.runInBackground(onPackageChange);
        }
    };

    /**
     * Initialize the watcher.
     *
     * @param context         the context
     * @param onPackageChange the on package changed
     */
    public static synchronized void registerWatcher(Context context, Runnable onPackageChange) {
        try {
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            packageFilter.addDataScheme("package");
            ContextHolder.registerReceiverNoPermission(context.getApplicationContext(), packageReceiver, packageFilter, true);
            ApplicationsWatcher.onPackageChange = onPackageChange;
        } catch (Throwable e) {
            // Failures are only logged; since the assignment above comes after registration, a
            // failed registration leaves the callback unset.
            try {
                Log.e("ApplicationsWatcher", "init: " + e.toString());
            } catch (Throwable e1) {
                Log.e("ApplicationsWatcher", "initWatcher: " + e1.toString());
            }
        }
    }

}
