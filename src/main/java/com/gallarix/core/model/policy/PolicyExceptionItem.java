/*
 * Gson-mapped policy exception entry that identifies an item by type, sha, package name and
 * certificate list, plus a policy string. Only the last four fields carry SerializedName keys.
 * Policy has none, so Gson uses its field name, and the constructor never sets it, so it stays
 * null until setPolicy is called. Equality and hashing cover all five fields, including policy.
 */
package com.gallarix.core.model.policy;

import com.google.gson.annotations.SerializedName;
import com.gallarix.core.policy.enums.PolicyItemType;

import java.util.List;
import java.util.Objects;

public class PolicyExceptionItem {

    private String policy;
    @SerializedName("type")
    private PolicyItemType type;
    @SerializedName("sha")
    private String sha;
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("certificates")
    private List<String> certificates;

    public PolicyExceptionItem(PolicyItemType type, String sha,
                               String packageName, List<String> certificates) {
        this.type = type;
        this.sha = sha;
        this.packageName = packageName;
        this.certificates = certificates;
    }

    /**
     * Certificate lists are compared element by element and in order through List.equals, so the
     * same certificates in a different order count as unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PolicyExceptionItem that = (PolicyExceptionItem) o;
        return Objects.equals(policy, that.policy) &&
                type == that.type &&
                Objects.equals(sha, that.sha) &&
                Objects.equals(packageName, that.packageName) &&
                Objects.equals(certificates, that.certificates);
    }

    @Override
    public int hashCode() {
        return Objects.hash(policy, type, sha, packageName, certificates);
    }

    public List<String> getCertificates() {
        return certificates;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSha() {
        return sha;
    }

    public PolicyItemType getType() {
        return type;
    }

    public void setCertificates(List<String> certificates) {
        this.certificates = certificates;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setSha(String sha) {
        this.sha = sha;
    }

    public void setType(PolicyItemType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The label printed is PolicyDashboardListItem rather than this class name, so search logs
        // for that text.
        return "PolicyDashboardListItem{" + "policy=" + "'" + policy + "'" + ", type=" + type + ", " +
                "sha=" + "'" + sha + "'" + ", packageName=" + "'" + packageName + "'" + ", " +
                "certificates=" + certificates + "}";
    }
}
