/*
 * Builds a public risk from a threat model. It takes the threat id, metadata derived from the
 * model's mitigation details, and one AppProtectFinding for each policy finding. Each finding's
 * action description is looked up by its group code in the model's groups map.
 */
package com.gallarix.sdk.details;

import androidx.annotation.Keep;

import ce.Checks;

import com.gallarix.core.model.policy.details.PolicyDetailsFinding;
import com.gallarix.core.model.policy.details.PolicyMitigationDetails;
import com.gallarix.core.shared.model.BasicThreatModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Keep
public class AppProtectRisk {
    public final String threatId;
    public final AppProtectMetadata metadata;
    public final List<AppProtectFinding> findings;

    public AppProtectRisk(BasicThreatModel basicThreatModel) {
        this.threatId = basicThreatModel.getThreatId();

        // The mitigation details are required here; the findings and groups read below may be
        // null.
        PolicyMitigationDetails policyMitigationDetails = Checks.checkNotNull(basicThreatModel.getDetails(), "policyMitigationDetails");

        this.metadata = new AppProtectMetadata(policyMitigationDetails.getMetadata());
        this.findings = new ArrayList<>();
        List<PolicyDetailsFinding> findings = policyMitigationDetails.getFindings();
        Map<String, String> groups = basicThreatModel.getGroups();

        // Null findings leave the list empty. A null groups map, or a group code that is missing
        // from the map, gives a null description.
        if (findings != null) {
            for (PolicyDetailsFinding finding : findings) {
                String description = groups != null
                    ? groups.get(finding.mGroup)
                    : null;
                this.findings.add(new AppProtectFinding(finding, description));
            }
        }
    }

    @Override
    public String toString() {
        return "AppProtectRisk(threatId=" + threatId +
                ", metadata=" + metadata +
                ", findings=" + findings + ")";
    }
}
