/*
 * Flags a device whose security patch level is older than an allowed number of months. The limit
 * comes from the PersistenceManager and the patch date from the ro.build.version.security_patch
 * system property via AttributeStore. The date is parsed as yyyy-MM-dd and turned into a month
 * count by TimeUtils. That count is compared with the limit, and the outcome is both added as
 * SecurityPatchNotUpdated and saved to the store. At most one property is added per call.
 */
package com.gallarix.core.check.impl;

import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.common.consts.PropertiesConsts;
import com.gallarix.core.check.PropertyCheck;
import com.gallarix.core.attribute.AttributeStore;
import com.gallarix.core.shared.model.DeviceProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import static com.gallarix.core.base.logging.Logger.info2;
import static com.gallarix.core.base.logging.Logger.verbose2;
import static com.gallarix.core.base.logging.Logger.warningWithCause;

public class SecurityPatchProperty implements PropertyCheck {

    private final PersistenceManager store;
    private final AttributeStore helper;
    private final TimeUtils checker;

    /**
     * Shared by every instance and fixed to Locale.US, so the pattern is read the same way
     * whatever the device settings.
     */
    private static SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public SecurityPatchProperty(PersistenceManager store,
                                 AttributeStore helper, TimeUtils checker) {
        this.store = store;
        this.helper = helper;
        this.checker = checker;
    }

    @Override
    public String getName() {
        return "SECURITY-PATCH";
    }


    @Override
    public void collectProperties(Collection<DeviceProperty> props) {

        DeviceProperty res = null;

        int allowedMonthsNotUpdated = store.getSecurityPatchMaxDateAllowed();

        // A negative limit turns the check off and adds nothing; a limit of zero flags any
        // positive month count.
        if (allowedMonthsNotUpdated < 0) {
            verbose2("checkSecurityPatch is off");
            return;
        }
        String securityPatchStr = helper.getProp("ro.build.version.security_patch");
        if (StringUtils.isNotEmpty(securityPatchStr)) {
            final String propertyName = PropertiesConsts.Properties.SecurityPatchNotUpdated.name();
            // info level
            try {
                info2(String.format("Last security update: %s", securityPatchStr));
                Date updated = parseDate(securityPatchStr);
                int passed = checker.monthsUntil(updated);

                // Strictly greater: with a limit of 3, a count of 3 still passes and 4 sets
                // isNotUpdated to true.
                boolean isNotUpdated = passed > allowedMonthsNotUpdated;
                verbose2("[security patch] allowed:", allowedMonthsNotUpdated, ", passed:", passed, ", isNotUpdated:", isNotUpdated);

                res = new DeviceProperty(
                        propertyName,
                        Boolean.toString(isNotUpdated), null);

                store.setSecurityPatchUpdated(!isNotUpdated);

            } catch (Exception e) {
                // On a parse or month-count failure the property reports false and carries the raw
                // patch string, and the store is left unchanged.
                res = new DeviceProperty(
                        propertyName,
                        Boolean.toString(false), securityPatchStr);
                // do not crash, but report parsing problem
                warningWithCause("security patch parsing problem", e);
            }

        } else {
            info2("security patch is not found");
        }

        if (res != null) {
            props.add(res);
        }
    }

    /**
     * Turns a null from the parser into an exception, so both kinds of failure land in the
     * caller's catch.
     */
    private Date parseDate(String dateString) throws ParseException {
        Date date = dateFormat.parse(dateString);
        if (date == null) {
            throw new NullPointerException("Couldn't parse date: " + dateString);
        }
        return date;
    }

}
