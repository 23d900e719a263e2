package app.analytics;

import javax.inject.Inject;

import app.log.Logger;

/**
 * The push and analytics client: the app tags the user (licence status, safe browsing ...) and
 * reports events through it. No push or analytics service library is part of this build, so the
 * tags and events go to the app log, where a bug report carries them.
 */
public class Analytics {
    private boolean initialized;

    @Inject
    public Analytics() {
    }

    /**
     * Called once from Application.onCreate; tags and events sent before it are still logged.
     */
    public void initialize() {
        initialized = true;
        Logger.infoMessage("Analytics initialized");
    }

    public void sendTag(String key, String value) {
        Logger.infoMessage("Analytics tag " + key + " = " + value + (initialized ? "" : " (not initialized)"));
    }

    public void logEvent(String event, String value) {
        Logger.infoMessage("Analytics event " + event + ": " + value + (initialized ? "" : " (not initialized)"));
    }
}
