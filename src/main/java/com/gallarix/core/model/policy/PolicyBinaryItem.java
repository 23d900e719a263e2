package com.gallarix.core.model.policy;

import com.google.gson.annotations.SerializedName;
import com.gallarix.core.policy.enums.PolicyItemType;

/**
 * Policy item keyed by a single sha, read from the JSON key "sha".
 */
public class PolicyBinaryItem extends PolicyItem {
    @SuppressWarnings("WeakerAccess")
    @SerializedName("sha")
    public String sha;

    /** Public constructor. **/
    public PolicyBinaryItem() {
        //empty
    }

    /**
     * Public parametrized constructor.
     * @param policy String representing the policy.
     * @param sha String representing the sha.
     */
    public PolicyBinaryItem(String policy, String sha) {
        super(policy);
        this.sha = sha;
    }

    /**
     * Method for getting the sha.
     * @return String representing the sha.
     */
    public String getSha() {
        return sha;
    }

    /**
     * Method for getting the type of this policy item.
     * @return {@link PolicyItemType#BINARY}
     */
    @Override
    public PolicyItemType getType() {
        // The type is fixed by the class rather than stored, so it never needs a JSON field.
        return PolicyItemType.BINARY;
    }

    /**
     * Method for setting the sha.
     * @param sha String representing the sha.
     */
    public void setSha(String sha) {
        this.sha = sha;
    }

    /**
     * Method for getting the string representation of this policy item.
     * @return String representing this policy item.
     */
    @Override
    public String toString() {
        // The sha is concatenated directly, so a null sha appears as "null".
        return "PolicyBinaryItem:\n" + super.toString() + "\nsha: " + sha;
    }

}
