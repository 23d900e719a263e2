/*
 * Plain record of a name, a sha and a threat factor in public fields, which Gson reads from the
 * JSON keys "name", "sha" and "tf".
 */
package com.gallarix.core.model.policy;

import com.google.gson.annotations.SerializedName;

public class AttributeItem {
    @SerializedName("name")
    public String name;
    @SerializedName("sha")
    public String sha;
    @SerializedName("tf")
    public String threatFactor;

    public AttributeItem() {
    }

    public AttributeItem(String name, String sha, String threatFactor) {
        this.name = name;
        this.sha = sha;
        this.threatFactor = threatFactor;
    }

    @Override
    public String toString() {
        // Null fields print as the text null.
        return String.format("Name: %s, Sha: %s, TF: %s", name, sha, threatFactor);
    }
}
