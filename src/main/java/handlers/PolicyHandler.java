package handlers;

import com.gallarix.sdk.common.prefs.SdkPreferences;

import download.DownloadedPolicy;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import logging.LogCategory;
import logging.Logger;

/**
 * Applies a downloaded policy's configuration to the SDK's settings.
 */
public class PolicyHandler {

    private final SdkPreferences preferences;

    public PolicyHandler(SdkPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Returns the names of the settings whose stored value changed.
     */
    public Set<String> processPolicy(DownloadedPolicy policy) {
        Set<String> changed = new HashSet<>();
        Map<String, String> configuration = policy.getConfiguration();
        preferences.applyConfigMap(configuration != null ? configuration : Collections.<String, String>emptyMap(), changed);
        Logger.debug(LogCategory.POLICY, "Policy applied, changed settings: " + changed);
        return changed;
    }
}
