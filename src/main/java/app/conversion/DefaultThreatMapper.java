package app.conversion;

import com.gallarix.core.model.policy.details.PolicyAppDetailsMetadata;
import com.gallarix.core.model.policy.details.PolicyDetailsFinding;
import com.gallarix.core.model.policy.details.PolicyDetailsMetadata;
import com.gallarix.core.model.policy.details.PolicyMitigationDetails;
import com.gallarix.detection.DeviceProperty;
import com.gallarix.detection.NetworkThreat;
import com.gallarix.detection.RootIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.model.AppDetection;
import app.model.AppInfo;
import app.model.FactorRecord;
import app.model.PropertyDetection;
import app.model.Threat;
import app.reporting.ThreatManager;
import app.storage.PolicyGroupDao;
import app.storage.PolicyMitigationDao;
import model.AppData;
import model.PolicyGroupSpec;
import model.PolicyMitigation;
import yd.ArtifactType;
import yd.Command;
import yd.RiskLevel;

/**
 * Turns scan results into threats by the policy. The policy's mitigations (by threat factor, rule
 * name or package name) give the risk level, the actions and the mitigation group; the groups give
 * the summaries shown for a risk. A factor or rule the policy does not know, or rates "NN" (none)
 * or "UN" (unknown), raises nothing for an app. A device property rule the policy does not list
 * still raises a medium risk in its own group, named as the app reads it (JAILBROKEN_ROOTED, MITM,
 * APP_INTEGRITY_COMPROMISED for the app's certificate, else OS_INTEGRITY_COMPROMISED).
 */
public class DefaultThreatMapper extends AbstractThreatMapper {
    private final PolicyGroupDao groupStore;

    public DefaultThreatMapper(PolicyMitigationDao store, ThreatManager threatManager, Mapper mapper, PolicyGroupDao groupStore) {
        super(store, threatManager, mapper);
        this.groupStore = groupStore;
    }

    /**
     * A property report: the rule's hash is the threat's key, so a changed value raises another
     * threat. A value that is neither "true" nor "1" (a setting that is on) raises nothing.
     */
    @Override
    public Threat buildDetection(AppData appData, String name, String elementId, boolean categoryScored) {
        if (!Boolean.parseBoolean(name) && !"1".equals(name)) {
            return null;
        }
        PropertyDetection detection = new PropertyDetection(appData.key, appData.name, elementId);
        detection.setKey(appData.hash);
        detection.setType(ArtifactType.PROPERTY);
        detection.setTimestamp(System.currentTimeMillis());
        String group = groupOf(appData.key);
        PolicyMitigation mitigation = store.findByName(appData.name);
        List<PolicyMitigation> mitigations = new ArrayList<>();
        if (mitigation != null) {
            mitigations.add(mitigation);
        } else {
            mitigations.add(new PolicyMitigation(null, appData.name, RiskLevel.MD.name(), null, null, group));
        }
        if (!applyMitigations(detection, mitigations)) {
            return null;
        }
        detection.setCategory(group);
        detection.setDetail(new PolicyMitigationDetails(new PolicyDetailsMetadata(metadataTypeOf(appData.key)), findings(mitigations)));
        return detection;
    }

    /**
     * The app's threat factors as the policy rates them; null when none of them is a risk.
     */
    @Override
    public AppDetection buildPolicyDetection(AppInfo app, FactorRecord result) {
        List<String> factors = Arrays.asList(result.getFactorIds());
        if (factors.isEmpty()) {
            return null;
        }
        List<PolicyMitigation> mitigations = store.findByNames(factors);
        AppDetection detection = createDetection(app);
        detection.setType(ArtifactType.APPLICATION);
        detection.setThreatFactors(new ArrayList<>(factors));
        if (!applyMitigations(detection, mitigations)) {
            return null;
        }
        detection.setDetail(new PolicyMitigationDetails(appMetadata(app), findings(mitigations)));
        return detection;
    }

    /**
     * An app the policy names by its package is a threat whatever its factors.
     */
    @Override
    public AppDetection buildDefaultDetection(AppInfo info) {
        PolicyMitigation mitigation = store.findByName(info.getPackageName());
        if (mitigation == null) {
            return null;
        }
        List<PolicyMitigation> mitigations = new ArrayList<>();
        mitigations.add(mitigation);
        AppDetection detection = createDetection(info);
        detection.setType(ArtifactType.APPLICATION);
        if (!applyMitigations(detection, mitigations)) {
            return null;
        }
        detection.setDetail(new PolicyMitigationDetails(appMetadata(info), findings(mitigations)));
        return detection;
    }

