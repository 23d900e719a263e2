package app.model;

import com.gallarix.core.model.policy.details.PolicyMitigationDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yd.ArtifactType;
import yd.Command;

/**
 * A detection of the security library, as stored in its detections table and compared between
 * scans. The key identifies the detection; subclasses add what their artifact type carries.
 */
public class Threat {
    private String key;
    private ArtifactType type;
    private List<Command> actions = new ArrayList<>();
    private List<Command> actionsOff = new ArrayList<>();
    private long timestamp;
    private boolean handled;
    private boolean reported;
    private String eventId;
    private boolean toRemove;
    private String category;
    private String severity;
    private String source;
    private String extraData;
    private boolean active = true;
    private boolean excluded;
    private boolean inBackground;
    private boolean detectedOnServer;
    private int riskLevel;
    private List<String> threatFactors = new ArrayList<>();
    private Map<String, String> groups = new HashMap<>();
    private PolicyMitigationDetails detail;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The detection's id is its key.
     */
    public String getId() {
        return key;
    }

    public String getName() {
        return key;
    }

    public ArtifactType getType() {
        return type;
    }

    public ArtifactType getArtifactType() {
        return type;
    }

    public void setType(ArtifactType type) {
        this.type = type;
    }

    public List<Command> getActions() {
        return actions;
    }

    public void setActions(List<Command> actions) {
        this.actions = actions;
    }

    public List<Command> getActionsOff() {
        return actionsOff;
    }

    public void setActionsOff(List<Command> actionsOff) {
        this.actionsOff = actionsOff;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean getHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean getReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public boolean getToRemove() {
        return toRemove;
    }

    public void setToRemove(boolean toRemove) {
        this.toRemove = toRemove;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isExcluded() {
        return excluded;
    }

    public void setExcluded(boolean excluded) {
        this.excluded = excluded;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public boolean isDetectedOnServer() {
        return detectedOnServer;
    }

    public void setDetectedOnServer(boolean detectedOnServer) {
        this.detectedOnServer = detectedOnServer;
    }

    public int getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(int riskLevel) {
        this.riskLevel = riskLevel;
    }

    public List<String> getThreatFactors() {
        return threatFactors;
    }

    public void setThreatFactors(List<String> threatFactors) {
        this.threatFactors = threatFactors;
    }

    /**
     * The mitigation groups of the detection, each with its summary.
     */
    public Map<String, String> getGroups() {
        return groups;
    }

    public void setGroups(Map<String, String> groups) {
        this.groups = groups;
    }

    /**
     * What the app is told about the detection; null until the policy has mapped it.
     */
    public PolicyMitigationDetails getDetail() {
        return detail;
    }

    public void setDetail(PolicyMitigationDetails detail) {
        this.detail = detail;
    }

    public String getSummary() {
        return type + " " + key + " risk level " + riskLevel + " factors " + threatFactors;
    }

    @Override
    public String toString() {
        return "Threat(" + getSummary() + ")";
    }
}
