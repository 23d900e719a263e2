/*
 * Reads the developer options setting and stores whether it is on in the config store; unlike the
 * other checks it adds no record to the property collection. Errors are logged and leave the
 * stored flag untouched.
 */
package device.checks;

import android.content.Context;
import android.provider.Settings;

import app.detectors.SecurityCheck;
import app.events.SecurityConfigStore;
import com.gallarix.core.device.properties.model.PropertyRecord;
import logging.Logger;

import java.util.Collection;

public class DeveloperModeCheck implements SecurityCheck {
    private final Context context;
    private final SecurityConfigStore propertyStore;

    public DeveloperModeCheck(Context context, SecurityConfigStore propertyStore) {
        this.context = context;
        this.propertyStore = propertyStore;
    }

    @Override
    public void collectProperties(Collection<PropertyRecord> properties) {
        try {
            boolean enabled = isDeveloperModeEnabled();
            propertyStore.putBoolean(SecurityConfigStore.BooleanConfigKey.DEVELOPER_MODE_ENABLED, enabled);
        } catch (Exception ex) {
            Logger.error("Error while detecting developer mode", ex);
        }
    }

    private boolean isDeveloperModeEnabled() {
        // A missing setting defaults to 0, so it reads as disabled; any non-zero value counts as
        // enabled.
        return Settings.Secure.getInt(context.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                0) != 0;
    }

    @Override
    public String getName() {
        return "DEVELOPER-MODE";
    }
}
