/*
 * Runs one pass of root checks and appends the findings as PropertyRecord entries to a list the
 * caller passes in. runDetection first loads the saved RootDetectionCause and clears stale state.
 * It then runs the unofficial ROM check and, if the configuration allows, has the RootChecker set
 * flags on one shared RedirectFlags; a scan of mountinfo against a regex is added to those flags.
 * resolveRootState folds the flags into a RootStatus kept in RootStateStore, while the per-flag
 * booleans, the cause JSON and a mount_info baseline file live in SecurityConfigStore. Each run
 * therefore depends on what earlier runs saved.
 */
package rootdetection;

import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.gallarix.common.connection.RedirectFlags;
import com.gallarix.common.connection.RootChecker;
import com.gallarix.common.result.DetectionResult;
import com.gallarix.core.device.properties.model.PropertyRecord;
import com.gallarix.core.gson.GsonHelper;
import com.gallarix.detection.RootIndicator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.IOUtils;

import config.Detections.DetectionsAndroid.RootDetectionConfig;
import detection.RootDetectionCause;

import device.DeviceInfoProvider;

import logging.Logger;

import app.events.SecurityConfigStore;

import app.env.RootStatus;

import org.apache.commons.lang3.StringUtils;

import app.conversion.Preconditions;

/**
 * The only state is the compiled pattern and the injected stores; everything that must outlive a
 * run goes through settings or rootState.
 */
public class RootDetector
{
    private final SecurityConfigStore settings;
    private final DeviceInfoProvider deviceInfo;
    /**
     * Holds the RootStatus between runs; resolveRootState, resetDmVerityState and resetRootState
     * write it, and resetOnConfigChange reads it.
     */
    private final RootStateStore rootState;
    private final GsonHelper gson;
    private final Pattern mountPattern;

    public RootDetector(SecurityConfigStore settings, DeviceInfoProvider deviceInfo, RootStateStore rootState, GsonHelper gson)
    {
        this.settings = settings;
        this.deviceInfo = deviceInfo;
        this.rootState = rootState;
        this.gson = gson;

        // Matches a mountinfo line with a letters-only mount point mounted rw with noatime or
        // relatime, whose filesystem after the "-" separator is ext4 on /dev/block/loopN with
        // rw,seclabel,data=ordered. For example "/system rw,relatime ... - ext4 /dev/block/loop0
        // rw,seclabel,data=ordered" matches, but loop12 does not, because exactly one digit must
        // be followed by " rw".
        mountPattern = Pattern.compile("/[a-zA-Z]+ rw,(no|rel)atime.*?- ext4 /dev/block/loop[0-9] rw,seclabel,data=ordered");
    }

