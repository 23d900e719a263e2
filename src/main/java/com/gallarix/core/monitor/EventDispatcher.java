/*
 * Forwards monitoring events to at most one registered EventListener. setListener replaces any
 * previous listener. onEvent and onEventMessage deliver to whichever listener is set and silently
 * drop events when none is. All three methods synchronize on the dispatcher, so listener callbacks
 * run while its lock is held.
 */
package com.gallarix.core.monitor;

public class EventDispatcher {

    public enum EventType {
        Malware,
        Behaviour,
        Network,
        FastAnalysis,
        General,
        Error,
        ProcessApps,
        AnalyzeApps,
        Root,
        SMSPhishing,
        SMSPhishingError,
    }

    ;

    public interface EventListener {
        void onEvent(EventType eventType);

        void onEventMessage(EventType eventType, String message);
    }

    /**
     * Null until setListener is called; setting null stops delivery.
     */
    private EventListener listener;

    public EventDispatcher() {
    }

    public synchronized void setListener(EventListener listener) {
        this.listener = listener;
    }

    public synchronized void onEventMessage(EventType eventType, String message) {
        EventListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onEventMessage(eventType, message);
        }
    }

    public synchronized void onEvent(EventType eventType) {
        EventListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onEvent(eventType);
        }
    }

}
