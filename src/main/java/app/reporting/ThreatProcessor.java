/*
 * Concrete processor that broadcasts a risk-status change and reports the current risks whenever a
 * run added or removed threats. Its per-threat and new-threat hooks do nothing. shouldUpdateThreat
 * always returns false, so in-place updates depend on risk level alone, and group changes are
 * judged by group keys only.
 */
package app.reporting;

import android.util.Pair;

import app.conversion.AppInfo;
import app.conversion.PackageCertificateHelper;
import app.protect.AppProtectClient;
import app.storage.ScanReportDao;
import app.util.CollectionUtils;
import yd.ArtifactType;
import com.gallarix.sdk.common.prefs.SdkPreferences;
import app.model.Threat;
import logging.AppLog;
import logging.LogCategory;
import com.gallarix.sdk.callbacks.AppProtectBroadcastDispatcher;

import java.util.List;
import java.util.Set;

/**
 * Reports threat list changes to the app protect layer.
 */
public class ThreatProcessor extends BaseThreatProcessor {

    private final ThreatReporter threatReporter;
    private final AppProtectBroadcastDispatcher threatStateStore;

    public ThreatProcessor(ThreatManager threatManager, ScanReportDao propertyChecker, PackageCertificateHelper detector, AppInfo packageSource, SdkPreferences prefs, AppProtectBroadcastDispatcher threatStateStore, ThreatReporter threatReporter) {
        super(threatManager, propertyChecker, detector, packageSource, prefs);
        this.threatStateStore = threatStateStore;
        this.threatReporter = threatReporter;
    }

    @Override
    public void onThreatProcessed(Threat threat) {
    }

    @Override
    public void onNewThreats(ArtifactType threatType, List<Threat> newThreats) {
    }

    @Override
    public void onThreatsChanged(ArtifactType threatType, List<Threat> newThreats, List<Pair<Threat, Threat>> changedThreats, List<Threat> removedThreats) {
        // on added or removed threats, tell the app that the risk status changed
        if (CollectionUtils.isNotEmpty(removedThreats) || CollectionUtils.isNotEmpty(newThreats)) {
            LogCategory category = LogCategory.THREATS;
            AppLog.logDebug(category, "Malware status has changed");
            // The broadcast goes out before the report, and it is sent even when no client
            // instance exists.
            threatStateStore.broadcastRiskStatusChanged();
            // report the current risks
            AppProtectClient appProtectClient = AppProtectClient.currentInstance();
            if (appProtectClient != null) {
                threatReporter.report(appProtectClient.getRisks());
            }
            else AppLog.logWarn(category, "app protect is null");
        }
    }

    @Override
    public boolean shouldUpdateThreat(Threat oldThreat, Threat currentThreat) {
        return false;
    }

    @Override
    public boolean hasGroupsChanged(Threat oldThreat, Threat updatedThreat) {
        // getGroups must be non-null on both threats. Group values are ignored, so content that
        // changes under the same key does not count as a change.
        Set<String> oldKeys = oldThreat.getGroups().keySet();
        Set<String> newKeys = updatedThreat.getGroups().keySet();
        if (!CollectionUtils.haveSameElements(oldKeys, newKeys)) {
            AppLog.logDebug(LogCategory.THREATS, "Groups changed [old=" + oldKeys + ", new=" + newKeys + "]");
            return true;
        }
        return false;
    }


}
