package app.entity;

import com.gallarix.core.model.policy.details.PolicyAppDetailsMetadata;
import com.gallarix.core.model.policy.details.PolicyDetailsMetadata;
import com.gallarix.core.model.policy.details.PolicyMitigationDetails;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row of malware_list: one stored detection. The columns are those of the table; the mapping is
 * key - threat_id, type - threat_type, actions - threat_on, actionsOff - threat_off,
 * handled - active, toRemove - removed, reported - detected_on_server, category - description,
 * severity - type, source - actions_parameters, extraData - extra, appVersion - subtitle,
 * itemId - key, itemName - title, data - value, enabled - detectedByFastAnalysis, eventId -
 * alert_id, riskLevel - risk_level, and the JSON texts threatFactors - threat_factors, groups -
 * groups, details - details.
 */
public class DetectionRow {
    private static final Gson GSON = new Gson();
    private static final Type STRING_LIST = new TypeToken<List<String>>() { }.getType();
    private static final Type STRING_MAP = new TypeToken<Map<String, String>>() { }.getType();

    public Long id;
    public String key;
    public String type;
    public String actions;
    public String actionsOff;
    private Long timestamp;
    private Boolean handled;
    private Boolean toRemove;
    private Boolean reported;
    public String category;
    public String severity;
    public String source;
    public String extraData;
    public String appName;
    public String appVersion;
    public String itemId;
    public String itemName;
    public String data;
    private Boolean enabled;
    public String eventId;
    public String riskLevel;
    public String threatFactors;
    public String groups;
    public String details;

    public long getTimestamp() {
        return timestamp != null ? timestamp : 0L;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean getHandled() {
        return handled != null && handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean getToRemove() {
        return toRemove != null && toRemove;
    }

    public void setToRemove(boolean toRemove) {
        this.toRemove = toRemove;
    }

    public boolean getReported() {
        return reported != null && reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public int getRiskLevel() {
        return riskLevel != null ? Integer.parseInt(riskLevel) : 0;
    }

    public void setRiskLevel(int riskLevel) {
        this.riskLevel = String.valueOf(riskLevel);
    }

    public List<String> getThreatFactors() {
        List<String> factors = threatFactors != null ? GSON.<List<String>>fromJson(threatFactors, STRING_LIST) : null;
        return factors != null ? factors : new ArrayList<>();
    }

    public void setThreatFactors(List<String> factors) {
        this.threatFactors = GSON.toJson(factors);
    }

    public Map<String, String> getGroups() {
        Map<String, String> map = groups != null ? GSON.<Map<String, String>>fromJson(groups, STRING_MAP) : null;
        return map != null ? map : new HashMap<>();
    }

    public void setGroups(Map<String, String> map) {
        this.groups = GSON.toJson(map);
    }

    /**
     * The details as stored; an app risk's metadata is read back as the app metadata it was.
     */
    public PolicyMitigationDetails getDetail() {
        if (details == null) {
            return null;
        }
        JsonObject json = JsonParser.parseString(details).getAsJsonObject();
        PolicyMitigationDetails detail = GSON.fromJson(json, PolicyMitigationDetails.class);
        JsonElement metadata = json.get("metadata");
        if (metadata != null && metadata.isJsonObject() && metadata.getAsJsonObject().has("type")
                && PolicyDetailsMetadata.APP.equals(metadata.getAsJsonObject().get("type").getAsString())) {
            detail.setMetadata(GSON.fromJson(metadata, PolicyAppDetailsMetadata.class));
        }
        return detail;
    }

    public void setDetail(PolicyMitigationDetails detail) {
        this.details = detail != null ? GSON.toJson(detail) : null;
    }

    public boolean getEnabled() {
        return enabled != null && enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
