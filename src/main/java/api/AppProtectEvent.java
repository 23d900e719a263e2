package api;

import app.sdklog.SdkLogEvent;

/**
 * Receives the security library's log lines, with their level.
 */
public interface AppProtectEvent {
    void onLog(SdkLogEvent.Level level, String message);
}
