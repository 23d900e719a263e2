package app.scanning;

import app.navigation.AppUtils;
import app.root.RootChecker;
import app.scanner.DeviceSettingsScanner;
import com.velrino.zonealarm.mobilesecurity.Apps.AppScanner;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.velrino.zonealarm.mobilesecurity.selmelix.VpnPermissionHelper;
import policy.AppPolicy;

/**
 * Writes the injected fields of the AppPolicy singleton when it is initialized.
 */
public final class ScanRunner_MembersInjector {
    public static void injectAppScanner(AppPolicy instance, AppScanner appScanner) {
        instance.appScanner = appScanner;
    }

    public static void injectVpnPermissionHelper(AppPolicy instance, VpnPermissionHelper vpnPermissionHelper) {
        instance.vpnPermissionHelper = vpnPermissionHelper;
    }

    public static void injectAppUtils(AppPolicy instance, AppUtils utils) {
        instance.utils = utils;
    }

    public static void injectDeviceSettingsScanner(AppPolicy instance, DeviceSettingsScanner deviceSettingsScanner) {
        instance.deviceSettingsScanner = deviceSettingsScanner;
    }

    public static void injectRootChecker(AppPolicy instance, RootChecker rootChecker) {
        instance.rootChecker = rootChecker;
    }

    public static void injectSelmeLixManager(AppPolicy instance, SelmeLixManager selmeLixManager) {
        instance.selmeLixManager = selmeLixManager;
    }
}
