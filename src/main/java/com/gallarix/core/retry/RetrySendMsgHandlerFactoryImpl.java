/*
 * Resolves each ReportType to a handler from injected providers and decides two per-type handling
 * flags. createRetrySendMsgHandler covers six types and returns null with a warning for the rest.
 * handleOnlyLatestMessage is true only for APP_LIST while the aggregation setting is on, and
 * handleMessageOnlyOnce is true only for THREAT_LIST. The fields are package-private so
 * RetrySendMsgHandlerFactoryImpl_MembersInjector can set them after a no-argument construction.
 */
package com.gallarix.core.retry;

import com.gallarix.core.retry.types.ReportType;
import com.gallarix.core.retry_msg.impl.GeneralRetrySendMsgHandler;
import com.gallarix.core.retry_msg.impl.ODDRetrySendMsgHandler;
import com.gallarix.core.retry_msg.impl.PropertiesRetrySendMsgHandler;
import com.gallarix.core.retry_msg.impl.RootDetectionRetryHandler;
import com.gallarix.core.retry_msg.impl.ThreatListRetrySendMsgHandler;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;

public class RetrySendMsgHandlerFactoryImpl implements RetrySendMsgHandlerFactory {

    /**
     * These are providers rather than instances, so a handler is obtained only when its type is
     * requested.
     */
    javax.inject.Provider<GeneralRetrySendMsgHandler> generalRetrySendMsgHandler;
    javax.inject.Provider<ThreatListRetrySendMsgHandler> threatListRetrySendMsgHandler;
    javax.inject.Provider<PropertiesRetrySendMsgHandler> propertiesRetrySendMsgHandler;
    javax.inject.Provider<ODDRetrySendMsgHandler> oddRetrySendMsgHandler;
    javax.inject.Provider<RootDetectionRetryHandler> rootDetectionRetryHandlerProvider;
    javax.inject.Provider<PolicyRetrySendMsgHandler2> policyRetrySendMsgHandler;
    /**
     * Set once as a resolved instance, unlike the handler providers above.
     */
    PersistenceManager persistenceManager;

    /**
     * Creating a handler for messages that needs retry against the server
     */
    @Override
    public RetrySendMsgHandler createRetrySendMsgHandler(ReportType reportType) {
        RetrySendMsgHandler ret;

        switch (reportType) {
            case GENERAL:
                ret = generalRetrySendMsgHandler.get();
                break;
            case THREAT_LIST:
                ret = threatListRetrySendMsgHandler.get();
                break;
            case PROPERTIES_LIST:
                ret = propertiesRetrySendMsgHandler.get();
                break;
            case ROOT_DETECTION:
                ret = rootDetectionRetryHandlerProvider.get();
                break;
            case POLICY:
                ret = policyRetrySendMsgHandler.get();
                break;
            case ODD:
                ret = oddRetrySendMsgHandler.get();
                break;
            // APP_LIST, for example, has no case here and lands in this branch, so callers receive
            // null for it.
            default:
                SdkLogger.warning2("No msg handler for: " + reportType.name());
                ret = null;
        }
        return ret;
    }

    @Override
    public boolean handleOnlyLatestMessage(ReportType reportType) {
        if (reportType == ReportType.APP_LIST) {
            // Queried on every call rather than cached in this class.
            return persistenceManager.getBooleanSetting(PersistenceManager.Setting.APPLIST_AGGREGATION_ENABLED);
        }
        return false;
    }

    @Override
    public boolean handleMessageOnlyOnce(ReportType reportType) {
        // Calling equals on the constant means a null reportType returns false instead of
        // throwing.
        return ReportType.THREAT_LIST.equals(reportType);
    }
}
