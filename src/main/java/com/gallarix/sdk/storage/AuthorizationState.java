/*
 * Limits authorization attempts using one persisted timestamp and an in-memory failure flag. The
 * first failure records its time under first_authorization_attempt_timestamp. For one day after
 * that, attempts stay allowed; after the day, they are allowed only if this instance has not
 * flagged a failure. resetAuthorization clears both the timestamp and the flag.
 */
package com.gallarix.sdk.storage;

import android.content.SharedPreferences;

import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.ServerDownPreferences;
import com.gallarix.core.common.utils.AES256Cipher;

import java.util.concurrent.TimeUnit;

/**
 * Stores the authorization state of the app (successful/failure)
 */
public final class AuthorizationState extends ServerDownPreferences {

    /**
     * This flag lives only in memory. A new instance starts as not failed even when the timestamp
     * is already stored, so after the one-day window it allows authorization until the next
     * failure.
     */
    private boolean authorizationFailed = false;

    public AuthorizationState(SharedPreferences store, AES256Cipher cipher) {
        super(store, cipher);
    }

    public final boolean isAuthorizationAllowed() {
        if (isFirstAttempt()) { // We never tried to authorize before so lets try it.
            return true;
        }

        long current = System.currentTimeMillis();
        long firstAttempt = store.getLong("first_authorization_attempt_timestamp", 0L);
        // Example: a first failure at T checked at T plus 23 hours gives a diff under 86,400,000
        // ms and returns true. At T plus 25 hours the result depends on authorizationFailed.
        long diff = current - firstAttempt;
        long dayInMillis = TimeUnit.DAYS.toMillis(1L);
        if (diff < dayInMillis) { // authorization trials since the first attempt didn't expire yet.
            return true;
        }

        return !authorizationFailed;
    }

    public final boolean isFirstAttempt() {
        return store.getLong("first_authorization_attempt_timestamp", 0L) == 0L;
    }

    public final void resetAuthorization() {
        store.putLong("first_authorization_attempt_timestamp", 0L);
        authorizationFailed = false;
    }

    public final void markAuthorizationFailed() {
        SdkLogger.verbose2("setAuthorizationFailed");

        long current = System.currentTimeMillis();
        // Only the first failure records the time. Later failures keep the original value, so the
        // one-day window is never extended. A value of 0 doubles as "never attempted", which is
        // what isFirstAttempt checks.
        long firstAuthTime = store.getLong("first_authorization_attempt_timestamp", 0L);

        if (firstAuthTime == 0L) {
            store.putLong("first_authorization_attempt_timestamp", current);
        }

        authorizationFailed = true;
    }

}
