/*
 * Asks KeyguardManager whether the device is secured by a PIN, pattern, password or similar,
 * stores that answer in the config store and adds the inverted answer, "no screen lock", as a
 * boolean property record.
 */
package device.checks;

import android.app.KeyguardManager;
import android.content.Context;

import app.detectors.SecurityCheck;
import app.events.SecurityConfigStore;
import com.gallarix.core.device.properties.model.PropertyRecord;
import com.gallarix.detection.DeviceProperty;
import logging.LogCategory;
import logging.Logger;

import java.util.Collection;

public class ScreenLockCheck implements SecurityCheck {
    private final Context context;
    private final SecurityConfigStore propertyStore;

    public ScreenLockCheck(Context context, SecurityConfigStore propertyStore) {
        this.context = context;
        this.propertyStore = propertyStore;
    }

    @Override
    public void collectProperties(Collection<PropertyRecord> properties) {
        boolean noScreenLock = !isScreenLockSecured();
        PropertyRecord record = new PropertyRecord(DeviceProperty.NoScreenLockProtection.name(), noScreenLock, null);
        properties.add(record);
    }

    public boolean isScreenLockSecured() {
        // Defaults to secured, so if the service lookup or the call throws, the device is reported
        // and stored as having a lock.
        boolean isSecured = true;
        try {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            isSecured = keyguardManager.isDeviceSecure();
            LogCategory category = LogCategory.LEGACY;
        } catch (Exception ex) {
            Logger.error(LogCategory.PROPERTIES, "isScreenLockSecured execution problem", ex);
        }
        // Written on every call, including after an exception, so in that case the stored flag
        // becomes true whatever its earlier value was.
        propertyStore.putBoolean(SecurityConfigStore.BooleanConfigKey.SCREEN_LOCK_SECURED, isSecured);

        return isSecured;
    }

    @Override
    public String getName() {
        return "SCREEN-LOCK";
    }
}