    /**
     * A small state machine. RootedNonCommunity is kept once reached, and RootedCommunity stays
     * only while isBlocked is still set, otherwise dropping to RootedNonCommunity. From any other
     * state, isBlocked leads to RootedCommunity, any other flag or a mount match leads to
     * RootedNonCommunity, and otherwise the state is Normal. The returned pair is (rooted,
     * rootedNonCommunity), and each branch sets at most one of them. Example: state Normal,
     * isBlocked false, isPending true gives partitionWritable true in the cause, state
     * RootedNonCommunity, and the result (false, true).
     */
    private Pair<Boolean, Boolean> resolveRootState(RootDetectionCause rootDetectionCause, RedirectFlags jniResult, boolean mountMatched)
    {
        boolean rooted = false;
        boolean rootedNonCommunity = false;
        RootStatus currentState = rootState.getRootState();
        if (RootStatus.RootedNonCommunity.equals(currentState))
        {
            Logger.debug("current state is rooted non community it will always remain RootedNonCommunity");
            rootedNonCommunity = true;
        }
        else if (RootStatus.RootedCommunity.equals(currentState))
        {
            if (jniResult.isBlocked())
            {
                Logger.debug("su file exists, state remains RootedCommunity");
                rooted = true;
            }
            else
            {
                Logger.debug("su file is missing, state becomes RootedNonCommunity");
                currentState = RootStatus.RootedNonCommunity;
                rootedNonCommunity = true;
            }
        }
        else if (jniResult.isBlocked())
        {
            Logger.debug("su file found, state becomes RootedCommunity");
            rooted = true;
            // resetOnConfigChange later reads this cause field to decide whether a disabled root
            // check must clear the su-file state.
            rootDetectionCause.setSuFileFound(true);
            currentState = RootStatus.RootedCommunity;
        }
        else if (jniResult.hasAnyFlag() || mountMatched)
        {
            Logger.debug("su file is missing, state becomes RootedNonCommunity");
            // Every cause field is overwritten rather than OR-ed, so flags false in this run clear
            // values recorded earlier. Cause fields change only in the two branches that leave a
            // non-rooted state.
            rootDetectionCause.setDmVerityChanged(jniResult.isCancelled());
            rootDetectionCause.setPartitionWritable(jniResult.isPending());
            rootDetectionCause.setUnixSocketOpened(jniResult.isFromCache());
            rootDetectionCause.setSystemRootProperties(jniResult.isTimedOut());
            rootDetectionCause.setMountChanged(mountMatched);
            rootDetectionCause.setMagiskHideDetected(jniResult.isSelfRedirect());

            currentState = RootStatus.RootedNonCommunity;
            rootedNonCommunity = true;
        }
        else
        {
            Logger.debug("state is Normal");
            currentState = RootStatus.Normal;
        }
        // The state is written on every path, including Normal, because resetOnConfigChange skips
        // its work when it reads Normal.
        rootState.updateStatus(currentState);
        return Pair.create(rooted, rootedNonCommunity);
    }

    /**
     * Pulls out each ROOTED record whose value equals the string "true", for example the one
     * runDetection adds after checkRootedStatus. Its extra becomes the su-file text, and the
     * blocked flag is set so resolveRootState sees the su file. If several match, all are removed
     * and the last extra wins. addResultProperties re-adds a single ROOTED record with the
     * combined JSON.
     */
    private String extractRootedProperty(List<PropertyRecord> detectedStatuses, RedirectFlags jniResult)
    {
        String suFile = "";
        Iterator<PropertyRecord> i = detectedStatuses.iterator();
        while (i.hasNext())
        {
            PropertyRecord status = i.next();
            if (status.getKey().equals(RootIndicator.ROOTED.name()) && status.getValue().equals("true"))
            {
                suFile = status.getExtra();
                jniResult.setBlocked(true);
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // list is being walked.
                i.remove();
            }

        }
        return suFile;
    }

