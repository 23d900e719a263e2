/*
 * Judges whether SELinux is enforcing by running id under another SELinux context with runcon and
 * reading the first line of its error output. A "permission denied" message means the context
 * switch was blocked, which is taken as enforcing. The config store keeps the last answer and is
 * the fallback when the command fails or prints no error. The collection receives the inverted
 * result as "true" or "false".
 */
package device.checks;

import app.detection2.PropertyChecker;
import app.detectors.SecurityCheck;
import app.events.SecurityConfigStore;
import com.gallarix.core.device.properties.model.PropertyRecord;
import com.gallarix.detection.DeviceProperty;
import org.apache.commons.io.IOUtils;
import logging.Logger;
import org.apache.commons.lang3.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collection;

public class SELinuxCheck implements SecurityCheck {
    private final SecurityConfigStore propertyStore;
    private final PropertyChecker systemUtils;

    public SELinuxCheck(SecurityConfigStore propertyStore, PropertyChecker systemUtils) {
        this.propertyStore = propertyStore;
        this.systemUtils = systemUtils;
    }

    /**
     * checks is SELinux is enforcing.
     */
    private boolean isSelinuxEnforcing() {
        Process process = null;
        BufferedReader reader = null;
        // Stays true only if reading the stored flag itself fails.
        boolean enforcing = true;
        try {
            enforcing = propertyStore.getBoolean(SecurityConfigStore.BooleanConfigKey.SE_LINUX_ENFORCING);
            process = Runtime.getRuntime().exec("runcon u:r:netd:s0 id");
            process.waitFor();

            reader = new BufferedReader(
                    new InputStreamReader(process.getErrorStream()));

            String line = reader.readLine();
            // An empty error stream, for example when the command succeeded, leaves the stored
            // value unchanged instead of concluding that SELinux is not enforcing.
            if (StringUtils.isNotEmpty(line)) {
                enforcing = line.trim().toLowerCase().contains("permission denied");
                propertyStore.putBoolean(SecurityConfigStore.BooleanConfigKey.SE_LINUX_ENFORCING, enforcing);
            }
        } catch (Exception ex) {
            Logger.error("isSELinuxEnforcing execution problem", ex);
        } finally {
            // Runs on every path, so the process and its stream are released even after an
            // exception.
            systemUtils.destroyProcess(process);
            IOUtils.closeQuietly(reader);
        }

        return enforcing;
    }

    @Override
    public void collectProperties(Collection<PropertyRecord> properties) {
        boolean nonEnforcing = !isSelinuxEnforcing();
        PropertyRecord record = new PropertyRecord(DeviceProperty.SELinuxNonEnforcing.name(), Boolean.toString(nonEnforcing), null);
        properties.add(record);
    }


    @Override
    public String getName() {
        return "SELinux";
    }
}
