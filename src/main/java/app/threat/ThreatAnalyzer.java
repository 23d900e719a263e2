/*
 * Turns scan entries from the SdkManager into results for the caller. getMalwareApps reads
 * "ThreatApplication" events and keeps APP-category entries whose first finding has code
 * "MALWARE", building a PackageThreat from the app's display name, package name and that finding's
 * details. getNetworkThreats reads "ThreatNetwork" events, takes the details of the first "MITM"
 * finding in each NETWORK entry, and folds known detail codes into three flags for a
 * MitmScanResult. Flags only ever go from false to true, so one matching detail in any entry sets
 * its flag.
 */
package app.threat;

import app.mitm.MitmScanResult;
import app.scanner.SdkManager;
import com.velrino.zonealarm.mobilesecurity.Apps.PackageThreat;
import java.util.ArrayList;
import java.util.List;
import app.risks.ScanApp;
import app.risks.ScanCategory;
import app.risks.ScanEntry;
import app.risks.ScanFinding;

public class ThreatAnalyzer {
    /**
     * Queried anew on every public call; this class keeps no results of its own.
     */
    private final SdkManager repository;

    public ThreatAnalyzer(SdkManager sdkManager) {
        this.repository = sdkManager;
    }

    /**
     * Copies the details of the first finding whose code is "MITM" and returns true; later MITM
     * findings in the same list are ignored, and on false the details list is left unchanged.
     */
    private boolean addMitmDetails(List<ScanFinding> findings, List<String> details) {
        for (ScanFinding threatFinding : findings) {
            if ("MITM".equals(threatFinding.id.code)) {
                details.addAll(threatFinding.details);
                return true;
            }
        }
        return false;
    }

    public List<PackageThreat> mapMalwareApps(List<ScanEntry> entries) {
        List<PackageThreat> threats = new ArrayList<>();
        for (ScanEntry entry : entries) {
            List<ScanFinding> findings = entry.findings;
            ScanApp appInfo = entry.header.appInfo;
            // Entries without appInfo are skipped before their first finding is looked at.
            if (appInfo != null && isMalwareApp(entry, findings)) {
                // Only the first finding's details are attached, since that is the finding that
                // isMalwareApp matched.
                threats.add(PackageThreat.newThreat(appInfo.displayName, appInfo.packageName, findings.get(0).details));
            }
        }
        return threats;
    }

    public List<PackageThreat> getMalwareApps() {
        return mapMalwareApps(this.repository.getEvents("ThreatApplication"));
    }

    public MitmScanResult getNetworkThreats() {
        boolean certificateIssue = false;
        boolean sslStripping = false;
        boolean arpPoisoning = false;
        for (ScanEntry entry : this.repository.getEvents("ThreatNetwork")) {
            if (entry.header.category == ScanCategory.NETWORK) {
                List<ScanFinding> findings = entry.findings;
                List<String> details = new ArrayList<>();
                if (addMitmDetails(findings, details)) {
                    for (String detail : details) {
                        // Unknown codes fall to default and change nothing. For example, details
                        // ["MITM_INVALID_CERT", "MITM_ARP_POISONING"] give certificateIssue true,
                        // sslStripping false, arpPoisoning true.
                        switch (detail) {
                            case "MITM_CERT_PINNING_FAIL":
                            case "MITM_INVALID_CERT":
                                certificateIssue = true;
                                break;
                            case "MITM_ARP_POISONING":
                                arpPoisoning = true;
                                break;
                            case "MITM_SSL_STRIPING":
                                sslStripping = true;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
        // Constructor argument order is certificate issue, SSL stripping, then ARP poisoning.
        return new MitmScanResult(certificateIssue, sslStripping, arpPoisoning);
    }

    private boolean isMalwareApp(ScanEntry entry, List<ScanFinding> findings) {
        // Only the first finding decides; a "MALWARE" finding in a later position does not count.
        return entry.header.category == ScanCategory.APP && "MALWARE".equals(findings.get(0).id.code);
    }
}