    /**
     * Builds the JSON stored as extra on the ROOTED and RootedNonCommunity records. It holds a
     * "rootedTypes" tag array plus one boolean per indicator keyed by RootIndicator names. Detail
     * strings are added only when their flag is set and the text is non-empty. Example:
     * mountMatched true, only isPending set, host "x" gives rootedTypes
     * ["rootedMountChange","rootedRWSystem","suFileNotFound"], suFileRemoved from settings,
     * PartitionWritable true and rwPermissionOutput "x".
     */
    private String buildExtraJson(boolean mountMatched, RedirectFlags jniResult, String suFile)
    {
        JsonObject data = new JsonObject();

        JsonArray rootedTypes = new JsonArray();
        if (mountMatched)
            rootedTypes.add(new JsonPrimitive("rootedMountChange"));
        if (jniResult.isCancelled())
            rootedTypes.add(new JsonPrimitive("rootedDMVerify"));
        if (jniResult.isPending())
            rootedTypes.add(new JsonPrimitive("rootedRWSystem"));
        if (jniResult.isFromCache())
            rootedTypes.add(new JsonPrimitive("rootedSocket"));
        // One su tag is always added, so the array is never empty.
        if (jniResult.isBlocked())
            rootedTypes.add(new JsonPrimitive("suFileFound"));
        else
            rootedTypes.add(new JsonPrimitive("suFileNotFound"));
        data.add("rootedTypes", rootedTypes);

        data.addProperty(RootIndicator.SUFileFound.name(), jniResult.isBlocked());
        if (jniResult.isBlocked())
        {
            if (StringUtils.isNotEmpty(suFile))
            {
                data.addProperty("suFile", suFile);
            }
            if (StringUtils.isNotEmpty(jniResult.scheme))
            {
                data.addProperty("suFileDetection", jniResult.scheme);
            }
            if (StringUtils.isNotEmpty(jniResult.path))
            {
                data.addProperty("suFileOutput", jniResult.path);
            }
        }
        else
        {
            // Reads SU_FILE_FOUND before persistResults overwrites it, so this reflects the
            // previous run: true means the su flag was set last time but is clear now.
            data.addProperty("suFileRemoved", settings.getBoolean(SecurityConfigStore.BooleanConfigKey.SU_FILE_FOUND));
        }

        boolean pending = jniResult.isPending();
        data.addProperty(RootIndicator.PartitionWritable.name(), pending);
        if (pending && StringUtils.isNotEmpty(jniResult.host))
        {
            data.addProperty("rwPermissionOutput", jniResult.host);
        }


        data.addProperty(RootIndicator.DMVerityChanged.name(), jniResult.isCancelled());
        data.addProperty(RootIndicator.SUPartitionAdded.name(), mountMatched);
        data.addProperty(RootIndicator.UnixSocketOpened.name(), jniResult.isFromCache());
        data.addProperty(RootIndicator.MagiskHideDetected.name(), jniResult.isSelfRedirect());
        boolean timedOut = jniResult.isTimedOut();
        data.addProperty(RootIndicator.SystemRootProperties.name(), timedOut);
        if (timedOut)
        {
            if (StringUtils.isNotEmpty(jniResult.query))
            {
                data.addProperty("systemPropertyDetection", jniResult.query);
            }
            if (StringUtils.isNotEmpty(jniResult.fragment))
            {
                data.addProperty("systemPropertyOutput", jniResult.fragment);
            }
        }
        data.addProperty(RootIndicator.MagiskHideDetected.name(), jniResult.isSelfRedirect());
        // The reason text is added whether or not isSelfRedirect is set, as long as it is
        // non-empty.
        String reason = jniResult.getReason();
        if (StringUtils.isNotEmpty(reason)) {
            data.addProperty("magiskHideDescription", reason);
        }
        return data.toString();
    }

    /**
     * Saves this run's flags for the next run. It must run after addResultProperties, since
     * buildExtraJson reads the previous SU_FILE_FOUND value.
     */
    private void persistResults(RedirectFlags jniResult, boolean mountMatched, RootDetectionCause rootDetectionCause)
    {
        settings.setDmVerityChanged(jniResult.isCancelled());
        settings.putBoolean(SecurityConfigStore.BooleanConfigKey.DM_VERITY_ON, jniResult.isAllowed());
        settings.setRwPartitionExists(jniResult.isPending());
        settings.putBoolean(SecurityConfigStore.BooleanConfigKey.ROOT_MOUNTED_CHANGED, mountMatched);
        settings.setRootUnixSocket(jniResult.isFromCache());
        settings.setRootSystemProperty(jniResult.isTimedOut());
        settings.putBoolean(SecurityConfigStore.BooleanConfigKey.SU_FILE_FOUND, jniResult.isBlocked());
        // Stored as JSON under ROOT_DETECTION_CAUSE; getRootDetectionCause reads it back at the
        // start of the next run.
        saveRootDetectionCause(rootDetectionCause);
        settings.setMagiskHideDetected(jniResult.isSelfRedirect());

    }

