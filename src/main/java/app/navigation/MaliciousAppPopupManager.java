/*
 * Picks a newly detected malicious app and shows an alert screen for it, remembering which apps
 * have already been alerted. Apps come from ThreatAnalyzer or from AppPolicy, depending on the
 * table id. Each app is keyed by the SHA-1 hex of its path plus its package name, in a private
 * preferences file. selectAppToPopup adds new keys, and removeUninstalledApps drops keys so a
 * reinstalled app alerts again. showPopupIfNeeded runs the selection and then the alert;
 * updateStoredApps runs the same selection and shows nothing.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.velrino.zonealarm.mobilesecurity.Activities.AlertActivity;
import com.velrino.zonealarm.mobilesecurity.Apps.PackageThreat;

import com.gallarix.sdk.details.AppProtectAppMetadata;
import app.log.Logger;
import policy.AppPolicy;
import app.scanner.SdkManager;
import app.threat.ThreatAnalyzer;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MaliciousAppPopupManager {

    private final ThreatAnalyzer alertedAppsSource;
    private final Context context;
    private final SdkManager sdkManager;

    public MaliciousAppPopupManager(
            ThreatAnalyzer alertedAppsSource,
            Context context,
            SdkManager sdkManager) {
        this.alertedAppsSource = alertedAppsSource;
        this.context = context;
        this.sdkManager = sdkManager;
    }

    /**
     * A null context returns null before any lookup. An empty app list also gives null.
     */
    private PackageThreat findMaliciousApp(int maliciousTableId) {
        if (context == null) {
            Logger.warnMessage("Can't search in alerted list (context is null!) (1)");
            return null;
        }

        List<PackageThreat> detectedMaliciousApps = getMaliciousApps(maliciousTableId);

        Logger.infoMessage(
                "Amount of malicious models to be saved in popuped-apps = "
                        + detectedMaliciousApps.size());

        return !detectedMaliciousApps.isEmpty() ? selectAppToPopup(detectedMaliciousApps) : null;
    }

    public List<PackageThreat> getMaliciousApps(int maliciousTableId) {
        List<PackageThreat> detectedMaliciousApps = new ArrayList<>();

        // Table id 1 takes the ThreatAnalyzer malware list. Any other id takes the keys of
        // AppPolicy's by-package map.
        if (maliciousTableId == 1) {
            detectedMaliciousApps = alertedAppsSource.getMalwareApps();
        } else {
            detectedMaliciousApps.addAll(AppPolicy.getInstance().getAppsByPackage(false).keySet());
        }
        return detectedMaliciousApps;
    }

    public void showAlertPopup(PackageThreat app) {
        // Shows nothing while an alert type is already set, or on Android 10 (API 29) and above.
        // Type 2 is set before the activity starts, so a second call opens no further alert.
        if (!AlertActivity.hasAlertType() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Intent intent = new Intent(context, AlertActivity.class);
            intent.putExtra("threat_app_model", app);
            // NEW_TASK is needed because the injected context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AlertActivity.setAlertType(2);
            context.startActivity(intent);
        }
    }

    public void showPopupIfNeeded(int maliciousTableId, String debug) {
        if (context != null) {
            PackageThreat maliciousApp = findMaliciousApp(maliciousTableId);
            if (maliciousApp != null) showAlertPopup(maliciousApp);
        } else {
            Logger.warnMessage("Can't display 'malicious app popup' - context is null (" + debug + ")");
        }
    }

    public HashMap<String, PackageThreat> toModelMap(List<PackageThreat> threats) {
        HashMap<String, PackageThreat> res = new HashMap<>();
        // Keyed by package name; when two threats share a package name, the later one wins.
        threats.stream().forEach(t -> putByPackage(res, t));
        return res;
    }

    public void removeUninstalledApps(AppProtectAppMetadata[] packages) {
        SharedPreferences maliciousModelSp =
                context.getSharedPreferences(
                        "com.velrino.zonealarm.mobilesecurity.lacoon.mitm.malicious_model_popuped_sdk",
                        Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = maliciousModelSp.edit();

        // A failure computing one app's key is logged and the loop moves on. All removals are
        // committed once at the end.
        for (AppProtectAppMetadata app : packages) {
            String path = app.path;

            try {
                String modelIdentifier = computeIdentifier(path, app.packageName);

                if (maliciousModelSp.contains(modelIdentifier)) {
                    Logger.infoMessage(
                            "Remove "
                                    + path
                                    + " application from Alerted List (will rise popup next time the app will be installed)");

                    editor.remove(modelIdentifier);
                }
            } catch (Exception e) {
                Logger.error("Can't calculate app-model-identifier (2)", e);
            }
        }
        editor.commit();

        Logger.infoMessage(
                "Amount of malicious models after app's uninstall = "
                        + maliciousModelSp.getAll().size());
    }

    public PackageThreat selectAppToPopup(List<PackageThreat> detectedMaliciousApps) {
        PackageThreat appToPopup = null;

        SharedPreferences maliciousModelSp =
                context.getSharedPreferences(
                        "com.velrino.zonealarm.mobilesecurity.lacoon.mitm.malicious_model_popuped_sdk",
                        Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = maliciousModelSp.edit();

        Map<String, ?> allAppsPopuped = maliciousModelSp.getAll();
        Set<String> allAppsPopupedSet = allAppsPopuped.keySet();

        Logger.infoMessage(
                "Amount of malicious models already saved in popuped-apps = "
                        + allAppsPopupedSet.size());

        // The first unrecorded app becomes the pick, and a later type 1 app replaces a type 2
        // pick. Every unrecorded app is marked, picked or not, so each app is offered only once.
        // Example: new apps A (type 2), B (type 1) and C (type 1) pick B and record all three.
        for (PackageThreat app : detectedMaliciousApps) {
            try {
                String modelIdentifier = getAppIdentifier(app);

                if (!allAppsPopupedSet.contains(modelIdentifier)) {
                    boolean selectApp = false;

                    if (appToPopup == null) {
                        selectApp = true;
                    } else if (appToPopup.getType() == 2 && app.getType() == 1) {
                        selectApp = true;
                    }

                    if (selectApp) {
                        appToPopup = app;
                    }
                    editor.putBoolean(modelIdentifier, true);
                }
            } catch (Exception e) {
                Logger.error("Can't calculate app-model-identifier (1)", e);
            }
        }

        // Any new key also sets appToPopup, so new keys are committed in this branch.
        if (appToPopup != null) {
            editor.commit();

            Logger.infoMessage(
                    "Amount of malicious models after combine 'already known apps' and 'new ones' = "
                            + maliciousModelSp.getAll().size());
        } else {
            Logger.infoMessage("No new malicious models to store");
        }

        // The keys are committed before this check, so with the SDK stopped the apps stay recorded
        // and null is returned.
        return sdkManager.isSdkRunning() ? appToPopup : null;
    }

    public void updateStoredApps(int maliciousTableId, String debug) {
        if (context == null) {
            Logger.warnMessage("Can't search in alerted list (context is null!) (2)");
            return;
        }

        // Uses the same selection as showPopupIfNeeded, so new apps are recorded as alerted
        // without an alert being shown.
        PackageThreat maliciousApp = findMaliciousApp(maliciousTableId);
        if (maliciousApp != null) {
            Logger.infoMessage("New malicious app found. Update db (" + debug + ")");
        }
    }

    private static String getAppIdentifier(PackageThreat app)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        return computeIdentifier(app.getPath(), app.getPackageName());
    }

    private static String computeIdentifier(String path, String packageName)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // Path and package name are joined with no separator before hashing.
        return AppUtils.sha1Hex(path + packageName);
    }

    private static void putByPackage(HashMap<String, PackageThreat> res, PackageThreat t) {
        res.put(t.getPackageName(), t);
    }
}
