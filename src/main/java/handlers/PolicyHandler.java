package handlers;

import com.gallarix.sdk.common.prefs.SdkPreferences;

import app.protection.ProtectionManager;

import download.DownloadedPolicy;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import logging.LogCategory;
import logging.Logger;

/**
 * Applies a downloaded policy's configuration to the SDK's settings and to the app's screen and
 * clipboard protection.
 */
public class PolicyHandler {

    private final SdkPreferences preferences;
    private final ProtectionManager protectionManager;

    public PolicyHandler(SdkPreferences preferences, ProtectionManager protectionManager) {
        this.preferences = preferences;
        this.protectionManager = protectionManager;
    }

    /**
     * Returns the names of the settings whose stored value changed.
     */
    public Set<String> processPolicy(DownloadedPolicy policy) {
        Set<String> changed = new HashSet<>();
        Map<String, String> configuration = policy.getConfiguration();
        preferences.applyConfigMap(configuration != null ? configuration : Collections.<String, String>emptyMap(), changed);
        if (configuration != null) {
            protectionManager.setClipboardProtectionEnabled(Boolean.parseBoolean(configuration.get("clipboard_protection_enabled")));
            protectionManager.setScreenProtectionEnabled(Boolean.parseBoolean(configuration.get("screenshot_protection_enabled")));
        }
        Logger.debug(LogCategory.POLICY, "Policy applied, changed settings: " + changed);
        return changed;
    }
}
