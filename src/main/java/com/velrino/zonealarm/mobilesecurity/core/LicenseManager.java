/*
 * Tracks the device's license state and carrier match in SharedPreferences, and stops protection
 * features when a license check fails. The constructor resolves the carrier code once and persists
 * it, so later instances reuse the stored value instead of reading the SIM again. getLicenseState
 * derives a number from a temporary-license flag and the stored License, and isLicenseActive,
 * isLicenseInactive and getLicenseStatusReport all build on that number. updateLicense either
 * rechecks a temporary key through BackendClient or, for registered users, asks TokenManager. If
 * TokenManager then calls back, it stops the foreground service, detection and SelmeLix filtering.
 */
package com.velrino.zonealarm.mobilesecurity.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.Logger.DataMessageBuilder;
import com.velrino.zonealarm.mobilesecurity.Logger.LogCategory;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.callbacks.state.ProgressListener;
import com.velrino.zonealarm.mobilesecurity.checkresult.License;
import com.velrino.zonealarm.mobilesecurity.cloud.TokenManager;
import com.velrino.zonealarm.mobilesecurity.server.BackendClient;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import com.velrino.zonealarm.mobilesecurity.sdk.SdkService;
import com.velrino.zonealarm.mobilesecurity.services.foreground.ForegroundServiceStarter;
import com.velrino.zonealarm.mobilesecurity.settings.SettingsSink;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LicenseManager {

    /**
     * Codes compared with both the SIM operator value and the saved carrier. The list is public,
     * static and mutable, so a change made anywhere affects every instance's isSpecificCarrier
     * result.
     */
    public static List<String> supportedCarrierCodes = new ArrayList<>(Arrays.asList("52501", "52507", "52502"));
    SettingsSink cloudConfig;
    SharedPreferences preferences;
    Context context;
    AppUtils2 deviceInfo;
    SdkService logger;
    ForegroundServiceStarter foregroundService;

    public LicenseManager(
            SettingsSink settings,
            SharedPreferences preferences,
            Context context,
            AppUtils2 deviceInfo,
            SdkService backgroundScanner, ForegroundServiceStarter foregroundService)
    {
        this.cloudConfig = settings;
        this.preferences = preferences;
        this.context = context;
        this.deviceInfo = deviceInfo;
        this.logger = backgroundScanner;
        this.foregroundService = foregroundService;

        // Must run in the constructor because specificCarrier has no initializer and
        // isSpecificCarrier reads it; after this call specificCarrier is never null.
        updateSpecificCarrier2();
    }

    /**
     * Upper-cases the first letter at the start or after whitespace and leaves all other
     * characters as they are, so "lge g4" becomes "Lge G4". A non-letter does not clear the
     * pending flag, so "(abc" becomes "(Abc". Null and empty input are returned unchanged.
     */
    private static String toTitleCase(String inputString){
        if (TextUtils.isEmpty(inputString)) return inputString;
        char[] inputChars = inputString.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();
        boolean checked = true;
        for (char inputChar : inputChars){
            if (checked && Character.isLetter(inputChar)){
                inputChar = Character.toUpperCase(inputChar);
                checked = false;
            }else if (Character.isWhitespace(inputChar)){
                checked = true;
            }
            stringBuilder.append(inputChar);
        }
        return stringBuilder.toString();

    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String deviceName = toTitleCase(manufacturer); // deviceName should start with upper case character
        String model = Build.MODEL;
        // Case-sensitive prefix test on the raw manufacturer. "acme" with model "X1" gives "Acme
        // X1"; with model "acme X1" it gives the title-cased model, "Acme X1".
        boolean modelAppended = !model.startsWith(manufacturer);
        String fullName = modelAppended ? deviceName + " " + model : toTitleCase(model);
        // fullName can be empty only when both model and manufacturer are empty. An empty model
        // with a non-empty manufacturer fails the prefix test and yields the manufacturer followed
        // by a space, which is not empty.
        if (TextUtils.isEmpty(fullName)){
            AppUtils2.reportMessage("Device Name is empty!");
            AppLogger.error("Device Name is empty!");
        }
        return fullName;
    }

    /**
     * Any value already stored wins, even an empty one, so the SIM is read only until a first
     * result is saved. Example: SIM "52507" is saved and cached. A SIM value of "31026", or a null
     * SIM, saves "", and later constructions keep that empty value, so isSpecificCarrier stays
     * false.
     */
    private void updateSpecificCarrier2() {
        String currentSpecificCarrier = preferences.getString(PrefKeys.specificCarrierKey, null);
        if (currentSpecificCarrier != null) {
            specificCarrier = currentSpecificCarrier;
            AppLogger.info("updateSpecificCarrier() - currentSpecificCarrier is already: " + specificCarrier);
            return;
        }
        boolean keyWasSet = false;
        String simOperatorNumber = deviceInfo.getSimOperator();
        if (simOperatorNumber == null) {
            AppLogger.info("simOperatorNumber is null, saving empty");
        } else {
            if (supportedCarrierCodes.contains(simOperatorNumber)) {
                AppLogger.info("Saving " + simOperatorNumber + " as specific carrier");
                specificCarrier = simOperatorNumber;
                preferences.edit().putString(PrefKeys.specificCarrierKey, simOperatorNumber).commit();
                keyWasSet = true;
            } else {
                AppLogger.info("simOperatorNumber is " + simOperatorNumber + ", saving empty");
            }
        }
        if (!keyWasSet) {
            specificCarrier = "";
            preferences.edit().putString(PrefKeys.specificCarrierKey, "").commit();
        }
    }
    /**
     * Appends the first four characters of DeviceIdProvider's id in parentheses, e.g. "Acme X1
     * (1a2b)"; the id must have at least four characters or substring throws.
     */
    public String getDeviceDescription() {
        String deviceName = getDeviceName();
        String id = DeviceIdProvider.getDeviceId(context);
        return deviceName +
                " (" +
                id.substring(0, 4) +
                ")";
    }

    /**
     * Only 0, 3, 4 and 5 are returned here. The temporary flag is checked first, so a set flag
     * reports 4 even when the stored License is expired or missing.
     */
    public int getLicenseState() {
        if (preferences.getBoolean(PrefKeys.tempLicenseStateKey, false)) {
            return 4; // temporarily active
        }
        License license = License.load(context);
        boolean licenseIsValid = (license != null) && license.isValid();
        if (license != null) {
            if (licenseIsValid) {
                return 0; // valid
            }

            return 3; // subscription ended
        }
        return 5; // not registered yet
    }

    public DataMessageBuilder getLicenseStatusReport() {
        int licenseState = getLicenseState();
        DataMessageBuilder licenseStatusReport = new DataMessageBuilder(LogCategory.LICENSE);
        licenseStatusReport.setTitle("License");
        licenseStatusReport.addEntry("State", getLicenseStateName(licenseState));
        return licenseStatusReport;
    }

    /**
     * A token string under PrefKeys.zaToken in the injected preferences counts as registered, even
     * when that string is empty.
     */
    public boolean isRegistered() {
        return preferences.getString(PrefKeys.zaToken, null) != null;
    }

    /**
     * Because getLicenseState never returns 1 or 2, this is true exactly for 0 (valid) and 4
     * (temporarily active).
     */
    public boolean isLicenseActive() {
        int licenseState = getLicenseState();

        // trial ended, subscription ended and not registered are inactive states
        return (licenseState != 2 &&
                licenseState != 3 &&
                licenseState != 5);
    }

    private String specificCarrier;

    /**
     * Two conditions must both hold: the cached code must be in supportedCarrierCodes, and
     * ZaApplication.isFlagSet(1) must return true. An empty cached code never matches.
     */
    public boolean isSpecificCarrier() {
        return supportedCarrierCodes.contains(specificCarrier)
				&& ZaApplication.isFlagSet(1);
    }

    /**
     * Drops the stored License before setting both tutorial flags; commit() writes synchronously,
     * so the flags are stored before this method returns.
     */
    public void activateLicense() {
        License.clear(context);

        preferences.edit()
                .putBoolean(PrefKeys.shouldShowTutorial, true)
                .putBoolean(PrefKeys.startScanAfterTutorial, true)
                .commit();
    }

    /**
     * With the values getLicenseState returns, this is true only for 5 (not registered); an ended
     * subscription, state 3, is excluded.
     */
    public boolean isLicenseInactive() {
        return !isLicenseActive() &&
                getLicenseState() != 3;
    }

    /**
     * Reads the temporary flag and key from the PrefKeys.appName file through appContext, not from
     * the injected preferences. With the flag set, the key is checked remotely. Otherwise
     * registered users go through TokenManager, and unregistered users only have their current
     * state passed to cloudConfig.onLevelChanged without any request.
     */
    public void updateLicense(final Context appContext, TokenManager tokenManager, final BackendClient backendClient, final SelmeLixManager selmeLixManager) {
        AppLogger.info("updateLicense - start");

        SharedPreferences settings = appContext.getSharedPreferences(PrefKeys.appName, Context.MODE_PRIVATE);

        boolean tempLicenseState = settings.getBoolean(PrefKeys.tempLicenseStateKey, false);

        if (tempLicenseState) {
            // In case of temp license, verify the license key hasn't been deleted
            String keyToVerify = settings.getString(PrefKeys.tempLicenseKey, "0");

            // Either of these two stored keys skips the remote check entirely and leaves the
            // temporary license in place.
            if (keyToVerify.equals("SALTST") ||
                    keyToVerify.equals("203049229827de6ea1a3de9a53bc6adb436f6383cfb4fc47f8b510248e96cbd72101adbf")) {
                return;
            }

            // Only a result that is Boolean.FALSE clears the temporary flag and key. Any other
            // result, including null, leaves them, so getLicenseState keeps returning 4. The "0"
            // default is sent when no key is stored.
            backendClient.checkLicenseKey(keyToVerify,result -> {
                        if (result == Boolean.FALSE) {
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean(PrefKeys.tempLicenseStateKey, false)
                                    .remove(PrefKeys.tempLicenseKey);

                            editor.commit();
                       }
                    });
        } else {
            if (isRegistered()) {
                tokenManager.updateLicense(new ProgressListener() {

                    // Runs when TokenManager reports progress, whatever the status value. On
                    // Android O and later it stops the foreground service; then it turns detection
                    // off, calls SelmeLix's no-license stop, and sends "Expired" to cloudConfig.
                    @SuppressLint("NewApi")
                    @Override
                    public void onProgress(int status) {
                        if (AppUtils2.getSdkVersion() >= Build.VERSION_CODES.O) {
                            foregroundService.stop(appContext);
                        }
                        logger.setDetectionEnabled(false);
                        final String placeFrom = "License update";
                        selmeLixManager.noLicenseStopFunctionality(placeFrom);
                        cloudConfig.onNameChanged("Expired");
                    }

                    @Override
                    public void onComplete() {

                    }
                }, true);
            } else {
                AppLogger.info("User is not registered yet, not asking for license (2)");
                int licenseState = getLicenseState();
                cloudConfig.onLevelChanged(licenseState);
            }
        }
    }

    /**
     * Maps 0 to 5 to log labels; any other value leaves stateName null and returns it.
     */
    public static String getLicenseStateName(int level) {
        String stateName = null;

        switch (level) {
        case 0:
            stateName = "license valid";

            break;

        case 3:
            stateName = "licence " + "subscription_ended";

            break;

        case 1:
            stateName = "licence " + "trial";

            break;

        case 2:
            stateName = "licence " + "trial_ended";

            break;

        case 4:
            stateName = "license " + "temp_active";

            break;

        case 5:
            stateName = "not_registered_yet";

            break;
        }

        return stateName;
    }
}
