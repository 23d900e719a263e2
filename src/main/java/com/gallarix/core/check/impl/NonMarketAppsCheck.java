/*
 * Reads the INSTALL_NON_MARKET_APPS system setting, records it as a device property and saves
 * whether it equals "1". On Android O and later the value is replaced by "0" before both steps.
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
 * INSTALL_NON_MARKET_APPS check.
 */
public class NonMarketAppsCheck implements PropertyCheck {

    private final Context context;
    private final PersistenceManager securityState;

    public NonMarketAppsCheck(Context context, PersistenceManager securityState) {
        this.context = context;
        this.securityState = securityState;
    }


    @Override
    public void collectProperties(Collection<DeviceProperty> devicePropertiesList) {
        try {
            String nonMarketAppsInstallStringValue = Settings.System.getString(context.getContentResolver(), Settings.System.INSTALL_NON_MARKET_APPS);
            // From API 26 (O) the returned value is logged and overridden, so both the recorded
            // property and the saved flag say disabled whatever the device returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SdkLogger.verbose2(String.format("INSTALL_NON_MARKET_APPS return [%s]. Cant determine in android O -> change value to 0", nonMarketAppsInstallStringValue));
                nonMarketAppsInstallStringValue = "0";
            }
            devicePropertiesList.add(new DeviceProperty("Settings.System.INSTALL_NON_MARKET_APPS:", nonMarketAppsInstallStringValue, null));
            // Only "1" counts as enabled; a null setting on older versions saves false.
            boolean nonMarketAppsInstallEnabledInSettings = "1".equals(nonMarketAppsInstallStringValue);
            securityState.setSettingsSystemInstallNonMarketAppsEnabled(nonMarketAppsInstallEnabledInSettings);
        } catch (Exception ex) {
            // On failure the property may be missing from the list, and the saved flag is left as
            // it was.
            SdkLogger.errorWithCause("Error while checking INSTALL_NON_MARKET_APPS", ex);
        }
    }

    @Override
    public String getName() {
        return "NON_MARKET_APPS";
    }
}
