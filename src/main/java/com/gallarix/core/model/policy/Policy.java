/*
 * Top-level policy as Gson parses it: a list of groups, a list of mitigations and a last-modified
 * time, under the keys "groups", "mitigations" and "last_modified_time". Both lists start as null
 * and stay null when their key is absent, so callers must check for null before iterating.
 */
package com.gallarix.core.model.policy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gallarix.core.server.apis.VersionedObject;

import java.io.Serializable;
import java.util.List;

public class Policy implements Serializable, VersionedObject {

    private static final long serialVersionUID = -2459901777809385519L;

    @SerializedName("groups")
    @Expose
    private List<Group> groups = null;

    /**
     * A boxed Long, so a missing timestamp reads as null rather than 0.
     */
    @SerializedName("last_modified_time")
    @Expose
    private Long lastModifiedTime;

    @SerializedName("mitigations")
    @Expose
    private List<Mitigation> mitigations = null;

    public List<Group> getGroups() {
        return groups;
    }

    public Long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public List<Mitigation> getMitigations() {
        return mitigations;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

}
