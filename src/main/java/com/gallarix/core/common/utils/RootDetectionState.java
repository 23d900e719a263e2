package com.gallarix.core.common.utils;

/**
 * Root-check outcome; community and non-community rooted states are kept apart.
 */
public enum RootDetectionState {
    /**
     * Device does not look rooted.
     */
    Normal,
    /**
     * Device looks rooted, community variant.
     */
    RootedCommunity,
    /**
     * Device is rooted, non-community variant.
     */
    RootedNonCommunity
}
