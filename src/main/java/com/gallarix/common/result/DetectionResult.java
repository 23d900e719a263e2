package com.gallarix.common.result;

/**
 * Outcome of RootChecker.checkRootedStatus.
 */
public enum DetectionResult {
    NOT_ROOTED,
    ROOTED
}