    /**
     * Appends thirteen records. ROOTED and RootedNonCommunity share the same extra JSON, and
     * DMVerityDisabled is the negation of isAllowed.
     */
    private void addResultProperties(List<PropertyRecord> detectedStatuses, Pair<Boolean, Boolean> rootedState, RedirectFlags jniResult, String suFile, boolean mountMatched, String mountInfo)
    {
        // checkNotNull unboxes the pair's Booleans, which resolveRootState always fills with
        // non-null values.
        boolean rooted = Preconditions.checkNotNull(rootedState.first, "first");
        boolean rootedNonCommunity = Preconditions.checkNotNull(rootedState.second, "second");
        String extra = buildExtraJson(mountMatched, jniResult, suFile);
        Logger.debug("Extra data contains: " + extra);
        detectedStatuses.add(new PropertyRecord(RootIndicator.ROOTED.name(), rooted, extra));
        detectedStatuses.add(new PropertyRecord(RootIndicator.RootedNonCommunity.name(), rootedNonCommunity, extra));
        detectedStatuses.add(new PropertyRecord(RootIndicator.SUFileFound.name(), jniResult.isBlocked(), suFile));
        detectedStatuses.add(new PropertyRecord(RootIndicator.PartitionWritable.name(), jniResult.isPending(), null));
        detectedStatuses.add(new PropertyRecord(RootIndicator.SUPartitionAdded.name(), mountMatched, null));
        detectedStatuses.add(new PropertyRecord(RootIndicator.DMVerityChanged.name(), jniResult.isCancelled(), null));
        detectedStatuses.add(new PropertyRecord(RootIndicator.DMVerityDisabled.name(), !jniResult.isAllowed(), suFile));
        detectedStatuses.add(new PropertyRecord(RootIndicator.UnixSocketOpened.name(), jniResult.isFromCache(), null));
        detectedStatuses.add(new PropertyRecord(RootIndicator.SystemRootProperties.name(), jniResult.isTimedOut(), null));
        detectedStatuses.add(new PropertyRecord(RootIndicator.MountInfo.name(), mountInfo, null));
        detectedStatuses.add(new PropertyRecord(RootIndicator.MagiskInstalled.name(), jniResult.redirected, null));
        detectedStatuses.add(new PropertyRecord(RootIndicator.Ports.name(), jniResult.hostName, null));
        detectedStatuses.add(new PropertyRecord(RootIndicator.MagiskHideDetected.name(), jniResult.isSelfRedirect(), null));
    }

    /**
     * The order matters. The two device-id resets can set the state to Normal, and
     * resetOnConfigChange then returns early without comparing the configuration.
     */
    private void resetOnStaleState(RootDetectionConfig rootConfiguration, RootDetectionCause rootDetectionCause)
    {
        checkDmVerityRootStatusReset();
        checkRootStatusReset(rootDetectionCause);
        resetOnConfigChange(rootConfiguration, rootDetectionCause);
    }

    /**
     * Always appends exactly one AndroidUnofficialRom record. Its value is boolean false when the
     * feature is off and the string "true" or "false" otherwise; its extra is the ROM name found,
     * or null. Both lists are parsed from JSON strings in settings. An exception from
     * findUnofficialRom is logged and counts as no detection. runDetection calls this before its
     * enable check, so the record appears even with root detection disabled.
     */
    private void checkUnofficialRom(List<PropertyRecord> detectedStatuses, RootChecker rootChecker)
    {
        //extra check for android unofficial roms
        boolean unofficialRomCheckEnabled = settings.getBoolean(SecurityConfigStore.BooleanConfigKey.UNOFFICIAL_ROM_DETECTION_ENABLED);
        if (!unofficialRomCheckEnabled)
        {
            Logger.debug("unofficialRomCheck id flag OFF");
            detectedStatuses.add(new PropertyRecord(RootIndicator.AndroidUnofficialRom.name(), false, null));
            return;
        }
        List<String> romsList = gson.parseStringList(settings.getString(SecurityConfigStore.StringConfigKey.UNOFFICIAL_ROMS_LIST));
        List<String> packageList = gson.parseStringList(settings.getString(SecurityConfigStore.StringConfigKey.UNOFFICIAL_ROM_PACKAGE_LIST));
        String detected = "false";
        String romName = null;
        if (!romsList.isEmpty() || !packageList.isEmpty())
        {
            try
            {
                romName = rootChecker.findUnofficialRom(romsList, packageList);
            }
            catch (Exception e)
            {
                Logger.error("unofficialRomCheck: failed to run UnofficialRomCheck", e);
            }
            if (StringUtils.isNotEmpty(romName))
            {
                detected = "true";
                Logger.debug("unofficialRomCheck: Found Unofficial Rom");
            }
        }
        else
        {
            Logger.info("unofficialRomCheck: there are no roms to check");
        }
        detectedStatuses.add(new PropertyRecord(RootIndicator.AndroidUnofficialRom.name(), detected, romName));

    }

