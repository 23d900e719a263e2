/*
 * Reads the secure DEVELOPMENT_SETTINGS_ENABLED setting and saves in the PersistenceManager
 * whether developer mode is on; unlike the other checks here, it adds nothing to the property
 * list.
 */
package com.gallarix.core.check.impl;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.gallarix.core.check.PropertyCheck;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.shared.model.DeviceProperty;

import java.util.Collection;

/**
 * Developer mode check.
 */
public class DeveloperModeCheck implements PropertyCheck {


    private final Context context;
    private final PersistenceManager securityState;

    public DeveloperModeCheck(Context context, PersistenceManager securityState) {
        this.context = context;
        this.securityState = securityState;
    }


    /**
     * On API levels below JELLY_BEAN it returns false without reading settings. From JELLY_BEAN
     * up, any non-zero setting counts as enabled, and a missing setting defaults to 0, which gives
     * false.
     */
    private boolean isDeveloperModeEnabled() {

        int sdk = Build.VERSION.SDK_INT;
        if (sdk == Build.VERSION_CODES.JELLY_BEAN) {
            return (Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0)) == 0 ? false : true;
        } else if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return (Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0)) == 0 ? false : true;
        } else {
            return false;
        }
    }

    @Override
    public void collectProperties(Collection<DeviceProperty> devicePropertiesList) {

        try {
            boolean devModeEnabled = isDeveloperModeEnabled();
            // The flag is only saved and logged; devicePropertiesList is left untouched.
            securityState.setDeveloperModeEnabled(devModeEnabled);
            SdkLogger.verbose2("Developer mode: " + devModeEnabled);
        } catch (Exception ex) {
            // A failure while reading the setting leaves the previously saved flag unchanged.
            SdkLogger.errorWithCause("Error while detecting developer mode", ex);
        }
    }

    @Override
    public String getName() {
        return "DEVELOPER-MODE";
    }
}
