/*
 * Tags description objects with one of two type strings, policy or threat factor.
 */
package com.gallarix.core.model.policy;

public interface DescriptionItem {

    public static final String TYPE_POLICY = "policy";
    public static final String TYPE_THREAT_FACTOR = "threat_factor";

    public String getDescriptionType();

}
