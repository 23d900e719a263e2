/*
 * Reconciles a fresh list of detected threats of one artifact type against the records held by
 * ThreatManager, then reports new, changed and removed threats to subclass hooks. The two
 * synchronized entry points hand their list to processThreats. It first stores each current threat
 * and then loads earlier records for the scan scope. For each earlier record it decides whether
 * the threat is still present, using file checks, installed-package checks or the scan report
 * store, and whether it changed. It then calls onThreatsChanged once if any of the three lists is
 * non-empty. Subclasses supply the per-threat hooks, the groups test and the extra update test.
 */
package app.reporting;

import android.util.Pair;

import app.conversion.AppInfo;
import app.conversion.PackageCertificateHelper;
import app.events.SecurityConfigStore;
import app.storage.ScanReportDao;
import app.util.CollectionUtils;
import yd.ArtifactType;
import app.model.AppDetection;
import app.model.FileDetection;
import app.model.Threat;
import logging.AppLog;
import logging.LogCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles events for created, changed and removed malware.
 */
public abstract class BaseThreatProcessor {
    /**
     * Asked by id whether a locally detected property threat still exists; it is used only for
     * PROPERTY records whose server flag is false.
     */
    private final ScanReportDao propertyChecker;
    /**
     * Asked whether the package of an application threat is still installed.
     */
    private final PackageCertificateHelper detector;
    protected final ThreatManager threatManager;
    /**
     * This field and prefs are not read in this class; they are protected so that subclasses can
     * use them.
     */
    protected final AppInfo packageSource;
    protected final SecurityConfigStore prefs;
    /**
     * Find previous threats.
     * For a full scan - search by type, or by package name if one is given
     * For a partial scan - search by the current threats
     */
    private List<Threat> loadPreviousThreats(ArtifactType type, String packageName, Map<String, Threat> currentThreatsMap, boolean isFullScan, boolean isDetectedOnServer) {
        List<Threat> previousThreats = new ArrayList<>();
        // A partial scan with no current threats loads nothing, so it removes nothing. A partial
        // scan never loads records that are absent from the current list, so those records survive
        // it.
        if (!isFullScan) {
            // partial scan - only load previous detections for the current threats
            if (currentThreatsMap.size() > 0) {
                if (type.equals(ArtifactType.APPLICATION) || type.equals(ArtifactType.APK)) {
                    // for apps, look up the previous threats by package name
                    Set<String> packages = new HashSet<>();
                    for (Threat detectedThreat : currentThreatsMap.values()) {
                        // Every current threat must be an AppDetection here, or the cast throws
                        // out of processThreats. Several ids that share one package collapse into
                        // a single set entry.
                        AppDetection appDetectedMalware = (AppDetection)detectedThreat;
                        packages.add(appDetectedMalware.getPackageName());
                    }
                    previousThreats = threatManager.getThreatsByIds(type, packages);
                } else {
                    // Other types are looked up by the ids of the current threats, filtered by the
                    // server flag.
                    previousThreats = threatManager.getThreatsByIdsFiltered(type, currentThreatsMap.keySet(), isDetectedOnServer);
                }
            }
        } else {
            // full scan
            if (packageName == null) {
                // A full scan with no package makes every stored record of this type with the
                // matching server flag a candidate for removal.
                previousThreats = threatManager.getThreatsByType(type, isDetectedOnServer);
            } else {
                // A full scan for one package drops the type and the server flag from the lookup.
                previousThreats = threatManager.getThreatsByPackage(packageName);
            }
        }
        return previousThreats;
    }

    /**
     * Returns true on the first difference, checked in this order: threat factors, server flag,
     * the fast-analysis flag (app and APK types only), then the subclass groups test. Any
     * exception, including the mismatch errors thrown below and a failed cast, is logged and
     * yields false, so the pair is treated as unchanged.
     */
    private boolean isThreatChanged(Threat previousThreat, Threat currentThreat) {
        try {
            String id = currentThreat.getId();
            ArtifactType threatType = currentThreat.getType();

            // Callers pair records by id, so these throws exist only to reach the catch below when
            // a pairing is inconsistent.
            if (!previousThreat.getId().equals(id)) {
                throw new IllegalArgumentException(String.format("different ids [%s] [%s]", previousThreat.getId(), id));
            }
            if (!previousThreat.getType().equals(threatType)) {
                throw new IllegalArgumentException(String.format("different types [%s] [%s]", previousThreat.getType(), threatType));
            }

            if (!listsEquivalent(previousThreat.getThreatFactors(), currentThreat.getThreatFactors())) {
                // threat factors changed
                AppLog.logDebug(LogCategory.THREATS, "threat change, threat factors, " + id);
                return true;
            }
            if (previousThreat.isDetectedOnServer() != currentThreat.isDetectedOnServer()) {
                // isDetectedOnServer changed
                AppLog.logInfo(LogCategory.THREATS, "threat change, isDetectedOnServer, " + id);
                return true;
            }
            if (ArtifactType.APPLICATION.equals(threatType) || ArtifactType.APK.equals(threatType)) {
                AppDetection oldDetectedMalware = (AppDetection) previousThreat;
                AppDetection updatedDetectedMalware = (AppDetection) currentThreat;

                if (oldDetectedMalware.isDetectedByFastAnalysis() != updatedDetectedMalware.isDetectedByFastAnalysis()) {
                    // isDetectedByFastAnalysis changed
                    AppLog.logDebug(LogCategory.THREATS, "threat change, isDetectedByFastAnalysis, " + id);
                    return true;
                }
            }

            return hasGroupsChanged(previousThreat, currentThreat);

        } catch (Exception exc) {
            AppLog.logError(LogCategory.THREATS, "Error in threat comparison", exc);
        }
        return false;
    }

