/*
 * Runs the configured root checks on a device, folds their results into a persisted detection
 * state, and appends the outcome as DeviceProperty entries to a list the caller passes in.
 * runRootDetection first prepares the stored state: per-device reset lists, then resets caused by
 * configuration changes. It then runs the unofficial-ROM check and hands each enabled probe to the
 * IRootDetection instance, which records into one shared RootStatus. That status and the mount
 * check drive updateRootDetectionState, whose result becomes properties and a JSON extra-data
 * string, which are then saved to PersistenceManager and logged as a ROOT_DETECTION event. A
 * rooted state stays rooted until a reset path sets it back to Normal.
 */
package com.gallarix.core.rootdetection;

import android.os.Build;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.gallarix.core.common.consts.PropertiesConsts;
import com.gallarix.core.common.utils.IRootDetection;
import com.gallarix.core.common.utils.Preconditions;
import com.gallarix.core.common.utils.RootDetectionState;
import com.gallarix.core.common.utils.RootStatus;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.model.Detections;
import com.gallarix.core.model.RootDetectionCause;
import com.gallarix.core.server.LocalServerService;
import com.gallarix.core.shared.model.DeviceProperty;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Pattern;

public class RootDetectionChecker {

    /**
     * Used only to log the final ROOT_DETECTION event once a run has finished.
     */
    private final LocalServerService serverService;
    private final PersistenceManager settings;
    private final Pattern mountInfoPattern;

    public RootDetectionChecker(PersistenceManager settings, LocalServerService serverService) {
        this.settings = settings;
        this.serverService = serverService;
        // Matches a mountinfo line where a path made only of letters is mounted rw with noatime or
        // relatime, and whose part after "- " is ext4 on /dev/block/loop plus exactly one digit
        // with rw,seclabel,data=ordered. For example, loop3 can match but loop12 cannot, because "
        // rw," must follow the single digit. find() is used, so the match may start anywhere in
        // the line.
        mountInfoPattern = Pattern.compile("/[a-zA-Z]+ rw,(no|rel)atime.*?- ext4 /dev/block/loop[0-9] rw," +
                "seclabel,data=ordered");
    }

    /**
     * Every path that returns normally stores the flag through setHasUnofficialRom and appends
     * exactly one AndroidUnofficialRom property.
     */
    private void checkUnofficialRom(List<DeviceProperty> deviceProperties, IRootDetection iRootDetection) {

        // With the feature off, the stored flag is cleared and the property is reported as boolean
        // false with no extra data. This keeps an earlier positive result from being reported
        // again.
        if (!settings.isSettingEnabled(PersistenceManager.BooleanSettingKey.UNOFFICIAL_ROM_DETECTION_ENABLED)) {
            SdkLogger.info("unofficialRomCheck id flag OFF");
            settings.setHasUnofficialRom(false);
            deviceProperties.add(new DeviceProperty(PropertiesConsts.RootDetectionProperties.AndroidUnofficialRom.name(), false, null));
            return;
        }

        SdkLogger.verbose("unofficialRomCheck");
        String extraInfo = null;
        // result is kept as a String because the same value is both parsed into the stored flag
        // and reported as the property value.
        String result = "true";

        List<String> romList = settings.getUnofficialRomList();
        List<String> packageList = settings.getUnofficialRomPackageList();

        // if both are empty the result is false
        if (j.a.a.a.a.d(romList) && j.a.a.a.a.d(packageList)) {
            SdkLogger.warning("unofficialRomCheck: there are no roms to check");
            result = "false";
        } else {
            try {
                // If this call throws, extraInfo stays null and the check below decides the result
                // from that null.
                extraInfo = iRootDetection.runUnofficialRomCheck(romList, packageList);
            } catch (Exception e) {
                SdkLogger.errorWithCause("unofficialRomCheck: failed to run UnofficialRomCheck", e);
                result = "false";
            }

            // The outcome depends only on the returned extraInfo, and that text is attached to the
            // property as its extra data.
            if (j.a.a.c.c_2.d(extraInfo)) {
                SdkLogger.info("unofficialRomCheck: Found Unofficial Rom");
                result = "true";
            } else {
                result = "false";
            }
        }

        // Boolean.valueOf is true only for "true", ignoring case, so the stored flag always agrees
        // with the reported string.
        settings.setHasUnofficialRom(Boolean.valueOf(result));
        deviceProperties.add(new DeviceProperty(PropertiesConsts.RootDetectionProperties.AndroidUnofficialRom.name(), result, extraInfo));
    }

