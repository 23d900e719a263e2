package com.gallarix.sdk.details;

import androidx.annotation.Keep;

import com.gallarix.core.model.policy.details.PolicyAppDetailsMetadata;
import com.gallarix.core.model.policy.details.PolicyDetailsMetadata;

/**
 * This class holds metadata information of a risk.
 */
@Keep
public class SBMMetadata {

    /**
     * policyDetailsMetadata must be non-null because getType is called on it.
     */
    public SBMMetadata(PolicyDetailsMetadata policyDetailsMetadata) {

        // extract the risk type from the policy metadata
        this.riskType = SBMRiskType.fromType(policyDetailsMetadata.getType());
        // Both conditions are required: an APP type whose object is not PolicyAppDetailsMetadata
        // leaves appMetadata null.
        if (this.riskType == SBMRiskType.APP &&
                policyDetailsMetadata instanceof PolicyAppDetailsMetadata) {
            this.appMetadata = new SBMAppMetadata((PolicyAppDetailsMetadata) policyDetailsMetadata);
        } else {
            this.appMetadata = null;
        }

    }

    /* Populated for APP risks that carry app metadata, null otherwise */
    public final SBMAppMetadata appMetadata;

    /* The riskType (APP, ROOT, DEVICE_SETTINGS, NETWORK or UNKNOWN) */
    public final SBMRiskType riskType;

    @Override
    public String toString() {
        return "SBMMetadata(" +
                "type=" + riskType +
                ", appMetadata=" + appMetadata +
                ')';
    }
}
