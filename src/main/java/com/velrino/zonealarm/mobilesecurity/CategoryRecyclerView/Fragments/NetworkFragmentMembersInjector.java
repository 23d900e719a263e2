/*
 * Static setters that assign dependencies directly to NetworkFragment fields, which works because
 * both classes share this package. Several setter names differ from the fields they write.
 */
package com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments;

import com.velrino.zonealarm.mobilesecurity.captive.CaptiveChecker;
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.services.network.BssidWhiteList;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

public final class NetworkFragmentMembersInjector {

    /**
     * Writes navigator2, not a field named after the setter, just as setPermissionDialog writes
     * permissionManager, setAnalytics writes eventTracker and setServiceManager writes
     * networkChecker.
     */
    public static void setProtectionSettings(NetworkFragment instance, CaptiveChecker protectionSettings) {
        instance.navigator2 = protectionSettings;
    }

    public static void setPermissionDialog(NetworkFragment instance, PermissionDialogs permissionDialog) {
        instance.permissionManager = permissionDialog;
    }

    public static void setAnalytics(NetworkFragment instance, Callback eventTracker) {
        instance.eventTracker = eventTracker;
    }

    public static void setSelmeLixManager(NetworkFragment instance, SelmeLixManager selmeLixManager) {
        instance.selmeLixManager = selmeLixManager;
    }

    public static void setServiceManager(NetworkFragment instance, BssidWhiteList serviceManager) {
        instance.networkChecker = serviceManager;
    }
}
