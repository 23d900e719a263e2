package eventlog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import api.AppProtectEvent;
import app.diagnostics.LogSource;
import app.sdklog.SdkLogEvent;
import logging.LogCategory;
import logging.CategoryLogListener;

/**
 * Hands the library's log lines to the host app's listeners (AppProtect.reportEvent), each with
 * its level, and keeps the last lines for the log export. A listener that throws is skipped for
 * that line.
 */
public class EventReporter extends CategoryLogListener implements LogSource {
    static final int MAX_LINES = 200;

    private final Set<AppProtectEvent> listeners = new CopyOnWriteArraySet<>();
    private final Deque<String> recent = new ArrayDeque<>();

    public void reportEvent(AppProtectEvent listener) {
        listeners.add(listener);
    }

    @Override
    protected void onError(LogCategory category, String message, Throwable throwable) {
        dispatch(SdkLogEvent.Level.ERROR, category, message, throwable);
    }

    @Override
    protected void onWarning(LogCategory category, String message, Throwable throwable) {
        dispatch(SdkLogEvent.Level.WARNING, category, message, throwable);
    }

    @Override
    protected void onInfo(LogCategory category, String message, Throwable throwable) {
        dispatch(SdkLogEvent.Level.INFO, category, message, throwable);
    }

    private void dispatch(SdkLogEvent.Level level, LogCategory category, String message, Throwable throwable) {
        String line = category + ": " + message + (throwable != null ? " (" + throwable + ")" : "");
        synchronized (recent) {
            if (recent.size() == MAX_LINES) {
                recent.removeFirst();
            }
            recent.addLast(level + " " + line);
        }
        for (AppProtectEvent listener : listeners) {
            try {
                listener.onLog(level, line);
            } catch (RuntimeException e) {
                // a failing listener must not stop the library's logging
            }
        }
    }

    @Override
    public List<String> getRecentLines() {
        synchronized (recent) {
            return new ArrayList<>(recent);
        }
    }
}
