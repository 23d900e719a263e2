/*
 * Decides which newly detected threat to alert the user about and remembers which ones have
 * already been alerted. Depending on the scan type, threat records come from ThreatFactorUtils or
 * from the ProtectionStatusManager singleton. saveNewModels stores an id, hashed by
 * AppUtils2.sha1, for each unseen record in a dedicated SharedPreferences file and picks one
 * record to show. showMaliciousAppPopup then launches AlertActivity with that record, while
 * updateDb runs the same selection and only logs. removeUninstalledModels deletes the ids of
 * uninstalled apps so that a reinstall can alert again.
 */
package com.velrino.zonealarm.mobilesecurity.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.velrino.zonealarm.mobilesecurity.Activities.AlertActivity;
import com.velrino.zonealarm.mobilesecurity.Apps.AppScanRecord;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.Model.appsinstalledchange.AppCollectionChangeData;
import com.velrino.zonealarm.mobilesecurity.Model.threatfactor.ThreatFactorUtils;
import com.velrino.zonealarm.mobilesecurity.checkresult.ProtectionStatusManager;
import com.velrino.zonealarm.mobilesecurity.sdk.SdkService;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import k.b.d_2;

public class ThreatPopupHelper {

    private final SdkService logger;
    private final Context context;
    private final ThreatFactorUtils threatFactorUtils;

    public ThreatPopupHelper(
            ThreatFactorUtils threatFactorUtils,
            Context context,
            SdkService logger) {
        this.threatFactorUtils = threatFactorUtils;
        this.context = context;
        this.logger = logger;
    }

    /**
     * Scan type 1 returns the list from ThreatFactorUtils as it comes; any other type copies the
     * keys of getAppsStatus(false) into a new list.
     */
    public List<AppScanRecord> getThreatApps(int scanType) {
        List<AppScanRecord> threatApps = new ArrayList<>();
        if (scanType == 1) {
            threatApps = threatFactorUtils.getThreatApplicationsFromTFDetails();
        } else {
            threatApps.addAll(ProtectionStatusManager.getInstance().getAppsStatus(false).keySet());
        }
        return threatApps;
    }

    public void showAlert(AppScanRecord model) {
        // Shows nothing when AlertActivity already reports a mode, or on Android 10 (API 29) and
        // later.
        if (!AlertActivity.hasMode() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Intent intent = new Intent(context, AlertActivity.class);
            intent.putExtra("threat_app_model", model);
            // NEW_TASK is needed because this context need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AlertActivity.setMode(2);
            context.startActivity(intent);
        }
    }

    /**
     * Returns null for a null context or an empty threat list. It also returns null when
     * saveNewModels finds nothing new or the first scan has not completed.
     */
    private AppScanRecord pickModelToShow(int scanType) {
        if (context == null) {
            AppLogger.warn("Can't search in alerted list (context is null!) (1)");
            return null;
        }

        List<AppScanRecord> threatApps = getThreatApps(scanType);

        AppLogger.info("Amount of malicious models to be saved in popuped-apps = " + threatApps.size());

        AppScanRecord model = null;
        if (!threatApps.isEmpty()) {
            model = saveNewModels(threatApps);
        }
        return model;
    }

    /**
     * Runs the same selection as showMaliciousAppPopup, so new records are marked as alerted
     * without any alert being shown.
     */
    public void updateDb(int scanType, String scanId) {
        if (context == null) {
            AppLogger.warn("Can't search in alerted list (context is null!) (2)");
            return;
        }

        AppScanRecord appScanRecord = pickModelToShow(scanType);
        if (appScanRecord != null) {
            AppLogger.info(String.format("New malicious app found. Update db (%s)", scanId));
        }
    }

    /**
     * Selection stores the new ids even when showAlert then declines to start the activity, so
     * those records are not offered again.
     */
    public void showMaliciousAppPopup(int scanType, String scanId) {
        if (context != null) {
            AppScanRecord model = pickModelToShow(scanType);
            if (model != null) {
                showAlert(model);
            }
        } else {
            AppLogger.warn(String.format("Can't display 'malicious app popup' - context is null (%s)", scanId));
        }
    }

