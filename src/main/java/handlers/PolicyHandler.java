package handlers;

import com.gallarix.sdk.common.prefs.SdkPreferences;

import app.protection.ProtectionManager;
import app.storage.PolicyGroupDao;
import app.storage.PolicyMitigationDao;

import download.DownloadedPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import logging.LogCategory;
import logging.Logger;

import mitigation.MitigationSpec;
import model.PolicyMitigation;
import yd.Command;

/**
 * Applies a downloaded policy's configuration to the SDK's settings and to the app's screen and
 * clipboard protection, and stores its groups and mitigations, each list replacing the stored
 * one; a list the policy lacks leaves its store as it is.
 */
public class PolicyHandler {

    private final SdkPreferences preferences;
    private final ProtectionManager protectionManager;
    private final PolicyMitigationDao mitigationDao;
    private final PolicyGroupDao groupDao;

    public PolicyHandler(SdkPreferences preferences, ProtectionManager protectionManager, PolicyMitigationDao mitigationDao, PolicyGroupDao groupDao) {
        this.preferences = preferences;
        this.protectionManager = protectionManager;
        this.mitigationDao = mitigationDao;
        this.groupDao = groupDao;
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
        if (policy.getGroups() != null) {
            groupDao.replaceAll(policy.getGroups());
        }
        if (policy.getMitigations() != null) {
            List<PolicyMitigation> mitigations = new ArrayList<>();
            for (MitigationSpec spec : policy.getMitigations()) {
                mitigations.add(new PolicyMitigation(null, spec.getName(), spec.getRiskLevel() != null ? spec.getRiskLevel().name() : null,
                        joinActions(spec.getActionsOn()), joinActions(spec.getActionsOff()), spec.getGroup()));
            }
            mitigationDao.replaceAll(mitigations);
        }
        Logger.debug(LogCategory.POLICY, "Policy applied, changed settings: " + changed);
        return changed;
    }

    /**
     * The action names ";"-joined, as policy_mitigations keeps them; null for no list.
     */
    private static String joinActions(List<Command> actions) {
        return actions != null ? actions.stream().map(Command::name).collect(Collectors.joining(";")) : null;
    }
}
