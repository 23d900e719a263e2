package app.risks;

import com.gallarix.core.model.policy.details.PolicyDetailsFinding;
import com.gallarix.core.model.policy.details.PolicyMitigationDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.model.Threat;

/**
 * A risk as the security library reports it to the app: the detection id, what it is about and
 * its findings. Built from a detection whose details the policy has filled in.
 */
public final class ScanEntry {
    public final String threatId;
    public final ScanHeader header;
    public final List<ScanFinding> findings = new ArrayList<>();

    public ScanEntry(Threat threat) {
        this.threatId = threat.getId();
        PolicyMitigationDetails details = threat.getDetail();
        this.header = new ScanHeader(details.getMetadata());
        Map<String, String> groups = threat.getGroups();
        List<PolicyDetailsFinding> policyFindings = details.getFindings();
        // A finding whose group has no summary keeps a null description.
        if (policyFindings != null) {
            for (PolicyDetailsFinding finding : policyFindings) {
                String description = groups != null ? groups.get(finding.mGroup) : null;
                findings.add(new ScanFinding(new ScanFinding.Id(finding.mGroup, description), finding.mThreatFactors));
            }
        }
    }

    @Override
    public String toString() {
        return "ScanEntry(threatId=" + threatId + ", header=" + header + ", findings=" + findings + ")";
    }
}