    /**
     * One-shot reset. If the device id is listed among the unofficial ROM package names,
     * everything is reset and ROOT_STATE_WAS_RESET is set, so the check never triggers again.
     * Failures are only logged.
     */
    private void checkRootStatusReset(RootDetectionCause rootDetectionCause)
    {
        try
        {
            if (!settings.getBoolean(SecurityConfigStore.BooleanConfigKey.ROOT_STATE_WAS_RESET))
            {
                List<String> romsList = settings.getUnofficialRomPackageNames();
                String deviceId = deviceInfo.getDeviceId();
                if (CollectionUtils.isNotEmpty(romsList) &&
                        StringUtils.isNotEmpty(deviceId)
                        && romsList.contains(deviceId))
                {
                    Logger.debug("We found out that we need to reset our root state. device id: " + deviceId);
                    resetAll(rootDetectionCause);
                    settings.putBoolean(SecurityConfigStore.BooleanConfigKey.ROOT_STATE_WAS_RESET, true);
                }
            }
        }
        catch (Exception e)
        {
            Logger.error("Failed to checkRootStatusReset", e);
        }
    }

    /**
     * A null cause is skipped, and serialization errors are logged so the caller continues.
     */
    private void saveRootDetectionCause(RootDetectionCause rootDetectionCause)
    {
        if (rootDetectionCause != null)
        {
            try
            {
                String state = new Gson().toJson(rootDetectionCause);
                settings.putString(SecurityConfigStore.StringConfigKey.ROOT_DETECTION_CAUSE, state);
            }
            catch (Exception e)
            {
                Logger.error("Failed to setRootDetectionCause", e);
            }
        }
    }

    /**
     * The same one-shot pattern, matched against the unofficial ROM names. It clears only the
     * dm-verity keys and the state and uses its own done flag, DM_VERITY_ROOT_STATE_WAS_RESET.
     */
    private void checkDmVerityRootStatusReset()
    {
        try
        {
            if (!settings.getBoolean(SecurityConfigStore.BooleanConfigKey.DM_VERITY_ROOT_STATE_WAS_RESET))
            {
                List<String> romNamesList = settings.getUnofficialRomNames();
                String deviceId = deviceInfo.getDeviceId();
                if (CollectionUtils.isNotEmpty(romNamesList) &&
                        StringUtils.isNotEmpty(deviceId)
                        && romNamesList.contains(deviceId))
                {
                    Logger.debug("We found out that we need to reset our dm verity root state. device id: " + deviceId);
                    resetDmVerityState();
                    settings.putBoolean(SecurityConfigStore.BooleanConfigKey.DM_VERITY_ROOT_STATE_WAS_RESET, true);
                }
            }
        }
        catch (Exception e)
        {
            Logger.error("Failed to checkRootStatusReset", e);
        }
    }

    /**
     * Never returns null. A missing or empty string, JSON that parses to null, or a parse error
     * all yield a fresh RootDetectionCause.
     */
    private RootDetectionCause getRootDetectionCause()
    {
        RootDetectionCause rootDetectionCause = null;
        try
        {
            String rootDetectionCauseStr = settings.getString(SecurityConfigStore.StringConfigKey.ROOT_DETECTION_CAUSE);
            if (StringUtils.isNotEmpty(rootDetectionCauseStr))
            {
                rootDetectionCause = new Gson().fromJson(rootDetectionCauseStr, RootDetectionCause.class);
            }
            if (rootDetectionCause != null)
            {
                return rootDetectionCause;
            }
        }
        catch (Exception e)
        {
            Logger.error("Failed to getRootDetectionCause", e);
        }
        return new RootDetectionCause();
    }

