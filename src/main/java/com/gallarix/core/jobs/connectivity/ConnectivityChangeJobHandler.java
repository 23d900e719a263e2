/*
 * Runs on each connectivity change. It reads the active network from ConnectivityManager and
 * compares its type with the type this job stored on its last run. When a connection appears with
 * a new type, it reports the change to serverUpdater, schedules the event and retry message
 * queues, and may append the upload job. It then turns MITM checks on or off through
 * MitmScheduler. At the end it stores the current type and reports the NetworkInfo. The stored
 * last-network value is the only state kept between runs, so each run depends on the previous
 * run's setLastNetwork.
 */
package com.gallarix.core.jobs.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.network.EventReporter;
import com.gallarix.core.network.MitmScheduler;
import com.gallarix.core.monitor.ConnectivityMonitor;
import com.gallarix.core.retry.EventMsgQueueJob;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.core.server.LocalServerService;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class ConnectivityChangeJobHandler implements IJobHandler {

    private final Utils utils;
    private final PersistenceManager settings;
    private final NetworkUtils networkUtils;
    private final ConnectivityManager connectivityManager;
    private final EventMsgQueueJob jobScheduler;
    private final RetryMsgQueueJob retryScheduler;
    private final ConnectivityMonitor serverUpdater;
    private final IJobEnqueue jobEnqueue;
    private final MitmScheduler wifiMitigation;
    private final LocalServerService localServer;
    private final EventReporter wifiStateListener;
    private final WifiManager wifiManager;

    public ConnectivityChangeJobHandler(Utils utils,
                                        PersistenceManager settings,
                                        NetworkUtils networkUtils,
                                        ConnectivityManager connectivityManager,
                                        MitmScheduler wifiMitigation,
                                        RetryMsgQueueJob retryScheduler,
                                        EventMsgQueueJob jobScheduler,
                                        ConnectivityMonitor serverUpdater,
                                        IJobEnqueue jobEnqueue,
                                        LocalServerService localServer,
                                        EventReporter wifiStateListener,
                                        WifiManager wifiManager) {
        this.utils = utils;
        this.settings = settings;
        this.networkUtils = networkUtils;
        this.connectivityManager = connectivityManager;
        this.wifiMitigation = wifiMitigation;
        this.retryScheduler = retryScheduler;
        this.jobScheduler = jobScheduler;
        this.serverUpdater = serverUpdater;
        this.jobEnqueue = jobEnqueue;
        this.localServer = localServer;
        this.wifiStateListener = wifiStateListener;
        this.wifiManager = wifiManager;
    }

    @Override
    public String getJobHandlerType() {
        return "CONNECTIVITY_CHANGE_JOB";
    }

    /**
     * Called only after a connection is confirmed. lastNetwork is the value stored before this
     * run, so this branch acts on the first connection that follows a stored no-connection state.
     * The event queue is scheduled with a delay, the retry queue runs immediately, and then the
     * local server is notified.
     */
    private void handleDisconnected(int lastNetwork) {
        // 8 is stored as the last network while there is no connection
        if (lastNetwork == 8) {
            SdkLogger.info2("updateServerAfterDisconnectState startRetrySendMsg");
            // 30 seconds becomes 30000 ms for scheduleFromDelay.
            long delay = TimeUnit.SECONDS.toMillis(30);
            jobScheduler.scheduleFromDelay("ConnectivityChangeJob", delay, false);
            retryScheduler.scheduleNow("ConnectivityChangeJob");
            localServer.onConnectedToWifi();
        }
    }

    /**
     * Reached only from handleConnectionChange when the type differs from the stored one. The
     * event queue is scheduled without a delay here. The upload job is added only when
     * Utils.isSDKLibrary() is false, and it gets no start arguments.
     */
    private void runIfConnected() {
        SdkLogger.info2("runIfConnected startRetrySendMsg");
        jobScheduler.scheduleFrom("ConnectivityChangeJob", false);
        retryScheduler.scheduleNow("ConnectivityChangeJob");
        if (!Utils.isSDKLibrary()) {
            SdkLogger.info2("executing APP_UPLOAD_JOB after connection change");
            jobEnqueue.startJob("APP_UPLOAD_JOB", IJobEnqueue.JobHandlerPolicy.APPEND, null, null, false);
        }
    }

    /**
     * Any exception returns FAILURE before setLastNetwork runs. The next run then still compares
     * against the older stored type.
     */
    @Override
    public JobHandlerResult executeJob(Map<String, Object> startArgs, Context context) {
        try {
            SdkLogger.info2("executeJob start");
            NetworkInfo networkInfo = getActiveNetworkInfo();
            int lastNetwork = settings.getLastNetwork();
            SdkLogger.info2("last_network = " + utils.networkTypeToString(lastNetwork) + ", value: " + lastNetwork);
            int currentNetwork = lastNetwork;
            // A null active network means there is no connection at all. The value 8 is stored and
            // mitigation is turned off.
            if (networkInfo == null) {
                SdkLogger.info2("Current state: Not connected to wifi or 3G");
                currentNetwork = 8;
                setWifiMitigation(false, false);
            } else {
                currentNetwork = networkInfo.getType();
                SdkLogger.info2("connected now to type=" + currentNetwork + ", subtype=" + networkInfo.getSubtypeName() +
                        " and " +
                        networkInfo);
                // A network can be present but not connected. In that case the stored type stays
                // unchanged, so the later connected event is still seen as a change.
                boolean connected = networkInfo.isConnected();
                SdkLogger.info2("networkInfo.isConnected() == " + connected);
                if (connected) {
                    // Both handlers read the old stored value, because settings is only updated
                    // after them. Example: stored 8, now Wi-Fi. handleConnectionChange sees a new
                    // type, reports it and schedules the queues. handleDisconnected then sees 8,
                    // schedules the 30-second delayed send and runs the retry queue again.
                    handleConnectionChange(networkInfo, lastNetwork);
                    handleDisconnected(lastNetwork);
                    networkUtils.updateConnectionChange();
                } else {
                    currentNetwork = lastNetwork;
                }
            }
            // This write must stay after the handlers, because they compare against the previous
            // value passed in.
            settings.setLastNetwork(currentNetwork);
            // Reports the active network, which is null when there is no connection.
            wifiStateListener.report(networkInfo);
            return JobHandlerResult.SUCCESS;

        } catch (Exception ex) {
            return JobHandlerResult.FAILURE;
        }
    }

    /**
     * Reporting happens only when the type changes. The mitigation block is skipped only when the
     * type is unchanged and is one of the five mobile types. Example: mobile to mobile does
     * nothing more. Wi-Fi to Wi-Fi runs the checks again.
     */
    private void handleConnectionChange(NetworkInfo networkInfo, int lastNetwork) {
        SdkLogger.info2("connected now to  " + networkInfo);
        int type = networkInfo.getType();
        if (type != lastNetwork) {
            SdkLogger.info2("[NetworkStateService]: Updating server with new connectivity change");
            serverUpdater.reportConnectivity(networkInfo);
            runIfConnected();
        } else {
            SdkLogger.info2("Not updating the server, we have the same connection");
        }
        // Nothing more to do when still on the same mobile connection
        if ((type != lastNetwork) || (type != ConnectivityManager.TYPE_MOBILE &&
                type != ConnectivityManager.TYPE_MOBILE_DUN &&
                type != ConnectivityManager.TYPE_MOBILE_HIPRI &&
                type != ConnectivityManager.TYPE_MOBILE_MMS &&
                type != ConnectivityManager.TYPE_MOBILE_SUPL)) {
            // After an earlier MITM detection, forced checks run on any network type. On Wi-Fi it
            // also stores the default gateway IP and reports the SSID.
            if (settings.isMitmDetected()) {
                SdkLogger.info2("MITM force checks are executed on both WiFi and 3g");
                setWifiMitigation(true, true);
                if (type == ConnectivityManager.TYPE_WIFI) {
                    settings.setLastWifiDefaultGatewayIp(utils.getDefaultGatewayIP());
                    wifiStateListener.report(networkUtils.getConnectedWifiSsid(wifiManager.getConnectionInfo()));
                }
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                setWifiMitigation(true, false);
                settings.setLastWifiDefaultGatewayIp(utils.getDefaultGatewayIP());
                wifiStateListener.report(networkUtils.getConnectedWifiSsid(wifiManager.getConnectionInfo()));
            } else {
                setWifiMitigation(false, false);
            }
        }
    }

    /**
     * When enabled, it calls checkMitm with the force flag. When disabled, it calls onLeaveWifi
     * and ignores the returned value.
     */
    private void setWifiMitigation(boolean enabled, boolean isForceCheck) {
        if (enabled) {
            SdkLogger.info2("Enabling wifi mitigation actions [force=" + isForceCheck + "]");
            wifiMitigation.checkMitm(isForceCheck);
        } else {
            SdkLogger.info2("Disabling wifi mitigation actions.");
            wifiMitigation.onLeaveWifi();
        }
    }

    /**
     * Uses the legacy NetworkInfo API, which returns null when there is no default network.
     */
    private NetworkInfo getActiveNetworkInfo() {
        return connectivityManager.getActiveNetworkInfo();
    }
}
