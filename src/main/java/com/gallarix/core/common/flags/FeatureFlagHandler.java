package com.gallarix.core.common.flags;

import com.gallarix.core.flags.FlagStore;

/**
 * Answers whether a server feature flag (for example "android-mitm-use-external-sites") is on. A
 * flag is on when the flag store holds it.
 */
public class FeatureFlagHandler {

    private final FlagStore flagStore;

    public FeatureFlagHandler(FlagStore flagStore) {
        this.flagStore = flagStore;
    }

    public boolean isEnabled(String flagId) {
        return flagStore.isSet(flagId);
    }

    public boolean isFeatureEnabled(String flagId) {
        return isEnabled(flagId);
    }
}
