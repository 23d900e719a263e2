/*
 * Policy item kinds, each paired with the lowercase name used in JSON.
 */
package com.gallarix.core.policy.enums;

public enum PolicyItemType {
    APPLICATION("application"),
    BINARY("binary"),
    NETWORK_CERTIFICATE("network_certificate"),
    PROFILE("profile"),
    UNKNOWN("unknown");

    final String mJsonName;

    PolicyItemType(String jsonName) {
        mJsonName = jsonName;
    }

    /**
     * Linear search over values. Null, unmatched or differently cased names yield UNKNOWN, as does
     * "unknown" itself.
     */
    public static PolicyItemType fromJsonName(String jsonName) {
        for (PolicyItemType pit: PolicyItemType.values()) {
            if (pit.getJsonName().equals(jsonName)) {
                return pit;
            }
        }

        return UNKNOWN;
    }

    public String getJsonName() {
        return mJsonName;
    }

    /**
     * Gives the constant name, e.g. NETWORK_CERTIFICATE, not the JSON name.
     */
    @Override
    public String toString() {
        return name();
    }
}
