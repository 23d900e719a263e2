/*
 * Maps policy metadata to a public risk type. When the source is app metadata, it also builds an
 * AppProtectAppMetadata; for any other source, appMetadata is null. AppProtectRiskType.fromType
 * maps the type string and returns UNKNOWN for a null or unrecognized value.
 */
package com.gallarix.sdk.details;

import androidx.annotation.Keep;

import com.gallarix.core.model.policy.details.PolicyAppDetailsMetadata;
import com.gallarix.core.model.policy.details.PolicyDetailsMetadata;

@Keep
public class AppProtectMetadata {
    public final AppProtectRiskType riskType;
    public final AppProtectAppMetadata appMetadata;

    public AppProtectMetadata(PolicyDetailsMetadata policyDetailsMetadata) {
        this.riskType = AppProtectRiskType.fromType(policyDetailsMetadata.getType());
        if (policyDetailsMetadata instanceof PolicyAppDetailsMetadata) {
            this.appMetadata = new AppProtectAppMetadata((PolicyAppDetailsMetadata)policyDetailsMetadata);
        } else {
            this.appMetadata = null;
        }
    }

    @Override
    public String toString() {
        return "AppProtectMetadata(type=" + riskType +
                ", appMetadata=" + appMetadata + ")";
    }
}