    /**
     * Runs a shell pipeline and returns only the first line that contains /system, or null when
     * there is no output. The process is destroyed in finally whether or not reading succeeds.
     */
    private String readMountInfoLine() throws IOException
    {
        String[] command = new String[]{"sh", "-c", "cat /proc/self/mountinfo | grep /system"};
        Process process = Runtime.getRuntime().exec(command);
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        try
        {
            return reader.readLine();
        }
        finally
        {
            process.destroy();
            reader.close();
        }
    }

    /**
     * Drops every stored dm-verity key so later checks start without a previous value, and sets
     * the state back to Normal.
     */
    private void resetDmVerityState()
    {
        settings.remove(SecurityConfigStore.BooleanConfigKey.DM_VERITY_CHANGED.getKey());
        settings.remove(SecurityConfigStore.BooleanConfigKey.DM_VERITY_PERVIOUS_STATUS.getKey());
        settings.remove(SecurityConfigStore.BooleanConfigKey.DM_VERITY_ON.getKey());
        settings.remove(SecurityConfigStore.IntConfigKey.ANDROID_VERSION_IN_VERITY_MODE_LAST_CHECK.getKey());
        settings.remove(SecurityConfigStore.StringConfigKey.VERITY_MODE_LAST_VALUE.getKey());
        settings.remove(SecurityConfigStore.BooleanConfigKey.VERITY_MODE_SKIP_VERITY_MODE_PROP.getKey());
        rootState.updateStatus(RootStatus.Normal);
    }

    /**
     * Entry point. Results go into detectedStatuses. There are two early returns: when detection
     * is disabled, only the unofficial ROM record is added; when advanced detection is off, a
     * ROOTED record from the root check may stay in the list and rootState is not updated.
     * Exceptions and IncompatibleClassChangeError are logged rather than thrown, so the list may
     * be partly filled.
     */
    public void runDetection(List<PropertyRecord> detectedStatuses, RootChecker rootChecker)
    {
        try
        {
            RootDetectionCause rootDetectionCause = getRootDetectionCause();
            RootDetectionConfig rootConfiguration = settings.getRootDetectionState();

            resetOnStaleState(rootConfiguration, rootDetectionCause);
            checkUnofficialRom(detectedStatuses, rootChecker);

            if (!rootConfiguration.isEnabled())
            {
                Logger.info("Root detection is disabled by configuration");
                return;
            }
            Logger.debug("Running RootDetection");
            // One RedirectFlags is shared by all checker calls below; each call sets flags on it,
            // and later steps read them.
            RedirectFlags jniResult = createResult();

            if (rootConfiguration.isRootCheckEnabled())
            {
                Pair<DetectionResult, String> rootedStatus = rootChecker.checkRootedStatus(jniResult);
                if (DetectionResult.ROOTED.equals(rootedStatus.first))
                {
                    // This record is removed again by extractRootedProperty further down when
                    // advanced detection runs.
                    detectedStatuses.add(new PropertyRecord(RootIndicator.ROOTED.name(), true, rootedStatus.second));
                }
            }
            if (rootConfiguration.isMountChangedCheckEnabled())
            {
                rootChecker.checkMountChanges(jniResult);
            }

            if (!settings.getBoolean(SecurityConfigStore.BooleanConfigKey.SHOULD_DETECT_ROOT_ADVANCED))
            {
                Logger.debug("Root Advanced Detection is turned off!");
                return;
            }

            // Runs before the flag checks. After the first non-empty read it returns the saved
            // baseline instead of the live value.
            String mountInfo = getMountInfo();

            String suFile = extractRootedProperty(detectedStatuses, jniResult);
            // The && short-circuit means isMountRooted, and its shell call, run only when the
            // mount check is enabled.
            boolean mountMatched = rootConfiguration.isMountCheckEnabled() && isMountRooted();
            if (mountMatched)
            {
                Logger.debug("Detected Root - on mount check (SUPartitionAdded)");
            }

            rootChecker.checkPartitions(jniResult);
            if (rootConfiguration.isUnixSocketCheckEnabled())
            {
                rootChecker.checkUnixSocket(jniResult);
            }
            if (rootConfiguration.isMagiskCheckEnabled())
            {
                rootChecker.checkMagiskHide(jniResult);
            }
            if (rootConfiguration.isSystemPropertyCheckEnabled())
            {
                rootChecker.checkSystemProperties(jniResult);
            }
            // Called after all individual checks and before resolveRootState reads the flags.
            rootChecker.finalizeFlags(jniResult);

            // now lets check all the statuses
            Pair<Boolean, Boolean> rootedState = resolveRootState(rootDetectionCause, jniResult, mountMatched);

            addResultProperties(detectedStatuses, rootedState, jniResult, suFile, mountMatched, mountInfo);

            //we keep everything in preferences
            persistResults(jniResult, mountMatched, rootDetectionCause);

            // Logs the state name as stored after resolveRootState has updated it.
            deviceInfo.logEvent("ROOT_DETECTION", rootState.getRootState().name());
        }
        catch (Exception err)
        {
            Logger.error("Failed to run root detection", err);
        }
        catch (IncompatibleClassChangeError error)
        {
            Logger.error("ERROR in root detection", error);
        }
    }

