package com.gallarix.sdk.details;

import androidx.annotation.Keep;

import com.gallarix.core.model.policy.details.PolicyDetailsFinding;
import com.gallarix.core.model.policy.details.PolicyMitigationDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents detailed information about a detected threat.
 */
@Keep
public class SBMRisk {

    public SBMRisk(String threatId, PolicyMitigationDetails policyDetails) {

        this.threatId = threatId;
        // getMetadata must return non-null, since SBMMetadata calls getType on it.
        this.metadata = new SBMMetadata(policyDetails.getMetadata());

        List<PolicyDetailsFinding> policyDetailsFindings;
        // findings is never null; null policy findings give an empty list.
        this.findings = new ArrayList<>();
        policyDetailsFindings = policyDetails.getFindings();
        if (policyDetailsFindings != null) {
            for (PolicyDetailsFinding policyDetailsFinding : policyDetailsFindings) {
                // Order of findings follows the policy list.
                this.findings.add(new SBMFinding(policyDetailsFinding));
            }
        }
    }

    /* id of the detected threat */
    public final String threatId;

    /* metadata information such as risk type and app metadata
    */
    public final SBMMetadata metadata;

    /* lists of findings */
    public final List<SBMFinding> findings;

    @Override
    public String toString() {
        return "SBMRisk(" +
                "threatId=" + threatId +
                ", metadata=" + metadata +
                ", findings=" + findings +
                ')';
    }
}
