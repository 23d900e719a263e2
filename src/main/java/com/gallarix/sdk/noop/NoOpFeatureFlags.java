/*
 * Implements VpnMitigator as permanently off: setEnabled ignores its argument, so isEnabled and
 * isActive return false even after setEnabled(true).
 */
package com.gallarix.sdk.noop;

import vpn.mitigation.api.VpnMitigator;

public final class NoOpFeatureFlags implements VpnMitigator {

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