    /**
     * Always sets the state to Normal and clears and saves the cause. Each boolean then clears one
     * persisted flag: suFileReset clears SU_FILE_FOUND, dmVerityReset the dm-verity keys,
     * autoScanReset the rw-partition flag, debugReset the unix-socket flag, verboseReset the
     * system-property flag, mountChangedReset ROOT_MOUNTED_CHANGED, and notify the magisk-hide
     * flag.
     */
    void resetRootState(RootDetectionCause rootDetectionCause, boolean suFileReset, boolean dmVerityReset, boolean autoScanReset,
                        boolean debugReset, boolean verboseReset, boolean mountChangedReset, boolean notify)
    {
        rootState.updateStatus(RootStatus.Normal);
        // The cause is cleared before it is saved, so the stored cause is emptied even when every
        // boolean is false.
        rootDetectionCause.reset();
        saveRootDetectionCause(rootDetectionCause);
        if (suFileReset)
        {
            settings.putBoolean(SecurityConfigStore.BooleanConfigKey.SU_FILE_FOUND, false);
        }
        if (dmVerityReset)
        {
            resetDmVerityState();
        }
        if (autoScanReset)
        {
            settings.setRwPartitionExists(false);
        }
        if (debugReset)
        {
            settings.setRootUnixSocket(false);
        }
        if (verboseReset)
        {
            settings.setRootSystemProperty(false);
        }
        if (mountChangedReset)
        {
            settings.putBoolean(SecurityConfigStore.BooleanConfigKey.ROOT_MOUNTED_CHANGED, false);
        }
        if (notify)
        {
            settings.setMagiskHideDetected(false);
        }
    }


