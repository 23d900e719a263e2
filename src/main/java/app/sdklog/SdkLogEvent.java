package app.sdklog;

/**
 * A log line of the security library as the app receives it through AppProtect.reportEvent.
 */
public final class SdkLogEvent {

    private SdkLogEvent() {
    }

    public enum Level {
        INFO, WARNING, ERROR
    }
}
