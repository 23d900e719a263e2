/*
 * Turns a list of DetectionSetting entries into four per-type switches for the properties, root,
 * network and apps checks. Every switch starts enabled. The list constructor replaces only the
 * switches whose type string it recognises. The isXEnabled methods then read the resulting flag
 * through the matching getter.
 */
package app.detection;

import java.util.List;

import app.util.CollectionUtils;

/**
 * Maintains detection check configuration for each detection type.
 */
public class DetectionTypesConfig {

    /**
     * These defaults apply when a type is absent from the list or when the no-argument constructor
     * is used.
     */
    private DetectionTypeConfig propertiesConfig = new DetectionTypeConfig(true);
    private DetectionTypeConfig rootConfig = new DetectionTypeConfig(true);
    private DetectionTypeConfig networkConfig = new DetectionTypeConfig(true);
    private DetectionTypeConfig appsConfig = new DetectionTypeConfig(true);

    public DetectionTypesConfig() {
    }

    /**
     * When the list fails the CollectionUtils.isNotEmpty check, all four types stay enabled.
     */
    public DetectionTypesConfig(List<DetectionSetting> configs) {

        if (CollectionUtils.isNotEmpty(configs))
        {
            for (DetectionSetting config: configs) {
                // Unknown type strings fall through the switch and are ignored. If the same type
                // appears twice, the later entry wins: root false followed by root true leaves
                // root enabled. A null type makes the string switch throw NullPointerException.
                switch (config.getType()) {
                    case "root":
                        // getEnabled returns a Boolean that is unboxed here, so a null enabled
                        // value throws NullPointerException.
                        this.rootConfig = new DetectionTypeConfig(config.getEnabled());
                        break;
                    case "apps":
                        this.appsConfig = new DetectionTypeConfig(config.getEnabled());
                        break;
                    case "network":
                        this.networkConfig = new DetectionTypeConfig(config.getEnabled());
                        break;
                    case "properties":
                        this.propertiesConfig = new DetectionTypeConfig(config.getEnabled());
                        break;
                }
            }
        }
    }

    public DetectionTypeConfig getAppsConfig() {
        return appsConfig;
    }

    public DetectionTypeConfig getNetworkConfig() {
        return networkConfig;
    }

    public DetectionTypeConfig getPropertiesConfig() {
        return propertiesConfig;
    }

    public DetectionTypeConfig getRootConfig() {
        return rootConfig;
    }

    public boolean isAppsEnabled() {
        return getAppsConfig().isEnabled();
    }

    public boolean isNetworkEnabled() {
        return getNetworkConfig().isEnabled();
    }

    public boolean isPropertiesEnabled() {
        return getPropertiesConfig().isEnabled();
    }

    public boolean isRootEnabled() {
        return getRootConfig().isEnabled();
    }

    @Override
    public String toString() {
        return "DetectionTypesConfig{" +
              "Properties=" + propertiesConfig +
              ", Root=" + rootConfig +
              ", Network=" + networkConfig +
              ", Apps=" + appsConfig +
              '}';
    }
}
