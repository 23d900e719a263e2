/*
 * Decides whether the device has an affected audio codec: it must look like a Qualcomm or MediaTek
 * device and also report a security patch dated before 2021-11-01. The Qualcomm test also scans
 * the values already in the property collection passed to collectProperties, so its result depends
 * on which checks ran before this one. The boolean result goes both into a property record and
 * into the config store.
 */
package device.checks;

import app.detection2.PropertyChecker;
import app.detectors.SecurityCheck;
import app.events.SecurityConfigStore;
import com.gallarix.core.device.properties.model.PropertyRecord;
import com.gallarix.detection.DeviceProperty;
import logging.Logger;
import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class AudioCodecCheck implements SecurityCheck {

    private final PropertyChecker systemUtils;
    private final SecurityConfigStore propertyStore;

    public AudioCodecCheck(PropertyChecker systemUtils,
                           SecurityConfigStore propertyStore) {
        this.systemUtils = systemUtils;
        this.propertyStore = propertyStore;
    }

    /**
     * Parses a patch string in yyyy-MM-dd form with a US locale; text that can't be parsed raises
     * an exception that the caller catches.
     */
    private Date parseDate(String prop)
            throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = sdf.parse(prop);
        if (date == null) {
            throw new NullPointerException("Couldn't parse date: " + prop);
        }
        return date;
    }

    /**
     * True as soon as either the 32-bit or the 64-bit vendor library path exists on disk.
     */
    private boolean hasQualcommLib() {
        String[] possibleQualcommLibsDirectories = {
                "/vendor/lib/libadsprpc.so",
                "/vendor/lib64/libadsprpc.so"
        };
        for (String qualcommLibDir : possibleQualcommLibsDirectories) {
            File qualcommLib = new File(qualcommLibDir);
            if (qualcommLib.exists()) {
                Logger.debug("found qualicomm lib in: " + qualcommLibDir);
                return true;
            }
        }
        return false;
    }

    private boolean hasQualcommCodec(Collection<PropertyRecord> properties) {
        if (hasQualcommLib()) {
            return true;
        }
        // Fallback when neither file exists: any collected value containing "qualcomm" or "qcom",
        // ignoring case, counts; null or empty values are skipped.
        for (PropertyRecord record : properties) {
            if (StringUtils.isNotEmpty(record.getValue())) {
                String value = record.getValue().toLowerCase();
                if (value.contains("qualcomm") || value.contains("qcom")) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasMediatekPlatform() {
        String[] possibleMediatekPlatformProps = {
                "ro.mediatek.platform",
                "ro.vendor.mediatek.platform",
                "ro.vendor.mediatek.version.release"
        };
        // A property matches only when it is non-empty and starts with "mt" in any case; for
        // example "MT6765" counts.
        for (String prop : possibleMediatekPlatformProps) {
            String value = systemUtils.getProp(prop);
            if (StringUtils.isNotEmpty(value) && value.toLowerCase().startsWith("mt")) {
                Logger.debug("found mediatek " + prop + " : " + value);
                return true;
            }
        }
        return false;
    }

    private boolean isAudioCodecVulnerable(Collection<PropertyRecord> properties) {
        // A platform match alone is not enough, because the patch date decides; with no platform
        // match the result is false and the patch is never read.
        if (hasQualcommCodec(properties) || hasMediatekPlatform()) {
            return isSecurityPatchBefore();
        }
        return false;
    }

    private boolean isSecurityPatchBefore() {
        try {
            String recordValue = systemUtils.getProp("ro.build.version.security_patch");
            if (StringUtils.isNotEmpty(recordValue)) {
                Logger.debug(String.format("Last security update: %s", recordValue));
                // The comparison is strictly before: "2021-10-05" gives true, while "2021-11-01"
                // itself gives false. A missing property or a parse error also gives false.
                return parseDate(recordValue).before(parseDate("2021-11-01"));
            }
        } catch (Exception ex) {
            Logger.error("Error while checking security patch", ex);
        }
        return false;
    }

    @Override
    public void collectProperties(Collection<PropertyRecord> properties) {
        boolean vulnerable = isAudioCodecVulnerable(properties);
        PropertyRecord propertyRecord = new PropertyRecord(DeviceProperty.AudioCodecCVE.name(), vulnerable, null);
        properties.add(propertyRecord);

        propertyStore.putBoolean(SecurityConfigStore.BooleanConfigKey.HAS_AUDIO_CODEC, vulnerable);
    }

    @Override
    public String getName() {
        return "AUDIO_CODEC";
    }
}
