/*
 * Static setters that write four collaborators into fields of a given WebFragmentViewModel.
 * Several field names differ from the types stored in them, so locate the target field through its
 * setter, not by type name.
 */
package app.web;

import app.analytics.Analytics;

import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.velrino.zonealarm.mobilesecurity.selmelix.VpnPermissionHelper;

import registration.RegistrationHost;

public final class ViewModelInjector {


    public static void setRegistrationHost(WebFragmentViewModel entity, RegistrationHost flavorApi) {
        entity.flavorApi = flavorApi;
    }

    public static void setAnalytics(WebFragmentViewModel entity, Analytics oneSignalApi) {
        entity.oneSignalApi = oneSignalApi;
    }

    public static void setVpnPermissionHelper(WebFragmentViewModel entity, VpnPermissionHelper vpnPermissionHelper) {
        entity.safelyVpnPermissionPreparer = vpnPermissionHelper;
    }

    public static void setSelmeLixManager(WebFragmentViewModel entity, SelmeLixManager selmeLixManager) {
        entity.selmeLixManager = selmeLixManager;
    }
}
