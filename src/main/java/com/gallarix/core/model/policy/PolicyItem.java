package com.gallarix.core.model.policy;

import com.gallarix.core.policy.enums.PolicyItemType;

/**
 * Base class for typed policy entries. Every subclass must return a non-null type, because
 * toString calls getType().toString().
 */
public abstract class PolicyItem {

    @SuppressWarnings("WeakerAccess")
    public String mPolicy;

    /**
     * Public default constructor.
     */
    public PolicyItem() {
        //empty
    }

    /**
     * Public constructor with parameters.
     * @param policy String representing the policy.
     */
    public PolicyItem(String policy) {
        this.mPolicy = policy;
    }

    /**
     * Method for getting the policy.
     * @return String representing the policy.
     */
    public String getPolicy() {
        return mPolicy;
    }

    /**
     * Method for getting the type of policy item.
     * @return Enum representing the type of policy.
     */
    public abstract PolicyItemType getType();

    /**
     * Method for setting the policy.
     * @param policy String representing the policy.
     */
    public void setPolicy(String policy) {
        this.mPolicy = policy;
    }

    /**
     * Method for getting the string representation of this policy item.
     * @return String representing this policy item.
     */
    @Override
    public String toString() {
        // Produces "type: X\n policy: Y" (note the space after the newline), and a null policy
        // shows as "null".
        return String.format("type: %s\n policy: %s", getType().toString(),
                (mPolicy == null) ? "null" : mPolicy);
    }
}
