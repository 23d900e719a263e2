/*
 * Reads the ADB setting from the system settings, adds its raw value as a property record and
 * stores whether it equals "1" in the config store. Any exception is logged and stops the
 * remaining steps, so neither the record nor the flag is written.
 */
package device.checks;

import android.content.Context;
import android.provider.Settings;

import app.detectors.SecurityCheck;
import app.events.SecurityConfigStore;
import com.gallarix.core.device.properties.model.PropertyRecord;
import logging.Logger;

import java.util.Collection;

public class AdbEnabledCheck implements SecurityCheck {
    private final Context context;
    private final SecurityConfigStore propertyStore;

    public AdbEnabledCheck(Context context, SecurityConfigStore propertyStore) {
        this.context = context;
        this.propertyStore = propertyStore;
    }

    @Override
    public void collectProperties(Collection<PropertyRecord> properties) {
        try {
            String value = Settings.System.getString(context.getContentResolver(), Settings.Global.ADB_ENABLED);
            PropertyRecord propertyRecord = new PropertyRecord("Settings.System.ADB_ENABLED:", value, null);
            properties.add(propertyRecord);

            // Only the exact string "1" counts as enabled; a null or any other value stores false.
            boolean enabled = "1".equals(value);
            propertyStore.putBoolean(SecurityConfigStore.BooleanConfigKey.ADB_ENABLED, enabled);
        } catch (Exception ex) {
            Logger.error("Error while checking adb enabled", ex);
        }
    }

    @Override
    public String getName() {
        return "ADB-ENABLED";
    }
}
