/*
 * Extends mitigation details with two flags, serialized as "online" and "success", stored
 * alongside the inherited metadata and findings.
 */
package com.gallarix.core.model.policy.details;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PolicyMitigationFileDetails extends PolicyMitigationDetails {

    @SerializedName("online")
    private boolean online;

    @SerializedName("success")
    private boolean success;

    public PolicyMitigationFileDetails(PolicyDetailsMetadata metadata, List<PolicyDetailsFinding> findings, boolean online, boolean success) {
        super(metadata, findings);
        this.online = online;
        this.success = success;
    }

    /**
     * Takes the metadata and findings references from an existing details object rather than
     * cloning them, so both objects share the same list; details must not be null.
     */
    public PolicyMitigationFileDetails(PolicyMitigationDetails details, boolean online, boolean success) {
        super(details.getMetadata(), details.getFindings());
        this.online = online;
        this.success = success;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


}
