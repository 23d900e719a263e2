/*
 * Holds one record of threat factors for an app, with its two timestamps kept private behind
 * accessors that pass values through ModelUtils.notNull. The six-argument constructor and clone
 * fill the record. Equality and hashing use every field except id. Clone copies every field but id
 * and stores the same threatFactors list instance, so later edits to that list show in both
 * objects.
 */
package com.gallarix.core.model;

import java.util.List;

public class AppThreatFactorsModel {

    public static final String TABLE_NAME = "app_threat_factors";

    public Long id;
    public String appId;
    public String packageName;
    public List<String> threatFactors;
    private Long lastUpdate;
    private Long validUntil;

    public String state;

    @SuppressWarnings("unused")
    public AppThreatFactorsModel() {
    }

    /**
     * Overwrites this record's data with that of clonedModel while keeping this object's own id; a
     * null argument throws NullPointerException on the first field read.
     */
    public void clone(AppThreatFactorsModel clonedModel) {
        appId = clonedModel.appId;
        packageName = clonedModel.packageName;
        threatFactors = clonedModel.threatFactors;
        lastUpdate = clonedModel.lastUpdate;
        validUntil = clonedModel.validUntil;
        state = clonedModel.state;
    }

    @Override
    public boolean equals(Object o) {

        boolean retVal = true;

        if (this == o) {
            return true;
        }

        // Requires an exact class match rather than instanceof, so a subclass instance never
        // equals an AppThreatFactorsModel.
        if ((o == null) || (AppThreatFactorsModel.class != o.getClass())) {
            return false;
        }

        AppThreatFactorsModel that = (AppThreatFactorsModel) o;

        // Each field is compared null-safely: two nulls match and a single null does not. Id takes
        // no part, so rows with different ids but the same data are equal.
        if (lastUpdate != null ? !lastUpdate.equals(that.lastUpdate) : that.lastUpdate != null) return false;
        if (validUntil != null ? !validUntil.equals(that.validUntil) : that.validUntil != null) return false;
        if (appId != null ? !appId.equals(that.appId) : that.appId != null) return false;
        if (packageName != null ? !packageName.equals(that.packageName) : that.packageName != null)
            return false;
        if (threatFactors != null ? !threatFactors.equals(that.threatFactors) : that.threatFactors != null)
            return false;
        retVal = state != null ? state.equals(that.state)
                : that.state == null;

        return retVal;
    }

    public Long getLastUpdate() {
        return ModelUtils.notNull(lastUpdate);
    }

    public Long getValidUntil() {
        return ModelUtils.notNull(validUntil);
    }

    @Override
    public int hashCode() {
        // Covers the same six fields as equals and leaves out id, so equal records hash alike;
        // with every field null the result stays 0.
        int result = 0;
        result = 31 * result + (appId != null ? appId.hashCode() : 0);
        result = 31 * result + (packageName != null ? packageName.hashCode() : 0);
        result = 31 * result + (threatFactors != null ? threatFactors.hashCode() : 0);
        result = 31 * result + (lastUpdate != null ? lastUpdate.hashCode() : 0);
        result = 31 * result + (validUntil != null ? validUntil.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        return result;
    }

    public void setLastUpdate(Long lastUpdate) {
        this.lastUpdate = ModelUtils.notNull(lastUpdate);
    }

    public void setValidUntil(Long validUntil) {
        this.validUntil = ModelUtils.notNull(validUntil);
    }

    @Override
    public String toString() {
        return "AppThreatFactorsModel{" +
                "appId='" + appId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", threatFactors=" + threatFactors +
                ", lastUpdate=" + lastUpdate +
                ", validUntil=" + validUntil +
                ", state='" + state + '\'' +
                '}';
    }

    /**
     * The primitive timestamps are boxed straight into the fields rather than going through the
     * setters, so neither stored value can be null after this constructor.
     */
    public AppThreatFactorsModel(String appId, String packageName, List<String> threatFactors, long lastUpdate
            , long validUntil, String state) {
        this.appId = appId;
        this.packageName = packageName;
        this.threatFactors = threatFactors;
        this.lastUpdate = lastUpdate;
        this.validUntil = validUntil;
        this.state = state;
    }
}
