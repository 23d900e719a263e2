package com.gallarix.common.connection;

import android.util.Pair;

import com.gallarix.core.enums.MitmAttackType;

/**
 * The network attack checks run by the MITM scan. Each returns the attack found (NONE when none
 * is) and a detail string.
 */
public interface MitmChecks {
    Pair<MitmAttackType, String> checkSslStripping();

    Pair<MitmAttackType, String> checkCertificatePinning();

    Pair<MitmAttackType, String> checkTlsDowngrade();
}
