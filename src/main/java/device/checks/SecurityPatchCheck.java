/*
 * Compares the build's security patch date against a limit held in the config store and adds a
 * record saying whether the patch is outdated. The date comparator turns the parsed patch date
 * into a number that is checked against the limit, and the inverse is stored as the patch-updated
 * flag. A negative limit turns the check off entirely.
 */
package device.checks;

import app.detection2.PropertyChecker;
import app.detectors.SecurityCheck;
import app.events.SecurityConfigStore;
import com.gallarix.core.device.properties.model.PropertyRecord;
import com.gallarix.detection.DeviceProperty;
import dates.DateComparator;
import logging.Logger;
import org.apache.commons.lang3.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class SecurityPatchCheck implements SecurityCheck {
    private final SecurityConfigStore propertyStore;
    private final PropertyChecker systemUtils;
    private final DateComparator dateComparator;

    public SecurityPatchCheck(SecurityConfigStore propertyStore, PropertyChecker systemUtils, DateComparator dateComparator) {
        this.propertyStore = propertyStore;
        this.systemUtils = systemUtils;
        this.dateComparator = dateComparator;
    }

    private Date parseDate(String prop) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = sdf.parse(prop);
        if (date == null) {
            throw new NullPointerException("Couldn't parse date: " + prop);
        }
        return date;
    }

    @Override
    public void collectProperties(Collection<PropertyRecord> properties) {
        int maxDateAllowed = propertyStore.getInt(SecurityConfigStore.IntConfigKey.SECURITY_PATCH_MAX_DATE_ALLOWED);
        if (maxDateAllowed < 0) {
            // silently return
            return;
        }

        String value = systemUtils.getProp("ro.build.version.security_patch");
        PropertyRecord propertyRecord = null;
        // A missing or empty patch property adds no record and leaves the stored flag unchanged.
        if (StringUtils.isNotEmpty(value)) {
            boolean isOutdated;
            String propertyName = DeviceProperty.SecurityPatchNotUpdated.name();
            try {
                Logger.debug(String.format("Last security update: %s", value));
                Date securityPatch = parseDate(value);
                int periodFromPatch = dateComparator.compare(securityPatch);
                // Strictly greater means outdated: with a limit of 90 and a comparator result of
                // 120, the record is true and the stored updated flag is false; a result of
                // exactly 90 is not outdated.
                isOutdated = periodFromPatch > maxDateAllowed;
                propertyRecord = new PropertyRecord(propertyName, isOutdated, null);

                propertyStore.putBoolean(SecurityConfigStore.BooleanConfigKey.SECURITY_PATCH_UPDATED, !isOutdated);
            } catch (Exception ex) {
                // A parse or comparison failure still adds a record, with "false" as text and the
                // raw patch string as the third argument, and does not touch the stored flag.
                propertyRecord = new PropertyRecord(propertyName, Boolean.toString(false), value);
                Logger.warn("security patch parsing problem", ex);
            }
        } else {
            Logger.debug("security patch is not found");
        }
        if (propertyRecord != null) {
            properties.add(propertyRecord);
        }
    }

    @Override
    public String getName() {
        return "SECURITY-PATCH";
    }
}
