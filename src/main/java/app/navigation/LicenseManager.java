/*
 * Derives the user's license status from stored preferences, saves activation results and clears
 * license data. The status code comes from the last response's is_active flag and state string.
 * All of the isLicense helpers and describeLicenseState read this code. updateLicense asks
 * AlarmScheduler to check the license with the saved registration token; on status 4 it switches
 * off scanning and the licensed features. The device name and label come from Build and from the
 * injected DeviceIdProvider.
 */
package app.navigation;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.velrino.za.licensing.model.ActivationResponse;
import com.velrino.za.licensing.model.License;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

import app.analytics.Analytics;
import app.license.LicenseUpdateListener;
import app.log.DataMessage;
import app.log.Logger;
import app.log.ReportType;
import app.prefs.PreferenceKeys;
import app.scanner.SdkManager;
import app.sdkconfig.AlarmScheduler;

public class LicenseManager {

    /**
     * The SIM operator codes of the carrier whose subscribers register through the partner screen.
     */
    public static List<String> supportedCarrierCodes = new ArrayList<>(Arrays.asList("52501", "52507", "52502"));

    Analytics analytics;
    SdkManager protectionSettings;
    private final DeviceIdProvider deviceInfo;
    private final SharedPreferences prefs;

    public LicenseManager(
            Analytics analytics,
            SharedPreferences prefs,
            SdkManager protectionSettings,
            DeviceIdProvider deviceInfo) {
        this.analytics = analytics;
        this.prefs = prefs;
        this.protectionSettings = protectionSettings;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Uppercases the first letter at the start and after each whitespace, and leaves all other
     * characters as they are. "lg electronics" becomes "Lg Electronics". "(abc" becomes "(Abc",
     * because the flag waits for the next letter. Null or empty input is returned unchanged.
     */
    private static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;

        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String capitalizedManufacturer = capitalize(manufacturer);
        String model = Build.MODEL;
        // The prefix test uses the raw, uncapitalized manufacturer and is case-sensitive.
        // "samsung" with model "SM-G991B" gives "Samsung SM-G991B". When the model starts with the
        // manufacturer, the capitalized model is returned.
        boolean shouldAddModel = !model.startsWith(manufacturer);
        String deviceName = shouldAddModel ? capitalizedManufacturer + " " + model : capitalize(model);

        if (TextUtils.isEmpty(deviceName)) {
            Logger.errorMessage("Device Name is empty!");
        }
        return deviceName;
    }

    public String getDeviceLabel() {
        // The device id must have at least four characters, or substring throws. With an id
        // starting "3f9c", the label is "Samsung SM-G991B (3f9c)".
        return getDeviceName() + " (" + deviceInfo.getDeviceId().substring(0, 4) + ")";
    }

    /**
     * Returns 5 when no is_active flag has been saved and 2 when the saved state is "SUSPENDED".
     * Otherwise it returns 0 for active and 3 for inactive. The state is checked before the flag,
     * so suspension wins even when is_active is true.
     */
    public int getLicenseStatus() {
        Boolean licenseValue =
                PreferenceKeys.getBooleanOrNull(prefs, "license.last_response.is_active");
        if (licenseValue == null) {
            return 5;
        }

        String state = PreferenceKeys.getStringOrNull(prefs, "license.last_response.state");
        if (state != null && state.equals("SUSPENDED")) {
            return 2;
        }

        return licenseValue ? 0 : 3;
    }

    public DataMessage buildLicenseEvent() {
        return new DataMessage(ReportType.LICENSE)
                .setTitle("License")
                .addKeyValue("State", describeLicenseState(getLicenseStatus()));
    }

    public boolean isLicenseActive() {
        return getLicenseStatus() == 0;
    }

    public boolean isLicenseInactive() {
        return !isLicenseActive();
    }

    public boolean isLicenseSubscriptionEnded() {
        return getLicenseStatus() == 3;
    }

    public boolean isLicenseSuspended() {
        return getLicenseStatus() == 2;
    }

