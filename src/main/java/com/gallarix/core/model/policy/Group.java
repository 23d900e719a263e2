/*
 * Gson bean that pairs a group name with its summary, read from the keys "group" and "summary".
 * Java serialization depends on the fixed serialVersionUID below staying unchanged.
 */
package com.gallarix.core.model.policy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Group implements Serializable {

    private static final long serialVersionUID = -5889926485756740399L;

    @SerializedName("group")
    @Expose
    private String group;

    @SerializedName("summary")
    @Expose
    private String summary;

    public String getGroup() {
        return group;
    }

    public String getSummary() {
        return summary;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

}
