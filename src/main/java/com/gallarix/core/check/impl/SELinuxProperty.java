/*
 * Reports whether SELinux is not enforcing by running id under another SELinux context and reading
 * the command's error output. collectProperties calls isSELinuxEnforcing only on API level 21 and
 * up. Each conclusive result is written to the PersistenceManager, and that saved value is
 * returned when the command gives no answer. The AttributeStore is used only to end the child
 * process.
 */
package com.gallarix.core.check.impl;

import android.annotation.TargetApi;
import android.os.Build;

import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.common.consts.PropertiesConsts;
import com.gallarix.core.check.PropertyCheck;
import com.gallarix.core.attribute.AttributeStore;
import com.gallarix.core.shared.model.DeviceProperty;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collection;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

import static com.gallarix.core.base.logging.Logger.errorWithCause;
import static com.gallarix.core.base.logging.Logger.verbose2;

public class SELinuxProperty implements PropertyCheck {

    private final PersistenceManager store;
    private final AttributeStore helper;

    public SELinuxProperty(PersistenceManager store, AttributeStore helper) {
        this.store = store;
        this.helper = helper;
    }

    @Override
    public String getName() {
        return "SELinux";
    }

    @Override
    public void collectProperties(Collection<DeviceProperty> props) {
        // Below API 21 no property is added at all, so consumers see neither true nor false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean isSelinuxEnforcing = isSELinuxEnforcing();
            // The value is inverted: an enforcing device yields the string false for
            // SELinuxNonEnforcing.
            props.add(new DeviceProperty(PropertiesConsts.Properties.SELinuxNonEnforcing.name(), Boolean.toString(!isSelinuxEnforcing), null));
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean isSELinuxEnforcing() {

        boolean result = true;

        Process process = null;
        BufferedReader reader = null;

        try {
            // Start from the last saved result so that a failed exec, or a run that prints nothing
            // on stderr, returns it instead of the initial true.
            result = this.store.isSeLinuxEnforcing();

            // Execute a command in a new target domain. If SELinux is in
            // enforcing mode, it should result in a permission denial.
            process = Runtime.getRuntime().exec("runcon u:r:netd:s0 id");

            process.waitFor();
            reader =
                    new BufferedReader(new InputStreamReader(process.getErrorStream()));

            String line;
            // Only the first stderr line decides: if it contains permission denied, in any letter
            // case, the device counts as enforcing; any other non-empty line counts as not
            // enforcing, and either outcome is saved.
            if (StringUtils.isNotEmpty(line = reader.readLine())) {
                result = line.trim().toLowerCase().contains("permission denied");
                verbose2("SELinux enforcing detection result: " + result);
                store.setSeLinuxEnforcing(result);
            }

        } catch (Exception e) {
            errorWithCause("isSELinuxEnforcing execution problem", e);
        } finally {
            helper.destroyProcess(process);
            IOUtils.closeQuietly(reader);
        }

        return result;
    }
}