    /**
     * True when the carrier saved for this install (the SIM operator code the older LicenseManager
     * stores under "SpecificCarreir") is one of supportedCarrierCodes, and flag 1 is set.
     */
    public boolean isSpecificCarrier() {
        return supportedCarrierCodes.contains(prefs.getString("SpecificCarreir", ""))
                && ZaApplication.isFlagSet(1);
    }

    public boolean saveLicense(License license) {
        return PreferenceKeys.LicensePrefs.saveLicense(prefs, license);
    }

    public String getRegistrationToken() {
        // An empty token counts as missing, so callers only need to test for null.
        String token = prefs.getString("ZaReToken", null);
        if (token == null || token.isEmpty()) {
            return null;
        }
        return token;
    }

    /**
     * Removes the stored license fields and sets the flags to show the tutorial and scan after it.
     * commit writes synchronously and returns whether it succeeded.
     */
    public boolean resetLicenseFlags() {
        SharedPreferences.Editor editor = prefs.edit();
        PreferenceKeys.LicensePrefs.removeLicenseFields(editor);
        editor.putBoolean(PreferenceKeys.shouldShowTutorialKey, true);
        editor.putBoolean(PreferenceKeys.startScanAfterTutorialKey, true);
        return editor.commit();
    }

    public void updateLicense(AlarmScheduler alarmManager, SelmeLixManager selmeLixManager) {
        // Flag 1024 skips the whole check, including the start log line.
        if (ZaApplication.isFlagSet(1024)) {
            return;
        }
        Logger.infoMessage("updateLicense - start");
        String regToken = getRegistrationToken();
        if (regToken != null) {
            alarmManager.checkLicense(
                    new LicenseUpdateListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onStatusChanged(int status) {
                            // Only status 4 is acted on; other statuses and onCompleted do
                            // nothing. describeLicenseState has no case for 4.
                            if (status == 4) {
                                // If license expired - stop the licensed features
                                protectionSettings.setScanEnabled(false);
                                selmeLixManager.noLicenseStopFunctionality("License update");
                                // commit writes at once, so the cleared first-time flag is stored
                                // before the analytics event is logged.
                                prefs
                                        .edit()
                                        .putBoolean("authentication_success_first_time", false)
                                        .commit();
                                analytics.logEvent("License status", "Expired");
                            }
                        }

                        @Override
                        public void onCompleted() {}
                    },
                    regToken);
        } else {
            Logger.infoMessage("User is not registered yet, not asking for license (2)");
        }
    }

    public boolean saveLicenseResponse(ActivationResponse activationResponse) {
        // An invalid response writes nothing.
        if (!activationResponse.isValid()) {
            Logger.warnMessage("updateLicense: response is invalid");
            return false;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // User id, token, partner id and license fields share one editor and are written by a
        // single commit.
        editor
                .putString(PreferenceKeys.zaUserNameKey, activationResponse.getUserId())
                .putString("ZaReToken", activationResponse.getApiToken())
                .putString(PreferenceKeys.partnerIdKey, activationResponse.getOem());
        PreferenceKeys.LicensePrefs.putLicenseFields(editor, activationResponse.getLicense());

        if (!editor.commit()) {
            Logger.warnMessage("updateLicense: failed to save license");
            return false;
        }

        // An inactive license is still saved but returns false, the same result as a failed save;
        // only the log tells them apart.
        if (activationResponse.getLicense().isActive()) {
            return true;
        } else {
            Logger.warnMessage("updateLicense: license is not active");
            return false;
        }
    }

    /**
     * Maps the codes from getLicenseStatus to labels. Any other code, such as 4, gives
     * "unknown_4".
     */
    public static String describeLicenseState(int state) {
        switch (state) {
            case 0:
                return "license valid";
            case 2:
                return "licence suspended";
            case 3:
                return "licence subscription_ended";
            case 5:
                return "not_registered_yet";
        }
        return "unknown_" + state;
    }
}