    /**
     * A one-time reset for each device. It runs only while the reset-done flag is unset and only
     * if the stored reset-id list contains this device's id. It then clears the dm-verity keys,
     * which also forces the state to Normal, and sets the flag so it never repeats. Errors are
     * logged and swallowed so that detection can continue.
     */
    private void resetDmVerityRootState() {
        try {
            if (!settings.isDmVerityRootStateWasReset()) {
                List<String> resetIds = settings.getResetRootDmVerityIds();
                String deviceId = settings.getDeviceId();
                if (j.a.a.a.a.e(resetIds)
                        && j.a.a.c.c_2.d(deviceId)
                        && resetIds.contains(deviceId)) {
                    SdkLogger.info("We found out that we need to reset our dm verity root state. device id: " + deviceId);
                    clearDmVerityState();
                    settings.setDmVerityRootStateWasReset(true);
                }
            }
        } catch (Exception e) {
            SdkLogger.errorWithCause("Failed to checkRootStatusReset", e);
        }
    }

    private String readMountInfo() throws IOException {
        // The grep inside the shell keeps only mountinfo lines that mention /system.
        String[] cmd = {"sh", "-c", "cat /proc/self/mountinfo | grep /system"};
        Process process = Runtime.getRuntime().exec(cmd);
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));

        try {
            // Only the first /system line is returned, or null when grep printed nothing.
            String line = reader.readLine();
            SdkLogger.verbose("readMountInfo:", line);

            return line;
        } finally {
            // The process is destroyed and the reader closed on both normal return and exception.
            process.destroy();
            reader.close();
        }
    }

    /**
     * Besides removing the raw dm-verity and verity-mode keys, this sets the detection state to
     * Normal. Calling it therefore also clears any rooted state, not just the dm-verity part.
     */
    private void clearDmVerityState() {
        settings.remove("dm_verity_changed");
        settings.remove("dm_verity_pervious_status");
        settings.remove("dm_verity_on");

        settings.remove("veritymode_last_check_time_millis");
        settings.remove("android_version_in_veritymode_last_check");
        settings.remove("veritymode_last_value");
        settings.remove("veritymode_skip_prop");
        settings.setRootDetectionState(RootDetectionState.Normal.name());
    }

    /**
     * Running the different root detections that the SDK supports
     */
    public void runRootDetection(List<DeviceProperty> deviceProperties, IRootDetection iRootDetection) {
        try {
            // This one RootDetectionCause object is changed by prepareRootState and
            // updateRootDetectionState and then persisted by saveDetectionState, so it is read
            // once and passed through.
            RootDetectionCause rootDetectionCause = settings.getRootDetectionCause();
            Detections.DetectionsAndroid.Root rootConf = settings.getAndroidRootDetections();
            // Reset dm verity and/or the root state before running any checks
            prepareRootState(rootConf, rootDetectionCause);

            // The unofficial-ROM check runs, and adds its property, even when root detection is
            // disabled.
            checkUnofficialRom(deviceProperties, iRootDetection);

            // When disabled, no root properties are added and no event is logged.
            // checkConfigurationChange has already reset any non-Normal state for this case.
            if (!rootConf.isEnabled()) {
                SdkLogger.warning("Root detection is disabled by configuration");
                return;
            }

            SdkLogger.info("Running RootDetection");

            // Every probe below writes into this single RootStatus; the new state, the reported
            // properties and the saved flags are all derived from it.
            RootStatus rootStatus = createRootStatus();

            if (rootConf.getSuFileFound()) {
                iRootDetection.runSuCheck(rootStatus, deviceProperties);
            }

            if (rootConf.shouldDetectMagiskHide() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iRootDetection.runMagiskHideCheck(rootStatus);
            }

            // Below API 17 only the su probe can have run, since the Magisk-hide probe needs API
            // 21. The method returns before the state is updated, saved or logged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                SdkLogger.info(String.format("API level lower that 17 (current: %s) no advanced detection",
                        Build.VERSION.SDK_INT));
                return;
            }

            // Turning off advanced detection likewise skips the state update, saving and the
            // event.
            if (!settings.shouldDetectRootAdvanced()) {
                SdkLogger.info("Root Advanced Detection is turned off!");
                return;
            }

            // Returns either the stored /system baseline line or "failed". It is independent of
            // the pattern-based checkMountMatch below.
            String mountInfo = getMountInfo();
            // The string returned here is later attached to the SUFileFound and DMVerityDisabled
            // properties and added as "suFile" in the extra-data JSON.
            String rootProperties = iRootDetection.iterateSuProperties(rootStatus, deviceProperties);

            boolean mountMatch = false;
            // checkMountMatch also returns true when an earlier run stored a mount change. Once a
            // match is seen, mountMatch stays true on later runs until the stored flag is reset.
            if (rootConf.getMountChange() && checkMountMatch()) {
                SdkLogger.info("Detected Root - on mount check (SUPartitionAdded)");
                mountMatch = true;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iRootDetection.runDmCheck(rootStatus);
            } else {
                SdkLogger.info("Not checking dm-verity: android version is less than 5.0");
            }

            if (rootConf.getPartitionRWPermission()) {
                iRootDetection.runRwCheck(rootStatus);
            }

            if (rootConf.getUnixSocketOpened()) {
                iRootDetection.runSocketCheck(rootStatus);
            }

            if (rootConf.getSystemProperty()) {
                iRootDetection.runPropertyCheck(rootStatus);
            }

            // Runs only after every enabled probe has filled rootStatus.
            iRootDetection.runStatistics(rootStatus);
            // Must run before saveDetectionState, because it fills the cause fields that
            // saveDetectionState persists.
            c.g.l.d_2<Boolean, Boolean> detectionStateResult = updateRootDetectionState(rootDetectionCause, rootStatus, mountMatch);

            addDeviceProperties(deviceProperties, detectionStateResult, rootStatus, rootProperties,
                    mountMatch, mountInfo);
            saveDetectionState(rootStatus, mountMatch, rootDetectionCause);
            // Logs the state that updateRootDetectionState has just written.
            serverService.logEvent("ROOT_DETECTION", settings.getRootDetectionState().name());
        } catch (Exception e) {
            SdkLogger.errorWithCause("Failed to run root detection", e);
        } catch (IncompatibleClassChangeError e) {
            SdkLogger.errorWithCause("ERROR in root detection", e);
        }
    }

    /**
     * Package-private and non-final, so a subclass in this package can supply a different
     * RootStatus.
     */
    RootStatus createRootStatus() {
        return new RootStatus();
    }

    public String getMountInfo() {
        String mountInfoBaseLine = null;
        // Once a "mount_info" file exists, its stored text is returned and /proc is not read
        // again, so the first recorded line acts as a fixed baseline.
        if (hasMountInfoBaseline()) {
            SdkLogger.info("Mount info base line exists. Exiting");
            try {
                mountInfoBaseLine = settings.readFileText("mount_info");
                return (mountInfoBaseLine != null) ? mountInfoBaseLine : "failed";
            } catch (Exception e) {
                SdkLogger.errorWithCause("Could not read mount info content", e);
                return "failed";
            }
        }

        try {
            mountInfoBaseLine = readMountInfo();
            SdkLogger.info("Mount info file contains the following line: " + mountInfoBaseLine);
            // Only a line that passes this check is written, so a run that read nothing leaves no
            // baseline and the next run reads again.
            if (j.a.a.c.c_2.d(mountInfoBaseLine)) {
                settings.writeFile("mount_info", mountInfoBaseLine);
            }
            // A null line or any failure gives "failed", so this method never returns null.
            return (mountInfoBaseLine != null) ? mountInfoBaseLine : "failed";
        } catch (Exception e) {
            SdkLogger.errorWithCause("Could not save mountinfo data", e);
            return "failed";
        }
    }

    /**
     * Works like the dm-verity reset but uses its own id list and done flag, and resets every root
     * flag and the whole cause instead of the dm-verity keys alone.
     */
    private void resetRootStateIfNeeded(RootDetectionCause rootDetectionCause) {
        try {
            if (!settings.isRootStateWasReset()) {
                List<String> resetIds = settings.getResetRootStateIds();
                String deviceId = settings.getDeviceId();
                if (j.a.a.a.a.e(resetIds)
                        && j.a.a.c.c_2.d(deviceId)
                        && resetIds.contains(deviceId)) {
                    SdkLogger.info("We found out that we need to reset our root state. device id: " + deviceId);
                    resetRootState(rootDetectionCause);
                    settings.setRootStateWasReset(true);
                }
            }
        } catch (Exception e) {
            SdkLogger.errorWithCause("Failed to checkRootStatusReset", e);
        }
    }

    /**
     * Acts only when the stored state is not Normal. A check's reset is chosen when that check is
     * now off in configuration and the stored cause records it as a contributor. For example, a
     * cause with dmVerityChange true and configuration getDmVerityChange false makes
     * shouldResetDmVerityChange true. resetRootStateFlags then sets the state to Normal and resets
     * the whole cause, although only the selected stored flags are cleared.
     */
    void checkConfigurationChange(final Detections.DetectionsAndroid.Root rootConf, final RootDetectionCause rootDetectionCause) {
        if (settings.getRootDetectionState() == RootDetectionState.Normal) {
            return;
        }

        if (!rootConf.isEnabled()) {
            SdkLogger.info("Root detection is disabled by configuration. Reset everything.");
            resetRootState(rootDetectionCause);
            return;
        }

        boolean shouldResetSuFileFound = !rootConf.getSuFileFound()
                && rootDetectionCause.getSuFileFound();
        boolean shouldResetDmVerityChange = !rootConf.getDmVerityChange()
                && rootDetectionCause.getDmVerityChange();
        boolean shouldResetPartitionRWPermission = !rootConf.getPartitionRWPermission()
                && rootDetectionCause.getPartitionRWPermission();
        boolean shouldResetUnixSocketOpened = !rootConf.getUnixSocketOpened()
                && rootDetectionCause.getUnixSocketOpened();
        boolean shouldResetSystemProperty = !rootConf.getSystemProperty()
                && rootDetectionCause.getSystemProperty();
        boolean shouldResetMountChange = !rootConf.getMountChange()
                && rootDetectionCause.getMountChange();
        boolean shouldResetMagiskHide = !rootConf.shouldDetectMagiskHide()
                && rootDetectionCause.isMagiskHide();

        boolean shouldResetRootStatus = shouldResetSuFileFound ||
                shouldResetDmVerityChange ||
                shouldResetPartitionRWPermission ||
                shouldResetUnixSocketOpened ||
                shouldResetSystemProperty ||
                shouldResetMountChange ||
                shouldResetMagiskHide;

        String message = String.format("Configuration changed, %sneed to reset the state (conf=%s, state=%s)",
                (shouldResetRootStatus ? "" : "no "), rootConf.toString(), rootDetectionCause.toString());
        SdkLogger.info(message);

        if (shouldResetRootStatus) {
            resetRootStateFlags(rootDetectionCause,
                    shouldResetSuFileFound,
                    shouldResetDmVerityChange,
                    shouldResetPartitionRWPermission,
                    shouldResetUnixSocketOpened,
                    shouldResetSystemProperty,
                    shouldResetMountChange,
                    shouldResetMagiskHide
            );
        }
    }

    /**
     * A state machine over the stored state, returning two flags built from rootedResult and
     * rootedNonCommunity; no branch sets both. Example: stored Normal, no su file and a mount
     * match lead to RootedNonCommunity, with cause.mountChange true, rootedResult false and
     * rootedNonCommunity true.
     */
    private c.g.l.d_2<Boolean, Boolean> updateRootDetectionState(RootDetectionCause rootDetectionCause, RootStatus rootStatus, boolean suPartitionWasAdded) {
        RootDetectionState newRootDetectionState;
        RootDetectionState rootDetectionState = settings.getRootDetectionState();
        boolean rootedResult = false;
        boolean rootedNonCommunity = false;

        // RootedNonCommunity is kept whatever this run finds; only a reset path returns it to
        // Normal.
        if (RootDetectionState.RootedNonCommunity.equals(rootDetectionState)) {
            SdkLogger.info("current state is rooted non community it will always remain RootedNonCommunity");
            newRootDetectionState = rootDetectionState;
            rootedNonCommunity = true;
        } else if (RootDetectionState.RootedCommunity.equals(rootDetectionState)) {
            // When the su file disappears from a RootedCommunity device, the device moves to
            // RootedNonCommunity and stays flagged as rooted. The cause fields are not updated in
            // this case.
            if (!rootStatus.hasSuFile()) {
                SdkLogger.info("su file is missing, state becomes RootedNonCommunity");
                newRootDetectionState = RootDetectionState.RootedNonCommunity;
                rootedNonCommunity = true;
            } else {
                SdkLogger.info("su file exists, state remains RootedCommunity");
                newRootDetectionState = rootDetectionState;
                rootedResult = true;
            }
        } else {
            // Reached for any stored state other than the two rooted ones.
            if (!rootStatus.hasSuFile()) {
                if (!rootStatus.oneOfTheRootedNonCommunityDetectionsIsPositive() && !suPartitionWasAdded) {
                    SdkLogger.info("state is Normal");
                    newRootDetectionState = RootDetectionState.Normal;
                } else {
                    SdkLogger.info("su file is missing, state becomes RootedNonCommunity");
                    newRootDetectionState = RootDetectionState.RootedNonCommunity;
                    rootedNonCommunity = true;
                    // Cause fields are overwritten with this run's values, including false ones.
                    rootDetectionCause.setDmVerityChange(rootStatus.isDmVerityChanged());
                    rootDetectionCause.setPartitionRWPermission(rootStatus.hasRwPermission());
                    rootDetectionCause.setUnixSocketOpened(rootStatus.hasUnixSocketOpened());
                    rootDetectionCause.setSystemProperty(rootStatus.isSystemProperty());
                    rootDetectionCause.setMountChange(suPartitionWasAdded);
                    rootDetectionCause.setMagiskHide(rootStatus.magiskHideSucceededAndDetected());
                }
            } else {
                SdkLogger.info("su file found, state becomes RootedCommunity");
                newRootDetectionState = RootDetectionState.RootedCommunity;
                rootedResult = true;
                rootDetectionCause.setSuFileFound(true);
            }
        }

        // Written before returning, so the event logged by runRootDetection reports this new
        // state.
        settings.setRootDetectionState(newRootDetectionState.name());

        return c.g.l.d_2.a(rootedResult, rootedNonCommunity);
    }

    boolean checkMountMatch() {
        boolean suPartitionPreviouslyFound = false;
        boolean foundRoot = false;
        BufferedReader reader = null;
        Process process = null;
        try {
            suPartitionPreviouslyFound = settings.isRootMountedChanged();
            // Unlike readMountInfo, this reads every mountinfo line, with no grep.
            process = Runtime.getRuntime().exec("cat /proc/self/mountinfo");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));

            String line;
            do {
                line = reader.readLine();
                if (line == null) {
                    // Reaching the end without a match returns the mount-change flag stored by the
                    // previous run. The finally block still closes the reader and destroys the
                    // process.
                    return suPartitionPreviouslyFound;
                }
                SdkLogger.verbose("Mount file line content:", line);
            } while (!mountInfoPattern.matcher(line).find());
            foundRoot = true;
        } catch (Exception e) {
            // On failure foundRoot stays false, so the result falls back to the stored flag read
            // before the failure, or false if reading the flag itself failed.
            SdkLogger.errorWithCause("Could not check mount match", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        if (foundRoot) {
            SdkLogger.info("Found mount match. Reporting device as rooted!");
            suPartitionPreviouslyFound = true;
        }
        return suPartitionPreviouslyFound;
    }

    /**
     * Appends thirteen properties. ROOTED and RootedNonCommunity carry the same extra-data JSON,
     * and DMVerityDisabled is the inverse of isDmVerityOn.
     */
    private void addDeviceProperties(List<DeviceProperty> deviceProperties, c.g.l.d_2<Boolean, Boolean> detectionStateResult,
                                     RootStatus rootStatus, String suPartitionProperty, boolean suPartitionWasAdded, String mountInfo) {
        // calculate our property values
        boolean isRooted = Preconditions.checkNotNull(detectionStateResult.a, "first");
        boolean isRootedNonCommunity = Preconditions.checkNotNull(detectionStateResult.b, "second");
        String extraData = buildExtraData(suPartitionWasAdded, rootStatus, suPartitionProperty);
        SdkLogger.info("Extra data contains: " + extraData);
        // report on properties
        deviceProperties.add(new DeviceProperty("ROOTED", isRooted, extraData));
        deviceProperties.add(new DeviceProperty(PropertiesConsts.RootDetectionProperties.RootedNonCommunity.name(), isRootedNonCommunity, extraData));
        deviceProperties.add(new DeviceProperty(PropertiesConsts.RootDetectionProperties.SUFileFound.name(), rootStatus.hasSuFile(), suPartitionProperty));
        deviceProperties.add(new DeviceProperty(PropertiesConsts.RootDetectionProperties.PartitionWritable.name(), rootStatus.hasRwPermission(), null));
        deviceProperties.add(new DeviceProperty(PropertiesConsts.RootDetectionProperties.SUPartitionAdded.name(), suPartitionWasAdded, null));
        deviceProperties.add(new DeviceProperty(PropertiesConsts.RootDetectionProperties.DMVerityChanged.name(), rootStatus.isDmVerityChanged(), null));
        deviceProperties.add(new DeviceProperty(PropertiesConsts.RootDetectionProperties.DMVerityDisabled.name(), !rootStatus.isDmVerityOn(), suPartitionProperty));
        deviceProperties.add(new DeviceProperty(PropertiesConsts.RootDetectionProperties.UnixSocketOpened.name(), rootStatus.hasUnixSocketOpened(), null));
        deviceProperties.add(new DeviceProperty(PropertiesConsts.RootDetectionProperties.SystemRootProperties.name(), rootStatus.isSystemProperty(), null));
        deviceProperties.add(new DeviceProperty(PropertiesConsts.RootDetectionProperties.MountInfo.name(), mountInfo, null));
        deviceProperties.add(new DeviceProperty(PropertiesConsts.RootDetectionProperties.MagiskInstalled.name(), rootStatus.isMagiskInstalled, null));
        deviceProperties.add(new DeviceProperty(PropertiesConsts.RootDetectionProperties.Ports.name(), rootStatus.ports, null));
        deviceProperties.add(new DeviceProperty(PropertiesConsts.RootDetectionProperties.MagiskHideDetected.name(), rootStatus.magiskHideSucceededAndDetected(), null));
    }

    /**
     * Persists this run's flags for the next run. setRootMountedChanged feeds the fallback in
     * checkMountMatch, and setSuFileFound is what buildExtraData reads next time as suFileRemoved.
     */
    private void saveDetectionState(RootStatus rootStatus, boolean suPartitionWasAdded, RootDetectionCause rootDetectionCause) {
        settings.setDMVeritiyChanged(rootStatus.isDmVerityChanged());
        settings.setDmVerityOn(rootStatus.isDmVerityOn());
        settings.setRWPartitionExists(rootStatus.hasRwPermission());
        settings.setRootMountedChanged(suPartitionWasAdded);
        settings.setUnixSocketOpened(rootStatus.hasUnixSocketOpened());
        settings.setCompromiseProperty(rootStatus.isSystemProperty());
        settings.setSuFileFound(rootStatus.hasSuFile());
        settings.setRootDetectionCause(rootDetectionCause);
        settings.setMagiskHideDetected(rootStatus.magiskHideSucceededAndDetected());
    }

    /**
     * Order matters: the two device-id resets may already set the state to Normal, in which case
     * checkConfigurationChange returns at once.
     */
    private void prepareRootState(Detections.DetectionsAndroid.Root rootConf, RootDetectionCause rootDetectionCause) {
        resetDmVerityRootState();
        resetRootStateIfNeeded(rootDetectionCause);
        checkConfigurationChange(rootConf, rootDetectionCause);
    }

    void resetRootState(RootDetectionCause rootDetectionCause) {
        // All seven flags are true, so every stored per-check value is cleared.
        resetRootStateFlags(rootDetectionCause, true, true, true, true, true, true,true);
    }

    void resetRootStateFlags(RootDetectionCause rootDetectionCause,
                             boolean resetSuFileFound,
                             boolean resetDmVerityChange,
                             boolean resetPartitionRWPermission,
                             boolean resetUnixSocketOpened,
                             boolean resetSystemProperty,
                             boolean resetMountChange,
                             boolean resetMagiskHide) {
        // The state becomes Normal and the whole cause is reset whichever flags are true; the
        // booleans only choose which stored per-check values are cleared.
        settings.setRootDetectionState(RootDetectionState.Normal.name());
        rootDetectionCause.reset();

        settings.setRootDetectionCause(rootDetectionCause);

        if (resetSuFileFound) {
            settings.setSuFileFound(false);
        }
        if (resetDmVerityChange) {
            clearDmVerityState();
        }

        if (resetPartitionRWPermission) {
            settings.setRWPartitionExists(false);
        }

        if (resetUnixSocketOpened) {
            settings.setUnixSocketOpened(false);
        }

        if (resetSystemProperty) {
            settings.setCompromiseProperty(false);
        }
        if (resetMountChange) {
            settings.setRootMountedChanged(false);
        }
        if (resetMagiskHide){
            settings.setMagiskHideDetected(false);
        }
    }

    /**
     * Builds a JSON string. Example: no su file, writable partition, nothing else. rootedTypes is
     * ["rootedRWSystem","suFileNotFound"], SUFileFound is false, suFileRemoved takes the stored
     * flag, and PartitionWritable is true, plus rwPermissionOutput when that output passes its
     * check.
     */
    private String buildExtraData(boolean suPartitionAdded,
                                  RootStatus status,
                                  String suPartitionProperty) {
        JsonObject json = new JsonObject();
        JsonArray array = new JsonArray();

        if (suPartitionAdded) {
            array.add(new JsonPrimitive("rootedMountChange"));
        }
        if (status.isDmVerityChanged()) {
            array.add(new JsonPrimitive("rootedDMVerify"));
        }
        if (status.hasRwPermission()) {
            array.add(new JsonPrimitive("rootedRWSystem"));
        }
        if (status.hasUnixSocketOpened()) {
            array.add(new JsonPrimitive("rootedSocket"));
        }
        if (status.hasSuFile()) {
            array.add(new JsonPrimitive("suFileFound"));
        } else {
            array.add(new JsonPrimitive("suFileNotFound"));
        }
        json.add("rootedTypes", array);

        json.addProperty(PropertiesConsts.RootDetectionProperties.SUFileFound.name(), status.hasSuFile());
        if (status.hasSuFile()) {
            if (j.a.a.c.c_2.d(suPartitionProperty)) {
                json.addProperty("suFile", suPartitionProperty);
            }
            if (j.a.a.c.c_2.d(status.suFileDetection)) {
                json.addProperty("suFileDetection", status.suFileDetection);
            }
            if (j.a.a.c.c_2.d(status.suFileOutput)) {
                json.addProperty("suFileOutput", status.suFileOutput);
            }
        } else {
            // This runs before saveDetectionState overwrites the stored flag. True therefore means
            // an earlier run saw the su file and this run did not.
            json.addProperty("suFileRemoved", settings.isSuFileFound());
        }

        boolean hasRwPermission = status.hasRwPermission();
        json.addProperty(PropertiesConsts.RootDetectionProperties.PartitionWritable.name(), hasRwPermission);
        if (hasRwPermission && j.a.a.c.c_2.d(status.rwPermissionOutput)) {
            json.addProperty("rwPermissionOutput", status.rwPermissionOutput);
        }

        json.addProperty(PropertiesConsts.RootDetectionProperties.DMVerityChanged.name(), status.isDmVerityChanged());
        json.addProperty(PropertiesConsts.RootDetectionProperties.SUPartitionAdded.name(), suPartitionAdded);
        json.addProperty(PropertiesConsts.RootDetectionProperties.UnixSocketOpened.name(), status.hasUnixSocketOpened());
        json.addProperty(PropertiesConsts.RootDetectionProperties.MagiskHideDetected.name(), status.magiskHideSucceededAndDetected());

        boolean isSystemProperty = status.isSystemProperty();
        json.addProperty(PropertiesConsts.RootDetectionProperties.SystemRootProperties.name(), isSystemProperty);
        if (isSystemProperty) {
            if (j.a.a.c.c_2.d(status.systemPropertyDetection)) {
                json.addProperty("systemPropertyDetection", status.systemPropertyDetection);
            }
            if (j.a.a.c.c_2.d(status.systemPropertyOutput)) {
                json.addProperty("systemPropertyOutput", status.systemPropertyOutput);
            }
        }
        json.addProperty(PropertiesConsts.RootDetectionProperties.MagiskHideDetected.name(), status.magiskHideSucceededAndDetected());

        // The description is added only when it passes the same check used for the other optional
        // text fields.
        String magiskHideDetectionDescription = status.getMagiskHideDetectionDescription();
        if (j.a.a.c.c_2.d(magiskHideDetectionDescription)){
            json.addProperty("magiskHideDescription", magiskHideDetectionDescription);
        }
        return json.toString();
    }

    /**
     * Only checks that the baseline file exists, not what it contains.
     */
    private boolean hasMountInfoBaseline() {
        return settings.isFileExists("mount_info");
    }
}
