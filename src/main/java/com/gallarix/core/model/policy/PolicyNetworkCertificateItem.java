/*
 * Policy item for a network certificate identified by its sha, reporting the type
 * NETWORK_CERTIFICATE.
 */
package com.gallarix.core.model.policy;

import com.google.gson.annotations.SerializedName;
import com.gallarix.core.policy.enums.PolicyItemType;

public class PolicyNetworkCertificateItem extends PolicyItem {

    /**
     * Read from the JSON key "sha" but exposed as the id through getId and setId.
     */
    @SuppressWarnings("WeakerAccess")
    @SerializedName("sha")
    private String mSha;

    public PolicyNetworkCertificateItem() {
    }

    public PolicyNetworkCertificateItem(String mPolicy, String sha) {
        super(mPolicy);
        this.mSha = sha;
    }

    public String getId() {
        return mSha;
    }

    @Override
    public PolicyItemType getType() {
        return PolicyItemType.NETWORK_CERTIFICATE;
    }

    public void setId(String id) {
        this.mSha = id;
    }

    @Override
    public String toString() {
        // Begins with a newline, then PolicyItem's type and policy lines, then the sha, which
        // prints as null when unset.
        return String.format("\n%s\nsha: %s", super.toString(), mSha);
    }
}