    /**
     * Keeps the mitigations that are a risk, takes the highest risk level (the lowest value) and
     * the actions of those at that level, and the group summaries. False when none is a risk.
     */
    private boolean applyMitigations(Threat detection, List<PolicyMitigation> mitigations) {
        mitigations.removeIf(m -> !isRisk(m));
        if (mitigations.isEmpty()) {
            return false;
        }
        RiskLevel highest = RiskLevel.UN;
        for (PolicyMitigation mitigation : mitigations) {
            RiskLevel level = RiskLevel.fromName(mitigation.riskLevel);
            if (level.getValue() < highest.getValue()) {
                highest = level;
            }
        }
        List<Command> actions = new ArrayList<>();
        List<Command> actionsOff = new ArrayList<>();
        Map<String, String> groups = new LinkedHashMap<>();
        for (PolicyMitigation mitigation : mitigations) {
            if (RiskLevel.fromName(mitigation.riskLevel) == highest) {
                addActions(actions, mitigation.actionsOn);
                addActions(actionsOff, mitigation.actionsOff);
            }
            if (mitigation.policyGroup != null) {
                PolicyGroupSpec group = groupStore.findByName(mitigation.policyGroup);
                groups.put(mitigation.policyGroup, group != null ? group.getSummary() : null);
            }
        }
        detection.setRiskLevel(highest.getValue());
        detection.setSeverity(highest.name());
        detection.setActions(actions);
        detection.setActionsOff(actionsOff);
        detection.setGroups(groups);
        return true;
    }

    private static boolean isRisk(PolicyMitigation mitigation) {
        if (mitigation.riskLevel == null) {
            return false;
        }
        try {
            RiskLevel level = RiskLevel.fromName(mitigation.riskLevel);
            return level != RiskLevel.NN && level != RiskLevel.UN;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * ";"-joined action names; unknown names are skipped.
     */
    private static void addActions(List<Command> actions, String joined) {
        if (joined == null) {
            return;
        }
        for (String name : joined.split(";")) {
            try {
                Command command = Command.valueOf(name.trim());
                if (!actions.contains(command)) {
                    actions.add(command);
                }
            } catch (IllegalArgumentException e) {
                // not an action of this version
            }
        }
    }

    /**
     * One finding per group, with the names of the mitigations of that group.
     */
    private static List<PolicyDetailsFinding> findings(List<PolicyMitigation> mitigations) {
        Map<String, List<String>> byGroup = new LinkedHashMap<>();
        for (PolicyMitigation mitigation : mitigations) {
            String group = mitigation.policyGroup != null ? mitigation.policyGroup : "";
            byGroup.computeIfAbsent(group, g -> new ArrayList<>()).add(mitigation.name);
        }
        List<PolicyDetailsFinding> findings = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : byGroup.entrySet()) {
            findings.add(new PolicyDetailsFinding(entry.getKey(), entry.getValue()));
        }
        return findings;
    }

    private static PolicyAppDetailsMetadata appMetadata(AppInfo app) {
        return new PolicyAppDetailsMetadata(app.getPackageName(), app.getPackageName(), app.getId(), app.getApkPath());
    }

    private static String groupOf(String propertyKey) {
        String type = metadataTypeOf(propertyKey);
        if (PolicyDetailsMetadata.ROOT.equals(type)) {
            return "JAILBROKEN_ROOTED";
        }
        if (PolicyDetailsMetadata.NETWORK.equals(type)) {
            return "MITM";
        }
        return DeviceProperty.AppCertificate.name().equals(propertyKey) ? "APP_INTEGRITY_COMPROMISED" : "OS_INTEGRITY_COMPROMISED";
    }

    private static String metadataTypeOf(String propertyKey) {
        for (RootIndicator indicator : RootIndicator.values()) {
            if (indicator.name().equals(propertyKey)) {
                return PolicyDetailsMetadata.ROOT;
            }
        }
        for (NetworkThreat threat : NetworkThreat.values()) {
            if (threat.name().equals(propertyKey)) {
                return PolicyDetailsMetadata.NETWORK;
            }
        }
        return PolicyDetailsMetadata.DEVICE_SETTINGS;
    }
}
