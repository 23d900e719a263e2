/*
 * Reports whether the data partition is not encrypted by running getprop for the crypto state and
 * inverting the result. The last known answer in the config store is the fallback, and every
 * successful read overwrites it, so a failed read repeats the previous result.
 */
package device.checks;

import app.detection2.PropertyChecker;
import app.detectors.SecurityCheck;
import app.events.SecurityConfigStore;
import com.gallarix.core.device.properties.model.PropertyRecord;
import com.gallarix.detection.DeviceProperty;
import org.apache.commons.io.IOUtils;
import logging.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collection;

public class DataNotEncryptedCheck implements SecurityCheck {
    private final SecurityConfigStore propertyStore;
    private final PropertyChecker systemUtils;

    public DataNotEncryptedCheck(SecurityConfigStore propertyStore, PropertyChecker systemUtils) {
        this.propertyStore = propertyStore;
        this.systemUtils = systemUtils;
    }

    @Override
    public void collectProperties(Collection<PropertyRecord> properties) {
        boolean value = !isDataEncrypted();
        PropertyRecord record = new PropertyRecord(DeviceProperty.DataNotEncrypted.name(), value, null);
        properties.add(record);
    }

    public boolean isDataEncrypted() {
        Process process = null;
        BufferedReader reader = null;
        boolean dataEncrypted = true;
        try {
            // Loaded first so that any later failure, such as the command not starting or printing
            // no line, returns the stored value instead of true.
            dataEncrypted = propertyStore.getBoolean(SecurityConfigStore.BooleanConfigKey.DATA_FOLDER_ENCRYPTED);
            process = Runtime.getRuntime().exec("getprop ro.crypto.state");
            reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            // readLine returns null when the command prints nothing; the resulting exception is
            // caught and the stored value stays. Only "encrypted", ignoring case and surrounding
            // spaces, counts as encrypted.
            dataEncrypted = reader.readLine().trim().equalsIgnoreCase("encrypted");
            propertyStore.putBoolean(SecurityConfigStore.BooleanConfigKey.DATA_FOLDER_ENCRYPTED, dataEncrypted);
        } catch (Exception ex) {
            Logger.error("isDataEncrypted execution problem", ex);
        } finally {
            systemUtils.destroyProcess(process);
            IOUtils.closeQuietly(reader);
        }
        return dataEncrypted;
    }

    @Override
    public String getName() {
        return "DATA-ENCRYPTED";
    }
}
