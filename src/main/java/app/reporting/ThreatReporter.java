package app.reporting;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import logging.LogCategory;
import logging.Logger;
import app.risks.ScanCategory;
import app.risks.ScanEntry;

/**
 * Reports the current risks after the threat list changed: how many per category, and each risk,
 * to the library's log (which the host app receives through AppProtect.reportEvent).
 */
public class ThreatReporter {

    public Map<ScanCategory, Integer> report(List<ScanEntry> risks) {
        Map<ScanCategory, Integer> counts = new EnumMap<>(ScanCategory.class);
        for (ScanEntry risk : risks) {
            ScanCategory category = risk.header != null ? risk.header.category : ScanCategory.UNKNOWN;
            counts.merge(category, 1, Integer::sum);
        }
        Logger.info(LogCategory.THREATS, "Current risks " + counts + ": " + risks);
        return counts;
    }
}
