/*
 * Mitigation details made of one metadata object and a list of findings, converted to and from
 * JSON by PolicyMitigationDetailsConverter; the setters let that converter swap in a more specific
 * metadata object after parsing.
 */
package com.gallarix.core.model.policy.details;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PolicyMitigationDetails implements Serializable {

    /**
     * Declared as the base type, so Gson fills only the type field here; the app-specific fields
     * need the converter's second pass.
     */
    @SerializedName("metadata")
    private PolicyDetailsMetadata metadata;

    @SerializedName("findings")
    private List<PolicyDetailsFinding> findings;

    public PolicyMitigationDetails() {
        // empty constructor required for json conversion
    }

    public PolicyMitigationDetails(PolicyDetailsMetadata metadata,
                                   List<PolicyDetailsFinding> findings) {
        this.metadata = metadata;
        this.findings = findings;
    }


    public List<PolicyDetailsFinding> getFindings() {
        return findings;
    }

    public PolicyDetailsMetadata getMetadata() {
        return metadata;
    }

    public void setFindings(List<PolicyDetailsFinding> findings) {
        this.findings = findings;
    }

    public void setMetadata(PolicyDetailsMetadata metadata) {
        this.metadata = metadata;
    }

}
