package telemetry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import app.env.EventLogger;
import logging.LogCategory;
import logging.Logger;

/**
 * Records the library's events: how often each happened and how long timed ones took in total,
 * and logs each with its details. Errors go to the error log.
 */
public class Telemetry implements EventLogger {
    private final Map<String, AtomicLong> counts = new ConcurrentHashMap<>();
    private final Map<String, AtomicLong> totalTimes = new ConcurrentHashMap<>();

    @Override
    public void logEvent(String eventType, Map<String, Object> runInfo) {
        counts.computeIfAbsent(eventType, k -> new AtomicLong()).incrementAndGet();
        Logger.info(LogCategory.SDK, "event " + eventType + " " + runInfo);
    }

    @Override
    public void logError(Throwable e) {
        Logger.error(LogCategory.SDK, "error reported", e);
    }

    @Override
    public void logTiming(String eventName, long elapsedTime) {
        counts.computeIfAbsent(eventName, k -> new AtomicLong()).incrementAndGet();
        totalTimes.computeIfAbsent(eventName, k -> new AtomicLong()).addAndGet(elapsedTime);
        Logger.debug(LogCategory.SDK, "timing " + eventName + ": " + elapsedTime + " ms");
    }

    public long getCount(String eventName) {
        AtomicLong count = counts.get(eventName);
        return count != null ? count.get() : 0L;
    }

    public long getTotalTime(String eventName) {
        AtomicLong time = totalTimes.get(eventName);
        return time != null ? time.get() : 0L;
    }
}
