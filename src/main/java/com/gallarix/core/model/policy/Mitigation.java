/*
 * Gson bean that links a threat to the group it belongs to, read from the keys "threat" and
 * "group". As with Group, Java serialization depends on the fixed serialVersionUID below.
 */
package com.gallarix.core.model.policy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Mitigation implements Serializable {

    private static final long serialVersionUID = 2219751635542328988L;

    @SerializedName("group")
    @Expose
    private String group;

    @SerializedName("threat")
    @Expose
    private String threat;

    public String getGroup() {
        return group;
    }

    public String getThreat() {
        return threat;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setThreat(String threat) {
        this.threat = threat;
    }

}
