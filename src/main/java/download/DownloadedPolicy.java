package download;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import mitigation.MitigationSpec;
import model.PolicyGroupSpec;
import remote.Payload;

/**
 * The decrypted policy as the backend sends it: its modified time, the configuration values
 * that it sets, its mitigations and their groups.
 */
public class DownloadedPolicy implements Payload {

    @SerializedName("last_modified_time")
    private Long lastModified;

    /**
     * Setting names to values; null when the policy sets none.
     */
    @SerializedName("configuration")
    private Map<String, String> configuration;

    /**
     * Each {name: {risk_level, actions_on, actions_off, group}}; null when the policy has none.
     */
    @SerializedName("mitigation")
    private List<MitigationSpec> mitigations;

    /**
     * Each {name: {summary}}; null when the policy has none.
     */
    @SerializedName("groups")
    private List<PolicyGroupSpec> groups;

    public Long getLastModified() {
        return lastModified;
    }

    public Map<String, String> getConfiguration() {
        return configuration;
    }

    public List<MitigationSpec> getMitigations() {
        return mitigations;
    }

    public List<PolicyGroupSpec> getGroups() {
        return groups;
    }
}