    /**
     * A later record with the same package name replaces an earlier one in the map.
     */
    public HashMap<String, AppScanRecord> indexByPackage(List<AppScanRecord> models) {
        final HashMap<String, AppScanRecord> modelsByPackage = new HashMap<>();

        d_2.i(models).
                h(model -> {
                    modelsByPackage.put(model.getPackageName(), model);
                }).dispose();

        return modelsByPackage;
    }

    /**
     * The preferences file acts as a set of alerted ids: each key is a record id, and the value
     * written is always true.
     */
    public AppScanRecord saveNewModels(List<AppScanRecord> models) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "com.velrino.zonealarm.mobilesecurity.lacoon.mitm.malicious_model_popuped_sdk", Context.MODE_PRIVATE);

        AppScanRecord newMalicious = null;
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // This snapshot holds the ids known before the call. Edits stay invisible until commit, so
        // two records with the same id in one list are both treated as new.
        Set<String> appSet = sharedPreferences.getAll().keySet();
        AppLogger.info("Amount of malicious models already saved in popuped-apps = " + appSet.size());

        for (AppScanRecord model : models) {
            try {
                // If the id cannot be computed, the failure is logged and reported to Crashlytics,
                // and that record is skipped without being stored.
                String key = computeModelId(model);
                if (appSet.contains(key)) {
                    continue;
                }

                // Pick one new model to alert about: the first one found, unless an app (type 1)
                // follows a file (type 2). Every new model is stored either way.
                if (null == newMalicious ||
                        (newMalicious.getScanType() == 2 && model.getScanType() == 1)) {
                    // For example, new records file A, file B and app C give A first and then C; B
                    // does not replace A because it is not an app.
                    newMalicious = model;
                }

                editor.putBoolean(key, true);
            } catch (Exception e) {
                AppLogger.error("Can't calculate app-model-identifier (1)", e);
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.log("Model = " + model.getPath());
                crashlytics.recordException(e);
            }
        }

        // newMalicious is set whenever a new id is put, so committing only in this branch loses no
        // edits.
        if (newMalicious != null) {
            editor.commit();
            Set<String> newSet = sharedPreferences.getAll().keySet();
            AppLogger.info("Amount of malicious models after combine 'already known apps' and 'new ones' = " + newSet.size());
        } else {
            AppLogger.info("No new malicious models to store");
        }

        // Until the first scan completes, new ids are still stored but null is returned, so
        // threats found then never produce an alert from this path.
        return logger.hasFirstScanCompleted() ? newMalicious : null;
    }

    /**
     * Only entries typed "app" are handled. A key matches a stored id only when getAppId holds the
     * same value that saveNewModels hashed as the path.
     */
    public void removeUninstalledModels(List<AppCollectionChangeData> uninstalledApps) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "com.velrino.zonealarm.mobilesecurity.lacoon.mitm.malicious_model_popuped_sdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (AppCollectionChangeData uninstalledApp : uninstalledApps) {
            if ("app".equals(uninstalledApp.getType())) {
                String packageName = uninstalledApp.getPackageName();
                try {
                    String key = computeHash(uninstalledApp.getAppId(), packageName);
                    if (sharedPreferences.contains(key)) {
                        AppLogger.info("Remove " + packageName + " application from Alerted List (will rise popup next time the app will be installed)");
                        editor.remove(key);
                    }
                } catch (Exception e) {
                    AppLogger.error("Can't calculate app-model-identifier (2)", e);
                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    crashlytics.log("Model = " + packageName);
                    crashlytics.recordException(e);
                }
            }
        }
        // Committed even when nothing was removed.
        editor.commit();

        Set<String> newSet = sharedPreferences.getAll().keySet();
        AppLogger.info("Amount of malicious models after app's uninstall = " + newSet.size());
    }

    private static String computeModelId(AppScanRecord model) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        return computeHash(model.getPath(), model.getPackageName());
    }

    /**
     * Path and package name are joined with no separator before hashing.
     */
    private static String computeHash(String filePath, String packageName) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        return AppUtils2.sha1(filePath + packageName);
    }
}