    /**
     * Does nothing while the state is Normal, and resets everything when detection is disabled.
     * Otherwise a flag is cleared only if its check is now disabled and the saved cause recorded
     * it. Example: the root check is turned off and cause.suFileFound is true, so suFileReset is
     * true; resetRootState then sets Normal, clears the cause and SU_FILE_FOUND, and keeps the
     * other flags.
     */
    void resetOnConfigChange(RootDetectionConfig rootConfiguration, RootDetectionCause rootDetectionCause)
    {
        if (rootState.getRootState() == RootStatus.Normal)
        {
            return;
        }

        if (!rootConfiguration.isEnabled())
        {
            Logger.debug("Root detection is disabled by configuration. Reset everything.");
            resetAll(rootDetectionCause);
            return;
        }

        boolean suFileReset = !rootConfiguration.isRootCheckEnabled() && rootDetectionCause.isSuFileFound();
        boolean dmVerityReset = !rootConfiguration.isDmVerityCheckEnabled() && rootDetectionCause.isDmVerityChanged();
        boolean autoScanReset = !rootConfiguration.isUnixSocketCheckEnabled() && rootDetectionCause.isUnixSocketOpened();
        boolean debugReset = !rootConfiguration.isMagiskCheckEnabled() && rootDetectionCause.isMagiskHideDetected();
        boolean verboseReset = !rootConfiguration.isSystemPropertyCheckEnabled() && rootDetectionCause.isSystemRootProperties();
        boolean mountChangedReset = !rootConfiguration.isMountCheckEnabled() && rootDetectionCause.isMountChanged();
        // Both mount-related resets read the same cause field, isMountChanged, but depend on
        // different configuration switches.
        boolean notifyReset = !rootConfiguration.isMountChangedCheckEnabled() && rootDetectionCause.isMountChanged();

        boolean needReset = suFileReset || dmVerityReset || autoScanReset || debugReset || verboseReset || mountChangedReset || notifyReset;

        Logger.debug(String.format("Configuration changed, %sneed to reset the state (conf=%s, state=%s)",
            needReset ? "" : "no ", rootConfiguration, rootDetectionCause));

        if (needReset)
        {
            resetRootState(rootDetectionCause, suFileReset, dmVerityReset, autoScanReset,
                    debugReset, verboseReset, mountChangedReset, notifyReset);
        }
    }

    /**
     * Starts from the stored ROOT_MOUNTED_CHANGED, so an earlier match keeps returning true until
     * a reset clears that key. It tests each mountinfo line with find and stops at the first
     * match. Errors are logged, and the value held at that point is returned.
     */
    boolean isMountRooted()
    {
        boolean matched = false;
        Process process = null;
        BufferedReader reader = null;
        try
        {
            matched = settings.getBoolean(SecurityConfigStore.BooleanConfigKey.ROOT_MOUNTED_CHANGED);
            process = Runtime.getRuntime().exec("cat /proc/self/mountinfo");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null)
            {
                Matcher matcher = mountPattern.matcher(line);
                if (matcher.find())
                {
                    Logger.debug("Found mount match. Reporting device as rooted!");
                    matched = true;
                    break;
                }
            }
        }
        catch (Exception e)
        {
            Logger.error("Could not check mount match", e);
        }
        finally
        {
            IOUtils.closeQuietly(reader);
            if (process != null)
            {
                process.destroy();
            }
        }

        return matched;
    }

    /**
     * Once a non-empty line has been saved to mount_info, later calls return that baseline rather
     * than re-reading. Returns "failed" on a read error or when no line exists. An empty line is
     * not saved and is returned as is.
     */
    public String getMountInfo()
    {
        if (hasMountInfoBaseline())
        {
            Logger.debug("Mount info base line exists. Exiting");
            try
            {
                String existing = settings.readTextFile("mount_info");
                return (existing != null ? existing : "failed");
            }
            catch (Exception err)
            {
                Logger.error("Could not read mount info content", err);
                return "failed";
            }
        }

        String mountInfo;
        try
        {
            mountInfo = readMountInfoLine();

            Logger.debug("Mount info file contains the following line: " + mountInfo);
            if (StringUtils.isNotEmpty(mountInfo))
            {
                settings.writeTextFile("mount_info", mountInfo);
            }

        }
        catch (Exception e)
        {
            Logger.error("Could not save mountinfo data", e);
            return "failed";
        }

        return (mountInfo != null ? mountInfo : "failed");
    }

    private boolean hasMountInfoBaseline()
    {
        return settings.hasFile("mount_info");
    }

    /**
     * Clears the cause, sets the state to Normal and clears every persisted root flag.
     */
    void resetAll(RootDetectionCause rootDetectionCause)
    {
        resetRootState(rootDetectionCause, true, true, true, true, true, true, true);
    }

    /**
     * Package-private, so other code in the package can supply the flags object that runDetection
     * uses.
     */
    RedirectFlags createResult()
    {
        return new RedirectFlags();
    }
}
