/*
 * Records the setting that allows installing apps from outside the market and stores whether it is
 * enabled. The value is read from system settings under its secure-settings key; on API 26 and
 * later it is replaced by "0", so the stored flag is false there. Exceptions are logged and skip
 * both the record and the flag.
 */
package device.checks;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.detectors.SecurityCheck;
import app.events.SecurityConfigStore;
import com.gallarix.core.device.properties.model.PropertyRecord;
import logging.Logger;

import java.util.Collection;

public class NonMarketAppsCheck implements SecurityCheck {
    private final Context context;
    private final SecurityConfigStore propertyStore;

    public NonMarketAppsCheck(Context context, SecurityConfigStore propertyStore) {
        this.context = context;
        this.propertyStore = propertyStore;
    }

    @Override
    public void collectProperties(Collection<PropertyRecord> properties) {
        try {
            String value = Settings.System.getString(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // from API 26 on the setting is always reported as disabled
                value = "0";
            }

            PropertyRecord propertyRecord = new PropertyRecord("Settings.System.INSTALL_NON_MARKET_APPS:", value, null);
            properties.add(propertyRecord);

            // Only the exact string "1" counts as enabled; a missing setting (null) stores false.
            boolean enabled = "1".equals(value);
            propertyStore.putBoolean(SecurityConfigStore.BooleanConfigKey.SETTINGS_SYSTEM_INSTALL_NON_MARKET_APPS_ENABLED, enabled);
        } catch (Exception ex) {
            Logger.error("Error while checking INSTALL_NON_MARKET_APPS", ex);
        }
    }

    @Override
    public String getName() {
        return "NON_MARKET_APPS";
    }
}
