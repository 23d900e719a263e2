package com.gallarix.common.connection;

import android.util.Pair;

import com.gallarix.common.result.DetectionResult;

import java.util.List;

/**
 * Root checks run by the root-detection code. Each check records what it finds on the passed
 * RedirectFlags; finalizeFlags runs after all of them.
 */
public interface RootChecker {
    /**
     * Returns the name of the unofficial ROM found, or null or empty when none is.
     */
    String findUnofficialRom(List<String> romNames, List<String> packageNames);

    /**
     * The second value is the detail reported with a ROOTED result.
     */
    Pair<DetectionResult, String> checkRootedStatus(RedirectFlags flags);

    void checkMountChanges(RedirectFlags flags);

    void checkPartitions(RedirectFlags flags);

    void checkUnixSocket(RedirectFlags flags);

    void checkMagiskHide(RedirectFlags flags);

    void checkSystemProperties(RedirectFlags flags);

    void finalizeFlags(RedirectFlags flags);
}
