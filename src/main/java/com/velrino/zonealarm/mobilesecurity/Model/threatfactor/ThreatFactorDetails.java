/*
 * Holds one threat's metadata and list of findings, mapped by Gson from the JSON keys "metadata"
 * and "findings". The fields are package-private so the converter can read mMetadata directly, and
 * the no-argument constructor lets Gson create instances.
 */
package com.velrino.zonealarm.mobilesecurity.Model.threatfactor;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ThreatFactorDetails {

    @SerializedName("metadata") ThreatFactorMetadata mMetadata;
    @SerializedName("findings") List<ThreatFactorFindings> mFindings;

    public ThreatFactorDetails(ThreatFactorMetadata mMetadata, List<ThreatFactorFindings> mFindings) {

        this.mMetadata = mMetadata;
        this.mFindings = mFindings;
    }

    public List<ThreatFactorFindings> getFindings() {
        return mFindings;
    }

    public ThreatFactorMetadata getMetadata() {
        return mMetadata;
    }

    public void setFindings(List<ThreatFactorFindings> mFindings) {
        this.mFindings = mFindings;
    }

    public void setMetadata(ThreatFactorMetadata mMetadata) {
        this.mMetadata = mMetadata;
    }

    public ThreatFactorDetails() {
    }

}
