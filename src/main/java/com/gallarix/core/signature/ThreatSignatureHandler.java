/*
 * Reconciles newly received threat signatures for applications, APK files and device properties
 * against those held in a MalwareManager store, then passes the outcome to a ResultDispatcher and
 * a notification helper. Each public entry point logs and forwards to processThreats with its own
 * type, flags and analysis mode. processThreats inserts the received threats and loads the stored
 * set to compare against. It then removes stored threats whose app, file or property is gone,
 * replaces those whose signature differs, and queues the threat-off actions of removed or replaced
 * ones. dispatchResults then flushes the store and sends the active threats together with the new
 * and replaced ones; processThreats is synchronized, so two runs on one handler never overlap.
 */
package com.gallarix.core.signature;

import android.content.Context;
import android.util.Pair;

import com.gallarix.core.app_manager.AndroidAppsWrapper;
import com.gallarix.core.app_manager.AppScanner;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.common.utils.INotificationHelperUtil;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.dao.DevicePropertyDao;
import com.gallarix.core.model.DevicePropertyModel;
import com.gallarix.core.policy.enums.ThreatAction;
import com.gallarix.core.policy.enums.ThreatType;
import com.gallarix.core.shared.model.BasicThreatModel;
import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo;
import com.gallarix.core.shared.model.MalwareInfo;
import com.gallarix.core.shared.model.PropertyInfo;
import com.gallarix.core.signature.dispatch.ResultDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses can override onCoreCallIgnored, mergeWithUpdates, notifyAppsInstallationStatus and
 * onUpdatesApplied, which processThreats reaches during or after each run, and they can use the
 * store and utils fields directly.
 */
public class ThreatSignatureHandler implements ThreatHandler {

    private final INotificationHelperUtil notificationHelper;
    /**
     * Holds the known threats: processThreats reads its comparison set from here and writes every
     * insert, update and removal back into it.
     */
    protected final MalwareManager store;
    private final AppScanner appManager;
    protected final Utils utils;
    /**
     * Holds the persisted counter that countMitmProperty reads and rewrites; this happens only
     * inside the synchronized processThreats.
     */
    private final PersistenceManager mitmCounter;
    private final ResultDispatcher resultDispatcher;
    /**
     * Consulted only in PROPERTY runs, to tell whether a locally detected property threat is still
     * reported by the device.
     */
    private final DevicePropertyDao propertyStore;

    public ThreatSignatureHandler(Context context,
                                  MalwareManager store,
                                  DevicePropertyDao propertyStore,
                                  AppScanner appManager,
                                  Utils utils,
                                  PersistenceManager mitmCounter,
                                  ResultDispatcher resultDispatcher,
                                  INotificationHelperUtil notificationHelper) {
        this.store = store;
        this.propertyStore = propertyStore;
        this.appManager = appManager;
        this.utils = utils;
        this.mitmCounter = mitmCounter;
        this.resultDispatcher = resultDispatcher;
        this.notificationHelper = notificationHelper;
    }