    /**
     * currentThreat is the same-id entry from this scan, or null. APK, LOCAL_FILE and app threats
     * must be reported again and also still exist, as a file or as an installed package. A locally
     * detected PROPERTY is judged by the scan report store alone, so it can stay present even when
     * this scan did not report it.
     */
    private boolean isThreatPresent(Threat oldThreat, Threat currentThreat) {
        boolean isPresent = true;
        if (oldThreat instanceof AppDetection) {
            AppDetection appDetectedMalware = (AppDetection) oldThreat;
            // APK detections are checked by file path; every other AppDetection type is checked by
            // installed package name.
            if (oldThreat.getType() == ArtifactType.APK) {
                // check if file exist
                isPresent = currentThreat != null && fileExists(appDetectedMalware.filePath);
            } else {
                isPresent = currentThreat != null && detector.isInstalled(appDetectedMalware.getPackageName());
            }
            oldThreat.getName();
            oldThreat.getId();
        } else if (oldThreat.getType().equals(ArtifactType.PROPERTY)) {
            if (oldThreat.isDetectedOnServer()) {
                // detected on server: present while it is still reported
                isPresent = (currentThreat != null);
            } else {
                // check scan results to see if the property still exist
                isPresent = propertyChecker.existsById(oldThreat.getId());
            }
        } else {
            // LOCAL_FILE records must be FileDetection instances; any other non-app type only
            // needs to be reported again.
            if (oldThreat.getType().equals(ArtifactType.LOCAL_FILE)) {
                FileDetection malwareFile = (FileDetection) oldThreat;
                isPresent = currentThreat != null && fileExists(malwareFile.getFilePath());
            } else {
                isPresent = (currentThreat != null);
            }
        }
        return isPresent;

    }

    public BaseThreatProcessor(ThreatManager threatManager, ScanReportDao propertyChecker, PackageCertificateHelper detector, AppInfo packageSource, SecurityConfigStore prefs) {
        this.threatManager = threatManager;
        this.propertyChecker = propertyChecker;
        this.detector = detector;
        this.packageSource = packageSource;
        this.prefs = prefs;
    }

    private boolean hasRiskLevelChanged(Threat previous, Threat current) {
        // Consulted only after isThreatChanged returned false. A true result leads to an in-place
        // update instead of a remove-and-add.
        if (previous.getRiskLevel() != current.getRiskLevel()) {
            AppLog.logDebug(LogCategory.THREATS, String.format("Risk Level has changed from %s to %s", previous.getRiskLevel(), current.getRiskLevel()));
            return true;
        }
        if (shouldUpdateThreat(previous, current)) {
            return true;
        }
        return false;
    }

    /**
     * Update Records.
     * <p>
     * Update records with current threats and remove any records that no longer exist.
     */
    public synchronized void onPropertyThreats(final String packageName, final List<Threat> currentPropertyThreats, boolean isDetectedOnServer) {
        // packageName is only logged. A full scan with no package is passed on, so every stored
        // PROPERTY record with the given server flag is reconciled.
        AppLog.logDebug(LogCategory.THREATS, "onPropertiesResults start: " + packageName);
        processThreats(currentPropertyThreats, ArtifactType.PROPERTY, isDetectedOnServer, true, null);
    }

