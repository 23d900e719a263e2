/*
 * Picks the EventMsgHandler for an analysis type. Only FAST_ANALYSIS is served, by the threat-list
 * handler from its injected provider; every other type is logged as an error and yields null.
 */
package com.gallarix.core.retry;

import com.gallarix.core.retry.types.AnalysisType;
import com.gallarix.core.retry_msg.impl.ThreatListRetrySendMsgHandler;
import com.gallarix.core.logging.SdkLogger;

public class EventMsgHandlerFactory {

    /**
     * Package-private so EventMsgHandlerFactory_MembersInjector can assign it.
     */
    javax.inject.Provider<ThreatListRetrySendMsgHandler> threatListHandlerProvider;

    public EventMsgHandler createMsgHandler(AnalysisType eventType) {
        if (eventType == AnalysisType.FAST_ANALYSIS) {
            return threatListHandlerProvider.get();
        } else {
            SdkLogger.error("EventMsgHandlerFactory#createMsgHandler wrong event type: " + eventType.toString());
        }

        return null;
    }
}