    /**
     * Returns true at the first path that exists on disk and false for an empty list;
     * processThreats uses it to decide whether a stored APK threat is still present.
     */
    private boolean anyFileExists(List<String> paths) {
        for (String path : paths) {
            File file = new File(path);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Application results: notify follows fullScan, and fromServer becomes the fastAnalysis flag.
     * Server results (1) are compared only with stored threats that share their package names, and
     * others (0) with every stored application threat. deviceApps goes on to the dispatcher.
     */
    @Override
    public synchronized void notifyThreatsWithApps(List<BasicThreatModel> threats,
                                                   boolean fullScan,
                                                   boolean fromServer,
                                                   AndroidAppsWrapper deviceApps) {

        SdkLogger.info2("onApplicationsResults start, FA: " + fromServer);

        processThreats(threats, ThreatType.APPLICATION, false, fullScan, fromServer ? 1 : 0, null, deviceApps);
    }

    /**
     * Property results: fromServer is passed through, notify is off and fastAnalysis is 0, so
     * every stored property threat for that fromServer value is compared.
     */
    @Override
    public synchronized void dismissThreats(List<BasicThreatModel> threats, boolean fromServer) {

        SdkLogger.info2("onPropertiesResults start");

        processThreats(threats, ThreatType.PROPERTY, fromServer, false, 0, null, null);
    }

    /**
     * APK results: a partial scan gives fastAnalysis 1 and compares only stored threats sharing
     * package names with the list. A full scan gives 0 and checks every stored APK threat,
     * removing those whose files are all gone.
     */
    @Override
    public void notifyThreatsChanged(List<BasicThreatModel> threats, boolean fullScan) {

        SdkLogger.info2("onApkFilesResults start (" + threats.size() + " results, full scan:" + fullScan + ")");
        processThreats(threats, ThreatType.APK, false, false, !fullScan ? 1 : 0, null, null);
    }

    /**
     * processThreats calls this with the newly inserted threats when Utils.isSDKLibrary() is false
     * and the type is APPLICATION or APK; this implementation only logs an error.
     */
    public void onCoreCallIgnored(List<BasicThreatModel> newThreats) {
        SdkLogger.error("THIS METHOD SHOULD NOT CALLED FROM CORE");
    }

    /**
     * For threats whose signature is unchanged, decides whether the stored copy needs refreshing.
     * It checks description, then title (properties only), then risk level, then value (detected
     * attributes only), and returns true at the first difference.
     */
    private boolean hasChanged(BasicThreatModel oldThreat,BasicThreatModel newThreat) {

        boolean changed = stringChanged(oldThreat.getDescription(), newThreat.getDescription());
        if (changed) {
            SdkLogger.info2(String.format("Description has changed from %s to %s", oldThreat.getDescription(), newThreat.getDescription()));
            return true;
        }

        if (oldThreat instanceof PropertyInfo && newThreat instanceof PropertyInfo) {
            String oldTitle = ((PropertyInfo) oldThreat).getTitle();
            String newTitle = ((PropertyInfo) newThreat).getTitle();
            changed = stringChanged(oldTitle, newTitle);
            if (changed) {
                SdkLogger.info2(String.format("Title has changed from %s to %s", oldTitle, newTitle));
                return true;
            }
        }

        changed = stringChanged(oldThreat.getRiskLevel(), newThreat.getRiskLevel());
        if (changed) {
            SdkLogger.info2(String.format("Risk Level has changed from %s to %s", oldThreat.getRiskLevel(), newThreat.getRiskLevel()));
            return true;
        }

        if (oldThreat instanceof DeviceDetectedAttributeInfo && newThreat instanceof DeviceDetectedAttributeInfo) {

            String oldValue = ((DeviceDetectedAttributeInfo) oldThreat).getValue();
            String newValue = ((DeviceDetectedAttributeInfo) newThreat).getValue();
            changed = stringChanged(oldValue, newValue);
            if (changed) {
                SdkLogger.info2(String.format("Value has changed from %s to %s", oldValue, newValue));
                return true;
            }
        }

        return false;
    }

    /**
     * App sync results: notify is on and fastAnalysis is 1, so only stored application threats
     * sharing a package name with the received list are compared.
     */
    @Override
    public synchronized void notifyThreats(List<BasicThreatModel> threats) {

        SdkLogger.info2("onAppsSyncResult start");
        processThreats(threats, ThreatType.APPLICATION, false, true, 1, null, null);
    }

    /**
     * process threats: stores the received threats, compares them with the stored ones and dispatches the results.
     *
     * @param threats  list of threats (property/app/apk)
     * @param type     type of threat
     * @param notify   passed to the result dispatcher
     * @param fastAnalysis if 1, only the stored threats matching the received ones are compared
     * @param id       if not null (and fastAnalysis is not 1), only the stored threats with this id are compared
     * @param deviceApps a wrapper holding the list of device applications, passed to the result dispatcher
     */
    protected synchronized void processThreats(List<BasicThreatModel> threats,
                                               ThreatType type,
                                               boolean fromServer,
                                               boolean notify,
                                               int fastAnalysis,
                                               String id,
                                               AndroidAppsWrapper deviceApps) {

        // Threats inserted for the first time; together with the new side of each updated pair
        // they form the alert list in dispatchResults.
        List<BasicThreatModel> newThreats = new ArrayList<BasicThreatModel>();
        List<Pair<BasicThreatModel, BasicThreatModel>> updatedThreats = new ArrayList<Pair<BasicThreatModel, BasicThreatModel>>();

        // Used only by the onUpdatesApplied hook.
        List<BasicThreatModel> deletedThreats = new ArrayList<BasicThreatModel>();
        // Off actions of stored threats that were removed or replaced; kept as a list, so the same
        // action can appear more than once.
        List<ThreatAction> threatOffActions = new ArrayList<ThreatAction>();
        // Keyed by threat id, so when two received threats share an id, the later one wins in the
        // map, although both pass through insertThreat.
        Map<String, BasicThreatModel> newMaliciousSignatures = new HashMap<String, BasicThreatModel>();
        // ANDed with shouldApprove() once showAlert is on, then handed to
        // notifyAppsInstallationStatus as allowWorkingState.
        boolean allApproved = true;
        boolean isAppOrApk = type.equals(ThreatType.APPLICATION) || type.equals(ThreatType.APK);

        boolean showAlert = false;

        // Gates both the insert loop and the fast-analysis lookup: when it is false and
        // fastAnalysis is 1, oldMalicious stays empty and nothing is removed or replaced.
        boolean receivedNewThreats = j.a.a.a.a.e(threats);

        SdkLogger.verbose2("Processing signatures [", threats.size(), "], type: ", type, ", fromServer:", fromServer);

        if (receivedNewThreats) {
            for (BasicThreatModel threat : threats) {

                // index the received signatures by threat id
                SdkLogger.info2(threat.toLogString());
                newMaliciousSignatures.put(threat.getThreatId(), threat);

                List<ThreatAction> threatOn = threat.getThreatOn();
                List<ThreatAction> threatOff = threat.getThreatOff();

                // A threat whose on and off action lists both pass this check is stored inactive
                // and logged as whitelisted.
                if ((j.a.a.a.a.d(threatOn) && j.a.a.a.a.d(threatOff))) {
                    threat.setActive(false);
                    SdkLogger.verbose2("signature whitelisted:", threat);
                }
                // The boolean from insertThreat decides whether the threat counts as new; only a
                // new threat can turn showAlert on.
                boolean newThreats2 = store.insertThreat(threat);
                if (newThreats2) {
                    newThreats.add(threat);
                }

                // showAlert never turns back off, so once one new threat carries
                // SHOW_MALWARE_ALERT, it and every later threat in this loop, new or not, feed
                // allApproved and countMitmProperty.
                showAlert = showAlert || (newThreats2 && threatOn != null && threatOn.contains(ThreatAction.SHOW_MALWARE_ALERT));

                if (showAlert) {
                    allApproved = (allApproved && threat.shouldApprove());
                    countMitmProperty(threat);
                }
            }

            if (!Utils.isSDKLibrary() && isAppOrApk) {
                onCoreCallIgnored(newThreats);
            }
        }

        // Signatures that existed in the store before processing has started
        List<BasicThreatModel> oldMalicious = new ArrayList<BasicThreatModel>();

        // Filled only in PROPERTY runs, keyed by threat id; the validity check below looks up
        // locally detected property threats here.
        Map<String, DevicePropertyModel> devicePropMap = new HashMap<String, DevicePropertyModel>();

        if (type.equals(ThreatType.PROPERTY)) {
            SdkLogger.verbose2("Loading all props on device");
            // populate list of all device props
            List<DevicePropertyModel> allDeviceProps = propertyStore.getAllProperties();
            for (DevicePropertyModel devicePropertyModel : allDeviceProps) {
                devicePropMap.put(devicePropertyModel.threatId, devicePropertyModel);
            }
        }

        // Chooses the stored threats to compare. Fast analysis narrows them to those sharing
        // package names (apps, APKs) or ids (properties) with the received list. Otherwise it
        // takes every stored threat of the type, or only those with the given id; every call shown
        // passes a null id.
        if (fastAnalysis == 1) {
            if (receivedNewThreats) {
                if (isAppOrApk) {
                    Set<String> packageNames = new HashSet<String>();
                    Collection<BasicThreatModel> signatureValues = newMaliciousSignatures.values();
                    for (BasicThreatModel signature : signatureValues) {
                        // Requires every received APPLICATION or APK threat to be a MalwareInfo;
                        // any other type throws ClassCastException here.
                        packageNames.add(((MalwareInfo)signature).getPackageName());
                    }

                    oldMalicious = store.getThreatsByPackageNames(type, packageNames);
                } else {
                    oldMalicious = store.getThreatsByIds(type, newMaliciousSignatures.keySet(), fromServer);
                }
            }
        } else {
            if (id == null) {
                oldMalicious = store.getThreats(type, fromServer);
            } else {
                oldMalicious = store.getThreatsById(id);
            }
        }

        SdkLogger.verbose2("Comparing signatures (", type, ") new list [", threats.size(), "] " +
                "to old list [", oldMalicious.size(), "]");

        // Let's find which signatures are no longer found on the device.
        for (BasicThreatModel oldMalciousRecord : oldMalicious) {
            // Null when this stored threat was not received in the current run.
            BasicThreatModel newMalciousRecord = newMaliciousSignatures.get(oldMalciousRecord.getThreatId());
            List<ThreatAction> oldThreatsOff = oldMalciousRecord.getThreatOff();
            boolean appValid;

            // appValid holds while an APK threat has any existing path, while an app is still
            // installed and was received again, and while a locally detected property is still
            // reported. Any other threat must be received again. For example, an APK missing from
            // a full-scan list is kept while its file is on disk.
            if (oldMalciousRecord instanceof MalwareInfo) {
                MalwareInfo malwareInfo = (MalwareInfo)oldMalciousRecord;
                if (oldMalciousRecord.getThreatType() == ThreatType.APK) {
                    appValid = anyFileExists(malwareInfo.getPaths());
                } else {
                    appValid = appManager.isAppInstalled(malwareInfo.getPackageName());
                    appValid = appValid && (newMalciousRecord != null);
                }
                SdkLogger.verbose2("App newSig: ", newMalciousRecord != null, " isApproved: ", oldMalciousRecord.isApproved(), ", id:", oldMalciousRecord.getThreatId());
            } else if (oldMalciousRecord.getThreatType().equals(ThreatType.PROPERTY) && !oldMalciousRecord.isDetectedOnServer()) {
                appValid = devicePropMap.containsKey(oldMalciousRecord.getThreatId());
            } else {
                appValid = newMalciousRecord != null;
            }

            // The stored threat's off actions are queued for the dispatcher before the record is
            // removed.
            if (!appValid) {
                if (j.a.a.a.a.e(oldThreatsOff)) {
                    SdkLogger.info2("Adding threat off actions: " + oldThreatsOff);
                    threatOffActions.addAll(oldThreatsOff);
                }

                SdkLogger.info2("Threat not exist anymore, removing: " + oldMalciousRecord.getThreatId());
                store.removeThreat(oldMalciousRecord.getThreatId());
                deletedThreats.add(oldMalciousRecord);
            } else {
                // A valid stored threat that was not received again is left untouched.
                if (newMalciousRecord != null) {
                    // Same signature: only the text fields are refreshed, and the stored active
                    // flag is kept so a threat stored inactive stays inactive. No alert is raised
                    // and no off actions are queued.
                    if (isSameSignature(oldMalciousRecord, newMalciousRecord)) {
                        if (hasChanged(oldMalciousRecord, newMalciousRecord)) {
                            newMalciousRecord.setActive(oldMalciousRecord.isActive());
                            store.updateThreat(newMalciousRecord);
                        }
                    } else {
                        // Different signature: the old record is removed and the received one
                        // inserted in its place, marked inactive under the same check used on
                        // receipt. The pair counts as updated only if insertThreat returns true,
                        // and the old off actions are queued either way.
                        String eventId = oldMalciousRecord.getThreatId();
                        SdkLogger.info2("Signature changed for threat, removing old: " + eventId);

                        store.removeThreat(oldMalciousRecord.getThreatId());

                        List<ThreatAction> threatOn = newMalciousRecord.getThreatOn();
                        if ((j.a.a.a.a.d(threatOn) && j.a.a.a.a.d(newMalciousRecord.getThreatOff()))) {
                            newMalciousRecord.setActive(false);
                        }

                        boolean updated = store.insertThreat(newMalciousRecord);

                        if (updated) {
                            updatedThreats.add(new Pair<BasicThreatModel, BasicThreatModel>(oldMalciousRecord, newMalciousRecord));
                        }

                        // Mirrors the receipt loop: an inserted replacement with
                        // SHOW_MALWARE_ALERT turns showAlert on, and after that every later
                        // replacement also feeds allApproved.
                        boolean newAlert = updated && threatOn != null && threatOn.contains(ThreatAction.SHOW_MALWARE_ALERT);

                        showAlert = showAlert || newAlert;

                        if (showAlert) {
                            allApproved = (allApproved && newMalciousRecord.shouldApprove());
                        }

                        if (j.a.a.a.a.e(oldThreatsOff)) {
                            SdkLogger.info2("Adding threat off actions: " + oldThreatsOff);
                            threatOffActions.addAll(oldThreatsOff);
                        }
                    }
                }
            }
        }

        // Runs only after every store write of this run, because it flushes the store and reads
        // the active threats back from it.
        dispatchResults(newThreats, updatedThreats, allApproved, threatOffActions, notify, deviceApps);

        // Last step of each run; the base hook does nothing.
        onUpdatesApplied(newThreats, updatedThreats, deletedThreats, deviceApps);
    }

    /**
     * Two null lists count as equal and exactly one null list as unequal; only two non-null lists
     * reach the helper comparison.
     */
    private <T> boolean listsEqual(List<T> first, List<T> second) {
        if (first == null && second == null) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        return j.a.a.a.a.c(first, second);
    }

    /**
     * Two values that both pass the helper check count as unchanged, exactly one counts as
     * changed, and only otherwise are they compared with equals.
     */
    private boolean stringChanged(final String str1, final String str2) {
        if (j.a.a.c.c_2.c(str1) && j.a.a.c.c_2.c(str2)) {
            return false;
        }
        if (j.a.a.c.c_2.c(str1) || j.a.a.c.c_2.c(str2)) {
            return true;
        }
        return !str1.equals(str2);
    }

    /**
     * Only PROPERTY threats, cast to PropertyInfo, whose key utils.isMITMProperty accepts raise
     * the counter, by one each. For example, a stored count of 2 and one such threat leave 3.
     */
    private void countMitmProperty(BasicThreatModel threat) {
        if (ThreatType.PROPERTY.equals(threat.getThreatType())) {
            PropertyInfo p = (PropertyInfo) threat;
            if (utils.isMITMProperty(p.getKey())) {
                int numOfMitmCounter = mitmCounter.getMitmCounter();
                numOfMitmCounter += 1;
                mitmCounter.setMitmCounter(numOfMitmCounter);
            }
        }
    }

    /**
     * return true if BOTH are same signatures
     */
    private boolean isSameSignature(BasicThreatModel dbThreat, BasicThreatModel currentThreat) {

        // Compares in order: id, type, on actions, off actions, factors and the server-detection
        // flag. For MalwareInfo it then compares the fast-analysis flag and, for APKs, the paths,
        // and in the SDK library build the group ids; the first difference returns false, and text
        // fields are left to hasChanged.
        try {
            if (!dbThreat.getThreatId().equals(currentThreat.getThreatId())) {
                SdkLogger.warning2(
                    String.format("signature change, different ids [%s] [%s]", dbThreat.getThreatId(), currentThreat.getThreatId())
                );
                return false;
            }

            if (!dbThreat.getThreatType().equals(currentThreat.getThreatType())) {
                SdkLogger.warning2(
                    String.format("signature change, different types [%s] [%s]", dbThreat.getThreatType(), currentThreat.getThreatType())
                );
                return false;
            }

            String loggingInfo = dbThreat.getThreatId();

            if (!listsEqual(dbThreat.getThreatOn(), currentThreat.getThreatOn())) {
                SdkLogger.info2("signature change, threatOn, " + loggingInfo);
                return false;
            }
            if (!listsEqual(dbThreat.getThreatOff(), currentThreat.getThreatOff())) {
                SdkLogger.info2("signature change, threatOff, " + loggingInfo);
                return false;
            }
            if (!listsEqual(dbThreat.getThreatFactors(), currentThreat.getThreatFactors())) {
                SdkLogger.info2("signature change, threat factors, " + loggingInfo);
                return false;
            }
            if (dbThreat.isDetectedOnServer() != currentThreat.isDetectedOnServer()) {
                SdkLogger.warning2("signature change, isDetectedOnServer, " + loggingInfo);
                return false;
            }

            if (dbThreat instanceof MalwareInfo && currentThreat instanceof MalwareInfo) {
                MalwareInfo dbMalwareInfo = (MalwareInfo) dbThreat;
                MalwareInfo newMalwareInfo = (MalwareInfo) currentThreat;
                if (dbMalwareInfo.isDetectedByFastAnalysis() != newMalwareInfo.isDetectedByFastAnalysis()) {
                    SdkLogger.info2("signature change, isDetectedByFastAnalysis, " + loggingInfo);
                    return false;
                }
                if (dbThreat.getThreatType() == ThreatType.APK && currentThreat.getThreatType() == ThreatType.APK) {
                    if (!listsEqual(dbMalwareInfo.getPaths(), newMalwareInfo.getPaths())) {
                        SdkLogger.info2("signature change, path, " + loggingInfo);
                        return false;
                    }
                }
            }

            if (Utils.isSDKLibrary()) {
                // same_sig only if group ids are the same.
                Set<String> dbGroups = dbThreat.getGroups().keySet();
                // The groups are compared by key only, so a change that touches only a group's
                // value keeps the signature the same.
                Set<String> newGroups =  currentThreat.getGroups().keySet();
                if (!j.a.a.a.a.c(dbGroups, newGroups)) {
                    SdkLogger.info2("Groups changed [old=" + dbGroups + ", new=" + newGroups + "]");
                    return false;
                }
            }

            return true;

        } catch (Exception exc) {
            // Any exception, such as a NullPointerException from a null id, type or group map,
            // counts as a changed signature, so processThreats replaces the stored threat.
            SdkLogger.info2("Bad signature comparison", exc);
            return false;
        }
    }

    private void dispatchResults(List<BasicThreatModel> newThreats,
                                 List<Pair<BasicThreatModel, BasicThreatModel>> updatedThreats,
                                 boolean allowWorkingState,
                                 List<ThreatAction> threatOffActions,
                                 boolean notify,
                                 AndroidAppsWrapper deviceApps) {

        // alert only for new threats or updated ones
        List<BasicThreatModel> alertThreats = mergeWithUpdates(newThreats, updatedThreats);
        // The store is flushed before the active threats are read back and sent.
        store.flush();

        // The dispatcher receives every active stored threat, not only those from this run, plus
        // the alert list and the queued off actions.
        List<BasicThreatModel> activeThreats = store.getActiveThreats(true);
        resultDispatcher.dispatch(activeThreats, notify, deviceApps, alertThreats, threatOffActions);

        // allowWorkingState carries allApproved from processThreats.
        notifyAppsInstallationStatus(allowWorkingState, threatOffActions, alertThreats);
    }

    /**
     * Lists the new threats first, then the new side of each updated pair in order; the old side
     * is dropped. For example, 2 new threats and 1 replacement give a 3-element list.
     */
    protected List<BasicThreatModel> mergeWithUpdates(List<BasicThreatModel> newThreats, List<Pair<BasicThreatModel, BasicThreatModel>> updatedThreats) {

        List<BasicThreatModel> alertThreats = new ArrayList<BasicThreatModel>(newThreats);

        for (Pair<BasicThreatModel, BasicThreatModel> updatedThreat : updatedThreats) {
            alertThreats.add(updatedThreat.second);
        }
        return alertThreats;
    }

    /**
     * This implementation ignores its arguments and only asks the notification helper to send the
     * installation status.
     */
    public void notifyAppsInstallationStatus(boolean allowWorkingState,
                                             List<ThreatAction> threatOffActions,
                                             List<BasicThreatModel> threats) {

        notificationHelper.sendAppsInstallationStatus();
    }

    /**
     * Empty hook, called at the end of every processThreats run with the new, replaced and removed
     * threats and the device apps.
     */
    public void onUpdatesApplied(List<BasicThreatModel> newThreats,
                                 List<Pair<BasicThreatModel, BasicThreatModel>> updatedThreats,
                                 List<BasicThreatModel> deletedThreats,
                                 AndroidAppsWrapper deviceApps) {
    }
}
