/*
 * Sends SDK status events as broadcast Intents: the authorization result, first-scan completion,
 * risk changes and app installation changes. Each public method logs the event, builds a Bundle of
 * extras if it needs one, and passes it to the private sendBroadcast(action, bundle). That method
 * targets the package of the stored Context before sending. Installation changes are serialized to
 * JSON through AppProtectInstallationChangeData, so the receiver gets a single string extra that
 * it can turn back into an object with fromJson.
 */
package com.gallarix.sdk.callbacks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;

import app.protect.AppProtect;
import com.gallarix.sdk.details.AppProtectAppMetadata;
import com.gallarix.sdk.details.AppProtectInstallationChangeData;

import java.util.ArrayList;

import logging.Logger;

/**
 * Broadcast dispatcher to send broadcasts to the host application.
 * (AppProtect SDK-internal use)
 * <br>
 * Broadcasts are restricted to the host application's package.
 */
@Keep
public class AppProtectBroadcastDispatcher {
    /**
     * Action for installation-change broadcasts; receivers read the JSON payload from
     * EXTRA_INSTALLATION_CHANGE_DATA. The other actions and extras come from AppProtect.
     */
    public static String ACTION_INSTALLATION_CHANGE = "com.velrino.app_protect.action.INSTALLATION_CHANGE";
    public static String EXTRA_INSTALLATION_CHANGE_DATA = "com.velrino.app_protect.extra.INSTALLATION_CHANGE_DATA";

    /**
     * Supplies the package name that every broadcast targets, and sends the broadcasts.
     */
    private final Context context;

    public AppProtectBroadcastDispatcher(Context context) {
        this.context = context;
    }

    /**
     * Broadcast an authorization complete failure with optional failure message.
     */
    public void broadcastAuthorizationFailure(String failureMessage) {
        Logger.info("Sending authorization failure broadcast with message: " + failureMessage);

        Bundle bundle = new Bundle();
        bundle.putBoolean(AppProtect.EXTRA_AUTHORIZATION_SUCCESS, false);
        // The message is put in the Bundle even when it is null, so receivers must handle a null
        // failure message.
        bundle.putString(AppProtect.EXTRA_AUTHORIZATION_FAILURE_MESSAGE, failureMessage);

        sendBroadcast(AppProtect.ACTION_AUTHORIZATION_COMPLETE, bundle);
    }

    /**
     * Broadcast an authorization complete success.
     */
    public void broadcastAuthorizationSuccess() {
        Logger.info("Sending authorization success broadcast");

        Bundle bundle = new Bundle();
        // On success, only the boolean extra is set; there is no failure-message key.
        bundle.putBoolean(AppProtect.EXTRA_AUTHORIZATION_SUCCESS, true);

        sendBroadcast(AppProtect.ACTION_AUTHORIZATION_COMPLETE, bundle);
    }

    /**
     * Broadcast that the first scan is completed.
     */
    public void broadcastFirstScanCompleted() {
        Logger.info("Sending first scan completed broadcast");
        sendBroadcast(AppProtect.ACTION_FIRST_SCAN_COMPLETED);
    }

    /**
     * Broadcast about an installation change.
     */
    public void broadcastInstallationChange(ArrayList<AppProtectAppMetadata> newApps,
                                            ArrayList<AppProtectAppMetadata> updatedApps,
                                            ArrayList<AppProtectAppMetadata> removedApps) {
        // All three lists must be non-null, because size() is called on each of them before
        // serialization.
        Logger.info("Sending app installation status changed broadcast [newApps="
                + newApps.size() + ", updatedApps=" + updatedApps.size() + ", removedApps=" + removedApps.size() + "]");

        Bundle bundle = new Bundle();
        String jsonData = new AppProtectInstallationChangeData(newApps, updatedApps, removedApps).toJson();
        bundle.putString(EXTRA_INSTALLATION_CHANGE_DATA, jsonData);

        sendBroadcast(ACTION_INSTALLATION_CHANGE, bundle);
    }

    /**
     * Broadcast that the risk list has been changed.
     */
    public void broadcastRiskStatusChanged() {
        Logger.info("Sending risk status changed broadcast");
        sendBroadcast(AppProtect.ACTION_RISK_STATUS_CHANGED);
    }

    private void sendBroadcast(String action) {
        // Bundle.EMPTY adds no extras, so first-scan and risk-change broadcasts carry only their
        // action string.
        sendBroadcast(action, Bundle.EMPTY);
    }

    private void sendBroadcast(String action, Bundle bundle) {
        Intent intent = new Intent(action);
        // Setting the package limits delivery to components in the host application's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }
}
