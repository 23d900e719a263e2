/*
 * Holds the threat factors reported for one app, identified by app id and package name, along with
 * two long timestamps and a state string, as a mutable bean. Equality and hashing cover all six
 * fields, so two instances match only when every field matches. The factor list is compared
 * element by element in order through List.equals.
 */
package com.gallarix.core.model.policy;

import java.util.List;

public class AppThreatFactors {

    private String appId;

    private String packageName;

    /**
     * The constructor and setter store this list by reference, so changing it later also changes
     * equals and hashCode for any holder already used as a hash set element or map key.
     */
    private List<String> threatFactors;

    private long lastUpdate;

    private long validUntil;

    private String state;

    public AppThreatFactors() {
    }

    public AppThreatFactors(String appId,
                            String packageName,
                            List<String> threatFactors,
                            long lastUpdate,
                            long validUntil,
                            String state) {
        this.appId = appId;
        this.packageName = packageName;
        this.threatFactors = threatFactors;
        this.lastUpdate = lastUpdate;
        this.validUntil = validUntil;
        this.state = state;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes instead of using instanceof means a subclass instance never
        // equals an AppThreatFactors, which keeps equals symmetric.
        if (o == null || AppThreatFactors.class != o.getClass()) return false;

        AppThreatFactors that = (AppThreatFactors) o;

        if (lastUpdate != that.lastUpdate) return false;
        if (validUntil != that.validUntil) return false;
        // Each reference field is equal when both values are null or when equals holds, so null
        // and a non-null value never match.
        if (appId != null ? !appId.equals(that.appId) : that.appId != null) return false;
        if (packageName != null ? !packageName.equals(that.packageName) : that.packageName != null)
            return false;
        if (threatFactors != null ? !threatFactors.equals(that.threatFactors)
                : that.threatFactors != null) return false;
        return state != null ? state.equals(that.state) : that.state == null;

    }

    public String getAppId() {
        return appId;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getState() {
        return state;
    }

    public List<String> getThreatFactors() {
        return threatFactors;
    }

    public long getValidUntil() {
        return validUntil;
    }

    @Override
    public int hashCode() {
        int result = appId != null ? appId.hashCode() : 0;
        result = 31 * result + (packageName != null ? packageName.hashCode() : 0);
        result = 31 * result + (threatFactors != null ? threatFactors.hashCode() : 0);
        // Folds the 64-bit value into 32 bits by XORing its upper and lower halves. For lastUpdate
        // 4294967297 (2^32 + 1), the shift gives 1, the XOR gives 2^32, and the int cast gives 0.
        result = 31 * result + (int) (lastUpdate ^ (lastUpdate >>> 32));
        result = 31 * result + (int) (validUntil ^ (validUntil >>> 32));
        // Null fields add 0, matching the null handling in equals, so equal objects keep equal
        // hashes.
        result = 31 * result + (state != null ? state.hashCode() : 0);
        return result;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setThreatFactors(List<String> threatFactors) {
        this.threatFactors = threatFactors;
    }

    public void setValidUntil(long validUntil) {
        this.validUntil = validUntil;
    }

    @Override
    public String toString() {
        return "AppThreatFactors{" +
                "appId='" + appId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", threatFactors=" + threatFactors +
                ", lastUpdate=" + lastUpdate +
                ", validUntil=" + validUntil +
                ", state='" + state + '\'' +
                '}';
    }
}
