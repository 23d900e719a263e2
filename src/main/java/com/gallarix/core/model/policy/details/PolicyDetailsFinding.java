/*
 * One finding in mitigation details: a group name and a list of threat factor strings, mapped to
 * the JSON keys "group" and "threatFactors".
 */
package com.gallarix.core.model.policy.details;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PolicyDetailsFinding implements Serializable {

    @SerializedName("group")
    public String mGroup;

    @SerializedName("threatFactors")
    public List<String> mThreatFactors;

    public PolicyDetailsFinding(String group, List<String> threatFactors) {
        this.mGroup = group;
        this.mThreatFactors = threatFactors;
    }
}
