/*
 * Restriction levels for a scanned link; LinkScanningFragment shows the open-link button only for
 * ALLOWED on a safe link.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning;

import androidx.annotation.Keep;

@Keep
public enum RestrictedState {
    RESTRICTED,
    RESTRICTED_BUT_NOT_ENFORCED,
    ALLOWED
}
