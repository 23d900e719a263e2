/*
 * Implements ITrackerUtils by ignoring every call: the three report overloads, logException,
 * reportTimeEvent and updateIdentifiers all have empty bodies, so nothing is recorded and no
 * logged exception is rethrown.
 */
package com.gallarix.sdk.noop;

import com.gallarix.core.common.utils.ITrackerUtils;

import java.util.Map;

/**
 * A No-Op implementation of {@link ITrackerUtils}.
 */
public class NoOpTrackerUtils implements ITrackerUtils {

    @Override
    public void report(String event, Map<String, Object> data) {
    }

    @Override
    public void report(FirebaseAnalyticsKeys key, Map<String, Object> data) {
    }

    @Override
    public void report(FirebaseAnalyticsKeys key) {
    }

    @Override
    public void logException(Throwable throwable) {
    }

    @Override
    public void reportTimeEvent(String eventName, long initialTimeMillis) {
    }

    @Override
    public void updateIdentifiers() {
    }
}