    protected void processThreats(List<Threat> currentThreats,
                                  ArtifactType threatType,
                                  boolean isDetectedOnServer,
                                  boolean isFullScan,
                                  String forPackage) {
        // Order matters: current threats are stored before earlier records are loaded, so the
        // loaded list may already hold records added in this call. Example: a full APPLICATION
        // scan that reports nothing while two records are stored. Both records get a null current
        // threat, fail the presence check and are removed, and onThreatsChanged receives two
        // removed threats.
        List<Threat> newThreats = new ArrayList<>();
        List<Pair<Threat, Threat>> changedThreats = new ArrayList<>();
        List<Threat> removedThreats = new ArrayList<>();

        Map<String, Threat> currentThreatsMap = new HashMap<>();

        AppLog.logDebug(LogCategory.THREATS, String.format("start processing threats [%s], size: [%s], full scan: [%s], from server: [%s]", threatType, currentThreats.size(), isFullScan, isDetectedOnServer));

        // onNewThreats is skipped for an empty list. It is still called with an empty list when
        // every current threat was already stored.
        if (CollectionUtils.isNotEmpty(currentThreats)) {
            for (Threat threat : currentThreats) {
                // For duplicate ids the map keeps the last threat, but each duplicate still goes
                // through addThreat.
                currentThreatsMap.put(threat.getId(), threat);
                // The hook runs before addThreat, so any change it makes to the threat is part of
                // what gets stored.
                onThreatProcessed(threat);
                boolean addedToMapping = threatManager.addThreat(threat);
                // addThreat is true only when the record was newly stored, so ids that are already
                // stored are not counted as new.
                if (addedToMapping) {
                    // new threat added to mapping
                    newThreats.add(threat);
                    AppLog.logInfo(LogCategory.THREATS, "found new threat: " + threat.getSummary());
                }
            }
            onNewThreats(threatType, newThreats);
        }

        List<Threat> previousThreats = loadPreviousThreats(threatType, forPackage, currentThreatsMap, isFullScan, isDetectedOnServer);
        AppLog.logDebug(LogCategory.THREATS, "Comparing threats (" + threatType + ") new list [" + currentThreats.size() +
                "] to old list [" + previousThreats.size() + "]");

        for (Threat prevThreat : previousThreats) {
            Threat currentThreat = currentThreatsMap.get(prevThreat.getId());
            boolean isPresent = isThreatPresent(prevThreat, currentThreat);
            if (!isPresent) {
                // Missing records are deleted by id and collected for the final notification.
                threatManager.removeThreat(prevThreat.getId());
                removedThreats.add(prevThreat);
                AppLog.logDebug(LogCategory.THREATS, "Threat not exist anymore: " + prevThreat.getId());
            } else {
                if (currentThreat != null) {
                    if (isThreatChanged(prevThreat, currentThreat)) {
                        String id = prevThreat.getId();
                        AppLog.logDebug(LogCategory.THREATS, "Threat is changed, removing old: " + id);
                        // A changed threat is replaced by removing it and then adding it again. It
                        // is listed as changed only when addThreat reports it stored.
                        threatManager.removeThreat(id);
                        onThreatProcessed(currentThreat);
                        boolean addedToMapping = threatManager.addThreat(currentThreat);
                        if (addedToMapping) {
                            // new threat added to mapping
                            changedThreats.add(new Pair<>(prevThreat, currentThreat));
                        }
                    }
                    else if (hasRiskLevelChanged(prevThreat, currentThreat)) {
                        // keep the previous active flag and store the updated threat
                        currentThreat.setActive(prevThreat.isActive());
                        // The earlier active flag is copied first so that an in-place update keeps
                        // it. This path adds to none of the change lists, so on its own it
                        // triggers no onThreatsChanged.
                        threatManager.updateThreat(currentThreat);
                    }
                }
            }
        }

        // notify only if there is a change
        if (newThreats.size() > 0 || changedThreats.size() > 0 || removedThreats.size() > 0) {
            AppLog.logDebug(LogCategory.THREATS, String.format("threat list changed new: [%s], updated: [%s], removed: [%s]",
                    newThreats.size(),
                    changedThreats.size(),
                    removedThreats.size()));
            // Called at most once per run. Each changed entry is a pair of (earlier record,
            // current threat).
            onThreatsChanged(threatType, newThreats, changedThreats, removedThreats);
        } else {
            AppLog.logDebug(LogCategory.THREATS, "no changes in threat list");
        }
    }

    /**
     * Called for each current threat before it is stored, and again for a changed threat before it
     * replaces the old record.
     */
    public abstract void onThreatProcessed(Threat currentThreat);

    /**
     * Receives only the threats that addThreat newly stored in this run; the list may be empty.
     */
    public abstract void onNewThreats(ArtifactType threatType, List<Threat> newThreats);

    /**
     * Update Records.
     * <p>
     * Update records with current threats are add them to the current threats list.
     */
    public synchronized void onApplicationThreats(final List<Threat> currentAppThreats, boolean isFullScan) {
        AppLog.logDebug(LogCategory.THREATS, "onApplicationsResults start, full scan: " + isFullScan);
        // Application results never carry the server flag. A partial scan only reconciles packages
        // named in the list.
        processThreats(currentAppThreats, ArtifactType.APPLICATION, false, isFullScan, null);
    }


    private boolean fileExists(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * Compares two lists by their elements; two null lists are equal.
     */
    protected <T> boolean listsEquivalent(List<T> list1, List<T> list2) {
        if (list1 == null && list2 == null) return true;
        if (list1 == null || list2 == null) return false;
        return CollectionUtils.haveSameElements(list1, list2);
    }

    public abstract void onThreatsChanged(ArtifactType threatType, List<Threat> newThreats, List<Pair<Threat, Threat>> changedThreats, List<Threat> removedThreats);

    /**
     * Extra update test that hasRiskLevelChanged uses when the two risk levels are equal.
     */
    public abstract boolean shouldUpdateThreat(Threat oldThreat, Threat updatedThreat);

    /**
     * Last test in isThreatChanged; true leads to a remove-and-add replacement.
     */
    public abstract boolean hasGroupsChanged(Threat oldThreat, Threat updatedThreat);

}
