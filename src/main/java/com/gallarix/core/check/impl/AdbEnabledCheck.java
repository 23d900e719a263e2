/*
 * Reads the ADB_ENABLED system setting, records its raw string as a device property and saves in
 * the PersistenceManager whether it equals "1".
 */
package com.gallarix.core.check.impl;

import android.content.Context;
import android.provider.Settings;

import com.gallarix.core.check.PropertyCheck;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.shared.model.DeviceProperty;

import java.util.Collection;

/**
 * ADB_ENABLED check.
 */
public class AdbEnabledCheck implements PropertyCheck {

    private final Context context;
    private final PersistenceManager securityState;

    public AdbEnabledCheck(Context context, PersistenceManager securityState) {
        this.context = context;
        this.securityState = securityState;
    }

    @Override
    public void collectProperties(Collection<DeviceProperty> devicePropertiesList) {
        try {
            String adbEnabledSystemString = Settings.System.getString(context.getContentResolver(), Settings.System.ADB_ENABLED);
            // The raw value is added before the flag is saved, so the list still gets the property
            // if saving throws; a missing setting puts a null value here.
            devicePropertiesList.add(new DeviceProperty("Settings.System.ADB_ENABLED:", adbEnabledSystemString, null));
            // Only the exact string "1" counts as enabled; null, "0" or any other text saves
            // false.
            boolean adbEnabledInSettings = "1".equals(adbEnabledSystemString);
            securityState.setAdbEnabled(adbEnabledInSettings);
        } catch (Exception ex) {
            // Errors are only logged; the list and the saved state may be left without this
            // check's result.
            SdkLogger.errorWithCause("Error while checking adb enabled", ex);
        }
    }


    @Override
    public String getName() {
        return "ADB-ENABLED";
    }
}
